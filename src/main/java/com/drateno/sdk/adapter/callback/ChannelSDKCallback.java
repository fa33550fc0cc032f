package com.drateno.sdk.adapter.callback;

/**
 * Result of a channel SDK call: status 1 ok, 2 cancel, anything else failed.
 */
public interface ChannelSDKCallback {

    /**
     * Only status decides the outcome; code and msg add detail.
     */
    void onResult(int status, int code, String msg);
}
