package com.dalterio.framework.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalterio.framework.log.LogUtil2;

/**
 * 页面加载回调：http(s) 页面在容器内打开，其他协议（weixin://、tel: 等）交给系统处理
 */
public class SdkWebViewClient extends WebViewClient {

    private final Context mContext;
    private final WebViewCallback mCallback;

    public interface WebViewCallback {
        void shouldOverrideUrlLoading(WebView webView, String url);

        void onPageStarted(WebView webView, String url);

        void onPageFinished(WebView webView, String url);

        void onReceivedError(WebView webView, String description, String failingUrl);
    }

    public SdkWebViewClient(Context context, WebViewCallback callback) {
        mContext = context;
        mCallback = callback;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            mCallback.shouldOverrideUrlLoading(view, url);
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (Exception e) {
            LogUtil2.infoTagged("SdkWebViewClient", "no app for " + url + " : " + e);
        }
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        mCallback.onPageStarted(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        mCallback.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        mCallback.onReceivedError(view, description, failingUrl);
    }
}
