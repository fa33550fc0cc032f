package com.drateno.android.ops.utils;

/**
 * Result of an ops call: the outcome and the server's reply text.
 */
public interface Yodo1OpsCallback {

    /**
     * The ops helpers here report only Success or Failed, never Cancel.
     */
    enum ResultCode {
        Success, Failed, Cancel
    }

    void onResult(ResultCode resultCode, String result);
}
