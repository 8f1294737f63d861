/*
 * Shows the payment web page. setupContent hides the native header, attaches a SdkWebViewHolder,
 * exposes PayWebBridge to page scripts and loads the signed payment URL. The page then drives the
 * flow through the bridge: closing, reporting success or failure, and passing payment data to
 * another app or to RSDKPayActivity. Each way out of the view, whether the back key, the back
 * button with no history, or a closing bridge call, ends in host.goBack(true). Bridge methods that
 * have a body post their work through mHandler.
 */
package com.dalterio.module.idverify;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalterio.framework.http.RequestParams;
import com.dalterio.framework.pref.WebUrls;
import com.dalterio.framework.utils.AppUtils2;
import com.dalterio.framework.utils.ResourceUtils;
import com.dalterio.framework.webview.CommonWebInterface;
import com.dalterio.framework.webview.PayWebInterface;
import com.dalterio.framework.webview.SdkWebBridge;
import com.dalterio.framework.webview.SdkWebViewHolder;
import com.dalterio.module.account.host.PageHost;
import com.dalterio.module.account.base.BaseViewPage;
import com.dalterio.module.pay.RSDKPayActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebPayView extends BaseViewPage {

    private static final String viewTag = "WebPayView";
    /**
     * Name under which PayWebBridge is exposed to page scripts as a global object.
     */
    private static final String bridgeName = "RaStarPay";

    private FrameLayout container;

    private RelativeLayout backLayout;
    private ViewGroup headerContent;
    private TextView titleView;
    private ImageButton screenButton;
    private ImageView backImage;

    private SdkWebViewHolder webHolder;

    public WebPayView(PageHost host) {
        super(host);
    }


    @Override
    protected View createContentView() {
        View screenView = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId("rsdk_fw_web_layout", activity), null);
        container = (FrameLayout) screenView.findViewById(ResourceUtils.getId("rsdk_fw_web_fl", activity));
        headerContent = (ViewGroup) screenView.findViewById(ResourceUtils.getId("rsdk_web_fw_header_content_rl", activity));
        backLayout = (RelativeLayout)screenView.findViewById(ResourceUtils.getId("rsdk_fw_web_header_back_rl", activity));
        titleView = (TextView) screenView.findViewById(ResourceUtils.getId("rsdk_web_fw_header_title_tv", activity));
        screenButton = (ImageButton) screenView.findViewById(ResourceUtils.getId("rsdk_fw_web_header_screen_ibtn", activity));
        backImage = (ImageView) screenView.findViewById(ResourceUtils.getId("rsdk_fw_web_back_img", activity));

        return screenView;
    }

    @Override
    protected void setupContent() {

        // The header starts hidden on every payment page; only a showTitleBar call from the page
        // brings it back.
        headerContent.setVisibility(View.GONE);

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back through web history while there is any, and closes the page only when
                // there is none.
                if(webHolder != null && webHolder.getSdkWebView() != null && webHolder.getSdkWebView().canGoBack() ) {
                    webHolder.getSdkWebView().goBack();
                }else {
                    host.goBack(true);
                }
            }
        });

        screenButton.setVisibility(View.GONE);

        webHolder = new SdkWebViewHolder(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        container.addView(webHolder.getHolderView(), params);

        PayWebBridge webBridge = new PayWebBridge(activity);
        webHolder.setWebJSObj(bridgeName, webBridge);

        // The address is fixed for this view and nothing is appended after signing, so any change
        // to the query must happen inside the URL builder.
        String url = RequestParams.buildSignedUrl(activity, WebUrls.payPageUrl);

        webHolder.loadUrl(url);
        webHolder.getSdkWebView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The back key never moves through web history here: both DOWN and UP are consumed
                // so nothing else handles the key, and only UP closes the page, so one press
                // closes it once.
                if (KeyEvent.KEYCODE_BACK == keyCode) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {

                        host.goBack(true);

                    }
                    return true;
                }
                return false;
            }
        });

    }


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results for activities started from the page are passed on only when the holder exists.
		if( webHolder != null ) {
			webHolder.handleOnActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Adds the payment calls of PayWebInterface to the common ones.
	 */
	private class PayWebBridge extends SdkWebBridge implements CommonWebInterface, PayWebInterface {

        public PayWebBridge(Context context) {
            super(context);
        }


        @JavascriptInterface
        @Override
        public void enClose() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    host.goBack(true);
                }
            });
        }

        @JavascriptInterface
        @Override
        public void hideTitleBar() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    headerContent.setVisibility(View.GONE);
                }
            });
        }

        @JavascriptInterface
        @Override
        public void showTitleBar(final String title) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    headerContent.setVisibility(View.VISIBLE);
                    titleView.setText(title);
                }
            });
        }

        @JavascriptInterface
        @Override
        public void goBack() {
            // Unlike the native back button, this ignores web history and always closes the page.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    host.goBack(true);
                }
            });
        }

        @JavascriptInterface
        @Override
        public void goForward() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(webHolder != null && webHolder.getSdkWebView() != null && webHolder.getSdkWebView().canGoForward() ) {
                        webHolder.getSdkWebView().goForward();
                    }
                }
            });
        }

        @JavascriptInterface
        @Override
        public void showFullScreen() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        @JavascriptInterface
        @Override
        public void showSmallScreen() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        @JavascriptInterface
        @Override
        public void payClose() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    host.goBack(true);
                }
            });
        }

        @JavascriptInterface
        @Override
        public void paySuccess() {
            // Success and failure differ only in the message; both show it and then close the
            // page.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    showMessage("星币支付成功！");
                    host.goBack(true);
                }
            });

        }

        @JavascriptInterface
        @Override
        public void payFail() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    showMessage("星币支付失败！");
                    host.goBack(true);
                }
            });
        }

        @JavascriptInterface
        @Override
        public void payWeixin(final String payJson) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Null or empty input only shows a message, and nothing is parsed or launched.
                    if (TextUtils.isEmpty(payJson)) {
                        showMessage("WeChat pay fail.");
                        return;
                    }
                    try {
                        // getString throws JSONException when either field is missing or null, so
                        // both payUrl and queryUrl must be present; the catch below shows an
                        // exception message instead.
                        JSONObject jo = new JSONObject(payJson);
                        String payUrl = jo.getString("payUrl");
                        String queryUrl = jo.getString("queryUrl");
                        Uri content_url = Uri.parse(payUrl.trim());
                        String scheme = content_url.getScheme();
                        if ("weixin".equalsIgnoreCase(scheme)) {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            intent.setData(content_url);
                            // startActivity throws when no activity matches and the catch covers
                            // only JSONException, so the handler check runs first and a message is
                            // shown in its place.
                            if (AppUtils2.canHandleIntent(mContext, intent)) {
                                mContext.startActivity(intent);
                            }else {
                                showMessage("需安装微信");
                            }
                        } else if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                            Map<String, String> extraHeaders = new HashMap<>();
                            extraHeaders.put("Referer", "https://pay.example");
                            // Loads inside this same web view; the extra Referer header goes only
                            // with this one request.
                            webHolder.getSdkWebView().loadUrl(payUrl, extraHeaders);
                        } else {
                            showMessage("WeChat pay fail.");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showMessage("WeChat pay exception.");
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
                    // The JSON is not parsed here; it goes as is to RSDKPayActivity in payData,
                    // with payType and pay_source fixed.
                    if (TextUtils.isEmpty(payJson)) {
                        showMessage("upop pay fail.");
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("payType", "upopPay");
                        bundle.putString("payData", payJson);
                        bundle.putString("pay_source", "rs_pay");
                        Intent intent = new Intent(mContext, RSDKPayActivity.class);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                }
            });


        }

        @Override
        public void openTemplate(String tid) {

        }
    }

}
