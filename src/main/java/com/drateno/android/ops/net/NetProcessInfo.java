package com.drateno.android.ops.net;

/**
 * Progress of one request: stage (0 start, 1 connecting, 2 reading, 3 done) and byte counts.
 */
public class NetProcessInfo {
    public int process;
    /**
     * These are int counts, so a body over about 2 GB cannot be reported.
     */
    public int bytes2Upload;
    public int bytes2Download;
    public int downloadBytes;
}
