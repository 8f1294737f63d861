/*
 * Runs the SDK's account login: it picks which login screen to show, drives the phone-number
 * one-tap auth flow, turns a server login response into cached and persisted account state, and
 * then chains the real-name check, activation, server-driven dialogs and a welcome dialog before
 * it reports success. One shared instance holds the current Activity, the two result callbacks and
 * the open dialogs. login or switchAccountLogin must run first, because they set activity and the
 * callback that later steps use. onLoginResult clears the old identity, stores the new account in
 * AccountCache, SdkPrefs, the account stores and AccountStorage, then runs handleLoginState,
 * ActiveFlow, showServerDialogs and showLoginPasswordDialog in that order. initPrefetchAuth has to
 * build the auth helper before startOneKeyLogin can use it; otherwise the one-tap path falls back
 * to the main login dialog.
 */
package com.dalterio.module.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.dalterio.framework.callback.RSActionCallback;
import com.dalterio.framework.callback.RSResultCallback;
import com.dalterio.framework.http.HttpResult;
import com.dalterio.framework.http.JsonHttpCallback;
import com.dalterio.framework.log.LogUtil2;
import com.dalterio.framework.pref.ApiUrls;
import com.dalterio.framework.pref.SdkConfig;
import com.dalterio.framework.pref.SdkPrefs;
import com.dalterio.framework.utils.AppUtils2;
import com.dalterio.framework.utils.BrowserUtils;
import com.dalterio.framework.utils.CryptoUtils;
import com.dalterio.framework.utils.JsonUtils;
import com.dalterio.framework.utils.ResourceUtils;
import com.dalterio.framework.utils.ToastUtils;
import com.dalterio.framework.view.dialog.BounceEnter.BounceBottomEnter;
import com.dalterio.framework.view.dialog.BounceEnter.BounceTopEnter;
import com.dalterio.framework.view.dialog.ZoomExit.ZoomOutExit;
import com.dalterio.module.account.FloatWindowManager;
import com.dalterio.module.account2.AccountApi;
import com.dalterio.module.account2.MenuLoader;
import com.dalterio.module.account.bind.PhoneBindView;
import com.dalterio.module.analytics.TrackManager;
import com.dalterio.module.common.BindPhoneDialog;
import com.dalterio.module.common.IdVerifyDialog;
import com.dalterio.module.common.OutlineTipsDialog2;
import com.dalterio.module.common.TipsDialog;
import com.dalterio.module.common.active.ActiveFlow;
import com.dalterio.module.login.model.LoginInfo;
import com.dalterio.module.login.model.UserInfo;
import com.dalterio.module.account.store.AccountCache;
import com.dalterio.module.account.store.AccountFileStore;
import com.dalterio.module.account.store.AccountPrefsStore;
import com.dalterio.module.account.store.AccountRequests;
import com.dalterio.module.login2.UserLoginView;
import com.dalterio.module.online.OnLineManager;
import com.dalterio.sdk.SdkCore;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginManager{

    public static final String TAG = "User";

    /**
     * Set to true only when the welcome dialog shown after a successful login is dismissed. It is
     * reset to false by onLoginResult, notifyLogoutSuccess and dismissAllDialogs.
     */
    boolean loggingIn = false;
    private LoginDialog loginDialog;
    /**
     * True while a login or account switch is in progress. It is cleared when the welcome dialog
     * is dismissed or when onLoginFailed runs.
     */
    boolean loginFlowActive = false;
    /**
     * True when a returning account with saved JSON can auto-login. While it is set, onLoginResult
     * skips showLoginPasswordDialog, so that step does not report success.
     */
    boolean quickLogin;
    /**
     * Set by login and switchAccountLogin. Most other methods here read this field, so they depend
     * on one of those having run first.
     */
    private Activity activity;
    /**
     * Built by initPrefetchAuth. startOneKeyLogin uses the one-tap path only when both this and
     * tokenListener are non-null.
     */
    private PhoneNumberAuthHelper authHelper;
    private TokenResultListener tokenListener;
    /**
     * Holds the token from the most recent successful one-tap result.
     */
    private String token;
    /**
     * Shared by the quick-login welcome and the post-login welcome. Each show dismisses and
     * replaces the previous one.
     */
    private WelcomeDialog accountDialog;
    private IdVerifyDialog verifyDialog;

    private static LoginManager instance;
    private boolean switchMode = false;
    /**
     * login stores into loginCallback and switchAccountLogin into switchCallback. The isLoginFlow
     * flag passed to onLoginResult decides which one receives the result.
     */
    RSActionCallback loginCallback, switchCallback;
    RSResultCallback logoutCallback;

    private LoginManager() {

    }

    /**
     * Locks on the class and checks for null again, so concurrent first calls still produce a
     * single instance.
     */
    private static LoginManager createInstance() {
        synchronized (LoginManager.class) {
            if (instance == null) {
                instance = new LoginManager();
            }
        }
        return instance;
    }

    /**
     * Checks without the lock on the common path and takes the lock only while no instance exists
     * yet.
     */
    public static LoginManager getInstance() {
        if (instance == null) {
            createInstance();
        }

        return instance;
    }

    public RSActionCallback getLoginCallback() {
        return loginCallback;
    }

    public RSActionCallback getSwitchCallback() {
        return switchCallback;
    }

    public boolean isSwitchMode() {
        return switchMode;
    }

    public void setSwitchMode(boolean mode) {
        switchMode = mode;
    }

    public boolean isLoggingIn() {
        return loggingIn;
    }

    public boolean isLoginFlowActive() {
        return loginFlowActive;
    }

    public void setLoginFlowActive(boolean flow) {
        this.loginFlowActive = flow;
    }

    public LoginDialog getLoginDialog() {
        return loginDialog;
    }

    /**
     * Writes the new password to four places: SdkPrefs, the stored account JSON, the file store
     * and the prefs store. When no account JSON is saved it returns right after the SdkPrefs
     * write, so the two stores keep the old password. When the JSON fails to parse, the error is
     * logged and both stores are still updated.
     */
    public void updatePassword(String pwd) {
        SdkPrefs.setPassword(activity, pwd);
        String json = AccountStorage.loadAccountJson(activity);
        if (json == null) return;

        try {
            JSONObject jsonObject = new JSONObject(json);
            jsonObject.put("pwd", pwd);
            AccountStorage.saveAccountJson(activity, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Rebuilds the record from the cached names and always marks it as a non-visitor.
        UserInfo userInfo = new UserInfo();
        userInfo.setUName(AccountCache.uname);
        userInfo.setVName(AccountCache.vname);
        userInfo.setPwd(pwd);
        userInfo.setVisitor(false);

        AccountFileStore.saveAccount(activity, userInfo);
        AccountPrefsStore.saveAccount(activity, userInfo);
    }

    /**
     * Turns the current session into a named account, using uname as both uname and vname, and
     * removes the saved visitor record. If no account JSON is stored it returns after the cache
     * update and visitor removal, so the stores are not written and no tip dialog appears.
     */
    public void bindAccount(String uname, String pwd) {

        AccountCache.uname = uname;
        AccountCache.vname = uname;

        AccountCache.visitorLogin = false;

        UserInfo userInfo = new UserInfo();
        userInfo.setUName(uname);
        userInfo.setVName(uname);
        userInfo.setPwd(pwd);
        userInfo.setVisitor(false);

        AccountFileStore.clearVisitor(activity);

        String json = AccountStorage.loadAccountJson(activity);
        if (json == null) return;

        try {
            JSONObject jsonObject = new JSONObject(json);
            jsonObject.put("vname", uname);
            jsonObject.put("pwd", pwd);
            AccountStorage.saveAccountJson(activity, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AccountFileStore.saveAccount(activity, userInfo);
        AccountPrefsStore.saveAccount(activity, userInfo);

        // Confirming the tip calls notifyLogoutSuccess, so the game must run login again to pick
        // up the bound account.
        BrowserUtils.showTipsDialog(activity, "账号绑定成功，请重新登录游戏！", new TipsDialog.SingleActionListener() {
            @Override
            public void onConfirm() {
                LoginManager.getInstance().notifyLogoutSuccess();
            }
        });

        // Toggles the soft keyboard only when the input method manager is available and active.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive()) {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Shows the same confirm-then-logout tip as a successful bind.
     */
    public void showRealNameSuccess() {
        BrowserUtils.showTipsDialog(activity, "实名认证成功，请重新登录游戏！", new TipsDialog.SingleActionListener() {
            @Override
            public void onConfirm() {
                LoginManager.getInstance().notifyLogoutSuccess();
            }
        });
    }

    /**
     * Clears loggingIn and tells SdkCore before any caller callback runs. Without a registered
     * logoutCallback only SdkCore is notified, and the callback receives an empty Bundle.
     */
    public void notifyLogoutSuccess() {
        loggingIn = false;
        SdkCore.getInstance().onLogoutComplete();

        if (logoutCallback != null) {
            logoutCallback.onSuccess(new Bundle());
        }
    }

    public void setLogoutCallback(RSResultCallback callback) {
        logoutCallback = callback;
    }

    /**
     * 登录入口
     *
     * @param ctx 上下文
     */
    public void login(final Activity ctx, RSActionCallback callback) {
        // Starts a fresh login. switchMode is cleared here, while switchAccountLogin sets it.
        activity = ctx;
        loginFlowActive = true;
        switchMode = false;

        loginCallback = callback;

        // Uses the same tests as the branch below. For example, a not-first login with saved JSON
        // and auto-login supported gives true, and that path leads to showQuickLoginDialog.
        quickLogin = !SdkPrefs.isFirstLogin(ctx) && !TextUtils.isEmpty(AccountStorage.loadAccountJson(activity)) && SdkPrefs.isAutoLoginSupported(ctx);

        // A first login or a missing saved account counts as a new user. A one-key setting of "0"
        // sends the user straight to the main dialog; any other value tries one-tap first. A
        // returning user gets the quick welcome when auto-login is supported, and otherwise the
        // switch dialog.
        if (SdkPrefs.isFirstLogin(ctx) || TextUtils.isEmpty(AccountStorage.loadAccountJson(activity))) {
            if (SdkPrefs.getOneKeyLogin(ctx).equals("0")) {
                showMainLoginDialog(ctx);
            } else {
                startOneKeyLogin(ctx);
            }
        } else {
            if (!TextUtils.isEmpty(AccountStorage.loadAccountJson(activity))) {
                if (SdkPrefs.isAutoLoginSupported(ctx)) {
                    showQuickLoginDialog(ctx);
                } else {
                    showSwitchDialog(ctx);
                }
            }
        }
    }

    /**
     * Prepares the one-tap auth helper ahead of use. It returns silently when there is no client
     * secret, the phone is unsupported or there is no network. In that case a later
     * startOneKeyLogin falls back to the main dialog, unless an earlier call already built the
     * helper and listener.
     */
    public void initPrefetchAuth(final Activity activity) {
        try {
            if (TextUtils.isEmpty(SdkConfig.clientSecretKey)) {
                return;
            }
            if (!AppUtils2.isPhoneSupported(activity) || !AppUtils2.isNetworkAvailable(activity)) {
                return;
            }

            // onTokenSuccess receives both codes handled here. 600001 is only logged and tracked,
            // and 600000 carries the token that starts the server login.
            tokenListener = new TokenResultListener() {
                @Override
                public void onTokenSuccess(String data) {
                    try {
                        TokenRet tokenRet = TokenRet.fromJson(data);
                        if ("600001".equals(tokenRet.getCode())) {
                            LogUtil2.infoTagged(TAG, "唤起授权页成功：" + data);
                            TrackManager.trackNode(activity, "show_prefetch_pagenumber_index");
                            TrackManager.trackNode(activity, "success_login_home_takeano");
                        }
                        if ("600000".equals(tokenRet.getCode())) {
                            LogUtil2.infoTagged(TAG, "获取token成功：" + tokenRet.getCode());
                            token = tokenRet.getToken();
                            // Posts loginWithToken to the activity's UI thread. It then closes the
                            // auth page and detaches the listener so no further results arrive;
                            // startOneKeyLogin attaches it again next time.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loginWithToken(token);
                                }
                            });
                            authHelper.quitLoginPage();
                            authHelper.setAuthListener(null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onTokenFailed(String data) {
                    // Handles 700001 by closing the page and showing the main dialog, then
                    // returning early, because the cleanup at the end is already done. Any code
                    // other than 700000 shows a toast and then the main dialog. 700000 reports a
                    // cancel to loginCallback.
                    LogUtil2.infoTagged(TAG, "不支持认证：" + data);
                    try {
                        TokenRet tokenRet = TokenRet.fromJson(data);
                        if ("700001".equals(tokenRet.getCode())) {
                            //导航栏单击'切换到其他登录方式'
                            authHelper.quitLoginPage();
                            authHelper.setAuthListener(null);
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showMainLoginDialog(activity);
                                }
                            });
                            return;
                        }
                        if (!"700000".equals(tokenRet.getCode())) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    TrackManager.trackNode(activity, "fail_login_home_takeano");
                                    ToastUtils.showShort(activity, activity.getResources()
                                            .getString(ResourceUtils.getStringId("rsdk_user_oauthlogin_toast_tips", activity)));
                                    showMainLoginDialog(activity);
                                }
                            });
                        }
                        if ("700000".equals(tokenRet.getCode())) {
                            //导航栏单击'返回'
                            loginCallback.onCancel("用户取消操作");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Runs for every path except 700001, which returned earlier. It also runs when
                    // TokenRet parsing threw.
                    authHelper.quitLoginPage();
                    authHelper.setAuthListener(null);
                }
            };

            // Only tracks clicks and records the agreement checkbox; it never changes the login
            // flow. 700002 shows a toast when the checkbox is unticked, and 700003 saves the
            // ticked state through setProtocolAuthReg.
            AuthUIControlClickListener authUIControlClickListener = new AuthUIControlClickListener() {
                @Override
                public void onClick(String code, Context context, String jsonObj) {

                    LogUtil2.infoTagged(TAG, "OnUIControlClick:" + "code=" + code + "+ json:" + jsonObj);

                    switch (code) {
                        case "700001":    //点击切换其他登录方式
                            TrackManager.trackNode(activity, "click_selectanother_loginmethod_new");
                            break;
                        case "700002":
                            TrackManager.trackNode(activity, "click_button_localnumber_oneclick");
                            try {
                                JSONObject jsonObject = new JSONObject(jsonObj);
                                if (!JsonUtils.getBoolean(jsonObject, "isChecked")) {
                                    ToastUtils.showShort(activity, activity.getResources()
                                            .getString(ResourceUtils.getStringId("rsdk_user_quicklogin_toast_agreement", activity)));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case "700003":  //点击协议
                            try {
                                JSONObject jsonObject = new JSONObject(jsonObj);
                                if (!JsonUtils.getBoolean(jsonObject, "isChecked")) {
                                    SdkPrefs.setProtocolAuthReg(activity, false);
                                } else {
                                    SdkPrefs.setProtocolAuthReg(activity, true);
                                    TrackManager.trackNode(activity, "click_prefetch_pagenumber_user_agreement");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }
                }

            };

            // The helper is created with the token listener already attached. The reporter's
            // logging is turned off, the client secret is applied and the click listener is
            // registered.
            authHelper = PhoneNumberAuthHelper.getInstance(activity, tokenListener);
            authHelper.getReporter().setLoggerEnable(false);
            authHelper.setAuthSDKInfo(SdkConfig.clientSecretKey);
            authHelper.setUIClickListener(authUIControlClickListener);

        } catch (Throwable t) {
            t.printStackTrace();
        }

    }

    private void loginWithToken(String token) {
        // accountType is "1" while the SDK login counter is still "0", and "2" after that. For
        // example, a counter of "3" gives "2".
        String accountType = SdkPrefs.getSdkLoginTimes(activity).equals("0") ? "1" : "2";

        AccountRequests.submitLoginInfo(activity, accountType, token, new JsonHttpCallback() {
            @Override
            public void onSuccess(HttpResult result) {
                // Success hands the raw response to onLoginResult with the one-click registration
                // URL, isLoginFlow set to true and a null password. That means the stored password
                // comes only from the server's mpwd field.
                LoginManager.getInstance().onLoginResult(activity, ApiUrls.oneClickRegUrl, result.data, null, true, new LoginCallback() {
                    @Override
                    public void onSuccess() {
                        // Runs inside onLoginResult after the account has been persisted. It only
                        // decrypts u_info with the app key and tracks whether is_reg equals the
                        // string "true".
                        try {
                            JSONObject responseObj = new JSONObject(result.data);

                            JSONObject uInfo = null;
                            if (responseObj.has("u_info")) {
                                String u_info = responseObj.getString("u_info");

                                String uInfoText = CryptoUtils.decrypt(u_info, SdkPrefs.getAppKey(activity));

                                uInfo = new JSONObject(uInfoText);
                            }

                            if (uInfo.has("is_reg")) {
                                if (TextUtils.equals("true", uInfo.getString("is_reg"))) {
                                    TrackManager.trackNode(activity, "login_button_localnumber_reg_done_new");
                                } else {
                                    TrackManager.trackNode(activity, "login_button_localnumber_done_new");
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                    }
                });
            }

            // Reports the failure to the caller first, then calls onLoginFailed, which only clears
            // loginFlowActive and logs.
            @Override
            public void onError(int code, String error) {
                ToastUtils.showShort(activity, error);
                if (loginCallback != null) {
                    loginCallback.onFailed(error);
                }
                LoginManager.getInstance().onLoginFailed(activity, error, true);
            }
        });
    }

    /**
     * Falls back to the main login dialog in four cases: no client secret, an unsupported phone or
     * no network, an unprepared helper, or any Throwable. It re-attaches the listener that the
     * previous result detached, configures the auth page through AuthPrefetchTask, and opens the
     * page with a timeout value of 5000.
     */
    private void startOneKeyLogin(final Activity activity) {
        try {
            if (TextUtils.isEmpty(SdkConfig.clientSecretKey)) {
                showMainLoginDialog(activity);
                return;
            }
            if (!AppUtils2.isPhoneSupported(activity) || !AppUtils2.isNetworkAvailable(activity)) {
                showMainLoginDialog(activity);
                return;
            }

            if (authHelper != null && tokenListener != null) {
                authHelper.setAuthListener(tokenListener);
                AuthPrefetchTask authPrefetchTask = new AuthPrefetchTask(authHelper, activity);
                authPrefetchTask.configAuthUi();

                //唤起授权页
                authHelper.getLoginToken(activity, 5000);
            } else {
                showMainLoginDialog(activity);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            showMainLoginDialog(activity);
        }
    }

    /**
     * Dismisses and drops any current login dialog first, so only one loginDialog is ever
     * referenced. The "main_login" variant is built with true as the third argument, whereas
     * switchAccountLogin passes false.
     */
    private void showMainLoginDialog(Activity ctx) {

        if (loginDialog != null) {
            if (loginDialog.isShowing()) {
                loginDialog.dismiss();
            }
            loginDialog = null;
        }

        loginDialog = new LoginDialog(ctx, "main_login", true);
        loginDialog.showAnim(new BounceTopEnter()).dismissAnim(new ZoomOutExit()).show();
    }

    /**
     * Uses the same replace-then-show pattern as showMainLoginDialog, with the "rastar_login"
     * variant.
     */
    final void showRastarLoginDialog(Activity ctx) {
        if (loginDialog != null) {
            if (loginDialog.isShowing()) {
                loginDialog.dismiss();
            }
            loginDialog = null;
        }

        loginDialog = new LoginDialog(ctx, "rastar_login", true);
        loginDialog.showAnim(new BounceTopEnter()).dismissAnim(new ZoomOutExit()).show();
    }

    /**
     * Uses the "switch" variant with the extra "switch_tag" argument, which the other show methods
     * do not pass.
     */
    private void showSwitchDialog(Activity ctx) {

        if (loginDialog != null) {
            if (loginDialog.isShowing()) {
                loginDialog.dismiss();
            }
            loginDialog = null;
        }

        loginDialog = new LoginDialog(ctx, "switch", true, "switch_tag");
        loginDialog.showAnim(new BounceTopEnter()).dismissAnim(new ZoomOutExit()).show();
    }

    private void showQuickLoginDialog(final Activity ctx) {
        // Applies the same "1"/"2" rule as loginWithToken to the SDK login counter.
        final String accountType = SdkPrefs.getSdkLoginTimes(ctx).equals("0") ? "1" : "2";

        String json = AccountStorage.loadAccountJson(ctx);
        // login calls this only after checking that the JSON is non-empty. A null here ends the
        // flow without any dialog or callback.
        if (json == null) return;

        String vname = "";
        String pwd = "";

        try {
            JSONObject jsonObject = new JSONObject(json);
            vname = JsonUtils.getString(jsonObject, "vname");
            pwd = JsonUtils.getString(jsonObject, "pwd");
        } catch (JSONException e) {
            e.printStackTrace();
            // A corrupt saved account aborts the quick login and reports the failure through
            // loginCallback.
            loginCallback.onFailed("make request error.");
            return;
        }

        final String finalVname = vname;
        final String finalPwd = pwd;

        if (accountDialog != null) {
            if (accountDialog.isShowing()) {
                accountDialog.dismiss();
            }
            accountDialog = null;
        }

        // The dialog shows the saved vname. WelcomeDismissListener receives this manager, the
        // saved credentials and accountType, and it carries the flow on after the dialog closes.
        accountDialog = new WelcomeDialog(ctx, quickLogin, finalVname, new WelcomeDismissListener(this, ctx, finalVname, finalPwd, accountType));
        accountDialog.show();
    }

    /**
     * Clears quickLogin before showing the switch dialog. A later onLoginResult will therefore run
     * showLoginPasswordDialog and report success through it.
     */
    final void fallbackToSwitchDialog(Activity ctx) {
        quickLogin = false;
        showSwitchDialog(ctx);
    }

    /**
     * Clears quickLogin and sets switchMode, so onLoginResult always ends with the welcome step.
     * The result goes to switchCallback.
     */
    public void switchAccountLogin(Activity ctx, RSActionCallback callback) {
        activity = ctx;
        loginFlowActive = true;
        quickLogin = false;
        switchMode = true;

        switchCallback = callback;

        if (loginDialog != null) {
            if (loginDialog.isShowing()) {
                loginDialog.dismiss();
            }
            loginDialog = null;
        }

        // With no saved accounts in the file store, or no saved account JSON, the main login
        // dialog is shown; otherwise the switch dialog. Both are built with false as the third
        // argument.
        if (AccountFileStore.getAllAccounts(ctx) == null || AccountFileStore.getAllAccounts(ctx).isEmpty() || TextUtils.isEmpty(AccountStorage.loadAccountJson(activity))) {
            loginDialog = new LoginDialog(ctx, "main_login", false);
            loginDialog.showAnim(new BounceTopEnter()).dismissAnim(new ZoomOutExit()).show();
        } else {
            loginDialog = new LoginDialog(ctx, "switch", false);
            loginDialog.showAnim(new BounceTopEnter()).dismissAnim(new ZoomOutExit()).show();
        }

    }

    /**
     * Takes a raw login response, with isLoginFlow choosing between loginCallback and
     * switchCallback. The cached and persisted identity is wiped before parsing, so any exception
     * below leaves the user with an empty identity rather than the previous one.
     */
    public void onLoginResult(final Activity ctx, final String url, String result, String pwd, final boolean isLoginFlow, final LoginCallback cb) {
        loggingIn = false;

        AccountCache.reset();
        AccountCache.clearTokens();
        SdkPrefs.setUserId(ctx, "");
        SdkPrefs.setUsername(ctx, "");
        SdkPrefs.setUserVName(ctx, "");
        SdkPrefs.setPassword(ctx, "");
        SdkPrefs.setVisitor(ctx, false);
        SdkPrefs.setToken(ctx, "");

        // 解析数据
        LoginInfo loginInfo = LoginInfo.parseLoginInfo(result, ctx);
        try {
            // 原始数据
            final JSONObject responseObj = new JSONObject(result);

            // 存储访问令牌
            AccountCache.accessToken = loginInfo.getAccessToken();

            // 用户信息
            AccountCache.uInfo = loginInfo.getUInfo();
            // u_info is encrypted with the app key. If decrypting or parsing it fails, the whole
            // login falls into the catch block below.
            String uInfoText = CryptoUtils.decrypt(AccountCache.uInfo, SdkPrefs.getAppKey(ctx));
            JSONObject uInfo = new JSONObject(uInfoText);

            // 存储用户信息
            AccountCache.userId = loginInfo.getAccountInfo().getUid();
            AccountCache.openId = loginInfo.getAccountInfo().getOpenid();
            AccountCache.uname = loginInfo.getAccountInfo().getUname();
            AccountCache.vname = loginInfo.getAccountInfo().getVname();
            AccountCache.accountType = loginInfo.getAccountInfo().getRegType();
            String rPwd = loginInfo.getAccountInfo().getMpwd();
            AccountCache.bindInfo = loginInfo.getAccountInfo().getBindInfoJson();

            AccountCache.phoneNumber = loginInfo.getAccountInfo().getBindInfo().getMobile();
            AccountCache.phoneCode = loginInfo.getAccountInfo().getBindInfo().getId();

            // Tracking only. The event name depends on the registered flag and on
            // UserLoginView.loginType being "7" or "4".
            if (uInfo.has("is_reg")) {
                if (loginInfo.getAccountInfo().isRegistered()) {
                    if ("7".equals(UserLoginView.loginType)) {
                        TrackManager.trackNode(ctx, "login_login_home_qq_reg_done");
                    } else if ("4".equals(UserLoginView.loginType)) {
                        TrackManager.trackNode(ctx, "login_login_home_reg_done");
                    }
                } else {
                    if ("7".equals(UserLoginView.loginType)) {
                        TrackManager.trackNode(ctx, "login_login_home_qq_done");
                    } else if ("4".equals(UserLoginView.loginType)) {
                        TrackManager.trackNode(ctx, "login_login_home_done");
                    }
                }
            }

            // The server's mpwd field takes priority. When it is empty, the pwd argument is used
            // instead, which may be null, as in loginWithToken.
            if (TextUtils.isEmpty(rPwd)) {
                rPwd = pwd;
            }

            UserInfo userInfo = new UserInfo();
            userInfo.setUName(AccountCache.uname);
            userInfo.setVName(AccountCache.vname);
            userInfo.setPwd(rPwd);

            // Account type "3" is stored as the single visitor record. Every other type goes to
            // the named-account file store.
            if (AccountCache.accountType.equals("3")) {
                // 游客账号单独保存
                AccountCache.visitorLogin = true;
                userInfo.setVisitor(true);
                AccountFileStore.saveVisitor(ctx, userInfo);
            } else {
                AccountCache.visitorLogin = false;
                userInfo.setVisitor(false);
                AccountFileStore.saveAccount(ctx, userInfo);
            }

            // 存入偏好设置的账号列表
            UserInfo account = AccountPrefsStore.findByVname(activity, AccountCache.vname);
            if (account == null) {
                userInfo.setLoginTimes(1);
            } else {
                userInfo.setLoginTimes(account.getLoginTimes() + 1);
            }
            AccountPrefsStore.addAccountFirst(activity, userInfo);

            //持久化用户信息
            SdkPrefs.setUserId(ctx, AccountCache.userId);
            SdkPrefs.setUsername(ctx, AccountCache.uname);
            SdkPrefs.setUserVName(ctx, AccountCache.vname);
            SdkPrefs.setPassword(ctx, rPwd);
            SdkPrefs.setVisitor(ctx, AccountCache.visitorLogin);
            SdkPrefs.setToken(ctx, AccountCache.accessToken);

            SdkPrefs.setFirstLogin(ctx, false);
            // The counter is stored as a string, so "0" becomes "1", which switches later
            // accountType values from "1" to "2". A non-numeric stored value makes parseInt throw,
            // and that sends the login to the failure path.
            SdkPrefs.setSdkLoginTimes(ctx, String.valueOf(Integer.parseInt(SdkPrefs.getSdkLoginTimes(ctx)) + 1));

            // The decrypted u_info plus the password becomes the saved account JSON. login,
            // updatePassword, bindAccount and showQuickLoginDialog read this JSON back.
            uInfo.put("pwd", rPwd);

            AccountStorage.saveAccountJson(ctx, uInfo.toString());

            MenuLoader.load(loginInfo.getFloatIcon());

            // The caller's internal callback runs after everything is persisted, but before the
            // real-name, activation and welcome dialogs.
            cb.onSuccess();

            // 生成回调所需参数
            final Bundle bundle = new Bundle();
            // The uid prefers openId. For example, when openId is empty it falls back to userId.
            bundle.putString("uid", !TextUtils.isEmpty(AccountCache.openId) ? AccountCache.openId : AccountCache.userId);
            bundle.putString("uname", AccountCache.uname);
            bundle.putString("vname", AccountCache.vname);
            bundle.putString("token", AccountCache.accessToken);

            TrackManager.trackRunLog(ctx, "login_success");

            // handleLoginState either calls onVerifyDone itself or hands it to a verify dialog.
            // Next, ActiveFlow runs with app_active, or an empty string when that field is absent.
            // After that come the server dialogs and, when not a quick login, the welcome dialog
            // whose dismissal reports success.
            handleLoginState(ctx, loginInfo, new IdVerifyDialog.VerifyCallback() {
                @Override
                public void onVerifyDone() {
                    String active = "";
                    try {
                        if (responseObj.has("app_active")) {
                            active = responseObj.getString("app_active");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ActiveFlow.checkActive(ctx, active, new ActiveFlow.ActiveCallback() {
                        @Override
                        public void onComplete() {
                            showServerDialogs(ctx, responseObj);
                            if (!quickLogin) {
                                showLoginPasswordDialog(ctx, AccountCache.vname, isLoginFlow, bundle);
                            }
                        }
                    });

                }
            });
        } catch (Exception e) {
            // cb.onFailed fires only while a login dialog is showing. The outer callback is then
            // chosen by isLoginFlow, just as on success.
            e.printStackTrace();
            LogUtil2.infoTagged(TAG, "login exception --> " + e.toString());
            TrackManager.trackResponseFormatError(ctx, url);
            if (loginDialog != null && loginDialog.isShowing()) {
                cb.onFailed("data parse error.");
            }
            if (isLoginFlow) {
                loginCallback.onFailed("data parse error.");
            } else {
                switchCallback.onFailed("data parse error.");
            }
        }
    }

    /**
     * Keeps at most one tracked verify dialog by dismissing any visible one before building the
     * replacement. allowCancel is passed straight to IdVerifyDialog.
     */
    private void showVerifyDialog(Activity ctx, boolean allowCancel, IdVerifyDialog.VerifyCallback callback) {

        if (verifyDialog != null && verifyDialog.isShowing()) {
            verifyDialog.dismiss();
        }
        verifyDialog = null;

        verifyDialog = new IdVerifyDialog(ctx, allowCancel, callback);
        verifyDialog.showAnim(new BounceBottomEnter()).dismissAnim(new ZoomOutExit()).dimEnabled(true);
        verifyDialog.show();

    }

    /**
     * 处理防沉迷
     *
     * @param ctx  上下文
     * @param info 用户信息
     */
    private void handleLoginState(final Activity ctx, LoginInfo info, IdVerifyDialog.VerifyCallback callback) {
        // Copies the id-card fields into AccountCache, then decides whether a verify dialog takes
        // over the callback. Each branch that shows a blocking or optional dialog returns early.
        // Every other branch falls through to the single onVerifyDone call at the end.
        try {
            String rastarState = String.valueOf(info.getAccountInfo().getIdCardInfo().getState());
            String regId = String.valueOf(info.getAccountInfo().getIdCardInfo().getLimitLogin());
            int age = info.getAccountInfo().getIdCardInfo().getAge();
            String display = String.valueOf(info.getAccountInfo().getIdCardInfo().getIdConfirm());

            AccountCache.regId = regId;
            AccountCache.realNameMode = String.valueOf(info.getAccountInfo().getIdCardInfo().getVerifyType());

            // An id confirm value of "4" sets rastarSource, which the minor-age check below relies
            // on. An age of 0 leaves hasAge untouched.
            if (display.equals("4")) {
                AccountCache.rastarSource = true;
            }

            if (age != 0) {
                AccountCache.hasAge = true;
            }

            // State "3" builds its own cancelable dialog instead of going through
            // showVerifyDialog. That dialog is not stored in verifyDialog, so dismissAllDialogs
            // does not close it.
            if (rastarState.equals("3")) {
                // 拦截用户
                IdVerifyDialog verifyDialog = new IdVerifyDialog(ctx, true, callback);
                verifyDialog.showAnim(new BounceBottomEnter()).dismissAnim(new ZoomOutExit()).dimEnabled(true).show();
                return;
            }

            // For state "0", the verify type decides what happens. "0" and any unlisted value
            // continue directly. "1" and "4" show a cancelable dialog and "2" a non-cancelable
            // one. "3" sets realNameFlag and then depends on the force value.
            if (rastarState.equals("0")) { //实名认证
                String realName = String.valueOf(info.getAccountInfo().getIdCardInfo().getVerifyType());
                if (realName.equals("0")) {
                    // 无需弹窗
                } else if (realName.equals("1")) {
                    showVerifyDialog(ctx, true, callback);
                    return;
                } else if (realName.equals("2")) {
                    showVerifyDialog(ctx, false, callback);
                    return;
                } else if (realName.equals("3")) {
                    AccountCache.realNameFlag = true;
                    String realNameFlag = String.valueOf(info.getAccountInfo().getIdCardInfo().getForce());
                    // A force value of "1" gives a cancelable dialog. Any other value gives a
                    // non-cancelable dialog, sets minorsFlag and registers the online-time
                    // callback.
                    if (realNameFlag.equals("1")) {
                        showVerifyDialog(ctx, true, callback);
                    } else {
                        showVerifyDialog(ctx, false, callback);

                        AccountCache.minorsFlag = true;
                        //在线时长防沉迷
                        OnLineManager.getInstance().setCertificationCallback(new OnLineManager.CertificationCallback() {
                            @Override
                            public void onCertification(JSONObject data) {
                                int state = JsonUtils.getInt(data, "state");
                                switch (state) {
                                    case 1:
                                        showVerifyDialog(activity, true, new IdVerifyDialog.VerifyCallback() {
                                            @Override
                                            public void onVerifyDone() {

                                            }
                                        });
                                        break;
                                    case 2:
                                        showVerifyDialog(activity, false, new IdVerifyDialog.VerifyCallback() {
                                            @Override
                                            public void onVerifyDone() {

                                            }
                                        });
                                        break;
                                    case 3:
                                        if (JsonUtils.getInt(data, "confirm_state") == 1) {
                                            showVerifyDialog(activity, true, new IdVerifyDialog.VerifyCallback() {
                                                @Override
                                                public void onVerifyDone() {

                                                }
                                            });
                                        } else if (JsonUtils.getInt(data, "confirm_state") == 2) {
                                            showVerifyDialog(activity, false, new IdVerifyDialog.VerifyCallback() {
                                                @Override
                                                public void onVerifyDone() {

                                                }
                                            });
                                        }
                                        break;
                                }
                            }
                        });
                    }
                    return;
                } else if (realName.equals("4")) {
                    showVerifyDialog(ctx, true, callback);
                    return;
                }

            } else if (rastarState.equals("1")) {
                // 当用户为未成年，年龄范围为0-18，同时用户登录游戏的时候
                if (age < 18 && age > 0) {
                    if (AccountCache.rastarSource) {
                        OutlineTipsDialog2 outlineTipsDialog2 = new OutlineTipsDialog2(activity);
                        outlineTipsDialog2.show();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also reached after any exception above, so missing id-card data never stalls the login
        // chain.
        callback.onVerifyDone();
    }

    /**
     * Reads the optional "dialog" object from the login response. A "logined" entry shows a state
     * dialog with its url, active only when state is "1". A "mobile_bind" entry with state 1
     * offers phone binding. Missing keys are skipped, but an exception stops any remaining
     * dialogs.
     */
    private void showServerDialogs(final Activity ctx, JSONObject response) {
        try {
            if (response.has("dialog")) {
                JSONObject obj = response.getJSONObject("dialog");
                if (obj != null) {
                    if (obj.has("logined")) {
                        JSONObject logined = obj.getJSONObject("logined");
                        if (logined != null) {
                            String jumpUrl = JsonUtils.getString(logined, "url");
                            if ("1".equals(JsonUtils.getString(logined, "state"))) {
                                BrowserUtils.showStateDialog(ctx, true, jumpUrl);
                            } else {
                                BrowserUtils.showStateDialog(ctx, false, jumpUrl);
                            }
                        }
                    }

                    if (obj.has("mobile_bind")) {
                        JSONObject obj1 = obj.getJSONObject("mobile_bind");
                        if (obj1 != null) {
                            if (JsonUtils.getInt(obj1, "state") == 1) {
                                BindPhoneDialog bindPhoneDialog = new BindPhoneDialog(ctx).setListener(new BindPhoneDialog.BindPhoneListener() {
                                    @Override
                                    public void onCancel() {
                                        TrackManager.trackNode(ctx, "ball_phone_button_no_new");
                                    }

                                    @Override
                                    public void onConfirm() {
                                        TrackManager.trackNode(ctx, "ball_phone_button_yes_new");
                                        // Confirming the bind offer starts the password-emptiness
                                        // check before binding.
                                        fetchAndCheckPassword(ctx);
                                    }
                                });
                                bindPhoneDialog.show();
                                TrackManager.trackNode(ctx, "ball_phone_new_index");
                            }
                        }
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * is_empty defaults to true when absent. false finishes the login through SdkCore right away,
     * and true passes the response's "pwd" value on as the token. For example,
     * {"is_empty":true,"pwd":"abc"} leads to verifyPassword("abc").
     */
    private void fetchAndCheckPassword(final Activity ctx) {
        AccountRequests.requestAccountToken(ctx, new JsonHttpCallback() {
            @Override
            public void onSuccess(HttpResult result) {
                try {
                    boolean state = true;// 密码为空else有值
                    String token = "";

                    JSONObject robj = new JSONObject(result.data);

                    if (robj.has("is_empty")) {
                        state = robj.getBoolean("is_empty");
                    }

                    if (robj.has("pwd")) {
                        token = robj.getString("pwd");
                    }

                    if (!state) {
                        SdkCore.getInstance().onLoginComplete();
                    } else {
                        verifyPassword(token);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    TrackManager.trackResponseFormatError(ctx, ApiUrls.thirdCheckEmptyUrl);
                }
            }

            @Override
            public void onError(int code, String error) {
                ToastUtils.showShort(activity, error);
            }
        });
    }

    private void verifyPassword(String token) {
        try {
            JSONObject securityObject = new JSONObject();
            securityObject.put("token", token);
            securityObject.put("pwd", "");

            // Success stores f_token and the "Third" step in PhoneBindView's static fields before
            // finishing through SdkCore. A response without f_token is tracked as a format error
            // and shown as a toast.
            AccountApi.changePassword(activity, token, new JsonHttpCallback() {
                @Override
                public void onSuccess(HttpResult result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result.data);
                        PhoneBindView.bindToken = jsonObject.getString("f_token");
                        PhoneBindView.bindStep = "Third";
                        SdkCore.getInstance().onLoginComplete();

                    } catch (JSONException e) {
                        e.printStackTrace();
                        TrackManager.trackResponseFormatError(activity, ApiUrls.pwdCheckUrl);
                        ToastUtils.showShort(activity, "校验密码服务端数据解析异常！");
                    }
                }

                @Override
                public void onError(int code, String error) {
                    ToastUtils.showShort(activity, error);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showShort(activity, "校验密码数据组装异常！");
        }
    }

    /**
     * Replaces any open welcome dialog. The login completes only when this dialog is dismissed,
     * not when it is shown.
     */
    private void showLoginPasswordDialog(final Activity ctx, String vname, final boolean isLoginFlow, final Bundle bundle) {

        if (accountDialog != null) {
            if (accountDialog.isShowing()) {
                accountDialog.dismiss();
            }
            accountDialog = null;
        }

        accountDialog = new WelcomeDialog(ctx, quickLogin || SdkPrefs.isFirstLogin(ctx), vname, new WelcomeDialog.DismissListener() {
            @Override
            public void onDismissed(boolean result) {
                // Dismissal marks the session as logged in, turns on the float ball and ends the
                // flow. It then sends the prepared bundle to loginCallback or switchCallback
                // according to isLoginFlow, and finally closes the float windows.
                loggingIn = true;

                //开启悬浮球
                SdkPrefs.setFloatBallSwitch(ctx, true);

                loginFlowActive = false;

                if (isLoginFlow) {
                    loginCallback.onSuccess(bundle);
                } else {
                    switchCallback.onSuccess(bundle);
                }

                FloatWindowManager.dismissAll();

            }
        });
        accountDialog.show();
    }

    /**
     * Only clears loginFlowActive and logs. Callers report the failure to their callback
     * themselves, as loginWithToken does before calling this.
     */
    public void onLoginFailed(final Activity ctx, String errorMsg, final boolean isLoginFlow) {
        loginFlowActive = false;

        LogUtil2.infoTagged(TAG, "LoginFail --> \nerrorMsg --> " + errorMsg + "\nisLoginFlow --> " + isLoginFlow);
    }

    /**
     * Closes and drops the three tracked dialogs and resets loggingIn. Dialogs created locally,
     * such as the state "3" verify dialog or the tip dialogs, are not touched.
     */
    public void dismissAllDialogs() {
        loggingIn = false;
        if (loginDialog != null && loginDialog.isShowing()) {
            loginDialog.dismiss();
        }
        loginDialog = null;
        if (accountDialog != null && accountDialog.isShowing()) {
            accountDialog.dismiss();
        }
        accountDialog = null;
        if (verifyDialog != null && verifyDialog.isShowing()) {
            verifyDialog.dismiss();
        }
        verifyDialog = null;
    }

    /**
     * Used by onLoginResult callers. onSuccess runs after the account is persisted. onFailed runs
     * only on a parse error while a login dialog is showing.
     */
    public interface LoginCallback {
        void onSuccess();

        void onFailed(String errorMsg);
    }
}
