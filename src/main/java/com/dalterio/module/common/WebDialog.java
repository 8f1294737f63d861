/*
 * Shows a web page full-screen in a transparent dialog and reports every dismissal to an optional
 * WebDialogListener. onCreate prepares the window before the base class builds content, and
 * onCreateView inflates a container. setUiBeforeShow creates a SdkWebViewHolder, adds its view,
 * registers WebJsBridge under a fixed name and loads the url. The page can move through history or
 * close the dialog through the bridge. Each such call is posted through mHandler because
 * JavaScript callbacks arrive off the UI thread.
 */
package com.dalterio.module.common;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;

import com.dalterio.framework.utils.ResourceUtils;
import com.dalterio.framework.view.dialog.BaseDialog;
import com.dalterio.framework.webview.CommonWebInterface;
import com.dalterio.framework.webview.SdkWebBridge;
import com.dalterio.framework.webview.SdkWebViewHolder;

public class WebDialog extends BaseDialog<WebDialog> {

    private static final String bridgeName = "RaStarWeb";

    private FrameLayout container;

    /**
     * Controls only back-press cancel; an outside touch never closes this dialog.
     */
    private boolean cancelable;
    private String url;

    private WebDialogListener listener;

    private SdkWebViewHolder webHolder;

    public WebDialog(Context context, boolean cancelable, String url) {
        super(context, false,"web");
        this.cancelable = cancelable;
        this.url = url;
    }

    public WebDialog(Context context, boolean cancelable, String url, WebDialogListener listener) {
        super(context, false,"web");
        this.cancelable = cancelable;
        this.url = url;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window setup comes before super.onCreate so the no-title request is made before any
        // content is attached, which Android requires.
        setupWindow();
        super.onCreate(savedInstanceState);
    }

    /**
     * Makes the window cover the whole screen with no frame: transparent background, no dimming,
     * the fullscreen flag, zero decor padding and MATCH_PARENT in both directions.
     */
    private void setupWindow() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));// 设置对话框背景为透明
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        // From API 28 the layout may extend into a short-edge display cutout, and the layout flags
        // let content sit under the status bar while insets stay stable.
        if(Build.VERSION.SDK_INT >= 28){
            //全面屏适配
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(attributes);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        // Applies the MATCH_PARENT width and height; without this call the window keeps its
        // default size.
        window.setAttributes(params);
    }

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(mContext).inflate(ResourceUtils.getLayoutId("rsdk_common_web_dialog",mContext),null);
        container = view.findViewById(ResourceUtils.getViewId("rsdk_common_wd_content_fl", mContext));
        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
        // Fires on every close path, whether a JavaScript close, a back press or goBack on the
        // first page, so onDismiss2 is the single place to react; the three-argument constructor
        // leaves the listener null.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(listener != null){
                    listener.onDismiss2();
                }
            }
        });
        return view;
    }

    @Override
    public void setUiBeforeShow() {
        // The holder stays null until this runs; goBack and goForward in the bridge check for
        // that.
        webHolder = new SdkWebViewHolder(mContext, true);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
        container.addView(webHolder.getHolderView(),params);
        WebJsBridge bridge = new WebJsBridge(mContext);
        webHolder.setWebJSObj(bridgeName,bridge);
        webHolder.loadUrl(url);
    }

    private class WebJsBridge extends SdkWebBridge implements CommonWebInterface {
        public WebJsBridge(Context context) {
            super(context);
        }

        @JavascriptInterface
        @Override
        public void showTitleBar(final String title) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {

                }
            });
        }

        @JavascriptInterface
        @Override
        public void showFullScreen() {

        }

        @JavascriptInterface
        @Override
        public void showSmallScreen() {

        }

        @JavascriptInterface
        @Override
        public void hideTitleBar() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {

                }
            });
        }

        @JavascriptInterface
        @Override
        public void goBack() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Goes back through page history when possible; on the first page the dialog
                    // closes instead.
                    if(webHolder != null && webHolder.getSdkWebView() != null && webHolder.getSdkWebView().canGoBack()){
                        webHolder.getSdkWebView().goBack();
                    }else {
                        WebDialog.this.dismiss();
                    }

                }
            });
        }

        @JavascriptInterface
        @Override
        public void goForward() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Does nothing when there is no forward history.
                    if(webHolder != null && webHolder.getSdkWebView() != null && webHolder.getSdkWebView().canGoForward()){
                        webHolder.getSdkWebView().goForward();
                    }
                }
            });

        }

        @JavascriptInterface
        @Override
        public void enClose() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Dismissing triggers the dismiss listener, so the caller receives onDismiss2.
                    WebDialog.this.dismiss();
                }
            });
        }
    }

    public interface WebDialogListener{
        void onDismiss2();
    }
}
