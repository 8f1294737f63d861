package com.dalterio.module.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.dalterio.msdk.GameTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.ActiveApi;

/** The beta activation gate after login, from the example game: the login answer's app_active turns it on. */
@RunWith(RobolectricTestRunner.class)
public class ActivationDialogTest extends GameTest {

    @Test
    public void gateOnAsksForACodeBeforeTheGameGetsItsLogin() throws Exception {
        server.app("1001").activeGate = true;
        server.app("1001").activeCodes.add("BETA-7F3K");
        server.login.createAccount("beta01", "pwd-beta01", null);
        initGame();
        tap("login");
        loginOnAccountPage("beta01", "pwd-beta01");
        TextView input = view("rsdk_common_al_input_et");
        Dialog activation = dialog();
        assertEquals(1, server.requests("/sdk/v1/Active/check").size());

        click("rsdk_common_al_enter_btn");
        await(() -> "请输入您的内测资格码！".equals(ShadowToast.getTextOfLatestToast()));
        input.setText("BETA-0000");
        click("rsdk_common_al_enter_btn");
        await(() -> ActiveApi.MSG_BAD_CODE.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activation.isShowing());
        assertFalse(printed().contains("onLoginSuccess"));

        input.setText("BETA-7F3K");
        click("rsdk_common_al_enter_btn");
        await(() -> printed().contains("onLoginSuccess"));
        assertFalse(activation.isShowing());
    }
}
