package com.dalterio.msdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dalterio.example.GameActivity;
import com.dalterio.framework.utils.ResourceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.LoginApi;
import com.dalterio.module.trackcore.bean.RoleOuterClass.Role;

/** The start: the example game's Activity drives the SDK through SJoyMSDK, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SJoyMSDKTest {

    private BackendServer server;
    private ActivityController<GameActivity> controller;
    private GameActivity game;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private PrintStream stdout;

    /** The SDK's singletons outlive a test's Activity; each test starts the game afresh. */
    private static void resetStatic(Class<?> type, String field, Object value) throws Exception {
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
        stdout = System.out;
        System.setOut(new PrintStream(printed, true));
        org.robolectric.shadows.ShadowLog.stream = stdout;
    }

    @After
    public void stop() {
        System.setOut(stdout);
    }

    private String printed() {
        return printed.toString();
    }

    private void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out; printed: " + printed() + " requests: " + server.allRequests() + " dialogs: " + ShadowDialog.getShownDialogs(), System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    private static Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    private <T extends View> T view(String id) throws InterruptedException {
        await(() -> dialog() != null && dialog().findViewById(ResourceUtils.getId(id, game)) != null
                && dialog().findViewById(ResourceUtils.getId(id, game)).isShown());
        return dialog().findViewById(ResourceUtils.getId(id, game));
    }

    private void click(String id) throws InterruptedException {
        view(id).performClick();
    }

    private void tap(String button) {
        game.getWindow().getDecorView().findViewWithTag(button).performClick();
    }

    /** Starts the game; the user protocol is confirmed and init ends in onInitSuccess. */
    private void initGame() throws InterruptedException {
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        game = controller.get();
        click("rsdk_user_protocol_tv_confirm");
        answerPermissions();
        await(() -> printed().contains("onInitSuccess"));
    }

    /** The player allows what the system's permission dialog asks for. */
    private void answerPermissions() throws InterruptedException {
        await(() -> shadowOf(game).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        shadowOf(game.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        game.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
    }

    @Test
    public void initShowsProtocolThenSucceeds() throws Exception {
        initGame();
        assertEquals(1, server.requests("/sdk/v1/init").size());
    }

    private void type(String id, String text) throws InterruptedException {
        ((TextView) view(id)).setText(text);
    }

    /** Logs in on the login dialog's account page with an account the server holds. */
    private LoginApi.Account login(String name) throws InterruptedException {
        LoginApi.Account account = server.login.createAccount(name, "pwd-" + name, null);
        click("rsdk_user_login_rastar_btn_n2");
        type("rsdk_user_login_user_name_et", name);
        type("rsdk_user_login_user_pwd_et", "pwd-" + name);
        click("rsdk_user_login_login_btn");
        return account;
    }

    private void loggedIn() throws InterruptedException {
        initGame();
        tap("login");
        LoginApi.Account account = login("game01");
        await(() -> printed().contains("onLoginSuccess"));
        assertTrue(printed(), printed().contains("token=") && server.login.accountOfToken(token()) == account);
    }

    private String token() {
        String line = printed().substring(printed().lastIndexOf("token=") + 6);
        return line.split("\\s")[0];
    }

    @Test
    public void initFailsWhenInitServerDoesNotAnswer() throws Exception {
        server.removeApp("1001");
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        game = controller.get();
        answerPermissions();
        await(() -> printed().contains("onInitFail"));
    }

    @Test
    public void loginShowsDialogAndFloatBall() throws Exception {
        loggedIn();
        await(this::ballShown);
    }

    private boolean ballShown() {
        WindowManager wm = (WindowManager) game.getSystemService(Context.WINDOW_SERVICE);
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (v.findViewById(ResourceUtils.getId("rsdk_fw_bl_logo_img", game)) != null) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void roleEnterReachesCollectorAndSocket() throws Exception {
        loggedIn();
        java.util.HashMap<String, String> role = GameActivity.role();
        role.remove("timeCreate");
        SJoyMSDK.getInstance().roleEnterGame(role);
        await(() -> server.requests("/Role/getCreatetime").size() == 1);
        await(() -> server.collector.<Role>records("role").stream().anyMatch(r -> "青云".equals(r.getRoleName()) && r.getRoleLevel() == 12));
        await(() -> !server.online.sessions().isEmpty());
    }

    @Test
    public void payCreatesUnpaidOrderAndClosingFails() throws Exception {
        loggedIn();
        sdkPay(GameActivity.order("6"));
        await(() -> server.orders.order(lastOrderNo) != null && dialog() != null && dialog().getClass().getSimpleName().equals("PayDialog"));
        dialog().cancel();
        await(() -> printed().contains("onPayFail pay_cancel"));
        assertTrue(!server.orders.order(lastOrderNo).paid);
    }

    private String lastOrderNo;

    private void sdkPay(java.util.HashMap<String, String> order) {
        lastOrderNo = order.get("order_no");
        SJoyMSDK.getInstance().userPay(game, order);
    }

    @Test
    public void payWithFieldMissingIsRefused() throws Exception {
        loggedIn();
        java.util.HashMap<String, String> order = GameActivity.order("6");
        order.remove("role_name");
        sdkPay(order);
        await(() -> printed().contains("onPayFail 支付参数为空"));
    }

    @Test
    public void switchLogsInAnotherAccount() throws Exception {
        loggedIn();
        tap("switch");
        click("rsdk_user_lw_other_login_btn");
        LoginApi.Account other = login("game02");
        await(() -> printed().contains("onUserSwitchSuccess"));
        assertEquals(other, server.login.accountOfToken(token()));
    }

    @Test
    public void exitConfirmEndsGame() throws Exception {
        initGame();
        tap("exit");
        click("rsdk_btn_exit_confirm_exit");
        await(() -> printed().contains("onExitGameSuccess"));
    }

    @Test
    public void customerServiceOpensSignedPage() throws Exception {
        loggedIn();
        SJoyMSDK.getInstance().openSdkCustomerService(game);
        await(() -> dialog() != null && dialog().getClass().getSimpleName().equals("ServiceWebDialog"));
        android.webkit.WebView web = findWebView(dialog().getWindow().getDecorView());
        await(() -> shadowOf(web).getLastLoadedUrl() != null);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://tsource.vendor.example/chinaSdk/service/html/sersdk/k_service.html?") && url.contains("sign="));
    }

    private static android.webkit.WebView findWebView(View view) {
        if (view instanceof android.webkit.WebView) {
            return (android.webkit.WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.webkit.WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
