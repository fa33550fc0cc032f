/*
 * Wraps a named string so MultipartHttpEntity can add it as a text field; each toContentBody call
 * creates a new body from the stored value.
 */
package com.drateno.android.ops.multipart;

import org.apache.http.Consts;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.StringBody;

/**
 * A text part, sent as UTF-8 text/plain.
 */
public class StringPart extends Part {
    private final String value;

    public StringPart(String name, String value) {
        super(name);
        this.value = value;
    }

    @Override
    ContentBody toContentBody() {
        return new StringBody(value, ContentType.create("text/plain", Consts.UTF_8));
    }
}
