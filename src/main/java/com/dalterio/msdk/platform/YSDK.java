/*
 * Connects the host SDK's platform layer (PlatformCore) to the YSDK library for login, account
 * switching, payment, anti-addiction, sharing and tlog reporting. Login starts in mUserLogin or
 * mUserSwitch and runs through ysdkLogin and ysdkNormalLogin to a custom QQ/WeChat chooser dialog,
 * then to YSDKApi.login. Its result arrives in YSDKCallback.OnLoginNotify and is exchanged with
 * the host server in loginToServer. Payment parses server order data in mUserPay, may recharge
 * through YSDKApi.recharge, and ends with paySecond, which retries the server-side deduction.
 * Boolean fields are shared between these paths, the dialog listeners and the YSDK callbacks, and
 * mInit must run first because it creates requestManager, stamps ysdkInitBeginTime and registers
 * the listeners.
 */
package com.dalterio.msdk.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.dalterio.framework.callback.RSCLoginCallback;
import com.dalterio.msdk.SJoyMSDK;
import com.dalterio.msdk.platform.api.PlatformCore;
import com.dalterio.framework.utils.AppUtils2;
import com.dalterio.framework.utils.BrowserUtils;
import com.dalterio.module.common.WebDialog;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.immersiveicon.ImmersiveIconApi;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.share.ShareApi;
import com.tencent.ysdk.module.share.ShareCallBack;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.module.share.impl.ShareRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance holds all login, payment and role state in instance fields. mContext is set by
 * mInit and is used both as a Context and, for dialogs and runOnUiThread, as an Activity.
 */
