package com.dalterio.module.common.verify;

import android.content.Context;

import com.dalterio.framework.device.DeviceIdManager;
import com.dalterio.framework.http.HttpHelper;
import com.dalterio.framework.http.JsonHttpCallback;
import com.dalterio.framework.http.RequestParams;
import com.dalterio.framework.pref.ApiUrls;
import com.dalterio.framework.pref.SdkPrefs;

import java.util.HashMap;

/**
 * 用户相关接口
 */
public class UserApi {

    /**
     * 查询本设备是否已激活内测资格，data 为加密的 {"active":"0|1","website":官网,"qq":QQ群key}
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
}
