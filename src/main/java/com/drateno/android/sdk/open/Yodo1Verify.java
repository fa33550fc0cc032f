/*
 * Verifies an activation code for the current channel and turns the ops helper's result into a
 * call on the caller's Yodo1VerifyCodeCallback. The channel code comes from the Yodo1Builder
 * singleton and is sent along with the code. A success result is parsed for a "reward" object and
 * a "comment" string. A failure result is parsed for "error_code" and "error" before failure is
 * reported.
 */
package com.drateno.android.sdk.open;

import com.drateno.android.ops.activationcode.Yodo1VerifyHelper;
import com.drateno.android.ops.utils.Yodo1OpsCallback;
import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.callback.Yodo1VerifyCodeCallback;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback;
import com.drateno.sdk.kit.YLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  激活码验证类
 */
public class Yodo1Verify {

    /**
     * 激活码验证
     *
     * @param activationCode 激活码
     * @param callback       回调，成功时返回奖励和说明，失败时返回错误码和错误信息
     */
    public static void VerifyActivationcode(String activationCode,
                                            final Yodo1VerifyCodeCallback callback) {
        String channelCode = Yodo1Builder.getInstance().getChannelCode();

        Yodo1VerifyHelper.getInstance().VerifyActivationcode(channelCode, activationCode, new Yodo1OpsCallback() {
            @Override
            public void onResult(ResultCode resultCode, String result) {
                if (resultCode == ResultCode.Success) {
                    // A parse error still reports success with whatever was read before it: reward
                    // stays null if "reward" is missing, and comment stays empty if "comment" is
                    // missing.
                    JSONObject json = null;
                    String comment = "";
                    try {
                        JSONObject jsonObj = new JSONObject(result);
                        json = jsonObj.getJSONObject("reward");
                        comment = jsonObj.getString("comment");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callback.onResult(Yodo1ResultCallback.ResultCode.Success, 0, "success", json, comment);
                } else {
                    JSONObject jsonObj = null;
                    // These defaults of -1 and null survive only when result is null or not valid
                    // JSON. For parsed JSON, optInt gives 0 and optString gives "" when a key is
                    // absent.
                    int errorCode = -1;
                    String error = null;
                    if (result != null) {
                        try {
                            jsonObj = new JSONObject(result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    if (jsonObj != null) {
                        errorCode = jsonObj.optInt("error_code");
                        error = jsonObj.optString("error");
                    }

                    YLog.d("verifyActivationcode callback, resultCode = " + resultCode + ", errorCode = " + errorCode + ", errorMsg = " + error);

                    // Failure always passes a null reward and an empty comment.
                    callback.onResult(Yodo1ResultCallback.ResultCode.Failed, errorCode, error, null, "");
                }

            }
        });

    }
}
