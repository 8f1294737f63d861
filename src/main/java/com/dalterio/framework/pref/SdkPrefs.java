package com.dalterio.framework.pref;

import android.content.Context;

/**
 * SDK本地存储（sjoy_pref），键名与 msdk.platform.Utils、trackcore SharedPrefs 的直接读取一致
 */
public class SdkPrefs {

    public static String getAppId(Context context) {
        return SpUtil.getString2(context, "app_id", "");
    }

    public static void setAppId(Context context, String value) {
        SpUtil.putString(context, "app_id", value);
    }

    public static String getAppKey(Context context) {
        return SpUtil.getString2(context, "app_key", "");
    }

    public static void setAppKey(Context context, String value) {
        SpUtil.putString(context, "app_key", value);
    }

    public static String getChannelId(Context context) {
        return SpUtil.getString2(context, "cch_id", "");
    }

    public static void setChannelId(Context context, String value) {
        SpUtil.putString(context, "cch_id", value);
    }

    public static String getMdId(Context context) {
        return SpUtil.getString2(context, "md_id", "");
    }

    public static void setMdId(Context context, String value) {
        SpUtil.putString(context, "md_id", value);
    }

    public static String getSdkVersion(Context context) {
        return SpUtil.getString2(context, "sdk_version", "");
    }

    public static void setSdkVersion(Context context, String value) {
        SpUtil.putString(context, "sdk_version", value);
    }

    public static String getSdkNodeVersion(Context context) {
        return SpUtil.getString2(context, "sdk_node_version", "");
    }

    public static void setSdkNodeVersion(Context context, String value) {
        SpUtil.putString(context, "sdk_node_version", value);
    }

    public static String getFloatWindowLocation(Context context) {
        return SpUtil.getString2(context, "float_window_location", "0");
    }

    public static void setFloatWindowLocation(Context context, String value) {
        SpUtil.putString(context, "float_window_location", value);
    }

    public static void setRequestPermissions(Context context, String value) {
        SpUtil.putString(context, "request_permissions", value);
    }

    public static String getOneKeyLogin(Context context) {
        return SpUtil.getString2(context, "one_key_login", "1");
    }

    public static void setOneKeyLogin(Context context, String value) {
        SpUtil.putString(context, "one_key_login", value);
    }

    public static String getAutoRegisterVisitor(Context context) {
        return SpUtil.getString2(context, "auto_register_visitor", "0");
    }

    public static void setAutoRegisterVisitor(Context context, String value) {
        SpUtil.putString(context, "auto_register_visitor", value);
    }

    public static String getUserId(Context context) {
        return SpUtil.getString2(context, "userid", "");
    }

    public static void setUserId(Context context, String value) {
        SpUtil.putString(context, "userid", value);
    }

    public static String getUsername(Context context) {
        return SpUtil.getString2(context, "username", "");
    }

    public static void setUsername(Context context, String value) {
        SpUtil.putString(context, "username", value);
    }

    public static void setUserVName(Context context, String value) {
        SpUtil.putString(context, "user_vname", value);
    }

    public static String getToken(Context context) {
        return SpUtil.getString2(context, "token", "");
    }

    public static void setToken(Context context, String value) {
        SpUtil.putString(context, "token", value);
    }

    public static void setPassword(Context context, String value) {
        SpUtil.putString(context, "password", value);
    }

    public static boolean isVisitor(Context context) {
        return SpUtil.getBoolean2(context, "is_visitor", false);
    }

    public static void setVisitor(Context context, boolean value) {
        SpUtil.putBoolean(context, "is_visitor", value);
    }

    public static boolean isFirstLogin(Context context) {
        return SpUtil.getBoolean2(context, "first_login", true);
    }

    public static void setFirstLogin(Context context, boolean value) {
        SpUtil.putBoolean(context, "first_login", value);
    }

    public static String getSdkLoginTimes(Context context) {
        return SpUtil.getString2(context, "sdk_login_times", "0");
    }

