/*
 * Hashes UTF-8 text with MD5 and returns the 32-character lower-case hex digest, or "" when
 * hashing fails.
 */
package com.drateno.sdk.kit;

import java.security.MessageDigest;

public class MD5EncodeUtil {

    /**
     * @return the MD5 digest of the UTF-8 text in lower-case hex
     */
    public static String MD5Encode(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                // Masking with 0xff and padding with %02x keeps each byte at two digits: -1 gives
                // "ff" and 10 gives "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            YLog.e("MD5EncodeUtil, " + e);
            return "";
        }
    }
}
