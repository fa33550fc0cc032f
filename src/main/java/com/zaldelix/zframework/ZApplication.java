/*
 * Adds a log line when the system reports low memory; startup does nothing beyond the platform's
 * own onCreate.
 */
package com.zaldelix.zframework;

import android.app.Application;

import com.zaldelix.zframework.utils.ZLog;

/**
 * Application subclass that logs low-memory warnings.
 */
public class ZApplication extends Application {
	
	@Override
	public void onCreate()
	{
		super.onCreate();
	}

	@Override
	public void onLowMemory()
	{
		super.onLowMemory();
		ZLog.i("ZApplication", "WARNING: MEMORY IS LOW");
	}

}
