package app.ui.floatmenu;

import sdk.plugin.core.impl.lib.device.ScreenUtils;
import sdk.plugin.core.impl.lib.util.Logger2;
import ysdk.inner.lib.impl.common.thread.BackgroundExecutor;
import app.sdk.shell.core.common.ui.ImageLoader;
import com.dalterio.framework.utils.ResourceUtils;
import app.sdk.shell.core.common.text.UrlUtils;
import app.sdk.shell.core.module.icon.SdkConfig;
import com.tencent.ysdk.shell.framework.floatingwindow.FloatingWindowManager;
import app.sdk.shell.core.module.icon.floating.MenuIconStyle;
import app.sdk.shell.core.module.icon.floating.ReportManager;
import app.sdk.shell.core.module.icon.floating.ReportManager.ReportEvent;
import sdk.plugin.core.impl.module.stat.ErrorReporter;
import sdk.plugin.core.impl.module.stat.ReportAction;
import app.sdk.shell.core.module.report.ReportModule;
import sdk.plugin.core.impl.module.user.LoginManager;
import app.sdk.shell.core.module.icon.floating.floatmenu.util.HashUtils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.shell.framework.floatingwindow.RoundCornerImageView;
import com.tencent.ysdk.shell.framework.web.browser.FloatWindowWebView;
import com.tencent.ysdk.shell.framework.YsdkCore;
import com.tencent.ysdk.shell.framework.web.browser.BrowserManager;
import com.tencent.ysdk.shell.framework.web.browser.BrowserWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@SuppressWarnings("deprecation")
public class FloatMenuView extends RelativeLayout implements View.OnTouchListener {

	// 颜色常量
	private static final int lightBackgroundColor = Color.parseColor("#F5F6F9");
	private static final int darkBackgroundColor = Color.parseColor("#202127");
	private static final int lightTextColor = Color.parseColor("#A6000000");
	private static final int darkTextColor = Color.parseColor("#A6FFFFFF");
	private int selectedIndex = 0;
	private int lastSelectedIndex = -1;
	private boolean hasTabs = false;
	// 上报时长相关
	private String currentTabName = "";
	private long tabShowStartTime = 0L;
	private String h5Url = "";
	private boolean needShowFirstIcon = false;

	// UI组件
	private RelativeLayout iconContainer;
	private RoundCornerImageView headIcon;
	private TextView nickNameText;
	private RelativeLayout sidebar;
	private Button closeButton;
	private RelativeLayout sidebarBackground;
	private FloatWindowWebView webView;
	List tabItems;
	List tabViews;
	private ImageView bafuImage;
	private LinearLayout emptyArea;
	private View spacerView;
	// 菜单上下文
	private Context context;
	
	// 菜单浏览器
	private BrowserWrapper menuBrowser;

	// 检测点击在item外部时，需要记录按下的坐标
	private boolean animating;
	private int downX, moveX;
	private int downY;
	private float velocityX;
	private boolean darkMode = true;
	// 是否是横屏
	private boolean landscape;

	private LinearLayout tabContainer;
	public volatile boolean ready;
	private static boolean initialized;
	private boolean h5Preloaded = false;
	// 计算滑动速率的工具类
	private VelocityTracker velocityTracker;

	public FloatMenuView(Context context) {
		super(context);
		setContext(context);
		inflateLayout(context);
		bindListeners();
		showCloseButton(YsdkCore.getInstance().getCurrentActivity(), landscape);
	}

