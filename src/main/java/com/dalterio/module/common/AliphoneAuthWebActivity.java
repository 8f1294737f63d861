/*
 * Full-screen activity that shows one web page inside an SdkWebViewHolder under a header bar with
 * back, title and close controls. onCreate reads the intent extras and sets immersive mode. It
 * then binds the header views before building the web view, because the web callbacks and the JS
 * bridge both act on those views. Page scripts reach the activity through WebJsBridge, which can
 * close the page, toggle the header, walk history and read SDK values. Back presses and the back
 * button share one rule: step back in web history, or finish when there is none.
 */
package com.dalterio.module.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalterio.framework.utils.ResourceUtils;
import com.dalterio.framework.webview.CommonWebInterface;
import com.dalterio.framework.webview.SdkWebBridge;
import com.dalterio.framework.webview.SdkWebViewHolder;

public class AliphoneAuthWebActivity extends Activity {

	
	public static final String EXTRA_URL = "webUrl";
	public static final String EXTRA_WEB_TYPE = "web_type";
	
	private String url;
	private Activity activity;
	private RelativeLayout headerLayout;
	private ImageButton backButton,closeButton;
	private TextView titleView;
	private RelativeLayout contentLayout;
	private SdkWebViewHolder webViewHolder;
	private String title;
	
	/**
	 * The name under which page scripts see the bridge object; scripts must call it by this exact
	 * name.
	 */
	private static final String JS_INTERFACE_NAME = "RaStarWeb";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		enterImmersiveMode();
		activity = this;
		// The extras are read by the literal keys "url" and "name", which callers must use.
		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("name");

