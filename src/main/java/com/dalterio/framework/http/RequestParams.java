/*
 * Builds request parameters and URLs for the SDK's HTTP calls. The add*Params methods fill a
 * caller's map with shared fields read from SdkPrefs, trim the values and sign the map in place.
 * The buildSignedUrl* methods build a fresh map from stored app, device, account and role data,
 * sign it with computeSign and turn it into a URL-encoded query through buildEncodedUrl. Both
 * signing paths sort the keys, skip empty values, join the rest as key=value& and append the app
 * key. They then take a lowercase MD5 hex digest of that string.
 */
package com.dalterio.framework.http;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.dalterio.framework.device.DeviceIdManager;
import com.dalterio.framework.pref.SdkPrefs;
import com.dalterio.framework.utils.AppUtils2;
import com.dalterio.framework.utils.CryptoUtils;
import com.dalterio.module.account.store.AccountCache;
import com.dalterio.open.common.AppUtils;
import com.dalterio.open.common.DeviceUtils;
import com.dalterio.open.common.EncryptUtils;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestParams {
    /**
     * Mutates and returns the same map, overwriting any existing tm, app_id, cch_id or md_id
     * entries; tm is whole seconds, e.g. 5999 ms becomes "5".
     */
    public static HashMap<String, String> addCommonParams(Context context, HashMap<String, String> paramsMap) {
        // 添加公共参数
        paramsMap.put("tm", System.currentTimeMillis() / 1000 + "");
        paramsMap.put("app_id", SdkPrefs.getAppId(context));
        paramsMap.put("cch_id", SdkPrefs.getChannelId(context));
        paramsMap.put("md_id", SdkPrefs.getMdId(context));
        // 去除多余空格
        for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
            // Trimming happens before signParams so the signed string matches the values actually
            // sent; setValue during iteration is allowed because no keys are added or removed
            // here.
            if (TextUtils.isEmpty(entry.getValue())) continue;
            String value = entry.getValue().trim();
            entry.setValue(value);
        }
        return signParams(paramsMap,SdkPrefs.getAppKey(context));

    }

    /**
     * Same flow as addCommonParams, except that tm is in milliseconds rather than seconds. A
     * 12-character nonce from AppUtils2.randomString and a fixed version of 1.1 are also added
     * before signing.
     */
    public static HashMap<String, String> addBaseParamsWithNonce(Context context, HashMap<String, String> paramsMap) {
        // 添加公共参数
        paramsMap.put("tm", System.currentTimeMillis() + "");
        paramsMap.put("app_id", SdkPrefs.getAppId(context));
        paramsMap.put("cch_id", SdkPrefs.getChannelId(context));
        paramsMap.put("md_id", SdkPrefs.getMdId(context));
        paramsMap.put("nonce", AppUtils2.randomString(12));
        paramsMap.put("version","1.1");
        // 去除多余空格
        for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
            if (TextUtils.isEmpty(entry.getValue())) continue;
            String value = entry.getValue().trim();
            entry.setValue(value);
        }
        return signParams(paramsMap,SdkPrefs.getAppKey(context));

    }

    /**
     * Sorting the keys makes the signed string independent of HashMap order. Example: {b=2, a=1,
     * c=""} with app key K gives "a=1&b=2&K", and its lowercase MD5 is stored under sign. Returns
     * null only for a null map.
     */
    private static HashMap<String, String> signParams(HashMap<String, String> params, String appKey) {
        if(params!=null){
            Set<String> keySet = params.keySet();
            String[] keys = new String[keySet.size()];
            int index = 0;
            for(String key : keySet){
                keys[index] = key;
                index++;
            }
            Arrays.sort(keys);

            StringBuilder tBuilder = new StringBuilder();
            for (String key : keys) {
                String val = params.get(key);
                // Empty and null values are left out of the signed string but remain in the map.
                if(TextUtils.isEmpty(val))continue;
                tBuilder.append((key + "=" + val + "&"));
            }
            String result = tBuilder.append(appKey).toString();
            params.put("sign", EncryptUtils.encryptMD5ToString(result).toLowerCase());
            return params;
        }
        return null;
    }

    /**
     * Unlike signParams, it trims each value itself, leaves the map unchanged and returns only the
     * digest. Callers put the result under sign, so only fields added before this call are
     * covered.
     */
    public static String computeSign(HashMap<String, String> paramsMap, String appKey) {
        // 参数签名
        Set<String> keySet = paramsMap.keySet();
        String[] keys = new String[keySet.size()];
        int index = 0;
        for (String key : keySet) {
            keys[index] = key;
            index++;
        }
        Arrays.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            String value = paramsMap.get(key);
            if (!TextUtils.isEmpty(value)) {
                String temp = key + "=" + value.trim();
                sb.append(temp + "&");
            }
        }
        sb.append(appKey);
        return EncryptUtils.encryptMD5ToString(sb.toString()).toLowerCase();
    }

    /**
     * Values are trimmed and URL-encoded as UTF-8, so a space becomes +. Empty or null values are
     * dropped, keys are appended unencoded, and the final & is cut off. Order follows HashMap
     * iteration. Example: base "u" with {a=" x y "} gives "u?a=x+y". A null or empty map, or one
     * whose values are all empty, returns baseUrl unchanged.
     */
    public static String buildEncodedUrl(String baseUrl, HashMap<String, String> paramsMap) {
        // 拼接url字符串
        String queryStr = "";
        if (paramsMap != null) {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                String key = entry.getKey();
                if (TextUtils.isEmpty(entry.getValue())) continue;
                String value = entry.getValue().trim();
                String temp = "";
                try {
                    temp = new String(value.getBytes(), "UTF-8");
                    temp = URLEncoder.encode(temp, "UTF-8");
                } catch (Exception e) {
                }
                sb.append((key + "=" + temp + "&"));
            }
            queryStr = sb.toString();
            if (queryStr.lastIndexOf("&") != -1) {
                queryStr = queryStr.substring(0, queryStr.lastIndexOf("&"));
            }
        }
        if (!TextUtils.isEmpty(queryStr)) {
            return baseUrl + "?" + queryStr;
        }
        return baseUrl;
    }

    /**
     * Unlike buildEncodedUrl, values are neither trimmed nor encoded, and empty or null ones are
     * kept, e.g. {k=null} gives "base?k=null".
     */
    public static String buildUrl(String baseUrl, HashMap<String, String> paramsMap) {
        // 拼接url字符串
        String queryStr = "";
        if (paramsMap != null) {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                sb.append((key + "=" + value + "&"));
            }
            queryStr = sb.toString();
            if (queryStr.lastIndexOf("&") != -1) {
                queryStr = queryStr.substring(0, queryStr.lastIndexOf("&"));
            }
        }
        if (!TextUtils.isEmpty(queryStr)) {
            return baseUrl + "?" + queryStr;
        }
        return baseUrl;
    }

    /**
     * Same steps as buildEncodedUrl, so it gives the same output for the same input.
     */
    public static String buildEncodedUrlCopy(String baseUrl, HashMap<String, String> paramsMap) {
        // 拼接url字符串
        String queryStr = "";
        if (paramsMap != null) {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                String key = entry.getKey();
                if (TextUtils.isEmpty(entry.getValue())) continue;
                String value = entry.getValue().trim();
                String temp = "";
                try {
                    temp = new String(value.getBytes(), "UTF-8");
                    temp = URLEncoder.encode(temp, "UTF-8");
                } catch (Exception e) {
                }
                sb.append((key + "=" + temp + "&"));
            }
            queryStr = sb.toString();
            if (queryStr.lastIndexOf("&") != -1) {
                queryStr = queryStr.substring(0, queryStr.lastIndexOf("&"));
            }
        }
        if (!TextUtils.isEmpty(queryStr)) {
            return baseUrl + "?" + queryStr;
        }
        return baseUrl;
    }

    /**
     * Every field is read at call time, so role and server values reflect what SdkPrefs holds when
     * the URL is built; the token comes from AccountCache.
     */
    public static String buildSignedUrl(Context context, String baseUrl) {
        HashMap<String, String> params = new HashMap<>();
        // 添加公共参数
        params.put("tm", System.currentTimeMillis() / 1000 + "");
        params.put("app_id", SdkPrefs.getAppId(context));
        params.put("cch_id", SdkPrefs.getChannelId(context));
        params.put("md_id", SdkPrefs.getMdId(context));
        params.put("device_id", DeviceIdManager.getInstance().getDeviceId(context));
        params.put("access_token", AccountCache.accessToken);
        params.put("role_id", SdkPrefs.getRoleId(context));
        params.put("role_name", SdkPrefs.getRoleName(context));
        params.put("role_level", SdkPrefs.getRoleLevel(context));
        params.put("sid", SdkPrefs.getServerId(context));
        params.put("sname", SdkPrefs.getServerName(context));
        params.put("sversion", SdkPrefs.getSdkVersion(context));
        params.put("os", "android");
        // sign is put last so computeSign sees every other field; an empty field such as a missing
        // token is skipped in the digest and also dropped from the URL by buildEncodedUrl.
        params.put("sign", computeSign(params, SdkPrefs.getAppKey(context)));
        return buildEncodedUrl(baseUrl, params);
    }

    /**
     * Differs from buildSignedUrl only in sversion, which comes from getSdkNodeVersion with every
     * "android_" substring removed, e.g. "android_2.3" becomes "2.3".
     */
    public static String buildSignedUrlSimple(Context context, String baseUrl) {
        HashMap<String, String> params = new HashMap<>();
        // 添加公共参数
        params.put("tm", System.currentTimeMillis() / 1000 + "");
        params.put("app_id", SdkPrefs.getAppId(context));
        params.put("cch_id", SdkPrefs.getChannelId(context));
        params.put("md_id", SdkPrefs.getMdId(context));
        params.put("device_id", DeviceIdManager.getInstance().getDeviceId(context));
        params.put("access_token", AccountCache.accessToken);
        params.put("role_id", SdkPrefs.getRoleId(context));
        params.put("role_name", SdkPrefs.getRoleName(context));
        params.put("role_level", SdkPrefs.getRoleLevel(context));
        params.put("sid", SdkPrefs.getServerId(context));
        params.put("sname", SdkPrefs.getServerName(context));
        params.put("sversion", SdkPrefs.getSdkNodeVersion(context).replace("android_", ""));
        params.put("os", "android");
        params.put("sign", computeSign(params, SdkPrefs.getAppKey(context)));
        return buildEncodedUrl(baseUrl, params);
    }

    /**
     * role_info is added after sign, so it is sent but not covered by the signature. It holds the
     * role and server fields as JSON, passed through CryptoUtils.encrypt with the app key.
     */
    public static String buildSignedUrlWithRoleInfo(Context context, String baseUrl) {
        HashMap<String, String> params = new HashMap<>();
        // 添加公共参数
        params.put("tm", System.currentTimeMillis() / 1000 + "");
        params.put("app_id", SdkPrefs.getAppId(context));
        params.put("cch_id", SdkPrefs.getChannelId(context));
        params.put("md_id", SdkPrefs.getMdId(context));
        params.put("device_id", DeviceIdManager.getInstance().getDeviceId(context));
        params.put("access_token", AccountCache.accessToken);
        params.put("role_id", SdkPrefs.getRoleId(context));
        params.put("role_name", SdkPrefs.getRoleName(context));
        params.put("role_level", SdkPrefs.getRoleLevel(context));
        params.put("sid", SdkPrefs.getServerId(context));
        params.put("sname", SdkPrefs.getServerName(context));
        params.put("sversion", SdkPrefs.getSdkNodeVersion(context).replace("android_", ""));
        params.put("os", "android");
        params.put("sign", computeSign(params, SdkPrefs.getAppKey(context)));

        // 角色参数加密
        JSONObject roleObj = new JSONObject();
        try {
            roleObj.put("role_id", SdkPrefs.getRoleId(context));
            roleObj.put("role_name", SdkPrefs.getRoleName(context));
            roleObj.put("server_id", SdkPrefs.getServerId(context));
            roleObj.put("server_name", SdkPrefs.getServerName(context));
            String roleInfo = CryptoUtils.encrypt(roleObj.toString(), SdkPrefs.getAppKey(context));
            params.put("role_info", roleInfo);
        } catch (JSONException e) {
            // If building the JSON fails, role_info is left out and the URL is still returned with
            // the signed fields.
            e.printStackTrace();
        }
        return buildEncodedUrl(baseUrl, params);
    }

    /**
     * Adds app version, device model and brand, OS release and network type to the signed fields,
     * and reads the token from SdkPrefs instead of AccountCache.
     */
    public static String buildSignedUrlWithAppInfo(Context context, String baseUrl) {
        HashMap<String, String> params = new HashMap<>();
        // 添加公共参数
        params.put("tm", System.currentTimeMillis() / 1000 + "");
        params.put("app_id", SdkPrefs.getAppId(context));
        params.put("cch_id", SdkPrefs.getChannelId(context));
        params.put("md_id", SdkPrefs.getMdId(context));
        params.put("device_id", DeviceIdManager.getInstance().getDeviceId(context));
        params.put("access_token", SdkPrefs.getToken(context));
        params.put("role_id", SdkPrefs.getRoleId(context));
        params.put("role_name", SdkPrefs.getRoleName(context));
        params.put("role_level", SdkPrefs.getRoleLevel(context));
        params.put("sid", SdkPrefs.getServerId(context));
        params.put("sname", SdkPrefs.getServerName(context));
        params.put("sversion", SdkPrefs.getSdkNodeVersion(context).replace("android_", ""));
        params.put("os", "android");
        params.put("app_ver", AppUtils.getAppVersionName(context));
        params.put("device_model", DeviceUtils.getModel());
        params.put("device_brand", DeviceUtils.getManufacturer());
        params.put("os_ver", Build.VERSION.RELEASE);
        params.put("net", AppUtils2.getNetworkType(context));
        params.put("sign", computeSign(params, SdkPrefs.getAppKey(context)));
        // openid is put after sign, so it is sent in the URL but not part of the signed string.
        params.put("openid",AccountCache.openId);
        return buildEncodedUrl(baseUrl, params);
    }

    /**
     * Builds an unsigned URL with no tm or sign; an empty id is dropped from the query, and the
     * version code is sent as its decimal text.
     */
    public static String buildSignedUrlWithId(Context context, String baseUrl, String id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("app_id", SdkPrefs.getAppId(context));
        params.put("cch_id", SdkPrefs.getChannelId(context));
        params.put("md_id", SdkPrefs.getMdId(context));
        params.put("device_id", DeviceIdManager.getInstance().getDeviceId(context));
        params.put("sdk_ver", SdkPrefs.getSdkVersion(context));
        params.put("app_ver", AppUtils.getAppVersionName(context));
        params.put("app_vercode", AppUtils.getAppVersionCode(context) + "");
        return buildEncodedUrl(baseUrl, params);
    }
}
