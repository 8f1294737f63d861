package com.dalterio.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dalterio.framework.log.LogUtil2;
import com.dalterio.module.common.TipsDialog;
import com.dalterio.module.common.WebDialog;

/**
 * 打开网页（系统浏览器、SDK网页弹窗/页面）与提示弹窗
 */
public class BrowserUtils {

    private static final String TAG = "BrowserUtils";

    /**
     * 用系统浏览器打开
     */
    public static void openUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil2.infoTagged(TAG, "openUrl fail. url --> " + url + " : " + e);
        }
    }

    /**
     * SDK网页弹窗
     */
    public static void openWebDialog(Context context, String url) {
        showWebDialog(context, true, url, null);
    }

    /**
     * SDK网页页面（全屏 Activity）
     */
    public static void openWebPage(Context context, String url) {
        WebUtils.openWebPage(context, url, "");
    }

    public static void showWebDialog(Context context, boolean cancelable, String url, WebDialog.WebDialogListener listener) {
        new WebDialog(context, cancelable, url, listener).show();
    }

    /**
     * 登录后服务端下发的网页弹窗，state 为 true 时可关闭
     */
    public static void showStateDialog(Activity activity, boolean state, String url) {
        showWebDialog(activity, state, url, null);
    }

    /**
     * 配置错误提示
     */
    public static void showError(Context context, String msg) {
        LogUtil2.infoTagged(TAG, msg);
        showSingleTipsDialog(context, msg, null);
    }

    /**
     * 服务端错误码提示，带标题，单按钮
     */
    public static void showErrorDialog(Activity activity, int code, String msg, TipsDialog.SingleActionListener listener) {
        new TipsDialog(activity, true, String.valueOf(code), msg, listener).show();
    }

    /**
     * 无标题单按钮提示
     */
    public static void showSingleTipsDialog(Context context, String msg, TipsDialog.SingleActionListener listener) {
        new TipsDialog(context, msg, listener).show();
    }

    /**
     * 带标题单按钮提示
     */
    public static void showTipsDialog(Activity activity, String msg, TipsDialog.SingleActionListener listener) {
        new TipsDialog(activity, true, msg, listener).show();
    }

    /**
     * 取消/确定双按钮提示
     */
    public static void showTipsDialog(Context context, boolean cancelable, String msg, TipsDialog.TipsListener listener) {
        new TipsDialog(context, cancelable, msg, listener).show();
    }

    public static void showToast(Context context, String msg) {
        ToastUtils.showShort(context, msg);
    }
}