		setContentView(ResourceUtils.getLayoutId("rsdk_common_web_layout", this));
		bindViews();
		initWebView();
	}

	private void enterImmersiveMode() {
		// 沉浸式全屏：隐藏状态栏与导航栏，并保持屏幕常亮
		final View decorView = this.getWindow().getDecorView();
		// Window-level FLAG_FULLSCREEN hides the status bar, while the view flags below also hide
		// the navigation bar. IMMERSIVE_STICKY lets a swipe reveal the bars briefly before they
		// hide again.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		int uiOption = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		decorView.setSystemUiVisibility(uiOption);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}


	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The flags are reapplied each time the window regains focus, because the system can reset
		// them while another window such as a dialog has focus. The API 19 check matches the level
		// at which IMMERSIVE_STICKY became available.
		if (hasFocus && Build.VERSION.SDK_INT >= 19) {
			final View decorView = getWindow().getDecorView();
			decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					//全屏
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					//隐藏导航栏
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
	}

	private void bindViews(){
		headerLayout = (RelativeLayout) findViewById(ResourceUtils.getId("rsdk_common_wl_header_rl", this));
		backButton = (ImageButton) findViewById(ResourceUtils.getId("rsdk_common_wl_back_btn", this));
		titleView = (TextView) findViewById(ResourceUtils.getId("rsdk_common_wl_title_tv", this));
		closeButton = (ImageButton) findViewById(ResourceUtils.getId("rsdk_common_wl_close_btn", this));
		contentLayout = (RelativeLayout) findViewById(ResourceUtils.getId("rsdk_common_wl_content_rl", this));
		// The header is forced visible on each creation; within this class, only the bridge's
		// hideTitleBar hides it.
		headerLayout.setVisibility(View.VISIBLE);
		// A missing "name" extra keeps whatever title the layout defines.
		if(title != null){
			titleView.setText(title);
		}
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Steps back through web history when there is any; with no history, or no web
				// view yet, the activity finishes.
				if (webViewHolder != null && webViewHolder.getSdkWebView() != null) {
					if (webViewHolder.getSdkWebView().canGoBack()) {
						webViewHolder.getSdkWebView().goBack();
					} else {
						finish();
					}
				} else {
					finish();
				}
			}
		});
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Close finishes at once, skipping any remaining web history.
				finish();
			}
		});
	}
	
	private void initWebView(){
		// Every use of the web view below checks both the holder and getSdkWebView() for null
		// before touching history.
		webViewHolder = new SdkWebViewHolder(this, false);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		contentLayout.addView(webViewHolder.getHolderView(),lp);
		WebJsBridge jsBridge = new WebJsBridge(this);
		// The bridge is attached before loadUrl, so scripts on the first page can already call it.
		webViewHolder.setWebJSObj(JS_INTERFACE_NAME, jsBridge);
		webViewHolder.setStatusCallback(new SdkWebViewHolder.StatusCallback() {
			@Override
			public void onPageStartLoad() {
				if (webViewHolder != null && webViewHolder.getSdkWebView() != null) {
					if (webViewHolder.getSdkWebView().canGoBack()) {
						backButton.setVisibility(View.VISIBLE);
					} else {
						backButton.setVisibility(View.GONE);
					}
				} else {
					backButton.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onPageFinish() {
				if (webViewHolder != null && webViewHolder.getSdkWebView() != null) {
					if (webViewHolder.getSdkWebView().canGoBack()) {
						backButton.setVisibility(View.VISIBLE);
					} else {
						backButton.setVisibility(View.GONE);
					}
				} else {
					backButton.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onRequestFocus() {
				if (webViewHolder != null && webViewHolder.getSdkWebView() != null) {
					if (webViewHolder.getSdkWebView().canGoBack()) {
						backButton.setVisibility(View.VISIBLE);
					} else {
						backButton.setVisibility(View.GONE);
					}
				} else {
					backButton.setVisibility(View.GONE);
				}
			}
		});
		webViewHolder.loadUrl(url);
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every activity result goes to the web holder once the holder exists.
		if (webViewHolder != null) {
			webViewHolder.handleOnActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		if (webViewHolder != null && webViewHolder.getSdkWebView() != null) {
			if (webViewHolder.getSdkWebView().canGoBack()) {
				webViewHolder.getSdkWebView().goBack();
			} else {
				finish();
			}
		} else {
			finish();
		}
	}
	
	private class WebJsBridge extends SdkWebBridge implements CommonWebInterface {

		
		public WebJsBridge(Context context) {
			super(context);
		}

		
		
		@Override
		@JavascriptInterface
		public void enClose() {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					AliphoneAuthWebActivity.this.finish();
				}
			});
		}

		@Override
		@JavascriptInterface
		public void showFullScreen() {
		}

		@Override
		@JavascriptInterface
		public void showSmallScreen() {
		}
		
		@Override
		@JavascriptInterface
		public void hideTitleBar() {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					headerLayout.setVisibility(View.GONE);
				}
			});
		}
		@Override
		@JavascriptInterface
		public void showTitleBar(final String title) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					headerLayout.setVisibility(View.VISIBLE);
					// A null title from script shows as empty text.
					titleView.setText(title);
				}
			});
		}
		
		@Override
		@JavascriptInterface
		public void goBack() {
			// Unlike goForward, this finishes the activity when no back history remains.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (webViewHolder != null && webViewHolder.getSdkWebView() != null) {
						if (webViewHolder.getSdkWebView().canGoBack()) {
							webViewHolder.getSdkWebView().goBack();
						} else {
							AliphoneAuthWebActivity.this.finish();
						}
					} else {
						AliphoneAuthWebActivity.this.finish();
					}					
				}
			});
		}
		
		@Override
		@JavascriptInterface
		public void goForward() {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (webViewHolder != null && webViewHolder.getSdkWebView() != null) {
						if (webViewHolder.getSdkWebView().canGoForward()) {
							webViewHolder.getSdkWebView().goForward();
						}
					}
				}
			});
		}
		
		
		@Override
		@JavascriptInterface
		public String getSDKAppID() {
			// Each getter logs the value and then fetches it again from SdkWebBridge to return it,
			// so the superclass lookup runs twice per call.
			printLog("getSDKAppID ===>" + super.getSDKAppID());
			return super.getSDKAppID();
		}

		@Override
		@JavascriptInterface
		public String getSDKCCHID() {
			printLog("getSDKCCHID ===>" + super.getSDKCCHID());
			return super.getSDKCCHID();
		}

		@Override
		@JavascriptInterface
		public String getSDKMDID() {
			printLog("getSDKMDID ===>" + super.getSDKMDID());
			return super.getSDKMDID();
		}

		@Override
		@JavascriptInterface
		public String getSDKAccessToken() {
			// Turns on the bridge's SDK interface switch before returning the token, and logs only
			// that the method was called, not the token.
			setSdkInterfaceSwitch(true);
			printLog("getSDKAccessToken ===> called");
			return super.getSDKAccessToken();
		}

		@Override
		@JavascriptInterface
		public String getUInfo() {
			printLog("getUInfo ===>" + super.getUInfo());
			return super.getUInfo();
		}
	}
	
}
