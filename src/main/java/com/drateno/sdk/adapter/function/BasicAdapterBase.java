/*
 * Default lifecycle adapter. Every ILifecycle callback of the application and activity is a no-op,
 * and so are the extra splash-screen hooks. Music is reported as enabled. A subclass overrides
 * only the callbacks its channel's SDK needs, and an empty subclass keeps all of these defaults.
 */
package com.drateno.sdk.adapter.function;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.drateno.sdk.adapter.ILifecycle;

/**
 * 渠道基础类：Application/Activity 生命周期和闪屏的回调，默认什么也不做
 */
public class BasicAdapterBase implements ILifecycle {

    @Override
    public void attachBaseContextApplication(Application application, Context base) {
    }

    @Override
    public void onCreateApplication(Application application) {
    }

    @Override
    public void onCreate(Activity activity) {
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
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
    }

    /**
     * Game music stays on unless a channel overrides this to return false.
     */
    public boolean isMusicEnabled(Activity activity) {
        return true;
    }

    /**
     * The splash hooks take the splash activity and are separate from the ILifecycle callbacks;
     * each one does nothing here.
     */
    public void splashOnCreate(Activity activity) {
    }

    public void splashOnPause(Activity activity) {
    }

    public void splashOnResume(Activity activity) {
    }

    public void splashOnDestroy(Activity activity) {
    }

    public void splashOnNewIntent(Activity activity, Intent intent) {
    }
}
