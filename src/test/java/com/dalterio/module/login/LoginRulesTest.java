package com.dalterio.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalterio.framework.utils.ResourceUtils;
import com.dalterio.module.account.store.AccountFileStore;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import backend.SlideCaptchaApi;

/** The rules the login jobs rest on: the saved accounts, what the server refuses. */
public class LoginRulesTest extends LoginTestBase {

    @Test
    public void deletingLastSavedAccountLeavesMainPage() throws Exception {
        server.login.createAccount("rules02", "rules-pwd", null);
        loginOnAccountPage("rules02", "rules-pwd");
        await(() -> success != null);
        LoginManager.getInstance().switchAccountLogin(activity, callback);
        click("rsdk_user_item_extends_ibtn");
        PopupWindow popup = Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView();
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(ResourceUtils.getId("rsdk_user_item_extends_ibtn", activity)).performClick();
        click("rsdk_common_delete_confirm");
        assertTrue(AccountFileStore.getAllAccounts(activity).isEmpty());
        assertTrue(view("rsdk_user_main_login_next_btn").isShown());
    }

    @Test
    public void wrongSmsCodeIsRefusedAndCleared() throws Exception {
        startPhoneLogin("13700003333");
        slideCaptcha();
        await(() -> server.login.smsCode("13700003333") != null);
        String wrong = server.login.smsCode("13700003333").equals("111111") ? "222222" : "111111";
        TextView code = view("rsdk_authcode_layout_ed");
        code.setText(wrong);
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, code.length());
        assertNull(success);
    }

    @Test
    public void sliderLeftOffTheGapGetsNewCaptcha() throws Exception {
        startPhoneLogin("13600004444");
        View block = view("rsdk_iv_captcha_slide_block");
        await(block::isEnabled);
        SlideCaptchaApi.Captcha first = server.captcha.lastCaptcha();
        long t = SystemClock.uptimeMillis();
        block.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        block.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 0, 0, 0));
        await(() -> server.captcha.lastCaptcha() != first);
        assertNull(server.login.smsCode("13600004444"));
        slideCaptcha();
        await(() -> server.login.smsCode("13600004444") != null);
        assertNotEquals(first.token, server.captcha.lastCaptcha().token);
    }
}
