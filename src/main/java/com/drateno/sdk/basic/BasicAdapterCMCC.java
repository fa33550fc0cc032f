/*
 * Wires the CMCC channel's basic lifecycle. At application creation it looks up the CMCC channel
 * adapter and keeps its pay and UI adapters when they have the CMCC types, then loads the megjb
 * native library. At activity creation it initialises billing through CmccIniter. isMusicEnabled
 * uses the UI adapter captured earlier, so onCreateApplication must run first.
 */
package com.drateno.sdk.basic;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.drateno.sdk.adapter.ChannelAdapterBase;
import com.drateno.sdk.adapter.ChannelAdapterFactory;
import com.drateno.sdk.adapter.function.BasicAdapterBase;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.pay.PayAdapterCMCC;
import com.drateno.sdk.ui.UIAdapterCMCC;

public class BasicAdapterCMCC extends BasicAdapterBase {
    private PayAdapterCMCC payAdapter;
    private UIAdapterCMCC uiAdapter;

    @Override
    public void attachBaseContextApplication(Application application, Context base) {
    }

    @Override
    public void onCreateApplication(Application application) {
        ChannelAdapterBase channelAdapterBase = ChannelAdapterFactory.getInstance().getChannelAdapter(SdkConfigCMCC.CHANNEL_CODE);
        YLog.d("cmcc channelAdapterBase = " + channelAdapterBase);
        // instanceof is false for a null or differently typed adapter, and in that case the field
        // stays null.
        if (channelAdapterBase.getPayAdapter() instanceof PayAdapterCMCC) {
            YLog.d("cmcc getChannelAdapterBase");
            payAdapter = (PayAdapterCMCC) channelAdapterBase.getPayAdapter();
        }
        if (channelAdapterBase.getUIAdapter() instanceof UIAdapterCMCC) {
            YLog.i("cmcc UIAdapterCMCC");
            uiAdapter = (UIAdapterCMCC) channelAdapterBase.getUIAdapter();
        }

        // A library load failure is an Error, so it is caught beside Exception and start goes on.
        try {
            //动态加载so
            YLog.i("cmcc  动态加载 megjb");
            // The library is loaded by name, so the platform resolves it to libmegjb.so for the
            // device's ABI.
            System.loadLibrary("megjb");
            YLog.i("cmcc  动态加载成功");
        } catch (Exception | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isMusicEnabled(Activity activity) {
        // Relies on uiAdapter having been set in onCreateApplication.
        return uiAdapter.isMusicEnabled(activity);
    }

    @Override
    public void onCreate(Activity activity) {
        // Billing is initialised on activity creation rather than at application start, because
        // the billing interface takes an activity.
        CmccIniter.init(activity);
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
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
