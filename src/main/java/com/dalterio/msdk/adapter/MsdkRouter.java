/*
 * Routes a game's SDK calls (init, login, account switch, payment, role reports, exit, activity
 * lifecycle and real-name checks) to one of two back ends: the self-run SdkCore flow or the
 * channel's PlatformCore. isToSelfFlow picks the back end again on every call, and it reads
 * mContext, so doInit must run first; doInit also wraps the game's callback in mCallBack, and
 * every result goes back through that wrapper. Platform payments first create an order through
 * GameRequests, then pass the server's order number to mPlatform. Role calls store the role fields
 * in SdkPrefs and track them; when no creation time is known, they fetch it from the server before
 * going on.
 */
package com.dalterio.msdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dalterio.framework.callback.RSActionCallback;
import com.dalterio.framework.callback.RSCertificationCallback;
import com.dalterio.framework.callback.RSHttpCallback;
import com.dalterio.framework.callback.RSResultCallback;
import com.dalterio.framework.callback.RSServiceIssueCallback;
import com.dalterio.framework.http.HttpResult;
import com.dalterio.framework.http.JsonHttpCallback;
import com.dalterio.framework.http.RequestParams;
import com.dalterio.framework.log.LogUtil2;
import com.dalterio.framework.pref.ApiUrls;
import com.dalterio.framework.pref.SdkPrefs;
import com.dalterio.framework.pref.WebUrls;
import com.dalterio.framework.utils.AppUtils2;
import com.dalterio.framework.utils.BrowserUtils;
import com.dalterio.framework.utils.CryptoUtils;
import com.dalterio.framework.utils.ToastUtils;
import com.dalterio.framework.view.dialog.BounceEnter.BounceBottomEnter;
import com.dalterio.framework.view.dialog.ZoomExit.ZoomOutExit;
import com.dalterio.module.account.store.AccountCache;
import com.dalterio.module.analytics.TrackManager;
import com.dalterio.module.account2.AccountApi;
import com.dalterio.module.common.ExitDialog;
import com.dalterio.module.common.IdVerifyDialog;
import com.dalterio.module.common.IdVerifyDialog2;
import com.dalterio.module.common.ServiceWebDialog;
import com.dalterio.module.exit.ExitManager;
import com.dalterio.module.online.OnLineManager;
import com.dalterio.module.vip.VipApi;
import com.dalterio.module.vip.VipSocketManager;
import com.dalterio.module.pay.MoneyInputDialog;
import com.dalterio.module.pay.PayManager;
import com.dalterio.module.share.RastarShareCore;
import com.dalterio.msdk.SJoyMsdkCallback;
import com.dalterio.msdk.interfaces.MsdkInterface;
import com.dalterio.msdk.model.MacBean;
import com.dalterio.msdk.request.GameRequests;
import com.dalterio.msdk.platform.Utils;
import com.dalterio.msdk.platform.api.PlatformCore;
import com.dalterio.msdk.platform.ysdk.ScreenCaptureDrawable;
import com.dalterio.sdk.SdkCore;
import com.dalterio.sdk.model.OrderInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instance fields hold the state for one game session, but mPlatform, isGameActive and verifyLock
 * are static and so are shared by every instance.
 */
public class MsdkRouter implements MsdkInterface {
    /**
     * Set to true by platform-flow onResume and by any login success, and set back to false by
     * platform-flow onStop.
     */
    private static boolean isGameActive = false;
    /**
     * Static, but assigned through the instance setter setPlatform, so the last assignment applies
     * to every instance. Platform-flow methods call it without a null check, so it must be set
     * before any of them runs.
     */
    public static PlatformCore mPlatform;
    private static final String MY_LOG = "Platform";

    /**
     * Only the first assignment takes effect; once the field is non-null, setScreenCaptureDrawable
     * leaves it unchanged.
     */
    private ScreenCaptureDrawable mScreenCaptureDrawable;
    private IdVerifyDialog verifyIdDialog;
    private IdVerifyDialog2 mVerifyIdPlatformDialog;
    private static boolean verifyLock = false;
    private boolean isRastarCertificationDialog;
    /**
     * Holds the last map passed to roleCreate, roleEnterGame or roleUpgrade. It is the game's own
     * map object, including any timeCreate and timeLevelUp values written into it. onlineGameRole
     * reuses it.
     */
    protected HashMap<String, String> mCurrentRoleInfo;
    /**
     * Stored by doInit. Until then isToSelfFlow passes null to Utils, and the guarded lifecycle
     * steps that check mContext are skipped.
     */
    protected Context mContext;
    /**
     * Read only by doExitGame: when it is non-null and getShowExit is not 1, the local exit dialog
     * replaces both back ends.
     */
    protected MacBean mConfig;
    /**
     * Kept so that a second zero-money pay request can dismiss the dialog already showing before
     * it opens a new one.
     */
    private MoneyInputDialog mSelectMoneyDialog;
    /**
     * Sent unchanged as the extra argument of GameRequests.pay in the platform pay flow.
     */
    protected String payDataExtra;
    /**
     * The wrapper built by initPlatformCallBack. Many paths call it without a null check, so
     * login, pay or init results that arrive before doInit would throw.
     */
    protected SJoyMsdkCallback mCallBack;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * The drawable is stored only while the field is still null, so later calls with another
     * drawable are ignored.
     */
    public void setScreenCaptureDrawable(ScreenCaptureDrawable drawable) {
        if (this.mScreenCaptureDrawable == null) {
            this.mScreenCaptureDrawable = drawable;
        }
    }

    public ScreenCaptureDrawable getmScreenCaptureDrawable() {
        return mScreenCaptureDrawable;
    }

    /** 自有接入中使用 */
    private SdkCore mSJoySdkCore;

    /** 提供IssueListener监听 */
    public void setServiceIssueListener(RSServiceIssueCallback callback) {
        // Goes to the SdkCore singleton directly rather than to mSJoySdkCore, so the listener can
        // be set before doInitS has run.
        SdkCore.getInstance().setServiceIssueCallback(callback);
    }

