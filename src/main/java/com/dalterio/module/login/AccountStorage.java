/*
 * Keeps the last signed-in account in SDK preferences and encrypts request parameters with the app
 * key from SdkPrefs. Each saved account is JSON whose password field is encrypted with a
 * per-device key from AccountFileStore, and then the whole record is encrypted with a fixed string
 * key. A second preference slot holds a free-form account-info JSON string under the same fixed
 * key. updateStoredPassword reads the first slot to decide whether to rewrite the second slot.
 */
package com.dalterio.module.login;

import android.content.Context;
import android.text.TextUtils;

import com.dalterio.framework.pref.SdkPrefs;
import com.dalterio.framework.utils.CryptoUtils;
import com.dalterio.module.account.store.AccountFileStore;
import com.dalterio.module.login.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import lombok.SneakyThrows;

/**
 * UserInfo 的本地加密存储及请求参数加密
 */
public class AccountStorage {

    @SneakyThrows
    public static String encryptCredentials(Context context, String vname, String pwd) throws JSONException {
        JSONObject params = new JSONObject();
        params.put("vname", vname);
        params.put("pwd", pwd);
        return CryptoUtils.encrypt(params.toString(), SdkPrefs.getAppKey(context));
    }

    @SneakyThrows
    public static String encryptVname(Context context, String vname) throws JSONException {
        JSONObject params = new JSONObject();
        params.put("vname", vname);
        return CryptoUtils.encrypt(params.toString(), SdkPrefs.getAppKey(context));
    }

    @SneakyThrows
    public static String encryptBindParams(Context context, String uname, String bindVal) throws JSONException {
        JSONObject params = new JSONObject();
        params.put("uname", uname);
        params.put("bind_val", bindVal);
        return CryptoUtils.encrypt(params.toString(), SdkPrefs.getAppKey(context));
    }

    /**
     * General single-pair form of the helpers above; with org.json, a null value removes the key,
     * so the encrypted text is then an empty object.
     */
    @SneakyThrows
    public static String encryptField(Context context, String key, String value) throws JSONException {
        JSONObject params = new JSONObject();
        params.put(key, value);
        return CryptoUtils.encrypt(params.toString(), SdkPrefs.getAppKey(context));
    }

    /**
     * Returns null when nothing is stored or the record cannot be parsed, including when any of
     * the four fields is missing, because getString and getBoolean throw JSONException.
     */
    public static UserInfo loadAccount(Context ctx) {
        String encrypted = SdkPrefs.getLastLoginAccount(ctx);
        if (TextUtils.isEmpty(encrypted)) {
            return null;
        }

        String json = CryptoUtils.decrypt(encrypted, ".com.dalterio.sdk");
        try {
            JSONObject jsonObject = new JSONObject(json);
            UserInfo userInfo = new UserInfo();
            userInfo.setUName(jsonObject.getString("uName"));
            userInfo.setVName(jsonObject.getString("vName"));
            // The inner password layer uses the device-specific key, not the fixed key used for
            // the outer record.
            userInfo.setPwd(CryptoUtils.decrypt(jsonObject.getString("pwd"), AccountFileStore.getSysFileName(ctx)));
            userInfo.setVisitor(jsonObject.getBoolean("isVisitor"));
            return userInfo;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the same four fields that loadAccount reads, encrypting the password before the whole
     * record is encrypted.
     */
    public static void saveAccount(Context ctx, UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uName", userInfo.getUName());
            jsonObject.put("vName", userInfo.getVName());
            jsonObject.put("pwd", CryptoUtils.encrypt(userInfo.getPwd(), AccountFileStore.getSysFileName(ctx)));
            jsonObject.put("isVisitor", userInfo.isVisitor());

            // This key must match the one used for decryption in loadAccount and
            // updateStoredPassword, or saved accounts become unreadable.
            SdkPrefs.setLastLoginAccount(ctx, CryptoUtils.encrypt(jsonObject.toString(), ".com.dalterio.sdk"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the decrypted text without parsing it, or null when the slot is empty.
     */
    public static String loadAccountJson(Context ctx) {
        String encrypted = SdkPrefs.getLastLoginAccountInfo(ctx);
        if (TextUtils.isEmpty(encrypted)) {
            return null;
        }
        return CryptoUtils.decrypt(encrypted, ".com.dalterio.sdk");
    }

    public static void saveAccountJson(Context ctx, String accountJson) {
        if (accountJson == null) {
            return;
        }
        SdkPrefs.setLastLoginAccountInfo(ctx, CryptoUtils.encrypt(accountJson, ".com.dalterio.sdk"));
    }

    /**
     * Empty strings count as absent, because each reader checks them with TextUtils.isEmpty.
     */
    public static void clearAccount(Context ctx) {
        SdkPrefs.setLastLoginAccount(ctx, "");
        SdkPrefs.setLastLoginAccountInfo(ctx, "");
    }

    /**
     * userInfo must be non-null. Only the account-info slot is rewritten; the encrypted record in
     * the first slot is left unchanged.
     */
    public static void updateStoredPassword(Context ctx, UserInfo userInfo) {
        String encrypted = SdkPrefs.getLastLoginAccount(ctx);
        if (TextUtils.isEmpty(encrypted)) {
            return;
        }
        String json = CryptoUtils.decrypt(encrypted, ".com.dalterio.sdk");
        try {
            JSONObject jsonObject = new JSONObject(json);
            UserInfo stored = new UserInfo();
            stored.setUName(jsonObject.getString("uName"));
            stored.setVName(jsonObject.getString("vName"));
            stored.setPwd(CryptoUtils.decrypt(jsonObject.getString("pwd"), AccountFileStore.getSysFileName(ctx)));
            stored.setVisitor(jsonObject.getBoolean("isVisitor"));
            // Matching accepts either name: with stored uName "alice" and given uName "bob", vName
            // "alice", the update goes ahead.
            if (!stored.getUName().equals(userInfo.getUName()) && !stored.getUName().equals(userInfo.getVName())) {
                return;
            }
            String accountJson = loadAccountJson(ctx);
            if (accountJson == null) {
                return;
            }
            JSONObject newJson = new JSONObject(accountJson);
            // Only these three keys are overwritten, and any other keys in the stored JSON are
            // kept. The password is written in plain form into a JSON string that is then
            // encrypted as a whole.
            newJson.put("pwd", userInfo.getPwd());
            newJson.put("uname", userInfo.getUName());
            newJson.put("vname", userInfo.getVName());
            saveAccountJson(ctx, newJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
