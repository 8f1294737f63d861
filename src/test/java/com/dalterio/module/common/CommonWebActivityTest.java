package com.dalterio.module.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.RelativeLayout;

import com.dalterio.framework.utils.ResourceUtils;
import com.dalterio.framework.utils.WebUtils;
import com.dalterio.framework.webview.SdkWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonWebActivityTest {

    @Test
    public void showsThePageItIsOpenedWithAndClosesFromItsButton() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        String url = "https://sy.vendor.example/sdk/v5/html/agreement/user_agreement.html";
        // as UserProtocolDialog's agreement link in in-app mode
        WebUtils.openWebPage(game, url, "web_type_use");
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), intent.getComponent().getClassName());

        CommonWebActivity page = Robolectric.buildActivity(CommonWebActivity.class, intent).setup().get();
        RelativeLayout holder = page.findViewById(ResourceUtils.getId("rsdk_common_wh_content_rl", page));
        assertEquals(url, shadowOf((SdkWebView) holder.getChildAt(0)).getLastLoadedUrl());
        page.findViewById(ResourceUtils.getId("rsdk_common_wl_close_btn", page)).performClick();
        assertTrue(page.isFinishing());
    }
}
