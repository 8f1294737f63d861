/*
 * Acts as a static facade for the public SDK calls: each method forwards to a singleton manager
 * (login, pay, anti-addiction, share, stats, cloud settings) or to YsdkCore. Most methods first
 * log their name, and many record the call through ApiCallMonitor. Many wrap the forwarded call in
 * try/catch and, on any exception, print it and return a neutral value (false, "", null) rather
 * than throwing to the game. YsdkCore is set up through init(Application, LoadedPluginInfo) and
 * started through init()/init(boolean), and the activity lifecycle and onActivityResult callbacks
 * are passed on to it.
 */
package com.tencent.ysdk.shell.framework;

import sdk.plugin.core.impl.lib.device.ScreenUtils;
import sdk.plugin.core.impl.lib.util.StorageUtils;
import sdk.plugin.core.impl.module.antiaddiction.AntiAddictionManager;
import sdk.plugin.core.impl.module.bugly.BuglyManager;
import sdk.plugin.core.impl.module.cloud.CloudSettingApiImpl;
import sdk.plugin.core.impl.module.debug.DebugIconManager;
import sdk.plugin.core.impl.module.icon.IconApiImpl;
import com.tencent.ysdk.shell.framework.floatingwindow.FloatingWindowManager;
import sdk.plugin.core.impl.module.immersiveicon.ImmersiveIconApiImpl;
import sdk.plugin.core.impl.module.launchgift.LaunchGiftApiImpl;
import sdk.plugin.core.impl.module.msgbox.MsgBoxApiImpl;
import sdk.plugin.core.impl.module.pay.PayManager;
import sdk.plugin.core.impl.module.pipe.event.PipeEventDispatcher;
import sdk.plugin.core.impl.module.share.ShareApiImpl;
import sdk.plugin.core.impl.module.stat.ErrorReporter;
import sdk.plugin.core.impl.module.stat.ReportAction;
import sdk.plugin.core.impl.module.stat.StatManager;
import sdk.plugin.core.impl.module.stat.delay.DelayReportApiImpl;
import sdk.plugin.core.impl.module.user.LoginManager;
import sdk.plugin.core.impl.module.user.impl.freelogin.FreeLoginUserApiImpl;
import sdk.plugin.core.impl.module.user.impl.login.qrcode.QRPresenter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.dynamic.manager.IPluginDownloadApi;
import com.tencent.ysdk.framework.dynamic.manager.LoadedPluginInfo;
import com.tencent.ysdk.libware.file.Logger;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.listener.QueryCertificationCallback;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.antiaddiction.model.CertificationRect;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.cloud.ICloudSettingApi;
import com.tencent.ysdk.module.icon.IIconApi;
import com.tencent.ysdk.module.immersiveicon.IImmersiveIconApi;
import com.tencent.ysdk.module.launchgift.ILaunchGiftApi;
import com.tencent.ysdk.module.msgbox.IMsgBoxApi;
import com.tencent.ysdk.module.pay.PayBuyGoodsPara;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.share.IShareApi;
import com.tencent.ysdk.module.share.ShareApi;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.module.stat.IDelayReportApi;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.impl.freelogin.IFreeLoginUserApi;
import com.tencent.ysdk.shell.framework.download.PluginDownloadApiImpl;
import com.tencent.ysdk.shell.framework.monitor.ApiCallMonitor;

import java.util.HashMap;
import java.util.Map;

/**
 * Final, with only static members, so every call goes through the class itself and shares the
 * state of the singletons it forwards to.
 */
public final class YSDKInnerApi {

  public static void setUserListener(UserListener callback) {
    Logger.d("YSDK", "setUserListener");
    LoginManager.getInstance().setUserListener(callback);
  }

