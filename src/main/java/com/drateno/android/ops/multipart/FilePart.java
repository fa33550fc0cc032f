/*
 * Turns a named in-memory byte source into an octet-stream body that carries the source's file
 * name, which MultipartHttpEntity adds to the form under the part's name.
 */
package com.drateno.android.ops.multipart;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.ContentBody;

/**
 * A file part (application/octet-stream) whose content comes from a {@link ByteArrayPartSource}.
 */
public class FilePart extends Part {
    private final ByteArrayPartSource source;

    public FilePart(String name, ByteArrayPartSource source) {
        super(name);
        this.source = source;
    }

    @Override
    ContentBody toContentBody() {
        return new ByteArrayBody(source.getBytes(), ContentType.APPLICATION_OCTET_STREAM, source.getFileName());
    }
}
