/*
 * Holds the process-wide singleton that starts the SDK and forwards host Activity lifecycle calls
 * to the login, config, share and browser modules. The host first calls init with the Application
 * and plugin info, then onCreate with an Activity, which reads configuration once, then startInit,
 * which runs initSDK to bring up the channel, module, cloud, report and ad subsystems in order
 * while timing each step. The inited flag, set inside initSDK, gates handleIntent, onPause,
 * onDestroy and most of onResume, so those calls do nothing before startInit finishes. Settings
 * come from ConfigReader, the ysdkconf.ini asset and a stored debug domain.
 */
package com.tencent.ysdk.shell.framework;

import ysdk.inner.lib.impl.common.app.AppUtils;
import sdk.plugin.core.impl.lib.device.ScreenUtils;
import sdk.plugin.core.impl.lib.util.Logger2;
import ysdk.inner.lib.impl.common.settings.SettingStore;
import ysdk.inner.lib.impl.common.thread.BackgroundExecutor;
import ysdk.inner.lib.impl.module.MiscUtils;
import ysdk.inner.lib.impl.module.ModuleManager;
import ysdk.inner.lib.impl.module.ad.ADManager;
import ysdk.inner.lib.impl.module.cloud.CloudManager;
import ysdk.inner.lib.impl.module.lifecycle.SdkConfig;
import sdk.plugin.core.impl.module.stat.ErrorReporter;
import ysdk.inner.lib.impl.module.report.data.SdkReportManager;
import ysdk.inner.lib.impl.module.share.ShareManager;
import sdk.plugin.core.impl.module.user.LoginManager;
import ysdk.inner.lib.impl.module.user.tips.UserTipsListener;
import com.tencent.ysdk.natives.NativeInfo;
import com.tencent.ysdk.shell.framework.config.ConfigReader;
import com.tencent.ysdk.shell.framework.event.EventDispatcher;
import com.tencent.ysdk.shell.framework.orientation.ScreenOrientation;
import com.tencent.ysdk.shell.framework.usertips.UserTipsManager;
import com.tencent.ysdk.shell.framework.web.browser.BrowserManager;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.smtt.sdk.QbSdk;
import com.tencent.ysdk.framework.YSDKFrameworkInfo;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.dynamic.manager.LoadedPluginInfo;
import com.tencent.ysdk.framework.dynamic.manager.PluginManager;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.impl.freelogin.FreeLoginInfoActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

// YSDK 壳层核心：负责初始化、Activity 生命周期转发和基础配置读取
public class YsdkCore
{

	public static final int hostVersion = YSDKFrameworkInfo.YSDK_PLUGIN_HOST_VERSION;
	/**
	 * Set at the start of initSDK and read later by the background timing report as the event
	 * start time; being static, the anonymous Runnable reads it through the class.
	 */
	private static long initStartTime;
	/**
	 * Makes checkFreeLogin run its manifest query at most once for this instance, even when the
	 * query throws.
	 */
	private boolean freeLoginChecked;
	/**
	 * volatile so the double-checked locking in getInstance never publishes a partly constructed
	 * object to another thread.
	 */
	private static volatile YsdkCore instance;

	private YsdkCore()
	{

	}

	/**
	 * 上报热更信息
	 */
	private void reportHotfix()
	{
		PluginManager pluginManager = PluginManager.getInstance();
		// Appending "" turns the numeric plugin version into the string stored under
		// plugin_version.
		String pluginVer = pluginManager.getLoadedPluginVersion() + "";
		String ext = "ext";
		Logger2.debug("YSDK_PLUGIN", "reportHotfixEvent ver = " + pluginVer + " , ext = " + ext);
		Map<String, String> errExtras = new HashMap<String, String>();
		errExtras.put("plugin_version", pluginVer);
		errExtras.put("plugin_ext", ext);
		ErrorReporter.reportEvent("YSDK_Plugin_Report", 0, "report hotfix msg", errExtras);
	}


