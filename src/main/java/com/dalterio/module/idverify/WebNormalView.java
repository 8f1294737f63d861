/*
 * Shows a full-size web page inside an SDK page, choosing the address and header style from the
 * static fields pageType, showBackButton and pageTitle, which must be set before setupContent
 * runs. createContentView inflates the shared web layout and caches its views. setupContent then
 * sets up the header and back button, attaches a SdkWebViewHolder, exposes NormalWebBridge to page
 * scripts, and loads a signed URL. The back button, the hardware back key and several bridge calls
 * share VipSocketManager.active and ready as global switches: they are cleared on entry, raised
 * again for two page types, and cleared when the view is left. Bridge methods are called from page
 * scripts, and most post their work through mHandler before touching views or the host.
 */
package com.dalterio.module.idverify;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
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
import com.dalterio.framework.pref.SdkConfig;
import com.dalterio.framework.pref.WebUrls;
import com.dalterio.framework.utils.ResourceUtils;
import com.dalterio.framework.utils.ToastUtils;
import com.dalterio.framework.webview.CommonWebInterface;
import com.dalterio.framework.webview.SdkWebBridge;
import com.dalterio.framework.webview.SdkWebViewHolder;
import com.dalterio.module.account.host.PageHost;
import com.dalterio.module.account2.BindStatusFlags;
import com.dalterio.module.account2.StateFlag;
import com.dalterio.module.account2.SyncFlag;
import com.dalterio.module.account.base.BaseViewPage;
import com.dalterio.module.account.store.AccountCache;
import com.dalterio.module.vip.VipSocketManager;
import com.dalterio.msdk.model.bean.IssueContent;
import com.dalterio.sdk.SdkCore;

public class WebNormalView extends BaseViewPage {

    private static final String viewTag = "WebNormalView";
    /**
     * Name under which NormalWebBridge is exposed to page scripts, which call its methods through
     * a global object of this name.
     */
    private static final String bridgeName = "RaStarWeb";

    /**
     * Static inputs read by setupContent and never reset in this class, so a value set for one
     * opening stays in effect for the next instance unless the caller overwrites it.
     */
    public static String pageType = null;
    public static boolean showBackButton = false;
    public static String pageTitle = null;

    private FrameLayout container;

    private RelativeLayout backLayout;
    private ViewGroup headerContent;
    private TextView titleView;
    private ImageButton screenButton;
    private ImageView backImage;

    private SdkWebViewHolder webHolder;
    private boolean titleBarVisible = true;

    public WebNormalView(PageHost host) {
        super(host);
    }

