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
 * 内测激活：登录返回 app_active 为 "1" 时向服务端确认本设备是否已激活，未激活则弹出资格码弹窗，
 * 激活成功（弹窗关闭）后继续登录流程
 */
public class ActiveFlow {

    public interface ActiveCallback {
        void onComplete();
    }

    public static void checkActive(final Context context, String appActive, final ActiveCallback callback) {
        if (!"1".equals(appActive)) {
            callback.onComplete();
            return;
        }
        final String appId = SdkPrefs.getAppId(context);
        UserApi.checkActive(context, appId, new JsonHttpCallback() {
            @Override
            public void onSuccess(HttpResult result) {
                String website = "";
                String qqKey = "";
                try {
                    JSONObject data = new JSONObject(CryptoUtils.decrypt(context, result.data));
                    if ("1".equals(data.optString("active"))) {
                        callback.onComplete();
                        return;
                    }
                    website = data.optString("website");
                    qqKey = data.optString("qq");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                showActivationDialog(context, appId, website, qqKey, callback);
            }

            @Override
            public void onError(int code, String message) {
                showActivationDialog(context, appId, "", "", callback);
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
