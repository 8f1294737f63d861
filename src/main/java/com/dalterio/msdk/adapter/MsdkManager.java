/*
 * Connects a game to a channel SDK through one object. doInit loads app and channel configuration,
 * may verify the APK signature, sets up logging and HTTP, wraps the game's callback, and then
 * starts initialization either directly or after an agreement dialog is confirmed. startInitFlow
 * runs SdkInitHandle, whose completion creates the PlatformCore in initPlatform, while onSdkReady
 * activates tracking and asks for the remote init config. Static flags (sdkReady, loggedIn,
 * loggedOut, pendingLogin, pendingSwitch) are changed by the wrapper callback and gate most
 * game-facing calls, which return silently unless the SDK is ready and often logged in, then post
 * the platform call to the main-thread handler. Lifecycle calls are forwarded to the optional
 * lifeCycle and to the platform once it exists, and on a first init gyroscope offsets are sampled
 * and reported for five minutes.
 */
package com.dalterio.msdk.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.dalterio.framework.callback.RSCertificationCallback;
import com.dalterio.framework.callback.RSHttpCallback;
import com.dalterio.framework.callback.RSResultCallback;
import com.dalterio.framework.callback.RSServiceIssueCallback;
import com.dalterio.framework.utils.AppUtils2;
import com.dalterio.framework.utils.ConfigReader;
import com.dalterio.framework.utils.JsonUtils;
import com.dalterio.framework.view.dialog.BounceEnter.BounceBottomEnter;
import com.dalterio.framework.view.dialog.ZoomExit.ZoomOutExit;
import com.dalterio.framework.http.HttpHelper;
import com.dalterio.framework.log.LogUtil2;
import com.dalterio.framework.pref.SdkPrefs;
import com.dalterio.module.SjoysApplication;
import com.dalterio.module.account.store.AccountCache;
import com.dalterio.module.analytics.TrackManager;
import com.dalterio.module.common.DebugDialog;
import com.dalterio.module.common.ExitDialog;
import com.dalterio.module.common.UserProtocolDialog;
import com.dalterio.module.exit.ExitManager;
import com.dalterio.module.online.OnLineManager;
import com.dalterio.module.online.chat.ChatManager;
import com.dalterio.module.online.role.LevelUpManager;
import com.dalterio.module.online.role.RoleRenameManager;
import com.dalterio.module.sensor.SensorControllerImpl;
import com.dalterio.module.googletranslate.GoogleTranslateListener;
import com.dalterio.module.googletranslate.GoogleTranslateManager;
import com.dalterio.module.share.RastarShareCore;
import com.dalterio.module.trackcore.RastarTrackResult;
import com.dalterio.msdk.SJoyMSDK;
import com.dalterio.msdk.SJoyMsdkCallback;
import com.dalterio.msdk.request.GameRequests;
import com.dalterio.msdk.init.SdkInitHandle;
import com.dalterio.msdk.interfaces.MsdkInterface;
import com.dalterio.msdk.model.MAppConfig;
import com.dalterio.msdk.model.MUmengConfig;
import com.dalterio.msdk.model.MacBean;
import com.dalterio.msdk.model.MacConfig;
import com.dalterio.msdk.model.bean.AppBean;
import com.dalterio.msdk.platform.Utils;
import com.dalterio.msdk.platform.api.GameLifeCycleLike;
import com.dalterio.msdk.platform.api.PlatformCore;
import com.dalterio.msdk.platform.ysdk.ScreenCaptureDrawable;
import com.dalterio.open.common.EncryptUtils;
import com.dalterio.open.common.SDCardUtils;
import com.dalterio.open.main.OpenHttpUtils;
import com.dalterio.plugin.permission.PermissionsManager;
import com.dalterio.plugin.permission.RsdkPermissions;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述: 渠道SDK核心实现管理类
 */

public class MsdkManager implements SensorEventListener, MsdkInterface {

    /**
     * Tag passed to LogUtil2.infoTagged by log() for every trace message in this class.
     */
    private static final String TAG = "MsdkManager";

    /**
     * Tag of the Logger pretty-format adapter that initLogAdapter installs when verbose logging is
     * on.
     */
    private static final String LOG_TAG = "RaStar";
    /**
     * Stays null unless a non-null value is given to the constructor, and each use here checks for
     * null first.
     */
    private GameLifeCycleLike lifeCycle;//生命周期管理器
    /**
     * Null until initPlatform runs when SdkInitHandle reports completion, and isSdkReady requires
     * it to be non-null.
     */
    private PlatformCore platform;//渠道SDK管理器
    private AppBean appConfig;//应用配置
    private MacBean macConfig;//MacConfig配置
    /**
     * Holds the wrapper built in bindCallback, not the game's own callback, so flags and tracking
     * are updated before each event reaches the game.
     */
    private SJoyMsdkCallback callback;//SDK回调
    /**
     * Cast to Activity in several places (permission manager, OpenHttpUtils, finish, testCore), so
     * doInit needs an Activity here.
     */
    private Context context;//运行时环境
    private PermissionsManager permissionsManager;//权限管理器

    /**
     * Created in startInitFlow; until then reinitSdk does nothing and onSdkReady cannot request
     * config.
     */
    private SdkInitHandle initManager; //SDK初始化流程管理

    /**
     * Static copy of the context given to doInit, overwritten on every doInit call.
     */
    public static Context appContext;
    /**
     * True turns verbose logging on regardless of macConfig and loggerSwitch; it is combined with
     * them in configureLogging and onSdkReady.
     */
    private static boolean forceLogger = false;//是否强制打印日志。true:强制打印 false:交给策略决定
    //锁定某些资源，保持正确过程执行
    private static boolean sdkReady = false;//是否初始化成功
    /**
     * Static, so these flags are shared by every instance; the wrapper callback sets loggedIn on
     * login or switch success and clears it on logout.
     */
    private static boolean loggedIn = false;//当前是否处于登录状态
    /**
     * Set by logout success; while true, userLogin is turned into userSwitch.
     */
    private static boolean loggedOut = false;//当前是否处于登出状态
    /**
     * Set when login or switch arrives before the SDK is ready; onInitSuccess replays one of them
     * and then clears both.
     */
    private static boolean pendingLogin = false;//若登录被调用时SDK还未完成初始化则标记为待登录
    private static boolean pendingSwitch = false;//若切换被调用时SDK还未完成初始化则标记为待切换

    /**
     * Guards unregistering, so the listener is removed once whichever of timer finish, exit or
     * onDestroy comes first.
     */
    private static boolean gyroRegistered = false;//陀螺仪是否已注册
    /**
     * While true, the next gyroscope reading becomes the baseline that later readings are compared
     * with.
     */
    private static boolean firstSensorEvent = false;//是否首次收到陀螺仪事件
    /**
     * Latest formatted offset from the baseline as three values joined by "|", read by the report
     * timer.
     */
    private String gyroValue = "0.000000|0.000000|0.000000";
    /**
     * Baseline reading per axis, captured from the first gyroscope event after registration.
     */
    private float baseX = 0;
    private float baseY = 0;
    private float baseZ = 0;
    private SensorControllerImpl gyroHelper;//陀螺仪
    private CountDownTimer gyroTimer;

    /**
     * Tick period and total length of the report timer: 300000 ms / 6000 ms gives about 50 ticks.
     */
    private static final long GYRO_TICK_MS = 6 * 1000L;
    private static final long GYRO_DURATION_MS = 5 * 60 * 1000L;

