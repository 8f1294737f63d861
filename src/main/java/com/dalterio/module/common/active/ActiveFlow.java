package com.dalterio.module.common.active;

import android.app.Activity;
import android.content.Context;

import com.dalterio.framework.http.HttpResult;
import com.dalterio.framework.http.JsonHttpCallback;
import com.dalterio.framework.pref.SdkPrefs;
import com.dalterio.framework.utils.CryptoUtils;
import com.dalterio.framework.view.dialog.BounceEnter.BounceBottomEnter;
import com.dalterio.framework.view.dialog.ZoomExit.ZoomOutExit;
import com.dalterio.module.common.ActivationDialog;
import com.dalterio.module.common.verify.UserApi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 内测激活：登录返回的 app_active（加密）state 为 1 时向服务端确认本设备是否已激活，未激活则弹出资格码弹窗，
 * 激活成功（弹窗关闭）后继续登录流程
 */
public class ActiveFlow {

    public interface ActiveCallback {
        void onComplete();
    }

    public static void checkActive(final Context context, String appActive, final ActiveCallback callback) {
        JSONObject active;
        try {
            // 与 LoginInfo 相同：app_active 以 app key 加密
            active = new JSONObject(CryptoUtils.decrypt(context, appActive));
        } catch (JSONException e) {
            active = new JSONObject();
        }
        if (active.optInt("state") != 1) {
            callback.onComplete();
            return;
        }
        final String appId = SdkPrefs.getAppId(context);
        final String website = active.optString("url");
        final String qqKey = active.optString("a_qq_group_key");
        UserApi.checkActive(context, appId, new JsonHttpCallback() {
            @Override
            public void onSuccess(HttpResult result) {
                try {
                    JSONObject data = new JSONObject(CryptoUtils.decrypt(context, result.data));
                    if ("1".equals(data.optString("active"))) {
                        callback.onComplete();
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                showActivationDialog(context, appId, website, qqKey, callback);
            }

            @Override
            public void onError(int code, String message) {
                showActivationDialog(context, appId, website, qqKey, callback);
            }
        });
    }

    private static void showActivationDialog(Context context, String appId, String website, String qqKey, ActiveCallback callback) {
        new ActivationDialog((Activity) context, appId, website, qqKey, callback)
                .showAnim(new BounceBottomEnter())
                .dismissAnim(new ZoomOutExit())
                .dimEnabled(true)
                .show();
    }
}