    public void setPlatform(PlatformCore mPlatform) {
        // The parameter shadows the static field; assigning through this still writes the static,
        // so every instance sees the new platform.
        this.mPlatform = mPlatform;
    }

    @Override
    public void doInit(Context context, String orientation, SJoyMsdkCallback mCallback) {
        mContext = context;
        initPlatformCallBack(mCallback);
        if (isToSelfFlow()) {
            printMsg("doInit S do.");
            doInitS(context);
        } else {
            printMsg("doInit M do.");
            mPlatform.mInit(context);
        }
    }

    @Override
    public void userLogin(final Context context) {
        printMsg("userLogin do.");
        if (isToSelfFlow()) {
            printMsg("userLogin S do.");
            userLoginS(context);
        } else {
            printMsg("userLogin M do");
            mPlatform.mUserLogin(context);
        }
    }

    @Override
    public void userSwitch(final Context context) {
        printMsg("userSwitch do.");
        if (isToSelfFlow()) {
            userSwitchS(context);
            printMsg("userSwitch S do.");
        } else {
            mPlatform.mUserSwitch(context);
            printMsg("userSwitch M do");
        }
    }

    @Override
    public void userPay(final Context context, final HashMap<String, String> payInfos) {
        printMsg("userPay do. payInfos --> " + AppUtils2.mapToString(payInfos));
        if (payInfos == null) {
            mCallBack.onPayFail("支付参数为空！");
            return;
        }

        // Only the literal string "0" matches; "0.00", an empty value or a missing key all go on
        // to the normal pay path.
        if ("0".equals(payInfos.get("money"))) {
            // Dismisses an older money dialog that is still showing, so at most one is visible
            // through this field.
            if (mSelectMoneyDialog != null && mSelectMoneyDialog.isShowing()) {
                mSelectMoneyDialog.dismiss();
            }
            mSelectMoneyDialog = null;
            mSelectMoneyDialog = new MoneyInputDialog(mContext, new MoneyInputDialog.MoneyInputListener() {
                @Override
                public void onConfirmed(String money) {
                    // The entered amount replaces money in the same map, and userPay runs again.
                    // For example, money "0" followed by input "6" pays with money "6"; if the
                    // player enters "0" again, the dialog opens again.
                    payInfos.remove("money");
                    payInfos.put("money", money);
                    userPay(context, payInfos);
                }

                @Override
                public void onCancelled() {
                    mCallBack.onPayFail("pay_cancel");
                }
            }).showAnim(new BounceBottomEnter()).dismissAnim(new ZoomOutExit()).dimEnabled(true);
            mSelectMoneyDialog.show();
            return;
        }

        //自有SDK流程
        if (isToSelfFlow()) {
            printMsg("userPay S do.");
            userPayS(context, payInfos);
        } else {//非自有SDK流程
            printMsg("userPay M do.");
            payPlatform(context, payInfos);
        }
    }

    /**
     * Asks the server to create the order for the game's pay map. An HTTP success is parsed by
     * handlePayReqSuccess, and an HTTP failure reports only the message to the game.
     */
    private void payPlatform(final Context context, final HashMap<String, String> payInfos) {
        printMsg("payPlatform do.");
        GameRequests.pay(context, payInfos, payDataExtra, new RSHttpCallback() {
            @Override
            public void onSuccess(String s) {
                handlePayReqSuccess(context, s, payInfos);
            }

            @Override
            public void onFail(int i, String s) {
                handlePayReqFail(context, s);
            }
        });
    }

    private void handlePayReqFail(Context context, String errorMsg) {
        printMsg("handlePayReqFail do. errorMsg --> " + errorMsg);
        mCallBack.onPayFail(errorMsg);
    }

