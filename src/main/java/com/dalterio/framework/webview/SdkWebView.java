package com.dalterio.framework.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * SDK网页容器使用的WebView：开启JS与本地存储，背景透明（透明弹窗可透出游戏画面）
 */
public class SdkWebView extends WebView {

    public SdkWebView(Context context) {
        super(context);
        initSettings();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * 注入JS桥，页面中以 name 访问
     */
    @SuppressLint("JavascriptInterface")
    public void setJSObj(String name, SdkWebBridge bridge) {
        addJavascriptInterface(bridge, name);
    }

    public void setSdkWebChromeClient(SdkWebChromeClient client) {
        setWebChromeClient(client);
    }

    public void setSdkWebViewClient(SdkWebViewClient client) {
        setWebViewClient(client);
    }
}
