package com.dalterio.module.account.store;

import com.dalterio.module.login.model.UserInfo;

import java.util.List;

/**
 * 当前登录会话的内存缓存
 */
public class AccountCache {

    /** 登录令牌 access_token **/
    public static String accessToken;

    /** 用户 openid（u_info.openid） **/
    public static String openId;

    /** 渠道下发的 openid，有值时优先于 openId **/
    public static String extOpenId;

    /** 用户 uid（u_info.uid） **/
    public static String userId;

    /** 用户名 u_info.uname **/
    public static String uname;

    /** 登录名（显示的账号） u_info.vname **/
    public static String vname;

    /** 登录返回的加密用户信息 u_info **/
    public static String uInfo;

    /** 注册类型 u_info.reg_type，"3" 为游客 **/
    public static String accountType;

    public static String regId;

    /** 绑定的手机号 u_info.bind_info.mobile **/
    public static String phoneNumber;

    /** 绑定的身份证 u_info.bind_info.id **/
    public static String phoneCode;

    /** 绑定信息原文 u_info.bind_info **/
    public static String bindInfo;

    /** 实名模式，"2" 需要手机号和验证码 **/
    public static String realNameMode;

    public static boolean visitorLogin;

    public static boolean rastarSource;

    public static boolean realNameFlag;

    public static boolean minorsFlag;

    public static boolean hasAge;

    public static boolean realNameVerified;

    public static boolean needRealName;

    public static boolean antiAddictionEnabled;

    public static boolean bindChecked;

    /** 非模拟器 **/
    public static boolean realDevice;

    public static boolean redPacketEnabled;

    public static boolean useNormalAccountIcon;

    public static boolean openWebPage;

    /** 本地账号列表 **/
    public static List<UserInfo> accounts;

    /**
     * 清除用户信息（不含令牌）
     */
    public static void reset() {
        openId = null;
        extOpenId = null;
        userId = null;
        uname = null;
        vname = null;
        uInfo = null;
        accountType = null;
        regId = null;
        phoneNumber = null;
        phoneCode = null;
        bindInfo = null;
        realNameMode = null;
        visitorLogin = false;
        rastarSource = false;
        realNameFlag = false;
        minorsFlag = false;
        hasAge = false;
        realNameVerified = false;
        needRealName = false;
        antiAddictionEnabled = false;
        bindChecked = false;
    }

    /**
     * 清除令牌
     */
    public static void clearTokens() {
        accessToken = null;
    }

    /**
     * 清除整个会话
     */
    public static void clear() {
        reset();
        clearTokens();
    }
}
