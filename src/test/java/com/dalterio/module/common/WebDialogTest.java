package com.dalterio.module.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.dalterio.framework.pref.SdkConfig;
import com.dalterio.framework.utils.BrowserUtils;
import com.dalterio.framework.webview.CommonWebInterface;
import com.dalterio.framework.webview.SdkWebBridge;
import com.dalterio.framework.webview.SdkWebView;
import com.dalterio.test.Ui;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebDialogTest {

    private static final String NOTICE_URL = "https://sy.vendor.example/sdk/v5/html/notice/notice.html";

    private boolean dismissed;

    private SdkWebView showNotice(Activity activity) {
        // as SdkInitHandle.handleNotice
        BrowserUtils.showWebDialog(activity, true, NOTICE_URL, new WebDialog.WebDialogListener() {
            @Override
            public void onDismiss2() {
                dismissed = true;
            }
        });
        RelativeLayout content = Ui.view(Ui.latestDialog(), "rsdk_common_wh_content_rl");
        return (SdkWebView) content.getChildAt(0);
    }

    @After
    public void tearDown() {
        SdkConfig.domain = null;
    }

    @Test
    public void loadsTheUrlItIsGivenAndClosesFromThePage() {
        SdkWebView web = showNotice(Ui.activity());
        assertEquals(NOTICE_URL, shadowOf(web).getLastLoadedUrl());
        Dialog dialog = Ui.latestDialog();
        ((CommonWebInterface) shadowOf(web).getJavascriptInterface("RaStarWeb")).enClose();
        Ui.idle();
        assertFalse(dialog.isShowing());
        assertTrue(dismissed);
    }

    @Test
    public void onlyPagesOfTheAllowedDomainsReadTheSdkParameters() {
        SdkWebView web = showNotice(Ui.activity());
        SdkWebBridge bridge = (SdkWebBridge) shadowOf(web).getJavascriptInterface("RaStarWeb");
        WebViewClient client = shadowOf(web).getWebViewClient();

        SdkConfig.domain = "vendor.example,gamevendor.example";
        client.onPageStarted(web, NOTICE_URL, null);
        assertEquals(Ui.APP_ID, bridge.getSDKAppID());
        client.onPageStarted(web, "https://other-site.example/page.html", null);
        assertEquals("", bridge.getSDKAppID());
        client.onPageStarted(web, "https://other-site.example/page.html?from=vendor.example", null);
        assertEquals("", bridge.getSDKAppID());

        SdkConfig.domain = null;
        client.onPageStarted(web, NOTICE_URL, null);
        assertEquals("", bridge.getSDKAppID());
    }
}
