package com.dalterio.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.dalterio.framework.callback.RSActionCallback;
import com.dalterio.framework.callback.RSResultCallback;
import com.dalterio.framework.callback.RSServiceIssueCallback;
import com.dalterio.framework.device.DeviceIdManager;
import com.dalterio.framework.http.HttpHelper;
import com.dalterio.framework.http.HttpResult;
import com.dalterio.framework.http.JsonHttpCallback;
import com.dalterio.framework.http.RequestParams;
import com.dalterio.framework.pref.ApiUrls;
import com.dalterio.framework.pref.SdkPrefs;
import com.dalterio.module.analytics.TrackManager;
import com.dalterio.module.account.FloatWindowManager;
import com.dalterio.module.exit.ExitManager;
import com.dalterio.module.login.LoginManager;
import com.dalterio.module.pay.PayManager;
import com.dalterio.sdk.model.OrderInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 自有账号体系（自建流程）：初始化、登录、切换、支付、退出，登录后显示悬浮球
 */
public class SdkCore {

    private static SdkCore instance;

    private Activity activity;
    private FloatWindowManager floatWindowManager;
    private RSServiceIssueCallback issueCallback;

    public static synchronized SdkCore getInstance() {
        if (instance == null) {
            instance = new SdkCore();
        }
        return instance;
    }

    public void init(Context context, String appKey, RSResultCallback callback) {
        activity = (Activity) context;
        callback.onSuccess(new Bundle());
    }

    public void setLogoutCallback(RSResultCallback callback) {
        LoginManager.getInstance().setLogoutCallback(callback);
    }

    public void login(Context context, RSActionCallback callback) {
        activity = (Activity) context;
        LoginManager.getInstance().login(activity, withFloatBall(callback));
    }

    public void switchAccount(Context context, RSActionCallback callback) {
        activity = (Activity) context;
        LoginManager.getInstance().switchAccountLogin(activity, withFloatBall(callback));
    }

    /**
     * 在SDK服务器下单（sjOrderUrl），再打开收银台（payHomeUrl）；订单未支付时回调取消/失败
     */
    public void pay(final Context context, OrderInfo orderInfo, final RSActionCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("order_money", orderInfo.getMoney());
        params.put("app_order_no", orderInfo.getOrderNo());
        params.put("app_subject", orderInfo.getOrderName());
        params.put("app_ext", orderInfo.getOrderExt());
        params.put("role_id", orderInfo.getRoleId());
        params.put("role_name", orderInfo.getRoleName());
        params.put("role_level", orderInfo.getRoleLevel());
        params.put("sid", orderInfo.getServerId());
        params.put("sname", orderInfo.getServerName());
        params.put("access_token", SdkPrefs.getToken(context));
        params.put("sdk_ver", SdkPrefs.getSdkVersion(context));
        params.put("os", "android");
        params.put("device_id", DeviceIdManager.getInstance().getDeviceId(context));
        HttpHelper.post2(ApiUrls.sjOrderUrl, RequestParams.addCommonParams(context, params), new JsonHttpCallback() {
            @Override
            public void onSuccess(HttpResult result) {
                try {
                    String tradeData = new JSONObject(result.data).getString("trade_data");
                    PayManager.startPay((Activity) context, ApiUrls.payHomeUrl, tradeData, callback);
                } catch (JSONException e) {
                    TrackManager.trackResponseFormatError(context, ApiUrls.sjOrderUrl);
                    callback.onFailed(e.getMessage());
                }
            }

            @Override
            public void onError(int code, String message) {
                callback.onFailed(message);
            }
        });
    }

    public void exitGame(Context context, RSActionCallback callback) {
        new ExitManager(context).showExit(callback);
    }

    /** 登录成功后显示悬浮球，再回调游戏 */
    private RSActionCallback withFloatBall(final RSActionCallback callback) {
        return new RSActionCallback() {
            @Override
            public void onSuccess(Bundle result) {
                onLoginComplete();
                callback.onSuccess(result);
            }

            @Override
            public void onFailed(String errMsg) {
                callback.onFailed(errMsg);
            }

            @Override
            public void onCancel(String errMsg) {
                callback.onCancel(errMsg);
            }
        };
    }

    public void onLoginComplete() {
        getSdkParam().showBall();
    }

    public void onLogoutComplete() {
        if (floatWindowManager != null) {
            floatWindowManager.hideBall();
        }
    }

    /** The float ball of the own flow; null on a channel's flow, where the SDK was not started (no ball). */
    public FloatWindowManager getSdkParam() {
        if (floatWindowManager == null && activity != null) {
            floatWindowManager = new FloatWindowManager(activity);
        }
        return floatWindowManager;
    }

    public FloatWindowManager getFloatWindowManager() {
        return getSdkParam();
    }

    public void showPhoneRegister() {
        getSdkParam().bindPhone();
    }

    public void showVerify() {
        getSdkParam().bindId();
    }

    public void showVisitor() {
        getSdkParam().bindVisitorPhone();
    }

    public void setServiceIssueCallback(RSServiceIssueCallback callback) {
        issueCallback = callback;
    }

    public RSServiceIssueCallback getIssueCallback() {
        return issueCallback;
    }

    public RSServiceIssueCallback getIssueListener() {
        return issueCallback;
    }

    public void onResume() {
        if (floatWindowManager != null) {
            floatWindowManager.onResume();
        }
    }

    public void onPause() {
        if (floatWindowManager != null) {
            floatWindowManager.onPause();
        }
    }

    public void onDestroy() {
        if (floatWindowManager != null) {
            floatWindowManager.destroy();
            floatWindowManager = null;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (floatWindowManager != null) {
            floatWindowManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (floatWindowManager != null) {
            floatWindowManager.onConfigurationChanged();
        }
    }
}
