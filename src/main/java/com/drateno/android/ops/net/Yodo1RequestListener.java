package com.drateno.android.ops.net;

/**
 * Receives the answer to an ops request, on the UI thread.
 */
public interface Yodo1RequestListener {

    /**
     * Also called for failures, with isSuccess false.
     */
    void onYodo1RequestComplete(Yodo1SDKResponse response);
}
