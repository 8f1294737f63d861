package com.dalterio.framework.webview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.dalterio.framework.log.LogUtil2;
import com.dalterio.framework.pref.SdkPrefs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS桥基类：页面可读取SDK参数；只有允许的域名（SdkWebViewHolder 在每次页面开始加载时设置开关）才能读到
 */
public class SdkWebBridge {

    private static final String TAG = "SdkWebBridge";

    protected Context mContext;
    protected Handler mHandler;
    private volatile boolean sdkInterfaceSwitch;

    public SdkWebBridge(Context context) {
        mContext = context;
        mHandler = new Handler(Looper.getMainLooper());
    }

    public void setSdkInterfaceSwitch(boolean open) {
        sdkInterfaceSwitch = open;
    }

    public void printLog(String msg) {
        LogUtil2.infoTagged(TAG, msg);
    }

    @JavascriptInterface
    public String getSDKAppID() {
        return sdkInterfaceSwitch ? SdkPrefs.getAppId(mContext) : "";
    }

    @JavascriptInterface
    public String getSDKCCHID() {
        return sdkInterfaceSwitch ? SdkPrefs.getChannelId(mContext) : "";
    }

    @JavascriptInterface
    public String getSDKMDID() {
        return sdkInterfaceSwitch ? SdkPrefs.getMdId(mContext) : "";
    }

    @JavascriptInterface
    public String getSDKAccessToken() {
        return sdkInterfaceSwitch ? SdkPrefs.getToken(mContext) : "";
    }

    /**
     * 当前用户 {"uid":..,"uname":..}
     */
    @JavascriptInterface
    public String getUInfo() {
        if (!sdkInterfaceSwitch) {
            return "";
        }
        try {
            return new JSONObject()
                    .put("uid", SdkPrefs.getUserId(mContext))
                    .put("uname", SdkPrefs.getUsername(mContext))
                    .toString();
        } catch (JSONException e) {
            return "";
        }
    }
}
