package com.dalterio.msdk.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application.ActivityLifecycleCallbacks;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.dalterio.example.GameActivity;
import com.dalterio.msdk.GameTest;
import com.dalterio.module.common.WebDialog;
import com.dalterio.msdk.SJoyMSDK;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.immersiveicon.ImmersiveIconApi;
import com.tencent.ysdk.shell.framework.ShellTestSupport;
import com.tencent.ysdk.shell.framework.YsdkCore;
import com.tencent.ysdk.shell.framework.web.browser.BrowserView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import backend.OrderApi;
import sdk.plugin.core.impl.module.antiaddiction.AntiAddictionManager;
import sdk.plugin.core.impl.module.pay.PayManager;
import sdk.plugin.core.impl.module.user.LoginManager;

/** The game built for Tencent's channel: sjoys_com.ini names YSDK, and the example game drives it through SJoyMSDK. */
@RunWith(RobolectricTestRunner.class)
public class YSDKTest extends GameTest {

    /** The channel build's sjoys_app.ini: Tencent's channel id (not one of the SDK's own channels). */
    private static final String APP_CONFIG = "app_id=1001\ncch_id=300\nmd_id=1\nsdkversion=6.0.0\n"
            + "sdk_floatwindow_lacation=0\nrequestPermissions=0\nautoRegisterVisitor=0\noneKey_login=1\n";
    /** The channel build's sjoys_com.ini: the platform, and the game's Tencent appid and tlog key. */
    private static final String CHANNEL_CONFIG = "showSplash=1\nshowExit=1\nloggerSwitch=0\nplatform=YSDK\n"
            + "appId=1000000000\nappKey=tlog-key-1\npayId=1000000000\nrefer=vip-key-1\n";
    private static final String OPENID = "wx-open-1";

