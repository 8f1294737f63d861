package com.dalterio.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.dalterio.framework.pref.SdkConfig;
import com.dalterio.test.Ui;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.LoginApi;

/** Each way into the game, from LoginManager as the SDK core calls it, against the stand-in server. */
public class LoginJobsTest extends LoginTestBase {

    private static final String REPORT_PATH = "/sdk/v1/identify/Report/_do";

    @Test
    public void firstRunShowsMainLoginPage() throws Exception {
        LoginManager.getInstance().login(activity, callback);
        assertTrue(view("rsdk_user_main_login_next_btn").isShown());
    }

    @Test
    public void registerNewAccountLogsIn() throws Exception {
        LoginManager.getInstance().login(activity, callback);
        click("rsdk_user_main_login_quick_btn_n2");
        EditText name = view("rsdk_user_ra_name_et");
        await(() -> name.length() > 0);
        String account = name.getText().toString();
        type("rsdk_user_ra_pwd_et", "pass1234");
        click("rsdk_user_ra_agree_ibtn");
        click("rsdk_user_ra_register_btn");
        await(() -> success != null);
        LoginApi.Account issued = server.login.account(account);
        assertEquals(LoginApi.openId(Ui.APP_ID, issued), success.getString("uid"));
        assertEquals(issued.uname, success.getString("uname"));
        assertEquals(issued, server.login.accountOfToken(success.getString("token")));
    }

    @Test
    public void accountPageLogsInAndRefusesWrongPassword() throws Exception {
        server.login.createAccount("player01", "right-pwd", null);
        loginOnAccountPage("player01", "wrong-pwd");
        await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(success);
        type("rsdk_user_login_user_pwd_et", "right-pwd");
        click("rsdk_user_login_login_btn");
        await(() -> success != null);
        assertEquals("player01", success.getString("vname"));
    }

    @Test
    public void failedDeviceReportEndsTheLoginWithItsMessage() throws Exception {
        server.login.createAccount("report01", "report-pwd", null);
        BackendServer.Handler report = server.route(REPORT_PATH, request -> BackendServer.error(1002, "设备信息上报失败"));
        try {
            loginOnAccountPage("report01", "report-pwd");
            await(() -> "设备信息上报失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            server.route(REPORT_PATH, report);
        }
        assertNull(success);
    }

    @Test
    public void phoneCaptchaAndSmsCodeLogIn() throws Exception {
        startPhoneLogin("13800001111");
        slideCaptcha();
        await(() -> server.login.smsCode("13800001111") != null);
        type("rsdk_authcode_layout_ed", server.login.smsCode("13800001111"));
        await(() -> success != null);
        assertEquals("13800001111", success.getString("vname"));

        // the next start: the saved account has no password of its own and logs in with the mpwd it was given
        success = null;
        LoginManager.getInstance().login(activity, callback);
        await(() -> success != null);
        assertEquals("13800001111", success.getString("vname"));
    }

    @Test
    public void backKeyOnTheCodePageReturnsToTheMainPage() throws Exception {
        startPhoneLogin("13800003333");
        slideCaptcha();
        view("rsdk_authcode_layout_ed");
        dialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(view("rsdk_user_main_login_next_btn").isShown());
        assertNull(cancelled);
    }

    @Test
    public void findPasswordSetsPasswordThatLogsIn() throws Exception {
        server.login.createAccount("forgot01", "old-pass", "13900002222");
        LoginManager.getInstance().login(activity, callback);
        click("rsdk_user_login_rastar_btn_n2");
        click("rsdk_user_login_tips_findpw_tv");
        type("rsdk_user_fpm_name_et", "forgot01");
        click("rsdk_user_fpm_confirm_account_btn");
        slideCaptcha();
        await(() -> server.login.smsCode("13900002222") != null);
        type("rsdk_pwd_verify_layout_ed", server.login.smsCode("13900002222"));
        type("rsdk_user_fps_old_et", "new-pass");
        type("rsdk_user_fps_phone_pwd_et", "new-pass");
        click("rsdk_user_fps_confirm_btn");
        type("rsdk_user_login_user_name_et", "forgot01");
        type("rsdk_user_login_user_pwd_et", "new-pass");
        click("rsdk_user_login_login_btn");
        await(() -> success != null);
        assertEquals("forgot01", success.getString("vname"));
    }

    @Test
    public void savedAccountLogsInFromSwitchPage() throws Exception {
        server.login.createAccount("switch01", "switch-pwd", null);
        loginOnAccountPage("switch01", "switch-pwd");
        await(() -> success != null);
        success = null;
        LoginManager.getInstance().switchAccountLogin(activity, callback);
        TextView saved = view("rsdk_user_item_text_uname");
        assertEquals("switch01", saved.getText().toString());
        click("rsdk_user_ls_login_btn");
        await(() -> success != null);
        assertEquals("switch01", success.getString("vname"));
    }

    @Test
    public void quickLoginReportsSuccessToGame() throws Exception {
        server.login.createAccount("quick01", "quick-pwd", null);
        loginOnAccountPage("quick01", "quick-pwd");
        await(() -> success != null);
        success = null;
        LoginManager.getInstance().login(activity, callback);
        await(() -> success != null);
        assertEquals("quick01", success.getString("vname"));
    }

    @Test
    public void oneClickUnavailableFallsBackToMainPage() throws Exception {
        SdkConfig.clientSecretKey = "auth-secret";
        LoginManager.getInstance().login(activity, callback);
        click("rsdk_user_main_login_btn1_n3");
        assertTrue(view("rsdk_user_main_login_next_btn").isShown());
        assertNull(success);
    }
}