    /**
     * Expects a JSON body with code, msg and data, where data is itself a JSON string. A missing
     * field throws JSONException, and the outer catch then reports the channel-order URL and fails
     * the payment.
     */
    private void handlePayReqSuccess(final Context context, String s, HashMap<String, String> payInfos) {
        if (TextUtils.isEmpty(s)) {
            printMsg("pay fail. http content is null.");
            mCallBack.onPayFail("pay fail. http content is null.");
            return;
        }
        try {
            JSONObject parentData = new JSONObject(s);
            int code = parentData.getInt("code");
            final String data = parentData.getString("data");
            final String msg = parentData.getString("msg");
            // These codes show the server message as a toast. Because none of them is 200, they
            // also fail below: code -5022 with msg "m" shows "m" and then calls onPayFail("m").
            switch (code) {
                case -5014:
                case -5021:
                case -5022:
                case -5023:
                case -5024:
                case -5025:
                case -5026:
                case -5027:
                case -5028:
                case -5029:
                    ToastUtils.showShort(context, msg);
                    break;
                default:
                    break;
            }

            // Any code other than 200 ends the payment with the server's message, whether or not a
            // toast was shown.
            if (code != 200) {
                printMsg("pay fail. server error, msg --> " + msg);
                mCallBack.onPayFail(msg);
                return;
            }

            // data holds the order details, so it is parsed a second time as its own object.
            JSONObject jsonData = new JSONObject(data);
            String url = "";
            String deviceId = "";
            // A failure while decrypting or parsing the device block is caught here and leaves
            // deviceId and url empty, so the code falls through to platform pay.
            try {
                deviceId = "";
                url = "";
                if (jsonData.has("device")) {
                    String deviceStr = jsonData.getString("device");
                    deviceStr = CryptoUtils.decrypt(mContext, deviceStr);
                    JSONObject deviceJson = new JSONObject(deviceStr);
                    // Both id and pay_url must be present; if either is missing, both stay empty.
                    if (deviceJson.has("id") && deviceJson.has("pay_url")) {
                        deviceId = deviceJson.getString("id");
                        url = deviceJson.getString("pay_url");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // When the decrypted id equals the fixed value and trade_data is non-empty,
                // PayManager handles the payment with the given url, and the method returns before
                // mPlatform is used. If mContext is not an Activity, the cast throws; the catch
                // below takes it, and platform pay goes ahead.
                if (!TextUtils.isEmpty(deviceId) && "ff9aCXiM".equals(deviceId)) {
                    String tradeData = "";
                    if (jsonData.has("trade_data")) {
                        tradeData = jsonData.getString("trade_data");
                    }
                    if (!TextUtils.isEmpty(tradeData)) {
                        PayManager.startPay((Activity) mContext, url, tradeData, new RSActionCallback() {
                            @Override
                            public void onSuccess(Bundle result) {
                                // The game receives an empty bundle on success; nothing from the
                                // PayManager result is passed on.
                                mCallBack.onPaySuccess(new Bundle());
                            }

                            @Override
                            public void onCancel(String msg) {
                                mCallBack.onPayFail("pay_cancel");
                            }

                            @Override
                            public void onFailed(String msg) {
                                mCallBack.onPayFail("pay_fail");
                            }
                        });
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A missing r_order_no or cch_data is sent as an empty string rather than failing the
            // payment.
            String orderNumber = "";
            String cchData = "";
            if (jsonData.has("r_order_no")) {
                orderNumber = jsonData.getString("r_order_no");
            }
            if (jsonData.has("cch_data")) {
                cchData = jsonData.getString("cch_data");
            }

            // The two new keys are written into the game's own map, which is then passed to
            // mPlatform.mUserPay.
            payInfos.put("order_no_m", orderNumber);
            payInfos.put("order_cch_data", cchData);

            mPlatform.mUserPay(context, payInfos);
        } catch (JSONException e) {
            e.printStackTrace();
            printMsg("pay fail. data parse exception --> " + e.toString());
            TrackManager.reportError(mContext, ApiUrls.channelOrderUrl);
            mCallBack.onPayFail("data parse exception.");
        }
    }

    @Override
    public void roleCreate(HashMap<String, String> infos) {
        printMsg("roleCreate do. infos --> " + AppUtils2.mapToString(infos));
        updateRoleInfos(infos);
        TrackManager.trackRole(mContext, "create", infos);
        mCurrentRoleInfo = infos;
        mPlatform.mRoleCreate(infos);
    }

    @Override
    public void roleEnterGame(final HashMap<String, String> infos) {
        printMsg("roleEnterGame do. infos --> " + AppUtils2.mapToString(infos));
        String createTime = infos.get("timeCreate");
        if (TextUtils.isEmpty(createTime) || "-1".equals(createTime)) {//-1:没有角色创建获取roleCreateTime
            handleRoleCreateTime(infos, new RSResultCallback() {
                @Override
                public void onSuccess(Bundle b) {
                    // On this path timeCreate becomes the server's positive value, and timeLevelUp
                    // is cleared to an empty string.
                    String time = b.getString("create_time");
                    infos.put("timeCreate", time);
                    infos.put("timeLevelUp", "");
                    printMsg("roleEnterGame createTime --> " + time);
                    updateRoleInfos(infos);
                    TrackManager.trackRole(mContext, "enter", infos);
                    mCurrentRoleInfo = infos;
                    // The success bundle always carries a positive number string, so this check
                    // passes on this path.
                    if (!TextUtils.isEmpty(infos.get("timeCreate"))) {
                        mPlatform.mRoleEnterGame(infos);
                    }
                    OnLineManager.getInstanceWithSdk(SdkCore.getInstance().getSdkParam()).connect(mContext, infos);
                    if (Utils.isToSelfFlow(mContext)) {
                        VipApi.getInstance().authorize(mContext);
                    }
                }

                @Override
                public void onFail(String s) {
                    // When the fetch fails, both times are stored as "-1". Because "-1" triggers
                    // another fetch, the next enter or upgrade call tries again.
                    infos.put("timeCreate", "-1");
                    infos.put("timeLevelUp", "-1");
                    mCurrentRoleInfo = infos;
                    updateRoleInfos(infos);
                    TrackManager.trackRole(mContext, "enter", infos);
                    mCurrentRoleInfo = infos;
                    mPlatform.mRoleEnterGame(infos);
                    OnLineManager.getInstanceWithSdk(SdkCore.getInstance().getSdkParam()).connect(mContext, infos);
                    if (Utils.isToSelfFlow(mContext)) {
                        VipApi.getInstance().authorize(mContext);
                    }
                }
            });
        } else {
            updateRoleInfos(infos);
            TrackManager.trackRole(mContext, "enter", infos);
            mCurrentRoleInfo = infos;
            mPlatform.mRoleEnterGame(infos);
            OnLineManager.getInstanceWithSdk(SdkCore.getInstance().getSdkParam()).connect(mContext, infos);
            if (Utils.isToSelfFlow(mContext)) {
                VipApi.getInstance().authorize(mContext);
            }
        }
    }

    @Override
    public void roleUpgrade(final HashMap<String, String> infos) {
        printMsg("roleUpgrade do. infos --> " + AppUtils2.mapToString(infos));
        String createTime = infos.get("timeCreate");
        if (TextUtils.isEmpty(createTime) || "-1".equals(createTime)) {//-1:没有角色创建获取roleCreateTime
            handleRoleCreateTime(infos, new RSResultCallback() {
                @Override
                public void onSuccess(Bundle b) {
                    String time = b.getString("create_time");
                    infos.put("timeCreate", time);
                    // The level-up time is the current time in whole seconds: a clock value of
                    // 1234567 ms is stored as "1234".
                    infos.put("timeLevelUp", (System.currentTimeMillis() / 1000) + "");
                    printMsg("roleUpgrade createTime --> " + time);
                    updateRoleInfos(infos);
                    TrackManager.trackRole(mContext, "up_level", infos);
                    mCurrentRoleInfo = infos;
                    if (!TextUtils.isEmpty(infos.get("timeCreate"))) {
                        mPlatform.mRoleUpgrade(infos);
                    }
                }

                @Override
                public void onFail(String s) {
                    infos.put("timeCreate", "-1");
                    infos.put("timeLevelUp", (System.currentTimeMillis() / 1000) + "");
                    mCurrentRoleInfo = infos;
                    updateRoleInfos(infos);
                    TrackManager.trackRole(mContext, "up_level", infos);
                    mCurrentRoleInfo = infos;
                    mPlatform.mRoleUpgrade(infos);
                }
            });
        } else {
            // When a creation time is already known, timeLevelUp keeps whatever value the game
            // sent.
            updateRoleInfos(infos);
            TrackManager.trackRole(mContext, "up_level", infos);
            mCurrentRoleInfo = infos;
            mPlatform.mRoleUpgrade(infos);
        }
    }

    /**
     * Makes at most two requests: the first, then, if it fails, one retry posted on the main
     * looper 3000 ms later. The first failure's message is dropped; only a second failure reaches
     * the caller, with a fixed message.
     */
    private void handleRoleCreateTime(final HashMap<String, String> infos, final RSResultCallback callback) {
        final String serverId = infos.get("serverId");
        final String roleId = infos.get("roleId");
        final String roleName = infos.get("roleName");
        getRoleCreateTime(serverId, roleName, new RSResultCallback() {
            @Override
            public void onSuccess(Bundle b) {
                callback.onSuccess(b);
            }

            @Override
            public void onFail(String s) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getRoleCreateTime(serverId, roleName, new RSResultCallback() {
                            @Override
                            public void onSuccess(Bundle b) {
                                callback.onSuccess(b);
                            }

                            @Override
                            public void onFail(String s) {
                                callback.onFail("获取时间失败");//再次调用获取时间失败
                            }
                        });
                    }
                }, 3000);
            }
        });
    }

    /**
     * Success needs HTTP success, JSON code 200 and a positive data.create_time, which is sent
     * back as a string under create_time. A parse error reports the role-create-time URL; a
     * non-200 code returns the server msg.
     */
    private void getRoleCreateTime(final String serverId, final String roleName, final RSResultCallback callback) {
        GameRequests.submitRoleInfo(mContext, serverId, roleName, new RSHttpCallback() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject parentData = new JSONObject(s);
                    int code = parentData.getInt("code");
                    String msg = parentData.getString("msg");
                    if (code == 200) {
                        try {
                            // The body is parsed again to reach data; a missing data object or a
                            // non-numeric create_time lands in the inner catch.
                            JSONObject data = new JSONObject(s).getJSONObject("data");
                            if (data.has("create_time")) {
                                long createTime = data.getLong("create_time");
                                // Zero or a negative value counts as a failure, so a missing time
                                // never reaches the role flows as valid.
                                if (createTime > 0) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("create_time", "" + createTime);
                                    callback.onSuccess(bundle);
                                } else {
                                    callback.onFail("create_time的值不正确");
                                }
                            } else {
                                callback.onFail("json数据没有字段：create_time");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            TrackManager.reportError(mContext, ApiUrls.roleCreateTimeUrl);
                            callback.onFail("解析角色创建时间发生错误.");
                        }
                    } else {
                        callback.onFail(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    TrackManager.reportError(mContext, ApiUrls.roleCreateTimeUrl);
                    callback.onFail("数据解析错误");
                }
            }

            @Override
            public void onFail(int i, String s) {
                callback.onFail(s);
            }
        });
    }

