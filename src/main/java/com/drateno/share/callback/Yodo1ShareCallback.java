package com.drateno.share.callback;

import com.drateno.share.constants.Yodo1SNSType;

/**
 * Result of a share: status 0 cancel, 1 success, 2 failed; type is the platform, or null when
 * none was chosen.
 */
public interface Yodo1ShareCallback {

    /**
     * Check status to learn the outcome; msg is free text that varies by adapter.
     */
    void onResult(int status, String msg, Yodo1SNSType type);
}