    @Before
    public void channelBuild() throws Exception {
        ShellTestSupport.freshProcess();
        File apk = File.createTempFile("channel-assets", ".apk");
        apk.deleteOnExit();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/sjoys_app.ini"));
            zip.write(APP_CONFIG.getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("assets/sjoys_com.ini"));
            zip.write(CHANNEL_CONFIG.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        // the channel build's assets stand over the default ones, as its APK would carry them
        addAssets(RuntimeEnvironment.getApplication().getAssets(), apk);
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityPreCreated(Activity activity, Bundle state) {
                addAssets(activity.getAssets(), apk);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle state) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private static void addAssets(AssetManager assets, File apk) {
        try {
            AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void initReachesYsdkAndItsShell() throws Exception {
        initGame();
        assertTrue(SJoyMSDK.getPlatform() instanceof YSDK);
        assertTrue(YsdkCore.getInstance().isInited());
    }

    /** The chooser is shown; WeChat is chosen. */
    private void chooseWeChat() throws InterruptedException {
        initGame();
        tap("login");
        view("sjoy_login_qq");
        click("sjoy_login_weixin");
    }

    private void loggedIn() throws InterruptedException {
        LoginManager.setTencentUser(ePlatform.WX, OPENID, "access-1", "pay-1");
        chooseWeChat();
        await(() -> printed().contains("onLoginSuccess"));
    }

    @Test
    public void weChatLogsInAtTheChannelLoginEndpoint() throws Exception {
        loggedIn();
        assertEquals(1, server.requests("/v2/User/login").size());
        String uid = server.login.accountOfToken(token()).uid;
        assertTrue(printed(), printed().contains("onLoginSuccess uid=" + uid + " token=" + token()));
    }

    @Test
    public void weChatWithoutTencentUserFails() throws Exception {
        chooseWeChat();
        await(() -> printed().contains("onLoginFail"));
        assertEquals(0, server.requests("/v2/User/login").size());
    }

    /** The logged-in player, holding this many YSDK game coins, pays an order of 6 yuan (60 coins). */
    private HashMap<String, String> pay(int coins) throws InterruptedException {
        server.orders.setYsdkBalance(OPENID, coins);
        loggedIn();
        HashMap<String, String> order = GameActivity.order("6");
        SJoyMSDK.getInstance().userPay(game, order);
        return order;
    }

    @Test
    public void payCreatesChannelOrderAndUnpaidRechargeFails() throws Exception {
        HashMap<String, String> order = pay(0);
        await(() -> printed().contains("onPayFail pay_cancel"));
        OrderApi.Order created = server.orders.order(order.get("order_no"));
        assertEquals(server.login.accountOfToken(token()).uid, created.uid);
        assertFalse(created.paid);
    }

    @Test
    public void enoughBalanceIsDeductedAfterConfirming() throws Exception {
        HashMap<String, String> order = pay(100);
        await(() -> dialog() instanceof AlertDialog);
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> printed().contains("onPaySuccess"));
        assertTrue(server.orders.order(order.get("order_no")).paid);
        assertEquals(40, server.orders.ysdkBalance(OPENID));
    }

    @Test
    public void fractionalShortfallIsRechargedThenDeducted() throws Exception {
        PayManager.lastSaveValue = null;
        PayManager.setPaid(true);
        try {
            HashMap<String, String> order = pay(25);
            await(() -> dialog() instanceof AlertDialog);
            ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            await(() -> PayManager.lastSaveValue != null);
            // Tencent credits the recharged coins (3.5 yuan: 35) to the player's balance
            server.orders.setYsdkBalance(OPENID, 25 + Integer.parseInt(PayManager.lastSaveValue));
            await(() -> printed().contains("onPaySuccess"));
            assertTrue(server.orders.order(order.get("order_no")).paid);
            assertEquals(0, server.orders.ysdkBalance(OPENID));
        } finally {
            PayManager.setPaid(false);
        }
    }

    @Test
    public void forceOffAfterAUrlInstructionEndsTheGame() throws Exception {
        loggedIn();
        AntiAddictRet page = new AntiAddictRet();
        page.type = 3;
        page.url = "https://sy.vendor.example/anti-addiction.html";
        AntiAddictionManager.getInstance().notifyTimeLimit(page);
        await(() -> dialog() instanceof WebDialog);
        dialog().cancel();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();

        AntiAddictRet off = new AntiAddictRet();
        off.type = 2;
        off.modal = 1;
        off.content = "您今日游戏时间已用完";
        AntiAddictionManager.getInstance().notifyTimeLimit(off);
        await(() -> dialog() instanceof AlertDialog);
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> printed().contains("onExitGameSuccess"));
    }

    @Test
    public void roleEnterConnectsOnlineWithoutTheOwnFloatBall() throws Exception {
        loggedIn();
        SJoyMSDK.getInstance().roleEnterGame(GameActivity.role());
        await(() -> !server.online.sessions().isEmpty());
    }

    @Test
    public void extendsInfoGoesToTencentLog() throws Exception {
        server.tlog.registerGame("1000000000", "tlog-key-1");
        loggedIn();
        HashMap<String, String> info = new HashMap<>();
        info.put("serverId", "1");
        info.put("roleLevel", "12");
        info.put("fightValue", "3000");
        SJoyMSDK.getInstance().submitExtendsInfo("generalType", info);
        await(() -> server.tlog.events().size() == 1);
        JSONObject event = server.tlog.events().get(0);
        assertEquals(OPENID, event.getString("openid"));
        assertEquals("1", event.getString("zone_id"));
        assertEquals("3000", event.getString("fight_value"));
    }

    @Test
    public void bbsOpensTheForumPage() throws Exception {
        initGame();
        Bundle bundle = new Bundle();
        bundle.putString("extend_api_type", "open_ysdk_bbs");
        SJoyMSDK.getInstance().callExtendsAPI(bundle);
        await(() -> browser() != null);
        assertEquals(ImmersiveIconApi.BBS_URL, browser().getWebView().getUrl());
    }

    private BrowserView browser() {
        ShadowWindowManagerImpl windowManager = Shadow.extract(game.getSystemService(WindowManager.class));
        for (View view : windowManager.getViews()) {
            if (view instanceof BrowserView) {
                return (BrowserView) view;
            }
        }
        return null;
    }
}
