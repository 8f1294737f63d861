package com.dalterio.module.account;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dalterio.module.account.model.Item;
import com.dalterio.module.account2.MenuLoader;

import org.junit.Test;

import backend.AccountCenterApi;

public class UserCentreTest extends FloatBallTestBase {

    @Test
    public void aNewNicknameShowsOnThePageAndAtTheServer() throws Exception {
        AccountCenterApi.Profile profile = server.accountCenter.profile(login("nick01", "nick-pwd"));
        openMenu();
        click("rsdk_fw_acl_person_data_ll");
        click("rsdk_fw_adl_nick_name_ll");
        type("rsdk_fw_snn_name_et", "小明");
        click("rsdk_fw_snn_save_btn");

        await(() -> "小明".equals(profile.nickname));
        TextView nick = view("rsdk_fw_adl_nick_name_tv");
        await(() -> "小明".contentEquals(nick.getText()));
    }

    @Test
    public void signingInAddsPoints() throws Exception {
        AccountCenterApi.Profile profile = server.accountCenter.profile(login("sign01", "sign-pwd"));
        openMenu();
        TextView sign = view("rsdk_fw_acl_sign_in_btn");
        await(() -> "签到".contentEquals(sign.getText()));
        sign.performClick();
        await(() -> "已签到".contentEquals(sign.getText()));
        assertEquals(10, profile.score);
        TextView points = view("rsdk_fw_acl_vip_points_tv");
        await(() -> "10".contentEquals(points.getText()));
    }

    @Test
    public void aChosenAvatarIsKeptAtTheServer() throws Exception {
        AccountCenterApi.Profile profile = server.accountCenter.profile(login("avatar01", "avatar-pwd"));
        openMenu();
        click("rsdk_fw_acl_person_data_ll");
        click("rsdk_fw_adl_avatar_ll");
        GridView grid = view("rsdk_fw_sal_avatar_gv");
        await(() -> grid.getAdapter() != null);
        String url = ((Item) grid.getAdapter().getItem(2)).value;
        grid.performItemClick(null, 2, 2);

        await(() -> url.equals(profile.avatar) && url.equals(MenuLoader.insideKey));
    }

    @Test
    public void theSexPickedIsSavedAndShown() throws Exception {
        AccountCenterApi.Profile profile = server.accountCenter.profile(login("sex01", "sex-pwd"));
        openMenu();
        click("rsdk_fw_acl_person_data_ll");
        click("rsdk_fw_adl_sex_ll");
        ((NumberPicker) view("rsdk_options1")).setValue(1);
        click("rsdk_fw_pc_confirm_btn");

        await(() -> "2".equals(profile.sex));
        TextView sex = view("rsdk_fw_adl_sex_tv");
        await(() -> "女".contentEquals(sex.getText()));
    }
}
