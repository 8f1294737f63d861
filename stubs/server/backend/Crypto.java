// Stand-in of the vendor's backend, for tests and the example only (not part of the SDK).
// The server side of the SDK's own signing and encryption: the sign of RequestParams.signParams/computeSign and
// the AES of framework.utils.CryptoUtils, written again here so that the server judges what the SDK sends.
package backend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class Crypto {

    private Crypto() {
    }

    /** MD5 of the UTF-8 bytes, lower-case hex. */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The sign RequestParams makes: keys sorted, empty values skipped, "k=v&" for each (value trimmed),
     * then the app key appended; MD5, lower-case hex. {@code params} must not hold "sign" itself.
     */
    public static String sign(Map<String, String> params, String appKey) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            String value = e.getValue();
            if (value == null || value.isEmpty()) {
                continue;
            }
            sb.append(e.getKey()).append('=').append(value.trim()).append('&');
        }
        sb.append(appKey);
        return md5(sb.toString());
    }

    /** As CryptoUtils.encrypt: AES/ECB/PKCS5Padding, key = MD5 bytes of the key string, Base64 without wrapping. */
    public static String encrypt(String plain, String key) {
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** As CryptoUtils.decrypt; null when the text is not a cipher text of that key. */
    public static String decrypt(String base64, String key) {
        if (base64 == null || base64.isEmpty()) {
            return null;
        }
        try {
            byte[] out = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.getDecoder().decode(base64.trim()));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        byte[] keyBytes = MessageDigest.getInstance("MD5").digest(String.valueOf(key).getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(keyBytes, "AES"));
        return cipher;
    }
}
