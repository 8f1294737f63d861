/*
 * Tracks whether the app is in the foreground by counting started activities, and turns foreground
 * and background transitions into session bookkeeping and launch reports. register installs one
 * callback instance and passes the main activity name from manifest metadata to YsdkCore. The
 * first created activity triggers core setup and queues a deferred cold-launch report. A return to
 * the foreground after at least a minute away creates a new session id and reports a warm launch.
 * All state is static, so it is shared by every instance and read through the static getters.
 */
package com.tencent.ysdk.shell.framework;

import com.tencent.ysdk.libware.file.Logger;
import sdk.internal.lib.core.module.DevTips;
import sdk.internal.lib.core.module.launch.LaunchIntentHandler;
import sdk.internal.lib.core.module.stat.StatChannel;
import sdk.internal.lib.core.module.stat.StatReporter;
import sdk.internal.lib.core.module.stat.StatSession;
import sdk.internal.lib.core.module.stat.delay.DelayReportManager;
import sdk.internal.lib.core.module.state.AppStateMonitor;
import sdk.internal.lib.core.module.util.timer.DurationTask;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.ysdk.framework.YSDKInitProvider;
import com.tencent.ysdk.module.stat.DelayReport;
import com.tencent.ysdk.shell.framework.floatingwindow.FloatingWindowManager;
import com.tencent.ysdk.shell.framework.monitor.DurationMonitor;

import java.util.HashMap;
import java.util.UUID;

