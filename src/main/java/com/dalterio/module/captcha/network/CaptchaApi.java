/*
 * Wraps the three HTTP calls of the slide captcha: requesting a token, fetching the background and
 * cover image URLs for that token, and submitting the slider result. Each call builds a parameter
 * map from stored SDK settings and the device id, signs it with signParams using the app key, and
 * posts it through HttpHelper.post2. It then turns the JSON reply into a Bundle for the
 * CaptchaCallback. Network errors become onFailure, and a reply missing an expected field is
 * reported as code 400. The verify call packs the device and slide fields into a base64-encoded
 * SlideCaptcha protobuf sent in one data parameter.
 */
package com.dalterio.module.captcha.network;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.dalterio.framework.device.DeviceIdManager;
import com.dalterio.framework.http.HttpHelper;
import com.dalterio.framework.http.HttpResult;
import com.dalterio.framework.http.JsonHttpCallback;
import com.dalterio.framework.pref.ApiUrls;
import com.dalterio.framework.pref.SdkPrefs;
import com.dalterio.module.captcha2.CaptchaCallback;
import com.dalterio.module.captcha.SlideCaptchaProto.ActionType;
import com.dalterio.module.captcha.SlideCaptchaProto.OsType;
import com.dalterio.module.captcha.SlideCaptchaProto.SlideCaptcha;
import com.dalterio.open.common.EncodeUtils;
import com.dalterio.open.common.EncryptUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class CaptchaApi {
    private static final String VERSION = "1.0";

    public static void requestCaptchaToken(Context context, String action, final CaptchaCallback callback) {
        final HashMap<String, String> params = new HashMap<>();

        // The millisecond timestamp is part of the signed string, so the sign varies with the time
        // of the request.
        params.put("tm", System.currentTimeMillis() + "");
        params.put("app_id", SdkPrefs.getAppId(context));
        params.put("cch_id", SdkPrefs.getChannelId(context));
        params.put("md_id", SdkPrefs.getMdId(context));
        params.put("device_id", DeviceIdManager.getInstance().getDeviceId(context));
        params.put("sdk_ver", SdkPrefs.getSdkVersion(context));
        params.put("action", action);
        params.put("os", "1");

        // signParams trims the values and adds a sign entry to this same map before it is posted.
        HttpHelper.post2(ApiUrls.captchaTokenUrl, signParams(params, SdkPrefs.getAppKey(context)), new JsonHttpCallback() {
            @Override
            public void onSuccess(HttpResult data) {
                Bundle bundle = new Bundle();
                try {
                    // getInt and getString throw JSONException when a field is missing, so one
                    // absent field fails the whole reply with code 400 and onSuccess is not
                    // called.
                    JSONObject jsonObject = new JSONObject(data.data);
                    bundle.putInt("vcaptcha", jsonObject.getInt("vcaptcha"));
                    bundle.putString("capt_token", jsonObject.getString("capt_token"));
                    bundle.putInt("capt_type", jsonObject.getInt("capt_type"));
                } catch (JSONException e) {
                    callback.onFailure(400, "Parse data error");
                    return;
                }

                callback.onSuccess(bundle);
            }

            @Override
            public void onError(int code, String message) {
                callback.onFailure(code, message);
            }
        });
    }

    public static void initCaptcha(Context context, String action, final String token, final CaptchaCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("tm", System.currentTimeMillis() + "");
        params.put("app_id", SdkPrefs.getAppId(context));
        params.put("cch_id", SdkPrefs.getChannelId(context));
        params.put("md_id", SdkPrefs.getMdId(context));
        params.put("device_id", DeviceIdManager.getInstance().getDeviceId(context));
        params.put("capt_ver", VERSION);
        // The token from requestCaptchaToken ties these images to that captcha, and capt_type is
        // always sent as 1.
        params.put("capt_token", token);
        params.put("sdk_ver", SdkPrefs.getSdkVersion(context));
        params.put("os", "1");
        params.put("capt_type", "1");
        params.put("action", action);

        HttpHelper.post2(ApiUrls.captchaInitUrl, signParams(params, SdkPrefs.getAppKey(context)), new JsonHttpCallback() {
            @Override
            public void onSuccess(HttpResult data) {
                Bundle bundle = new Bundle();
                try {
                    // The image URLs sit inside a nested slide_wrap object.
                    JSONObject jsonObject = new JSONObject(data.data).getJSONObject("slide_wrap");
                    bundle.putString("bg_img", jsonObject.getString("bg_img"));
                    bundle.putString("cover_img", jsonObject.getString("cover_img"));
                } catch (JSONException e) {
                    callback.onFailure(400, "Parse data error");
                    return;
                }
                // The Bundle echoes the request token and a fixed type of 1 rather than values
                // from the reply.
                bundle.putString("capt_token", token);
                bundle.putInt("capt_type", 1);

                callback.onSuccess(bundle);
            }

            @Override
            public void onError(int code, String message) {
                callback.onFailure(code, message);
            }
        });
    }

    public static void verifyCaptcha(Context context, String action, final String token, float position, float bgWidth, final CaptchaCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        // Device, SDK version, width, position and token go into a SlideCaptcha protobuf instead
        // of the parameter map. Unrecognised action strings become ACTION_UNKNOWN.
        SlideCaptcha slideCaptcha = SlideCaptcha.newBuilder().setOs(OsType.ANDROID).setAction(parseAction(action))
                .setDeviceId(DeviceIdManager.getInstance().getDeviceId(context)).setSdkVer(SdkPrefs.getSdkVersion(context))
                .setBgWidth(bgWidth).setRunEnv(position).setCaptToken(token).build();

        Log.e("XXXXX", "" + slideCaptcha.getAction());
        params.put("tm", System.currentTimeMillis() + "");
        params.put("cch_id", SdkPrefs.getChannelId(context));
        params.put("app_id", SdkPrefs.getAppId(context));
        params.put("md_id", SdkPrefs.getMdId(context));
        params.put("capt_type", String.valueOf(1));
        params.put("capt_ver", VERSION);
        // The serialized message is base64 encoded and sent as one data field, so it is signed
        // like any other string value.
        params.put("data", EncodeUtils.base64Encode2String(slideCaptcha.toByteArray()));

        HttpHelper.post2(ApiUrls.captchaCheckUrl, signParams(params, SdkPrefs.getAppKey(context)), new JsonHttpCallback() {
            @Override
            public void onSuccess(HttpResult data) {
                // Any reply that reaches onSuccess counts as passed. The body is not parsed, and
                // the Bundle only echoes the token.
                Bundle bundle = new Bundle();
                bundle.putString("capt_token", token);

                callback.onSuccess(bundle);
            }

            @Override
            public void onError(int code, String message) {
                callback.onFailure(code, message);
            }
        });
    }

    /**
     * 计算签名params
     */
    private static HashMap<String, String> signParams(HashMap<String, String> params, String apiKey) {
        // A null map yields null and no sign.
        if (params == null) {
            return null;
        } else {
            // Values are trimmed in place before signing, so the posted values match the signed
            // ones. Null and empty values are left as they are.
            for (HashMap.Entry<String, String> entry : params.entrySet()) {
                if (!TextUtils.isEmpty(entry.getValue())) {
                    entry.setValue(entry.getValue().trim());
                }
            }

            /**
             * 字段进行排序
             */
            Set<String> keysSet = params.keySet();
            // Keys are copied to an array and sorted by String natural order, which compares
            // UTF-16 code units, so app_id comes before tm. The sign key is not in the map yet.
            String[] keys = new String[keysSet.size()];
            int i = 0;
            for (Iterator<String> it = keysSet.iterator(); it.hasNext(); ) {
                keys[i] = it.next();
                i++;
            }
            Arrays.sort(keys);

            /**
             * 字段按照自定排序规则组合字符串
             */
            StringBuilder psb = new StringBuilder();
            for (String key : keys) {
                String value = params.get(key);
                // 过滤空字段值
                if (!TextUtils.isEmpty(value)) {
                    // Empty or null values are left out of the string but stay in the map and are
                    // still posted. For {tm=5, app_id=a, md_id=""} this builds app_id=a&tm=5&.
                    psb.append(key).append("=").append(value).append("&");
                }
            }

            // The app key is appended after the trailing ampersand, giving app_id=a&tm=5&KEY in
            // the example, and that whole string is MD5 hashed.
            psb.append(apiKey);
            String md5Psb = EncryptUtils.encryptMD5ToString(psb.toString());

            // The hash is stored lowercase under sign. Because it is added after hashing, sign
            // never takes part in its own value.
            params.put("sign", md5Psb.toLowerCase());
            return params;
        }
    }


    /**
     * Maps the action strings to the protobuf ActionType. The comparisons put the literal first,
     * so a null action falls through to ACTION_UNKNOWN like any other unmatched string.
     */
    private static ActionType parseAction(String action) {
        ActionType actionType;

        if ("reg_visitor".equals(action)) {
            actionType = ActionType.REG_VISITOR;
        } else if ("reg_account".equals(action)) {
            actionType = ActionType.REG_ACCOUNT;
        } else if ("reg_mobile".equals(action)) {
            actionType = ActionType.REG_MOBILE;
        } else if ("sms_reg".equals(action)) {
            actionType = ActionType.SMS_REG;
        } else if ("sms_find_pwd".equals(action)) {
            actionType = ActionType.SMS_FIND_PWD;
        } else if ("sms_bind".equals(action)) {
            actionType = ActionType.SMS_BIND;
        } else if ("sms_change_bind".equals(action)) {
            actionType = ActionType.SMS_CHANGE_BIND;
        } else if ("sms_up_pwd".equals(action)) {
            actionType = ActionType.SMS_UPDATE_PWD;
        } else if ("sms_confirm".equals(action)) {
            actionType = ActionType.SMS_CONFIRM;
        } else if ("sms_unbind".equals(action)) {
            actionType = ActionType.SMS_UNBIND;
        } else if ("sms_verify".equals(action)) {
            actionType = ActionType.SMS_VERIFY;
        } else if ("sms_login".equals(action)) {
            actionType = ActionType.SMS_LOGIN;
        } else {
            actionType = ActionType.ACTION_UNKNOWN;
        }

        return actionType;
    }
}
