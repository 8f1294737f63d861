/*
 * Drives an in-game floating ball and its slide-in side menu for one Activity. Showing the ball
 * requires login state, an enabled switch and SdkConfig.subVersion "1". The host forwards
 * lifecycle calls (onResume, onPause, onConfigurationChanged, onActivityResult, destroy) so the
 * ball is shown, hidden or rebuilt at the right time. Ball events reach the BallCallback, which
 * either opens the menu or, while the ball is sleeping with a message flag, sets a UserCenterLayer
 * pending flag and opens a fresh menu. The menu dialog and the orientation tracking are static, so
 * all instances share them, and checkAccountInfo sets VerifyState flags from server data before
 * re-showing the ball after a delay.
 */
package com.dalterio.module.account;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dalterio.framework.http.HttpResult;
import com.dalterio.framework.http.JsonHttpCallback;
import com.dalterio.framework.log.LogUtil2;
import com.dalterio.framework.pref.ApiUrls;
import com.dalterio.framework.pref.SdkConfig;
import com.dalterio.framework.pref.SdkPrefs;
import com.dalterio.framework.utils.device.EmulatorDetector;
import com.dalterio.framework.view.dialog.SlideEnter.SlideLeftEnter;
import com.dalterio.framework.view.dialog.SlideExit.SlideLeftExit;
import com.dalterio.module.account2.AccountApi;
import com.dalterio.module.account2.BindStatusFlags;
import com.dalterio.module.account2.RefreshFlag;
import com.dalterio.module.account2.StateFlag;
import com.dalterio.module.account2.SyncFlag;
import com.dalterio.module.account2.VerifyState;
import com.dalterio.module.account.host.GameFloatBall;
import com.dalterio.module.account.host.SideMenuDialog;
import com.dalterio.module.account.host.UserCenterLayer;
import com.dalterio.module.account.bind.PhoneBindView;
import com.dalterio.module.analytics.TrackManager;
import com.dalterio.module.login.LoginManager;
import com.dalterio.module.account.store.AccountCache;

import org.json.JSONException;
import org.json.JSONObject;

public class FloatWindowManager {
    private static final String TAG = "FWManager";

    private GameFloatBall floatBallManager;
    private Activity activity;
    /**
     * Static, so one side menu exists process-wide; dismissAll and dismissCurrentDialog null it,
     * so the next show path builds a new one.
     */
    private static SideMenuDialog floatDialog;
    /**
     * Holds the requested orientation of the most recently constructed instance's Activity; each
     * constructor overwrites it.
     */
    public static int originalOrientation;
    /**
     * Holds the orientation the current menu was built for; showDialog compares it with the live
     * configuration to decide whether to rebuild.
     */
    private static int currentOrientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Checked by every show path; setEnabled(false) only blocks later shows and does not remove a
     * ball that is already visible.
     */
    private static boolean enabled = true;

    public FloatWindowManager(Activity activity) {
        this.activity = activity;
        originalOrientation = activity.getRequestedOrientation();
        currentOrientation = activity.getResources().getConfiguration().orientation;
        // Field initialisers run before the constructor body, so the callback field is already
        // non-null when it is handed to GameFloatBall here.
        floatBallManager = new GameFloatBall(activity, callback);
    }

    /**
     * Unlike dismissCurrentDialog, this also resets SideMenuDialog's static state; it is used
     * wherever a menu must be rebuilt from scratch.
     */
    public static void dismissAll() {
        if (floatDialog != null) {
            if (floatDialog.isShowing()) {
                floatDialog.dismiss();
            }
            floatDialog = null;
        }
        SideMenuDialog.resetStatics();
    }

    public static void dismissCurrentDialog() {
        if (floatDialog != null) {
            if (floatDialog.isShowing()) {
                floatDialog.dismiss();
            }
            floatDialog = null;
        }
    }

    public static void setEnabled(boolean v) {
        enabled = v;
    }

    public void showBall() {
        // All five conditions must hold; the same gate is repeated in delayedShowBall and
        // activateBall, so a change to one should be mirrored in the others.
        if (LoginManager.getInstance().isLoggingIn() && enabled && SdkConfig.subVersion.equals("1")
                && !LoginManager.getInstance().isLoginFlowActive() && floatBallManager != null) {
            floatBallManager.show();
        }
    }

