/*
 * Wires the CT channel lifecycle. At application creation it copies the networking mode and the
 * app key from the basic config into SdkConfigTelecom3C's static fields. It then keeps the
 * channel's pay adapter if that adapter is a PayAdapterTelecom3C. Activity creation initialises
 * that pay adapter, and resume and pause are forwarded to EgameAgent, so onCreateApplication has
 * to run before onCreate.
 */
package com.drateno.sdk.basic;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import cn.egame.terminal.sdk.log.EgameAgent;

import com.drateno.sdk.adapter.ChannelAdapterBase;
import com.drateno.sdk.adapter.ChannelAdapterFactory;
import com.drateno.sdk.adapter.function.BasicAdapterBase;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1PropertiesUtils;
import com.drateno.sdk.pay.PayAdapterTelecom3C;

public class BasicAdapterTelecom3C extends BasicAdapterBase {
    private PayAdapterTelecom3C payAdapter;

    @Override
    public void attachBaseContextApplication(Application application, Context base) {
    }

    @Override
    public void onCreateApplication(Application application) {
        Yodo1PropertiesUtils properties = Yodo1PropertiesUtils.getInstance();
        // These static fields are filled from the basic config by key name; before this runs they
        // hold their empty-string defaults.
        SdkConfigTelecom3C.NETWORKING = properties.getBasicConfigValue(SdkConfigTelecom3C.MODLE_NETWORKING);
        SdkConfigTelecom3C.APPKEY = properties.getBasicConfigValue(SdkConfigTelecom3C.TELECOM_APPKEY);

        ChannelAdapterBase channelAdapterBase = ChannelAdapterFactory.getInstance().getChannelAdapter(SdkConfigTelecom3C.CHANNEL_CODE);
        YLog.d("ct channelAdapterBase = " + channelAdapterBase);
        // instanceof is false for a null or differently typed adapter, and in that case payAdapter
        // stays null.
        if (channelAdapterBase.getPayAdapter() instanceof PayAdapterTelecom3C) {
            YLog.d("ct getChannelAdapterBase");
            payAdapter = (PayAdapterTelecom3C) channelAdapterBase.getPayAdapter();
        }
    }

    @Override
    public void onCreate(Activity activity) {
        // Depends on payAdapter having been set in onCreateApplication.
        payAdapter.init(activity);
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
        // Resume and pause are forwarded on every activity, with no initialisation flag guarding
        // them.
        EgameAgent.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        EgameAgent.onPause(activity);
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onNewIntent(Activity activity, Intent data) {
    }
}
