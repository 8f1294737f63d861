package com.dalterio.module.share;

import android.content.Intent;

import com.dalterio.framework.log.LogUtil2;

/**
 * 分享模块的生命周期入口（MsdkRouter.onResume、MsdkManager.onActivityResult 转来）。
 * 友盟分享自身的回调由调用方直接交给 UMShareAPI；本工程里没有发起分享的入口，这里只记录。
 */
public class RastarShareCore {

    private static volatile RastarShareCore instance;

    private RastarShareCore() {
    }

    public static RastarShareCore getInstance() {
        if (instance == null) {
            synchronized (RastarShareCore.class) {
                if (instance == null) {
                    instance = new RastarShareCore();
                }
            }
        }
        return instance;
    }

    public void onResume() {
        LogUtil2.info("share onResume");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil2.info("share onActivityResult requestCode --> " + requestCode + " resultCode --> " + resultCode);
    }
}
