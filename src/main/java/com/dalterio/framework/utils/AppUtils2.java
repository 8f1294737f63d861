package com.dalterio.framework.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Random;

/**
 * 应用通用工具：网络、手机号、配置文件、签名等
 */
public class AppUtils2 {

    /**
     * 相对时间回调
     */
    public interface TimeCallback {
        void onResult(String timeLabel);
    }

    /** 两次点击的最小间隔（毫秒） */
    private static final long MIN_CLICK_INTERVAL = 500;

    private static long lastClickTime;

    private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    private static final Random random = new Random();

    /**
     * 是否有应用能处理该Intent
     */
    public static boolean canHandleIntent(Context context, Intent intent) {
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    /**
     * 是否插入了可用的SIM卡
     */
    public static boolean hasSimCard(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /**
     * 是否为快速重复点击（距上次点击不足500毫秒）
     */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < MIN_CLICK_INTERVAL;
        lastClickTime = now;
        return fast;
    }

    /**
     * 点击按钮时是否需要收起软键盘（非快速重复点击时收起）
     */
    public static boolean shouldHideKeyboard() {
        return !isFastClick();
    }

    /**
     * 该账号在输入框中是否以掩码手机号（如138****1234）显示
     */
    public static boolean isMaskedPhone(String account) {
        return isPhoneNumber(account) && account.length() == 11;
    }

    /**
     * 移动数据是否打开
     */
    public static boolean isMobileDataEnabled(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return false;
        }
        try {
            return tm.isDataEnabled();
        } catch (SecurityException e) {
            return false;
        }
    }

    /**
     * 网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 是否全部为数字
     */
    public static boolean isNumeric(String str) {
        return str != null && str.matches("\\d+");
    }

    /**
     * 是否为11位手机号
     */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /**
     * 设备是否支持本机号码一键登录（有电话功能且SIM卡可用）
     */
    public static boolean isPhoneSupported(Activity activity) {
        return activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)
                && hasSimCard(activity);
    }

    /**
     * 写外部存储是否需要动态申请权限（Android 6.0 ~ 9.0）
     */
    public static boolean isStoragePermissionRequired(Context context) {
        return needRuntimePermission(context) && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
    }

    /**
     * 是否需要动态申请权限（系统和targetSdkVersion都不低于6.0）
     */
    public static boolean needRuntimePermission(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M;
    }

    /**
     * 手机号掩码，如 138****1234
     */
    public static String maskPhone(String phone) {
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /**
     * 当前网络类型：WIFI、MOBILE，无网络时为NONE
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "MOBILE";
        }
        return info.getTypeName().toUpperCase(Locale.US);
    }

    /**
     * 指定长度的随机字母数字串
     */
    public static String randomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(RANDOM_CHARS.charAt(random.nextInt(RANDOM_CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * 读取assets下的文本文件，读取失败返回空串
     */
    public static String readFileContent(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Map转JSON字符串
     */
    public static String toJson(HashMap<String, String> map) {
        return new JSONObject(map).toString();
    }

    /**
     * Map转字符串（用于日志）
     */
    public static String mapToString(HashMap<String, String> map) {
        return String.valueOf(map);
    }

    /**
     * 读取assets下的配置文件，文件不存在时返回空的Properties
     */
    public static Properties loadAssetProperties(Context context, String fileName) {
        Properties properties = loadProperties(context, fileName);
        return properties == null ? new Properties() : properties;
    }

    /**
     * 读取assets下的配置文件，文件不存在时返回null
     */
    public static Properties loadProperties(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            Properties properties = new Properties();
            properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            return properties;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 获取本应用的签名
     */
    public static List<String> getSignatures(Context context) {
        List<String> result = new ArrayList<>();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures != null) {
                for (Signature signature : info.signatures) {
                    result.add(signature.toCharsString());
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 按类名反射创建实例，类不存在时返回null
     */
    public static Object newInstance(String className) {
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 相对基准值的变化量
     */
    public static float diff(float base, float value) {
        return value - base;
    }

    /**
     * 保留6位小数
     */
    public static String formatValue(float value) {
        return String.format(Locale.US, "%.6f", value);
    }

    /**
     * 通过key加入QQ群
     */
    public static void openQq(Context context, String key) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShort(context, "未安装手机QQ或安装的版本不支持");
        }
    }

    /**
     * 计算上次登录时间（毫秒）距今的文字，如"刚刚"、"5分钟前"，在主线程回调
     */
    public static void fetchRelativeTime(Activity activity, Long time, final TimeCallback callback) {
        long diff = System.currentTimeMillis() - time;
        final String label;
        if (diff < 60 * 1000L) {
            label = "刚刚";
        } else if (diff < 60 * 60 * 1000L) {
            label = diff / (60 * 1000L) + "分钟前";
        } else if (diff < 24 * 60 * 60 * 1000L) {
            label = diff / (60 * 60 * 1000L) + "小时前";
        } else {
            label = diff / (24 * 60 * 60 * 1000L) + "天前";
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onResult(label);
            }
        });
    }

    /**
     * 注册成功后提示用户牢记账号
     */
    public static void showAccountTip(Activity activity, View view, String account) {
        ToastUtils.showLong(activity, "注册成功，请牢记您的账号：" + account);
    }
}
