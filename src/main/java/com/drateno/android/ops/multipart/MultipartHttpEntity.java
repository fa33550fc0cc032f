/*
 * Builds one UTF-8 multipart/form-data entity from the parts and wraps it, so every entity call
 * goes to the built body.
 */
package com.drateno.android.ops.multipart;

import org.apache.http.Consts;
import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.entity.mime.MultipartEntityBuilder;

/**
 * A multipart/form-data body made of parts; its content type carries the boundary.
 */
public class MultipartHttpEntity extends HttpEntityWrapper {

    public MultipartHttpEntity(Part[] parts) {
        // The body is built by a static helper inside the super call, because the wrapped entity
        // must exist when the superclass is constructed.
        super(build(parts));
    }

    private static HttpEntity build(Part[] parts) {
        MultipartEntityBuilder builder = MultipartEntityBuilder.create().setCharset(Consts.UTF_8);
        // Parts are added in array order, and a null array throws NullPointerException.
        for (Part part : parts) {
            builder.addPart(part.getName(), part.toContentBody());
        }
        return builder.build();
    }
}
