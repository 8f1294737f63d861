package com.dalterio.module.login;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dalterio.framework.callback.RSActionCallback;
import com.dalterio.framework.pref.SdkConfig;
import com.dalterio.framework.pref.SdkPrefs;
import com.dalterio.framework.utils.ResourceUtils;
import com.dalterio.module.captcha2.CaptchaDialog;
import com.dalterio.msdk.adapter.MsdkManager;
import com.dalterio.test.Ui;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.SlideCaptchaApi;

/** A game's Activity, the stand-in server and the callback the SDK core hands to LoginManager. */
@RunWith(RobolectricTestRunner.class)
public abstract class LoginTestBase {

    protected BackendServer server;
    protected Activity activity;
    protected Bundle success;
    protected String failed;
    protected String cancelled;

    protected final RSActionCallback callback = new RSActionCallback() {
        @Override
        public void onSuccess(Bundle result) {
            success = result;
        }

        @Override
        public void onFailed(String errMsg) {
            failed = errMsg;
        }

        @Override
        public void onCancel(String errMsg) {
            cancelled = errMsg;
        }
    };

    @Before
    public void startGame() {
        activity = Ui.activity();
        server = BackendServer.start();
        SdkPrefs.setSdkVersion(activity, "3.0.0");
        SdkConfig.clientSecretKey = null;
        MsdkManager.appContext = activity;
    }

    /** The login dialogs of this test go with its Activity (LoginManager outlives it). */
    @After
    public void closeDialogs() {
        LoginManager.getInstance().dismissAllDialogs();
        Ui.idle();
    }

    /** Lets the main looper and the clock run until the condition holds. */
    protected void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** The dialog on top. */
    protected static Dialog dialog() {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** A view of the dialog on top, once it is there. */
    protected <T extends View> T view(String id) throws InterruptedException {
        int resId = ResourceUtils.getId(id, activity);
        await(() -> dialog() != null && dialog().isShowing() && dialog().findViewById(resId) != null
                && dialog().findViewById(resId).isShown());
        return dialog().findViewById(resId);
    }

    protected void type(String id, String text) throws InterruptedException {
        TextView field = view(id);
        field.setText(text);
    }

    protected void click(String id) throws InterruptedException {
        view(id).performClick();
    }

    /** Drags the captcha's slider until the piece lies over the gap the server drew. */
    protected void slideCaptcha() throws InterruptedException {
        View block = view("rsdk_iv_captcha_slide_block");
        View slider = view("rsdk_rl_captcha_slider_content");
        await(() -> dialog() instanceof CaptchaDialog && block.isEnabled() && slider.getWidth() > 0);
        SlideCaptchaApi.Captcha captcha = server.captcha.lastCaptcha();
        float x = captcha.offset * slider.getWidth();
        long t = SystemClock.uptimeMillis();
        block.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        block.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, 0, 0));
        block.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, 0, 0));
        await(() -> captcha.passed);
    }

    /** Enters a phone number on the first screen, agrees and goes on to its captcha. */
    protected void startPhoneLogin(String phone) throws InterruptedException {
        LoginManager.getInstance().login(activity, callback);
        type("rsdk_user_main_login_user_name_et", phone);
        click("rsdk_user_main_login_ra_agree_ibtn");
        click("rsdk_user_main_login_next_btn");
    }

    /** Logs in from the first screen through the account page. */
    protected void loginOnAccountPage(String name, String pwd) throws InterruptedException {
        LoginManager.getInstance().login(activity, callback);
        click("rsdk_user_login_rastar_btn_n2");
        type("rsdk_user_login_user_name_et", name);
        type("rsdk_user_login_user_pwd_et", pwd);
        click("rsdk_user_login_login_btn");
    }
}
