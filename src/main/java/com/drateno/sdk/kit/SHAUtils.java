package com.drateno.sdk.kit;

import java.security.MessageDigest;

public class SHAUtils {

    /**
     * @return the SHA-1 digest of the bytes in upper-case hex, "" for null
     */
    public static String getSHA(byte[] data) {
        if (data == null) {
            return "";
        }
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) {
                // Upper-case hex with two digits per byte gives 40 characters for the 20 bytes,
                // unlike the lower case of MD5EncodeUtil.
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            YLog.e("SHAUtils, " + e);
            return "";
        }
    }
}
