package com.drateno.share;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

/**
 * Application and Activity lifecycle that the SDK hands on to every registered share adapter.
 */
public interface ShareLifecycle {

    /**
     * This is the only hook that takes the Application rather than an activity.
     */
    void onCreateApplication(Application application);

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onRestart(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    /**
     * Every adapter gets every result, so each one must ignore request codes it did not start.
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Activity activity, Intent newIntent);
}
