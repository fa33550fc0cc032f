/*
 * Holds the channel code string for the CU channel.
 */
package com.drateno.sdk.basic;

public class SdkConfigUnicom3C {
    public static final String CHANNEL_CODE = "CU";
}
