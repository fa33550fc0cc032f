/*
 * Application subclass that starts the SDK when the process starts. In attachBaseContext it
 * installs multidex and passes the application and its base context to Yodo1Game; in onCreate it
 * turns on YLog output and calls Yodo1Game.createApp. The "Time Start" log lines record when each
 * of the two steps runs. The configuration and low-memory callbacks only forward to the
 * superclass.
 */
package com.drateno.android.sdk.cu;

import android.content.Context;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.unicom.shield.UnicomApplicationWrapper;
import com.drateno.android.sdk.open.Yodo1Game;
import com.drateno.sdk.kit.YLog;

public class Yodo1Application extends UnicomApplicationWrapper {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Log.d("Time Start", "Yodo1Application  attachBaseContext   " + System.currentTimeMillis());
        // MultiDex.install needs the attached context, so it must run after
        // super.attachBaseContext, and it runs before the Yodo1Game call so classes kept in
        // secondary dex files can be loaded.
        MultiDex.install(this);
        //设置对Application 生命周期 注册对接口
        Yodo1Game.attachBaseContextApplication(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("Time Start", "Yodo1Application  onCreate   " + System.currentTimeMillis());
        YLog.setOnLog(true); // 开启调试
        Yodo1Game.createApp(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
}
