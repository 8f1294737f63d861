package com.tencent.ysdk.shell.framework.web.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.dalterio.framework.utils.ResourceUtils;
import com.tencent.ysdk.shell.framework.ShellTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The shell's in-game X5 browser. */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {

    private static final String URL = "https://ysdk.example/page";

    private Activity game;
    private final List<String> events = new ArrayList<>();

    private final BrowserWrapper.BrowserCallback callback = new BrowserWrapper.BrowserCallback() {
        @Override
        public void onShow() {
            events.add("show");
        }

        @Override
        public void onClose(int code) {
            events.add("close " + code);
        }

        @Override
        public void onHide() {
            events.add("hide");
        }
    };

    @Before
    public void setUp() throws Exception {
        ShellTestSupport.freshProcess();
        game = ShellTestSupport.startGame().get();
    }

    @Test
    public void opensUrlInItsX5ViewAndTheCloseButtonClosesWithCode1() {
        BrowserView view = open(null);
        assertEquals(URL, view.getWebView().getUrl());
        assertEquals("[show]", events.toString());

        View close = view.findViewById(ResourceUtils.getId("com_tencent_ysdk_icon_h5_xx", game));
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        ShellTestSupport.idle();

        assertEquals("[show, close 1]", events.toString());
        assertFalse(windowViews().contains(view));
        assertNull(view.getWebView());
        assertNull(BrowserManager.getBrowser(3));
    }

    @Test
    public void backKeyOnTheFirstPageClosesWithCode3() {
        BrowserView view = open(null);
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShellTestSupport.idle();
        assertEquals("[show, close 3]", events.toString());
    }

    @Test
    public void tapOutsideClosesWithCode2UnlessThePageForbidsIt() {
        HashMap<String, String> extras = new HashMap<>();
        extras.put("webview_outer_close", "false");
        BrowserView view = open(extras);
        view.performClick();
        ShellTestSupport.idle();
        assertEquals("[show]", events.toString());

        BrowserManager.getBrowser(3).load(URL);
        view.performClick();
        ShellTestSupport.idle();
        assertEquals("[show, show, close 2]", events.toString());
    }

    private BrowserView open(HashMap<String, String> extras) {
        BrowserWrapper browser = BrowserManager.getOrCreate(3, game, -1, -1);
        browser.setListener(callback);
        browser.load(URL, null, extras);
        ShellTestSupport.idle();
        for (View view : windowViews()) {
            if (view instanceof BrowserView) {
                return (BrowserView) view;
            }
        }
        throw new AssertionError("no browser in the window");
    }

    private List<View> windowViews() {
        ShadowWindowManagerImpl windowManager = Shadow.extract(game.getSystemService(WindowManager.class));
        return windowManager.getViews();
    }
}
