/*
 * Shows a web page in an overlay added to the current activity's WindowManager, built from an
 * inflated layout holding the WebView, an error page and a close button. setSizePercent turns
 * screen percentages into content size and offsets, which show() then applies to window params and
 * the content container. The back key, the close button and taps outside the content all go
 * through closeWithCode, which reports, tears down the WebView, notifies the BrowserHost and
 * removes the overlay. Load timing and push ids from extras feed the BrowserReporter calls.
 */
package com.tencent.ysdk.shell.framework.web.browser;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.tencent.smtt.sdk.WebView;
import com.tencent.ysdk.shell.framework.YsdkCore;
import com.tencent.ysdk.shell.framework.report.BrowserReporter;
import com.tencent.ysdk.shell.framework.web.browser.BrowserWrapper.DisplayMode;
import sdk.plugin.core.impl.lib.util.Logger2;
import app.sdk.shell.core.common.ui.ImageLoader;
import com.dalterio.framework.utils.ResourceUtils;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * 页面容器，可能是一个控件也可能是一个view，负责加载网页，持有BrowserHost对象
 */
public class BrowserView extends RelativeLayout implements WebContainer, View.OnClickListener {

	private Context context;
	protected BrowserHost host;
	/**
	 * Fetched lazily by getWindowManager; stays null until show() runs, yet closeWithCode removes
	 * the view through it.
	 */
	private WindowManager windowManager;

	protected Button closeButton;
	public WebView webView;
	private ErrorPageView errorPage;
	private RelativeLayout h5Container;

	private BrowserWrapper.DisplayMode displayMode;

	private int screenWidth;
	private int screenHeight;

	private int viewWidth;
	private int viewHeight;
	private int offsetX;
	private int offsetY;
	/**
	 * -1 means no load is being timed; startTiming sets it and reportLoadTime resets it.
	 */
	private long loadStartTime = -1;
	private boolean loading = false;
	/**
	 * Keys read here are pushId, businessId and webview_outer_close.
	 */
	private HashMap extras;

	/**
	 * @param context 上下文
	 * @param percentWidth
	 *            显示窗口宽度占据屏幕宽度比例
	 * @param percentHeight
	 *            显示窗口高度占据屏幕高度比例 (比例的范围是0-100)
	 */
	public BrowserView(Context context, float percentWidth, float percentHeight) {
		super(context);
		this.context = context;
		initViews();
		setSizePercent(percentWidth, percentHeight);

	}

	public BrowserView(Context context) {
		super(context);
		this.context = context;
		initViews();
		// viewWidth and viewHeight are still 0 at this point, so setSizePercent takes its
		// default-percentage branch.
		setSizePercent(viewWidth, viewHeight);
	}

	public BrowserView(Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;
		initViews();
		setSizePercent(viewWidth, viewHeight);
	}

