package com.dalterio.module.trackcore.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.dalterio.framework.utils.AppUtils2;
import com.dalterio.module.trackcore.config.TrackConstants;
import com.dalterio.open.common.AppUtils;
import com.dalterio.open.common.DeviceUtils;
import com.dalterio.open.common.EncryptUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 设备激活记录所需的系统信息；字符串取不到时为 ""（protobuf 不接受 null）
 */
public final class SystemInfo {

    private SystemInfo() {
    }

    /** 小写十六进制 MD5 */
    public static String md5(String text) {
        return EncryptUtils.encryptMD5ToString(text).toLowerCase(Locale.US);
    }

    public static String getAndroidId(Context context) {
        return DeviceUtils.getAndroidID(context);
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getManufacturer() {
        return DeviceUtils.getManufacturer();
    }

    public static String getModel() {
        return DeviceUtils.getModel();
    }

    /** 系统版本名，如 "15" */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
    }

    /** 系统版本号（API level） */
    public static int getVersionCode() {
        return Build.VERSION.SDK_INT;
    }

    /** 数据收集 SDK 版本 */
    public static String getSdkVersionName() {
        return TrackConstants.SDK_VERSION;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /** 内存总量（字节），取自 /proc/meminfo 的 MemTotal；读取失败为 0 */
    public static long getTotalMemory() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("MemTotal:")) {
                    String kb = line.substring("MemTotal:".length()).replace("kB", "").trim();
                    return Long.parseLong(kb) * 1024L;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0L;
    }

    /** 数据分区总量（字节）；读取失败为 0 */
    public static long getDiskSize() {
        try {
            StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
            return statFs.getTotalBytes();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0L;
    }

    public static String getCpuArchitecture() {
        if (Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 0) {
            return Build.SUPPORTED_ABIS[0];
        }
        return "";
    }

    /** WIFI / MOBILE / NONE ... */
    public static String getNetworkType(Context context) {
        try {
            return AppUtils2.getNetworkType(context);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAppVersionName(Context context) {
        String name = AppUtils.getAppVersionName(context);
        return name == null ? "" : name;
    }

    public static int getAppVersionCode(Context context) {
        return AppUtils.getAppVersionCode(context);
    }

    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /** 运营商名称 */
    public static String getCarrierInfo(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String name = tm == null ? null : tm.getNetworkOperatorName();
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    /** SIM 卡国家码，无 SIM 时取系统地区 */
    public static String getCountryCode(Context context) {
        String code = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            code = tm == null ? null : tm.getSimCountryIso();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(code)) {
            code = Locale.getDefault().getCountry();
        }
        return code == null ? "" : code.toUpperCase(Locale.US);
    }
}
