package com.dalterio.module.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.widget.TextView;

import com.dalterio.module.account.store.AccountCache;

import org.junit.Test;

import backend.AccountCenterApi;

public class RealNameTest extends FloatBallTestBase {

    @Test
    public void aValidIdVerifiesAndOneOfTheWrongFormIsRefusedWithThePagesMessage() throws Exception {
        AccountCenterApi.Profile profile = server.accountCenter.profile(login("real01", "real-pwd"));
        Dialog menu = openMenu();
        click("rsdk_fw_acl_account_safe_ll");
        click("rsdk_fw_as_ml_verify_rl");
        type("rsdk_fw_iv_name_et", "张三");
        type("rsdk_fw_iv_id_et", "110101199003070012");
        click("rsdk_fw_iv_now_btn");
        TextView idError = menu.findViewById(com.dalterio.framework.utils.ResourceUtils.getId("rsdk_fw_iv_id_error_tv", activity));
        await(() -> "请输入正确的身份证号码".contentEquals(idError.getText()));
        assertNull(profile.idNumber);

        type("rsdk_fw_iv_id_et", "110101199003070011");
        click("rsdk_fw_iv_now_btn");
        await(() -> AccountCache.realNameVerified);
        assertEquals("110101199003070011", profile.idNumber);
        assertFalse(menu.isShowing());
    }
}
