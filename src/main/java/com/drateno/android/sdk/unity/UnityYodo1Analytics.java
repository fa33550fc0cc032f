/*
 * Forwards analytics calls from Unity to the Yodo1Analytics facade, mostly one thin method per
 * call. Several methods get typed values from Unity as strings, so they parse them into int, float
 * or double before forwarding. customEvent turns a JSON object string into a parameter map.
 * Methods that need an Activity read the one stored by UnityYodo1SDK.onCreate, so that call must
 * come first. Online config lookups add the app version, which is fetched from UnityYodo1Utils and
 * then cached.
 */
package com.drateno.android.sdk.unity;

import com.drateno.android.sdk.open.Yodo1Analytics;
import com.drateno.sdk.kit.YLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityYodo1Analytics {

    /**
     * Created on the first getInstance call and reused after that; UnityYodo1SDK.onCreate creates
     * it early.
     */
    private static UnityYodo1Analytics instance = null;
    /**
     * Cached app version, where empty means not fetched yet; if UnityYodo1Utils returns an empty
     * version, it is fetched again on every lookup.
     */
    private String mVersion = "";

    public static UnityYodo1Analytics getInstance()
    {
        if (instance == null) {
            instance = new UnityYodo1Analytics();
        }
        return instance;
    }

    private String getJsonValue(String value)
    {
        return value == null ? "" : value;
    }

    public String getOnlineConfigParams(String key)
    {
        YLog.d("Yodo1SDK, Unity call Android --- getOnlineConfigParams ...");
        if (mVersion.isEmpty() || mVersion.equals("")) {
            mVersion = UnityYodo1Utils.getInstance().getVersion();
        }
        // Builds a key scoped to the version, so key "reward" with version "1.2.3" becomes
        // "reward_1_2_3".
        String keyValue = key + "_" + mVersion.replace(".", "_");
        String value = Yodo1Analytics.getOnlineConfigParams(keyValue);
        // A missing config value reaches Unity as an empty string, never null.
        value = value == null ? "" : value;
        return value;
    }

    public void onMissionBegion(String missionId)
    {
        YLog.d("Yodo1SDK, Unity call Android --- onMissionBegion ...");
        Yodo1Analytics.missionBegin(missionId);
    }

    public void onMissionCompleted(String missionId)
    {
        YLog.d("Yodo1SDK, Unity call Android --- onMissionCompleted ...");
        Yodo1Analytics.missionCompleted(missionId);
    }

    public void onMissionFailed(String missionId, String cause)
    {
        YLog.d("Yodo1SDK, Unity call Android --- onMissionFailed ...");
        Yodo1Analytics.missionFailed(missionId, cause);
    }

    /**
     * Sends the event with the JSON object's keys and values as its parameters; null or empty
     * input sends the event with an empty map.
     */
    public void customEvent(String event, String jsonData)
    {
        YLog.d("Yodo1SDK, Unity call Android --- customEvent ...");
        if (jsonData != null && !jsonData.isEmpty()) {
            Map<String, Object> params = new HashMap<String, Object>();
            try {
                JSONObject json = new JSONObject(jsonData);
                Iterator iterator = json.keys();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    // getString stores every value as text, so {"level":5} is forwarded as level
                    // -> "5".
                    String value = json.getString(key);
                    params.put(key, value);
                }
            } catch (JSONException e) {
            }

            // If the JSON is malformed, the parse error is swallowed and the event is still sent
            // with whatever keys were read before the failure.
            Yodo1Analytics.eventAnalytics(event, params);
        }
        else {
            Map<String, Object> params = new HashMap<String, Object>();
            Yodo1Analytics.eventAnalytics(event, params);
        }
    }

    public void onRechargeRequest(String orderid, String iapId, double currencyAmount, String currencyType, double virtualCurrencyAmount, int paymentType)
    {
        YLog.d("Yodo1SDK, Unity call Android --- onRechargeRequest ...");
        Yodo1Analytics.onChargeRequest(orderid, iapId, currencyAmount, currencyType, virtualCurrencyAmount, paymentType);
    }

    public void onRechargeSuccess(String orderId)
    {
        YLog.d("Yodo1SDK, Unity call Android --- onRechargeSuccess ...");
        Yodo1Analytics.onChargeSuccess(orderId);
    }

    public void onPurchanseGamecoin(String item, int number, double priceInVirtualCurrency)
    {
        YLog.d("Yodo1SDK, Unity call Android --- onPurchanseGamecoin ...");
        Yodo1Analytics.onPurchanse(item, number, priceInVirtualCurrency);
    }

    public void onUseItem(String item, int number, double price)
    {
        YLog.d("Yodo1SDK, Unity call Android --- onUseItem ...");
        Yodo1Analytics.onUse(item, number, price);
    }

    public void onGameReward(double virtualCurrencyAmount,int reason,String source)
    {
        YLog.d("Yodo1SDK, Unity call Android --- onGameReward ...");
        Yodo1Analytics.onReward(virtualCurrencyAmount,reason, source);
    }

    public void setPlayerLevel(int playerLevel)
    {
        YLog.d("Yodo1SDK, Unity call Android --- setPlayerLevel ...");
        Yodo1Analytics.setPlayerLevel(playerLevel);
    }

    public void onTrack(String eventName) {
            // Passes the Activity stored by UnityYodo1SDK.onCreate, which is null before that
            // call.
            Yodo1Analytics.onTrack(UnityYodo1SDK.getActivity(), eventName);
    }

    public void saveTrackWithEventNameIntValue(String eventName, String propertyName, String propertyValue) {
        // Integer.parseInt throws NumberFormatException on text such as "2.5" or "abc", so nothing
        // is saved.
        Yodo1Analytics.saveTrack(eventName,propertyName,Integer.parseInt(propertyValue));
    }

    public void saveTrackWithEventName(String eventName, String propertyName, String propertyValue) {
        Yodo1Analytics.saveTrack(eventName,propertyName,propertyValue);
    }

    public void saveTrackWithEventNameFloatValue(String eventName, String propertyName, String propertyValue) {
        // The float and double variants parse the same way, and non-numeric text throws instead of
        // being saved.
        Yodo1Analytics.saveTrack(eventName, propertyName, Float.parseFloat(propertyValue));
    }

    public void saveTrackWithEventNameDoubleValue(String eventName, String propertyName, String propertyValue) {
        Yodo1Analytics.saveTrack(eventName, propertyName,Double.parseDouble(propertyValue));
    }

    public void submitTrack(String eventName) {
        Yodo1Analytics.submitTrack(UnityYodo1SDK.getActivity(),eventName);
    }

    public void onRegisterSuperPropertyWithIntValue(String propertyName, String propertyValue) {
        // Uses the same string-to-number parsing as the saveTrack variants; a bad number throws
        // before the property is registered.
        Yodo1Analytics.onRegisterSuperProperty(UnityYodo1SDK.getActivity(),propertyName,Integer.parseInt(propertyValue));
    }

    public void onRegisterSuperProperty(String propertyName, String propertyValue) {
        Yodo1Analytics.onRegisterSuperProperty(UnityYodo1SDK.getActivity(),propertyName,propertyValue);
    }

    public void onRegisterSuperPropertyWithFloatValue(String propertyName, String propertyValue) {
        Yodo1Analytics.onRegisterSuperProperty(UnityYodo1SDK.getActivity(), propertyName, Float.parseFloat(propertyValue));
    }

    public void onRegisterSuperPropertyWithDoubleValue(String propertyName, String propertyValue) {
        Yodo1Analytics.onRegisterSuperProperty(UnityYodo1SDK.getActivity(), propertyName,Double.parseDouble(propertyValue));
    }

    public void onUnregisterSuperProperty(String propertyName) {
        Yodo1Analytics.onUnregisterSuperProperty(UnityYodo1SDK.getActivity(), propertyName);
    }

    public String onGetSuperProperty(String propertyName) {
        // Returns the facade's value as is; unlike getOnlineConfigParams, a null is not turned
        // into an empty string.
        return Yodo1Analytics.onGetSuperProperty(UnityYodo1SDK.getActivity(), propertyName);
    }

    public String onGetSuperPropertys() {
        return Yodo1Analytics.onGetSuperPropertys(UnityYodo1SDK.getActivity());
    }

    public void onClearSuperProperties() {
        Yodo1Analytics.onClearSuperProperties(UnityYodo1SDK.getActivity());
    }

/*****************************************GoogleAnalytics***************************************************/
    public void onSetGACustomDimension01(String gaCustomDimension01) {
        // Sets Google Analytics custom dimension 1; the methods for dimensions 2 and 3 below work
        // the same way.
        Yodo1Analytics.setCustomDimension01(gaCustomDimension01);
    }

    public void onSetGACustomDimension02(String gaCustomDimension02) {
        Yodo1Analytics.setCustomDimension02(gaCustomDimension02);
    }

    public void onSetGACustomDimension03(String gaCustomDimension03) {
        Yodo1Analytics.setCustomDimension03(gaCustomDimension03);
    }
}
