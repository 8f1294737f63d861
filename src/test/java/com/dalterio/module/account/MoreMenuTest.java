package com.dalterio.module.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.Switch;
import android.widget.TextView;

import com.dalterio.framework.pref.WebUrls;
import com.dalterio.module.login.LoginManager;
import com.dalterio.test.Ui;

import org.junit.Test;

public class MoreMenuTest extends FloatBallTestBase {

    @Test
    public void theGridOpensTheForumWithTheSignedUrl() throws Exception {
        login("more01", "more-pwd");
        openMenu();
        item("更多").performClick();
        item("论坛").performClick();

        await(() -> find(WebView.class, null) != null);
        String url = shadowOf(find(WebView.class, null)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(WebUrls.forumUrl + "?") && url.contains("sign=")
                && url.contains("app_id=" + Ui.APP_ID));
    }

    @Test
    public void theAutoLoginSwitchTurnedOffShowsTheSavedAccountAtTheNextLogin() throws Exception {
        login("more02", "more-pwd");
        openMenu();
        item("更多").performClick();
        item("设置").performClick();
        Switch auto = view("rsdk_fw_setting_auto_switch");
        assertTrue(auto.isChecked());
        auto.performClick();
        destroyBall();

        LoginManager.getInstance().login(activity, callback);
        TextView saved = view("rsdk_user_item_text_uname");
        assertEquals("more02", saved.getText().toString());
    }
}
