package com.dalterio.module.vip;

import android.content.Context;

import com.dalterio.framework.log.LogUtil2;

/**
 * VIP 客服授权（角色进入游戏后，官方渠道调用）。
 * 该服务的地址与协议不在本工程中：这里只是占位，记录调用；VIP 客服聊天在客服网页里进行（见 VipSocketManager）。
 */
public class VipApi {

    private static volatile VipApi instance;

    private VipApi() {
    }

    public static VipApi getInstance() {
        if (instance == null) {
            synchronized (VipApi.class) {
                if (instance == null) {
                    instance = new VipApi();
                }
            }
        }
        return instance;
    }

    public void authorize(Context context) {
        LogUtil2.info("vip authorize --> " + context.getPackageName());
    }
}
