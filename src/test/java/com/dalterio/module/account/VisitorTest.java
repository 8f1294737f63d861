package com.dalterio.module.account;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.dalterio.framework.utils.ResourceUtils;
import com.dalterio.module.account.host.SideMenuDialog;
import com.dalterio.msdk.GameTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A visitor's float ball menu in the example game: switch account warns first, binding a registered phone. */
@RunWith(RobolectricTestRunner.class)
public class VisitorTest extends GameTest {

    @Test
    public void visitorIsWarnedBeforeSwitchingAndBindsARegisteredPhone() throws Exception {
        server.login.createVisitor("guest01", "guest-pwd");
        server.login.createAccount("13700005555", "phone-pwd", "13700005555");
        initGame();
        tap("login");
        loginOnAccountPage("guest01", "guest-pwd");
        await(() -> printed().contains("onLoginSuccess"));

        openMenu();
        item("设置").performClick();
        click("rsdk_fw_switch_account_rl");
        TextView tips = view("rsdk_fw_ba_p_p_tips_tv");
        assertEquals(game.getString(ResourceUtils.getString("rsdk_fw_switch_account_tips", game)), tips.getText().toString());
        click("rsdk_fw_ba_a_switch_btn");
        await(() -> printed().contains("onLogoutSuccess"));

        tap("login");
        click("rsdk_user_ls_login_btn");
        await(() -> printed().contains("onUserSwitchSuccess"));
        openMenu();
        TextView bind = view("rsdk_fw_acl_sign_in_btn");
        assertEquals("绑定", bind.getText().toString());
        bind.performClick();
        assertEquals("绑定账号", ((TextView) view("rsdk_fw_ba_a_bind_account_tv")).getText().toString());
        ((TextView) view("rsdk_fw_ba_p_p_et")).setText("13700005555");
        click("rsdk_fw_ba_a_next_btn");
        ((TextView) view("rsdk_fw_ba_p_pwd_et")).setText("wrong-pwd");
        click("rsdk_fw_ba_p_bind_btn");
        await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) view("rsdk_fw_ba_p_pwd_et")).setText("phone-pwd");
        click("rsdk_fw_ba_p_bind_btn");
        click("rsdk_common_tl_confirm2");
        await(() -> printed().split("onLogoutSuccess").length == 3);
    }

    private void openMenu() throws InterruptedException {
        await(() -> ball() != null);
        ball().performClick();
        await(() -> dialog() instanceof SideMenuDialog);
    }

    /** The side item of the menu showing this text. */
    private View item(String text) throws InterruptedException {
        await(() -> FloatBallTestBase.find(TextView.class, text) != null);
        return (View) FloatBallTestBase.find(TextView.class, text).getParent();
    }
}