	public BrowserView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
		setSizePercent(viewWidth, viewHeight);
	}

	/**
	 * 获取屏幕宽度
	 */
	private int getScreenWidth() {
		int width = 0;
		if (context instanceof Activity) {
			width = ImageLoader.getScreenWidth((Activity) context);
		} else {
			width = ImageLoader.getScreenWidth(context);
		}
		return width;
	}

	/**
	 * 获取状态栏高度
	 */
	private int getStatusBarHeight() {
		int statusBarHeight = 0;

		try {

			Resources resources = this.getContext().getResources();
			int resourceId = resources.getIdentifier("status_bar_height",
					"dimen", "android");
			statusBarHeight = resources.getDimensionPixelSize(resourceId);
			// The cast throws for a non-Activity context; the catch then keeps the height already
			// read from resources.
			int isFullScreen = ((Activity) context).getWindow()
					.getAttributes().flags
					& WindowManager.LayoutParams.FLAG_FULLSCREEN;
			// The mask yields either 0 or the FLAG_FULLSCREEN value 1024, so a full-screen window
			// gets a status bar height of 0.
			if (isFullScreen == 1024) {
				statusBarHeight = 0;
			}
			Logger2.debug("Browser", "status_bar_height:" + statusBarHeight);
		} catch (Exception e) {
			Logger2.error("Browser",e.toString());
		}
		return statusBarHeight;
	}

	private String getCurrentUrl() {
		if (webView == null)
			return "";
		String originalUrl = webView.getOriginalUrl();
		// Push and business ids are appended only to the reported URL; the WebView is not changed.
		if (extras != null)
			originalUrl = BrowserReporter.appendPushParams(originalUrl,
					(String) extras.get("pushId"),
					(String) extras.get("businessId"));
		return originalUrl;
	}

	/**
	 * @return the windowManager
	 */
	private WindowManager getWindowManager() {
		if (windowManager == null) {
			// Taken from the activity current at first use and cached, so later calls reuse that
			// window manager.
			windowManager = (WindowManager) YsdkCore.getInstance().getCurrentActivity().getSystemService(Context.WINDOW_SERVICE);
		}
		return windowManager;
	}

	@Override
	public void show() {

		try {
			windowManager = getWindowManager();
			// 设置窗口属性
			WindowManager.LayoutParams params = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);

			// Float mode uses the computed width and full height and lets touches outside pass to
			// windows behind; other modes cover the screen and show the close button.
			if (DisplayMode.FLOAT_MENU == displayMode) {
				params.width = viewWidth;
				params.height = LayoutParams.MATCH_PARENT;
				params.flags =
						WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
								| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
			} else {
				params.width = LayoutParams.MATCH_PARENT;
				params.height = LayoutParams.MATCH_PARENT;
				closeButton.setVisibility(View.VISIBLE);
			}
			params.format = PixelFormat.TRANSLUCENT;
			params.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
			params.x = offsetX;
			params.y = offsetY;

			// 若未添加到窗口,则进行添加,否则进行更新操作
			if (this.getParent() == null) {
				// A browser whose host key is 16 is not added to the window here; a null host
				// throws, and the catch finds nothing attached.
				if (host.getKey() != 16) {
				this.windowManager.addView(this, params);
				}
			} else {
				// Already attached: only the params are updated, so a repeated show() re-applies
				// size and offsets.
				this.windowManager.updateViewLayout(this, params);
			}

			LayoutParams layoutParams = (LayoutParams) h5Container
					.getLayoutParams();
			layoutParams.width = viewWidth;
			layoutParams.height = viewHeight;
			// Full-height content drops the top margin; otherwise the container is centred
			// vertically.
			if (viewHeight == screenHeight) {
				layoutParams.topMargin = 0;
			} else {
				layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			}
			layoutParams.addRule(RelativeLayout.ALIGN_LEFT);
			h5Container.setLayoutParams(layoutParams);
			setVisibility(View.VISIBLE);
			setFocusable(true);
			setFocusableInTouchMode(true);
			requestFocus();
		} catch (Throwable e) {
			// On any failure a partly attached view is removed so no half-configured overlay
			// remains.
			if (this.windowManager != null && this.getParent() != null) {
				this.windowManager.removeView(this);
			}
		}
	}

	/**
	 * 设置窗口占据屏幕的百分比的宽高 具体换算如下： 窗口宽 = 屏幕宽 * percentWidth; 窗口高 = 屏幕高 * percentHeight;
	 * 如果需要窗口全屏显示，需将参数设置为-1;
	 * 
	 * @param percentWidth
	 *            宽的百分比
	 * @param percentHeight
	 *            高的百分比
	 */
	@Override
	public void setSizePercent(float percentWidth, float percentHeight) {
		this.screenWidth = getScreenWidth();
		getStatusBarHeight();
		// Height comes from the YsdkCore current activity, while width uses this view's context.
		this.screenHeight = ImageLoader
				.getScreenHeight(YsdkCore.getInstance().getCurrentActivity());
		// 当百分比为0时,使用默认比例
		if (percentWidth == 0 || percentHeight == 0) {
			// Zero in either value replaces both: 90x70 percent in portrait, 70x85 otherwise.
			if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				// 竖屏
				percentWidth = 90f;
				percentHeight = 70f;
			} else {
				// 横屏
				percentWidth = 70f;
				percentHeight = 85f;
			}

		}
		// -1 in either value gives full-screen size with zero offsets; other values are
		// percentages from 0 to 100, not fractions.
		if (percentWidth == -1 || percentHeight == -1) {
			this.viewWidth = screenWidth;
			this.viewHeight = screenHeight;
			this.offsetX = 0;
			this.offsetY = 0;

		} else {
			// Example, portrait 1080x1920 with 0,0: 90 and 70 give 972x1344, offsetX 1080*10/200 =
			// 54, offsetY 1920*30/200 = 288, centring the content.
			this.viewWidth = (int) (screenWidth * percentWidth / 100);
			this.viewHeight = (int) (screenHeight * percentHeight / 100);

			this.offsetX = (int) ((screenWidth * (100 - percentWidth)) / 200);
			this.offsetY = (int) ((screenHeight * (100 - percentHeight)) / 200);
		}

	}

	@Override
	public void startTiming(long startTiming) {
		// The start time is taken here; the argument is only forwarded to the reporter.
		loadStartTime = SystemClock.elapsedRealtime();

		loading = true;
		BrowserReporter.reportLoadStart(startTiming, getCurrentUrl(),
				(DisplayMode.FLOAT_MENU == displayMode));
	}

	@Override
	public void onPageLoad(WebView view, String url) {
		errorPage.onPageLoaded(view, url);
	}

	public  void setHost(BrowserHost host) {
		this.host = host;
		// onAttach runs immediately, on every setHost call.
		host.onAttach();
	}

	public void setDisplayMode(DisplayMode displayMode) {
		this.displayMode = displayMode;
	}

	@Override
	public void setHostObject(Object obj) {
		setHost((BrowserHost) obj);
	}

	@Override
	public void reportUrl(String url) {

		if (extras != null)
			url = BrowserReporter.appendPushParams(url, (String) extras.get("pushId"),
					(String) extras.get("businessId"));
		BrowserReporter.reportOpen(url, (DisplayMode.FLOAT_MENU == displayMode),
				"3");
	}

	@Override
	public void setExtras(HashMap extras) {
		this.extras = extras;
	}

	@Override
	public void setHidden(boolean hiden) {
		if (webView != null) {
			// Hiding swaps the WebView for the error page; unhiding reverses it and removes the
			// error page from layout.
			webView.setVisibility(hiden ? View.INVISIBLE : View.VISIBLE);
		}
		if(errorPage!=null)
		errorPage.setVisibility(hiden ? View.VISIBLE : View.GONE);
	}

	@Override
	public WebView getWebView() {
		return this.webView;
	}

	public void setViewSize(float viewWidth, float viewHeight) {
		// Values are truncated; offsets are not recomputed and nothing is re-laid out until the
		// next show().
		this.viewWidth = (int) viewWidth;
		this.viewHeight = (int) viewHeight;
	}

	/** 关闭web窗口 */
	public void closeWithCode(final int code) {
		if (webView == null)
			return;
		// Teardown runs on the WebView's thread after pending work; once webView is cleared, later
		// closes return at the null check.
		webView.post(new Runnable() {
			@Override
			public void run() {
				try {
					// Reports run first because they read the URL from the WebView, which is gone
					// after destroy.
					BrowserReporter.reportClose(getCurrentUrl(), (DisplayMode.FLOAT_MENU == displayMode),
							code, loading);
					reportLoadTime();

					webView.stopLoading();
					webView.clearHistory();
					// 清除BrowserFrame中静态的sConfigCallback引用
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
						try {
							Field field = WebView.class
									.getDeclaredField("mWebViewCore");

							field = field.getType().getDeclaredField(
									"mBrowserFrame");

							field = field.getType().getDeclaredField(
									"sConfigCallback");

							field.setAccessible(true);
							field.set(null, null);
						} catch (NoSuchFieldException e) {
						} catch (IllegalAccessException e) {
						}
					} else {
						try {
							Class<?> sysClass = Class
									.forName("android.webkit.BrowserFrame");

							Field sConfigCallback = sysClass
									.getDeclaredField("sConfigCallback");
							if (sConfigCallback != null) {
								sConfigCallback.setAccessible(true);
								sConfigCallback.set(null, null);
							}
						} catch (NoSuchFieldException e) {
						} catch (ClassNotFoundException e) {
						} catch (IllegalAccessException e) {
						}
					}
					host.onBrowserClose(code);
					// 移除view
					webView.destroy();
					webView = null;
					// If show() never ran, windowManager is null here and the exception is caught
					// and printed.
					windowManager.removeView(BrowserView.this);

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back on key-down goes back in history if possible, else closes with code 3; the event is
		// consumed whenever a WebView exists.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			try {
				// 如果WebView可以返回上一页，点返回后先返回上一页
				if (webView != null) {
					if (webView.canGoBack()) {
						webView.goBack();
					} else {
						closeWithCode(3);
					}
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onClick(View view) {
		if(view==closeButton){
			// On SDK 10 and below a close-button click does nothing.
			if (android.os.Build.VERSION.SDK_INT > 10) {
				closeButton.setAlpha(0.6f);
				closeWithCode(1);
			}
			return;
		}
		// Container clicks are absorbed so only taps on the surrounding overlay reach the
		// outer-close logic.
		if(view==h5Container)
			return;
		boolean WebView_outer_close = true;

		// Boolean.valueOf is true only for "true" in any letter case; any other value, null
		// included, disables outer close.
		if (extras != null && extras.containsKey("webview_outer_close"))
			WebView_outer_close = Boolean.valueOf((String) extras
					.get("webview_outer_close"));

		if (WebView_outer_close) {
			closeWithCode(2);
		} 

	}
	public void hideCloseButton(){
		// Posted so callers on any thread can hide it; the change applies on the button's UI
		// thread.
		closeButton.post(new Runnable() {
			@Override
			public void run() {
				closeButton.setVisibility(View.GONE);
			}
		});
	}
	
	public void initViews(){
		// Inflated from the plugin context's resources into this view; must run before show(),
		// which uses h5Container and closeButton.
		LayoutInflater.from(YsdkCore.getInstance().getPluginContext()).inflate(ResourceUtils.getLayoutId("com_tencent_ysdk_icon_sample", YsdkCore.getInstance().getPluginContext()), this);
		// 初始化界面视图
		h5Container = (RelativeLayout) findViewById(ResourceUtils.getViewId("com_tencent_ysdk_icon_h5_container", YsdkCore.getInstance().getPluginContext()));
		errorPage = (ErrorPageView) findViewById(ResourceUtils.getViewId("com_tencent_ysdk_icon_errorpage", YsdkCore.getInstance().getPluginContext()));
		closeButton = (Button) findViewById(ResourceUtils.getViewId("com_tencent_ysdk_icon_h5_xx", YsdkCore.getInstance().getPluginContext()));
		closeButton.setOnClickListener(this);
		// This view, the container and the close button share one listener, told apart in onClick.
		setOnClickListener(this);
		h5Container.setOnClickListener(this);
		webView = (WebView) findViewById(ResourceUtils.getViewId("com_tencent_ysdk_icon_webView", YsdkCore.getInstance().getPluginContext()));
	}

	/** 上报时长统计信息 */
	protected void reportLoadTime() {
		// With no pending start time nothing is reported, so a second call after a reset does
		// nothing.
		if (this.loadStartTime == -1)
			return;
		BrowserReporter.reportDuration(SystemClock.elapsedRealtime()
				- this.loadStartTime, getCurrentUrl(),
				(DisplayMode.FLOAT_MENU == this.displayMode));
		this.loadStartTime = -1;
		this.loading = false;
		// Clearing extras means later reports from this view carry no push ids until setExtras is
		// called again.
		this.extras = null;
	}

}
