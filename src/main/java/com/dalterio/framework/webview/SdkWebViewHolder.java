/*
 * Hosts an SDK web page inside an inflated holder layout made of three stacked areas: the web
 * content container, a loading overlay and a network error panel. The holder switches between them
 * from web client callbacks. The constructors inflate the views first, then build the web view
 * with its chrome and view clients and add it to the content container. Page start, finish and
 * focus events are forwarded to an optional StatusCallback. On each page start, the attached JS
 * bridge's SDK interface is switched on only when the page host matches the comma-separated
 * SdkConfig.domain list.
 */
package com.dalterio.framework.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.dalterio.framework.pref.SdkConfig;
import com.dalterio.framework.utils.ResourceUtils;
import com.dalterio.framework.view.loading.AVLoadingIndicatorView;
import com.dalterio.module.analytics.TrackManager;
import com.dalterio.open.common.NetworkUtils;

public class SdkWebViewHolder {
    private final static String TAG = "RaStarSdkWebView";
    private View holderView;
    /**
     * Selects the transparent layout variant; the second constructor assigns it before initView,
     * because initView reads it to choose the layout.
     */
    private boolean isTran = false;
    private RelativeLayout webContentRl;
    private RelativeLayout loadingRl;
    private AVLoadingIndicatorView avLoadingIndicatorView;

    private RelativeLayout netErrorRl;
    private Button refreshBtn;

    private SdkWebView mSdkWebView;
    private Context mContext;

    private SdkWebViewClient mSdkWebViewClient;
    private SdkWebChromeClient mSdkWebChromeClient;
    /**
     * Null until setWebJSObj is called; onPageStarted only toggles the bridge's SDK interface when
     * one has been attached.
     */
    private SdkWebBridge mSdkWebBridge;

    /**
     * Optional listener; every forwarding call checks it for null first.
     */
    private StatusCallback statusCallback;


    public interface StatusCallback {
        void onRequestFocus();

        void onPageStartLoad();

        void onPageFinish();
    }

    public SdkWebViewHolder(Context context) {
        mContext = context;
        initView();
        // Must run after initView, since it adds the new web view into webContentRl, which
        // initView inflates.
        initWebView();
    }

    public SdkWebViewHolder(Context context, boolean isTransparent) {
        mContext = context;
        isTran = isTransparent;
        initView();
        initWebView();
    }

