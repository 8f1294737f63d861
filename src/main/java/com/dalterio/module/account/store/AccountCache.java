package com.dalterio.module.account.store;

/**
 * 当前登录会话的内存缓存
 */
public class AccountCache {

    public static String accessToken;

    public static String openId;
}
