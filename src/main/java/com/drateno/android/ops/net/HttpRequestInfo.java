package com.drateno.android.ops.net;

import java.net.URL;
import java.util.HashMap;

/**
 * What a loader sends: URL, method, query parameters, headers and the POST body, which is either
 * the post parameters (url-encoded form, or multipart when {@link #setPostFormData} is on) or a
 * ready string body (ZCSX posts).
 */
public class HttpRequestInfo {
    private URL url;
    /**
     * false means GET. It is set through setMethod.
     */
    private boolean post;
    private boolean postFormData;
    private boolean zcsxPostData;
    private String postStringEntity;
    /**
     * Values are Objects so that byte[] values can be carried for multipart file parts.
     */
    private final HashMap<String, Object> postParams = new HashMap<String, Object>();
    private final HashMap<String, String> queryParams = new HashMap<String, String>();
    private final HashMap<String, String> headerFields = new HashMap<String, String>();

    public URL getUrl() {
        return url;
    }

    void setUrl(URL url) {
        this.url = url;
    }

    public boolean isPost() {
        return post;
    }

    void setPost(boolean post) {
        this.post = post;
    }

    public boolean isPostFormData() {
        return postFormData;
    }

    /**
     * Sends the post parameters as multipart/form-data; byte[] values become file parts.
     */
    public void setPostFormData(boolean postFormData) {
        this.postFormData = postFormData;
    }

    public boolean isZCSXPostData() {
        return zcsxPostData;
    }

    public boolean isPostStringEntity() {
        return postStringEntity != null;
    }

    public String getPostStringEntity() {
        return postStringEntity;
    }

    /**
     * Returns the live map, not a copy, so changes made through it are sent.
     */
    public HashMap<String, Object> getPostParams() {
        return postParams;
    }

    /**
     * A null value is sent as "".
     */
    public void addPostParam(String key, Object value) {
        // A repeated key replaces the earlier value.
        postParams.put(key, value == null ? "" : value);
    }

    public HashMap<String, String> getQueryParams() {
        return queryParams;
    }

    /**
     * Query values are sent as they are, without URL encoding.
     */
    public void addQueryParam(String key, String value) {
        queryParams.put(key, value == null ? "" : value);
    }

    public HashMap<String, String> getHeaderFields() {
        // Returns the live map, not a copy.
        return headerFields;
    }

    public void setHeader(String key, String value) {
        // Unlike the param setters, this stores a null value as null, not "".
        headerFields.put(key, value);
    }
}