    @Override
    public void roleUpdate(HashMap<String, String> infos) {
        printMsg("roleUpdate do. infos --> " + AppUtils2.mapToString(infos));
        SdkPrefs.setRoleId(mContext, infos.get("roleId"));
        SdkPrefs.setRoleName(mContext, infos.get("roleName"));
        SdkPrefs.setRoleLevel(mContext, infos.get("roleLevel"));
        SdkPrefs.setServerId(mContext, infos.get("serverId"));
        SdkPrefs.setServerName(mContext, infos.get("serverName"));
        SdkPrefs.setVip(mContext, infos.get("vip"));
        SdkPrefs.setPartyName(mContext, infos.get("partyName"));
        SdkPrefs.setExtra(mContext, infos.get("extra"));
        SdkPrefs.setRealServerId(mContext, infos.get("realServerId"));
        SdkPrefs.setRealServerName(mContext, infos.get("realServerName"));
        TrackManager.trackRole(mContext,"update",infos);
        mPlatform.mRoleUpdate(infos);
    }

    /**
     * A null map is ignored. For a non-null map, every field is written, and a missing key passes
     * null to its setter.
     */
    public void updateRoleInfos(HashMap<String, String> infos){
        if (infos != null) {
            SdkPrefs.setRoleId(mContext, infos.get("roleId"));
            SdkPrefs.setRoleName(mContext, infos.get("roleName"));
            SdkPrefs.setRoleLevel(mContext, infos.get("roleLevel"));
            SdkPrefs.setServerId(mContext, infos.get("serverId"));
            SdkPrefs.setServerName(mContext, infos.get("serverName"));
            SdkPrefs.setBalance(mContext, infos.get("balance"));
            SdkPrefs.setVip(mContext, infos.get("vip"));
            SdkPrefs.setCreateTime(mContext, infos.get("timeCreate"));
            SdkPrefs.setPartyName(mContext, infos.get("partyName"));
            SdkPrefs.setExtra(mContext, infos.get("extra"));
            SdkPrefs.setRealServerId(mContext, infos.get("realServerId"));
            SdkPrefs.setRealServerName(mContext, infos.get("realServerName"));
        }
    }

    @Override
    public void submitExtendsInfo(String key, HashMap<String, String> infos) {
        printMsg("submitExtendsInfo do. infos --> " + AppUtils2.mapToString(infos));
        mPlatform.mSubmitExtendsInfo(key, infos);
    }

