package com.dalterio.module.account;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalterio.module.login.LoginManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PasswordTest extends FloatBallTestBase {

    @Test
    public void theChangedPasswordLogsInAndTheOldOneDoesNot() throws Exception {
        login("pwd01", "old-pass");
        openMenu();
        click("rsdk_fw_acl_modify_pwd_ll");
        type("rsdk_fw_pc_v_tv", "old-pass");
        click("rsdk_fw_pc_v_next_btn");
        type("rsdk_fw_cp_c_p_et", "new-pass");
        type("rsdk_fw_cp_c_pa_et", "new-pass");
        click("rsdk_fw_cp_c_save_btn");
        assertTrue(view("rsdk_fw_cp_s_ll").isShown());

        success = null;
        destroyBall();
        LoginManager.getInstance().switchAccountLogin(activity, callback);
        click("rsdk_user_lw_other_login_btn");
        click("rsdk_user_login_rastar_btn_n2");
        type("rsdk_user_login_user_name_et", "pwd01");
        type("rsdk_user_login_user_pwd_et", "old-pass");
        click("rsdk_user_login_login_btn");
        await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(success);
        type("rsdk_user_login_user_pwd_et", "new-pass");
        click("rsdk_user_login_login_btn");
        await(() -> success != null);
    }

    @Test
    public void aWrongCurrentPasswordStaysOnTheFirstStep() throws Exception {
        login("pwd02", "old-pass");
        openMenu();
        click("rsdk_fw_acl_modify_pwd_ll");
        type("rsdk_fw_pc_v_tv", "not-it");
        click("rsdk_fw_pc_v_next_btn");
        await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(view("rsdk_fw_pc_v_ll").isShown());
    }
}
