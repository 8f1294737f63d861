package com.dalterio.module.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.dalterio.framework.callback.RSHttpCallback;
import com.dalterio.msdk.request.GameRequests;
import com.dalterio.test.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserProtocolDialogTest {

    private String response;
    private boolean confirmed;

    @Test
    public void showsTheAgreementTheServerSentAndConfirmReachesTheListener() throws Exception {
        Activity activity = Ui.activity();
        Ui.app().agreementTitle = "星海用户协议";
        Ui.app().agreementContent = "冒险开始前，请阅读《用户协议》与《隐私政策》。";
        // as MsdkManager.checkNoticeRaStar
        GameRequests.getUserAgreement(activity, new RSHttpCallback() {
            @Override
            public void onSuccess(String data) {
                response = data;
            }

            @Override
            public void onFail(int code, String msg) {
                response = "fail " + code + " " + msg;
            }
        });
        assertTrue(Ui.await(() -> response != null));
        new UserProtocolDialog(activity, response).setConfirmListener(new UserProtocolDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                confirmed = true;
            }
        }).dimEnabled(true).show();

        Dialog dialog = Ui.latestDialog();
        assertEquals("星海用户协议", ((TextView) Ui.view(dialog, "rsdk_user_protocol_title")).getText().toString());
        TextView content = Ui.view(dialog, "rsdk_user_protocol_content");
        assertEquals("冒险开始前，请阅读《用户协议》与《隐私政策》。", content.getText().toString());
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(content);
        assertEquals(Ui.app().userAgreementUrl, shadowOf(activity).getNextStartedActivity().getDataString());

        Ui.click(dialog, "rsdk_user_protocol_tv_confirm");
        assertTrue(confirmed);
        assertFalse(dialog.isShowing());
    }
}
