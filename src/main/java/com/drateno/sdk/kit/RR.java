/*
 * Resolves resources by name at runtime through getIdentifier in the app's own package, so the SDK
 * needs no compiled R constants.
 */
package com.drateno.sdk.kit;

import android.content.Context;

/**
 * Resource ids looked up by name; 0 (or "" for strings) when the resource does not exist.
 */
public class RR {

    private static int getId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int layout(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int id(Context context, String name) {
        return getId(context, name, "id");
    }

    public static int drawable(Context context, String name) {
        return getId(context, name, "drawable");
    }

    public static String stringTo(Context context, String name) {
        int resId = getId(context, name, "string");
        // getString would throw for id 0, so a missing string becomes "" instead.
        return resId == 0 ? "" : context.getString(resId);
    }
}