    public static void setSdkLoginTimes(Context context, String value) {
        SpUtil.putString(context, "sdk_login_times", value);
    }

    public static boolean isNewLogin(Context context) {
        return SpUtil.getBoolean2(context, "isNewLogin", false);
    }

    public static void setNewLogin(Context context, boolean value) {
        SpUtil.putBoolean(context, "isNewLogin", value);
    }

    public static boolean isFirstInit(Context context) {
        return SpUtil.getBoolean2(context, "first_init", true);
    }

    public static void setFirstInit(Context context, boolean value) {
        SpUtil.putBoolean(context, "first_init", value);
    }

    public static boolean isUserProtocol(Context context) {
        return SpUtil.getBoolean2(context, "user_protocol", false);
    }

    public static void setUserProtocol(Context context, boolean value) {
        SpUtil.putBoolean(context, "user_protocol", value);
    }

    public static String getRoleId(Context context) {
        return SpUtil.getString2(context, "role_id", "");
    }

    public static void setRoleId(Context context, String value) {
        SpUtil.putString(context, "role_id", value);
    }

    public static String getRoleName(Context context) {
        return SpUtil.getString2(context, "role_name", "");
    }

    public static void setRoleName(Context context, String value) {
        SpUtil.putString(context, "role_name", value);
    }

    public static String getRoleLevel(Context context) {
        return SpUtil.getString2(context, "role_level", "");
    }

    public static void setRoleLevel(Context context, String value) {
        SpUtil.putString(context, "role_level", value);
    }

    public static String getServerId(Context context) {
        return SpUtil.getString2(context, "server_id", "");
    }

    public static void setServerId(Context context, String value) {
        SpUtil.putString(context, "server_id", value);
    }

    public static String getServerName(Context context) {
        return SpUtil.getString2(context, "server_name", "");
    }

    public static void setServerName(Context context, String value) {
        SpUtil.putString(context, "server_name", value);
    }

    public static void setRealServerId(Context context, String value) {
        SpUtil.putString(context, "real_server_id", value);
    }

    public static void setRealServerName(Context context, String value) {
        SpUtil.putString(context, "real_server_name", value);
    }

    public static void setVip(Context context, String value) {
        SpUtil.putString(context, "vip", value);
    }

    public static void setPartyName(Context context, String value) {
        SpUtil.putString(context, "party_name", value);
    }

    public static void setExtra(Context context, String value) {
        SpUtil.putString(context, "extra", value);
    }

    public static void setBalance(Context context, String value) {
        SpUtil.putString(context, "balance", value);
    }

    public static void setCreateTime(Context context, String value) {
        SpUtil.putString(context, "create_time", value);
    }

    public static String getLastLoginAccount(Context context) {
        return SpUtil.getString2(context, "last_login_account", "");
    }

    public static void setLastLoginAccount(Context context, String value) {
        SpUtil.putString(context, "last_login_account", value);
    }

    public static String getLastLoginAccountInfo(Context context) {
        return SpUtil.getString2(context, "last_login_account_info", "");
    }

    public static void setLastLoginAccountInfo(Context context, String value) {
        SpUtil.putString(context, "last_login_account_info", value);
    }

    public static String getCommonlyUsedAccount(Context context) {
        return SpUtil.getString2(context, "commonly_used_account", "");
    }

    public static void setCommonlyUsedAccount(Context context, String value) {
        SpUtil.putString(context, "commonly_used_account", value);
    }

    public static String getSdkAccountData(Context context) {
        return SpUtil.getString2(context, "sdk_account_data", "");
    }

    public static void setSdkAccountData(Context context, String value) {
        SpUtil.putString(context, "sdk_account_data", value);
    }

    public static String getSdkVisitorData(Context context) {
        return SpUtil.getString2(context, "sdk_visitor_data", "");
    }

    public static void setSdkVisitorData(Context context, String value) {
        SpUtil.putString(context, "sdk_visitor_data", value);
    }

    public static String getDeviceEmulator(Context context) {
        return SpUtil.getString2(context, "device_emulator", "");
    }

