package com.drateno.android.ops.multipart;

import org.apache.http.entity.mime.content.ContentBody;

/**
 * One named part of a multipart/form-data body.
 */
public abstract class Part {
    private final String name;

    protected Part(String name) {
        this.name = name;
    }

    String getName() {
        return name;
    }

    /**
     * Package-private, so only part types in this package can produce a body.
     */
    abstract ContentBody toContentBody();
}
