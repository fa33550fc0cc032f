package com.drateno.android.ops.multipart;

/**
 * File content held in memory, with the file name the part announces.
 */
public class ByteArrayPartSource {
    private final String fileName;
    private final byte[] bytes;

    public ByteArrayPartSource(String fileName, byte[] bytes) {
        this.fileName = fileName;
        // The array is kept, not copied, so changing it before the request is written changes what
        // is sent.
        this.bytes = bytes;
    }

    String getFileName() {
        return fileName;
    }

    byte[] getBytes() {
        return bytes;
    }
}
