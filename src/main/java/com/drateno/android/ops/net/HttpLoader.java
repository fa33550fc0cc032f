package com.drateno.android.ops.net;

/**
 * Runs one HTTP request and reports it to a {@link HttpRequestListener}.
 */
public interface HttpLoader {

    void connect(HttpRequestInfo info);

    /**
     * connect reports only to the listener set here.
     */
    void setListener(HttpRequestListener requestListener);
}