	/**
	 * Becomes true inside initSDK; startInit returns early once it is set, so initSDK runs at most
	 * once through startInit.
	 */
	private boolean inited = false;
	/**
	 * Set only by initDebugMode, and only when the debug domain counts as a test environment.
	 */
	private boolean testMode = false;
	/**
	 * When true, logInit prints step timings and startInit enables UserTips debug output.
	 */
	private boolean debugLog = false;
	private boolean debuggable = false;

	@SuppressWarnings("unused")
	private Activity currentActivity = null;
	/**
	 * Assigned by init or setAppContext; onCreate, loadSo and checkFreeLogin dereference it
	 * without a null check, so one of those must run first.
	 */
	private Context appContext = null;

	@SuppressWarnings("unused")
	private String qqAppId = "";
	@SuppressWarnings("unused")
	private String wxAppId = "";
	private String offerId = "";

	// 防沉迷开关：-1 未读取，0 关闭，1 开启
	private int antiAddictionSwitch = -1;
	/**
	 * Kept even before init; setAutoCloud forwards it to ScreenUtils only once inited is true,
	 * which is why initSDK reapplies it.
	 */
	private boolean autoCloud = true;
	/**
	 * Written by startInit and read only through isDeferInit.
	 */
	private boolean deferInit = true;
	private boolean baseInitialized; // 基础初始化标志，只执行一次
	private LoadedPluginInfo pluginInfo = null;
	private String debugDomain;
	/**
	 * Fully qualified class name, compared exactly with activity.getClass().getName().
	 */
	private String mainActivity;

	private String gameActivity;
	/**
	 * When empty, getPackageName2 falls back to the application's own package name.
	 */
	private String packageOverride;

	/*
	 * 测试环境下开启调试配置
	 */
	private void initDebugMode()
	{
		// Runs from onCreate after ConfigReader.load, so the test config and YSDK_DEBUG are read
		// from loaded configuration; debugLog is only raised, never cleared, here.
		String debugDomain = getDebugDomain();
		if (isTestEnv()) {
			ConfigReader.loadTestConfig();
			testMode = true;
			UserTipsManager.setDomain(debugDomain);
			if (!debugLog) {
				debugLog = ConfigReader.getBoolean("YSDK_DEBUG", false);
			}
		}
	}

