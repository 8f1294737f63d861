package com.dalterio.module.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.dalterio.msdk.model.MUmengConfig;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import backend.AccountCenterApi;
import backend.LoginApi;

public class SafetyTest extends FloatBallTestBase {

    @After
    public void noQqUser() {
        UMShareAPI.setUser(SHARE_MEDIA.QQ, null);
        MUmengConfig.isShowQQ = false;
    }

    @Test
    public void aPhoneBoundWithTheServersCodeShowsMaskedOnTheSafetyPage() throws Exception {
        LoginApi.Account account = login("phone01", "phone-pwd");
        openMenu();
        click("rsdk_fw_acl_account_safe_ll");
        click("rsdk_fw_as_ml_phone_rl");
        type("rsdk_fw_as_b_v_tv", "phone-pwd");
        click("rsdk_fw_as_b_v_next_btn");
        type("rsdk_fw_as_b_b_p_et", "13700003333");
        click("rsdk_fw_as_b_b_c_btn");
        slideCaptcha();
        await(() -> server.login.smsCode("13700003333") != null);
        type("rsdk_fw_fw_as_b_b_c_tv", "000000");
        click("rsdk_fw_as_b_b_c_next_btn");
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        type("rsdk_fw_fw_as_b_b_c_tv", server.login.smsCode("13700003333"));
        click("rsdk_fw_as_b_b_c_next_btn");
        click("rsdk_fw_as_b_s_confirm_btn");
        assertEquals("13700003333", account.mobile);

        click("rsdk_fw_acl_account_safe_ll");
        loaded();
        click("rsdk_fw_as_ml_phone_rl");
        TextView masked = view("rsdk_fw_as_cb_v_p_tv");
        assertEquals("137****3333", masked.getText().toString());
    }

    @Test
    public void theBoundPhoneIsChangedWithCodesToTheOldAndTheNewOne() throws Exception {
        LoginApi.Account account = server.login.createAccount("phone02", "phone-pwd", "13700004444");
        loginOnAccountPage("phone02", "phone-pwd");
        await(() -> success != null);
        openMenu();
        click("rsdk_fw_acl_account_safe_ll");
        loaded();
        click("rsdk_fw_as_ml_phone_rl");
        click("rsdk_fw_as_cb_v_c_btn");
        slideCaptcha();
        await(() -> server.login.smsCode("13700004444") != null);
        type("rsdk_fw_as_cb_v_c_tv", server.login.smsCode("13700004444"));
        click("rsdk_fw_as_cb_v_next_btn");
        type("rsdk_fw_as_cb_c_p_et", "13700005555");
        click("rsdk_fw_as_cb_c_c_btn");
        slideCaptcha();
        await(() -> server.login.smsCode("13700005555") != null);
        type("rsdk_fw_as_cb_c_c_tv", server.login.smsCode("13700005555"));
        click("rsdk_fw_as_cb_v_save_btn");

        assertTrue(view("rsdk_fw_as_cb_s_ll").isShown());
        assertEquals("13700005555", account.mobile);

        // the SDK now names the account by its new phone; the user centre still answers it
        destroyBall();
        int asked = server.requests("/sdk/v1/VipInfo/_do").size();
        openMenu();
        await(() -> server.requests("/sdk/v1/VipInfo/_do").size() > asked
                && server.requests("/sdk/v1/VipInfo/_do").get(asked).responseBody() != null);
        assertEquals(200, new JSONObject(server.requests("/sdk/v1/VipInfo/_do").get(asked).responseBody()).getInt("code"));
    }

    @Test
    public void qqIsAssociatedAndDissociated() throws Exception {
        AccountCenterApi.Profile profile = server.accountCenter.profile(login("qq01", "qq-pwd"));
        MUmengConfig.isShowQQ = true;
        Map<String, String> user = new HashMap<>();
        user.put("openid", "qq-openid-1");
        user.put("unionid", "qq-union-1");
        user.put("name", "企鹅");
        UMShareAPI.setUser(SHARE_MEDIA.QQ, user);
        openMenu();
        click("rsdk_fw_acl_account_safe_ll");
        click("rsdk_fw_as_ml_associated_rl");
        click("rsdk_fw_associated_qq_go");
        TextView name = view("rsdk_fw_associated_qq_name");
        await(() -> "企鹅".contentEquals(name.getText()));
        assertEquals("qq-union-1", profile.third.get("7").optString("unionid"));

        name.performClick();
        click("rsdk_fw_account_relieve_right_now");
        assertTrue(view("rsdk_fw_account_relieve_confirm").isShown());
        assertTrue(profile.third.isEmpty());
    }
}
