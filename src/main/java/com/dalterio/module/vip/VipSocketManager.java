package com.dalterio.module.vip;

import android.content.Context;

import com.dalterio.framework.log.LogUtil2;
import com.dalterio.module.account.FloatWindowManager;

/**
 * VIP 客服会话：客服网页打开时 active，会话就绪时 ready；登出时断开。
 * VIP 客服的聊天在客服网页里进行，本工程只保存会话所在的悬浮窗和状态。
 */
public class VipSocketManager {

    public static boolean active;
    public static boolean ready;

    private static VipSocketManager instance;
    private FloatWindowManager platformSession;

    public static synchronized VipSocketManager getInstance() {
        if (instance == null) {
            instance = new VipSocketManager();
        }
        return instance;
    }

    public void setPlatformSession(FloatWindowManager session) {
        platformSession = session;
    }

    public void disconnect(Context context) {
        LogUtil2.info("vip disconnect --> " + context.getPackageName());
        active = false;
        ready = false;
        platformSession = null;
    }
}
