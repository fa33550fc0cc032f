package com.drateno.android.ops.net;

/**
 * Progress and result of one request, reported on the UI thread.
 */
public interface HttpRequestListener {

    void onPreConnect();

    /**
     * @param processInfo may be null: the loader publishes once per request without progress data
     */
    void onUpdate(NetProcessInfo processInfo);

    /**
     * The server answered; statusCode is the HTTP status, whatever its value.
     */
    void onPostConnect(int statusCode, byte[] data);

    /**
     * No answer: the connection failed or the request could not be built.
     */
    void onFailed();

    /**
     * As with onFailed, no answer came; Yodo1HttpManage reports both as ERROR_NETWORK.
     */
    void onCanceled();
}
