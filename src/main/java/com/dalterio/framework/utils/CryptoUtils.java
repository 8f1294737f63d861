package com.dalterio.framework.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.dalterio.framework.pref.SdkPrefs;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加解密工具：AES（密钥为 key 的 MD5），结果为 Base64 文本
 */
public class CryptoUtils {

    public static String encrypt(String data, String key) {
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String decrypt(String data, String key) {
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        try {
            byte[] out = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(data, Base64.NO_WRAP));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /** 用 app key 解密 */
    public static String decrypt(Context context, String data) {
        return decrypt(data, SdkPrefs.getAppKey(context));
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        byte[] keyBytes = MessageDigest.getInstance("MD5").digest(String.valueOf(key).getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(keyBytes, "AES"));
        return cipher;
    }
}
