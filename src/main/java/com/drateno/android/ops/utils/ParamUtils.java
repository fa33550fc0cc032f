package com.drateno.android.ops.utils;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns request parameters into query-string text.
 */
public class ParamUtils {

    /**
     * For logs: "a=1&b=2", unencoded; a byte[] value shows as its length.
     */
    public static String map2QueryString(HashMap<String, Object> params) {
        // HashMap iteration order is unspecified, so the pairs may appear in any order in the log.
        StringBuilder buf = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (buf.length() > 0) {
                buf.append('&');
            }
            Object value = entry.getValue();
            buf.append(entry.getKey()).append('=');
            // A byte array prints as its length, e.g. "<512 bytes>". A null value prints "null".
            buf.append(value instanceof byte[] ? "<" + ((byte[]) value).length + " bytes>" : String.valueOf(value));
        }
        return buf.toString();
    }

    /**
     * @return the pairs as an application/x-www-form-urlencoded body, UTF-8 encoded
     */
    public static String list2QueryString(List<NameValuePair> pairs) {
        // Spaces are encoded as '+', e.g. a="x y" gives "a=x+y".
        return URLEncodedUtils.format(pairs, "UTF-8");
    }
}
