/*
 * Detects and strips characters classed as emoji by a fixed code-point test. containsEmoji walks
 * the string by char index but reads full code points, while removeEmoji filters char by char.
 * Both rely on isEmojiCodePoint, which also matches every surrogate char, so a supplementary
 * character such as U+1F600 is removed as both of its halves.
 */
package com.dalterio.framework.utils;

import android.text.TextUtils;

public class EmojiUtils {
    //是否包含emoji表情
    public static boolean containsEmoji(String content) {
        if (TextUtils.isEmpty(content))
            return false;
        for (int i = 0; i < content.length(); i++) {
            int codePoint = content.codePointAt(i);
            if (isEmojiCodePoint(codePoint)) {
                return true;
            }
        }
        return false;
    }

    //移除emoji表情
    public static String removeEmoji(String content) {
        // Null or empty input, or input where nothing matches, is returned unchanged.
        if (!containsEmoji(content))
            return content;
        // 过滤掉emoji表情
        int length = content.length();
        StringBuilder builder = null;
        for (int i = 0; i < length; i++) {
            char codePoint = content.charAt(i);
            // 不匹配
            if (!isEmojiCodePoint(codePoint)) {
                if (builder == null) {
                    builder = new StringBuilder(content.length());
                }
                builder.append(codePoint);
            }
        }
        // Every char matched, so the result is the empty string.
        if (builder == null) {
            return "";
        } else {
            return builder.toString();
        }
    }

    //判断是否是Emoji对应的unicode编码
    private static boolean isEmojiCodePoint(int codePoint) {
        // The first clause matches C0 controls other than NUL, tab, LF and CR, all surrogates
        // 0xD800 to 0xDFFF, and 0xFFFE to 0xFFFF. The remaining clauses list explicit symbol and
        // emoji ranges.
        return ((codePoint != 0x0) &&
                (codePoint != 0x9) &&
                (codePoint != 0xA) &&
                (codePoint != 0xD) &&
                ((codePoint < 0x20) || (codePoint > 0xD7FF)) &&
                ((codePoint < 0xE000) || (codePoint > 0xFFFD)) &&
                (codePoint < 0x10000)) ||
                (codePoint == 0x00A9) || (codePoint == 0x00AE) ||
                (codePoint == 0x2122) || (codePoint == 0x3030) ||
                (codePoint >= 0x25B6 && codePoint <= 0x27BF) ||
                (codePoint == 0x2328) ||
                (codePoint >= 0x23E9 && codePoint <= 0x23FA) ||
                (codePoint >= 0x1F000 && codePoint <= 0x1FFFF) ||
                (codePoint >= 0x2702 && codePoint <= 0x27B0) ||
                (codePoint >= 0x1F601 && codePoint <= 0x1F64F);
    }
}
