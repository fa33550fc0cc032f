package com.drateno.android.ops.other;

import com.drateno.android.ops.utils.Yodo1OpsCallback;

/**
 * Answer of the ZCSX network-permission gate.
 */
public interface Yodo1ZCSXCallback {

    /**
     * Yodo1ZCSXUtils always answers Success, on the caller's thread, before returning.
     */
    void onResultForNetPermission(Yodo1OpsCallback.ResultCode result);
}
