package com.dalterio.module.account;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalterio.framework.pref.SdkConfig;
import com.dalterio.framework.utils.ResourceUtils;
import com.dalterio.module.account.host.SideMenuDialog;
import com.dalterio.module.login.LoginTestBase;
import com.dalterio.test.Ui;

import org.junit.After;
import org.junit.Before;

import java.util.ArrayDeque;

import backend.LoginApi;

/** A player logged in through the login dialog, and the float ball as the SDK core makes it after login. */
public abstract class FloatBallTestBase extends LoginTestBase {

    protected FloatWindowManager manager;

    @Before
    public void floatLogoOn() {
        // the init answer's skin.float_logo.display
        SdkConfig.subVersion = "1";
    }

    /** As the SDK core on the Activity's onDestroy. */
    @After
    public void destroyBall() {
        if (manager != null) {
            manager.destroy();
            manager = null;
        }
    }

    /** Registers the account at the backend and logs in with it on the account page. */
    protected LoginApi.Account login(String name, String pwd) throws InterruptedException {
        LoginApi.Account account = server.login.createAccount(name, pwd, null);
        loginOnAccountPage(name, pwd);
        await(() -> success != null);
        return account;
    }

    /** The ball in the Activity's window, or null. */
    protected View ball() {
        return Ui.floatBall(activity);
    }

    /** new FloatWindowManager(activity) and showBall() as the SDK core calls them, then a tap on the ball. */
    protected Dialog openMenu() throws InterruptedException {
        manager = new FloatWindowManager(activity);
        manager.showBall();
        await(() -> ball() != null);
        ball().performClick();
        await(() -> dialog() instanceof SideMenuDialog);
        return dialog();
    }

    /** Waits until the page on top has its server answers (its loading layer is hidden). */
    protected void loaded() throws InterruptedException {
        int loading = ResourceUtils.getId("rsdk_fw_bv_loading_rl", activity);
        await(() -> dialog().findViewById(loading) != null && !dialog().findViewById(loading).isShown());
    }

    /** The side or grid item of the menu showing this text. */
    protected View item(String text) throws InterruptedException {
        await(() -> find(TextView.class, text) != null);
        return (View) find(TextView.class, text).getParent();
    }

    /** The first view of this type in the dialog on top (with this text, when one is given). */
    @SuppressWarnings("unchecked")
    protected static <T extends View> T find(Class<T> type, String text) {
        ArrayDeque<View> views = new ArrayDeque<>();
        views.add(dialog().getWindow().getDecorView());
        while (!views.isEmpty()) {
            View v = views.poll();
            if (type.isInstance(v) && (text == null || text.contentEquals(((TextView) v).getText()))) {
                return (T) v;
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    views.add(((ViewGroup) v).getChildAt(i));
                }
            }
        }
        return null;
    }
}