    public SdkWebViewHolder getWebHolder() {
        return webHolder;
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
        // With no page type there is no URL to build, so setup stops before any listener or web
        // view is created; webHolder then stays null, and the null check in onActivityResult
        // covers that case.
        if(TextUtils.isEmpty(pageType)) return;
        //关闭vip的socket重连
        VipSocketManager.active = false;
		VipSocketManager.ready = false;

        // Matching is exact string equality, so a pageType that differs from these values in any
        // character, such as an added query string, takes the else branch and shows the native
        // header.
        if(pageType.equals(WebUrls.kefuSdkUrl) || pageType.equals(WebUrls.giftUrl)
                || pageType.equals(WebUrls.newsUrl) || pageType.equals(WebUrls.issueUrl)
				|| pageType.equals(WebUrls.liveChatUrl) || pageType.equals(WebUrls.fallbackUrl)
				|| pageType.equals(SdkConfig.packageName) ){
			//客服和礼包使用页面默认标题样式
            headerContent.setVisibility(View.GONE);
        }else {
            headerContent.setVisibility(View.VISIBLE);
        }

		// Both flags were cleared just above, so only these two page types leave active true, and
		// liveChatUrl is the only type that also leaves ready true.
		if (WebUrls.kefuSdkUrl.equals(pageType)) {
			// 激活vip的socket重连为可用状态
			VipSocketManager.active = true;
		}

		if (WebUrls.liveChatUrl.equals(pageType)) {
			// 激活vip的socket重连为可用状态以及socket可用状态
			VipSocketManager.active = true;
			VipSocketManager.ready = true;
		}

        // A tap walks back through web history first and leaves the page only when there is no
        // history, passing false to host.goBack where the bridge methods pass true.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(webHolder != null && webHolder.getSdkWebView() != null && webHolder.getSdkWebView().canGoBack() ) {
                    webHolder.getSdkWebView().goBack();
                }else {
                    host.goBack(false);
                    //关闭连接
	                VipSocketManager.active = false;
	                VipSocketManager.ready = false;
                }
            }
        });

        // showBackButton only sets the starting visibility; when it is false, the status callback
        // below changes it on each page event.
        if(showBackButton){
            backLayout.setVisibility(View.VISIBLE);
        }else {
            backLayout.setVisibility(View.GONE);
        }

        // A null or empty title leaves the text the layout already has.
        if(!TextUtils.isEmpty(pageTitle)){
            titleView.setText(pageTitle);
        }

        screenButton.setVisibility(View.GONE);

        webHolder = new SdkWebViewHolder(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        container.addView(webHolder.getHolderView(), params);

        NormalWebBridge webBridge = new NormalWebBridge(activity);
        // Registered before loadUrl so the object is already present when the first page loads.
        webHolder.setWebJSObj(bridgeName, webBridge);

        // Only a pageType equal to the package name gets the builder that adds role information;
        // every other type gets the simple signed URL, and both builders take pageType as their
        // base.
        String url = pageType.equals(SdkConfig.packageName) ?
                RequestParams.buildSignedUrlWithRoleInfo(activity, pageType) : RequestParams.buildSignedUrlSimple(activity, pageType);

        // Extra parameters are joined with '&', so they rely on the signed URL already having a
        // query string; for example a signed URL ending in sign=abc becomes ...sign=abc&openid=42
        // when openId is 42, and a null openId is appended as the text null.
        if (pageType.equals(WebUrls.kefuSdkUrl)) {
             url += "&openid=" + AccountCache.openId;
        } else if(pageType.equals(WebUrls.liveChatUrl)) {
	        url = url + "&source=" + "FloatingVipKeFuMsg"+"&fromPage="+"bubble";
        }

        webHolder.loadUrl(url);
        webHolder.getSdkWebView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled: with history it goes back and consumes the key, and
                // without history it clears both flags and returns false so the key passes on to
                // other handlers.
                if (KeyEvent.KEYCODE_BACK == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
	                if (webHolder.getSdkWebView().canGoBack()) {
		                webHolder.getSdkWebView().goBack();
		                return true;
	                }else {
		                //关闭连接
		                VipSocketManager.active = false;
		                VipSocketManager.ready = false;
	                }
                }
                return false;
            }
        });

        if(!showBackButton) {
            // With no fixed back button, the button follows web history: each callback checks
            // canGoBack again, so the button appears after the first navigation and hides when the
            // user is back on the first page.
            webHolder.setStatusCallback(new SdkWebViewHolder.StatusCallback() {
                @Override
                public void onPageStartLoad() {
                    if(webHolder != null && webHolder.getSdkWebView() != null && webHolder.getSdkWebView().canGoBack() ) {
                        backLayout.setVisibility(View.VISIBLE);
                    }else {
                        backLayout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onPageFinish() {
                    if(webHolder != null && webHolder.getSdkWebView() != null && webHolder.getSdkWebView().canGoBack() ) {
                        backLayout.setVisibility(View.VISIBLE);
                    }else {
                        backLayout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onRequestFocus() {
                    if(webHolder != null && webHolder.getSdkWebView() != null && webHolder.getSdkWebView().canGoBack() ) {
                        backLayout.setVisibility(View.VISIBLE);
                    }else {
                        backLayout.setVisibility(View.GONE);
                    }
                }
            });
        }

    }


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results for activities started from the page go to the holder; when pageType was empty
		// the holder was never created and the result is dropped.
		if( webHolder != null ) {
			webHolder.handleOnActivityResult(requestCode, resultCode, data);
		}
	}

	private class NormalWebBridge extends SdkWebBridge implements CommonWebInterface {

        public NormalWebBridge(Context context) {
            super(context);
        }


        @JavascriptInterface
        @Override
        public void enClose() {
            // Closes the page whatever the web history holds, then clears both socket flags.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    host.goBack(true);
	                //关闭连接
	                VipSocketManager.active = false;
	                VipSocketManager.ready = false;
                }
            });
        }

        @JavascriptInterface
        @Override
        public void hideTitleBar() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    titleBarVisible = false;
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
                    // Shows the header even for page types whose header setupContent hid.
                    headerContent.setVisibility(View.VISIBLE);
                    titleView.setText(title);
                }
            });
        }

        @JavascriptInterface
        @Override
        public void goBack() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Same walk as the back button, but on kefuSdkUrl the page is also reloaded
                    // after stepping back and ready is cleared while active is kept.
                    if(webHolder != null && webHolder.getSdkWebView() != null && webHolder.getSdkWebView().canGoBack() ) {
                        webHolder.getSdkWebView().goBack();
                        //如果是客服界面，还需要重新加载之前的页面
	                    if(WebUrls.kefuSdkUrl.equals(pageType)){
                            webHolder.getSdkWebView().reload();
		                    VipSocketManager.ready = false;
                        }
                    }else {
                        host.goBack(true);
	                    //关闭连接
	                    VipSocketManager.active = false;
	                    VipSocketManager.ready = false;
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

        /**
         * Runs on the calling thread with no post. The flags are raised only while ready is false,
         * so after disappearKeFuRedDot sets ready to true, later calls are ignored until a close,
         * a goBack on kefuSdkUrl, or setupContent clears ready again.
         */
        @JavascriptInterface
        public void appearKeFuRedDot() {
            //客服小红点
	        if(!VipSocketManager.ready){
		        BindStatusFlags.emailBound = true ;
		        StateFlag.enabled = true ;
	        }
        }

        @JavascriptInterface
        public void disappearKeFuRedDot() {
	        // Setting ready first also blocks later appearKeFuRedDot calls from raising the flags
	        // again.
	        VipSocketManager.ready = true;
            BindStatusFlags.emailBound = false ;
            StateFlag.enabled = false ;

        }

        /**
         * Unlike the other dot pair, these two flags are set and cleared with no condition and no
         * post.
         */
        @JavascriptInterface
        public void appearMsgRedDot() {
            //消息小红点
	        BindStatusFlags.phoneBound = true ;
            SyncFlag.pending = true ;

        }

        @JavascriptInterface
        public void disappearMsgRedDot() {
	        BindStatusFlags.phoneBound = false ;
            SyncFlag.pending = false ;
        }

        /**
         * Each of these three methods hands control to SdkCore on the handler without closing this
         * view.
         */
        @JavascriptInterface
        public void showFWPhoneRegist() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    SdkCore.getInstance().showPhoneRegister();
                }
            });
        }

        @JavascriptInterface
        public void showFWVerify() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    SdkCore.getInstance().showVerify();
                }
            });
        }

        @JavascriptInterface
        public void showFWVisitor() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    SdkCore.getInstance().showVisitor();
                }
            });
        }

        @JavascriptInterface
        public void openFWWeChat() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Starts a fixed launcher activity in another app's package as a new task;
                        // if that app is missing, startActivity throws, and catching Throwable
                        // turns any failure into a toast instead of a crash.
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setComponent(cmp);
                        activity.startActivity(intent);
                    } catch (Throwable e) {
                        e.printStackTrace();
                        ToastUtils.showShort(activity, "无法打开微信，请手动绑定");
                    }
                }
            });
        }

        @JavascriptInterface
        public void serviceIssueSubmit(final String issueText) {
            // Text is logged before the empty check; null or empty text is dropped without a
            // callback. The callback is looked up again when the post runs, and if none is set at
            // that moment the submit is silently lost.
            printLog("serviceIssueSubmit-->" + issueText );
            if(TextUtils.isEmpty(issueText)) return;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if( SdkCore.getInstance().getIssueCallback() != null) {
                        IssueContent issueContent = new IssueContent().setContent(issueText);
                        SdkCore.getInstance().getIssueCallback().onSubmitSuccess(issueContent);
                    }
                }
            });
        }
    }
}
