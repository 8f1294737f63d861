package com.dalterio.module.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.dalterio.module.common.active.ActiveFlow;
import com.dalterio.test.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.ActiveApi;

@RunWith(RobolectricTestRunner.class)
public class ActivationDialogTest {

    private boolean completed;

    @Test
    public void acceptsAGoodCodeAndRefusesABadOneWithTheServersMessage() throws Exception {
        Activity activity = Ui.activity();
        Ui.app().activeCodes.add("BETA-7F3K");
        // as LoginManager / LoginResponseHandler with the login answer's app_active
        ActiveFlow.checkActive(activity, "1", new ActiveFlow.ActiveCallback() {
            @Override
            public void onComplete() {
                completed = true;
            }
        });
        assertTrue(Ui.await(() -> ShadowDialog.getLatestDialog() != null));
        Dialog dialog = Ui.latestDialog();
        EditText input = Ui.view(dialog, "rsdk_common_al_input_et");

        input.setText("BETA-0000");
        Ui.click(dialog, "rsdk_common_al_enter_btn");
        assertTrue(Ui.await(() -> ActiveApi.MSG_BAD_CODE.equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(dialog.isShowing());
        assertFalse(completed);

        input.setText("BETA-7F3K");
        Ui.click(dialog, "rsdk_common_al_enter_btn");
        assertTrue(Ui.await(() -> completed));
        assertFalse(dialog.isShowing());
    }
}
