/*
 * Logging stays off until setOnLog(true) is called. Each level method checks one shared static
 * flag and writes under a fixed tag.
 */
package com.drateno.sdk.kit;

import android.util.Log;

/**
 * SDK logger: writes to android.util.Log only while logging is switched on.
 */
public class YLog {

    private static final String TAG = "Drateno";

    /**
     * Static, so switching it affects every caller in the process.
     */
    private static boolean onLog = false;

    public static void setOnLog(boolean on) {
        onLog = on;
    }

    public static void d(String msg) {
        if (onLog) {
            Log.d(TAG, msg);
        }
    }

    public static void i(String msg) {
        if (onLog) {
            Log.i(TAG, msg);
        }
    }

    public static void w(String msg) {
        if (onLog) {
            Log.w(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (onLog) {
            Log.e(TAG, msg);
        }
    }
}