    private void initView() {
        if (isTran) {
            holderView = LayoutInflater.from(mContext).inflate(
                    ResourceUtils.getLayoutId("rsdk_common_tran_webview_holder_layout", mContext), null);
        } else {
            holderView = LayoutInflater.from(mContext).inflate(
                    ResourceUtils.getLayoutId("rsdk_common_webview_holder_layout", mContext), null);
        }

        webContentRl = (RelativeLayout) holderView.findViewById(ResourceUtils.getId("rsdk_common_wh_content_rl", mContext));
        loadingRl = (RelativeLayout) holderView.findViewById(ResourceUtils.getId("rsdk_common_wh_loading_rl", mContext));
        avLoadingIndicatorView = (AVLoadingIndicatorView) holderView.findViewById(
                ResourceUtils.getId("rsdk_user_wh_loading_avi", mContext));
        netErrorRl = (RelativeLayout) holderView.findViewById(
                ResourceUtils.getId("rsdk_common_wh_net_error_content_rl", mContext));
        refreshBtn = (Button) holderView.findViewById(ResourceUtils.getId("rsdk_common_wh_refresh_btn", mContext));

        // Initial state: error panel hidden and content shown. The loading container is hidden,
        // but its indicator is already started so it animates as soon as onPageStarted shows the
        // container.
        netErrorRl.setVisibility(View.GONE);
        avLoadingIndicatorView.show();
        loadingRl.setVisibility(View.GONE);
        webContentRl.setVisibility(View.VISIBLE);
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSdkWebView != null) {
                    mSdkWebView.reload();
                    // The web view itself may still be GONE from onReceivedError; it becomes
                    // visible again in onPageFinished when a connection exists, or on the next
                    // overridden URL load.
                    webContentRl.setVisibility(View.VISIBLE);
                    netErrorRl.setVisibility(View.GONE);//刷新时隐藏网络错误提示
                    loadingRl.setVisibility(View.GONE);
                }
            }
        });

    }

    private void initWebView() {
        mSdkWebView = new SdkWebView(mContext);
        mSdkWebChromeClient = new SdkWebChromeClient(mContext,
                new SdkWebChromeClient.ChromeCallBack() {
                    @Override
                    public void onRequestFocus(WebView webView) {
                        if (statusCallback != null) {
                            statusCallback.onRequestFocus();
                        }
                    }

                    @Override
                    public void onLoading(WebView webView, int newProgress) {
                    }

                    @Override
                    public void onReceivedTitle(WebView webView, String title) {

                    }

                    @Override
                    public void onReceiveIcon(WebView webView, Bitmap bitmap) {

                    }
                });
        mSdkWebViewClient = new SdkWebViewClient(mContext,
                new SdkWebViewClient.WebViewCallback() {

                    @Override
                    public void shouldOverrideUrlLoading(WebView webView, String url) {
                        // A new navigation restores the web view and clears any error panel left
                        // by an earlier failure.
                        webView.setVisibility(View.VISIBLE);
                        netErrorRl.setVisibility(View.GONE);//重新加载时隐藏网络错误提示
                    }


                    @Override
                    public void onPageStarted(WebView webView, String s) {
                        if (statusCallback != null) {
                            statusCallback.onPageStartLoad();
                        }

                        if (mSdkWebBridge != null) {
                            // Re-evaluated for every page start, so navigating from an allowed
                            // host to any other host switches the bridge's SDK interface off
                            // again.
                            mSdkWebBridge.setSdkInterfaceSwitch(isUrlInAllow(s));
                        }
                        loadingRl.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onPageFinished(WebView webView, String s) {
                        if (statusCallback != null) {
                            statusCallback.onPageFinish();
                        }
                        loadingRl.setVisibility(View.GONE);
                        // Without a connection the web view keeps its current visibility, so after
                        // onReceivedError it stays hidden behind the error panel.
                        if (NetworkUtils.isConnected(mContext)) {
                            webView.setVisibility(View.VISIBLE);    //加载完毕后显示
                        }

                    }

                    @Override
                    public void onReceivedError(WebView webView, String s, String url) {
                        // The error panel and its tracking node appear only when the failing URL
                        // string contains http, https or www; other failures leave the views
                        // unchanged.
                        if (url.contains("http") || url.contains("https") || url.contains("www")) {
                            TrackManager.trackNode(mContext, "neterror_index");//网络连接异常页打开
                            netErrorRl.setVisibility(View.VISIBLE);//显示网络错误提示
                            webView.setVisibility(View.GONE);
                        }
                    }
                });
        mSdkWebView.setSdkWebChromeClient(mSdkWebChromeClient);
        mSdkWebView.setSdkWebViewClient(mSdkWebViewClient);
        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Fills the content container, so the web view sits in the same area the loading overlay
        // and error panel cover.
        webContentRl.addView(mSdkWebView, rlParams);
    }

    public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        if (mSdkWebChromeClient != null) {
            mSdkWebChromeClient.handleOnActivityResult(requestCode, resultCode, data);
        }
    }

    public void loadUrl(String url) {
        // Null or empty URLs are ignored and nothing is loaded.
        if (!TextUtils.isEmpty(url)) {
            mSdkWebView.loadUrl(url);
        }
    }

    public View getHolderView() {
        return holderView;
    }

    public SdkWebView getSdkWebView() {
        return mSdkWebView;
    }

    public void setWebJSObj(String objKey, SdkWebBridge jsObj) {
        // Kept so later page starts can switch this bridge's SDK interface by host.
        this.mSdkWebBridge = jsObj;
        mSdkWebView.setJSObj(objKey, jsObj);
    }

    public void setStatusCallback(StatusCallback statusCallback) {
        this.statusCallback = statusCallback;
    }

    /**
     * 判断页面地址是否允许开启SDK接口
     */
    private boolean isUrlInAllow(String url) {

        try {
            if (!TextUtils.isEmpty(SdkConfig.domain)) {
                String[] urls = SdkConfig.domain.split(",");
                String host = Uri.parse(url).getHost();
                if (host == null) {
                    return false;
                }
                host = host.toLowerCase();
                for (String u : urls) {
                    String d = u.trim();
                    String dh = Uri.parse(d.contains("://") ? d : "http://" + d).getHost();
                    if (TextUtils.isEmpty(dh)) {
                        continue;
                    }
                    dh = dh.toLowerCase();
                    // The leading dot limits suffix matches to real subdomains rather than any
                    // host sharing the trailing characters.
                    if (host.equals(dh) || host.endsWith("." + dh)) {
                        return true;
                    }
                }
            }

        } catch (Exception e) {
            // Any exception during parsing is swallowed and the page is treated as not allowed.
            e.printStackTrace();

        }
        return false;

    }

}