    public static void setDeviceEmulator(Context context, String value) {
        SpUtil.putString(context, "device_emulator", value);
    }

    public static String getDeviceOaid(Context context) {
        return SpUtil.getString2(context, "device_oaid", "");
    }

    public static int getFwLastX(Context context) {
        return SpUtil.getInt2(context, "fw_last_x", 0);
    }

    public static void setFwLastX(Context context, int value) {
        SpUtil.putInt(context, "fw_last_x", value);
    }

    public static int getFwLastY(Context context) {
        return SpUtil.getInt2(context, "fw_last_y", 0);
    }

    public static void setFwLastY(Context context, int value) {
        SpUtil.putInt(context, "fw_last_y", value);
    }

    public static boolean isFloatBallSwitch(Context context) {
        return SpUtil.getBoolean2(context, "float_ball_switch", true);
    }

    public static void setFloatBallSwitch(Context context, boolean value) {
        SpUtil.putBoolean(context, "float_ball_switch", value);
    }

    public static boolean isFloatBallRecoverFromClose(Context context) {
        return SpUtil.getBoolean2(context, "float_ball_recover_from_close", false);
    }

    public static void setFloatBallRecoverFromClose(Context context, boolean value) {
        SpUtil.putBoolean(context, "float_ball_recover_from_close", value);
    }

    public static boolean isAutoLoginSupported(Context context) {
        return SpUtil.getBoolean2(context, "auto_login_supported", true);
    }

    public static void setAutoLoginSupported(Context context, boolean value) {
        SpUtil.putBoolean(context, "auto_login_supported", value);
    }

    public static boolean isProtocolAuthReg(Context context) {
        return SpUtil.getBoolean2(context, "protocol_auth_reg", false);
    }

    public static void setProtocolAuthReg(Context context, boolean value) {
        SpUtil.putBoolean(context, "protocol_auth_reg", value);
    }

    public static boolean isProtocolPhoneReg(Context context) {
        return SpUtil.getBoolean2(context, "protocol_phone_reg", false);
    }

    public static void setProtocolPhoneReg(Context context, boolean value) {
        SpUtil.putBoolean(context, "protocol_phone_reg", value);
    }

    public static boolean isProtocolRastarReg(Context context) {
        return SpUtil.getBoolean2(context, "protocol_rastar_reg", false);
    }

    public static void setProtocolRastarReg(Context context, boolean value) {
        SpUtil.putBoolean(context, "protocol_rastar_reg", value);
    }

    public static int getDetailAddressA(Context context) {
        return SpUtil.getInt2(context, "detail_address_a", 0);
    }

    public static void setDetailAddressA(Context context, int value) {
        SpUtil.putInt(context, "detail_address_a", value);
    }

    public static int getDetailAddressP(Context context) {
        return SpUtil.getInt2(context, "detail_address_p", 0);
    }

    public static void setDetailAddressP(Context context, int value) {
        SpUtil.putInt(context, "detail_address_p", value);
    }

    public static int getDetailBirthDay(Context context) {
        return SpUtil.getInt2(context, "detail_birth_day", 0);
    }

    public static void setDetailBirthDay(Context context, int value) {
        SpUtil.putInt(context, "detail_birth_day", value);
    }

    public static int getDetailBirthMonth(Context context) {
        return SpUtil.getInt2(context, "detail_birth_month", 0);
    }

    public static void setDetailBirthMonth(Context context, int value) {
        SpUtil.putInt(context, "detail_birth_month", value);
    }

    public static int getDetailBirthYear(Context context) {
        return SpUtil.getInt2(context, "detail_birth_year", 0);
    }

    public static void setDetailBirthYear(Context context, int value) {
        SpUtil.putInt(context, "detail_birth_year", value);
    }

    public static int getDetailSex(Context context) {
        return SpUtil.getInt2(context, "detail_sex", 0);
    }

    public static void setDetailSex(Context context, int value) {
        SpUtil.putInt(context, "detail_sex", value);
    }
}
