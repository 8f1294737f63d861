package com.dalterio.msdk.platform.api;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.dalterio.framework.callback.RSCLoginCallback;
import com.dalterio.framework.callback.RSHttpCallback;
import com.dalterio.framework.callback.RSResultCallback;
import com.dalterio.framework.log.LogUtil2;
import com.dalterio.framework.utils.AppUtils2;
import com.dalterio.msdk.SJoyMsdkCallback;
import com.dalterio.msdk.adapter.MsdkRouter;
import com.dalterio.msdk.init.LoginResponseHandler;
import com.dalterio.msdk.interfaces.MsdkMInterface;
import com.dalterio.msdk.model.MacBean;
import com.dalterio.msdk.request.GameRequests;

import java.util.HashMap;

/**
 * 渠道平台基类：渠道子类覆盖需要的 mXxx 方法，默认实现为空
 */
public class PlatformCore extends MsdkRouter implements MsdkMInterface {

    private static final String TAG = "PlatformCore";

    public void setPlatformConfig(MacBean config) {
        mConfig = config;
    }

    public MacBean getPlatformConfig() {
        return mConfig;
    }

    public SJoyMsdkCallback getPlatformCallBack() {
        return mCallBack;
    }

    public void setPlatformPayData(String payData) {
        payDataExtra = payData;
    }

    public String getPlatformPayData() {
        return payDataExtra;
    }

    public void sendLog(String msg) {
        LogUtil2.infoTagged(TAG, msg);
    }

    /**
     * 渠道登录结果提交到SDK服务器
     */
    public void loginToServer(HashMap<String, String> cchLoginData, final RSCLoginCallback callback) {
        GameRequests.login(mContext, AppUtils2.toJson(cchLoginData), new RSHttpCallback() {
            @Override
            public void onSuccess(String data) {
                LoginResponseHandler.handleLoginResponse(mContext, data, callback);
            }

            @Override
            public void onFail(int code, String msg) {
                callback.onFail(msg);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void mCallExtendsAPI(Bundle bundle) {
    }

    @Override
    public void mInit(Context context) {
        mCallBack.onInitSuccess();
    }

    @Override
    public void mUserLogin(Context context) {
    }

    @Override
    public void mRoleCreate(HashMap<String, String> roleInfo) {
    }

    @Override
    public void mRoleEnterGame(HashMap<String, String> roleInfo) {
    }

    @Override
    public void mRoleUpgrade(HashMap<String, String> roleInfo) {
    }

    @Override
    public void mRoleUpdate(HashMap<String, String> roleInfo) {
    }

    @Override
    public void mUserPay(Context context, HashMap<String, String> payInfo) {
    }

    @Override
    public void mUserSwitch(Context context) {
    }

    @Override
    public void mExitGame(Context context) {
    }

    @Override
    public void mSubmitExtendsInfo(String type, HashMap<String, String> exData) {
    }

    @Override
    public void mOnActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void mOnNewIntent(Intent intent) {
    }

    @Override
    public void mOnPause() {
    }

    @Override
    public void mOnResume() {
    }

    @Override
    public void mOnStop() {
    }

    @Override
    public void mOnDestroy() {
    }

    @Override
    public void mOnRestart() {
    }

    @Override
    public void mOnStart() {
    }

    @Override
    public void mOnConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void mOnWindowFocusChanged(boolean hasFocus) {
    }

    public void mShowCertificationPage(RSResultCallback callback, boolean force) {
    }

    public void mGetCertificationInfo(RSResultCallback callback) {
    }

    public boolean mIsSupportCertification() {
        return false;
    }

    public boolean mIsSupportCertificationPage() {
        return false;
    }

    public boolean mIsSupportCertificationInfo() {
        return false;
    }

    public void mShowPlatformCertificationPage(RSResultCallback callback) {
    }

    public void mGetPlatformCertificationInfo(RSResultCallback callback) {
    }
}