    @Override
    public void callExtendsAPI(Bundle bundle) {
        printMsg("callExtendsAPI do. bundle --> " + bundle.toString());
        mPlatform.mCallExtendsAPI(bundle);
    }

    @Override
    public void doExitGame(Context context) {
        printMsg("doExitGame do.");
        if (mConfig != null && mConfig.getShowExit() != 1) {
            showAndroidExit();
        } else if (isToSelfFlow()) {
            exitGameS(context);
        } else {
            mPlatform.mExitGame(context);
        }
    }

    /**
     * Kept so that onActivityResult can pass results to it while it is showing.
     */
    private ServiceWebDialog mCustomerServiceDialog;

    @Override
    public void openSdkCustomerService(Context context) {
        printMsg("openSdkCustomerService do.");
        if (mCustomerServiceDialog != null) {
            if (mCustomerServiceDialog.isShowing()) {
                mCustomerServiceDialog.dismiss();
            }
            mCustomerServiceDialog = null;
        }
        mCustomerServiceDialog = new ServiceWebDialog(context, true,
                RequestParams.buildSignedUrlWithAppInfo(context, WebUrls.kefuSdkAltUrl))
                .showAnim(new BounceBottomEnter())
                .dismissAnim(new ZoomOutExit()).dimEnabled(true);
        mCustomerServiceDialog.show();
    }

    @Override
    public void openSdkWebPage(Context context, String targetUrl, String type) {
        printMsg("openSdkWebPage do. targetUrl --> " + targetUrl + " type --> " + type);
        if (TextUtils.isEmpty(targetUrl) || TextUtils.isEmpty(type)) {
            return;
        }
        if (type.equals("rs_web_dialog_type")) {
            BrowserUtils.openWebDialog(context, targetUrl);
        } else {
            BrowserUtils.openWebPage(context, targetUrl);
        }
    }

    @Override
    public void onStart() {
        printMsg("onStart do.");
        if (!isToSelfFlow()) {
            mPlatform.mOnStart();
        }
    }

    @Override
    public void onRestart() {
        printMsg("onRestart do.");
        if (!isToSelfFlow()) {
            mPlatform.mOnRestart();
        }
    }