    /**
     * Fires two independent requests whose completion order is not fixed; only the bind-info chain
     * ends in delayedShowBall, while the first request only sets flags.
     */
    public void checkAccountInfo(final boolean resetDialog) throws JSONException {
        AccountApi.checkBindStatus(activity, new JsonHttpCallback() {
            @Override
            public void onSuccess(HttpResult result) {
                try {
                    JSONObject data = new JSONObject(result.data);
                    String mobile = "", id = "";
                    if (data.has("mobile")) {
                        mobile = data.getString("mobile");
                        // The flags are set on key presence alone, even when the value is an empty
                        // string.
                        VerifyState.idBound = true;
                    }
                    if (data.has("id")) {
                        id = data.getString("id");
                        VerifyState.idRequired = true;
                    }
                    // guestMode needs both values non-empty here, but visitors get it regardless,
                    // on both the success and the error path.
                    if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(id)) {
                        VerifyState.guestMode = true;
                    }
                    if (SdkPrefs.isVisitor(activity)) {
                        VerifyState.guestMode = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure keeps any flag set before the failing key, and the visitor
                    // check below it is skipped.
                    TrackManager.trackResponseFormatError(activity, ApiUrls.bindInfoUrl);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (SdkPrefs.isVisitor(activity)) {
                    VerifyState.guestMode = true;
                }
            }
        });

        AccountApi.requestBindInfo(activity, new JsonHttpCallback() {
            @Override
            public void onSuccess(HttpResult result) {
                // A non-200 code takes no action, so this callback does not re-show the ball in
                // that case.
                if (result.code == 200) {
                    try {
                        JSONObject data = new JSONObject(result.data);
                        // getString throws if any of the five keys is missing, which routes to the
                        // catch below, and that still re-shows the ball.
                        String sex = data.getString("sex");
                        String birth = data.getString("birthday");
                        String country = data.getString("country");
                        String province = data.getString("province");
                        String city = data.getString("city");
                        if (isProfileComplete(sex, birth, country, province, city)) {
                            VerifyState.loggedIn = true;
                        }
                        // With an empty placeholderUrl the device-binding request is skipped and
                        // the ball is re-shown directly.
                        if (!TextUtils.isEmpty(ApiUrls.placeholderUrl)) {
                            AccountApi.requestDeviceBinding(activity, new JsonHttpCallback() {
                                @Override
                                public void onSuccess(HttpResult result) {
                                    if (result.code == 200) {
                                        // The device type is cached in prefs as "emulator" or
                                        // "device", and a cached value skips EmulatorDetector;
                                        // only "device" marks AccountCache.realDevice. A non-empty
                                        // value other than these two re-shows nothing.
                                        if (SdkPrefs.getDeviceEmulator(activity.getApplicationContext()).equals("emulator")) {
                                            LogUtil2.infoTagged(TAG, "Emulator: " + true);
                                            delayedShowBall(resetDialog);
                                        } else if (SdkPrefs.getDeviceEmulator(activity.getApplicationContext()).equals("device")) {
                                            LogUtil2.infoTagged(TAG, "Emulator: " + false);
                                            AccountCache.realDevice = true;
                                            delayedShowBall(resetDialog);
                                        } else if (TextUtils.isEmpty(SdkPrefs.getDeviceEmulator(activity))) {
                                            // 首次检测后缓存设备类型
                                            if (!EmulatorDetector.getInstance().isEmulator(activity.getApplicationContext())) {
                                                LogUtil2.infoTagged(TAG, "Emulator: " + false);
                                                AccountCache.realDevice = true;
                                                delayedShowBall(resetDialog);
                                                SdkPrefs.setDeviceEmulator(activity.getApplicationContext(), "device");
                                            } else {
                                                LogUtil2.infoTagged(TAG, "Emulator: " + true);
                                                delayedShowBall(resetDialog);
                                                SdkPrefs.setDeviceEmulator(activity.getApplicationContext(), "emulator");
                                            }
                                        }
                                    } else {
                                        delayedShowBall(resetDialog);
                                    }
                                }

                                @Override
                                public void onError(int code, String message) {
                                    delayedShowBall(resetDialog);
                                }
                            });
                        } else {
                            delayedShowBall(resetDialog);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        TrackManager.trackResponseFormatError(activity, ApiUrls.extraInfoUrl);
                        delayedShowBall(resetDialog);
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                delayedShowBall(resetDialog);
            }
        });
    }

    private void delayedShowBall(final boolean resetDialog) {
        // Posting to the main looper puts the UI work on the UI thread, whatever thread delivered
        // the callback; it runs 500 ms later.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (resetDialog) {
                    // Drops the shared menu and its statics so the next tap builds a new menu.
                    dismissAll();
                }
                if (LoginManager.getInstance().isLoggingIn() && enabled && SdkConfig.subVersion.equals("1")
                        && !LoginManager.getInstance().isLoginFlowActive() && floatBallManager != null) {
                    floatBallManager.show();
                }
            }
        }, 500L);
    }

