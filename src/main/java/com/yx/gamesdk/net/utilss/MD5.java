/*
 * Hex-encodes the MD5 digest of a string's UTF-8 bytes.
 */
package com.yx.gamesdk.net.utilss;

import java.security.MessageDigest;

public class MD5 {

    /**
     * 32 位小写 MD5
     */
    public static String getMD5String(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns negative bytes into 0-255, so each byte prints as two
                // hex digits; for example, -1 becomes ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
