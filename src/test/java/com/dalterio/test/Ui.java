package com.dalterio.test;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.dalterio.framework.pref.SdkPrefs;
import com.dalterio.framework.utils.ResourceUtils;
import com.dalterio.framework.utils.ToastUtils;
import com.dalterio.open.main.OpenHttpUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import backend.App;
import backend.BackendServer;

/** What the dialog tests share: a game Activity, the SDK's app settings against the backend stand-in, clicks, waits. */
public final class Ui {

    public static final String APP_ID = "2001";
    public static final String APP_KEY = "key-dialogs";

    private Ui() {
    }

    /** A started Activity, the backend with this game registered, and the SDK set up for it (as doInit leaves it). */
    public static Activity activity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BackendServer.start().registerApp(APP_ID, APP_KEY);
        OpenHttpUtils.getInstance().init(activity.getApplication());
        SdkPrefs.setAppId(activity, APP_ID);
        SdkPrefs.setChannelId(activity, "185");
        SdkPrefs.setMdId(activity, "7");
        SdkPrefs.setAppKey(activity, APP_KEY);
        giveToastUtilsItsToast(activity);
        return activity;
    }

    /** The float ball in the Activity's window, or null. */
    public static View floatBall(Activity activity) {
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (v.findViewById(ResourceUtils.getId("rsdk_fw_bl_logo_img", activity)) != null) {
                return v;
            }
        }
        return null;
    }

    /**
     * ToastUtils makes its one Toast with null text, which Robolectric's ShadowToast.makeText cannot take (Android
     * can); it is handed one made with "" instead.
     */
    public static void giveToastUtilsItsToast(android.content.Context context) {
        try {
            Field toast = ToastUtils.class.getDeclaredField("toast");
            toast.setAccessible(true);
            if (toast.get(null) == null) {
                toast.set(null, Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static App app() {
        return BackendServer.start().app(APP_ID);
    }

    public static Dialog latestDialog() {
        idle();
        return ShadowDialog.getLatestDialog();
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T view(Dialog dialog, String idName) {
        return (T) dialog.findViewById(ResourceUtils.getId(idName, dialog.getContext()));
    }

    public static void click(Dialog dialog, String idName) {
        View view = view(dialog, idName);
        view.performClick();
        idle();
    }

    /** Runs the main looper, animations included. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Runs the main looper until the condition holds (network answers arrive on it); false after 20 s. */
    public static boolean await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
