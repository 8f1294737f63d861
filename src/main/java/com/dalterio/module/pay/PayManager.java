package com.dalterio.module.pay;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;

import com.dalterio.framework.callback.RSActionCallback;
import com.dalterio.framework.utils.AppUtils2;
import com.dalterio.framework.utils.ResourceUtils;
import com.dalterio.framework.utils.ToastUtils;
import com.dalterio.framework.view.dialog.BaseDialog;
import com.dalterio.framework.webview.PayWebInterface;
import com.dalterio.framework.webview.SdkWebBridge;
import com.dalterio.framework.webview.SdkWebViewHolder;

import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * SDK自有H5收银台：打开支付页，页面通过 RaStarPay 桥回报结果
 */
public class PayManager {

    private static final String bridgeName = "RaStarPay";

    public static void startPay(Activity activity, String payUrl, String tradeData, RSActionCallback callback) {
        String url = payUrl;
        try {
            url = payUrl + (payUrl.contains("?") ? "&" : "?") + "trade_data=" + URLEncoder.encode(tradeData, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        new PayDialog(activity, url, callback).show();
    }

    private static class PayDialog extends BaseDialog<PayDialog> {

        private final String url;
        private final RSActionCallback callback;
        private SdkWebViewHolder webHolder;
        private boolean finished;

        PayDialog(Context context, String url, RSActionCallback callback) {
            super(context, true, "pay");
            this.url = url;
            this.callback = callback;
        }

        @Override
        public View onCreateView() {
            View view = LayoutInflater.from(mContext).inflate(ResourceUtils.getLayoutId("rsdk_pay_dialog_layout", mContext), null);
            FrameLayout container = view.findViewById(ResourceUtils.getViewId("rsdk_pay_dl_content_fl", mContext));
            webHolder = new SdkWebViewHolder(mContext);
            webHolder.setWebJSObj(bridgeName, new PayBridge(mContext));
            container.addView(webHolder.getHolderView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    finish(0);
                }
            });
            return view;
        }

        @Override
        public void setUiBeforeShow() {
            webHolder.loadUrl(url);
        }

        /** 0 取消，1 成功，-1 失败 */
        private void finish(int result) {
            if (finished) {
                return;
            }
            finished = true;
            dismiss();
            if (result == 1) {
                callback.onSuccess(new Bundle());
            } else if (result == 0) {
                callback.onCancel("pay_cancel");
            } else {
                callback.onFailed("pay_fail");
            }
        }

        private class PayBridge extends SdkWebBridge implements PayWebInterface {

            PayBridge(Context context) {
                super(context);
            }

            private void post(final int result) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        finish(result);
                    }
                });
            }

            @JavascriptInterface
            @Override
            public void payClose() {
                post(0);
            }

            @JavascriptInterface
            @Override
            public void paySuccess() {
                post(1);
            }

            @JavascriptInterface
            @Override
            public void payFail() {
                post(-1);
            }

            @JavascriptInterface
            @Override
            public void payWeixin(final String payJson) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(new JSONObject(payJson).getString("payUrl").trim()));
                            if (AppUtils2.canHandleIntent(mContext, intent)) {
                                mContext.startActivity(intent);
                            } else {
                                ToastUtils.showShort(mContext, "需安装微信");
                            }
                        } catch (Exception e) {
                            ToastUtils.showShort(mContext, "WeChat pay fail.");
                        }
                    }
                });
            }

            @JavascriptInterface
            @Override
            public void payUpomp(final String payJson) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(payJson)) {
                            ToastUtils.showShort(mContext, "upop pay fail.");
                            return;
                        }
                        Intent intent = new Intent(mContext, RSDKPayActivity.class);
                        intent.putExtra("payType", "upopPay");
                        intent.putExtra("payData", payJson);
                        intent.putExtra("pay_source", "rs_pay");
                        mContext.startActivity(intent);
                    }
                });
            }

            @JavascriptInterface
            @Override
            public void openTemplate(String tid) {
            }
        }
    }
}