  /**
   * Any exception from the anti-addiction manager is printed and swallowed, so the caller cannot
   * tell whether the listener was stored.
   */
  public static void setAntiAddictListener(AntiAddictListener antiAddictListener) {
    Logger.d("YSDK", "setAntiAddictListener");
    ApiCallMonitor.onApiCalled("setAntiAddictListener");
    try {
      AntiAddictionManager.getInstance().setAntiAddictListener(antiAddictListener);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void setAntiAddictLogEnable(boolean enable) {
    Logger.d("YSDK", "setAntiAddictLogEnable");
    try {
      AntiAddictionManager.getInstance().setLogEnable(enable);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void sendConfigRequest() {
    Logger.d("YSDK", "sendConfigRequest");
    YsdkCore.getInstance().refreshCloud();
  }

  /**
   * platform.name() runs before the login call, so a null platform throws NullPointerException
   * here and no login starts.
   */
  public static void login(ePlatform platform) {
    Logger.d("YSDK", "login");
    ApiCallMonitor.onApiCalled("login");
    Logger.d("YSDK_LOGIN_CORE", "login " + platform.name());
    // 处理登陆流程
    LoginManager.getInstance().login(platform);
  }

  public static void reportAntiAddictExecute(AntiAddictRet antiAddictRet, long oid) {
    Logger.d("YSDK", "reportAntiAddictExecute");
    ApiCallMonitor.onApiCalled("reportAntiAddictExecute");
    try {
      AntiAddictionManager.getInstance().reportAntiAddictExecute(antiAddictRet, oid);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Fills the caller's loginRet object and returns the int that fillLoginRecord produces. The
   * no-argument overload below returns the manager's record object instead.
   */
  public static int getLoginRecord(UserLoginRet loginRet) {
    Logger.d("YSDK", "getLoginRecord");
    ApiCallMonitor.onApiCalled("getLoginRecord");
    // 获取登录态
    return LoginManager.getInstance().fillLoginRecord(loginRet);
  }

  public static UserLoginRet getLoginRecord() {
    Logger.d("YSDK", "getLoginRecord");
    ApiCallMonitor.onApiCalled("getLoginRecord");
    return LoginManager.getInstance().getLoginRecord();
  }

  @Deprecated
  public static int getLoginRecordWithAutoLogin(UserLoginRet loginRet) {
    Logger.d("YSDK_LOGIN", "getLoginRecordWithAutoLogin");
    loginRet.ret = 7001;
    loginRet.msg = "此方法已废弃;云游戏的自动登录能力已经整合到YSDKApi.autoLogin()中";
    return loginRet.ret;
  }

  /**
   * The steps run in this order: report the click event, end the anti-addiction game session,
   * notify LogoutNotifier, log out through LoginManager, and finally mark anti-addiction as logged
   * out. Calling setAntiAddictGameEnd also records a "setAntiAddictGameEnd" entry in
   * ApiCallMonitor.
   */
  public static void logout() {
    Logger.d("YSDK", "logout");
    ApiCallMonitor.onApiCalled("logout");
    ErrorReporter.reportApiEvent("YSDK_User_Logout", 0, "logout", null, System.currentTimeMillis(), true,
        ReportAction.Click, "");
    setAntiAddictGameEnd();
    LogoutNotifier.getInstance().onLogout();
    // 处理登出流程
    LoginManager.getInstance().logout();
    AntiAddictionManager.getInstance().setLoginState(false);
  }

  public static boolean switchUser(boolean clearLastLoginInfo) {
    Logger.d("YSDK", "switchUser");
    ApiCallMonitor.onApiCalled("switchUser");
    return LoginManager.getInstance().switchUser(clearLastLoginInfo);
  }

  public static void recharge(String sAccountId, String sAccountType, boolean isCanChange,
      byte[] accountSig, String mRechargeId, PayListener payListener) {
    Logger.d("YSDK", "recharge");
    ApiCallMonitor.onApiCalled("recharge");
    PayManager.getInstance().recharge(sAccountId, sAccountType, isCanChange, accountSig, mRechargeId, payListener);
  }

  public static String getVersion() {
    Logger.d("YSDK", "getVersion");
    return YsdkCore.getInstance().getVersion();
  }

  /**
   * Returns the manager's result, or false if it throws, so false can mean either a refusal or a
   * failure.
   */
  public static boolean setAntiAddictGameStart() {
    Logger.d("YSDK", "setAntiAddictGameStart");
    ApiCallMonitor.onApiCalled("setAntiAddictGameStart");
    try {
      return AntiAddictionManager.getInstance().setGameStart();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  public static boolean setAntiAddictGameEnd() {
    Logger.d("YSDK", "setAntiAddictGameEnd");
    ApiCallMonitor.onApiCalled("setAntiAddictGameEnd");
    try {
      return AntiAddictionManager.getInstance().setGameEnd();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * Reads the channel through YsdkCore, not through ChannelManager directly.
   */
  public static String getChannelId() {
    Logger.d("YSDK", "getChannelId");
    return YsdkCore.getInstance().getAppChannel();
  }

  public static String getRegisterChannelId() {
    Logger.d("YSDK", "getRegisterChannelId");

    return LoginManager.getInstance().getRegisterChannelId();
  }

  /**
   * Reads a field from the record that getLoginRecord returns, so a null record would throw here;
   * no try/catch is present.
   */
  public static String getPf() {
    Logger.d("YSDK", "getPf");
    ApiCallMonitor.onApiCalled("getPf");
    return LoginManager.getInstance().getLoginRecord().pf;
  }

  public static String getPfKey() {
    Logger.d("YSDK", "getPfKey");
    ApiCallMonitor.onApiCalled("getPfKey");
    return LoginManager.getInstance().getLoginRecord().pf_key;
  }

  /**
   * Forwards with a null callback, so the result reaches the caller only through whatever listener
   * LoginManager already holds.
   */
  public static void queryUserInfo(ePlatform platform) {
    Logger.d("YSDK", "queryUserInfo");
    ApiCallMonitor.onApiCalled("queryUserInfo");
    LoginManager.getInstance().queryUserInfo(platform, null);
  }

  public static void queryUserInfo(ePlatform platform, UserRelationListener callback) {
    Logger.d("YSDK", "queryUserInfo");
    ApiCallMonitor.onApiCalled("queryUserInfo");
    LoginManager.getInstance().queryUserInfo(platform, callback);
  }

  /**
   * On an exception the callback is still answered, with CertificationRect(-1, "query
   * certification fail"), so callback must not be null in that case.
   */
  public static void queryCertification(QueryCertificationCallback callback) {
    Logger.d("YSDK", "queryCertification");
    ApiCallMonitor.onApiCalled("queryCertification");
    try {
      AntiAddictionManager.getInstance().queryCertification(callback);
    } catch (Exception e) {
      callback.onQueryCertification(new CertificationRect(-1, "query certification fail"));
    }
  }

  /**
   * Returns "" instead of throwing if the device id lookup fails; getQImei36 below does the same.
   */
  public static String getQImei() {
    Logger.d("YSDK", "getQImei");
    ApiCallMonitor.onApiCalled("getQImei");
    try {
      return ScreenUtils.getQImei();
    } catch (Exception e) {
      return "";
    }
  }

  public static String getQImei36() {
    Logger.d("YSDK", "getQImei36");
    ApiCallMonitor.onApiCalled("getQImei36");
    try {
      return ScreenUtils.getQImei36();
    } catch (Exception e) {
      return "";
    }
  }

  public static void handleIntent(Intent intent) {
    Logger.d("YSDK", "handleIntent");
    YsdkCore.getInstance().handleIntent(intent);
  }

  /**
   * Same as init(true), which keeps the SDK's automatic login on.
   */
  public static void init() {
    Logger.d("YSDK", "init");
    init(true);
  }

  public static void init(boolean autoLogin) {
    Logger.d("YSDK", "init autoLoginByYSDK " + autoLogin);
    // When autoLogin is false, an error-level log warns that the developer must call autoLogin()
    // by hand, or an expired login state can make payment fail. Startup still goes ahead either
    // way.
    if (!autoLogin) {
      Logger.e("YSDK",
          "调用了YSDKApi.init(false)将关闭ysdk的自动登录能力，开发者需要手动调用YSDKApi.autoLogin()进行自动登录，避免因为登录态过期导致支付失败等问题");
    }
    YsdkCore.getInstance().startInit(autoLogin);
  }

  /**
   * Hands the application and the loaded plugin info to YsdkCore. It logs through android.util.Log
   * rather than the SDK Logger.
   */
  public static void init(Application application, LoadedPluginInfo loadedPluginInfo) {
    Log.d("YSDK", "init: ");
    YsdkCore.getInstance().init(application, loadedPluginInfo);
  }

  public static void onCreate(Activity activity) {
    Logger.d("YSDK", "onCreate");
    YsdkCore.getInstance().onCreate(activity);
  }

  public static void onResume(Activity activity) {
    Logger.d("YSDK", "onResume");
    YsdkCore.getInstance().onResume(activity);
  }

  public static void onPause(Activity activity) {
    Logger.d("YSDK", "onPause");
    YsdkCore.getInstance().onPause(activity);
  }

  public static void onDestroy(Activity activity) {
    Logger.d("YSDK", "onDestroy");
    YsdkCore.getInstance().onDestroy(activity);
  }

  public static void onActivityResult(int requestCode, int resultCode, Intent intent) {
    Logger.d("YSDK", "onActivityResult");
    // The last part of the log prints true when intent is null, not the intent itself.
    Logger.d(" YSDK_LOGIN_QQ",
        "onActivityResult , requestCode " + requestCode + " , resultCode " + resultCode + " , "
            + (intent == null));
    // The result is passed to YsdkCore, then LoginManager, then ShareApi, in that order; each
    // receives the same arguments.
    YsdkCore.getInstance().onActivityResult(requestCode, resultCode, intent);
    LoginManager.getInstance().onActivityResult(requestCode, resultCode, intent);
    ShareApi.getInstance().onActivityResult(requestCode, resultCode, intent);
  }

  public static void setMainActivity(String activityFullName) {
    Logger.d("YSDK", "setMainActivity");
    YsdkCore.getInstance().setMainActivity(activityFullName);
  }

  /**
   * Unlike most wrappers here, the exception goes to the SDK error log rather than to
   * printStackTrace.
   */
  public static void setNotchSupport(boolean useNotch) {
    Logger.d("YSDK", "setNotchSupport " + useNotch);
    ApiCallMonitor.onApiCalled("setNotchSupport");
    try {
      FloatingWindowManager.getInstance().setNotchSupport(useNotch);
    } catch (Exception e) {
      Logger.e("YSDK", e);
    }
  }

  public static void setRegisterWindowCloseListener(
      AntiRegisterWindowCloseListener antiRegisterWindowCloseListener) {
    Logger.d("YSDK", "setRegisterWindowCloseListener");
    ApiCallMonitor.onApiCalled("setRegisterWindowCloseListener");
    try {
      AntiAddictionManager.getInstance().setRegisterWindowCloseListener(antiRegisterWindowCloseListener);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void setScreenCapturer(IScreenImageCapturer screenCapturer) {
    Logger.d("YSDK", "setScreenCapturer");
    try {
      ShareApi.getInstance().setScreenCapturer(screenCapturer);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static boolean isPlatformInstalled(ePlatform platform) {
    Logger.d("YSDK", "isPlatformInstalled");
    return YsdkCore.getInstance().isPlatformInstalled(platform);
  }

  /**
   * Has no log line. Returns false if YsdkCore throws.
   */
  public static boolean isDebugVersion() {
    try {
      return YsdkCore.getInstance().isDebugLog();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  public static boolean isExternalStorageAvailable(Context context) {
    try {
      return StorageUtils.isExternalStorageAvailable(context);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  public static String getDeviceModel() {
    return ScreenUtils.getDeviceModel();
  }

  public static void setBuglyListener(BuglyListener buglyListener) {
    Logger.d("YSDK", "setBuglyListener");
    BuglyManager.getInstance().setBuglyListener(buglyListener);
  }

  public static IShareApi getShareApiInstance() {
    Logger.d("YSDK", "getShareApiInstance");
    try {
      return ShareApiImpl.getInstance();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  public static String getPlatformAppVersion(ePlatform ePlatform) {
    Logger.d("YSDK", "getPlatformAppVersion");
    return YsdkCore.getInstance().getPlatformVersion(ePlatform);
  }

  /**
   * The map is a raw HashMap passed through unchanged, so its key and value types are not checked
   * at compile time.
   */
  public static void reportEvent(String eventName, HashMap map, boolean immediately) {
    Logger.d("YSDK", "reportEvent");
    StatManager.getInstance().reportEvent(eventName, map, immediately);
  }

  public static void reportGameRoleInfo(String level, String gameServerId, String gameServerName,
      String roleId, long wallet_gold, long wallet_silver, long wallet_tb,
      HashMap extraInfo) {
    Logger.d("YSDK", "reportGameRoleInfo");
    ApiCallMonitor.onApiCalled("reportGameRoleInfo");
    try {
      LoginManager.reportGameRoleInfo(level, gameServerId, gameServerName, roleId, wallet_gold, wallet_silver,
          wallet_tb, extraInfo);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * The disable flag is passed to setAutoCloud unchanged: true here gives setAutoCloud(true).
   */
  public static void setSensitivePermissionSwitchStatus(boolean disable) {
    Logger.d("YSDK", "setSensitivePermissionSwitchStatus " + disable);
    YsdkCore.getInstance().setAutoCloud(disable);
  }

  /**
   * Returns null if creating the implementation throws, so callers must check for null; the other
   * get...ApiInstance methods below follow the same pattern.
   */
  public static IMsgBoxApi getMsgBoxApiInstance() {
    Logger.d("YSDK", "getCloudSettingApiInstance");
    try {
      return MsgBoxApiImpl.getInstance();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  public static ICloudSettingApi getCloudSettingApiInstance() {
    Logger.d("YSDK", "getCloudSettingApiInstance");
    try {
      return CloudSettingApiImpl.getInstance();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  public static ILaunchGiftApi getLaunchGiftApiInstance() {
    Logger.d("YSDK", "getLaunchGiftApiInstance");
    try {
      return LaunchGiftApiImpl.getInstance();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  public static IFreeLoginUserApi getFreeLoginUserApiInstance() {
    Logger.d("YSDK", "getFreeLoginUserApiInstance");
    try {
      return FreeLoginUserApiImpl.getInstance();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * If getFreeLoginUserApiInstance returns null, the call on it throws NullPointerException, which
   * the catch turns into false.
   */
  public static boolean isCloudEnv() {
    Logger.d("YSDK", "isCloudEnv");
    try {
      return getFreeLoginUserApiInstance().isCloudEnv();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * Returns false on failure, so a failed check reads the same as a user who is not a visitor.
   */
  public static boolean isVisitorState() {
    Logger.d("YSDK", "isVisitorState");
    ApiCallMonitor.onApiCalled("isVisitorState");
    try {
      return AntiAddictionManager.getInstance().isVisitorState();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  public static IDelayReportApi getDelayReportApiInstance() {
    Logger.d("YSDK", "getCloudSettingApiInstance");
    try {
      return DelayReportApiImpl.getInstance();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Has no logging. It returns the dispatcher's map, or null if dispatch throws.
   */
  public static Map pipeEventDispatchEvent(int event, Map params) {
    try {
      return PipeEventDispatcher.dispatchEvent(event, params);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Creates a new presenter for the given activity on each call, or returns null on failure.
   */
  public static QRPresenter getQRPresenter(Activity context) {
    Logger.d("YSDK", "getQRPresenter");
    try {
      return QRPresenter.create(context);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Failures while reporting are printed and swallowed, so reporting an error never throws to the
   * caller.
   */
  public static void reportStatError(Map params, Throwable e) {
    try {
      ErrorReporter.reportStatError(params, e);
    } catch (Exception error) {
      error.printStackTrace();
    }
  }

  public static void reportApiEventWithDeviceInfo(String msg, int errorCode, String functionName,
      Map extraData) {
    try {
      ErrorReporter.reportApiEventWithDeviceInfo(msg, errorCode, functionName, extraData);
    } catch (Exception error) {
      error.printStackTrace();
    }
  }

  public static void showDebugIcon(Activity activity) {
    Logger.d("YSDK", "showDebugIcon");
    DebugIconManager.getInstance().showDebugIcon(activity);
  }

  /**
   * The three buyGoods overloads go to three different PayManager methods (buyGoods, buyGoodsById,
   * buyGoodsByItem), but each records the same "buyGoods" name in ApiCallMonitor.
   */
  public static void buyGoods(PayBuyGoodsPara para, PayListener payListener) {
    Logger.d("YSDK", "buyGoods");
    ApiCallMonitor.onApiCalled("buyGoods");
    PayManager.getInstance().buyGoods(para, payListener);
  }

  public static void buyGoods(String mRechargeId, String sAccountId, boolean isCanChange, byte[] accountSig,
      String mCurrencyType, PayListener payListener) {
    Logger.d("YSDK", "buyGoods");
    ApiCallMonitor.onApiCalled("buyGoods");
    PayManager.getInstance().buyGoodsById(mRechargeId, sAccountId, isCanChange, accountSig, mCurrencyType,
        payListener);
  }

  public static void buyGoods(String sPayItem, PayItem obj, String sAccountId, byte[] accountSig,
      boolean isCanChange, String mCurrencyType, String mRechargeId, PayListener payListener) {
    Logger.d("YSDK", "buyGoods");
    ApiCallMonitor.onApiCalled("buyGoods");
    PayManager.getInstance().buyGoodsByItem(sPayItem, obj, sAccountId, accountSig, isCanChange, mCurrencyType,
        mRechargeId, payListener);
  }

  /**
   * No try/catch, so any exception from PayManager reaches the caller.
   */
  public static String getPayProductId(boolean update, PayItem item, String sRechargeId,
      String token) {
    Logger.d("YSDK", "getPayProductId");
    ApiCallMonitor.onApiCalled("getPayProductId");
    return PayManager.getInstance().getPayProductId(update, item, sRechargeId, token);
  }

  public static IPluginDownloadApi getPluginDownloadApi() {
    Logger.d("YSDK", "IPluginDownloadApi");
    try {
      return PluginDownloadApiImpl.getInstance();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  public static IIconApi getIconApiInstance() {
    Logger.d("YSDK", "getIconApiInstance");
    try {
      return IconApiImpl.getInstance();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  public static IImmersiveIconApi getImmersiveIconApiInstance() {
    Logger.d("YSDK", "getImmersiveIconApiInstance");
    try {
      return ImmersiveIconApiImpl.getInstance();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Records the call but writes no log line, and has no try/catch.
   */
  public static void autoLogin() {
    ApiCallMonitor.onApiCalled("autoLogin");
    LoginManager.getInstance().autoLogin();
  }
}
