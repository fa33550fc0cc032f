package com.drateno.android.ops.other;

import android.content.Context;

import com.drateno.android.ops.utils.Yodo1OpsCallback.ResultCode;

/**
 * Network-permission gate for the ZCSX publish channel. The game publishes on another channel,
 * so every request is let through at once.
 */
public class Yodo1ZCSXUtils {
    private static Yodo1ZCSXUtils instance;

    /**
     * Created lazily. The method is synchronized so that concurrent first calls get the same
     * instance.
     */
    public static synchronized Yodo1ZCSXUtils getInstance() {
        if (instance == null) {
            instance = new Yodo1ZCSXUtils();
        }
        return instance;
    }

    /**
     * Calls back Success right away.
     */
    public void getNetPermissionForZCSX(Context context, final Yodo1ZCSXCallback callback) {
        // The callback runs before this method returns. A null callback throws
        // NullPointerException.
        callback.onResultForNetPermission(ResultCode.Success);
    }
}
