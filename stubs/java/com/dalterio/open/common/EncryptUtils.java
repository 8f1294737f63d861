// Small replacement of the Blankj utilcode 1.x members this project calls:
// encryptMD5ToString (upper-case hex MD5 of the UTF-8 bytes).
package com.dalterio.open.common;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class EncryptUtils {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private EncryptUtils() {
    }

    /** Upper-case hex MD5 of the UTF-8 bytes of data; "" for null or empty input. */
    public static String encryptMD5ToString(String data) {
        if (data == null || data.isEmpty()) {
            return "";
        }
        byte[] digest;
        try {
            digest = MessageDigest.getInstance("MD5").digest(data.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
        char[] out = new char[digest.length * 2];
        for (int i = 0; i < digest.length; i++) {
            out[2 * i] = HEX[(digest[i] >> 4) & 0x0F];
            out[2 * i + 1] = HEX[digest[i] & 0x0F];
        }
        return new String(out);
    }
}
