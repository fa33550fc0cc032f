package com.zaldelix.zframework.utils;

import android.util.Log;

/**
 * Log wrapper of the game framework.
 */
public class ZLog {

	/**
	 * Both levels pass tag and message to android.util.Log unchanged.
	 */
	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
