package com.dalterio.framework.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 页面进度、标题、图标回调；页面选择文件时打开系统选择器，结果由宿主的 onActivityResult 转交 handleOnActivityResult
 */
public class SdkWebChromeClient extends WebChromeClient {

    public static final int FILE_CHOOSER_REQUEST_CODE = 0x5dc;

    private final Context mContext;
    private final ChromeCallBack mCallBack;
    private ValueCallback<Uri[]> mFilePathCallback;

    public interface ChromeCallBack {
        void onRequestFocus(WebView webView);

        void onLoading(WebView webView, int newProgress);

        void onReceivedTitle(WebView webView, String title);

        void onReceiveIcon(WebView webView, Bitmap bitmap);
    }

    public SdkWebChromeClient(Context context, ChromeCallBack callBack) {
        mContext = context;
        mCallBack = callBack;
    }

    @Override
    public void onRequestFocus(WebView view) {
        mCallBack.onRequestFocus(view);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        mCallBack.onLoading(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        mCallBack.onReceivedTitle(view, title);
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        mCallBack.onReceiveIcon(view, icon);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        if (!(mContext instanceof Activity)) {
            return false;
        }
        if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(null);
        }
        mFilePathCallback = filePathCallback;
        try {
            ((Activity) mContext).startActivityForResult(fileChooserParams.createIntent(), FILE_CHOOSER_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            mFilePathCallback = null;
            return false;
        }
        return true;
    }

    public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != FILE_CHOOSER_REQUEST_CODE || mFilePathCallback == null) {
            return;
        }
        mFilePathCallback.onReceiveValue(FileChooserParams.parseResult(resultCode, data));
        mFilePathCallback = null;
    }
}
