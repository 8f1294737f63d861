package com.tencent.ysdk.shell.framework.web.browser;

import android.view.View;

import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;

/**
 * 网页容器：显示网页的控件（BrowserView）对浏览器代理提供的能力
 */
public interface WebContainer {

	void show();

	void setSizePercent(float percentWidth, float percentHeight);

	void startTiming(long startTiming);

	void onPageLoad(WebView view, String url);

	void setHostObject(Object obj);

	void reportUrl(String url);

	void setExtras(HashMap extras);

	void setHidden(boolean hiden);

	WebView getWebView();

	View getView();
}
