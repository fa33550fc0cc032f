/*
 * Static entry points the game calls from its Application and Activity callbacks. Each method
 * passes its arguments unchanged to the Yodo1CoreHelper singleton and keeps no state of its own.
 */
package com.drateno.android.sdk.open;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.drateno.android.sdk.entity.Yodo1SDKSetting;
import com.drateno.android.sdk.helper.Yodo1CoreHelper;

/**
 * The SDK's public start and lifecycle API; every call goes to Yodo1CoreHelper.
 */
public class Yodo1Game {

    /**
     * Passes the Application together with the base Context that attachBaseContext receives.
     */
    public static void attachBaseContextApplication(Application application, Context base) {
        Yodo1CoreHelper.getInstance().attachBaseContextApplication(application, base);
    }

    /**
     * The name differs from the helper's: this reaches onCreateApplication.
     */
    public static void createApp(Application application) {
        Yodo1CoreHelper.getInstance().onCreateApplication(application);
    }

    /**
     * Hands over the activity and the game's SDK settings in one call.
     */
    public static void initSDK(Activity activity, Yodo1SDKSetting setting) {
        Yodo1CoreHelper.getInstance().initSDK(activity, setting);
    }

    public static void onCreate(Activity activity) {
        Yodo1CoreHelper.getInstance().onCreate(activity);
    }

    public static void onStart(Activity activity) {
        Yodo1CoreHelper.getInstance().onStart(activity);
    }

    public static void onResume(Activity activity) {
        Yodo1CoreHelper.getInstance().onResume(activity);
    }

    public static void onPause(Activity activity) {
        Yodo1CoreHelper.getInstance().onPause(activity);
    }

    public static void onRestart(Activity activity) {
        Yodo1CoreHelper.getInstance().onRestart(activity);
    }

    public static void onStop(Activity activity) {
        Yodo1CoreHelper.getInstance().onStop(activity);
    }

    public static void onDestroy(Activity activity) {
        Yodo1CoreHelper.getInstance().onDestroy(activity);
    }

    /**
     * The request and result codes and the data Intent go through untouched; any filtering happens
     * in the helper.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Yodo1CoreHelper.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        Yodo1CoreHelper.getInstance().onNewIntent(activity, intent);
    }

    /**
     * Both arrays are passed as given, without copying or checking their lengths.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Yodo1CoreHelper.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }
}
