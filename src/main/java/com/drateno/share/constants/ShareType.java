package com.drateno.share.constants;

/**
 * Share values reported to Unity as plain ints.
 */
public class ShareType {

    /** "snsType" of a result that names no platform: the value of Yodo1SNSTypeNone. */
    public static final int Unkown = 0;
}
