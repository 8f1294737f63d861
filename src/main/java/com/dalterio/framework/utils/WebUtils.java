package com.dalterio.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dalterio.module.common.CommonWebActivity;

/**
 * 网页打开方式：系统浏览器或 SDK 的全屏网页页面
 */
public class WebUtils {

    public static void openUrl(Context context, String url) {
        BrowserUtils.openUrl(context, url);
    }

    /**
     * @param webType web_type_use 用户协议 / web_type_policy 隐私政策
     */
    public static void openWebPage(Context context, String url, String webType) {
        Intent intent = new Intent(context, CommonWebActivity.class);
        intent.putExtra(CommonWebActivity.EXTRA_URL, url);
        intent.putExtra(CommonWebActivity.EXTRA_WEB_TYPE, webType);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
