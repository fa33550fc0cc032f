/*
 * Base for recording plugins, with an empty body for each lifecycle hook so that a subclass
 * overrides only what it needs. The signatures match the corresponding ILifecycle methods, but the
 * base has no attachBaseContext hook and no permission-result hook.
 */
package com.drateno.rec;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

/**
 * 录屏插件基类：录屏插件 com.drateno.rec.channel.AdapterRec + rec_code 继承它并接收生命周期
 */
public class AdapterRecBase {

    public void onCreateApplication(Application application) {
    }

    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }
}
