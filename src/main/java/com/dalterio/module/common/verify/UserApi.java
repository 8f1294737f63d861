package com.dalterio.module.common.verify;

import android.content.Context;
import android.os.Build;

import com.dalterio.framework.device.DeviceIdManager;
import com.dalterio.framework.http.HttpHelper;
import com.dalterio.framework.http.JsonHttpCallback;
import com.dalterio.framework.http.RequestParams;
import com.dalterio.framework.pref.ApiUrls;
import com.dalterio.framework.pref.SdkPrefs;
import com.dalterio.framework.utils.CryptoUtils;
import com.dalterio.framework.utils.AppUtils2;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户相关接口
 */
public class UserApi {

    /**
     * 查询本设备是否已激活内测资格，data 为加密的 {"active":"0|1"}
     *
     * @param appId 游戏 app_id
     */
    public static void checkActive(Context context, String appId, JsonHttpCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("app_id", appId);
        params.put("access_token", SdkPrefs.getToken(context));
        params.put("device_id", DeviceIdManager.getInstance().getDeviceId(context));
        params = RequestParams.addCommonParams(context, params);
        HttpHelper.get2(ApiUrls.activeCheckUrl, params, callback);
    }

    /**
     * 提交内测资格码，data 为加密的 {"active":"1"}
     *
     * @param appId 游戏 app_id
     * @param code  内测资格码
     */
    public static void submitActiveCode(Context context, String appId, String code, JsonHttpCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("app_id", appId);
        params.put("active_code", code);
        params.put("access_token", SdkPrefs.getToken(context));
        params.put("device_id", DeviceIdManager.getInstance().getDeviceId(context));
        params = RequestParams.addCommonParams(context, params);
        HttpHelper.post2(ApiUrls.activeDoUrl, params, callback);
    }

    /**
     * 上报设备信息，成功时 data 为 {"token": 一次性凭证}
     */
    public static void reportDeviceInfo(Context context, JsonHttpCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("device_id", DeviceIdManager.getInstance().getDeviceId(context));
        params.put("os", "1");
        params.put("os_ver", Build.VERSION.RELEASE);
        params.put("brand", Build.BRAND);
        params.put("model", Build.MODEL);
        params.put("net", AppUtils2.getNetworkType(context));
        params.put("sdk_ver", SdkPrefs.getSdkVersion(context));

        RequestParams.addBaseParamsWithNonce(context, params);
        HttpHelper.post2(ApiUrls.reportUrl, params, callback);
    }

    /**
     * 实名认证（手机模式）发送验证码前，校验姓名、身份证号与手机号
     */
    public static void bindMobile(Context context, String accessToken, String name, String idNumber, String mobile, JsonHttpCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", accessToken);
        params.put("u_info", realNameInfo(context, name, idNumber, mobile));
        RequestParams.addCommonParams(context, params);
        HttpHelper.post2(ApiUrls.bindVerifyUrl, params, callback);
    }

    /**
     * 提交实名认证；verifyType 为 "2" 时同时提交手机号与验证码
     */
    public static void verifyRealName(Context context, String accessToken, String name, String idNumber, String verifyType, String mobile, String vcode, JsonHttpCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", accessToken);
        params.put("u_info", realNameInfo(context, name, idNumber, null));
        params.put("verify_type", verifyType);
        if ("2".equals(verifyType)) {
            params.put("mobile", mobile);
            params.put("vcode", vcode);
        }
        RequestParams.addCommonParams(context, params);
        HttpHelper.post2(ApiUrls.bindIdUrl, params, callback);
    }

    private static String realNameInfo(Context context, String name, String idNumber, String mobile) {
        JSONObject object = new JSONObject();
        try {
            object.put("real_name", name);
            object.put("id_number", idNumber);
            if (mobile != null) {
                object.put("mobile", mobile);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return CryptoUtils.encrypt(object.toString(), SdkPrefs.getAppKey(context));
    }
}
