package com.drateno.android.ops.net;

import java.nio.charset.StandardCharsets;

/**
 * The answer to an ops request. Success means HTTP 200 and a JSON "error_code" of 0 (or none).
 * errorCode is then 0; otherwise it is the server's error_code, the HTTP status, or
 * {@link #ERROR_NETWORK} when no answer came.
 */
public class Yodo1SDKResponse {
    /** The server could not be reached or the request was cancelled. */
    public static final int ERROR_NETWORK = 10100;

    private final int requestType;
    private final boolean success;
    private final int errorCode;
    private int statusCode;
    private byte[] rawData;

    /**
     * success is stored as given, not derived from errorCode; Yodo1HttpManage passes errorCode ==
     * 0.
     */
    public Yodo1SDKResponse(int requestType, boolean success, int errorCode) {
        this.requestType = requestType;
        this.success = success;
        this.errorCode = errorCode;
    }

    public int getRequestType() {
        return requestType;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * @return the HTTP status, 0 when there was no answer
     */
    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * @return the body; without one, {"error_code":&lt;errorCode&gt;} so callers that read only the
     *         body still learn why the request failed
     */
    public byte[] getRawData() {
        if (rawData == null) {
            // Built anew from errorCode on each call; ERROR_NETWORK gives {"error_code":10100}.
            return ("{\"error_code\":" + errorCode + "}").getBytes(StandardCharsets.UTF_8);
        }
        // The stored array itself is returned, not a copy.
        return rawData;
    }

    public void setRawData(byte[] rawData) {
        this.rawData = rawData;
    }

    /**
     * @return {@link #getRawData()} decoded as UTF-8
     */
    public String getResponseString() {
        // Never null, even without a body, because getRawData then supplies one.
        return new String(getRawData(), StandardCharsets.UTF_8);
    }
}
