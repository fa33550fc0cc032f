/*
 * Entry point for the Unity host Activity. onCreate stores the Activity and a message listener in
 * static fields, creates the bridge singletons and starts Yodo1Game; the other lifecycle methods
 * pass straight through to Yodo1Game. initSDK parses a JSON config from Unity into a
 * Yodo1SDKSetting. The other bridge classes read getActivity and send results to Unity through
 * unitySendMessage, so onCreate must run before any of them is used.
 */
package com.drateno.android.sdk.unity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.drateno.android.sdk.entity.Yodo1InitInfo;
import com.drateno.android.sdk.entity.Yodo1SDKSetting;
import com.drateno.android.sdk.open.Yodo1Game;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnityYodo1SDK {
    private static UnityYodo1SDK instance;

    private static final String TAG = UnityYodo1SDK.class.getSimpleName();

    /**
     * Shared by all bridge classes through getActivity, and null until onCreate.
     */
    private static Activity activity = null;
    private static UnityYodo1MessageListener listener = null;

    public static UnityYodo1SDK getInstance() {

        if (instance == null) {
            instance = new UnityYodo1SDK();
        }
        return instance;
    }

    public void initSDK(final String sdkInitConfigJson){
        Yodo1InitInfo info = new Yodo1InitInfo();
        try {
            // A malformed config is only printed, and Yodo1Game.initSDK is then never called.
            JSONObject obj = new JSONObject(sdkInitConfigJson);
            obj.optInt("gameType");
            // optString gives an empty string for a missing key, so a config without opsAppKey
            // still reaches initSDK, with an empty key.
            String opsAppKey = obj.optString("opsAppKey");
            String opsRegionCode = obj.optString("opsRegionCode");

            JSONArray gaCustomDimensions01 = obj.optJSONArray("gaCustomDimensions01");
            JSONArray gaCustomDimensions02 = obj.optJSONArray("gaCustomDimensions02");
            JSONArray gaCustomDimensions03 = obj.optJSONArray("gaCustomDimensions03");
            JSONArray gaResourceCurrencies = obj.optJSONArray("gaResourceCurrencies");
            JSONArray gaResourceItemTypes = obj.optJSONArray("gaResourceItemTypes");

            // Each GA list is set only when present; otherwise the info keeps its defaults.
            if (gaCustomDimensions01 != null) {
                info.setGaCustomDimensions01(getList(gaCustomDimensions01));
            }
            if (gaCustomDimensions02 != null) {
                info.setGaCustomDimensions02(getList(gaCustomDimensions02));
            }
            if (gaCustomDimensions03 != null) {
                info.setGaCustomDimensions03(getList(gaCustomDimensions03));
            }
            if (gaResourceCurrencies != null) {
                info.setGaResourceCurrencies(getList(gaResourceCurrencies));
            }
            if (gaResourceItemTypes != null) {
                info.setGaResourceItemTypes(getList(gaResourceItemTypes));
            }

            Yodo1SDKSetting setting = new Yodo1SDKSetting(opsAppKey, opsRegionCode, info);
            // Uses the Activity stored by onCreate, so calling initSDK before onCreate passes
            // null.
            Yodo1Game.initSDK(UnityYodo1SDK.activity, setting);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts each element to a string; if reading fails partway, the elements read so far are
     * returned.
     */
    public static ArrayList<String> getList(JSONArray jsonArray) {
        ArrayList<String> list = new ArrayList<String>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(jsonArray.getString(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static void onCreate(Activity activity, UnityYodo1MessageListener unitySdkListener) {
        // The Activity and listener are stored before the singletons below are created, because
        // UnityYodo1Payment reads getActivity in its constructor and would otherwise keep null.
        UnityYodo1SDK.activity = activity;
        listener = unitySdkListener;

        getInstance();                                                  // 初始化类
        UnityYodo1Advertising.getInstance();
        UnityYodo1Analytics.getInstance();
        UnityYodo1Payment.getInstance();
        UnityYodo1UserAccount.getInstance();
        UnityYodo1Utils.getInstance();
        UnityYodo1Notification.getInstance();
        UnityYodo1Share.getInstance();

        Yodo1Game.onCreate(activity);                                                       // App初始化

        Log.d("Time End","Yodo1Application  onCreate  start " + System.currentTimeMillis());
    }

    public static void onDestroy(Activity activity) {
        Yodo1Game.onDestroy(activity);
    }

    public static void onResume(Activity activity) {
        Yodo1Game.onResume(activity);
    }

    public static void onPause(Activity activity) {
        Yodo1Game.onPause(activity);
    }

    public static void onStart(Activity activity) {
        Yodo1Game.onStart(activity);
    }

    public static void onStop(Activity activity) {
        Yodo1Game.onStop(activity);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Yodo1Game.onActivityResult(activity, requestCode, resultCode, data);
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        Yodo1Game.onNewIntent(activity, intent);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Yodo1Game.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public static Activity getActivity() {
        return activity;
    }

    /**
     * 通过监听器把消息转发给Unity（游戏对象名、方法名、参数）
     */
    public static void unitySendMessage(String go, String m, String p) {
        // Messages sent before onCreate registers a listener are silently dropped.
        if (listener != null) {
            listener.unitySendMessage(go, m, p);
        }
    }

}
