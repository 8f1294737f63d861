// Small replacement of the Blankj utilcode 1.x members this project calls:
// base64Encode2String, base64Decode (android.util.Base64, NO_WRAP).
package com.dalterio.open.common;

import android.util.Base64;

public final class EncodeUtils {

    private EncodeUtils() {
    }

    /** Base64 text of the bytes without line breaks; "" for null or empty input. */
    public static String base64Encode2String(byte[] input) {
        if (input == null || input.length == 0) {
            return "";
        }
        return Base64.encodeToString(input, Base64.NO_WRAP);
    }

    /** Bytes of the Base64 text; an empty array for null or empty input. */
    public static byte[] base64Decode(String input) {
        if (input == null || input.isEmpty()) {
            return new byte[0];
        }
        return Base64.decode(input, Base64.NO_WRAP);
    }
}
