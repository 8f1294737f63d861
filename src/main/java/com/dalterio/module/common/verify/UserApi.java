package com.dalterio.module.common.verify;

import android.content.Context;
import android.os.Build;

import com.dalterio.framework.device.DeviceIdManager;
import com.dalterio.framework.http.HttpHelper;
import com.dalterio.framework.http.JsonHttpCallback;
import com.dalterio.framework.http.RequestParams;
import com.dalterio.framework.pref.ApiUrls;
import com.dalterio.framework.pref.SdkPrefs;
import com.dalterio.framework.utils.AppUtils2;

import java.util.HashMap;

/**
 * 设备上报：登录类请求前先上报设备信息，换取一次性的 token
 */
public class UserApi {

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
}
