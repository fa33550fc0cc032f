/*
 * Turns the loader's raw callbacks into one Yodo1SDKResponse per request and passes it to the
 * listener stored in the HttpConnInfo. A single lazily created instance is shared. Delivery on the
 * UI thread comes from the inherited connect, so the listener runs there. Progress callbacks are
 * ignored.
 */
package com.drateno.android.ops.net;

import com.drateno.sdk.kit.YLog;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Sends ops requests and hands each answer, as a {@link Yodo1SDKResponse}, to the request's
 * {@link Yodo1RequestListener} on the UI thread.
 */
public class Yodo1HttpManage extends HttpManage {

    private static Yodo1HttpManage instance;

    public static synchronized Yodo1HttpManage getInstance() {
        if (instance == null) {
            instance = new Yodo1HttpManage();
        }
        return instance;
    }

    public void connect(final HttpConnInfo info) {
        connect(info, new HttpRequestListener() {
            @Override
            public void onPreConnect() {
            }

            @Override
            public void onUpdate(NetProcessInfo processInfo) {
            }

            @Override
            public void onPostConnect(int statusCode, byte[] data) {
                complete(info, toResponse(info.getRequestType(), statusCode, data));
            }

            @Override
            public void onFailed() {
                // Failure and cancel both report ERROR_NETWORK with status 0 and no body, so
                // getRawData then returns the error_code body it builds.
                complete(info, new Yodo1SDKResponse(info.getRequestType(), false, Yodo1SDKResponse.ERROR_NETWORK));
            }

            @Override
            public void onCanceled() {
                complete(info, new Yodo1SDKResponse(info.getRequestType(), false, Yodo1SDKResponse.ERROR_NETWORK));
            }
        });
    }

    /**
     * HTTP 200 and JSON error_code 0 (a missing error_code counts as 0) is a success.
     */
    private static Yodo1SDKResponse toResponse(int requestType, int statusCode, byte[] data) {
        // For example, 200 with {"error_code":3} gives 3 and failure; 404 gives 404 and failure;
        // 200 with a body that is not a JSON object keeps 0 and success, as does 200 with no body.
        int errorCode = statusCode;
        if (statusCode == 200) {
            errorCode = 0;
            if (data != null) {
                try {
                    errorCode = new JSONObject(new String(data, StandardCharsets.UTF_8)).optInt("error_code", 0);
                } catch (Exception e) {
                    // not a JSON object: it carries no error_code
                }
            }
        }
        Yodo1SDKResponse response = new Yodo1SDKResponse(requestType, errorCode == 0, errorCode);
        response.setStatusCode(statusCode);
        response.setRawData(data);
        return response;
    }

    private static void complete(HttpConnInfo info, Yodo1SDKResponse response) {
        YLog.i("Yodo1HttpManage, request type " + response.getRequestType() + " answered, success = "
                + response.isSuccess() + ", errorCode = " + response.getErrorCode());
        // A request that has no listener is only logged.
        if (info.getRequestListener() != null) {
            info.getRequestListener().onYodo1RequestComplete(response);
        }
    }
}
