package com.drateno.android.ops.net;

import com.drateno.sdk.kit.YLog;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * An ops request: the request data plus the type and listener that {@link Yodo1HttpManage}
 * reports the answer to.
 */
public class HttpConnInfo extends HttpRequestInfo {
    private int requestType;
    private Yodo1RequestListener listener;

    /**
     * A malformed url leaves the URL null; the request then fails when it is sent.
     */
    public HttpConnInfo(String url) {
        try {
            setUrl(new URL(url));
        } catch (MalformedURLException e) {
            YLog.e("HttpConnInfo, malformed url: " + url);
        }
    }

    /**
     * @param method "GET" or "POST"
     */
    public void setMethod(String method) {
        // Any value other than "POST", in any letter case, gives a GET.
        setPost("POST".equalsIgnoreCase(method));
    }

    /**
     * @param tag not used; every caller passes null
     */
    public void setListener(int requestType, Object tag, Yodo1RequestListener listener) {
        // Replaces any earlier listener. With a null listener the answer is only logged.
        this.requestType = requestType;
        this.listener = listener;
    }

    int getRequestType() {
        return requestType;
    }

    Yodo1RequestListener getRequestListener() {
        return listener;
    }
}