public class AppLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    private static boolean inForeground;
    /**
     * Incremented in onActivityStarted and decremented in onActivityStopped; it reaching zero
     * marks the move to the background.
     */
    private static int startedActivityCount;

    /**
     * Starts at 0, so the first foreground always passes the one-minute check because now minus 0
     * is far above 60000.
     */
    private static long backgroundTimestamp;
    private static String sessionId = "";
    private static String previousSessionId = "";
    private static long sessionStartTime;
    /**
     * Set by the cold branch of onAppForeground or by the deferred cold report; once true, every
     * later qualifying foreground counts as a warm launch.
     */
    private static boolean hasLaunched;

    /**
     * Only register sets this, so repeated calls neither add a second callback nor repeat the
     * metadata lookup.
     */
    private static boolean callbacksRegistered;
    private static boolean firstActivityCreated;

    /**
     * 注册 Activity 生命周期回调，用于感知应用前后台切换
     *
     * @param application 游戏 Application
     */
    public static void register(Application application) {
        Logger.debug("YSDK_INIT", "YSDK register");

        if (!callbacksRegistered) {
            application.registerActivityLifecycleCallbacks(new AppLifecycleTracker());
            callbacksRegistered = true;

            String mainActivity = "";
            try {
                ApplicationInfo applicationInfo = application
                        .getPackageManager()
                        .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
                Bundle bundle = applicationInfo.metaData;
                // If the manifest has no metadata, the bundle is null and this call throws; the
                // catch below then skips both YsdkCore setters.
                mainActivity = bundle.getString("MAIN_ACTIVITY");

                YsdkCore.getInstance().setAppContext(application);
                YsdkCore.getInstance().setMainActivity(mainActivity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static String getPreviousSessionId() {
        return previousSessionId;
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static String getSessionStartTime() {
        // Gives the start time in milliseconds as a decimal string, or "0" before any session
        // starts.
        return String.valueOf(sessionStartTime);
    }

    public static boolean isInForeground() {
        return inForeground;
    }

    void onAppBackground() {
        if (!YsdkCore.getInstance().isInited()) {
            return;
        }

        // Read by onAppForeground to measure how long the app stayed in the background.
        backgroundTimestamp = System.currentTimeMillis();

        AppStateMonitor.getInstance().onBackground();
        DurationMonitor.getInstance().stop("YSDKDuration");
        Logger.info("YSDK_INIT", "应用进入后台");
    }

    void onAppForeground() {
        if (!YsdkCore.getInstance().isInited()) {
            return;
        }

        AppStateMonitor.getInstance().onForeground();
        // For example, going to the background at 1,000,000 ms and returning at 1,030,000 ms gives
        // 30,000, below 60,000, so the session id stays and only the duration timer restarts.
        long now = System.currentTimeMillis();

        // 在后台停留至少一分钟才视为一次新的启动
        if (now - backgroundTimestamp >= 60000L) {
            // 冷启动
            if (!hasLaunched) {
                hasLaunched = true;
                // Removing the dashes from a random UUID leaves a 32-character hex id.
                sessionId = UUID.randomUUID().toString().replace("-", "");
                sessionStartTime = now;
                // 冷启动的 YSDK_System_Launch 在 onActivityCreated 中上报
            } else {
                // 热启动, 做统一的 session 和上报的处理
                // 热启动上报新的数据
                StatChannel action = StatChannel.Media;
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("launchType", "warm");

                StatSession.onWarmLaunch();
                StatReporter.report("YSDK_System_Launch", 0, "app launch", params, now, true, action, "");

                // Keeps the ended session's id for getPreviousSessionId; it stays "" until the
                // first warm launch.
                previousSessionId = sessionId;
                sessionId = UUID.randomUUID().toString().replace("-", "");
                sessionStartTime = now;
            }
        }

        // Runs on every foreground, including short returns, pairing with the stop in
        // onAppBackground.
        DurationMonitor.getInstance().start(new DurationTask());
        Logger.info("YSDK_INIT", "应用回到前台");
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Only the first activity created in the process runs core creation, intent handling and
        // the cold report.
        if (!firstActivityCreated) {
            firstActivityCreated = true;

            YsdkCore.getInstance().onCreate(activity);
            YsdkCore.getInstance().handleIntent(activity.getIntent());
            // 冷启动上报
            DelayReportManager.getInstance().add(new DelayReport(new Runnable() {
                @Override
                public void run() {
                    StatChannel action = StatChannel.Media;
                    long now = System.currentTimeMillis();
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("launchType", "cold");
                    // Also marks the launch here, because the deferred report may run after
                    // onAppForeground has already taken the cold branch.
                    hasLaunched = true;

                    StatReporter.report("YSDK_System_Launch", 0, "app launch", params, now, true, action, "");
                    YSDKInitProvider.reportStatList();
                }
            }));
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Started comes before stopped for each activity, so the count tracks how many activities
        // are visible.
        startedActivityCount++;

        LaunchIntentHandler.handle(activity.getIntent());

        if (startedActivityCount > 0) {
            // Only the switch from the background fires onAppForeground; moving between activities
            // while one is started does not.
            if (!inForeground) {
                onAppForeground();
            }
            inForeground = true;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

        // Runs on every resume, so the hints keep showing until a main activity is set.
        if (TextUtils.isEmpty(YsdkCore.getInstance().getMainActivity())) {
            DevTips.show("1、请检查AndroidManifest.xml文件中是否配置了MAIN_ACTIVITY属性");
            DevTips.show("2、如果AndroidManifest.xml配置无效，可手动在Application的onCreate()中调用YSDKApi.setMainActivity()接口设置游戏的MainActivity");
            Logger.warn("YSDK_INIT", "请检查AndroidManifest.xml文件中是否配置了MAIN_ACTIVITY属性," +
                    "MAIN_ACTIVITY的值应为");
        } else if (!YsdkCore.getInstance().checkMainActivity()) {
            DevTips.show("请检查设置的MAIN_ACTIVITY:" + YsdkCore.getInstance().getMainActivity() + " 是否是项目中的activity");
        }

        YsdkCore.getInstance().onResume(activity);

        // The floating window and the free-login check only run after init, and only for
        // activities YsdkCore allows.
        if (YsdkCore.getInstance().isInited()) {
            if (YsdkCore.getInstance().isActivityAllowed(activity)) {
                Logger.debug("FloatingWindowManager", "onActivityResumed " + activity.toString());
                YsdkCore.getInstance().checkFreeLogin();
                FloatingWindowManager.getInstance().show(activity);
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (YsdkCore.getInstance().isActivityAllowed(activity)) {
           YsdkCore.getInstance().onPause(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The pre-decrement means the background path runs only when the last started activity
        // stops.
        if (--startedActivityCount == 0) {
            inForeground = false;
            onAppBackground();
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (YsdkCore.getInstance().isActivityAllowed(activity)) {
            YsdkCore.getInstance().onDestroy(activity);
        }
    }
}
