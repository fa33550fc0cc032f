package com.drateno.android.ops.net;

/**
 * Outcome of one request: whether the server answered (response code), its HTTP status and body.
 */
public class HttpResultInfo {
    /**
     * responseCode says whether an answer came. statusCode and data mean something only when it is
     * RESPONSECODE_OK.
     */
    public static final int RESPONSECODE_OK = 0;
    public static final int RESPONSECODE_ERROR = -1;

    private final int responseCode;
    /**
     * Stays 0 until setStatusCode runs.
     */
    private int statusCode;
    private byte[] data;

    public HttpResultInfo(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
