package com.drateno.sdk.adapter.callback;

/**
 * Result of a channel login.
 */
public interface ChannelSDKLoginCallback {

    /**
     * The order is token, then uid, then extra.
     */
    void onLogin(String token, String uid, String extra);

    /**
     * @param errorCode 101 falls back to a device login, 1 is a cancel
     */
    void onFailed(int errorCode, String msg);
}
