// Stand-in of Tencent YSDK: its public facade. Like YSDK's, every call hands on to the shell (YSDKInnerApi), which reaches the
// plugin modules (stand-ins under sdk.plugin.core.impl). Only the members the project calls.
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.YSDKInnerApi;

public final class YSDKApi {

    private YSDKApi() {
    }

    public static void onCreate(Activity activity) {
        YSDKInnerApi.onCreate(activity);
    }

    public static void init(boolean autoLogin) {
        YSDKInnerApi.init(autoLogin);
    }

    public static void setUserListener(UserListener listener) {
        YSDKInnerApi.setUserListener(listener);
    }

    public static void setBuglyListener(BuglyListener listener) {
        YSDKInnerApi.setBuglyListener(listener);
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
        YSDKInnerApi.setAntiAddictListener(listener);
    }

    /** The shell names it setRegisterWindowCloseListener. */
    public static void setAntiRegisterWindowCloseListener(AntiRegisterWindowCloseListener listener) {
        YSDKInnerApi.setRegisterWindowCloseListener(listener);
    }

    public static void setSensitivePermissionSwitchStatus(boolean disable) {
        YSDKInnerApi.setSensitivePermissionSwitchStatus(disable);
    }

    public static boolean setAntiAddictGameStart() {
        return YSDKInnerApi.setAntiAddictGameStart();
    }

    public static boolean setAntiAddictGameEnd() {
        return YSDKInnerApi.setAntiAddictGameEnd();
    }

    public static void reportAntiAddictExecute(AntiAddictRet ret, long time) {
        YSDKInnerApi.reportAntiAddictExecute(ret, time);
    }

    public static void login(ePlatform platform) {
        YSDKInnerApi.login(platform);
    }

    public static void logout() {
        YSDKInnerApi.logout();
    }

    public static int getLoginRecord(UserLoginRet ret) {
        return YSDKInnerApi.getLoginRecord(ret);
    }

    public static boolean isPlatformInstalled(ePlatform platform) {
        return YSDKInnerApi.isPlatformInstalled(platform);
    }

    public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] resData, String ysdkExt,
                                PayListener listener) {
        YSDKInnerApi.recharge(zoneId, saveValue, isCanChange, resData, ysdkExt, listener);
    }

    public static void showDebugIcon(Activity activity) {
        YSDKInnerApi.showDebugIcon(activity);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        YSDKInnerApi.onActivityResult(requestCode, resultCode, data);
    }

    public static void setScreenCapturer(IScreenImageCapturer capturer) {
        YSDKInnerApi.setScreenCapturer(capturer);
    }
}
