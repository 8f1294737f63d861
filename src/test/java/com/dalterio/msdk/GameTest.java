package com.dalterio.msdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.dalterio.example.GameActivity;
import com.dalterio.framework.utils.ResourceUtils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** The example game's Activity driving the SDK through SJoyMSDK, against the backend stand-in; tests extend this. */
public abstract class GameTest {

    protected BackendServer server;
    protected ActivityController<GameActivity> controller;
    protected GameActivity game;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private PrintStream stdout;

    /** The SDK's singletons outlive a test's Activity; each test starts the game afresh. */
    protected static void resetStatic(Class<?> type, String field, Object value) throws Exception {
        java.lang.reflect.Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    @Before
    public void start() throws Exception {
        resetStatic(SJoyMSDK.class, "instance", null);
        resetStatic(SJoyMSDK.class, "platform", null);
        resetStatic(com.dalterio.msdk.adapter.MsdkRouter.class, "mPlatform", null);
        resetStatic(com.dalterio.msdk.init.SdkInitHandle.class, "initStarted", false);
        resetStatic(com.dalterio.msdk.init.SdkInitHandle.class, "splashPending", true);
        for (String flag : new String[]{"sdkReady", "loggedIn", "loggedOut", "pendingLogin", "pendingSwitch"}) {
            resetStatic(com.dalterio.msdk.adapter.MsdkManager.class, flag, false);
        }
        resetStatic(com.dalterio.module.login.LoginManager.class, "instance", null);
        resetStatic(com.dalterio.sdk.SdkCore.class, "instance", null);
        resetStatic(com.dalterio.module.online.OnLineManager.class, "INSTANCE", null);
        server = BackendServer.start();
        server.registerApp("1001", GameActivity.APP_KEY);
        server.clearRequests();
        com.dalterio.test.Ui.giveToastUtilsItsToast(org.robolectric.RuntimeEnvironment.getApplication());
        stdout = System.out;
        System.setOut(new PrintStream(printed, true));
        org.robolectric.shadows.ShadowLog.stream = stdout;
    }

    @After
    public void stop() throws Exception {
        System.setOut(stdout);
        // the online socket of this test's game ends with it, so that it sends nothing into the next test
        java.lang.reflect.Field online = com.dalterio.module.online.OnLineManager.class.getDeclaredField("INSTANCE");
        online.setAccessible(true);
        if (online.get(null) != null && game != null) {
            ((com.dalterio.module.online.OnLineManager) online.get(null)).close(game);
        }
    }

    protected String printed() {
        return printed.toString();
    }

    protected void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out; printed: " + printed() + " requests: " + server.allRequests() + " dialogs: " + ShadowDialog.getShownDialogs(), System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    protected static Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    protected <T extends View> T view(String id) throws InterruptedException {
        await(() -> dialog() != null && dialog().findViewById(ResourceUtils.getId(id, game)) != null
                && dialog().findViewById(ResourceUtils.getId(id, game)).isShown());
        return dialog().findViewById(ResourceUtils.getId(id, game));
    }

    protected void click(String id) throws InterruptedException {
        view(id).performClick();
    }

    /** The float ball in the game's window, or null. */
    protected View ball() {
        return com.dalterio.test.Ui.floatBall(game);
    }

    protected void tap(String button) {
        game.getWindow().getDecorView().findViewWithTag(button).performClick();
    }

    /** Starts the game; the user protocol is confirmed, permissions allowed, and init ends in onInitSuccess. */
    protected void initGame() throws InterruptedException {
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        game = controller.get();
        click("rsdk_user_protocol_tv_confirm");
        // the SDK's own channels ask for permissions; others init without asking
        await(() -> shadowOf(game).getLastRequestedPermission() != null || printed().contains("onInitSuccess"));
        if (shadowOf(game).getLastRequestedPermission() != null) {
            answerPermissions();
        }
        await(() -> printed().contains("onInitSuccess"));
    }

    /** The player logs in on the login dialog's account page. */
    protected void loginOnAccountPage(String name, String pwd) throws InterruptedException {
        click("rsdk_user_login_rastar_btn_n2");
        ((android.widget.TextView) view("rsdk_user_login_user_name_et")).setText(name);
        ((android.widget.TextView) view("rsdk_user_login_user_pwd_et")).setText(pwd);
        click("rsdk_user_login_login_btn");
    }

    /** The player allows what the system's permission dialog asks for. */
    protected void answerPermissions() throws InterruptedException {
        await(() -> shadowOf(game).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        shadowOf(game.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        game.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
    }


    /** The token of the game's last login or switch callback. */
    protected String token() {
        String line = printed().substring(printed().lastIndexOf("token=") + 6);
        return line.split("\\s")[0];
    }
}
