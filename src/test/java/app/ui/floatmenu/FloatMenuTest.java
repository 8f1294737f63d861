package app.ui.floatmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalterio.framework.utils.ResourceUtils;
import com.tencent.ysdk.shell.framework.ShellTestSupport;
import com.tencent.ysdk.shell.framework.web.browser.FloatWindowWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ysdk.inner.lib.impl.module.cloud.CloudManager;

/** YSDK's float icon and the float menu it opens. */
@RunWith(RobolectricTestRunner.class)
public class FloatMenuTest {

    private static final String MENU = "{\"tabs\":["
            + "{\"name\":\"福利\",\"source\":1,\"h5Url\":\"https://ysdk.example/gift\",\"uniqId\":\"g1\"},"
            + "{\"name\":\"攻略\",\"source\":2,\"h5Url\":\"https://ysdk.example/guide\",\"uniqId\":\"g2\"}]}";

    private Activity game;

    @Before
    public void setUp() throws Exception {
        ShellTestSupport.freshProcess();
    }

    @Test
    public void floatIconOpensTheMenuWithTheConfiguredTabs() {
        CloudManager.getInstance().setSetting(FloatMenuConfig.SETTING_KEY, MENU);
        game = ShellTestSupport.startGame().get();

        FloatMenuView menu = openMenu();
        LinearLayout tabs = menu.findViewById(id("com_tencent_ysdk_icon_float_view_vertical_Item"));
        assertEquals(2, tabs.getChildCount());
        assertEquals("福利", ((TabItemView) tabs.getChildAt(0)).titleView.getText().toString());
        assertEquals("攻略", ((TabItemView) tabs.getChildAt(1)).titleView.getText().toString());

        tabs.getChildAt(1).performClick();
        FloatWindowWebView page = menu.findViewById(id("com_tencent_ysdk_icon_web_browser_view"));
        String url = page.getWebView().getUrl();
        assertTrue(url, url.startsWith("https://ysdk.example/guide?isPreloadUrl=0&uniq_id=g2&tabName=%E6%94%BB%E7%95%A5&"));
        assertTrue(url, url.contains("&YSDKVersion=1.8.14&isDarkMode=1"));
    }

    @Test
    public void tapBesideTheMenuClosesItAndTheIconComesBack() {
        CloudManager.getInstance().setSetting(FloatMenuConfig.SETTING_KEY, MENU);
        game = ShellTestSupport.startGame().get();
        FloatMenuView menu = openMenu();
        FloatWindowWebView page = menu.findViewById(id("com_tencent_ysdk_icon_web_browser_view"));

        menu.findViewById(id("com_tencent_ysdk_float_window_empty_area")).performClick();
        ShellTestSupport.idle();
        assertNull(find(FloatMenuView.class));
        assertNull(page.getWebView());
        assertEquals(View.VISIBLE, find(ImageView.class).getVisibility());
    }

    @Test
    public void noMenuConfigNoFloatIcon() {
        game = ShellTestSupport.startGame().get();
        assertNull(find(ImageView.class));
    }

    private FloatMenuView openMenu() {
        find(ImageView.class).performClick();
        ShellTestSupport.idle();
        return find(FloatMenuView.class);
    }

    private int id(String name) {
        return ResourceUtils.getId(name, game);
    }

    private <T extends View> T find(Class<T> type) {
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (type.isInstance(decor.getChildAt(i))) {
                return type.cast(decor.getChildAt(i));
            }
        }
        return null;
    }
}
