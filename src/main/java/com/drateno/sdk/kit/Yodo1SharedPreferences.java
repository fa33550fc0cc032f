/*
 * Reads and writes strings in the SDK's private preferences file, and a missing key reads as "".
 * put uses commit, which writes before returning.
 */
package com.drateno.sdk.kit;

import android.content.Context;

/**
 * The SDK's own string preferences.
 */
public class Yodo1SharedPreferences {

    private static final String NAME = "drateno_sdk";

    public static String getString(Context context, String key) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void put(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}
