package com.dalterio.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import com.dalterio.framework.callback.RSCertificationCallback;
import com.dalterio.framework.callback.RSResultCallback;
import com.dalterio.module.common.IdVerifyDialog;
import com.dalterio.msdk.GameTest;
import com.dalterio.msdk.SJoyMSDK;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.AccountCenterApi;
import backend.LoginApi;
import backend.OnlineSocket;

/** The real-name mode of the login answer, from the example game: the login's dialog and the online pop-up. */
@RunWith(RobolectricTestRunner.class)
public class RealNameLoginTest extends GameTest {

    private String verifyState;

    private LoginApi.Account loginWithMode(int verifyType, int force) throws InterruptedException {
        server.app("1001").verifyType = verifyType;
        server.app("1001").verifyForce = force;
        LoginApi.Account account = server.login.createAccount("real01", "real-pwd", null);
        initGame();
        tap("login");
        loginOnAccountPage("real01", "real-pwd");
        await(() -> dialog() instanceof IdVerifyDialog);
        assertFalse(printed().contains("onLoginSuccess"));
        return account;
    }

    @Test
    public void forcedModeVerifiesBeforeTheGamesLogin() throws Exception {
        AccountCenterApi.Profile profile = server.accountCenter.profile(loginWithMode(1, 0));
        ((TextView) view("rsdk_common_vi_name_input_et")).setText("李四");
        ((TextView) view("rsdk_common_vi_id_input_et")).setText("11010519491231002X");
        click("rsdk_common_vi_verify_now_btn");
        await(() -> printed().contains("onLoginSuccess"));
        assertEquals("11010519491231002X", profile.idNumber);

        SJoyMSDK.getInstance().getVerifyUserInfo(new RSCertificationCallback() {
            @Override
            public void onSuccess(Bundle result) {
                verifyState = "ok";
            }

            @Override
            public void onFailed(int code, String msg) {
                verifyState = code + " " + msg;
            }
        });
        await(() -> verifyState != null);
        assertEquals("ok", verifyState);
        JSONObject state = new JSONObject(server.requests("/sdk/v1/bind/GetZxbVerifyState/_do").get(0).responseBody());
        assertEquals(1, state.getJSONObject("data").getInt("id_confirm"));

        // the game asks a verified player for the real-name page: it answers with the verified state
        verifyState = null;
        SJoyMSDK.getInstance().showCertificationPage(new RSResultCallback() {
            @Override
            public void onSuccess(Bundle result) {
                verifyState = "verifying " + result.getBoolean("rs_verifying");
            }

            @Override
            public void onFail(String errMsg) {
                verifyState = errMsg;
            }
        });
        await(() -> verifyState != null);
        assertEquals("verifying false", verifyState);
    }

    @Test
    public void onlinePopUpOfModeThreeShowsTheDialog() throws Exception {
        loginWithMode(3, 0);
        Dialog atLogin = dialog();
        click("rsdk_common_iv_btn_close_or_switch");
        await(() -> printed().contains("onLoginSuccess"));
        tap("enter");
        await(() -> !server.online.sessions().isEmpty());
        OnlineSocket.Session session = server.online.sessions().get(0);
        await(() -> !session.frames("start_record_app_duration").isEmpty());

        session.sendRealNamePopup(1, 1, 3);
        await(() -> dialog() instanceof IdVerifyDialog && dialog() != atLogin);
        await(() -> !session.frames("receive_fcm_without_real_name_popup").isEmpty());
    }
}
