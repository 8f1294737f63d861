package com.dalterio.msdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.dalterio.example.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.LoginApi;
import com.dalterio.module.trackcore.bean.RoleOuterClass.Role;
import com.dalterio.module.trackcore.bean.Roletask.RoleTask;
import com.dalterio.msdk.model.constant.MsdkConstant;

/** The start: the example game's Activity drives the SDK through SJoyMSDK, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SJoyMSDKTest extends GameTest {

    @Test
    public void initShowsProtocolThenSucceeds() throws Exception {
        initGame();
        assertEquals(1, server.requests("/sdk/v1/init").size());
    }

    /** Logs in on the login dialog's account page with an account the server holds. */
    private LoginApi.Account login(String name) throws InterruptedException {
        LoginApi.Account account = server.login.createAccount(name, "pwd-" + name, null);
        loginOnAccountPage(name, "pwd-" + name);
        return account;
    }

    private void loggedIn() throws InterruptedException {
        initGame();
        tap("login");
        LoginApi.Account account = login("game01");
        await(() -> printed().contains("onLoginSuccess"));
        assertTrue(printed(), printed().contains("token=") && server.login.accountOfToken(token()) == account);
        await(() -> ball() != null);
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
    public void roleEnterReachesCollectorAndSocket() throws Exception {
        loggedIn();
        java.util.HashMap<String, String> role = GameActivity.role();
        role.remove("timeCreate");
        SJoyMSDK.getInstance().roleEnterGame(role);
        await(() -> server.requests("/Role/getCreatetime").size() == 1);
        await(() -> server.collector.<Role>records("role").stream().anyMatch(r -> "青云".equals(r.getRoleName()) && r.getRoleLevel() == 12));
        await(() -> !server.online.sessions().isEmpty());

        java.util.HashMap<String, String> task = GameActivity.role();
        task.put(MsdkConstant.SUBMIT_GAME_TASK_PARENT_ID, "800");
        task.put(MsdkConstant.SUBMIT_GAME_TASK_ID, "801");
        task.put(MsdkConstant.SUBMIT_GAME_TASK_NAME, "初入江湖");
        SJoyMSDK.getInstance().submitRoleTask(task);
        await(() -> server.collector.<RoleTask>records("roleTask").stream().anyMatch(t -> "801".equals(t.getTaskId())));
        assertEquals("800", server.collector.<RoleTask>records("roleTask").get(0).getTaskParentId());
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
        assertNull(dialog());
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
