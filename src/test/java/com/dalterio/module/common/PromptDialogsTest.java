package com.dalterio.module.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.TextView;

import com.dalterio.framework.view.dialog.BounceEnter.BounceBottomEnter;
import com.dalterio.framework.view.dialog.ZoomExit.ZoomOutExit;
import com.dalterio.test.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The debug pay confirmation prompt. */
@RunWith(RobolectricTestRunner.class)
public class PromptDialogsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> calls = new ArrayList<>();

    @Test
    public void debugPayConfirmShowsEachOrderOnTheSameDialog() {
        DebugDialog.DebugListener listener = new DebugDialog.DebugListener() {
            @Override
            public void onCancel() {
                calls.add("cancel");
            }

            @Override
            public void onConfirm() {
                calls.add("pay");
            }
        };
        // as MsdkManager.showPayConfirm: one dialog, its content updated for the next order
        DebugDialog dialog = new DebugDialog(activity, "money=6", listener)
                .showAnim(new BounceBottomEnter()).dismissAnim(new ZoomOutExit()).dimEnabled(true);
        dialog.show();
        Ui.idle();
        Ui.click(dialog, "rsdk_common_dl_confirm");
        assertFalse(dialog.isShowing());
        dialog.updateContent("money=30", listener);
        dialog.show();
        Ui.idle();
        assertEquals("money=30", ((TextView) Ui.view(dialog, "rsdk_common_dl_debug_tv")).getText().toString());
        Ui.click(dialog, "rsdk_common_dl_cancel");
        assertEquals(Arrays.asList("pay", "cancel"), calls);
    }
}
