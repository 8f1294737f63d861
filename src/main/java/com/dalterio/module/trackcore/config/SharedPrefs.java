/*
 * Persists tracker settings and device identifiers in one private SharedPreferences file named by
 * TrackConstants.PREF_NAME. Each public accessor pairs a save with a get on its own key. Every
 * getter supplies a fixed default for a missing key: "" for dev, MAC, IMEI and app key, "0" for
 * OAID and run id, and true for gyro.
 */
package com.dalterio.module.trackcore.config;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs {

    /**
     * 保存String数据
     *
     * @param context
     * @param key
     * @param value
     */
    private static void saveString(Context context, String key, String value) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a read
        // right after a save sees the new value, but a process crash before the write can lose it.
        SharedPreferences.Editor editor = context.getSharedPreferences(TrackConstants.PREF_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * 读取String数据
     *
     * @param context
     * @param key
     * @param defValue
     * @return
     */
    private static String getString(Context context, String key, String defValue) {
        SharedPreferences sp = context.getSharedPreferences(TrackConstants.PREF_NAME, Context.MODE_PRIVATE);
        return sp.getString(key, defValue);
    }

    /**
     * 保存boolean数据
     *
     * @param context
     * @param key
     * @param value
     */
    public static void saveBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(TrackConstants.PREF_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * 读取boolean数据
     *
     * @param context
     * @param key
     * @param defValue
     * @return
     */
    public static boolean getBoolean(Context context, String key, boolean defValue) {
        SharedPreferences sp = context.getSharedPreferences(TrackConstants.PREF_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean(key, defValue);
    }

    /**
     * 是否开启收集陀螺仪数据
     *
     * @param context
     * @param dev
     */
    public static void setGyroEnabled(Context context, boolean dev) {
        saveBoolean(context, TrackConstants.KEY_SDK_GYRO, dev);
    }

    public static boolean isGyroEnabled(Context context) {
        // Defaults to true, so gyro collection counts as on until false is stored.
        return getBoolean(context, TrackConstants.KEY_SDK_GYRO, true);
    }

    /**
     * 存储dev 可控制开关
     *
     * @param context
     * @param dev
     */
    public static void saveDev(Context context, String dev) {
        saveString(context, TrackConstants.KEY_DEV, dev);
    }

    public static String getDev(Context context) {
        return getString(context, TrackConstants.KEY_DEV, "");
    }


    /**
     * 存储 device_mac
     *
     * @param context
     * @param mac
     */
    public static void saveDeviceMac(Context context, String mac) {
        saveString(context, TrackConstants.KEY_DEVICE_MAC, mac);
    }

    public static String getDeviceMac(Context context) {
        return getString(context, TrackConstants.KEY_DEVICE_MAC, "");
    }


    /**
     * 存储 device_imei
     *
     * @param context
     * @param imei
     */
    public static void saveDeviceImei(Context context, String imei) {
        saveString(context, TrackConstants.KEY_DEVICE_IMEI, imei);
    }

    public static String getDeviceImei(Context context) {
        return getString(context, TrackConstants.KEY_DEVICE_IMEI, "");
    }


    /**
     * 存储device oaid
     *
     * @param context
     * @param oaid
     */
    public static void saveDeviceOaid(Context context, String oaid) {
        saveString(context, TrackConstants.KEY_DEVICE_OAID, oaid);
    }

    public static String getDeviceOaid(Context context) {
        // The default "0" equals the failure marker that RastarTrackHelper.initActive writes, so
        // an OAID that was never fetched and one that failed read the same, and both trigger a new
        // fetch.
        return getString(context, TrackConstants.KEY_DEVICE_OAID, "0");
    }

    /**
     * 存储 app_key
     *
     * @param context
     * @param key
     */
    public static void saveAppKey(Context context, String key) {
        saveString(context, TrackConstants.KEY_APP_KEY, key);
    }

    public static String getAppKey(Context context) {
        // RequestSigner reads this value as the key appended before hashing.
        return getString(context, TrackConstants.KEY_APP_KEY, "");
    }


    /**
     * 存储 sdkRunId
     *
     * @param context
     * @param key
     */
    public static void saveSdkRunId(Context context, String key) {
        saveString(context, TrackConstants.KEY_SDK_RUN_ID, key);
    }

    public static String getSdkRunId(Context context) {
        // "0" when no run id has been stored.
        return getString(context, TrackConstants.KEY_SDK_RUN_ID, "0");
    }
}