	private void showCloseButton(Activity activity, boolean landscape) {
		if (landscape)
			return;
		int screenHeight = ImageLoader.getScreenHeight(activity);
		int sidebarHeight = sidebar.getLayoutParams().height;
		int webViewHeight = (int) ((double) screenHeight * 0.7d);
		webViewHeight -= sidebarHeight;
		if (webViewHeight > 0) {
			// 设置webview的高度为屏幕高度的70%减去侧边栏高度
			ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
			layoutParams.height = webViewHeight;
			webView.setLayoutParams(layoutParams);
		}
		if (webView != null) {
			webView.hideCloseButton();
		}

		closeButton = (Button) findViewById(ResourceUtils
				.getId("com_tencent_ysdk_float_window_close_button", context));
		closeButton.setVisibility(VISIBLE);
		closeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				closeButton.setAlpha(0.6f);
				closeMenu("1");
			}
		});
	}

	private void setContext(Context context) {
		this.context = context;
		landscape = isLandscape(YsdkCore.getInstance().getCurrentActivity());
	}

	private void trackVelocity(MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
	}

	private int currentXVelocity() {
		velocityTracker.computeCurrentVelocity(1000);
		int speed = (int) velocityTracker
				.getXVelocity();
		return speed;
	}

	private void initMenuBrowser(FloatWindowWebView view) {
		menuBrowser = BrowserManager.attachView(1, view);
		menuBrowser.setHost(BrowserWrapper.DisplayMode.FLOAT_MENU);
		menuBrowser.setListener(new BrowserWrapper.BrowserCallback() {
			@Override
			public void onHide() {
			}

			@Override
			public void onClose(int closeReason) {
				String closeType = (closeReason == 3) ? "3" : (closeReason == 2 ? "2" : "1"); 
				closeMenu(closeType);
			}

			@Override
			public void onShow() {
				reportExposure();
			}
		});
	}

	private void closeMenu(String closeType) {
		FloatingWindowManager.getInstance().onMenuHidden();
		FloatingWindowManager.getInstance().setActiveView(null);
		if (closeButton != null) {
			closeButton.setAlpha(1.0f);
		}
        resetTabState();
		reportClose(closeType);
	}

	private void hideWithAnimation(boolean clearActiveView) {
		// 计算open_id是否在左边
		int hashKey = HashUtils.hash(LoginManager.getInstance()
				.getLoginRecord().open_id);
		boolean leftSide = hashKey < ImageLoader.getScreenWidth(context) / 2;
		for (int i = 0; i < tabContainer.getChildCount(); i++) {
			tabContainer.getChildAt(i)
					.setClickable(false);
		}
		TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				leftSide ? -1 : 1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(400L);
		animation.setRepeatCount(0);
		animation.setInterpolator(new AccelerateDecelerateInterpolator());
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				animating = true;
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				 FloatingWindowManager.getInstance().onMenuHidden();
				animating = false;
				if (clearActiveView) {
					 FloatingWindowManager.getInstance().setActiveView(null);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		iconContainer.startAnimation(animation);
	}

	private void bindListeners() {
		headIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ReportManager.report("YSDK_Icon_HEAD_ONCLICK", 0,
						"head icon click", null, ReportAction.Click, "floatHead");
			}
		});
		emptyArea.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				closeMenu("2");
			}
		});
	}

	private void inflateLayout(Context context) {
		LayoutInflater inflater;
		String layoutName;
		if (landscape) {
			layoutName = "com_tencent_ysdk_icon_float_menu_view_landscape";
			inflater = LayoutInflater.from(context);
		} else {
			layoutName = "com_tencent_ysdk_icon_float_menu_view_portrait";
			inflater = LayoutInflater.from(context);
		}
		inflater.inflate(ResourceUtils.getLayout(layoutName, context), this);
		iconContainer = (RelativeLayout) findViewById(ResourceUtils
				.getId("com_tencent_ysdk_icon_floatwindow", context));
		headIcon = (RoundCornerImageView) findViewById(ResourceUtils
				.getId("com_tencent_ysdk_icon_xiaoxi_icon", context));
		nickNameText = (TextView) findViewById(ResourceUtils
				.getId("com_tencent_ysdk_float_window_nick_name", context));
		sidebar = (RelativeLayout) findViewById(ResourceUtils
				.getId("com_tencent_ysdk_icon_sidebar", context));
		sidebarBackground = (RelativeLayout) findViewById(ResourceUtils
				.getId("com_tencent_ysdk_float_window_sidebar_background", context));
		webView = (FloatWindowWebView) findViewById(ResourceUtils
				.getId("com_tencent_ysdk_icon_web_browser_view", context));
		initMenuBrowser(webView);
		bafuImage = (ImageView) findViewById(ResourceUtils
				.getId("com_tencent_ysdk_float_window_bafu_image", context));
		emptyArea = (LinearLayout) findViewById(ResourceUtils
				.getId("com_tencent_ysdk_float_window_empty_area", context));
		spacerView = new View(context);
		RelativeLayout.LayoutParams spacerParams = new RelativeLayout.LayoutParams(
				0, RelativeLayout.LayoutParams.MATCH_PARENT);
		spacerView.setLayoutParams(spacerParams);
		spacerView.setVisibility(GONE);
		addView(spacerView, 0);
	}

	private void applyTheme(boolean isDarkMode) {
		sidebar.setBackgroundColor(isDarkMode ? darkBackgroundColor
				: lightBackgroundColor);
		spacerView
				.setBackgroundColor(isDarkMode ? darkBackgroundColor
						: lightBackgroundColor);
		String backgroundResourceName = isDarkMode ? "com_tencent_ysdk_float_window_background_gradient_black" : "com_tencent_ysdk_float_window_background_gradient_white";
		sidebarBackground.setBackgroundResource(ResourceUtils
				.getDrawable(backgroundResourceName, context));
		nickNameText
				.setTextColor(isDarkMode ? darkTextColor : lightTextColor);
		webView.getWebView().setBackgroundColor(
				isDarkMode ? darkBackgroundColor : lightBackgroundColor);
	}

	private void loadBackground() {
		try {
			// 加载巴夫图片
			String url = FloatMenuConfig.getInstance().getBafuImageUrl();
			ImageLoader.loadImage(bafuImage, url);

			// 加载背景
			String backgroundUrl = FloatMenuConfig.getInstance()
					.getBackgroundUrl();
			String backgroundColor = FloatMenuConfig.getInstance()
					.getBackgroundColor();
			if (!TextUtils.isEmpty(backgroundUrl)) {
				BackgroundExecutor.getExecutor().execute(new Runnable() {
					@Override
					public void run() {
						ImageLoader.loadBitmap(backgroundUrl,
								new ImageLoader.LoadCallback() {
									@Override
									public void onSuccess(final Bitmap bitmap) {
										sidebarBackground.post(new Runnable() {
											@Override
											public void run() {
												// 使用 BitmapDrawable 设置背景
												BitmapDrawable backgroundDrawable = new BitmapDrawable(
														YsdkCore.getInstance()
																.getPluginContext()
																.getResources(),
														bitmap);

												// 设置给侧边栏背景
												sidebarBackground.setBackgroundDrawable(
														backgroundDrawable);
											}
										});
									}

									@Override
									public void onFailure() {
									}
								});
					}
				});

			} else if (!TextUtils.isEmpty(backgroundColor)) {
				// 使用颜色值作为背景（统一设置到 sidebarBackground 上）
				sidebarBackground.setBackgroundColor(Color
						.parseColor(backgroundColor));
			}
		} catch (Exception e) {
			ErrorReporter.reportStatError(null, e);
		}
	}
	// 上报关闭悬浮窗事件
	private void reportClose(String closeType) { 
		ReportEvent closeEvent = new ReportEvent();
		closeEvent.setEventName("YSDK_Icon_FLOAT_CLOSE");
		closeEvent.setEventType(0);
		closeEvent.setDescription("closeFloatWindow");
		closeEvent.setModule(ReportModule.FloatWindow);
		closeEvent.setStatus("1");
		closeEvent.setAction(ReportAction.Click);
		closeEvent.setPosition("floatWindow"); 
			List tabs = FloatMenuConfig.getInstance().getTabs();
			Map extras = new HashMap();
			if (tabs != null && tabs.size() > selectedIndex) {
				MenuTab selectedTab = (MenuTab) tabs.get(selectedIndex);
				extras.put("iconName", selectedTab.getName());
			extras.put("tab_source", String.valueOf(selectedTab.getSource()));
		}
		extras.put("closeType", closeType);
		closeEvent.setExtras(extras);
		BackgroundExecutor.getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				 ReportManager.report(closeEvent);
			}
		});
	}

	private void preloadH5() {
		tabItems = FloatMenuConfig.getInstance().getTabs(); 
		// 空闲时预加载第一个tab页面
		if (tabItems != null) {
			MessageQueue.IdleHandler idleHandler = new MessageQueue.IdleHandler() {
				@Override
				public boolean queueIdle() {
					if (h5Preloaded)
						return false;
					String url = UrlUtils.appendParams(
							((MenuTab) tabItems.get(0)).getH5Url(),
							"isPreloadUrl=1" + "&" + "uniq_id" + "="
									+ ((MenuTab) tabItems.get(0)).getUniqId() + "&"
									+ "tabName" + "="
									+ UrlUtils.encode(((MenuTab) tabItems.get(0)).getName()));
					loadUrl(url);
					return false;
				}
			};
			Looper.myQueue().addIdleHandler(idleHandler);
		}
	}

	private void releaseVelocityTracker() {
		velocityTracker.recycle();
		velocityTracker = null;
	}

	private void reportExposure() {
		ReportEvent exposureEvent = new ReportEvent();
		exposureEvent.setEventName("YSDK_Icon_FLOAT_EXPOSURE");
		exposureEvent.setEventType(0);
		exposureEvent.setDescription("exposureFloatWindow");
		exposureEvent.setModule(ReportModule.FloatWindow);
		exposureEvent.setStatus("1");
		exposureEvent.setAction(ReportAction.Show);
		exposureEvent.setPosition("floatWindow");
		List tabs = FloatMenuConfig.getInstance().getTabs(); 
		if (tabs != null && tabs.size() > selectedIndex) {
			MenuTab selectedTab = (MenuTab) tabs.get(selectedIndex);
			Map extras = new HashMap();
			exposureEvent.setExtras(extras);
			extras.put("iconName", selectedTab.getName());
			extras.put("tab_source", String.valueOf(selectedTab.getSource()));
		}
		ReportManager.report(exposureEvent);
	} 
	// 上报tab页面显示时长
	private void reportTabDuration() {
		if (!TextUtils.isEmpty(currentTabName)) {
			Map map = new HashMap();
			map.put("iconName", currentTabName);
			map.put("showDuration", String.valueOf(System.currentTimeMillis() - tabShowStartTime));
			map.put("firstIconName", tabItems != null && tabItems.size() > 0 ? 
					((MenuTab) tabItems.get(0)).getName() : "");
			map.put("needShowFirstIcon", String.valueOf(needShowFirstIcon));
			map.put("loadH5", h5Url);
			ReportManager.report("YSDK_Icon_FLOAT_TAB_DURATION", 0, "tabShowDuration", map);
		}
	}
	/**
	 * 加载用户信息
	 */
	private void loadUserInfo() {
		UserLoginRet loginData = LoginManager.getInstance().getLoginRecord();
		// 判断是否取缓存的昵称
		String nickName = com.tencent.ysdk.shell.framework.FloatMenuUserCache.getInstance().selectUser(
				loginData.open_id);
		if (TextUtils.isEmpty(nickName)) {
			LoginManager.getInstance().queryUserInfo(
					ePlatform.getEnum(loginData.platform), new UserRelationHandler());
		} else {
			com.tencent.ysdk.shell.framework.FloatMenuUserCache.getInstance().loadAvatar(headIcon);
			nickNameText.setText(com.tencent.ysdk.shell.framework.FloatMenuUserCache.getInstance().getNickName());
		}
	}
	 // 构建tab项
	private void buildTabs() {
		tabContainer = (LinearLayout) findViewById(ResourceUtils
				.getId("com_tencent_ysdk_icon_float_view_vertical_Item", context));
		tabContainer.removeAllViews();
		 tabItems = FloatMenuConfig.getInstance().getTabs(); 
		tabViews = new ArrayList();
		initMenuBrowser(webView);
		if (tabItems != null) { 
			hasTabs = true;
			needShowFirstIcon = true;
			for (int i = 0; i < tabItems.size(); i++) {
				MenuTab tab = (MenuTab) tabItems.get(i);
				String tabName = tab.getName();
				final TabItemView item = new TabItemView(context, landscape);
				tabViews.add(item);
				item.titleView.setText(tabName);
				if (i == 0) {
					h5Preloaded = true;
					selectedIndex = i;
					lastSelectedIndex = i;
					tab.bindView(item, true, darkMode);
					tab.setSelected(false);
					MenuIconStyle.apply(tab.getIconUrl(),
							tab.getIconSelectedUrl());
					String loadH5 = tab.getH5Url();
					loadH5 = TextUtils.isEmpty(loadH5) ? loadH5 : loadH5
							.trim();
					loadH5 = UrlUtils.appendParams(loadH5, "isPreloadUrl=0" + "&" + "uniq_id" + "="
							+ tab.getUniqId() + "&" + "tabName" + "="
							+ UrlUtils.encode(tab.getName()));
					h5Url = loadH5;
					currentTabName = tab.getName();
					tabShowStartTime = System.currentTimeMillis();
				} else {
					tab.bindView(item, false, darkMode);
				}
				final int index = i;
				item.setOnClickListener(new Button.OnClickListener() {
					@Override
					public void onClick(View v) {
						selectedIndex = index;
						switchTab(item, selectedIndex, lastSelectedIndex);
						lastSelectedIndex = index;
						tab.setSelected(false);
						MenuIconStyle.apply(tab.getIconUrl(),
								tab.getIconSelectedUrl());
						String loadH5 = tab.getH5Url();
						loadH5 = TextUtils.isEmpty(loadH5) ? loadH5 : loadH5
								.trim();
						loadH5 = UrlUtils.appendParams(loadH5, "isPreloadUrl="
								+ "0" + "&" + "uniq_id" + "="
								+ tab.getUniqId() + "&" + "tabName" + "="
								+ UrlUtils.encode(tab.getName()));
						h5Url = loadH5;
						loadUrl(loadH5);
						ReportEvent clickEvent = new ReportEvent();
						clickEvent.setEventName("YSDK_Icon_ITEM_ONCLICK");
						clickEvent.setEventType(0);
						clickEvent.setDescription("click");
						Map extras = new HashMap();
						extras.put("iconName", tab.getName());
						extras.put("loadH5", String.valueOf(loadH5));
						extras.put("tab_source", String.valueOf(tab.getSource()));
						clickEvent.setExtras(extras);
						clickEvent.setModule(ReportModule.FloatWindow);
						clickEvent.setStatus(String.valueOf(index));
						clickEvent.setUniqId(UUID.randomUUID().toString().replace("-", ""));
						clickEvent.setAction(ReportAction.Click);
						clickEvent.setPosition("floatTab"); 
						ReportManager.report(clickEvent);
						// 上报标签页切换和时长
						if (!currentTabName.equals(tab.getName())) {
							reportTabDuration();
							currentTabName = tab.getName();
							tabShowStartTime = System.currentTimeMillis();
						}
					}
				});
				tabContainer.addView(item, i);
			}
		}
	}
	// 切换标签选中状态
	private void switchTab(TabItemView tabItem, int newIndex, int oldIndex) {
		if (oldIndex == newIndex)
			return;
		if (tabItems == null || tabViews == null)
			return;
		MenuTab tab = (MenuTab) tabItems.get(newIndex);
		tab.bindView(tabItem, true, darkMode);
		if (oldIndex < 0)
			return;
		tab = (MenuTab) tabItems.get(oldIndex);
		tab.bindView((TabItemView) tabViews.get(oldIndex),
				false, darkMode);
	}
	public void updateSize(WindowManager.LayoutParams layoutParams, Point point) {
		int orientation = ScreenUtils.getOrientation(getContext());
		if (orientation == 2) {
			spacerView.setVisibility(VISIBLE);
			ViewGroup.LayoutParams spacerParams = spacerView.getLayoutParams();
			spacerParams.width = point.x;
			spacerView.setLayoutParams(spacerParams);
		} else if (orientation == 1) {
			spacerView.setVisibility(VISIBLE);
			ViewGroup.LayoutParams spacerParams = spacerView.getLayoutParams();
			spacerParams.height = point.y;
			spacerView.setLayoutParams(spacerParams);
		}
	}

	public boolean isLandscape(Activity activity) {
		int orientation = ScreenUtils.getOrientation(activity);
		return orientation != 1;
	}

	public BrowserWrapper loadUrl(String url) {
		if (!TextUtils.isEmpty(url) && menuBrowser != null) { 
			String appendParam = "version=" + SdkConfig.getInstance().getVersion() + "&" +
					"pkgname" + "=" + YsdkCore.getInstance().getPluginContext().getPackageName() + "&" +
					"gameScreenDir" + "=" + YsdkCore.getInstance().getSdkConfig().getValue()
					+ "&" + "scene" + "=" + "20180701" + "&" +
					"YSDKVersion" + "=" + YsdkCore.getInstance().getVersion() + "&" +
					"isDarkMode" + "=" + (darkMode ? "1" : "0");
			String loadUrl = UrlUtils.appendParams(url, appendParam); 
			Logger2.logInfo("YSDK FloatMenuView", "loadUrlInH5Async" + loadUrl);
			menuBrowser.load(loadUrl);
			return menuBrowser;
		}
		Logger2.logWarn("YSDK FloatMenuView", "jumpUrl is null");
		return null;
	}

	public void setPageVisible(boolean visible) {
		menuBrowser.setHidden(!visible);
	}

	/**
	 * 重置标签页状态和上报数据
	 */
	public void resetTabState() {
		reportTabDuration();
		currentTabName = "";
		tabShowStartTime = 0;
	}

	// left为true时从左侧滑入，否则从下方滑入；动画开始时加载当前页面
	public void animateSlide(boolean left) {
		TranslateAnimation animation;
		if (left) {
			animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
					-1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f);
		} else {
			animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
					0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 1.0f,
					Animation.RELATIVE_TO_SELF, 0.0f);
		}

		animation.setDuration(300L);
		animation.setRepeatCount(0);
		animation
				.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						loadUrl(h5Url);
					}

					@Override
					public void onAnimationEnd(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}
				});
		iconContainer.startAnimation(animation);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_UP) && !animating) {
			hideWithAnimation(true);
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	public void destroy() {
		if (menuBrowser != null) {
			menuBrowser
					.setListener(null);
			menuBrowser = null;
		}
		if (webView != null) {
			webView.closeWithCode(4);
			webView = null;
		}
		initialized = false;
		h5Preloaded = false;
		tabItems = null;
	}

	public void initialize() {
		if (initialized)
			return;

		// 获取暗黑模式状态
		darkMode = FloatMenuConfig.getInstance().isDarkMode();

		// 应用主题设置
		applyTheme(darkMode);

		// 加载背景
		loadBackground();

		//  根据配置决定是否在初始化时预加载H5
		if (FloatMenuConfig.getInstance().isPreloadEnabled()) {
			 preloadH5();
		}
		
		initialized = true;
	}

	public void refresh() {
		loadUserInfo();
		buildTabs();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 获取 tab 容器的可见区域
		Rect frame = new Rect();
		tabContainer.getGlobalVisibleRect(frame);
		trackVelocity(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = (int) event.getX();
			downY = (int) event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			moveX = (int) event.getX();
			velocityX = currentXVelocity();
			break;
		case MotionEvent.ACTION_UP:
			if (!animating) {
				// 快速左滑，或按下位置在 tab 容器可见区域外时收起
				if ((Math.abs(moveX - downX) > 10 && (velocityX < -100))
						|| !frame.contains(downX, downY)) {
					hideWithAnimation(true);
				}
			}
			releaseVelocityTracker();
			break;
		}
		return false;
	}

	private class UserRelationHandler implements UserRelationListener {
		@Override
		public void OnRelationNotify(UserRelationRet userRelationRet) {
			if (userRelationRet.ret == 0 && 1 == userRelationRet.info_type) {
				try {
					PersonInfo info = (PersonInfo) userRelationRet.persons.firstElement();
					com.tencent.ysdk.shell.framework.FloatMenuUserCache.getInstance().putUser(info.openId,
							info.nickName, info.pictureMiddle);
					com.tencent.ysdk.shell.framework.FloatMenuUserCache.getInstance()
							.loadAvatar(headIcon);

					nickNameText.setText(info.nickName);

				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				Logger2.logError("query user info is bad");
			}
		}
	}
}
