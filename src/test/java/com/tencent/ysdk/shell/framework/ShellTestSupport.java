package com.tencent.ysdk.shell.framework;

import android.app.Activity;
import android.os.Looper;

import com.tencent.ysdk.shell.framework.floatingwindow.FloatingWindowManager;
import com.tencent.ysdk.shell.framework.web.browser.BrowserManager;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.YSDKInitProvider;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Map;

import app.ui.floatmenu.FloatMenuView;
import sdk.plugin.core.impl.module.pay.PayManager;
import sdk.plugin.core.impl.module.user.LoginManager;
import ysdk.inner.lib.impl.module.cloud.CloudManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * The shell keeps process-wide state (one game process, one Application); Robolectric runs every test in the same
 * class loader with a new Application. This puts the shell back to a fresh process and creates the manifest's
 * YSDKInitProvider, which starts the shell on the test's Application as it does at process start.
 */
public final class ShellTestSupport {

    private ShellTestSupport() {
    }

    public static void freshProcess() throws Exception {
        set(AppLifecycleTracker.class, "callbacksRegistered", false);
        set(AppLifecycleTracker.class, "firstActivityCreated", false);
        set(AppLifecycleTracker.class, "inForeground", false);
        set(AppLifecycleTracker.class, "startedActivityCount", 0);
        set(YsdkCore.class, "instance", null);
        set(ChannelManager.class, "instance", null);
        set(FloatingWindowManager.class, "instance", null);
        set(FloatMenuView.class, "initialized", false);
        set(BrowserManager.class, "preloadStarted", false);
        ((Map<?, ?>) get(BrowserManager.class, "browsers")).clear();
        LoginManager.setTencentUser(null, null, null, null);
        LoginManager.getInstance().logout();
        PayManager.setPaid(false);
        CloudManager.getInstance().setSetting("float_menu", null);
        Robolectric.setupContentProvider(YSDKInitProvider.class, "com.solrotra.msdk.core.ysdk.initprovider");
    }

    /**
     * The game's Activity: in its onCreate the game calls YSDKApi.onCreate (YsdkGameLifeCycleLike) and the SDK's init
     * reaches YSDKApi.init(true) (YSDK.mInit); then it is started and resumed.
     */
    public static ActivityController<Activity> startGame() {
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).create();
        YSDKApi.onCreate(game.get());
        YSDKApi.init(true);
        return game.start().postCreate(null).resume().visible();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private static Object get(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }
}