public class YSDK extends PlatformCore {
    private YSDKRequest requestManager;//接口请求封装类
    private Context mContext;
    /**
     * Upper bound for paySecond retries, so retry numbers run from 1 to 15 and each one indexes
     * PaySecondRetryInterval.
     */
    private final int PaySecondRetryTimesMax = 15;
    /**
     * The delay in seconds before retry n is entry n. Entry 0 is never used as a delay because
     * retries start at 1. For example, fifteen failed retries wait 1+2+…+15 = 120 s in total.
     */
    private final int PaySecondRetryInterval[] = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15};
    private Dialog tencentLoginDialog;
    private ProgressDialog loginWaiting;
    // YSDK的openid
    private String YSDKopenid = "";
    /**
     * OnLoginNotify sets this to true, and starting a QQ or WeChat login clears it. mOnResume and
     * loginCheckHandler read it to tell whether a started login ever got a callback.
     */
    private boolean hasLoginCallback = false;//是否有过登陆回调
    /**
     * This flag and hasQQLogin mark a login started from the chooser that has not yet been
     * checked. They are cleared once the callback check runs or finds a callback.
     */
    private boolean hasWXLogin = false;//当前是否执行过微信登陆
    private boolean hasQQLogin = false;//当前是否执行过QQ登陆
    /**
     * hideLoginDialog sets this before dismissing, so the dismiss listener can tell a programmatic
     * hide from a user cancel. showLoginDialog clears it again.
     */
    private boolean isHidingByMethod = false;//控制是否是以程序方式调用了隐藏，若是，则不回调登陆取消通知
    /**
     * True during an account switch: mUserSwitch, a wake-up with another account, or an expired
     * login during payment. While it is true, results go to the switch callbacks, which reset it.
     */
    private boolean isChangeAccount = false;//是否是切换账号状态
    /**
     * Set when a QQ/WeChat login or a wake-up logs out the previous YSDK session. Together with
     * isChangeAccount it makes the chooser refuse the back key.
     */
    private boolean isTencentLogout = false;//是否是在腾讯登出状态
    /**
     * Starts true, so the first OnLoginNotify is treated as the result of YSDK's automatic login
     * rather than a user login. That first callback and ysdkNormalLogin both clear it.
     */
    private boolean isAutoLogin = true;//控制此次调用登陆是否是自动登陆，若是，则不弹出登陆框
    /**
     * Set by the first OnLoginNotify when its flag is 0. ysdkNormalLogin consumes it to log in
     * with the stored record instead of showing the chooser.
     */
    private boolean isAutoLoginSuccess = false;//自动登陆是否成功
    /**
     * Set once a role enters the game or is created, so a later successful OnLoginNotify skips the
     * server login. Starting a new QQ/WeChat login clears it.
     */
    private boolean isGameLoginSuccess = false;//游戏是否已经登陆成功过了
    /**
     * Bound to the looper of the thread that constructs this object. Every message, whatever its
     * what value, runs ysdkNormalLogin, so the delayed sends elsewhere act as timed login
     * attempts.
     */
    private Handler loginHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            sendLog("---------------->调用loginHandler");
            ysdkNormalLogin();
        }
    };
    /**
     * Handles the message mOnResume queues 3 s after a QQ/WeChat login started without a callback.
     * If a callback arrived in the meantime, only the markers are cleared.
     */
    private Handler loginCheckHandler = new Handler(Looper.myLooper()) {//用来检查是否收到了登陆回调
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            sendLog("开始检查YSDK登录回调，是否有？" + hasLoginCallback);
            if (hasLoginCallback) {
                hasWXLogin = false;
                hasQQLogin = false;
            } else {
                if (hasWXLogin || hasQQLogin) {
                    //若通过微信或者QQ登录，并且没有回调，重新调起登录界面
                    sendLog("通过微信或者QQ登录，并且没有回调，重新调起登录界面");
                    hasWXLogin = false;
                    hasQQLogin = false;
                    // For every app id except the one compared here, the login path is reopened
                    // 200 ms later. For that id the markers are cleared and nothing else happens.
                    if (!SJoyMSDK.getInstance().getAppConfig(mContext).getApp_id().equals("100018")) {
                        loginHandler.sendEmptyMessageDelayed(0, 200);
                    }
                }
            }
        }
    };
    /**
     * Milliseconds at the moment YSDKApi.init runs. ysdkLogin compares the login time against it
     * to hold back a login that comes too soon after init.
     */
    private long ysdkInitBeginTime;//ysdk 初始化开始时间
    /**
     * Game coins per money unit, used to turn a coin shortfall into a money amount in mUserPay.
     */
    private int rate;// 充值比率
    private float dmoney_first;//订单金额
    /**
     * For example, a cost of 500 coins, a balance of 200 and a rate of 10 give (500 - 200) / 10 =
     * 30.0.
     */
    private float dmoney_second;//余额不足时还需充值的金额
    /**
     * ts, app_subject, moid_tencent, zoneid, vpay_token and midasPayUrl are all filled by mUserPay
     * from the order data. callLauncherPay, showTencentPayDialog and paySecond read them later, so
     * they depend on a preceding mUserPay.
     */
    private String ts;
    private String app_subject;
    private String moid_tencent;
    private String zoneid;
    private int balance;// 账户余额积分
    private int costGameCoins;//充值钻
    /**
     * Coins to recharge when the balance covers only part of the cost, computed as costGameCoins -
     * balance when the user confirms the recharge.
     */
    private int costGameCoins_second = 0;//充值钻
    private String vpay_token;
    private String midasPayUrl;
    /**
     * True when costGameCoins <= balance, so an exactly equal balance counts as enough and skips
     * the recharge.
     */
    private boolean isBalanceEnough;
    // 用户已经进入游戏服务器 id
    private String enterGameServerId = "";
    // 用户已经进入游戏服务器 name
    private String enterGameServerName = "";
    /**
     * The last role map from enter, upgrade or create. mCallExtendsAPI needs it to be non-null
     * before opening the member page.
     */
    private HashMap<String, String> roleParams;// 角色信息
    /**
     * Access token from the last login record read by loginToServer or getLoginGson, passed on to
     * the member page.
     */
    private String openkey = "";//token
    /**
     * 防沉迷
     */
    private boolean mAntiAddictExecuteState = false;

    /**
     * Both branches run the same steps. For the two app ids tested they are posted to the main
     * looper 2000 ms later; otherwise they run at once. The listeners are registered right after
     * YSDKApi.init, while isAutoLogin is still true, so an automatic login result is routed into
     * the auto-login branch of OnLoginNotify. onInitSuccess is reported only after the listeners
     * and share hooks are in place.
     */
    @Override
    public void mInit(Context context) {
        mContext = context;
        final YSDKCallback ysdkCallback = new YSDKCallback();
        if (SJoyMSDK.getInstance().getAppConfig(mContext).getApp_id().equals("101450") || SJoyMSDK.getInstance().getAppConfig(mContext).getApp_id().equals("101449")) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    ysdkInitBeginTime = System.currentTimeMillis();
                    requestManager = new YSDKRequest(mContext);
                    YSDKApi.init(true);
                    YSDKApi.setUserListener(ysdkCallback);
                    YSDKApi.setBuglyListener(ysdkCallback);
                    YSDKApi.setAntiAddictListener(ysdkCallback);
                    YSDKApi.setAntiRegisterWindowCloseListener(ysdkCallback);
                    ysdkIconShare();
                    sendLog("腾讯YSDK初始化完成");
                    // Calling mOnResume here runs the login-callback check and the debug-icon
                    // switch once at start-up, without waiting for a real resume.
                    mOnResume();
                    getPlatformCallBack().onInitSuccess();
                    // 敏感权限设置
                    YSDKApi.setSensitivePermissionSwitchStatus(true);
                }
            }, 2000);
        } else {
            ysdkInitBeginTime = System.currentTimeMillis();
            requestManager = new YSDKRequest(mContext);
            YSDKApi.init(true);
            YSDKApi.setUserListener(ysdkCallback);
            YSDKApi.setBuglyListener(ysdkCallback);
            YSDKApi.setAntiAddictListener(ysdkCallback);
            YSDKApi.setAntiRegisterWindowCloseListener(ysdkCallback);
            ysdkIconShare();
            sendLog("腾讯YSDK初始化完成");
            mOnResume();
            getPlatformCallBack().onInitSuccess();
            // 敏感权限设置
            YSDKApi.setSensitivePermissionSwitchStatus(true);
        }
    }

    @Override
    public void mUserLogin(Context context) {
        // Any running anti-addiction session is ended before a new login, and the switch flag is
        // cleared so the results go to the plain login callbacks.
        super.mUserLogin(context);
        // 结束防沉迷
        YSDKApi.setAntiAddictGameEnd();
        isChangeAccount = false;
        ysdkLogin();
    }


    @Override
    public void mUserSwitch(Context context) {
        // Logs out of YSDK, then 500 ms later asks loginHandler for ysdkNormalLogin. Because
        // isAutoLoginSuccess was just cleared, that path shows the chooser instead of reusing a
        // stored record.
        super.mUserSwitch(context);
        // 防沉迷
        YSDKApi.setAntiAddictGameEnd();
        isChangeAccount = true;
        isAutoLoginSuccess = false;
        YSDKApi.logout();
        loginHandler.sendEmptyMessageDelayed(0, 500);
    }

    @Override
    public void mUserPay(Context context, HashMap<String, String> params) {
        // Parses order_cch_data, and a missing or mistyped field throws JSONException, which is
        // reported as a parse failure. There are three outcomes. With enough balance, the user
        // confirms and paySecond deducts. With some balance that is too little, the user is asked
        // to recharge the shortfall. With a balance of zero or less, the full cost goes straight
        // to the recharge window without a prompt.
        super.mUserPay(context, params);
        sendLog("YSDK 支付" + params.toString());
        String order_cch_data = params.get("order_cch_data");
        if (order_cch_data != null) {
            try {
                JSONObject orderJsonObject = new JSONObject(order_cch_data);
                dmoney_first = Float.parseFloat(params.get("money"));
                moid_tencent = params.get("order_no_m");
                balance = orderJsonObject.getInt("balance");
                rate = orderJsonObject.getInt("rate");
                ts = orderJsonObject.getString("ts");
                costGameCoins = orderJsonObject.getInt("cost_game_coins");
                app_subject = orderJsonObject.getString("app_subject");
                zoneid = orderJsonObject.getString("zoneid");
                vpay_token = orderJsonObject.getString("vpay_token");
                midasPayUrl = orderJsonObject.getString("pay_url");
                // For example, a cost of 300 against a balance of 300 is enough, while a cost of
                // 301 is not.
                isBalanceEnough = costGameCoins <= balance;
                if (TextUtils.isEmpty(app_subject)) {
                    app_subject = "元宝";
                }
                StringBuilder payMessage = new StringBuilder();
                if (!isBalanceEnough) {
                    if (balance > 0) {//余额不足以支持充值费用-->调用充值,二次扣费
                        sendLog("有余额但是当前金额不够支付，调用米大师");
                        // The cast to float keeps the fraction: a shortfall of 25 coins at rate 10
                        // gives 2.5, not 2.
                        dmoney_second = (costGameCoins - balance) / (float) rate;
                        payMessage.append("您的账户余额不足，还需要充值:" + dmoney_second + "元\n");
                        payMessage.append("您是否充值?");
                        showTencentPayDialog(true, payMessage);
                    } else {
                        sendLog("zoneid:" + zoneid + " costGameCoins:" + costGameCoins);
                        // There is no balance to deduct from, so the whole cost goes to the
                        // recharge window. The final deduction follows only when OnPayNotify
                        // reports payState 0.
                        callLauncherPay(zoneid, costGameCoins + "");
                    }
                } else {
                    sendLog("余额足够，直接支付");
                    payMessage.setLength(0);
                    payMessage.append("充值金额：" + dmoney_first + "\n");
                    showTencentPayDialog(false, payMessage);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                getPlatformCallBack().onPayFail("渠道支付参数解析失败");
            }
        } else {
            getPlatformCallBack().onPayFail("渠道支付参数获取为空");
        }
    }

    @Override
    public void mExitGame(Context context) {
        // Anti-addiction timing is closed before the host is told that the exit succeeded.
        super.mExitGame(context);
        // 游戏退出要调用结束防沉迷接口
        YSDKApi.setAntiAddictGameEnd();
        getPlatformCallBack().onExitGameSuccess();
    }

    @Override
    public void mOnDestroy() {
        super.mOnDestroy();
    }

    @Override
    public void mOnResume() {
        super.mOnResume();
        sendLog("YSDK--> onResume");
        /* 检查YSDK是否有登录回调
         * 执行逻辑如下：
         1、若通过ysdk发生过登录方法，且没有回调，则调用登录界面，控制微信/QQ登录流程/方法被执行一次
         2、发生1中情况之后，onResume被本方法执行，在代码中等待3秒，若3秒之后，登录回调被调用
         3、找出登录回调中成功或者失败的位置，在回调方法中把是否有过登录标志置为true，把是否执行过微信/QQ登录控制标志为false
         4、3秒结束之后，检查是否执行过微信/QQ登录控制标志，若为true，则表明3秒结束，仍未收到登录回调
         */
        if (hasLoginCallback) {
            hasWXLogin = false;
            hasQQLogin = false;
            sendLog("已经收到YSDK登录回调，不再进行检查");
        } else {
            if (hasWXLogin || hasQQLogin) {
                sendLog("开始检查YSDK登录回调,延迟3秒");
                // Each resume with a pending QQ/WeChat login and no callback queues another
                // delayed check, so several check messages can be pending at once.
                loginCheckHandler.sendEmptyMessageDelayed(0, 3000);
            }
        }
        // The YSDK debug icon is shown only when the platform config's extra1 is exactly "1" and
        // mContext is an Activity.
        if ("1".equals(getPlatformConfig().extra1)) {
            if (mContext instanceof Activity) {
                YSDKApi.showDebugIcon(((Activity) mContext));
            }
        }
    }

    @Override
    public void mOnRestart() {
        super.mOnRestart();
        sendLog("YSDK--> onRestart");
    }

    @Override
    public void mOnPause() {
        // hideLoginDialog marks the hide as programmatic, so pausing never reports login_cancel.
        // For the one excepted app id the chooser stays open across the pause.
        super.mOnPause();
        sendLog("YSDK--> onPause");
        //特定应用不在此隐藏登录框
        if (!"100551".equals(SJoyMSDK.getInstance().getAppConfig(mContext).getApp_id())) {
            hideLoginDialog();
        }
    }

    @Override
    public void mOnNewIntent(Intent intent) {
        super.mOnNewIntent(intent);
        sendLog("YSDK--> onNewIntent --> tencent callback");
    }

    @Override
    public void mOnActivityResult(int requestCode, int resultCode, Intent data) {
        super.mOnActivityResult(requestCode, resultCode, data);
        sendLog("YSDK-->onActivityResult");
        YSDKApi.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void mOnStop() {
        super.mOnStop();
        sendLog("YSDK-->onStop");
    }

    /**
     * ysdk登录
     */
    private void ysdkLogin() {
        // Reads the stored login record. Flag 0 means a usable record, which goes straight to the
        // server login; any other flag needs a fresh login. The switch has only a default branch,
        // so it acts as this if/else.
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
        sendLog(ret.toString());
        switch (ret.flag) {
            default:
                //若本地没有记录，则判断YSDK初始化多久了，若初始化不超过1秒：等待1秒后再登录
                //若初始化超过一秒了，直接进行登录
                if (ret.flag != 0) {
                    long loginTime = System.currentTimeMillis();
                    long distance = loginTime - ysdkInitBeginTime;
                    sendLog("initBeginTime:" + loginTime + " loginTime:" + loginTime + " distance:" + distance);
                    // For example, init at 10,000 ms and login at 10,400 ms give a distance of
                    // 400, so the login runs 1000 ms later. At 11,500 ms the distance is 1,500 and
                    // the login runs now.
                    if (distance < 1000) {
                        loginHandler.sendEmptyMessageDelayed(0, 1000);
                    } else {
                        ysdkNormalLogin();
                    }
                    break;
                }
                loginToServer(ret);
                break;
        }
    }

    /**
     * ysdk normal 登入
     */
    private void ysdkNormalLogin() {
        // Clearing isAutoLogin first makes every later OnLoginNotify go through the normal flag
        // switch. The work is posted with runOnUiThread because it may show dialogs, so mContext
        // must be an Activity or the cast throws.
        isAutoLogin = false;
        ((Activity) mContext).runOnUiThread(new Runnable() {
            public void run() {
                sendLog("---------------->开始调用YSDK的登录");
                if (isAutoLoginSuccess) {
                    isAutoLoginSuccess = false;
                    // This also refreshes YSDKopenid and openkey from the stored record before the
                    // server login.
                    recordTencentLogin();
                    sendLog("尝试自动登录..");
                    isTencentLogout = false;
                    UserLoginRet ret = new UserLoginRet();
                    YSDKApi.getLoginRecord(ret);
                    loginToServer(ret);
                } else {
                    showLoginDialog();
                }
            }
        });
    }

    /**
     * 显示腾讯登录界面
     */
    private void showLoginDialog() {
        // The dialog is built once, kept in tencentLoginDialog and only reshown on later calls.
        // Clearing isHidingByMethod means any dismiss not started by hideLoginDialog counts as a
        // user cancel.
        isHidingByMethod = false;
        if (tencentLoginDialog == null) {
            sendLog("loginDialog为空，初始化");
            int themeResId = Utils.getResourcesID("rastar_dialog_theme_main", "style", mContext);
            int contentLayoutId = Utils.getResourcesID("sjoy_tencent_login", "layout", mContext);
            int wxLoginButtonId = Utils.getResourcesID("sjoy_login_weixin", "id", mContext);
            int qqLoginButtonId = Utils.getResourcesID("sjoy_login_qq", "id", mContext);
            tencentLoginDialog = new Dialog(mContext, themeResId);
            tencentLoginDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // Only user-driven dismissals get past this check. For one app id, a cancel
                    // during an account switch goes to the switch-fail callback; in every other
                    // case it reports login_cancel.
                    if (!isHidingByMethod) {
                        if ("100551".equals(SJoyMSDK.getInstance().getAppConfig(mContext).getApp_id())) {
                            if (isChangeAccount) {
                                getPlatformCallBack().onUserSwitchFail("switch_cancel");
                            } else {
                                getPlatformCallBack().onLoginFail("login_cancel");
                            }
                        } else {
                            getPlatformCallBack().onLoginFail("login_cancel");
                        }
                    }
                }
            });
            tencentLoginDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                    // During a forced re-login after a logout in switch mode, the first back press
                    // is swallowed with a toast, so the user cannot leave the chooser. Otherwise
                    // the back key falls through and cancels the dialog.
                    if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
                        if (isChangeAccount && isTencentLogout) {
                            Utils.showToast(mContext, "您需要重新登录,才能继续游戏");
                            return true;
                        }
                    }
                    return false;
                }
            });
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View parent = inflater.inflate(contentLayoutId, null);
            ImageView wxLogin = (ImageView) parent.findViewById(wxLoginButtonId);
            ImageView qqLogin = (ImageView) parent.findViewById(qqLoginButtonId);
            wxLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Hiding first marks the dismiss as programmatic, so picking a platform is not
                    // reported as a cancel.
                    hideLoginDialog();
                    WeiXinLogin();
                }
            });
            qqLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideLoginDialog();
                    QQLogin();
                }
            });
            tencentLoginDialog.setContentView(parent);
            // The dialog can be cancelled but not by touching outside it, so only the back key can
            // cancel it, subject to the key listener above.
            tencentLoginDialog.setCancelable(true);
            tencentLoginDialog.setCanceledOnTouchOutside(false);
            tencentLoginDialog.show();
        }
        // After the first build the dialog is already showing, so this branch runs only on later
        // calls, to reshow the dialog and drop the waiting spinner.
        if (tencentLoginDialog != null && !tencentLoginDialog.isShowing()) {
            tencentLoginDialog.show();
            hideLoginWaiting();
        }
    }

    /**
     * 隐藏登录界面
     */
    private void hideLoginDialog() {
        // The flag is set even when no dialog is showing, and it stays true until the next
        // showLoginDialog.
        isHidingByMethod = true;
        if (tencentLoginDialog != null && tencentLoginDialog.isShowing()) {
            tencentLoginDialog.dismiss();
            hideLoginWaiting();
        }
    }

    /**
     * QQ 登录
     */
    private void QQLogin() {
        sendLog("使用QQ登录");
        // A missing QQ app is only logged; the login is attempted anyway.
        if (!YSDKApi.isPlatformInstalled(ePlatform.QQ)) {
            sendLog("用户未安装QQ");
        }
        // The steps run in a later message on the current looper, after the click handler returns.
        // The order is: mark a pending QQ login and clear hasLoginCallback so the resume check can
        // spot a missing callback, log out the old session, allow a server login on success, then
        // start the QQ login and the spinner.
        new Handler(Looper.myLooper()).post(new Runnable() {
            @Override
            public void run() {
                sendLog("启动QQ登录");
                hasQQLogin = true;
                hasLoginCallback = false;
                YSDKApi.logout();
                isTencentLogout = true;
                isGameLoginSuccess = false;
                YSDKApi.login(ePlatform.QQ);
                showLoginWaiting();
            }
        });
    }

    /**
     * 微信登录
     */
    private void WeiXinLogin() {
        sendLog("使用微信登录");
        // Same steps as QQLogin but for WeChat, without the installed-app check.
        new Handler(Looper.myLooper()).post(new Runnable() {
            @Override
            public void run() {
                hasWXLogin = true;
                hasLoginCallback = false;
                YSDKApi.logout();
                isTencentLogout = true;
                isGameLoginSuccess = false;
                YSDKApi.login(ePlatform.WX);
                showLoginWaiting();
            }
        });
    }

    /**
     * 获取用户登录记录
     */
    public String recordTencentLogin() {
        // Besides returning the record as JSON, getLoginGson stores the open id and access token
        // in YSDKopenid and openkey, which tlog and the member page read later.
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
        String jsonString = getLoginGson(ret);
        sendLog("获取YSDK的相关参数" + jsonString);
        return jsonString;
    }

    /**
     * 登录SDK服务器
     *
     * @param ret
     */
    private void loginToServer(UserLoginRet ret) {
        // Sends the open id, access token and mtype to the host server through the base class's
        // loginToServer. Both callback paths hide the spinner and choose the switch or login
        // callback by isChangeAccount, resetting it on the switch path.
        showLoginWaiting();
        HashMap<String, String> loginParams = new HashMap<>();
        loginParams.put("openid", ret.open_id);
        loginParams.put("access_token", ret.getAccessToken());
        final String mtype = getMType(ret);
        loginParams.put("mtype", mtype);
        openkey = ret.getAccessToken();
        loginToServer(loginParams, new RSCLoginCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                String data = bundle.getString("data");
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int ltype = jsonObject.optInt("ltype", -1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                hideLoginWaiting();
                sendLog("YSDK登录成功：" + bundle.toString());
                Bundle result = new Bundle();
                result.putString("token", bundle.getString("token"));
                result.putString("uid", bundle.getString("uid"));
                // An mtype of "1" reports QQ. Any other value, including "-1" from an unrecognised
                // platform, reports WX.
                result.putString("loginType", mtype.equals("1") ? "QQ" : "WX");
                if (isChangeAccount) {
                    isChangeAccount = false;
                    getPlatformCallBack().onUserSwitchSuccess(result);
                } else {
                    getPlatformCallBack().onLoginSuccess(result);
                }
            }

            @Override
            public void onSwitchPlatform() {

            }

            @Override
            public void onFail(String msg) {
                hideLoginWaiting();
                if (isChangeAccount) {
                    isChangeAccount = false;
                    getPlatformCallBack().onUserSwitchFail(msg);
                } else {
                    getPlatformCallBack().onLoginFail(msg);
                }
            }
        });
    }

    /**
     * Packs the pay token, access token, pf, pfkey, open id and mtype into a JSON string through
     * AppUtils2.toJson. The result is used as platform pay data in userPay and as cch_pay_data in
     * paySecond.
     */
    public String getLoginGson(UserLoginRet ret) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pay_token", ret.getPayToken());
        params.put("access_token", ret.getAccessToken());
        params.put("pf", ret.pf);
        params.put("pfkey", ret.pf_key);
        params.put("openid", ret.open_id);
        params.put("mtype", getMType(ret));
        YSDKopenid = ret.open_id;
        openkey = ret.getAccessToken();
        return AppUtils2.toJson(params);
    }

    @Override
    public void userPay(Context context, HashMap<String, String> payParams) {
        // Runs before the base payment flow, so the login record is attached as platform pay data
        // by the time super.userPay runs. It is skipped when Utils.isToSelfFlow returns true for
        // the context.
        if (!Utils.isToSelfFlow(context)) {
            setPlatformPayData(recordTencentLogin());
            sendLog("YSDK支付需要的额外参数：" + getPlatformPayData());
        }
        super.userPay(context, payParams);
    }

    /**
     * The dialog cannot be cancelled, so the user must pick a button. Confirm either recharges the
     * shortfall or runs paySecond, depending on isCallTencentPay, and cancel reports pay_cancel.
     * An exception inside confirm is only printed, and no pay callback follows.
     */
    private void showTencentPayDialog(final boolean isCallTencentPay, StringBuilder builder) {
        AlertDialog.Builder payDialog = new AlertDialog.Builder(mContext);
        payDialog.setTitle("支付提示");
        payDialog.setMessage(builder.toString());
        payDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    if (isCallTencentPay) {
                        // For example, a cost of 500 and a balance of 200 recharge 300 coins.
                        costGameCoins_second = costGameCoins - balance;
                        sendLog("余额不足,调用腾讯充值,充值金额为:" + dmoney_second + "   \n腾讯充值币:" + costGameCoins_second);
                        callLauncherPay(zoneid, costGameCoins_second + "");
                    } else { //调用二次确认扣款
                        sendLog("余额足,二次确认充值");
                        paySecond();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        payDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getPlatformCallBack().onPayFail("pay_cancel");
            }
        });
        payDialog.setCancelable(false);
        payDialog.create().show();
    }

    /**
     * 调用腾讯充值接口 ,充值成功后,调用一次提交订单接口
     *
     * @param zoneid        充值区服
     * @param costGameCoins 充值的游戏币数量
     */
    public void callLauncherPay(String zoneid, String costGameCoins) {
        // The sjoy_product drawable is encoded as a lossless PNG and passed as the product image,
        // with the coin count as a string. Results reach the OnPayNotify of a fresh YSDKCallback,
        // which starts paySecond on success.
        int resourcesID = Utils.getResourcesID("sjoy_product", "drawable", mContext);
        Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), resourcesID);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] imageData = baos.toByteArray();
        YSDKCallback ysdkCallback = new YSDKCallback();
        //调起充值窗口
        YSDKApi.recharge(zoneid, costGameCoins, false, imageData, "ysdkExt", ysdkCallback);
    }

    /**
     * 二次确认充值状态,来给用户加币
     */
    public void paySecond() {
        // Uses the order fields stored by the last mUserPay and starts at retry 0.
        sendLog("腾讯YSDK，调用确认扣款接口。");
        paySecond(midasPayUrl, moid_tencent, dmoney_first + "", vpay_token, ts, 0);
    }

    /**
     * 支付成功后,调服务器充值接口
     *
     * @param midasPayUrl  要调用的支付地址
     * @param app_order_no 订单号
     * @param money        订单金额
     * @param ts           二次扣费时间戳
     * @param retryTimes   重试次数
     */
    public void paySecond(final String midasPayUrl, final String app_order_no, final String money, final String vpay_token, final String ts, final int retryTimes) {
        // Sends the signed deduction request through requestManager, so mInit must have run. A
        // response with code 200 reports success. Any other code retries up to
        // PaySecondRetryTimesMax times, while a transport failure reports failure at once with no
        // retry.
        HashMap<String, String> params = new HashMap<>();
        params.put("order_money", money);
        params.put("r_order_no", app_order_no);
        params.put("vpay_token", vpay_token);
        params.put("ts", ts);
        params.put("cch_pay_data", recordTencentLogin());
        params.put("access_token", Utils.getUserToken(mContext));

        sendLog("二次提交参数:" + params.toString());
        sendLog("二次提交URL:" + midasPayUrl);
        requestManager.paySecondRequest(midasPayUrl, Utils.httpSignParamsCommon(mContext, params), new HttpCallBack() {
            @Override
            public void onSuccess(String result, String msg) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("code") == 200) {
                        sendLog("二次扣款成功");
                        getPlatformCallBack().onPaySuccess(new Bundle());
                    } else {
                        // For example, after the first call fails, retry 1 waits 1 s. When retry
                        // 15 fails, 16 > 15 and failure is reported, so a failing order makes 16
                        // requests in total.
                        if (retryTimes + 1 <= PaySecondRetryTimesMax) {
                            final int nextTime = retryTimes + 1;
                            // A Handler built without a looper binds to the current thread's
                            // looper, so each retry runs on the thread that delivered this
                            // response.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    sendLog("客户端请求扣款，正在重试：" + nextTime + "延迟：" + PaySecondRetryInterval[nextTime]);
                                    paySecond(midasPayUrl, app_order_no, money, vpay_token, ts, nextTime);
                                }
                            }, PaySecondRetryInterval[retryTimes + 1] * 1000);//延迟发送的时长从数组中约定的取
                        } else {
                            sendLog("二次扣款失败, msg:" + jsonObject.getString("msg"));
                            getPlatformCallBack().onPayFail("发货失败，请稍后再试，或联系客服。");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String msg) {
                getPlatformCallBack().onPayFail("网络异常，请稍后重试.");
            }
        }, false);
    }

    @Override
    public void mRoleEnterGame(HashMap<String, String> roleParams) {
        // The flag is set before the base call. The server id, server name and role map are stored
        // for tlog and the member page, and anti-addiction timing starts; mUserLogin, mUserSwitch
        // and mExitGame end that timing.
        isGameLoginSuccess = true;
        super.mRoleEnterGame(roleParams);
        enterGameServerId = roleParams.get("serverId");
        enterGameServerName = roleParams.get("serverName");
        this.roleParams = roleParams;
        YSDKApi.setAntiAddictGameStart();
    }

    @Override
    public void mRoleUpgrade(HashMap<String, String> roleParams) {
        // Only refreshes roleParams; login flags and server info are left unchanged.
        super.mRoleUpgrade(roleParams);
        this.roleParams = roleParams;
    }

    @Override
    public void mRoleCreate(HashMap<String, String> roleParams) {
        // Marks the game login as done, but unlike mRoleEnterGame it does not start anti-addiction
        // timing or store the server id and name.
        isGameLoginSuccess = true;
        super.mRoleCreate(roleParams);
        this.roleParams = roleParams;
    }

    /**
     * YSDK 回调监听接口类
     */
    public class YSDKCallback implements UserListener, BuglyListener, PayListener, AntiAddictListener, AntiRegisterWindowCloseListener {

        /**
         * Every notify sets hasLoginCallback. While isAutoLogin is true the result is only
         * recorded for ysdkNormalLogin. After that, flag 0 logs in to the server unless a role has
         * already entered, 3103 only hides the spinner with no host callback, 3105 reports logout,
         * and any other flag reports failure.
         */
        @Override
        public void OnLoginNotify(UserLoginRet ret) {
            sendLog("收到腾讯登录OnLoginNotify的处理回调,-->" + ret.toString());
            hasLoginCallback = true;
            if (isAutoLogin) {
                isAutoLogin = false;
                if (ret.flag == 0) {
                    sendLog("自动登录，成功");
                    isAutoLoginSuccess = true;
                } else {
                    sendLog("自动登录，失败");
                }
                return;
            }
            switch (ret.flag) {
                case 0:
                    sendLog("腾讯登录成功:" + ret.platform);
                    recordTencentLogin();
                    if (isGameLoginSuccess) {
                        //游戏内部已经登录成功过了
                        sendLog("玩家已经登录成功了，不在反复登录！");
                    } else {
                        //游戏内部还没有登录成功过，需要再去调用游戏内部登录自己的服务器
                        sendLog("玩家还未登录成功过，尝试登录服务器..");
                        isTencentLogout = false;
                        loginToServer(ret);
                    }
                    break;
                case 3103:
                    sendLog("腾讯登录中断，需要实名认证");
                    hideLoginWaiting();
                    break;
                case 3105:
                    getPlatformCallBack().onLogoutSuccess();
                    break;
                default:
                    sendLog("腾讯登录失败，回调登录失败方法, msg -> " + ret.msg);
                    if (isChangeAccount) {
                        getPlatformCallBack().onUserSwitchFail("tencent login fail. msg -> " + ret.msg);
                        isChangeAccount = false;
                    } else {
                        getPlatformCallBack().onLoginFail("tencent login fail. msg -> " + ret.msg);
                    }
                    hideLoginWaiting();
                    break;
            }
        }

        @Override
        public void OnRelationNotify(UserRelationRet ret) {


        }

        @Override
        public void OnWakeupNotify(WakeupRet wakeupRet) {
            StringBuilder builder = new StringBuilder();
            builder.append("收到腾讯唤醒OnWakeupNotify处理回调,-->");
            builder.append("\n flag:" + wakeupRet.flag);
            builder.append("\n msg:" + wakeupRet.msg);
            builder.append("\n platform:" + wakeupRet.platform);
            builder.append("\n openid:" + wakeupRet.open_id + "\n");
            sendLog(builder.toString());
            switch (wakeupRet.flag) {
                case 3302:
                    sendLog("用拉起的账号登录，登录结果在OnLoginNotify()中回调");
                    break;
                default:
                    sendLog("异账号时，游戏需要弹出提示框让用户选择需要登陆的账号");
                    isTencentLogout = true;
                    isChangeAccount = true;
                    loginHandler.sendEmptyMessageDelayed(0, 500);
                    break;
            }
        }

        //获取android崩溃回调扩展数据
        @Override
        public byte[] OnCrashExtDataNotify() {
            // No extra binary data is attached to crash reports.
            return null;
        }

        //获取android崩溃回调扩展信息
        @Override
        public String OnCrashExtMessageNotify() {
            // The user id and name are wrapped between marker strings. For example, uid 42 and
            // name bob give uid=42uname=bob between the markers, with no separator between the two
            // pairs.
            String uid = Utils.getUserId(mContext);
            String uname = Utils.getUserName(mContext);
            String uidInfo = "uid=" + uid;
            String unameInfo = "uname=" + uname;
            return "-------sj user data start------" + uidInfo + unameInfo + "-------sj user data end--------";
        }

        /**
         * 开放 API 支付回调
         *
         * @param payRet 支付结果
         */
        @Override
        public void OnPayNotify(PayRet payRet) {
            // A ret of 0 branches on payState, and anything else branches on flag. Only payState 0
            // leads to paySecond, posted to the main looper. A payState outside -1 to 2 produces
            // no host callback at all.
            sendLog("支付回调：" + payRet.toString());
            switch (payRet.ret) {
                case 0:
                    switch (payRet.payState) {
                        //-1 表示用户支付结果未知，建议查询余额
                        case -1:
                            sendLog("用户支付结果未知，建议查询余额：");
                            getPlatformCallBack().onPayFail("用户支付结果未知，请查询余额");
                            break;
                        //0 表示支付成功：这里支付的成功并不代表扣款成功，最终以货币余额为准
                        case 0:
                            sendLog("米大师支付成功");
                            new Handler(mContext.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    paySecond();
                                }
                            });
                            break;
                        //用户取消支付：1 用户取消支付
                        case 1:
                            sendLog("用户取消支付：");
                            getPlatformCallBack().onPayFail("pay_cancel");
                            break;
                        case 2:
                            sendLog("支付异常");
                            getPlatformCallBack().onPayFail("支付异常，请重试.");
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    switch (payRet.flag) {
                        case 4002:
                            sendLog("支付失败，参数错误");
                            getPlatformCallBack().onPayFail("支付失败，参数错误");
                            break;
                        case 4001:
                            sendLog("用户取消支付");
                            getPlatformCallBack().onPayFail("pay_cancel");
                            break;
                        case 3100:
                            sendLog("登陆态过期，请重新登陆：");
                            getPlatformCallBack().onPayFail("登陆态过期，请重新登陆");
                            // An expired login is treated like an account switch: after the
                            // failure is reported, the chooser is forced 500 ms later in switch
                            // mode.
                            isTencentLogout = true;
                            isChangeAccount = true;
                            loginHandler.sendEmptyMessageDelayed(0, 500);
                            break;
                        default:
                            sendLog("支付异常");
                            getPlatformCallBack().onPayFail("支付异常，请重试.");
                            break;
                    }
                    break;
            }
        }

        @Override
        public void onLoginLimitNotify(AntiAddictRet ret) {
            // The ruleFamily cases take no action, so every result with ret 0 goes to
            // executeInstruction whatever its family.
            if (ret.ret == 0) {
                switch (ret.ruleFamily) {
                    case "xg_alltime_noplaytime":
                    case "xg_work_noplay":
                    case "xg_holiday_noplay"://本次登录必须离开游戏
                        break;
                    case "xg_work_tip":
                    case "xg_holiday_tip"://提示即将进入禁止游戏时间
                        break;
                }
                executeInstruction(ret);
            }
        }

        @Override
        public void onTimeLimitNotify(AntiAddictRet antiAddictRet) {
            // As with the login limit, the family cases do nothing, and every ret 0 result is
            // executed.
            if (antiAddictRet.ret == 0) {
                switch (antiAddictRet.ruleFamily) {
                    case "xg_alltime_noplaytime"://离开游戏
                    case "xg_work_noplay":
                    case "xg_holiday_noplay":
                        break;
                    case "xg_guset":
                        break;
                    case "xg_work_tip":
                    case "xg_holiday_tip":

                }
                executeInstruction(antiAddictRet);
            }
        }

        @Override
        public void onWindowClose() {
            // Closing the YSDK registration window is reported to the host as a logout.
            getPlatformCallBack().onLogoutSuccess();
        }
    }

    private void showLoginWaiting() {
        // One ProgressDialog is built lazily on mContext and reused. It is shown only when not
        // already showing, so repeated calls do not stack spinners.
        if (loginWaiting == null) {
            loginWaiting = new ProgressDialog(mContext);
            loginWaiting.setMessage("登录中...");
        }
        if (loginWaiting != null && (!loginWaiting.isShowing())) {
            loginWaiting.show();
        }
    }

    private void hideLoginWaiting() {
        // Does nothing when the spinner was never created or is already hidden.
        if (loginWaiting != null && loginWaiting.isShowing()) {
            loginWaiting.dismiss();
        }
    }

    /**
     * 填充 tlog 公共参数
     *
     * @param params 封装数据的 map
     */
    private void submitTlog(HashMap<String, String> params) {
        // Writes openid from YSDKopenid, the value stored by the last getLoginGson call, into the
        // given map.
        params.put("appid", "");
        params.put("openid", YSDKopenid);
    }

    /**
     * 防沉迷
     *
     * @param antiAddictRet
     */
    private void executeInstruction(AntiAddictRet antiAddictRet) {
        // mAntiAddictExecuteState allows one instruction UI at a time. Instructions arriving while
        // one is on screen are dropped rather than queued, and only instructions actually shown
        // are reported through reportAntiAddictExecute. Types 1 and 2 show a non-cancelable alert,
        // type 3 opens the URL in a web dialog, and other types do nothing.
        final int modal = antiAddictRet.modal;
        switch (antiAddictRet.type) {
            case 1://指令 弹窗警告
            case 2://指令 强制下线
                if (!mAntiAddictExecuteState) {
                    mAntiAddictExecuteState = true;
                    new AlertDialog.Builder(mContext)
                            .setTitle(antiAddictRet.title)
                            .setMessage(antiAddictRet.content)
                            .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // A modal value of 1 logs out and reports a game exit after
                                    // the user acknowledges. Any other modal value just closes the
                                    // alert and frees the slot.
                                    if (modal == 1) {
                                        YSDKApi.logout();
                                        getPlatformCallBack().onExitGameSuccess();
                                    }
                                    mAntiAddictExecuteState = false;
                                }
                            })
                            .setCancelable(false)
                            .show();
                    YSDKApi.reportAntiAddictExecute(antiAddictRet, System.currentTimeMillis());
                }
                break;
            case 3://指令 弹出页面
                if (!mAntiAddictExecuteState) {
                    mAntiAddictExecuteState = true;
                    BrowserUtils.showWebDialog(mContext, true, antiAddictRet.url, new WebDialog.WebDialogListener() {
                        @Override
                        public void onDismiss2() {
                            mAntiAddictExecuteState = false;
                        }
                    });
                    YSDKApi.reportAntiAddictExecute(antiAddictRet, System.currentTimeMillis());
                }
                break;
        }
    }

    /**
     * 根据mtype,得到给定字符串
     *
     * @param userLoginRet 通过腾讯sdk返回的实体
     * @return 代表腾讯平台的字符串
     */
    private String getMType(UserLoginRet userLoginRet) {
        // Platform 1 maps to "1" and platform 2 to "2"; any other value gives "-1". The same
        // mapping feeds the server login, the loginType label and the pay data.
        String mtype = "-1";
        switch (userLoginRet.platform) {
            case 1://QQ
                mtype = "1";
                break;
            case 2://微信
                mtype = "2";
                break;
            default:
                break;
        }
        return mtype;
    }

    /**
     * 提交额外的信息
     *
     * @param lamChannel 特殊标识
     */
    @Override
    public void mSubmitExtendsInfo(String lamChannel, final HashMap<String, String> params) {
        // After the base call, an empty channel or null params stop here. The channel string is
        // then used as the tlog type.
        super.mSubmitExtendsInfo(lamChannel, params);
        if (TextUtils.isEmpty(lamChannel)) return;
        if (params == null) return;
        doSubmitExtendsInfo(lamChannel, params);
    }

    @Override
    public void mCallExtendsAPI(Bundle extendsAPIBundle) {
        // The "extend_api_type" string picks the action: the bbs feature, the vplayer feature, or,
        // for any other non-null value, the member web page. The member page needs roleParams, and
        // the log masks the openkey and app key.
        super.mCallExtendsAPI(extendsAPIBundle);
        if (null == extendsAPIBundle) return;
        String extendsAPIType = extendsAPIBundle.getString("extend_api_type");
        if (null != extendsAPIType) {
            if ("open_ysdk_bbs".equals(extendsAPIType)) {
                //调用论坛
                ImmersiveIconApi.getInstance().performFeature("bbs");
            } else if (extendsAPIType.equals("YSDKV+")) {
                // 调用视频棒
                ImmersiveIconApi.getInstance().performFeature("vplayer");
            } else {
                //超级会员
                if (null == roleParams) {
                    return;
                }
                sendLog("QQ 会员api访问接口：{" +
                        "appid=" + getPlatformConfig().getmPayId() + "," +
                        "openid=" + YSDKopenid + "," +
                        "openkey=***," +
                        "role=" + roleParams.get("roleId") + "," +
                        "serverid=" + roleParams.get("serverId") + "," +
                        "appkey=***}");
                Utils.openSuperQQMemberWeb(mContext, getPlatformConfig().getmPayId(), YSDKopenid, openkey, roleParams.get("roleId"), roleParams.get("serverId"), getPlatformConfig().getmRefer());
            }
        } else {
            sendLog("缺少 EXTEND_API_TYPE参数");
        }
    }

    /**
     * 根据 customType 分类提交额外的信息
     *
     * @param customType 额外的信息提交
     * @param params     参数
     */
    private void doSubmitExtendsInfo(String customType, HashMap<String, String> params) {

        // Only these three types are submitted; any other type is only logged.
        if ("generalType".equals(customType) ||
                "taskType".equals(customType) ||
                "honorType".equals(customType)) {

            submitTLogInfo(customType, params);

        } else {
            sendLog("没有此类型的额外的信息提交接口");
        }
    }

    /**
     * 游戏定制数据使用 tlog 提交
     *
     * @param type            分类
     * @param submitInfoParam 参数
     */
    private void submitTLogInfo(final String type, HashMap<String, String> submitInfoParam) {

        //先把通用的数据封装
        JSONObject tLogInfoJson = tLogCommonJson(submitInfoParam);
        // A null here means a required common field was missing or the JSON build failed, so
        // nothing is sent.
        if (null == tLogInfoJson) {
            sendLog("通用的数据封装成json 失败");
            return;
        }
        // Each type checks its required fields first and returns without sending if any is empty.
        // Optional fields are added only when non-empty, and event_id is 1, 2 or 3 for general,
        // task and honor data. An unknown type falls through with only the common fields.
        switch (type) {

            case "generalType":
                /*游戏通用数据*/
                String generalRoleLevel = submitInfoParam.get("roleLevel");
                String generalRoleName = submitInfoParam.get("roleName");
                String generalFightValue = submitInfoParam.get("fightValue");
                String generalRoleProfession = submitInfoParam.get("roleProfession");
                String generalRolePayTotal = submitInfoParam.get("rolePayTotal");
                String generalRoleCoin1 = submitInfoParam.get("roleCoin1");
                String generalRoleCoin2 = submitInfoParam.get("roleCoin2");
                String generalVip = submitInfoParam.get("vip");
                if (TextUtils.isEmpty(generalRoleLevel)) {
                    sendLog("tlog的level为空");
                    return;
                }
                if (TextUtils.isEmpty(generalFightValue)) {
                    sendLog("tlog的fight_value为空");
                    return;
                }
                try {
                    tLogInfoJson.put("event_id", "1");
                    tLogInfoJson.put("level", generalRoleLevel);
                    tLogInfoJson.put("fight_value", generalFightValue);
                    if (!TextUtils.isEmpty(generalRoleName)) {
                        tLogInfoJson.put("name", generalRoleName);
                    }
                    if (!TextUtils.isEmpty(generalRoleProfession)) {
                        tLogInfoJson.put("profession", generalRoleProfession);
                    }
                    if (!TextUtils.isEmpty(generalRolePayTotal)) {
                        tLogInfoJson.put("pay_total", generalRolePayTotal);
                    }
                    if (!TextUtils.isEmpty(generalRoleCoin1)) {
                        tLogInfoJson.put("coin_1", generalRoleCoin1);
                    }
                    if (!TextUtils.isEmpty(generalRoleCoin2)) {
                        tLogInfoJson.put("coin_2", generalRoleCoin2);
                    }
                    if (!TextUtils.isEmpty(generalVip)) {
                        tLogInfoJson.put("vip_level", generalVip);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    sendLog("tlog 游戏通用数据 独立封装json出错");
                    return;
                }
                break;
            case "taskType":
                /*游戏定制数据-玩家每天任务类属性*/
                String taskTaskId = submitInfoParam.get("gameTaskId");
                String taskTaskName = submitInfoParam.get("gameTaskName");
                String taskTaskStatus = submitInfoParam.get("gameTaskStatus");
                String taskTaskDetail = submitInfoParam.get("gameTaskDetail");
                if (TextUtils.isEmpty(taskTaskId)) {
                    sendLog("tlog的task_id为空");
                    return;
                }
                if (TextUtils.isEmpty(taskTaskName)) {
                    sendLog("tlog的task_name为空");
                    return;
                }
                if (TextUtils.isEmpty(taskTaskStatus)) {
                    sendLog("tlog的status为空");
                    return;
                }
                try {
                    tLogInfoJson.put("event_id", "2");
                    tLogInfoJson.put("task_id", taskTaskId);
                    tLogInfoJson.put("task_name", taskTaskName);
                    tLogInfoJson.put("status", taskTaskStatus);
                    if (!TextUtils.isEmpty(taskTaskDetail)) {
                        tLogInfoJson.put("task_detail", taskTaskDetail);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    sendLog("tlog 游戏定制数据-玩家每天任务类属性 独立封装json出错");
                    return;
                }
                break;
            case "honorType":
                /*游戏定制数据-玩家荣誉类属性*/
                String honorHonorId = submitInfoParam.get("gameHonorId");
                String honorHonorName = submitInfoParam.get("gameHonorName");
                String honorHonorDetail = submitInfoParam.get("gameHonorDetail");
                if (TextUtils.isEmpty(honorHonorId)) {
                    sendLog("tlog的honor_id为空");
                    return;
                }
                if (TextUtils.isEmpty(honorHonorName)) {
                    sendLog("tlog的honor_name为空");
                    return;
                }
                try {
                    tLogInfoJson.put("event_id", "3");
                    tLogInfoJson.put("honor_id", honorHonorId);
                    tLogInfoJson.put("honor_name", honorHonorName);
                    if (!TextUtils.isEmpty(honorHonorDetail)) {
                        tLogInfoJson.put("honor_detail", honorHonorDetail);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    sendLog("tlog 游戏定制数据-玩家荣誉类属性 独立封装json出错");
                    return;
                }
                break;
            default:
                break;
        }

        // The platform app key serves as the tlog key, and without it nothing is sent. A new
        // YSDKRequest is built for each submission, and the outcome is only logged.
        String tlogKey = getPlatformConfig().getmAppKey();
        if (TextUtils.isEmpty(tlogKey)) {
            sendLog("tlogKey为空");
            return;
        }
        sendLog("发送tlog url:http://gamelog.3g.qq.com/game/log tlogKey:*** jsonobj:" + tLogInfoJson.toString());
        new YSDKRequest(mContext).submitTLogRequest("http://gamelog.3g.qq.com/game/log", tLogInfoJson.toString(), tlogKey, new YSDKRequest.HttpTlogCallBack() {
            @Override
            public void onSuccess(String result) {
                sendLog(type + "类型的 tlog提交成功, 返回值:" + result);
            }

            @Override
            public void onFail(String msg) {
                sendLog(type + "类型的 tlog提交失败, 返回值:" + msg);
            }
        });
    }

    /**
     * 收集封装 tlog 上公共的信息
     *
     * @param submitInfoParam 提交的参数
     * @return jsonobject
     */
    private JSONObject tLogCommonJson(HashMap<String, String> submitInfoParam) {
        //发送tlog时间
        String eventTime = System.currentTimeMillis() + "";
        // The zone id and name come from the params, falling back to the values stored by
        // mRoleEnterGame. appid, openid and zone id are required. Because openid is YSDKopenid,
        // tlog needs an earlier getLoginGson call.
        String appid = getPlatformConfig().getmAppId();
        String openid = YSDKopenid;
        String zoneid = submitInfoParam.get("serverId");
        String zonename = submitInfoParam.get("serverName");
        String imei = SJoyMSDK.getInstance().getSdkIMEI(mContext);

        if (zoneid == null || TextUtils.isEmpty(zoneid)) {
            zoneid = enterGameServerId;
        }
        if (zonename == null || TextUtils.isEmpty(zonename)) {
            zonename = enterGameServerName;
        }
        sendLog("tlog appid:" + appid);
        if (TextUtils.isEmpty(appid)) {
            sendLog("tlog的appid为空");
            return null;
        }
        if (TextUtils.isEmpty(openid)) {
            sendLog("tlog的openId为空");
            return null;
        }
        if (TextUtils.isEmpty(zoneid)) {
            sendLog("tlog的zone_id为空");
            return null;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            // event_time is milliseconds since the epoch, as a string. A null zone name leaves its
            // key out, because JSONObject.put with a null value removes the mapping.
            jsonObject.put("event_time", eventTime);
            jsonObject.put("appid", appid);
            jsonObject.put("openid", openid);
            jsonObject.put("zone_id", zoneid);
            jsonObject.put("zone_name", zonename);

            // The test is on a non-empty literal, so platform is always "1".
            if (!TextUtils.isEmpty("1")) {
                jsonObject.put("platform", "1");
            }
            if (!TextUtils.isEmpty(imei)) {
                jsonObject.put("imei", imei);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            sendLog("tlog封装通用json出错");
            return null;
        }
        return jsonObject;
    }

    /**
     * 腾讯YSDK分享
     */
    private void ysdkIconShare() {
        // Registers a screen capturer that returns the compressed capture from
        // getmScreenCaptureDrawable, or null when none is set. The share callbacks below only log.
        YSDKApi.setScreenCapturer(new IScreenImageCapturer() {
            @Override
            public Bitmap caputureImage() {
                sendLog("截屏");
                if (getmScreenCaptureDrawable() != null) {
                    return compressScale(getmScreenCaptureDrawable().captureImage());
                }
                return null;
            }

        });
        ShareApi.getInstance().regShareCallBack(new ShareCallBack() {
            @Override
            public void onSuccess(ShareRet shareRet) {
                sendLog("Share--->分享成功！  分享路径：" + shareRet.shareType.name());
            }

            @Override
            public void onError(ShareRet shareRet) {
                String errorInfo = "Share--->分享失败  分享路径：" + shareRet.shareType.name() + " 错误码：" + shareRet.retCode + " 错误信息：" + shareRet.retMsg;
                sendLog(errorInfo);
            }

            @Override
            public void onCancel(ShareRet shareRet) {
                sendLog("Share--->分享用户取消！  分享路径：" + shareRet.shareType.name());
            }
        });
    }

    // 腾讯YSDK分享 压缩处理
    private Bitmap compressScale(Bitmap bitmap) {
        // The bitmap is first encoded at quality 100. While the output is over 1024 KB it is
        // re-encoded at 80, 60, 40 and 20, stopping once options reaches 0, so there are at most
        // four passes. It is then decoded with inSampleSize 2, halving width and height, and
        // passed to compressImage.
        if (bitmap == null) {
            return null;
        }
        sendLog("屏幕宽度" + bitmap.getWidth());
        sendLog("屏幕高度" + bitmap.getHeight());
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
        sendLog("屏幕大小为" + os.toByteArray().length);

        int options = 80;

        // Integer division truncates, so up to 1,049,599 bytes counts as 1024 KB and ends the
        // loop.
        while (os.toByteArray().length / 1024 > 1024 && options > 0) {
            os.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, os);
            options -= 20;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = 2;
        ByteArrayInputStream is = new ByteArrayInputStream(os.toByteArray());
        return compressImage(BitmapFactory.decodeStream(is, null, opts));
    }

    // 腾讯YSDK分享 压缩处理
    private Bitmap compressImage(Bitmap image) {
        // The first loop pass at quality 100 repeats the initial encoding, and each later pass
        // lowers quality by 10 until the JPEG is at most 200 KB. The final bytes are then decoded
        // into a new Bitmap.
        if (image == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        int options = 100;
        while (baos.toByteArray().length / 1024 > 200) {
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        return BitmapFactory.decodeStream(isBm, null, null);
    }
}