    public void hideBall() {
        if (floatBallManager != null) {
            floatBallManager.removeBall();
        }
    }

    /**
     * onHideStart records a "ball_button" event, then opens either a message-specific page or the
     * plain menu.
     */
    private GameFloatBall.BallCallback callback = new GameFloatBall.BallCallback() {
        @Override
        public void onHideStart() {
            TrackManager.trackNode(activity, "ball_button");
            // While sleeping, message flags are checked in the order kefu, gift, normal; only the
            // first match opens a page, and with none set nothing opens.
            if (GameFloatBall.sleeping) {
                if (GameFloatBall.hasKefuMessage) {
                    StateFlag.enabled = false;
                    BindStatusFlags.emailBound = false;
                    // showKefuDialog reads hasPendingGame, so it has to run before that flag is
                    // cleared below.
                    showKefuDialog();
                } else if (GameFloatBall.hasGiftMessage) {
                    RefreshFlag.changed = false;
                    BindStatusFlags.realNameBound = false;
                    showThirdPartyBindDialog();
                } else if (GameFloatBall.hasNormalMessage) {
                    SyncFlag.pending = false;
                    BindStatusFlags.phoneBound = false;
                    showAccountUpgradeDialog();
                }
            } else {
                showDialog();
            }

            // Every ball flag is cleared after each callback, so a message is acted on at most
            // once.
            GameFloatBall.hasNormalMessage = false;
            GameFloatBall.hasGiftMessage = false;
            GameFloatBall.hasKefuMessage = false;
            GameFloatBall.hasPendingGame = false;
            GameFloatBall.sleeping = false;
        }
    };

    private void showDialog() {
        // On a real device an existing menu is always discarded, so the branches below build a new
        // one.
        if (floatDialog != null && AccountCache.realDevice) {
            dismissAll();
        }
        if (activity != null) {
            if (floatDialog != null && floatDialog.isShowing()) {
                floatDialog.dismiss();
            }
            // After an orientation change the menu is rebuilt; otherwise an existing instance is
            // reused. Example: the tracked value is portrait and the device is now landscape, so
            // currentOrientation is updated and a new dialog is built.
            if (currentOrientation != activity.getResources().getConfiguration().orientation) {
                currentOrientation = activity.getResources().getConfiguration().orientation;
                dismissAll();
                floatDialog = new SideMenuDialog(activity)
                        .showAnim(new SlideLeftEnter())
                        .dismissAnim(new SlideLeftExit());
            } else {
                if (floatDialog == null) {
                    floatDialog = new SideMenuDialog(activity)
                            .showAnim(new SlideLeftEnter())
                            .dismissAnim(new SlideLeftExit());
                }
            }
            // Both branches above leave floatDialog non-null, so show cannot hit null here.
            floatDialog.show();
        }
    }

    public void onResume() {
        showBall();
    }

    public void onPause() {
        hideBall();
    }

    /**
     * Results are forwarded only while the menu is visible; otherwise they are dropped.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (floatDialog != null && floatDialog.isShowing()) {
            floatDialog.dispatchActivityResult(requestCode, resultCode, data);
        }
    }

    public void onConfigurationChanged() {
        if (floatBallManager != null) {
            // Acts only when the ball's recorded orientation differs from the live one, rebuilding
            // the ball by hiding and showing it.
            if (floatBallManager.orientation != activity.getResources().getConfiguration().orientation) {
                hideBall();
                showBall();
            }
        }
    }

    /**
     * Clears the shared dialog and the ball; afterwards floatBallManager is null, so the show and
     * hide paths do nothing. destroy itself dereferences floatBallManager, so call it once per
     * instance.
     */
    public void destroy() {
        FloatWindowManager.dismissAll();
        floatBallManager.destroy();
        floatBallManager = null;
        floatDialog = null;
    }