    /**
     * Platform calls are posted here so they run on the main thread whatever thread the game calls
     * from.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    //最短调用间隔(ms)
    private int minCallIntervalMs = 300;
    //上一次初始化调用时间
    private long lastInitTime = 0;
    //上一次登录调用时间
    private long lastLoginTime = 0;
    //上一次切换调用时间
    private long lastSwitchTime = 0;
    //上一次充值调用时间
    private long lastPayTime = 0;
    //上一次退出调用时间
    private long lastExitTime = 0;

    //是否已调用onResume
    public static boolean resumed = false;

    //构造方法
    public MsdkManager() {

    }

    /**
     * A null argument leaves lifeCycle null, and all lifecycle forwarding to it is then skipped.
     */
    public MsdkManager(GameLifeCycleLike lifeCycle) {
        if (lifeCycle != null)
            this.lifeCycle = lifeCycle;
    }

    /**
     * Read from the logger ini file by configureLogging; a value of 1 enables verbose logging,
     * debug HTTP and verbose tracking.
     */
    private int loggerSwitch = 0;

    /**
     * 渠道SDK初始化
     *
     * @param context  运行时环境
     * @param callback 渠道SDK统一回调
     */
    @Override
    public void doInit(Context context, String gameId, SJoyMsdkCallback callback) {
        // The context is stored before the ready check, so even a skipped repeat init updates the
        // Activity used by later calls.
        this.context = context;
        appContext = context;
        // Once ready, a repeated doInit returns without resetting state or calling the callback.
        if (isSdkReady()) {
            return;
        }

        // grantSuccess calls onSdkReady, which is how init continues after startInitFlow stops to
        // request permissions.
        if (AppUtils2.needRuntimePermission(this.context)) {
            permissionsManager = new PermissionsManager((Activity) this.context);
            permissionsManager.setPermissionListener(new PermissionsManager.PermissionListerner() {
                @Override
                public void grantSuccess() {
                    onSdkReady();
                }
            });
        }

        // appConfig is needed here for isDebug and again by confirmPay in debug mode.
        appConfig = MAppConfig.initConfig(this.context);
        // The signature check runs only for the self flow in non-debug builds and only when at
        // least one signature is returned; all signatures are concatenated, MD5-hashed and
        // lower-cased before comparison.
        if (Utils.isToSelfFlow(this.context)) {
            if (!appConfig.isDebug()) {
                List<String> sigStr = AppUtils2.getSignatures(this.context);
                StringBuffer sigBuffer = new StringBuffer();
                if (sigStr.size() != 0) {
                    for (String aSigStr : sigStr) {
                        sigBuffer.append(aSigStr);
                    }
                    if (!EncryptUtils.encryptMD5ToString(sigBuffer.toString()).toLowerCase().equals(SIGNATURE_MD5)) {
                        // On mismatch a non-cancelable dialog is shown and init stops here, so the
                        // callback is not bound and no init result is reported; its button
                        // finishes the Activity and exits the process.
                        new AlertDialog.Builder(this.context).setMessage("非正版应用")
                                .setCancelable(false).setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ((Activity) MsdkManager.this.context).finish();
                                System.exit(1);
                            }
                        }).show();
                        return;
                    }
                }
            }
        }
        // macConfig may be null; every later read of its logger switch checks for null first.
        macConfig = MacConfig.initConfig(this.context);
        MUmengConfig.initPlatformUmengConfig(this.context);

        // Must come after MacConfig.initConfig because configureLogging reads macConfig's logger
        // switch.
        configureLogging();

        // Debug HTTP is used when the channel config switch or the ini switch equals 1;
        // forceLogger is not consulted here.
        if ((macConfig != null && macConfig.getLoggerSwitch() == 1) || loggerSwitch == 1) {
            OpenHttpUtils.getInstance().initDebug(((Activity) context).getApplication());
        } else {
            OpenHttpUtils.getInstance().init(((Activity) context).getApplication());

        }
        // Cached credentials and login flags are reset before the throttle check below, so even a
        // throttled call clears the session.
        clearCachedSession();
        sdkReady = false;
        loggedIn = false;
        loggedOut = false;
        // The gameId is stored as the app key; initPlatform reads it back and passes it to the
        // platform's doInit.
        SdkPrefs.setAppKey(this.context, gameId);
        // Bound before the throttle check, so this.callback is set there and a fast-call failure
        // goes through the wrapper, which tracks error_init before forwarding.
        bindCallback(callback);

        // Example: an accepted doInit at 10000 ms followed by another at 10200 ms gives 200 < 300,
        // so the second fails; lastInitTime moves only when a call passes.
        if (System.currentTimeMillis() - lastInitTime < minCallIntervalMs) {
            if (this.callback != null) {
                this.callback.onInitFail("init fail. api call fast.");
            } else {
                callback.onInitFail("init fail. api call fast.");
            }
            return;
        }
        lastInitTime = System.currentTimeMillis();
        // The game's lifecycle onCreate runs only for a call that passed the throttle.
        if (lifeCycle != null)
            lifeCycle.onCreate(context);
        if (SjoysApplication.testCore != null) {
            SjoysApplication.testCore.init((Activity) this.context);
            SjoysApplication.testCore.notifyChange("doInit");
        }
        // Both branches start init at once if the agreement was accepted earlier; otherwise the
        // channel agreement (third-party) or the user agreement (self flow) is fetched first.
        if (!Utils.isToSelfFlow(this.context)) {
            // 第三方渠道
            if (SdkPrefs.isUserProtocol(this.context)) {
                startInitFlow();
            } else {
                checkNoticeDefault();
            }
        } else {
            // RaStar
            if (SdkPrefs.isUserProtocol(this.context)) {
                startInitFlow();
            } else {
                checkNoticeRaStar();
            }
        }
    }

    /**
     * Order matters: Umeng for the self flow, gyroscope registration on a first init,
     * SdkInitHandle start, then either a permission request or onSdkReady.
     */
    private void startInitFlow() {
        if (Utils.isToSelfFlow(context)) {
            initUmeng();
        }
        // The first-init flag is cleared in onSdkReady, so the gyroscope is registered only while
        // SdkPrefs still reports a first init.
        if (SdkPrefs.isFirstInit(context)) {
            // Set before register so the very first reading is taken as the baseline.
            firstSensorEvent = true;
            log("init sensor regist.");
            gyroHelper = new SensorControllerImpl();
            gyroHelper.bindContext(context);
            gyroHelper.register(this);
            gyroRegistered = true;
        }

        //初始化管理
        initManager = new SdkInitHandle(context, appConfig, macConfig, callback, new SdkInitHandle.InitFinishListener() {
            @Override
            public void onInitDone() {
                initPlatform();
            }
        });
        // reinitSdk calls the same method with false when login or switch comes before readiness.
        initManager.startInitFlow(true);

        // Permissions are requested only when runtime permissions apply, are not all granted, and
        // the flow is self flow or the channel id is in ConfigReader's platform list.
        if (AppUtils2.needRuntimePermission(context)) {
            if (!PermissionsManager.hasPermissions(context)) {
                if (Utils.isToSelfFlow(context) || (ConfigReader.getPlatforms(context).contains(SdkPrefs.getChannelId(context)))) {
                    PermissionsManager.requestPermission(context);
                    // Returning here defers onSdkReady to the grantSuccess listener set up in
                    // doInit.
                    return;
                }
            }
        }
        onSdkReady();
    }

    /**
     * Fetches the user agreement. If the response data has state 1, a dialog shows it and
     * confirming stores acceptance and starts init; any other state starts init directly. A parse
     * error reports init failure. A network failure retries once after 2000 ms, and if that also
     * fails a dialog built without server data is shown, so confirming it still lets init go on.
     */
    private void checkNoticeRaStar() {
        GameRequests.getUserAgreement(context, new RSHttpCallback() {
            @Override
            public void onSuccess(final String data) {
                // Posted to the main handler because the dialog must be built on the UI thread,
                // whatever thread delivers the HTTP result.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = JsonUtils.getJsonObject(new JSONObject(data), "data");
                            if (JsonUtils.getInt(jsonObject, "state") == 1) {
                                new UserProtocolDialog(MsdkManager.this.context, data).setConfirmListener(new UserProtocolDialog.ConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        // Acceptance is stored before starting init, so later
                                        // doInit calls skip the agreement step.
                                        SdkPrefs.setUserProtocol(MsdkManager.this.context, true);
                                        startInitFlow();
                                    }
                                }).dismissAnim(new ZoomOutExit()).dimEnabled(true).show();
                            } else {
                                startInitFlow();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A JSON error ends the flow with an init failure through the wrapper
                            // and no retry.
                            callback.onInitFail("init fail. user agreement parse error.");
                        }
                    }
                });
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                // One retry after 2 * 1000 ms; a second failure falls back to the dialog without
                // server data instead of another retry.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        GameRequests.getUserAgreement(context, new RSHttpCallback() {
                            @Override
                            public void onSuccess(final String data) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (JsonUtils.getInt(JsonUtils.getJsonObject(new JSONObject(data), "data"), "state") == 1) {
                                                new UserProtocolDialog(context, data).setConfirmListener(new UserProtocolDialog.ConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        SdkPrefs.setUserProtocol(MsdkManager.this.context, true);
                                                        startInitFlow();
                                                    }
                                                }).showAnim(new BounceBottomEnter()).dismissAnim(new ZoomOutExit()).dimEnabled(true).show();
                                            } else {
                                                startInitFlow();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            callback.onInitFail("init fail. user agreement parse error.");
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onFail(int errorCode, String errorMsg) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // This fallback dialog is built from the context alone,
                                        // without server data.
                                        new UserProtocolDialog(context).setConfirmListener(new UserProtocolDialog.ConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                                SdkPrefs.setUserProtocol(MsdkManager.this.context, true);
                                                startInitFlow();
                                            }
                                        }).showAnim(new BounceBottomEnter()).dismissAnim(new ZoomOutExit()).dimEnabled(true).show();
                                    }
                                });

                            }
                        });
                    }
                }, 2 * 1000L);
            }
        });
    }

    /**
     * Same flow as checkNoticeRaStar but for the channel agreement, with every dialog put in
     * in-app mode.
     */
    private void checkNoticeDefault() {
        GameRequests.getChannelAgreement(context, new RSHttpCallback() {
            @Override
            public void onSuccess(final String data) {

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = JsonUtils.getJsonObject(new JSONObject(data), "data");
                            // State 1 means the agreement must be shown and confirmed; any other
                            // value goes straight to init.
                            if (JsonUtils.getInt(jsonObject, "state") == 1) {
                                new UserProtocolDialog(MsdkManager.this.context, data).setInAppMode(true).setConfirmListener(new UserProtocolDialog.ConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        SdkPrefs.setUserProtocol(MsdkManager.this.context, true);
                                        startInitFlow();
                                    }
                                }).showAnim(new BounceBottomEnter()).dismissAnim(new ZoomOutExit()).dimEnabled(true).show();

                            } else {
                                startInitFlow();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.onInitFail("init fail. channel agreement parse error.");
                        }
                    }
                });
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                // Single delayed retry of the channel agreement request after 2 * 1000 ms.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        GameRequests.getChannelAgreement(context, new RSHttpCallback() {
                            @Override
                            public void onSuccess(final String data) {

                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (JsonUtils.getInt(JsonUtils.getJsonObject(new JSONObject(data), "data"), "state") == 1) {
                                                new UserProtocolDialog(context, data).setInAppMode(true).setConfirmListener(new UserProtocolDialog.ConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        SdkPrefs.setUserProtocol(MsdkManager.this.context, true);
                                                        startInitFlow();
                                                    }
                                                }).showAnim(new BounceBottomEnter()).dismissAnim(new ZoomOutExit()).dimEnabled(true).show();

                                            } else {
                                                startInitFlow();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            callback.onInitFail("init fail. channel agreement parse error.");
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onFail(int errorCode, String errorMsg) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Shown when the retry also fails, so the user can still
                                        // confirm and continue without server data.
                                        new UserProtocolDialog(context).setInAppMode(true).setConfirmListener(new UserProtocolDialog.ConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                                SdkPrefs.setUserProtocol(MsdkManager.this.context, true);
                                                startInitFlow();
                                            }
                                        }).showAnim(new BounceBottomEnter()).dismissAnim(new ZoomOutExit()).dimEnabled(true).show();
                                    }
                                });

                            }
                        });
                    }
                },2 * 1000L);

            }
        });
    }

    /**
     * Waits for TrackManager's OAID init, then on the main thread activates tracking, logs the
     * init run, starts the gyroscope report timer on a first init, and asks initManager for the
     * init config. Both callers reach it after startInitFlow has created initManager.
     */
    public void onSdkReady() {
        TrackManager.initOaid(context, new RastarTrackResult() {
            @Override
            public void onResult() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Tracking runs verbose under the same three switches that
                        // configureLogging checks.
                        if (forceLogger || (macConfig != null && macConfig.getLoggerSwitch() == 1) || loggerSwitch == 1) {
                            TrackManager.initActive(context, SdkPrefs.getAppId(context), SdkPrefs.getChannelId(context), SdkPrefs.getMdId(context), SdkPrefs.getAppKey(context), true);
                        } else {
                            TrackManager.initActive(context, SdkPrefs.getAppId(context), SdkPrefs.getChannelId(context), SdkPrefs.getMdId(context), SdkPrefs.getAppKey(context), false);
                        }
                        TrackManager.trackRunLog(context, "init");
                        // The flag is cleared before the timer is made, so the timer is created
                        // only for the first init stored in SdkPrefs.
                        if (SdkPrefs.isFirstInit(context)) {
                            SdkPrefs.setFirstInit(context, false);
                            gyroTimer = new CountDownTimer(GYRO_DURATION_MS, GYRO_TICK_MS) {

                                private long lastTick;

                                @Override
                                public void onTick(long millisUntilFinished) {
                                    log("gyroDownTimer onTick --> " + millisUntilFinished);
                                    // Reports only when at least 6000 ms passed since the previous
                                    // tick; lastTick starts at 0, so the first tick (about 300000
                                    // ms left) always reports, and a tick that comes in under 6000
                                    // ms is skipped.
                                    if (Math.abs(lastTick - millisUntilFinished) >= GYRO_TICK_MS) {
                                        TrackManager.trackGyroscope(gyroValue);
                                    }
                                    lastTick = millisUntilFinished;
                                }

                                @Override
                                public void onFinish() {
                                    // At the end of the five minutes the listener is removed,
                                    // unless exit or onDestroy already did it.
                                    if (gyroHelper != null && gyroRegistered) {
                                        gyroHelper.unregister(MsdkManager.this);
                                        gyroRegistered = false;
                                    }
                                    gyroTimer.cancel();
                                    LogUtil2.info("gyroDownTimer onFinish.");
                                }
                            };
                            if (gyroTimer != null) {
                                gyroTimer.start();
                            }
                        }
                        initManager.requestInitConfig();
                    }
                });
            }
        });
    }

    /**
     * 执行登录
     *
     * @param context 运行时环境
     */
    @Override
    public void userLogin(Context context) {
        // Order: test hook, logged-out redirect, run log, throttle, then readiness; a not-ready
        // login is queued instead of failing.
        log("userLogin do.");

        if (SjoysApplication.testCore != null) {
            SjoysApplication.testCore.notifyChange("userLogin");
        }

        // After a logout the SDK needs a switch rather than a fresh login, and the switch is
        // throttled on its own timestamp.
        if (loggedOut) {
            userSwitch(context);
            return;
        }
        TrackManager.trackRunLog(context, "login");
        // Throttled calls are still counted in the run log because trackRunLog comes first.
        if (System.currentTimeMillis() - lastLoginTime < minCallIntervalMs) {
            if (callback != null) {
                callback.onLoginFail("login fail. api call fast.");
            }
            return;
        }

        lastLoginTime = System.currentTimeMillis();
        if (!isSdkReady()) {
            // Queued until the wrapper's onInitSuccess calls doLogin; no login callback is sent
            // now.
            pendingLogin = true;
            reinitSdk();
            return;
        }
        doLogin(context);
    }

    /**
     * Posted to the main thread; platform is set at this point because callers checked isSdkReady
     * or came from onInitSuccess.
     */
    private void doLogin(final Context loginContext) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                platform.userLogin(loginContext);
            }
        });
    }

    /**
     * Same gate as userLogin but without the logged-out redirect; a not-ready call sets
     * pendingSwitch and restarts init.
     */
    @Override
    public void userSwitch(Context context) {
        log("userSwitch do.");
        if (SjoysApplication.testCore != null) {
            SjoysApplication.testCore.notifyChange("userSwitch");
        }
        TrackManager.trackRunLog(context, "login");
        if (System.currentTimeMillis() - lastSwitchTime < minCallIntervalMs) {
            if (callback != null) {
                callback.onUserSwitchFail("user switch fail. api call fast.");
            }
            return;
        }

        lastSwitchTime = System.currentTimeMillis();
        if (!isSdkReady()) {
            pendingSwitch = true;
            reinitSdk();
            return;
        }
        doUserSwitch(context);
    }

    private void doUserSwitch(final Context switchContext) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Cleared here as well as in onInitSuccess, so a switch done directly leaves no
                // queued switch.
                pendingSwitch = false;
                platform.userSwitch(switchContext);
            }
        });
    }

    /**
     * 弹出充值界面
     *
     * @param context 运行时环境
     * @param infos   充值参数【money：金额（单位：元）；order_no：游戏内部订单号；order_name：商品名称；order_ext：游戏内部扩展数据；
     *                server_id：服务器id；server_name：服务器名；role_id：角色id；role_name：角色名；role_level：角色等级】
     */
    @Override
    public void userPay(final Context context, final HashMap<String, String> infos) {
        // Pay needs both readiness and login; otherwise it fails through the wrapper, which also
        // records error_pay.
        log("userPay do.");

        if (SjoysApplication.testCore != null) {
            SjoysApplication.testCore.notifyChange("userPay");
            SjoysApplication.testCore.notifyRoleChange("userPay", infos);
        }
        TrackManager.trackRunLog(context, "pay");
        if (!isSdkReady() || !loggedIn) {
            if (callback != null) {
                callback.onPayFail("支付失败，用户未登录！");
            }
            return;
        }
        // The throttle is checked only after the login check, so a rejected unauthenticated call
        // does not move lastPayTime.
        if (System.currentTimeMillis() - lastPayTime < minCallIntervalMs) {
            callback.onPayFail("pay fail. api call fast.");
            return;
        }
        lastPayTime = System.currentTimeMillis();

        // confirmPay may show a dialog, so it runs on the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                confirmPay(context, infos);
            }
        });
    }

    /**
     * 提交创建角色信息
     *
     * @param infos 角色信息
     */
    @Override
    public void roleCreate(final HashMap<String, String> infos) {
        // Role reports are logged and passed to the test hook even when dropped; without readiness
        // and login they return silently with no callback.
        log("roleCreate do. infos --> " + AppUtils2.mapToString(infos));

        if (SjoysApplication.testCore != null) {
            SjoysApplication.testCore.notifyChange("roleCreate");
            SjoysApplication.testCore.notifyRoleChange("roleCreate", infos);
        }

        if (!isSdkReady() || !loggedIn) {
            return;
        }
        doRoleCreate(infos);
    }

    private void doRoleCreate(final HashMap<String, String> infos) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                platform.roleCreate(infos);
            }
        });
    }

    /**
     * 提交进入游戏信息
     *
     * @param infos 角色信息
     */
    @Override
    public void roleEnterGame(final HashMap<String, String> infos) {
        log("roleEnterGame do. infos --> " + AppUtils2.mapToString(infos));

        if (SjoysApplication.testCore != null) {
            SjoysApplication.testCore.notifyChange("roleEnterGame");
            SjoysApplication.testCore.notifyRoleChange("roleEnterGame", infos);
        }

        if (!isSdkReady() || !loggedIn) {
            return;
        }
        doRoleEnterGame(infos);
    }

    private void doRoleEnterGame(final HashMap<String, String> infos) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                platform.roleEnterGame(infos);
            }
        });
    }

    /**
     * 提交角色升级信息
     *
     * @param infos 角色信息
     */
    @Override
    public void roleUpgrade(final HashMap<String, String> infos) {
        log("roleUpgrade do. infos --> " + AppUtils2.mapToString(infos));

        if (SjoysApplication.testCore != null) {
            SjoysApplication.testCore.notifyChange("roleUpgrade");
            SjoysApplication.testCore.notifyRoleChange("roleUpgrade", infos);
        }

        if (!isSdkReady() || !loggedIn) {
            return;
        }
        doRoleUpgrade(infos);
    }

    /**
     * After forwarding, a level-up record is also sent when both roleLevel and timeLevelUp are
     * non-empty; its exceptions are caught so they cannot reach the game.
     */
    private void doRoleUpgrade(final HashMap<String, String> infos) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                platform.roleUpgrade(infos);
                try {
                    String roleLevel = infos.get("roleLevel");
                    String timeLevelUp = infos.get("timeLevelUp");
                    if (!TextUtils.isEmpty(roleLevel) && !TextUtils.isEmpty(timeLevelUp)) {
                        LevelUpManager.getInstance(context).sendLevelUp(infos);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 提交角色更新信息
     *
     * @param infos 角色信息
     */
    @Override
    public void roleUpdate(final HashMap<String, String> infos) {
        log("roleUpdate do. infos --> " + AppUtils2.mapToString(infos));

        if (SjoysApplication.testCore != null) {
            SjoysApplication.testCore.notifyChange("roleUpdate");
            SjoysApplication.testCore.notifyRoleChange("roleUpdate", infos);
        }

        if (!isSdkReady() || !loggedIn) {
            return;
        }
        doRoleUpdate(infos);
    }

    /**
     * A rename record is also sent when roleName is non-empty; failures there are caught and only
     * printed.
     */
    private void doRoleUpdate(final HashMap<String, String> infos) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                platform.roleUpdate(infos);
                try {
                    String roleName = infos.get("roleName");
                    if (!TextUtils.isEmpty(roleName)) {
                        RoleRenameManager.getInstance(context).sendRoleRename(infos);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Forwards an extra info type and its map; dropped silently unless ready and logged in.
     */
    @Override
    public void submitExtendsInfo(final String type, final HashMap<String, String> infos) {
        log("submitExtendsInfo do. type --> " + type + " infos --> " + infos);

        if (SjoysApplication.testCore != null) {
            SjoysApplication.testCore.notifyChange("submitExtendsInfo");
            SjoysApplication.testCore.notifyRoleChange("submitExtendsInfo", infos);
        }

        if (!isSdkReady() || !loggedIn) {
            return;
        }
        doSubmitExtendsInfo(type, infos);
    }

    private void doSubmitExtendsInfo(final String type, final HashMap<String, String> infos) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                platform.submitExtendsInfo(type, infos);
            }
        });
    }

    /**
     * 调用渠道扩展的API
     *
     * @param bundle 扩展数据
     */
    @Override
    public void callExtendsAPI(final Bundle bundle) {
        // bundle must be non-null, since toString is called before any check.
        log("callExtendsAPI do. bundle --> " + bundle.toString());

        if (SjoysApplication.testCore != null) {
            SjoysApplication.testCore.notifyChange("callExtendsAPI");
        }

        // Needs readiness only, not login.
        if (!isSdkReady()) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                platform.callExtendsAPI(bundle);
            }
        });
    }

    @Override
    public void openSdkCustomerService(final Context context) {
        log("openSdkCustomerServer do.");

        if (SjoysApplication.testCore != null) {
            SjoysApplication.testCore.notifyChange("openSdkCustomerService");
        }
        // Customer service needs a logged-in user as well as readiness.
        if (!isSdkReady() || !loggedIn) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                platform.openSdkCustomerService(context);
            }
        });
    }

    @Override
    public void openSdkWebPage(final Context context, final String targetUrl, final String type) {
        log("openSdkWebPage do. targetUrl --> " + targetUrl + " type --> " + type);

        if (SjoysApplication.testCore != null) {
            SjoysApplication.testCore.notifyChange("openSdkWebPage");
        }

        if (!isSdkReady()) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                platform.openSdkWebPage(context, targetUrl, type);
            }
        });
    }

    /**
     * Translation calls need readiness only; when not ready they return and the listener is not
     * called.
     */
    public void googleTranslate2(final String text, final String from, final String to, final GoogleTranslateListener listener){
        if (SjoysApplication.testCore != null) {
            SjoysApplication.testCore.notifyChange("googleTranslate");
        }
        if (!isSdkReady()) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                GoogleTranslateManager.getInstance().googleTranslate(text, from, to, listener);
            }
        });
    }

    public void googleDetectLanguage2(final String text, final GoogleTranslateListener listener) {
        if (SjoysApplication.testCore != null) {
            SjoysApplication.testCore.notifyChange("googleDetectLanguage");
        }
        if (!isSdkReady()) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                GoogleTranslateManager.getInstance().googleDetectLanguage(text, listener);
            }
        });
    }

    public void googleCheckSupportLanguage2(final String serverId, final String roleId, final GoogleTranslateListener listener) {
        if (SjoysApplication.testCore != null) {
            SjoysApplication.testCore.notifyChange("googleCheckSupportLanguage");
        }
        if (!isSdkReady()) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                GoogleTranslateManager.getInstance().googleCheckSupportLanguage(serverId, roleId, listener);
            }
        });
    }

    /**
     * 执行退出游戏
     *
     * @param context 运行时环境
     */
    @Override
    public void doExitGame(final Context context) {
        // Needs the wrapper callback from doInit; before that the call is ignored, and a throttled
        // call gets onExitGameFail.
        log("doExitGame do.");
        if (SjoysApplication.testCore != null) {
            SjoysApplication.testCore.notifyChange("doExitGame");
        }
        if (callback == null) {
            return;
        }

        if (System.currentTimeMillis() - lastExitTime < minCallIntervalMs) {
            callback.onExitGameFail();
            return;
        }
        lastExitTime = System.currentTimeMillis();

        handler.post(new Runnable() {
            @Override
            public void run() {
                // Readiness is checked when the posted task runs: the platform handles exit once
                // ready, otherwise the local confirm dialog is shown.
                if (isSdkReady()) {
                    platform.doExitGame(context);
                } else {
                    showExitConfirm(context);
                }
            }
        });
    }

    //生命周期开始调用
    @Override
    public void onStart() {
        // Lifecycle forwarding can happen before init; lifeCycle and platform are each skipped
        // while null.
        log("onStart do.");
        if (SjoysApplication.testCore != null) {
            SjoysApplication.testCore.notifyChange("onStart");
        }
        if (lifeCycle != null) {
            lifeCycle.onStart(context);
        }
        if (platform != null) {
            platform.onStart();
        }
    }

    //生命周期再启动调用
    @Override
    public void onRestart() {
        log("onRestart do.");
        if (SjoysApplication.testCore != null) {
            SjoysApplication.testCore.notifyChange("onRestart");
        }
        if (lifeCycle != null) {
            lifeCycle.onReStart(context);
        }
        if (platform != null) {
            platform.onRestart();
        }
    }

    //生命周期恢复调用
    @Override
    public void onResume() {
        resumed = true;
        if (SjoysApplication.testCore != null) {
            SjoysApplication.testCore.notifyChange("onResume");
        }
        // Resume updates SdkInitHandle's splash timestamp and sets the online ping to type 1;
        // onStop sets type 2.
        SdkInitHandle.lastSplashTime = System.currentTimeMillis();
        log("onResume do.");
        OnLineManager.PING_MESSAGE = "{\"action\":\"ping\",\"type\":\"1\"}";
        if (lifeCycle != null) {
            lifeCycle.onResume(context);
        }
        if (platform != null) {
            platform.onResume();
        }
    }

    //生命周期暂停调用
    @Override
    public void onPause() {
        log("onPause do.");
        if (SjoysApplication.testCore != null) {
            SjoysApplication.testCore.notifyChange("onPause");
        }
        if (lifeCycle != null) {
            lifeCycle.onPause(context);
        }
        if (platform != null) {
            platform.onPause();
        }
    }

    //生命周期停止调用
    @Override
    public void onStop() {
        log("onStop do.");
        if (SjoysApplication.testCore != null) {
            SjoysApplication.testCore.notifyChange("onStop");
        }

        OnLineManager.PING_MESSAGE = "{\"action\":\"ping\",\"type\":\"2\"}";

        if (lifeCycle != null) {
            lifeCycle.onStop(context);
        }
        if (platform != null) {
            platform.onStop();
        }
    }

    //生命周期销毁调用
    @Override
    public void onDestroy() {
        log("onDestroy do.");
        if (SjoysApplication.testCore != null) {
            SjoysApplication.testCore.notifyChange("onDestroy");
            SjoysApplication.testCore.stopTest();
        }
        if (lifeCycle != null) {
            lifeCycle.onDestroy(context);
        }
        if (platform != null) {
            platform.onDestroy();
        }
        // Teardown removes the gyroscope listener and cancels the report timer so neither outlives
        // the Activity.
        if (gyroHelper != null && gyroRegistered) {
            gyroHelper.unregister(this);
            gyroRegistered = false;
        }
        if (gyroTimer != null) {
            gyroTimer.cancel();
            gyroTimer = null;
        }
        // Sets SdkInitHandle's splash flag, and for the self flow releases Umeng share resources.
        SdkInitHandle.splashPending = true;
        //释放友盟分享资源
        if (Utils.isToSelfFlow(context)) {
            UMShareAPI.get(context).release();
        }
    }

    //生命周期数据获取
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (SjoysApplication.testCore != null) {
            SjoysApplication.testCore.notifyChange("onActivityResult");
        }
        // This request code finishes the stored Activity and exits the process; with no context it
        // only exits, and nothing after this runs in either case.
        if (requestCode == 8881234) {
            if (context == null) {
                System.exit(1);
                return;
            }
            ((Activity) context).finish();
            System.exit(1);
        }
        // Before doInit stores a context nothing is forwarded.
        if (context == null) {
            return;
        }
        log("onActivityResult do. requestCode --> " + requestCode + " resultCode --> " + resultCode);
        if (lifeCycle != null) {
            lifeCycle.onActivityResult(context, requestCode, resultCode, data);
        }
        if (platform != null) {
            platform.onActivityResult(requestCode, resultCode, data);
        }
        // permissionsManager exists only if doInit created it for runtime permissions.
        if (AppUtils2.needRuntimePermission(context)) {
            if (permissionsManager != null) {
                permissionsManager.onActivityResult(requestCode, resultCode, data);
            }
        }
        // Umeng and share results are passed on for the self flow only; any Throwable there is
        // caught so it cannot reach the game.
        if (Utils.isToSelfFlow(context)) {
            try {
                UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
                RastarShareCore.getInstance().onActivityResult(requestCode, resultCode, data);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    //生命周期新建数据获取
    @Override
    public void onNewIntent(Intent intent) {
        log("onNewIntent do.");
        if (SjoysApplication.testCore != null) {
            SjoysApplication.testCore.notifyChange("onNewIntent");
        }
        if (lifeCycle != null) {
            lifeCycle.onNewIntent(context, intent);
        }
        if (platform != null) {
            platform.onNewIntent(intent);
        }
    }

    //配置更改调用
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        log("onConfigurationChanged do.");
        if (SjoysApplication.testCore != null) {
            SjoysApplication.testCore.notifyChange("onConfigurationChanged");
        }
        if (lifeCycle != null) {
            lifeCycle.mOnConfigurationChanged(context, newConfig);
        }
        if (platform != null) {
            platform.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (SjoysApplication.testCore != null) {
            SjoysApplication.testCore.notifyChange("onRequestPermissionsResult");
        }
        log("onRequestPermissionsResult do.");
        if (lifeCycle != null) {
            lifeCycle.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        if (platform != null) {
            platform.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        // Permission results also go to permissionsManager, whose grantSuccess listener resumes
        // init via onSdkReady.
        if (AppUtils2.needRuntimePermission(context)) {
            if (permissionsManager != null) {
                permissionsManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    //窗口焦点更改调用
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Only the platform receives focus changes, with no test hook or lifeCycle call.
        if (platform != null) {
            platform.onWindowFocusChanged(hasFocus);
        }
    }

    /**
     * 清除本地用户登录信息
     */
    private void clearCachedSession() {
        // Blanks every stored credential and clears AccountCache; doInit calls this before
        // resetting the login flags.
        SdkPrefs.setUsername(context, "");
        SdkPrefs.setUserVName(context, "");
        SdkPrefs.setPassword(context, "");
        SdkPrefs.setUserId(context, "");
        SdkPrefs.setVisitor(context, false);
        SdkPrefs.setToken(context, "");
        AccountCache.clear();
    }

    private void log(String msg) {
        LogUtil2.infoTagged(TAG, msg);
    }

    /**
     * Used for exit before the SDK is ready: confirming reports success through the wrapper, which
     * also stops gyroscope work, and cancelling reports failure.
     */
    private void showExitConfirm(Context context) {
        if (context == null) {
            return;
        }
        new ExitDialog(context, new ExitManager.ExitListener() {
            @Override
            public void onConfirm() {
                if (callback != null) {
                    callback.onExitGameSuccess();
                }
                if (gyroHelper != null && gyroRegistered) {
                    gyroHelper.unregister(MsdkManager.this);
                    gyroRegistered = false;
                }
                if (gyroTimer != null) {
                    gyroTimer.cancel();
                    gyroTimer = null;
                }
            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onExitGameFail();
                }
            }
        }).dimEnabled(true).show();

    }

    /**
     * One dialog is reused; showPayConfirm dismisses it if visible, then updates its content and
     * listener instead of building a new one.
     */
    private DebugDialog confirmDialog;

    private void showPayConfirm(String content, DebugDialog.DebugListener listener) {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        if (confirmDialog == null) {
            confirmDialog = new DebugDialog(context, content, listener)
                    .showAnim(new BounceBottomEnter()).dismissAnim(new ZoomOutExit()).dimEnabled(true);
        } else {
            confirmDialog.updateContent(content, listener);
        }
        confirmDialog.show();
    }

    /**
     * 确认支付，调试模式下先显示支付信息对话框
     */
    public void confirmPay(final Context context, final HashMap<String, String> infos) {
        // Debug builds show a summary of the order and role fields; cancel fails the pay with
        // "pay_cancel" and confirm calls doPay. Release builds call doPay directly.
        String money = infos.get("money");
        String order_no = infos.get("order_no");
        String order_name = infos.get("order_name");
        String order_ext = infos.get("order_ext");
        String role_id = infos.get("role_id");
        String role_name = infos.get("role_name");
        String role_level = infos.get("role_level");
        String server_id = infos.get("server_id");
        String server_name = infos.get("server_name");

        if (appConfig.isDebug()) {
            String infoStr = "";
            infoStr += "充值金额：" + money + "元\n";
            infoStr += "订单单号：" + order_no + "\n";
            infoStr += "商品名称：" + order_name + "\n";
            infoStr += "拓展数据：" + order_ext + "\n";
            infoStr += "角色ID：" + role_id + "\n";
            infoStr += "角色名称：" + role_name + "\n";
            infoStr += "角色等级：" + role_level + "\n";
            infoStr += "服务器ID：" + server_id + "\n";
            infoStr += "服务器名：" + server_name + "\n";

            showPayConfirm(infoStr, new DebugDialog.DebugListener() {
                @Override
                public void onCancel() {
                    callback.onPayFail("pay_cancel");
                }

                @Override
                public void onConfirm() {
                    doPay(context, infos);
                }
            });
        } else {
            doPay(context, infos);
        }
    }

    /**
     * Eight fields must be non-empty (order_ext is not checked); any empty one fails the pay with
     * no platform call.
     */
    private void doPay(Context context, HashMap<String, String> infos) {
        String money = infos.get("money");
        String order_no = infos.get("order_no");
        String order_name = infos.get("order_name");
        String role_id = infos.get("role_id");
        String role_name = infos.get("role_name");
        String role_level = infos.get("role_level");
        String server_id = infos.get("server_id");
        String server_name = infos.get("server_name");
        if (TextUtils.isEmpty(money) || TextUtils.isEmpty(order_no) || TextUtils.isEmpty(order_name) ||
                TextUtils.isEmpty(role_id) || TextUtils.isEmpty(role_name) || TextUtils.isEmpty(role_level) ||
                TextUtils.isEmpty(server_id) || TextUtils.isEmpty(server_name)) {
            callback.onPayFail("支付参数为空");
            return;
        }

        if (platform != null) {
            // The stored Activity context, not the context argument, is passed to the platform.
            platform.userPay(this.context, infos);
        }
    }

    /**
     * loggerSwitch is read from the logger ini file on the SD card path only when write-storage
     * permission is granted and the path is non-empty. A missing or non-numeric value throws, is
     * caught, and leaves loggerSwitch as it was.
     */
    private void configureLogging() {
        if (RsdkPermissions.hasPermissions(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            if (!TextUtils.isEmpty(SDCardUtils.getSDCardPath())) {
                String iniPath = SDCardUtils.getSDCardPath() + "RaStar_Logger.ini";

                try {
                    File iniFile = new File(iniPath);
                    if (iniFile.exists()) {
                        FileInputStream inputStream = new FileInputStream(iniFile);
                        Properties properties = new Properties();
                        properties.load(inputStream);
                        loggerSwitch = Integer.parseInt(properties.getProperty("loggerSwitch"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Any one of the three switches turns on the log adapter and HTTP debug.
        if (forceLogger || (macConfig != null && macConfig.getLoggerSwitch() == 1) || loggerSwitch == 1) {
            initLogAdapter(true);
            HttpHelper.setDebug(true);
        } else {
            initLogAdapter(false);
            HttpHelper.setDebug(false);
        }
    }

    /**
     * With false nothing is done: no adapter is added and none is removed.
     */
    private void initLogAdapter(boolean include) {
        if (include) {
            PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                    .showThreadInfo(true)
                    .methodCount(5)
                    .tag(LOG_TAG)
                    .build();
            Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy));

        }
    }

    //初始化平台
    private synchronized void initPlatform() {
        platform = SJoyMSDK.getPlatform();
        // 设置平台配置
        platform.setPlatformConfig(macConfig);
        // 平台初始化
        platform.doInit(context, SdkPrefs.getAppKey(context), callback);
    }

    /**
     * Ready needs both the flag set by onInitSuccess and an existing platform.
     */
    private boolean isSdkReady() {
        return sdkReady && platform != null;
    }

    /**
     * Does nothing while initManager is null, for example while the agreement dialog is still
     * pending; queued login or switch then waits for a later init success.
     */
    private void reinitSdk() {
        log("SDK未初始化，正在重新初始化！");
        if (initManager != null) {
            initManager.startInitFlow(false);
        }
    }

    /**
     * Wraps the game's callback: each event updates static flags and tracking, then is forwarded.
     * On init success, queued work is replayed after the game is told.
     */
    private void bindCallback(final SJoyMsdkCallback userCallback) {
        callback = new SJoyMsdkCallback() {
            @Override
            public void onInitSuccess() {
                // sdkReady is set before the game is told, so the game may call login from inside
                // onInitSuccess.
                sdkReady = true;
                SdkInitHandle.setInitStarted(false);
                TrackManager.trackRunLog(context, "init_success");
                userCallback.onInitSuccess();
                // A queued login wins over a queued switch; both flags are cleared either way, so
                // a switch queued with a login is dropped.
                if (pendingLogin) {
                    doLogin(context);
                } else if (pendingSwitch) {
                    doUserSwitch(context);
                }
                pendingLogin = false;
                pendingSwitch = false;

                if (SjoysApplication.testCore != null) {
                    SjoysApplication.testCore.startTest((Activity) context);
                    SjoysApplication.testCore.notifyChange("onInitSuccess(初始化成功)");
                }
            }

            @Override
            public void onInitFail(String error) {
                if (SjoysApplication.testCore != null) {
                    SjoysApplication.testCore.notifyChange("onInitFail(初始化失败)");
                }
                // A failure clears readiness and SdkInitHandle's started flag, so a later login or
                // switch can start init again.
                sdkReady = false;
                SdkInitHandle.setInitStarted(false);
                TrackManager.trackError(context, "error_init", error);
                userCallback.onInitFail(error);
            }

            @Override
            public void onLoginSuccess(Bundle loginInfo) {
                loggedIn = true;
                loggedOut = false;
                TrackManager.trackRunLog(context, "login_success");
                userCallback.onLoginSuccess(loginInfo);
            }

            @Override
            public void onLoginFail(String error) {
                TrackManager.trackError(context, "error_loin", error);
                userCallback.onLoginFail(error);
            }

            @Override
            public void onUserSwitchSuccess(Bundle loginInfo) {
                loggedIn = true;
                loggedOut = false;
                TrackManager.trackRunLog(context, "login_success");
                userCallback.onUserSwitchSuccess(loginInfo);
            }

            @Override
            public void onUserSwitchFail(String error) {
                TrackManager.trackError(context, "error_switch", error);
                userCallback.onUserSwitchFail(error);
            }

            @Override
            public void onPaySuccess(Bundle payInfo) {
                userCallback.onPaySuccess(payInfo);
            }

            @Override
            public void onPayFail(String error) {
                TrackManager.trackError(context, "error_pay", error);
                userCallback.onPayFail(error);
            }

            @Override
            public void onLogoutSuccess() {
                // Sets loggedOut so the next userLogin becomes userSwitch.
                loggedIn = false;
                loggedOut = true;
                TrackManager.trackRunLog(context, "logout");
                userCallback.onLogoutSuccess();
            }

            @Override
            public void onLogoutFail(String error) {
                userCallback.onLogoutFail(error);
            }

            @Override
            public void onExitGameSuccess() {
                // On exit a logout run log is recorded only if no user is logged in; gyroscope
                // work is then stopped before the game is told.
                if (!loggedIn) {
                    TrackManager.trackRunLog(context, "logout");
                }
                if (gyroHelper != null && gyroRegistered) {
                    gyroHelper.unregister(MsdkManager.this);
                    gyroRegistered = false;
                }
                if (gyroTimer != null) {
                    gyroTimer.cancel();
                    gyroTimer = null;
                }
                userCallback.onExitGameSuccess();
            }

            @Override
            public void onExitGameFail() {
                userCallback.onExitGameFail();
            }

        };

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Only gyroscope events are used; the first one after registration becomes the baseline,
        // and each later reading is stored as its formatted difference from that baseline per
        // axis.
        float[] values = event.values;
        int sensorType = event.sensor.getType();
        if(sensorType == Sensor.TYPE_GYROSCOPE){
            float x = values[0];
            float y = values[1];
            float z = values[2];
            if (firstSensorEvent) {
                baseX = x;
                baseY = y;
                baseZ = z;
                firstSensorEvent = false;
            }
            // A non-finite baseline on any axis sets the stored value to zeros instead of
            // formatting the difference.
            if ((!Float.isInfinite(baseX) && !Float.isNaN(baseX)) && (!Float.isInfinite(baseY) && !Float.isNaN(baseY)) && (!Float.isInfinite(baseZ) && !Float.isNaN(baseZ))) {
                gyroValue = AppUtils2.formatValue(AppUtils2.diff(baseX, x)) + "|" + AppUtils2.formatValue(AppUtils2.diff(baseY, y)) + "|" + AppUtils2.formatValue(AppUtils2.diff(baseZ, z));
            } else {
                gyroValue = "0.000000|0.000000|0.000000";
            }
        }
    }

    /**
     * Required by SensorEventListener; accuracy changes are ignored.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Ignored until initPlatform has created the platform.
     */
    public void setScreenCaptureDrawable(ScreenCaptureDrawable screenCaptureDrawable) {
        if (platform == null) {
            return;
        }
        platform.setScreenCaptureDrawable(screenCaptureDrawable);
    }

    /**
     * Ignored until the platform exists, so it must be called after init completes to take effect.
     */
    public void setServiceIssueCallback(RSServiceIssueCallback callback) {
        if (platform == null) {
            return;
        }
        platform.setServiceIssueListener(callback);
    }

    /**
     * Returns AccountCache.extOpenId when non-empty, else AccountCache.openId; without readiness
     * and login, or on any exception, it returns an empty string.
     */
    public String getOpenId() {
        if (!isSdkReady() || !loggedIn) {
            log("SDK 未登录");
            return "";
        }
        try {
            return !TextUtils.isEmpty(AccountCache.extOpenId) ? AccountCache.extOpenId : AccountCache.openId;
        } catch (Exception e) {
            log("无法获取用户opene");
            log("SDK 未登录");
            return "";
        }

    }


    /**
     * 显示实名认证页面
     *
     * @param callback 认证结果回调
     */
    public void showCertificationPage(final RSResultCallback callback) {

        // Certification calls need readiness and login; otherwise they return without calling the
        // callback.
        log("showCertificationPage do ");
        if (SjoysApplication.testCore != null) {
            SjoysApplication.testCore.notifyChange("showCertificationPage");
        }
        if (!isSdkReady() || !loggedIn) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                platform.showCertificationPage(callback);
            }
        });


    }

    /**
     * 获取实名认证信息
     *
     * @param callback 认证结果回调
     */
    public void getCertificationInfo(final RSResultCallback callback) {

        log("getCertificationInfo do ");
        if (SjoysApplication.testCore != null) {
            SjoysApplication.testCore.notifyChange("getCertificationInfo");
        }
        if (!isSdkReady() || !loggedIn) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                platform.getCertificationInfo(callback);
            }
        });

    }

    /**
     * 提交聊天信息
     *
     * @param infos 聊天数据信息
     */
    public void submitChatData(final HashMap<String, String> infos) {
        // Unlike the role reports, this runs ChatManager on the caller's thread and does not call
        // the platform.
        log("sumitChatData do. infos --> " + AppUtils2.mapToString(infos));

        if (SjoysApplication.testCore != null) {
            SjoysApplication.testCore.notifyChange("sumitChatData");
            SjoysApplication.testCore.notifyRoleChange("sumitChatData", infos);
        }

        if (!isSdkReady() || !loggedIn) {
            return;
        }

        String where = infos.get("where");
        String guild_id = infos.get("guild_id");
        String message = infos.get("message");
        String role_level = infos.get("role_level");
        String vip = infos.get("vip");
        String pay = infos.get("pay");
        String chat_timestamp = infos.get("chat_timestamp");
        // Seven fields must be non-empty, guild_id included; otherwise the message is dropped
        // silently.
        if (TextUtils.isEmpty(where) || TextUtils.isEmpty(message) || TextUtils.isEmpty(guild_id) ||
                TextUtils.isEmpty(role_level) || TextUtils.isEmpty(vip) || TextUtils.isEmpty(pay) ||
                TextUtils.isEmpty(chat_timestamp)) {
            return;
        }
        try {
            ChatManager.getInstance(context).sendChat(infos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared gate for both certification queries: false unless ready and logged in, else the
     * platform's answer.
     */
    private boolean isCertificationSupported() {
        if (!isSdkReady() || !loggedIn) {
            return false;
        }
        return platform.isSupportCertification();
    }

    /**
     * 是否支持展示实名认证页面
     *
     * @return true, 是 or false, 否
     */
    public boolean isSupportCertificationPage() {
        // isCertificationSupported is called twice, once for the log line and once for the
        // decision.
        log("isSupportCertificationPage-->isSupportCertification()-->" + isCertificationSupported());

        if (isCertificationSupported()) {
            return platform.isSupportCertificationPage();
        }
        return false;
    }

    /**
     * 是否支持从SDK获取实名认证信息
     *
     * @return true, 是 or false, 否
     */
    public boolean isSupportCertificationInfo() {
        log("isSupportCertificationInfo-->isSupportCertification()-->" + isCertificationSupported());
        if (isCertificationSupported()) {
            return platform.isSupportCertificationInfo();
        }
        return false;
    }

    /**
     * 关闭当前角色的在线标记
     */
    public void logoutRoleOnline() {
        // No readiness or login check; the online connection is closed directly.
        if (SjoysApplication.testCore != null) {
            SjoysApplication.testCore.notifyChange("logoutRoleOnline");
        }
        OnLineManager.getInstance().close(null);
    }

    /**
     * 标记当前角色在线
     *
     * @param activity 非空
     */
    public void onlineGameRole(final Activity activity) {
        // Null checks run inside the posted task, so the platform state when it runs decides
        // whether anything happens.
        if (SjoysApplication.testCore != null) {
            SjoysApplication.testCore.notifyChange("onlineGameRole");
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (platform == null) return;
                if (activity == null) return;
                platform.onlineGameRole(activity);
            }
        });
    }

    /**
     * 获取实名认证信息
     *
     * @param callback 认证结果回调
     */
    public void getVerifyUserInfo(final RSCertificationCallback callback) {

        log("getVerifyUserInfo do ");
        if (SjoysApplication.testCore != null) {
            SjoysApplication.testCore.notifyChange("getVerifyUserInfo");
        }
        if (!isSdkReady() || !loggedIn) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                platform.getVerifyUserInfo(callback);
            }
        });

    }

    /**
     * 提交角色任务信息
     *
     * @param infos 角色任务信息
     */
    public void submitRoleTask(final HashMap<String, String> infos) {
        // Task reports need readiness and login; otherwise they return silently.
        log("submitRoleTask do. infos --> " + infos);
        if (SjoysApplication.testCore != null) {
            SjoysApplication.testCore.notifyChange("submitRoleTask");
            SjoysApplication.testCore.notifyRoleChange("submitRoleTask", infos);
        }

        if (!isSdkReady() || !loggedIn) {
            return;
        }
        doSubmitRoleTask(infos);
    }

    private void doSubmitRoleTask(final HashMap<String, String> infos) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                platform.submitRoleTask(infos);
            }
        });
    }

    /**
     * Compared in doInit against the lower-cased MD5 of all signing signatures joined together.
     */
    private static final String SIGNATURE_MD5 = "917dfacf1d1f869da06956b4738163f9";

    /**
     * Umeng is set up from sjoys_umeng.ini only when UMAppKey is present and non-empty; the
     * channel defaults to "umeng_sjoys".
     */
    private void initUmeng() {
        Properties umengIni = AppUtils2.loadProperties(context, "sjoys_umeng.ini");
        if (umengIni == null || !umengIni.containsKey("UMAppKey") || TextUtils.isEmpty(umengIni.getProperty("UMAppKey"))) {
            return;
        }

        String UMAppKey = umengIni.getProperty("UMAppKey").trim();
        String UMChannel = umengIni.getProperty("UMChannel", "umeng_sjoys").trim();
        UMConfigure.init(context, UMAppKey, UMChannel, UMConfigure.DEVICE_TYPE_PHONE, "");

        // Each share platform is set up only when both of its keys exist and are non-empty after
        // trim; its file provider authority is the package name plus ".fileprovider".
        if (umengIni.containsKey("QQAppId") && umengIni.containsKey("QQAppKey")) {
            String QQAppId = umengIni.getProperty("QQAppId").trim();
            String QQAppKey = umengIni.getProperty("QQAppKey").trim();
            if (!QQAppId.isEmpty() && !QQAppKey.isEmpty()) {
                PlatformConfig.setQQZone(QQAppId, QQAppKey);
                String QQProvider = context.getPackageName() + ".fileprovider";
                PlatformConfig.setQQFileProvider(QQProvider);
            }
        }
        if (umengIni.containsKey("WXAppId") && umengIni.containsKey("WXAppKey")) {
            String WXAppId = umengIni.getProperty("WXAppId").trim();
            String WXAppKey = umengIni.getProperty("WXAppKey").trim();
            if (!WXAppId.isEmpty() && !WXAppKey.isEmpty()) {
                PlatformConfig.setWeixin(WXAppId, WXAppKey);
                String WXProvider = context.getPackageName() + ".fileprovider";
                PlatformConfig.setWXFileProvider(WXProvider);
            }
        }
        // Umeng logging is turned on whenever this method gets past the app-key check, and the
        // share config asks for auth when user info is fetched.
        UMConfigure.setLogEnabled(true);

        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(context).setShareConfig(config);
    }

}
