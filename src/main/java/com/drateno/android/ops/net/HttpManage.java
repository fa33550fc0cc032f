package com.drateno.android.ops.net;

import android.os.Handler;
import android.os.Looper;

/**
 * Sends requests, each through its own {@link AsyncApacheLoader}. The loader is started on the UI
 * thread, so the listener hears everything there, whichever thread called connect.
 */
public class HttpManage {

    public void connect(final HttpRequestInfo info, HttpRequestListener listener) {
        // Each request gets a new loader, so concurrent requests never share a listener.
        final AsyncApacheLoader loader = new AsyncApacheLoader(this);
        loader.setListener(listener);
        // On the UI thread the loader starts at once. From any other thread it is posted and runs
        // after what is already queued there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            loader.connect(info);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    loader.connect(info);
                }
            });
        }
    }
}
