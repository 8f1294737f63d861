/*
 * Holds the fixed strings and numbers shared by the tracker: protocol and data versions, event
 * names, status codes, and the SharedPreferences file and key names.
 */
package com.dalterio.module.trackcore.config;

/**
 * 通用常量.
 */
public final class TrackConstants {

    public static final String SDK_VERSION = "6.0.0";

    public static final int PROTOCOL_VERSION = 1;
    public static final String DATA_VERSION = "1.1";
    /**
     * RequestSigner.buildHeaders sends this header with DATA_VERSION as its value.
     */
    public static final String DATA_VERSION_HEADER = "X-RData-Ver";
    /**
     * Sent as the ver parameter of every signed request.
     */
    public static final String REQUEST_VERSION = "1.1";

    public static final String EVENT_ACTIVE = "active";
    public static final String EVENT_ROLE = "role";
    public static final String EVENT_SDK_DOT = "sdkDot";
    public static final String EVENT_SDK_RUNNING = "sdkRuning";
    public static final String EVENT_SDK_RUN_ERROR = "sdkRunError";
    public static final String EVENT_GYRO_CHANGE = " gyroChange";
    public static final String EVENT_CACHE_DEVICE_INFO = "cacheDeviceInfo";
    public static final String EVENT_ROLE_TASK = "roleTask";
    public static final String EVENT_TOMORROW_LOGIN = "tomorrow_login";


    public static final int STATUS_ONE = 1;
    public static final int STATUS_ZERO = 0;
    public static final int STATUS_TWO = 2;
    public static final int STATUS_THREE = 3;

    //sharedPreferences
    public static final String PREF_NAME = "sjoy_pref";
    /**
     * Keys inside PREF_NAME, each read and written by a matching SharedPrefs method; renaming one
     * makes values stored under the old name unreachable.
     */
    public static final String KEY_DEV = "dev";
    public static final String KEY_DEVICE_MAC = "device_mac";
    public static final String KEY_DEVICE_IMEI = "device_imei";
    public static final String KEY_DEVICE_OAID = "device_oaid";
    public static final String KEY_SDK_RUN_ID = "sdk_run_id";
    public static final String KEY_SDK_GYRO = "sdk_gyro";
    public static final String KEY_APP_KEY = "app_key";

}
