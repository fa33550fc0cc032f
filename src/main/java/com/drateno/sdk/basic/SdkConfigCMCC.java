/*
 * Holds the CMCC channel code, used to find its adapter, and publish-key settings.
 */
package com.drateno.sdk.basic;

public class SdkConfigCMCC {
    public static final String CHANNEL_CODE = "CMCC";

    public static String KEY_CMCC_PUBLISH_KEY = "cmcc_publish_key";
    public static String CMCC_PUBLISH_KEY = "";
}