    /**
     * Sets a UserCenterLayer flag, then shows the menu through showDialog, which may reuse an
     * existing instance rather than build a new one.
     */
    public void showVisitorPhoneBindDialog() {
        UserCenterLayer.pendingVisitorPhoneBind = true;
        showDialog();
    }

    public void showPhoneBindDialog() {
        UserCenterLayer.pendingPhoneBind = true;
        showDialog();
    }

    /**
     * Unlike showDialog, this always builds a new menu and resets the statics first if a menu
     * exists.
     */
    public void showAccountUpgradeDialog() {
        UserCenterLayer.pendingAccountUpgrade = true;
        if (floatDialog != null) {
            dismissAll();
        }
        if (activity != null) {
            if (floatDialog != null && floatDialog.isShowing()) {
                floatDialog.dismiss();
            }
            floatDialog = new SideMenuDialog(activity)
                    .showAnim(new SlideLeftEnter())
                    .dismissAnim(new SlideLeftExit());
            floatDialog.show();
        }
    }

    public void showKefuDialog() {
        // hasPendingGame decides which of the two pending flags is set; exactly one of them is.
        if (GameFloatBall.hasPendingGame) {
            UserCenterLayer.pendingLoginSecurity = true;
        } else {
            UserCenterLayer.pendingFeedback = true;
        }
        if (floatDialog != null) {
            dismissAll();
        }
        if (activity != null) {
            if (floatDialog != null && floatDialog.isShowing()) {
                floatDialog.dismiss();
            }
            floatDialog = new SideMenuDialog(activity)
                    .showAnim(new SlideLeftEnter())
                    .dismissAnim(new SlideLeftExit());
            floatDialog.show();
        }
    }

    public void showThirdPartyBindDialog() {
        UserCenterLayer.pendingThirdPartyBind = true;
        if (floatDialog != null) {
            dismissAll();
        }
        if (activity != null) {
            if (floatDialog != null && floatDialog.isShowing()) {
                floatDialog.dismiss();
            }
            floatDialog = new SideMenuDialog(activity)
                    .showAnim(new SlideLeftEnter())
                    .dismissAnim(new SlideLeftExit());
            floatDialog.show();
        }
    }

    /**
     * Uses the same gate as showBall but calls restoreBall instead of show.
     */
    public void activateBall() {
        if (LoginManager.getInstance().isLoggingIn() && enabled && SdkConfig.subVersion.equals("1")
                && !LoginManager.getInstance().isLoginFlowActive() && floatBallManager != null) {
            floatBallManager.restoreBall();
        }
    }

    public void bindPhone() {
        if (activity != null) {
            if (floatDialog != null && floatDialog.isShowing()) {
                // Sets PhoneBindView's account type before navigating to the bind page.
                PhoneBindView.accountType = "phone";
                // Works only on an open menu; it switches to the "user" page and casts currentPage
                // to UserCenterLayer, which assumes showPage made that page current.
                floatDialog.showPage("user", "user", null);
                ((UserCenterLayer) floatDialog.currentPage)
                        .navigateTo("safe_bind");
            }
        }
    }

    public void bindId() {
        if (activity != null) {
            if (floatDialog != null && floatDialog.isShowing()) {
                floatDialog.showPage("user", "user", null);
                ((UserCenterLayer) floatDialog.currentPage)
                        .navigateTo("id");
            }
        }
    }

    public void bindVisitorPhone() {
        if (activity != null) {
            if (floatDialog != null && floatDialog.isShowing()) {
                floatDialog.showPage("user", "user", null);
                ((UserCenterLayer) floatDialog.currentPage)
                        .navigateTo("visitor_bind_phone");
            }
        }
    }

    /**
     * Each field must be non-empty and not its unset marker, "0" for sex and the literal "未设置" for
     * the other four. Example: sex "1" and birthday "未设置" give false.
     */
    private boolean isProfileComplete(String sex, String birth, String country, String province, String city) {
        return !TextUtils.isEmpty(sex) && !sex.equals("0") && !TextUtils.isEmpty(birth)
                && !birth.equals("未设置") && !TextUtils.isEmpty(country) && !country.equals("未设置")
                && !TextUtils.isEmpty(province) && !province.equals("未设置") && !TextUtils.isEmpty(city)
                && !city.equals("未设置");
    }

    public boolean isDialogShowing() {
        return floatDialog != null && floatDialog.isShowing();
    }
}