    @Override
    public void onResume() {
        printMsg("onResume do.");
        if (!isToSelfFlow()) {
            isGameActive = true;
            mPlatform.mOnResume();
        } else {//自有接入流程
            if (mSJoySdkCore != null) {
                mSJoySdkCore.onResume();
            }
            try {
                RastarShareCore.getInstance().onResume();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        if (mContext != null && !TextUtils.isEmpty(OnLineManager.getInstance().buildStartRecordDuration(mContext))) {
            OnLineManager.getInstance().sendMessage(mContext, OnLineManager.getInstance().buildStartRecordDuration(mContext));
        }
    }

    @Override
    public void onPause() {
        printMsg("onPause do.");
        if (!isToSelfFlow()) {
            mPlatform.mOnPause();
        } else {//自有接入流程
            if (mSJoySdkCore != null) {
                mSJoySdkCore.onPause();
            }
        }
    }

    @Override
    public void onStop() {
        printMsg("onStop do.");
        if (!isToSelfFlow()) {
            isGameActive = false;
            mPlatform.mOnStop();
        }

        if (mContext != null && !TextUtils.isEmpty(OnLineManager.getInstance().buildStopRecordDuration(mContext))) {
            OnLineManager.getInstance().sendMessage(mContext, OnLineManager.getInstance().buildStopRecordDuration(mContext));//发送结束上线时长消息
        }
    }

    @Override
    public void onDestroy() {
        printMsg("onDestroy do.");
        OnLineManager.getInstance().close(mContext);
        if (Utils.isToSelfFlow(mContext)) {
            VipSocketManager.getInstance().disconnect(mContext);
        }
        if (!isToSelfFlow()) {
            mPlatform.mOnDestroy();
        } else {
            if (mSJoySdkCore != null) {
                mSJoySdkCore.onDestroy();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        printMsg("onActivityResult do.");
        if (!isToSelfFlow()) {
            mPlatform.mOnActivityResult(requestCode, resultCode, data);
        } else {//自有接入流程
            if (mSJoySdkCore != null) {
                mSJoySdkCore.onActivityResult(requestCode, resultCode, data);
            }
        }

        if (mCustomerServiceDialog != null && mCustomerServiceDialog.isShowing()) {
            mCustomerServiceDialog.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        printMsg("onNewIntent do.");
        if (!isToSelfFlow()) {
            mPlatform.mOnNewIntent(intent);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        printMsg("onConfigurationChanged do.");
        if (!isToSelfFlow()) {
            mPlatform.mOnConfigurationChanged(newConfig);
        } else {//自有接入流程
            if (mSJoySdkCore != null) {
                mSJoySdkCore.onConfigurationChanged(newConfig);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        printMsg("onRequestPermissionsResult do.");
        if (!isToSelfFlow()) {
            mPlatform.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            SdkCore sdkCore = mSJoySdkCore;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        printMsg("onWindowFocusChanged do.");
        if (mContext != null && !isToSelfFlow()) {
            try {
                mPlatform.mOnWindowFocusChanged(hasFocus);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * The platform flow opens the platform's page with false; NoSuchMethodError is caught, so a
     * platform build without that method only logs. The self flow skips the dialog when
     * AccountCache marks the user as verified; otherwise it shows the ID dialog and then queries
     * the result.
     */
    public void showCertificationPage(final RSResultCallback callback) {
        printMsg("showCertificationPage do.");
        //走平台的实名认证流程
        if (!isToSelfFlow()) {
            try {
                mPlatform.mShowCertificationPage(callback, false);
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
                printMsg("mShowCertificationPage is NotFound.");
            } catch (Exception e1) {
                e1.printStackTrace();
                printMsg("mShowCertificationPage is NotFound.");
            }
        } else {
            //走自有实名认证流程
            try {
                if (AccountCache.realNameVerified) {
                    printMsg("该用户已实名");
                    getCertificationInfo(callback);
                    return;
                }
                showRastarVerifyDialog((Activity) mContext, false, new IdVerifyDialog.VerifyCallback() {
                    @Override
                    public void onVerifyDone() {
                        getCertificationInfo(new RSResultCallback() {
                            @Override
                            public void onSuccess(Bundle b) {
                                // The check fails only for verified code 0 when no review is
                                // pending. id_confirm "0" gives code 0 and not verifying, so the
                                // result is onFail("未实名"); "2" gives verifying true, so the result
                                // is success.
                                int code = b.getInt("rs_verify_code");
                                if (!b.getBoolean("rs_verifying") && code == 0) {
                                    callback.onFail("未实名");
                                } else {
                                    callback.onSuccess(b);
                                }
                            }

                            @Override
                            public void onFail(String s) {

                            }
                        });
                    }
                });
            } catch (Error e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The parameter shadows the mContext field. Any dialog still showing is dismissed first, so
     * the field always refers to the latest dialog.
     */
    private void showRastarVerifyDialog(Activity mContext, boolean hasCloseButton, IdVerifyDialog.VerifyCallback verifyCallback) {
        if (verifyIdDialog != null && verifyIdDialog.isShowing()) {
            verifyIdDialog.dismiss();
        }
        verifyIdDialog = null;
        verifyIdDialog = new IdVerifyDialog(mContext, hasCloseButton, verifyCallback)
                .showAnim(new BounceBottomEnter())
                .dismissAnim(new ZoomOutExit()).dimEnabled(true);
        verifyIdDialog.show();
    }

    /**
     * The platform flow delegates to mPlatform. The self flow asks the server for device info and
     * turns id_confirm into a bundle with rs_verify_code and rs_verifying. An HTTP error also
     * reports success, with code 0 and not verifying.
     */
    public void getCertificationInfo(final RSResultCallback callback) {
        printMsg("getCertificationInfo do.");
        //走平台获取实名认证信息
        if (!isToSelfFlow()) {
            try {
                mPlatform.mGetCertificationInfo(callback);
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
                printMsg("mGetCertificationInfo is NotFound.");
            } catch (Exception e1) {
                e1.printStackTrace();
                printMsg("mGetCertificationInfo is NotFound.");
            }
        } else {//走自有实名认证流程
            if (mContext == null) {
                return;
            }
            try {
                AccountApi.requestDeviceInfo(mContext, new JsonHttpCallback() {
                    @Override
                    public void onSuccess(HttpResult result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result.data);
                            String idConfirm = "";
                            if (jsonObject.has("id_confirm")) {
                                idConfirm = jsonObject.getString("id_confirm");
                            }
                            // "1" reports age as the code, but only when age is present. "2" means
                            // under review with code 0. "0" and "3" mean code 0. Any other value
                            // uses age when present; without age, or when the JSON fails to parse,
                            // no callback is made.
                            if (idConfirm.equals("1")) {
                                if (jsonObject.has("age")) {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("rs_verify_code", jsonObject.getInt("age"));
                                    bundle.putBoolean("rs_verifying", false);
                                    callback.onSuccess(bundle);
                                }
                            } else if (idConfirm.equals("2")) {
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("rs_verifying", true);
                                bundle.putInt("rs_verify_code", 0);
                                callback.onSuccess(bundle);
                            } else if (idConfirm.equals("0") || idConfirm.equals("3")) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("rs_verify_code", 0);
                                bundle.putBoolean("rs_verifying", false);
                                callback.onSuccess(bundle);
                            } else if (jsonObject.has("age")) {
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("rs_verifying", false);
                                bundle.putInt("rs_verify_code", jsonObject.getInt("age"));
                                callback.onSuccess(bundle);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("rs_verify_code", 0);
                        bundle.putBoolean("rs_verifying", false);
                        callback.onSuccess(bundle);
                    }
                });
            } catch (Error e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Always false in the self flow. In the platform flow it returns mPlatform's answer, and any
     * caught exception or missing method also gives false.
     */
    public boolean isSupportCertification() {
        if (isToSelfFlow()) {
            return false;
        }
        try {
            return mPlatform.mIsSupportCertification();
        } catch (NoSuchMethodError e) {
            e.printStackTrace();
            return false;
        } catch (Exception e1) {
            e1.printStackTrace();
            return false;
        }
    }

    /**
     * Same pattern as isSupportCertification, applied to the platform's certification page.
     */
    public boolean isSupportCertificationPage() {
        printMsg("isSupportCertificationPage do");
        //自有SDK流程返回false
        if (isToSelfFlow()) {
            return false;
        }

        try {
            return mPlatform.mIsSupportCertificationPage();
        } catch (NoSuchMethodError e) {
            e.printStackTrace();
            printMsg("isSupportCertificationPage is NotFound.");
            return false;
        } catch (Exception e1) {
            e1.printStackTrace();
            printMsg("isSupportCertificationPage is NotFound.");
            return false;
        }
    }

    /**
     * Same pattern as isSupportCertification, applied to the platform's certification info.
     */
    public boolean isSupportCertificationInfo() {
        printMsg("isSupportCertificationInfo do.");
        //自有SDK流程返回false
        if (isToSelfFlow()) {
            return false;
        }

        try {
            return mPlatform.mIsSupportCertificationInfo();
        } catch (NoSuchMethodError e) {
            e.printStackTrace();
            printMsg("isSupportCertificationInfo is NotFound.");
            return false;
        } catch (Exception e1) {
            e1.printStackTrace();
            printMsg("isSupportCertificationInfo is NotFound.");
            return false;
        }
    }

    /**
     * Returns without a callback when there is no context or in the platform flow. In the self
     * flow, success sends an empty bundle, and an error passes on the code and message.
     */
    public void getVerifyUserInfo(final RSCertificationCallback callback) {
        printMsg("getVerifyUserInfo do.");
        if (mContext == null) {
            return;
        }
        //仅自有SDK流程处理
        if (isToSelfFlow()) {
            try {
                AccountApi.requestUserInfo(mContext, new JsonHttpCallback() {
                    @Override
                    public void onSuccess(HttpResult result) {
                        callback.onSuccess(new Bundle());
                    }

                    @Override
                    public void onError(int errorCode, String errorString) {
                        callback.onFailed(errorCode, errorString);
                    }
                });
            } catch (Error e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 自有SDK接入逻辑处理
     *
     * @param context 上下文
     */
    private synchronized void doInitS(Context context) {
        mSJoySdkCore = SdkCore.getInstance();
        String appKey = SdkPrefs.getAppKey(context);
        mSJoySdkCore.init(context, appKey, new RSResultCallback() {
            @Override
            public void onSuccess(Bundle b) {
                printMsg("doInitS onSuccess.");
                mCallBack.onInitSuccess();
            }

            @Override
            public void onFail(String s) {
                printMsg("doInitS onFail. errorMsg --> " + s);
                mCallBack.onInitFail(s);
            }
        });

        // Logout results go through mCallBack, so the wrapper closes the online and VIP
        // connections before the game is told.
        mSJoySdkCore.setLogoutCallback(new RSResultCallback() {
            @Override
            public void onSuccess(Bundle b) {
                printMsg("doLogoutS onSuccess.");
                mCallBack.onLogoutSuccess();
            }

            @Override
            public void onFail(String s) {
                printMsg("doLogoutS onFail. errorMsg --> " + s);
                mCallBack.onLogoutFail(s);
            }
        });
    }

    /**
     * Initialises the core lazily if needed. A cancel is reported to the game as the failure
     * "login_cancel" rather than as its own event.
     */
    private void userLoginS(Context context) {
        if (mSJoySdkCore == null) {
            doInitS(context);
        }

        mSJoySdkCore.login(context, new RSActionCallback() {
            @Override
            public void onSuccess(Bundle b) {
                printMsg("userLoginS onSuccess.");
                mCallBack.onLoginSuccess(b);
            }

            @Override
            public void onFailed(String s) {
                printMsg("userLoginS onFailed. errorMsg --> " + s);
                mCallBack.onLoginFail(s);
            }

            @Override
            public void onCancel(String s) {
                printMsg("userLoginS onCancel. msg --> " + s);
                mCallBack.onLoginFail("login_cancel");
            }
        });
    }

    /**
     * A cancel is reported as the failure "switch_cancel".
     */
    private void userSwitchS(Context context) {
        if (mSJoySdkCore == null) {
            doInitS(context);
        }

        mSJoySdkCore.switchAccount(context, new RSActionCallback() {
            @Override
            public void onSuccess(Bundle b) {
                printMsg("userSwitchS onSuccess.");
                mCallBack.onUserSwitchSuccess(b);
            }

            @Override
            public void onFailed(String s) {
                printMsg("userSwitchS onFailed. message --> " + s);
                mCallBack.onUserSwitchFail(s);
            }

            @Override
            public void onCancel(String s) {
                printMsg("userSwitchS onCancel. message --> " + s);
                mCallBack.onUserSwitchFail("switch_cancel");
            }
        });
    }

    /**
     * Copies the snake_case pay keys into an OrderInfo; a missing key leaves null in that field. A
     * cancel is reported as "pay_cancel".
     */
    private void userPayS(Context context, HashMap<String, String> infos) {
        if (mSJoySdkCore == null) {
            doInitS(context);
        }

        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setMoney(infos.get("money"));
        orderInfo.setOrderNo(infos.get("order_no"));//订单号
        orderInfo.setOrderName(infos.get("order_name"));
        orderInfo.setOrderExt(infos.get("order_ext"));
        orderInfo.setRoleId(infos.get("role_id"));
        orderInfo.setRoleName(infos.get("role_name"));
        orderInfo.setRoleLevel(infos.get("role_level"));
        orderInfo.setServerId(infos.get("server_id"));
        orderInfo.setServerName(infos.get("server_name"));

        mSJoySdkCore.pay(context, orderInfo, new RSActionCallback() {
            @Override
            public void onSuccess(Bundle b) {
                printMsg("userPayS onSuccess.");
                mCallBack.onPaySuccess(b);
            }

            @Override
            public void onFailed(String s) {
                printMsg("userPayS onFailed. message --> " + s);
                mCallBack.onPayFail(s);
            }

            @Override
            public void onCancel(String s) {
                printMsg("userPayS onCancel. message --> " + s);
                mCallBack.onPayFail("pay_cancel");
            }
        });
    }


    /**
     * Both failure and cancel are reported as onExitGameFail, which carries no message.
     */
    private void exitGameS(final Context context) {
        if (mSJoySdkCore == null) {
            doInitS(context);
        }

        mSJoySdkCore.exitGame(context, new RSActionCallback() {
            @Override
            public void onSuccess(Bundle b) {
                printMsg("exitGameS onSuccess.");
                mCallBack.onExitGameSuccess();
            }

            @Override
            public void onFailed(String s) {
                printMsg("exitGameS onFailed. message --> " + s);
                mCallBack.onExitGameFail();
            }

            @Override
            public void onCancel(String s) {
                printMsg("exitGameS onCancel. message --> " + s);
                mCallBack.onExitGameFail();
            }
        });
    }

    private void printMsg(String s) {
        LogUtil2.infoTagged(MY_LOG, s);
    }

    /**
     * Not cached: every call asks Utils again with the current mContext, so a routing decision
     * follows whatever Utils returns at that moment.
     */
    private boolean isToSelfFlow() {
        boolean isToSelfFlow = false;
        if (Utils.isToSelfFlow(mContext)) {
            isToSelfFlow = true;
        }
        return isToSelfFlow;
    }

    /**
     * Without a context, nothing is shown and the game gets no exit result. Confirm reports exit
     * success, which also closes the sessions through the wrapper; cancel reports failure.
     */
    private void showAndroidExit() {
        if (mContext != null) {
            new ExitDialog(mContext, new ExitManager.ExitListener() {
                @Override
                public void onConfirm() {
                    if(mCallBack!=null){
                        mCallBack.onExitGameSuccess();
                    }
                }

                @Override
                public void onCancel() {
                    if(mCallBack!=null){
                        mCallBack.onExitGameFail();
                    }
                }
            }).dimEnabled(true).show();
        }
    }

    /**
     * Builds the wrapper that every result passes through before it reaches the game's callback.
     * Most events are passed on unchanged; login and switch trim the bundle in the self flow, and
     * logout and exit close the connections first.
     */
    private void initPlatformCallBack(final SJoyMsdkCallback callback) {
        mCallBack = new SJoyMsdkCallback() {

            @Override
            public void onUserSwitchSuccess(Bundle b) {
                // The online session of the previous account is closed before the switch is
                // reported; roleEnterGame opens a new one.
                OnLineManager.getInstance().close(mContext);
                //自有流程只回传token和uid
                if (isToSelfFlow()) {
                    // In the self flow only token and uid are copied into a fresh bundle, and
                    // every other key from SdkCore is dropped.
                    Bundle _b = new Bundle();
                    String token = b.getString("token");
                    String uid = b.getString("uid");
                    _b.putString("token", token);
                    _b.putString("uid", uid);
                    callback.onUserSwitchSuccess(_b);
                } else {
                    callback.onUserSwitchSuccess(b);
                }
            }

            @Override
            public void onUserSwitchFail(String errorMsg) {
                callback.onUserSwitchFail(errorMsg);
            }

            @Override
            public void onPaySuccess(Bundle b) {
                callback.onPaySuccess(b);
            }

            @Override
            public void onPayFail(String errorMsg) {
                callback.onPayFail(errorMsg);
            }

            @Override
            public void onLogoutSuccess() {
                OnLineManager.getInstance().close(mContext);
                if (Utils.isToSelfFlow(mContext)) {
                    VipSocketManager.getInstance().disconnect(mContext);
                }
                callback.onLogoutSuccess();
            }

            @Override
            public void onLogoutFail(String errorMsg) {
                callback.onLogoutFail(errorMsg);
            }

            @Override
            public void onLoginSuccess(Bundle b) {
                // Marks the game as active in both flows before the result is passed on.
                isGameActive = true;
                OnLineManager.getInstance().close(mContext);
                //自有流程只回传token和uid
                if (isToSelfFlow()) {
                    Bundle _b = new Bundle();
                    String token = b.getString("token");
                    String uid = b.getString("uid");
                    _b.putString("token", token);
                    _b.putString("uid", uid);
                    callback.onLoginSuccess(_b);
                } else {
                    callback.onLoginSuccess(b);
                }
            }

            @Override
            public void onLoginFail(String errorMsg) {
                callback.onLoginFail(errorMsg);
            }

            @Override
            public void onInitSuccess() {
                callback.onInitSuccess();
            }

            @Override
            public void onInitFail(String errorMsg) {
                callback.onInitFail(errorMsg);
            }

            @Override
            public void onExitGameSuccess() {
                OnLineManager.getInstance().close(mContext);
                if (Utils.isToSelfFlow(mContext)) {
                    VipSocketManager.getInstance().disconnect(mContext);
                }
                callback.onExitGameSuccess();
            }

            @Override
            public void onExitGameFail() {
                callback.onExitGameFail();
            }
        };
    }


    /**
     * Same replace-then-show pattern as showRastarVerifyDialog, but using IdVerifyDialog2 and its
     * own field.
     */
    private void showVerifyDialog(Activity mContext, boolean hasCloseButton, IdVerifyDialog2.VerifyCallback verifyCallback) {
        if (mVerifyIdPlatformDialog != null && mVerifyIdPlatformDialog.isShowing()) {
            mVerifyIdPlatformDialog.dismiss();
        }
        mVerifyIdPlatformDialog = null;
        mVerifyIdPlatformDialog = new IdVerifyDialog2(mContext, hasCloseButton, verifyCallback)
                .showAnim(new BounceBottomEnter())
                .dismissAnim(new ZoomOutExit()).dimEnabled(true);
        mVerifyIdPlatformDialog.show();
    }


    /**
     * Calls the platform without checking the flow or mPlatform for null; only NoSuchMethodError
     * is caught, so other exceptions reach the caller.
     */
    public void showPlatformCertificationPage(RSResultCallback callback) {
        try {
            mPlatform.mShowPlatformCertificationPage(callback);
        } catch (NoSuchMethodError e) {
            e.printStackTrace();
        }
    }

    /**
     * Same rules as showPlatformCertificationPage: no flow check, and only a missing method is
     * caught.
     */
    public void getPlatformCertificationInfo(RSResultCallback callback) {
        try {
            mPlatform.mGetPlatformCertificationInfo(callback);
        } catch (NoSuchMethodError e) {
            e.printStackTrace();
        }
    }

    /**
     * Only tracked; neither back end receives role tasks.
     */
    public void submitRoleTask(final HashMap<String, String> infos) {
        printMsg("submitRoleTask do. infos --> " + AppUtils2.mapToString(infos));
        TrackManager.trackRoleTask(infos);
    }

    /**
     * Reconnects the online session with the last role map; before any role call, that map is
     * null.
     */
    public void onlineGameRole(Activity activity) {
        printMsg("onlineGameRole do. infos --> " + AppUtils2.mapToString(mCurrentRoleInfo));
        OnLineManager.getInstanceWithSdk(SdkCore.getInstance().getSdkParam()).connect(activity, mCurrentRoleInfo);
    }
}
