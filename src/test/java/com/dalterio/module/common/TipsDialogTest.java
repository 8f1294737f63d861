package com.dalterio.module.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.dalterio.framework.utils.BrowserUtils;
import com.dalterio.test.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TipsDialogTest {

    @Test
    public void buttonsReachTheirListeners() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> calls = new ArrayList<>();
        TipsDialog.TipsListener listener = new TipsDialog.TipsListener() {
            @Override
            public void onCancel() {
                calls.add("cancel");
            }

            @Override
            public void onConfirm() {
                calls.add("confirm");
            }
        };
        BrowserUtils.showTipsDialog(activity, true, "当前不是WIFI网络", listener);
        Dialog dialog = Ui.latestDialog();
        assertEquals("当前不是WIFI网络", ((TextView) Ui.view(dialog, "rsdk_common_tl_content_tv")).getText().toString());
        Ui.click(dialog, "rsdk_common_tl_confirm");
        assertFalse(dialog.isShowing());

        BrowserUtils.showTipsDialog(activity, true, "下载失败", listener);
        Ui.click(Ui.latestDialog(), "rsdk_common_tl_cancel");

        BrowserUtils.showSingleTipsDialog(activity, "游戏包下载成功，请安装！", new TipsDialog.SingleActionListener() {
            @Override
            public void onConfirm() {
                calls.add("single");
            }
        });
        dialog = Ui.latestDialog();
        assertEquals(View.GONE, Ui.view(dialog, "rsdk_common_tl_type1_ll").getVisibility());
        Ui.click(dialog, "rsdk_common_tl_confirm2");
        assertEquals(Arrays.asList("confirm", "cancel", "single"), calls);
    }
}
