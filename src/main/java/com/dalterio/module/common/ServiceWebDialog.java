/*
 * Hosts a customer-service web page in a dialog and lets the page call back through a JavaScript
 * bridge. onCreateView inflates the frame and the close button. setUiBeforeShow builds a
 * SdkWebViewHolder, places its view in the content area, registers ServiceWebBridge under a fixed
 * name and loads the url. Bridge calls arrive off the UI thread, so each call that touches the
 * dialog or the WebView posts its work through mHandler. The page can step through history, close
 * the dialog, or submit an issue, which goes to the issue listener held by SdkCore.
 */
package com.dalterio.module.common;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.dalterio.framework.utils.ResourceUtils;
import com.dalterio.framework.view.dialog.BaseDialog;
import com.dalterio.framework.webview.CommonWebInterface;
import com.dalterio.framework.webview.SdkWebBridge;
import com.dalterio.framework.webview.SdkWebViewHolder;
import com.dalterio.msdk.model.bean.IssueContent;
import com.dalterio.sdk.SdkCore;

public class ServiceWebDialog extends BaseDialog<ServiceWebDialog> {

    private boolean cancelable;
    private String url;

    private RelativeLayout containerLayout;
    private ImageButton closeButton;
    private RelativeLayout contentLayout;

    /**
     * Null until setUiBeforeShow runs, which is why handleActivityResult and the bridge both check
     * it.
     */
    private SdkWebViewHolder webHolder;
    /**
     * Name under which the bridge object is registered with the web holder; the page's script must
     * use the same name.
     */
    private static final String bridgeName = "RaStarWeb";

    public ServiceWebDialog(Context context, boolean cancelable, String url) {
        super(context, false, "service");
        this.cancelable = cancelable;
        this.url = url;
    }

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(mContext).inflate(ResourceUtils.getLayoutId("rsdk_custom_service_web_layout",mContext),null);
        containerLayout = view.findViewById(ResourceUtils.getViewId("rsdk_common_wl_container_rl",mContext));
        closeButton = view.findViewById(ResourceUtils.getViewId("rsdk_common_wl_close_btn",mContext));
        contentLayout = view.findViewById(ResourceUtils.getViewId("rsdk_common_wl_content_rl",mContext));

        setCancelable(true);
        setCanceledOnTouchOutside(false);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        return view;
    }

    @Override
    public void setUiBeforeShow() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // A new holder is created on each call and its view is added to contentLayout.
        webHolder = new SdkWebViewHolder(mContext, true);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
        contentLayout.addView(webHolder.getHolderView(),params);
        ServiceWebBridge bridge = new ServiceWebBridge(mContext);
        webHolder.setWebJSObj(bridgeName,bridge);
        webHolder.loadUrl(url);
    }

    /**
     * The host must forward its own onActivityResult here so the web holder receives the results;
     * before the holder exists, the result is dropped.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if(webHolder != null){
            webHolder.handleOnActivityResult(requestCode,resultCode,data);
        }
    }

    private class ServiceWebBridge extends SdkWebBridge implements CommonWebInterface {
        public ServiceWebBridge(Context context) {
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

        /**
         * Steps back in page history when there is any; on the first page it closes the dialog
         * instead. For example, after moving from page A to page B, the first call returns to A
         * and the second closes the dialog.
         */
        @JavascriptInterface
        @Override
        public void goBack() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(webHolder != null && webHolder.getSdkWebView() != null && webHolder.getSdkWebView().canGoBack()){
                        webHolder.getSdkWebView().goBack();
                    }else {
                        ServiceWebDialog.this.dismiss();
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
                    if(webHolder != null && webHolder.getSdkWebView() != null && webHolder.getSdkWebView().canGoForward()){
                        webHolder.getSdkWebView().goForward();
                    }
                }
            });
        }

        /**
         * Closes the dialog on the handler's thread at the page's request.
         */
        @Override
        @JavascriptInterface
        public void enClose() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    ServiceWebDialog.this.dismiss();
                }
            });
        }

        @JavascriptInterface
        public void serviceIssueSubmit(final String issue) {
            // The raw issue text is logged before it is handed to the handler.
            printLog("serviceIssueSubmit-->" + issue);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // With no issue listener registered, the submission is dropped; otherwise the
                    // text is wrapped in an IssueContent and reported as a successful submit.
                    if(SdkCore.getInstance().getIssueListener() != null){
                        IssueContent content = new IssueContent()
                                .setContent(issue);
                        SdkCore.getInstance().getIssueListener().onSubmitSuccess(content);
                    }
                }
            });
        }
    }

}
