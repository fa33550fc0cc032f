package com.drateno.android.sdk.callback;

import com.drateno.sdk.adapter.callback.Yodo1ResultCallback;

import org.json.JSONObject;

/**
 * Result of an activation-code check.
 */
public interface Yodo1VerifyCodeCallback {

    /**
     * Reports one activation-code check with its message, the reward as JSON and the reward's
     * description.
     */
    void onResult(Yodo1ResultCallback.ResultCode resultCode, int errorCode, String message, JSONObject reward, String rewardDes);
}
