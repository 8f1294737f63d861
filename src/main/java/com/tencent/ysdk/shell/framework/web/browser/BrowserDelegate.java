package com.tencent.ysdk.shell.framework.web.browser;

import android.graphics.Bitmap;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;

/**
 * 浏览器代理：设置容器里的 X5 WebView，加载网页，把页面的加载结果交给容器，把显示/关闭交给回调
 */
public class BrowserDelegate {

	private final WebContainer container;
	private final BrowserHost host;
	private BrowserWrapper.BrowserCallback callback;
	private boolean pageError;

	public BrowserDelegate(BrowserView view, int key) {
		this.container = view;
		this.host = new BrowserHost(key, this);
		container.setHostObject(host);
		WebView webView = container.getWebView();
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				pageError = false;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// 显示网络异常页
				pageError = true;
				container.setHidden(true);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (!pageError) {
					container.onPageLoad(view, url);
				}
			}
		});
	}

	public BrowserHost getWebInterface() {
		return host;
	}

	public void setCallback(BrowserWrapper.BrowserCallback callback) {
		this.callback = callback;
	}

	BrowserWrapper.BrowserCallback getCallback() {
		return callback;
	}

	/**
	 * @param url 网页地址
	 * @param gifList 加载动画（未使用）
	 * @param extras 附加参数：pushId、businessId、webview_outer_close
	 */
	public void load(String url, HashMap gifList, HashMap extras) {
		WebView webView = container.getWebView();
		if (webView == null) {
			return;
		}
		container.setExtras(extras);
		container.setHidden(false);
		container.reportUrl(url);
		container.startTiming(System.currentTimeMillis());
		webView.loadUrl(url);
		container.show();
		if (callback != null) {
			callback.onShow();
		}
	}

	public void onPause() {
		WebView webView = container.getWebView();
		if (webView != null) {
			webView.onPause();
		}
	}

	public void onResume() {
		WebView webView = container.getWebView();
		if (webView != null) {
			webView.onResume();
		}
	}
}
