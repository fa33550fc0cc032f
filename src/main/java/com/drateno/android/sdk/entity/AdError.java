package com.drateno.android.sdk.entity;

/**
 * 广告错误, reported through Yodo1AdvertCallback.onAdError.
 */
public class AdError {
    /**
     * The network has no ad of the asked kind ready to show.
     */
    public static final int ERROR_NO_FILL = 1;

    /**
     * Read directly by callers. It holds an ERROR_ code such as ERROR_NO_FILL.
     */
    public int mType;
    private String mMessage;

    public AdError(int type, String message) {
        mType = type;
        mMessage = message;
    }

    @Override
    public String toString() {
        return "AdError{type=" + mType + ", message=" + mMessage + "}";
    }
}