	/*
	 * 读取配置
	 */
	private String readConfig(String configFileName, String key, String defaultValue)
	{
		// Returns defaultValue when there is no context, when the asset cannot be opened or read,
		// or when the key is missing or empty; each call opens and parses the file again.
		if (getAppContext() == null) {
			Logger2.info("YSDK", "readConfigFromFile context is null");
			return defaultValue;
		}

		InputStream inputStream = null;
		try {
			inputStream = getAppContext().getResources().getAssets().open(configFileName);

			Properties properties = new Properties();
			properties.load(inputStream);

			String resKey = properties.getProperty(key, "");
			if (resKey == null || resKey.length() == 0) {
				Logger2.debug("YSDK", "no key: " + key);
				return defaultValue;
			}
			// Trailing spaces are dropped, so a value of "3 " yields "3"; a value of only spaces
			// yields an empty string rather than the default.
			return resKey.trim();
		} catch (IOException e) {
			e.printStackTrace();
			return defaultValue;
		} finally {
			// Closing in finally releases the stream on the early return paths as well as on
			// errors.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/*
	 * 初始化YSDK_LOG
	 */
	private void initLogger(Context context)
	{
		// Falls back to level "1" when the key is absent from ysdkconf.ini.
		String level = readConfig("ysdkconf.ini", "YSDK_LOG_LEVEL", String.valueOf(1));
		String qqAppid = readConfig("ysdkconf.ini", "QQ_APP_ID", "");
		Logger2.init(context, qqAppid, level);
	}

	/**
	 * Each stage's elapsed milliseconds go into params as init_time_1 to init_time_6, with
	 * init_time_7 the total; a logger setup taking 12 ms gives init_time_1 = "12". synchronized
	 * keeps two callers from running the steps at the same time.
	 */
	private synchronized void initSDK(final Activity activity)
	{
		Logger2.debug("YSDK_DOCTOR", "initSDK");
		final Map<String, String> params = new HashMap<String, String>();
		initStartTime = System.currentTimeMillis();
		initLogger(appContext);
		long loggerEndTime = System.currentTimeMillis();
		long loggerCostTime = loggerEndTime - initStartTime;
		params.put("init_time_1", String.valueOf(loggerCostTime));
		logInit("STAT_INIT_TIME_HOT: "+String.valueOf(loggerCostTime));

		// loggerCostTime is reused here as a timestamp marking the end of this stage, and the next
		// delta subtracts from it.
		loggerCostTime = System.currentTimeMillis();
		long loggerEnd = loggerCostTime - loggerEndTime;
		params.put("init_time_2", String.valueOf(loggerEnd));
		logInit("STAT_INIT_TIME_CONFIG: "+loggerEnd);

		// 初始化渠道配置
		ChannelManager.getInstance().init(activity);
		long codeStartTime = System.currentTimeMillis();
		long configReadCost = codeStartTime - loggerCostTime;
		params.put("init_time_3", String.valueOf(configReadCost));
		logInit("STAT_INIT_TIME_SERVER_GAME: "+configReadCost);

		long permissionEndTime = System.currentTimeMillis();
		long permissionCost = permissionEndTime - codeStartTime;
		params.put("init_time_4", String.valueOf(permissionCost));
		logInit("STAT_INIT_TIME_PERMISSION: "+permissionCost);


		// 模块管理初始化
		ModuleManager.getInstance().init();
		long initEndTime = System.currentTimeMillis();
		logInit("模块管理初始化: "+(initEndTime - permissionEndTime));

		// 各模块配置检查
		ModuleManager.getInstance().checkConfigs();
		long checkConfigEndTime = System.currentTimeMillis();
		long checkConfigCost = checkConfigEndTime - initEndTime;
		params.put("init_time_5", String.valueOf(checkConfigCost));
		logInit("各模块配置检查: "+checkConfigCost);

		// 拉取云控
		CloudManager.getInstance().pullCloudSettings(0);
		// Set before setAutoCloud on the next line, because setAutoCloud pushes the value to
		// ScreenUtils only when inited is already true.
		inited = true;
		if (autoCloud) {
			setAutoCloud(true);
		}


		// 启动数据上报
		SdkReportManager.getInstance().start();
		long reportCostTime = System.currentTimeMillis();
		params.put("init_time_6", String.valueOf(reportCostTime - checkConfigEndTime));
		logInit("STAT_INIT_TIME_CLOUD: "+(reportCostTime - checkConfigEndTime));

		// Filled in before the Runnable is posted, so the report below carries the total time up
		// to this point.
		params.put("init_time_7", String.valueOf(System.currentTimeMillis() - initStartTime));
		// 初始化耗时上报
		BackgroundExecutor.getInstance().post(new Runnable()
		{
			@Override
			public void run()
			{
				// Runs on the background executor, so the login record is read when the task runs
				// rather than at initSDK time.
				UserLoginRet ret = LoginManager.getInstance().getLoginRecord();
				//上报初始化耗时
				ErrorReporter.reportTimedEvent("YSDK_System_Init", 0, ret.msg, ret.platform, ret.open_id, params, YsdkCore.initStartTime,
						true);
			}
		});

		long dataUploadTime = System.currentTimeMillis();
		logInit("data upload: "+(dataUploadTime - reportCostTime));

		// The returned value is not kept; the call is timed as its own step.
		ScreenUtils.getOaid();
		long getOAIDTime = System.currentTimeMillis();
		logInit("getOAID: "+(getOAIDTime - dataUploadTime));

		ADManager.getInstance().init();
		logInit("ADManager: "+(System.currentTimeMillis() - getOAIDTime));
		reportHotfix();


		// X5 web setup runs off the calling thread; any Exception is only logged, so a failure
		// here does not stop initialization.
		BackgroundExecutor.getInstance().post(new Runnable()
		{
			@Override
			public void run() {
				try {
					QbSdk.setCoreMinVersion(45912);
					Bundle bundle = new Bundle();
					bundle.putString("model", ScreenUtils.getDeviceModel());
					QbSdk.setUserID(getAppContext(), bundle);
					HashMap map = new HashMap();
					map.put("use_private_classloader", true);
					QbSdk.initTbsSettings(map);
					// Reads the current Activity when the task runs, which may differ from the
					// activity passed to initSDK if onResume has changed it meanwhile.
					QbSdk.initX5Environment(YsdkCore.getInstance().getCurrentActivity(), new QbSdk.PreInitCallback() {

						@Override
						public void onCoreInitFinished() {
						}

						@Override
						public void onViewInitFinished(boolean success) {
							Logger2.debug("YSDK_DOCTOR", "TBS X% init end");
							// Browser preload starts whether or not the view init reported
							// success.
							BrowserManager.initPreload();
						}
					});
					Logger2.debug("YSDK_DOCTOR", "TBS X5 init");
				} catch (Exception e) {
					Logger2.debugMessage("TBS init err");
				}
			}
		});
	}

	private void logInit(String info){
		// Timing lines are printed only when debugLog was enabled by initDebugMode.
		if (isDebugLog()){
			Logger2.debug("YSDK_INIT", info);
		}
	}

	// 单例设计
	public static YsdkCore getInstance()
	{
		// The outer check skips locking once the instance exists; the inner check stops two
		// threads that both saw null from creating two instances.
		if (instance == null) {
			synchronized (YsdkCore.class) {
				if (instance == null) {
					instance = new YsdkCore();
				}
			}
		}
		return instance;
	}

	/*
	 * 是否测试环境：调试域名中包含 test
	 */
	public boolean isTestEnv()
	{
		String debugDomain = getDebugDomain();
		// Any debug domain whose text contains "test", including a value taken from YSDK_URL,
		// counts as a test environment.
		return !TextUtils.isEmpty(debugDomain) && debugDomain.contains("test");
	}

	public void refreshCloud()
	{
		CloudManager.getInstance().pullCloudSettings(0);
	}

	/**
	 * 获取 YSDK 后台线程的 Looper
	 * 
	 * @param threadType
	 * @return
	 */
	public Looper getLooper(int threadType)
	{
		return BackgroundExecutor.getInstance().getLooper(threadType);
	}

	/*
	 * 拿到对应平台上的版本信息
	 */
	@SuppressWarnings("deprecation")
	public String getPlatformVersion(ePlatform platform)
	{
		// Only WX, QQ and MyApp map to a package name; any other platform, or a missing context,
		// returns an empty string.
		String packageName = "";
		String version = "";
		Context context = getInstance().getAppContext();
		if (context == null) {
			return version;
		}
		if (platform == ePlatform.WX) {
			packageName = "com.tencent.mm";
		} else if (platform == ePlatform.QQ) {
			packageName = "com.tencent.mobileqq";
		} else if (platform == ePlatform.MyApp) {
			packageName = "com.tencent.android.qqdownloader";
		} else {
			return version;
		}
		return AppUtils.getAppVersion(context, packageName);
	}

	/*
	 * Activity 结果回调，仅记录日志
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		// Only logs; the result is not forwarded to any module.
		Logger2.debug("YSDK_DOCTOR", "onActivityResult");
	}

	/*
	 * 设置本地保存环境变量
	 */
	public void setAppContext(Application context)
	{
		appContext = context;
	}

	/**
	 * 设置初始化信息
	 * host app init
	 * 
	 * @param application
	 * @param pluginInfo
	 */
	public void init(Application application, LoadedPluginInfo pluginInfo)
	{
		// Records the context and plugin info and registers the lifecycle tracker; configuration
		// is not read until onCreate.
		this.appContext = application;
        AppLifecycleTracker.register(application);
		this.pluginInfo = pluginInfo;
		Logger2.info("YSDK_PLUGIN", "init信息: com.tencent.ysdk.shell");
	}

	/*
	 * 接收参数处理
	 */
	public void handleIntent(Intent intent)
	{
		// Intents arriving before startInit completes are dropped.
		if (!inited) {
			return;
		}

		Logger2.debug("YSDK_DOCTOR", "handleIntent");

		// 处理微信回调
		if (!ShareManager.getInstance().checkWXCallBack(intent)) {
			Logger2.debug("YSDK_LOGIN_CORE", "handleIntent " + (intent == null));
			LoginManager.getInstance().handleIntent(intent);
		} else {
			Logger2.debug("YSDK_LOGIN_CORE", "handleIntent wx share");
		}
	}

	/*
	 * 检查一次免登录 Activity 是否已在 manifest 中配置
	 */
	public void checkFreeLogin()
	{
		if (freeLoginChecked){
			return;
		}
		// Set before the try, so a failed query is not retried on later calls.
		freeLoginChecked = true;
		try {
			String scheme = String.format("tencentysdk%1$s://", appContext.getPackageName());
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
			intent.setPackage(appContext.getPackageName());
			PackageManager packageManager = appContext.getPackageManager();
			List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
			Logger2.debug("YSDK", "hostDebug " + isDebuggable());
			Logger2.debug("YSDK", "freeLogin scheme = " + scheme);
			// No activity in this package handles the scheme, so a tip names the expected
			// FreeLoginInfoActivity class; isTestEnv is passed along to showTip.
			if (list == null || list.isEmpty()){
				// 无法跳转，给出提示
				String msg = "需要参照YSDKDEMO在在manifest上配置"+ FreeLoginInfoActivity.class.getName();
				MiscUtils.showTip(msg, isTestEnv());
			}
		} catch (Exception e){
			Logger2.info("YSDK", "checkFreeLoginActivity fail " + e.getLocalizedMessage());
		}
	}
	/*
	 * 启动
	 */
	public void startInit(boolean deferInit)
	{
		// Needs currentActivity from an earlier onCreate or onResume; without it only the
		// ScreenUtils context is set and inited stays false, so a later call can retry.
		if (inited) {
			Logger2.info("YSDK_INIT", "ysdk had init");
			return;
		}

		// 设置设备信息模块的 Context
		ScreenUtils.setContext(appContext);

		if (currentActivity == null) {
			Logger2.info("YSDK_DOCTOR", "YSDK init : activity is null");
			return;
		}
		this.deferInit = deferInit;
		initSDK(currentActivity);

		long utStart = System.currentTimeMillis();
		EventDispatcher.getInstance().addListener(new UserTipsListener());
		if (isDebugLog()) {
			UserTipsManager.enableDebug();
		}
		UserTipsManager.init();

		long utEnd = System.currentTimeMillis();
		logInit("UserTips : "+(utEnd - utStart));

		// 防沉迷
		antiAddictionSwitch = ConfigReader.getBoolean("YSDK_ANTIADDICTION_SWITCH", false) ? 1 : 0;

		Log.d("YSDK", "onCreate end");
	}

	/**
	 * 是否为配置的主 Activity
	 * @param activity 当前 Activity
	 */
	public boolean isMainActivity(Activity activity)
	{
		// A null activity or an unset main activity name always gives false.
		if (activity == null || TextUtils.isEmpty(mainActivity)) {
			return false;
		}
		return activity.getClass().getName().equals(mainActivity);
	}

	public boolean isSwitchOn(String switch_name)
	{
		return ChannelManager.getInstance().checkRegChannel(switch_name);
	}

	/**
	 * 加载so 库
	 * 
	 * @param soname
	 */
	public void loadSo(String soname)
	{
		// Builds an absolute path inside the app's native library directory; System.load throws
		// UnsatisfiedLinkError if the file is missing or cannot be loaded.
		String soPath = appContext.getApplicationInfo().nativeLibraryDir + File.separator + soname;
		Logger2.debug("YSDK", "soPath = " + soPath);
		System.load(soPath);
	}

	/**
	 * 设置 autoCloud 开关，初始化后同步到设备信息模块
	 * 
	 * @param isAuto
	 */
	public void setAutoCloud(boolean isAuto)
	{
		autoCloud = isAuto;
		// Before init the value is only stored; initSDK forwards it later.
		if (inited) {
			ScreenUtils.setAutoCloud(isAuto);
		}
	}

	public boolean isCurrentActivityAllowed()
	{
		if (currentActivity == null) {
			return false;
		}
		return isActivityAllowed(currentActivity);
	}

	public boolean isActivityAllowed(Activity activity)
	{
		// With neither name configured every Activity passes, including null; once either is set,
		// an Activity passes only by matching gameActivity or mainActivity exactly.
		if (TextUtils.isEmpty(gameActivity) && TextUtils.isEmpty(mainActivity)) {
			// 未配置游戏 Activity 和主 Activity 时全部放行
			return true;
		}
		// 否则只允许配置的游戏 Activity 或主 Activity
		if (activity == null) {
			return false;
		}
		if (activity.getClass().getName().equals(gameActivity)) {
			return true;
		}
		return isMainActivity(activity);
	}

	/**
	 * 查询是否安装对应的应用宝，微信或手Q
	 * 
	 * @param platform
	 * @return
	 */
	public boolean isPlatformInstalled(ePlatform platform)
	{
		String packageName = "";
		Context context = getInstance().getAppContext();
		if (context == null) {
			return false;
		}
		// Same package mapping as getPlatformVersion; unmapped platforms or a missing context give
		// false.
		if (platform == ePlatform.WX) {
			packageName = "com.tencent.mm";
		} else if (platform == ePlatform.QQ) {
			packageName = "com.tencent.mobileqq";
		} else if (platform == ePlatform.MyApp) {
			packageName = "com.tencent.android.qqdownloader";
		} else {
			return false;
		}

		return AppUtils.isAppInstalled(context, packageName);
	}

	/*
	 * 处理onCreate操作
	 */
	public void onCreate(Activity activity)
	{


		Logger2.debug("YSDK_DOCTOR", "onCreate start");
		// currentActivity is replaced on every call, while the block below runs only on the first
		// call.
		currentActivity = activity;
		Logger2.debug("YSDK", activity.toString());
		if (!baseInitialized) {
			// Loaded before any getString call and before initDebugMode, which both depend on the
			// loaded values.
			ConfigReader.load();
			// Flag bit 2 is ApplicationInfo.FLAG_DEBUGGABLE, set when the manifest marks the app
			// debuggable.
			this.debuggable = ((appContext.getApplicationInfo().flags & 2) != 0);
			qqAppId = ConfigReader.getString("QQ_APP_ID", "");
			wxAppId = ConfigReader.getString("WX_APP_ID", "");
			offerId = ConfigReader.getString("OFFER_ID", "");
			gameActivity = ConfigReader.getString("YSDK_ICON_GAME_ACTIVITY", "");
			initDebugMode();
			Logger2.debug("YSDK", "YSDK Version:" + getVersion());
			Logger2.debug("YSDK", "YSDK Host Version:" + hostVersion);
			Logger2.debug("YSDK", "YSDK TAG:" + getTag());
			Logger2.debug("YSDK", "YSDK SO:" + NativeInfo.getSoInfo());
			baseInitialized = true;
		}

	}

	public void setMainActivity(String activityName)
	{
		// Logs the previous value; an empty name is still stored, which turns off main-activity
		// matching.
		Logger2.debug("YSDK", "mainActivity " + mainActivity);
		if (TextUtils.isEmpty(activityName)) {
			Logger2.info("YSDK", "setMainActivity null");
		}
		mainActivity = activityName;
	}

	public boolean checkMainActivity()
	{
		// Returns false only for an unset name or, in a test environment after init, when the
		// manifest has no activity by that name; in every other case it returns true without any
		// lookup.
		if (TextUtils.isEmpty(mainActivity)) {
			return false;
		}
		if (!inited) {
			return true;
		}
		if (!isTestEnv()) {
			return true;
		}
		try {
			PackageManager packageManager = appContext.getPackageManager();
			ComponentName componentName = new ComponentName(appContext.getPackageName(), mainActivity);
			// Throws NameNotFoundException when the activity is not declared in this package,
			// which the catch turns into false.
			ActivityInfo activityInfo = packageManager.getActivityInfo(componentName, 0);
			Logger2.debug("YSDK", "activityInfo = " + activityInfo.packageName + " , " + activityInfo.name);
			return true;
		} catch (Exception e) {
			Logger2.debugError("YSDK", e);
			return false;
		}
	}

	public Activity getCurrentActivity()
	{
		return currentActivity;
	}

	public void onDestroy(Activity activity)
	{
		// Before init, destroy events are ignored.
		if (!inited) {
			return;
		}
		Logger2.debug("YSDK_DOCTOR", "YSDK onDestroy:" + activity.toString());
		SdkConfig.getInstance().onDestroy(activity);

	}

	public String getAppChannel()
	{
		return ChannelManager.getInstance().getChannelId();
	}

	public String getDebugDomain()
	{
		// A non-empty value is cached, so later changes to the stored setting are not seen; an
		// empty result repeats the lookup on the next call.
		if (!TextUtils.isEmpty(debugDomain)){
			return debugDomain;
		}
		Object obj = SettingStore.get("key_debug_http_domain", "");
		if (obj instanceof String){
			debugDomain = (String) obj;
		}
		// Any stored value other than the two fixed domains is replaced by the YSDK_URL config
		// value, which may be empty.
		if (!debugDomain.equals("https://sdk.example") && !debugDomain.equals("https://sdktest.example")){
			// 非正式或测试域名时使用配置中的 YSDK_URL
			debugDomain = ConfigReader.getString("YSDK_URL", "");
		}
		return debugDomain;
	}

	public ScreenOrientation getSdkConfig()
	{
		return ChannelManager.getInstance().getMode();
	}
	public int getPlatformId()
	{
		return ChannelManager.getInstance().getFlag();
	}

	public String getRegionCode()
	{
		return ChannelManager.getInstance().getExtra();
	}

	public String getMainActivity() {
		return mainActivity;
	}

	public String getOfferId() {
		return offerId;
	}

	public Context getPluginContext()
	{
		// Falls back to the application context when there is no plugin info or its context is
		// null.
		if (pluginInfo != null) {
			Context context = pluginInfo.mPluginContext;
			if (context != null) {
				return context;
			}

		}
		return getAppContext();
	}

	public String getQqAppId(){
		return qqAppId;
	}

	public String getTag()
	{
		return "Tag_YSDK_1.3.0.11_100";
	}

	public String getVersion()
	{
		return "1.8.14";
	}

	public String getWxAppId(){
		return wxAppId;
	}

	public boolean isDeferInit()
	{
		return deferInit;
	}

	public boolean isDebugLog()
	{
		return debugLog;
	}

	public boolean isTestMode()
	{
		return testMode;
	}

	public boolean isDebuggable()
	{
		return debuggable;
	}

	public boolean isInited()
	{
		return inited;
	}

	public Context getAppContext()
	{
		return appContext;
	}

	/**
	 * 防沉迷是否开启，0: 关闭, 1: 开启
	 *
	 * @return 0: 关闭, 1: 开启
	 */
	public int getAntiAddictionSwitch() {
		return antiAddictionSwitch;
	}

	public void onPause(Activity activity)
	{
		// Pause events before init are ignored; login and SdkConfig are paused before all web
		// views.
		if (!inited) {
			return;
		}

		Logger2.debug("YSDK_DOCTOR", "onPause:" + activity.toString());
		long currentTimeS = System.currentTimeMillis() / 1000;
		LoginManager.getInstance().onPause(activity);
		SdkConfig.getInstance().onPause(activity);
		// 暂停所有webview
		BrowserManager.pauseAll();
	}

	/**
	 * 返回覆盖的包名，未设置时返回应用包名
	 * @return
	 */
	public String getPackageName2() {
		// getAppContext must be set when no override is present, or this call fails.
		if (!TextUtils.isEmpty(packageOverride)){
			return packageOverride;
		}
		return YsdkCore.getInstance().getAppContext().getPackageName();
	}

	/*
	 * 处理onResume操作
	 */
	public void onResume(Activity activity)
	{
		// Recorded before the inited check so that startInit can find an Activity even when resume
		// happens before init.
		currentActivity = activity;
		if (!inited) {
			return;
		}

		Logger2.debug("YSDK_DOCTOR", "onResume:" + activity.toString());
		// 登录部分的resume操作
		LoginManager.getInstance().onResume(activity);
		SdkConfig.getInstance().onResume(activity);
		// 恢复所有webview
		BrowserManager.resumeAll();
	}

}
