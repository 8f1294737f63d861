package com.tencent.ysdk.shell.framework.web.browser;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebView;

/**
 * 网络异常页：网页加载出错时由 BrowserView.setHidden(true) 显示在网页位置；页面正常加载完成后隐藏，重新显示网页
 */
public class ErrorPageView extends TextView {

	public ErrorPageView(Context context) {
		super(context);
	}

	public ErrorPageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void onPageLoaded(WebView view, String url) {
		setVisibility(View.GONE);
		view.setVisibility(View.VISIBLE);
	}
}
