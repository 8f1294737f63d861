package com.dalterio.msdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalterio.framework.callback.RSCertificationCallback;
import com.dalterio.framework.callback.RSResultCallback;
import com.dalterio.framework.callback.RSServiceIssueCallback;
import com.dalterio.framework.device.DeviceIdManager;
import com.dalterio.framework.utils.AppUtils2;
import com.dalterio.module.googletranslate.GoogleTranslateListener;
import com.dalterio.msdk.adapter.MsdkManager;
import com.dalterio.msdk.model.MAppConfig;
import com.dalterio.msdk.model.MacConfig;
import com.dalterio.msdk.model.bean.AppBean;
import com.dalterio.msdk.platform.SJoyPlatform;
import com.dalterio.msdk.platform.YsdkGameLifeCycleLike;
import com.dalterio.msdk.platform.api.PlatformCore;
import com.dalterio.msdk.platform.ysdk.ScreenCaptureDrawable;

import java.util.HashMap;

/**
 * SDK对游戏的入口：游戏通过 SJoyMSDK.getInstance() 调用，转交给 MsdkManager
 */
public class SJoyMSDK {

    /** sjoys_com.ini 中 platform=YSDK 时使用腾讯YSDK渠道 */
    private static final String PLATFORM_YSDK = "YSDK";

    private static SJoyMSDK instance;
    private static PlatformCore platform;

    private MsdkManager manager = new MsdkManager();
    private boolean platformChosen;
    private AppBean appConfig;

    public static synchronized SJoyMSDK getInstance() {
        if (instance == null) {
            instance = new SJoyMSDK();
        }
        return instance;
    }

    /**
     * 当前渠道平台，按 sjoys_com.ini 的 platform 选择，默认 SJoyPlatform
     */
    public static synchronized PlatformCore getPlatform() {
        if (platform == null) {
            String name = platformName(MsdkManager.appContext);
            Object core = TextUtils.isEmpty(name) ? null : AppUtils2.newInstance("com.dalterio.msdk.platform." + name);
            platform = core instanceof PlatformCore ? (PlatformCore) core : new SJoyPlatform();
            platform.setPlatform(platform);
        }
        return platform;
    }

    private static String platformName(Context context) {
        return MacConfig.initConfig(context).getPlatform();
    }

    public AppBean getAppConfig(Context context) {
        if (appConfig == null) {
            appConfig = MAppConfig.initConfig(context);
        }
        return appConfig;
    }

    public String getSdkDev(Context context) {
        return DeviceIdManager.getInstance().getDeviceId(context);
    }

    public String getSdkIMEI(Context context) {
        return DeviceIdManager.getInstance().getImei(context);
    }

    public void doInit(Context context, String gameId, SJoyMsdkCallback callback) {
        if (!platformChosen) {
            platformChosen = true;
            if (PLATFORM_YSDK.equals(platformName(context))) {
                manager = new MsdkManager(new YsdkGameLifeCycleLike());
            }
        }
        manager.doInit(context, gameId, callback);
    }

    public void userLogin(Context context) {
        manager.userLogin(context);
    }

    public void userSwitch(Context context) {
        manager.userSwitch(context);
    }

    public void userPay(Context context, HashMap<String, String> infos) {
        manager.userPay(context, infos);
    }

    public void roleCreate(HashMap<String, String> infos) {
        manager.roleCreate(infos);
    }

    public void roleEnterGame(HashMap<String, String> infos) {
        manager.roleEnterGame(infos);
    }

    public void roleUpgrade(HashMap<String, String> infos) {
        manager.roleUpgrade(infos);
    }

    public void roleUpdate(HashMap<String, String> infos) {
        manager.roleUpdate(infos);
    }

    public void submitExtendsInfo(String type, HashMap<String, String> infos) {
        manager.submitExtendsInfo(type, infos);
    }

    public void submitRoleTask(HashMap<String, String> infos) {
        manager.submitRoleTask(infos);
    }

    public void submitChatData(HashMap<String, String> infos) {
        manager.submitChatData(infos);
    }

    public void callExtendsAPI(Bundle bundle) {
        manager.callExtendsAPI(bundle);
    }

    public void openSdkCustomerService(Context context) {
        manager.openSdkCustomerService(context);
    }

    public void openSdkWebPage(Context context, String targetUrl, String type) {
        manager.openSdkWebPage(context, targetUrl, type);
    }

    public void googleTranslate2(String text, String from, String to, GoogleTranslateListener listener) {
        manager.googleTranslate2(text, from, to, listener);
    }

    public void googleDetectLanguage2(String text, GoogleTranslateListener listener) {
        manager.googleDetectLanguage2(text, listener);
    }

    public void googleCheckSupportLanguage2(String serverId, String roleId, GoogleTranslateListener listener) {
        manager.googleCheckSupportLanguage2(serverId, roleId, listener);
    }

    public void doExitGame(Context context) {
        manager.doExitGame(context);
    }

    public void setScreenCaptureDrawable(ScreenCaptureDrawable screenCaptureDrawable) {
        manager.setScreenCaptureDrawable(screenCaptureDrawable);
    }

    public void setServiceIssueCallback(RSServiceIssueCallback callback) {
        manager.setServiceIssueCallback(callback);
    }

    public String getOpenId() {
        return manager.getOpenId();
    }

    public void showCertificationPage(RSResultCallback callback) {
        manager.showCertificationPage(callback);
    }

    public void getCertificationInfo(RSResultCallback callback) {
        manager.getCertificationInfo(callback);
    }

    public boolean isSupportCertificationPage() {
        return manager.isSupportCertificationPage();
    }

    public boolean isSupportCertificationInfo() {
        return manager.isSupportCertificationInfo();
    }

    public void getVerifyUserInfo(RSCertificationCallback callback) {
        manager.getVerifyUserInfo(callback);
    }

    public void logoutRoleOnline() {
        manager.logoutRoleOnline();
    }

    public void onlineGameRole(Activity activity) {
        manager.onlineGameRole(activity);
    }

    public void onStart() {
        manager.onStart();
    }

    public void onRestart() {
        manager.onRestart();
    }

    public void onResume() {
        manager.onResume();
    }

    public void onPause() {
        manager.onPause();
    }

    public void onStop() {
        manager.onStop();
    }

    public void onDestroy() {
        manager.onDestroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        manager.onActivityResult(requestCode, resultCode, data);
    }

    public void onNewIntent(Intent intent) {
        manager.onNewIntent(intent);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        manager.onConfigurationChanged(newConfig);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        manager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        manager.onWindowFocusChanged(hasFocus);
    }
}
