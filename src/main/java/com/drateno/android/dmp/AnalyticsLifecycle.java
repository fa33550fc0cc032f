/*
 * Declares the hooks an analytics plugin receives: one when the Application is created, one for
 * each Activity lifecycle step, and two for activity results and new intents. Nothing here fixes
 * the order in which they arrive.
 */
package com.drateno.android.dmp;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

/**
 * Application and Activity lifecycle hooks that every analytics plugin receives.
 */
public interface AnalyticsLifecycle {

    void onCreateApplication(Application application);

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onRestart(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Activity activity, Intent intent);
}
