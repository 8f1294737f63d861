package com.dalterio.module.exit;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import com.dalterio.framework.callback.RSActionCallback;
import com.dalterio.module.common.ExitDialog;
import com.dalterio.module.dialog.config.DialogConfig;
import com.dalterio.module.startup.model.Content;
import com.dalterio.module.startup.model.Result;
import com.dalterio.module.startup.model.Settings;
import com.dalterio.test.Ui;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExitDialogTest {

    private final List<String> calls = new ArrayList<>();

    @After
    public void tearDown() {
        DialogConfig.reset();
    }

    @Test
    public void continueGameReachesTheExitListenersCancel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExitManager.ExitListener listener = new ExitManager.ExitListener() {
            @Override
            public void onConfirm() {
                calls.add("confirm");
            }

            @Override
            public void onCancel() {
                calls.add("cancel");
            }
        };
        // as MsdkManager.showExitConfirm / MsdkRouter.showAndroidExit
        new ExitDialog(activity, listener).dimEnabled(true).show();
        Ui.click(Ui.latestDialog(), "rsdk_btn_exit_continue_game");
        assertEquals(Arrays.asList("cancel"), calls);
    }

    @Test
    public void recommendExitShowsTheGamesOfTheInitAnswer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Result result = new Result();
        result.setCode("2");
        result.setExtras(new Result.Extras());
        result.setOptions(new Result.Options());
        result.setRules(new Result.Rules());
        result.getExtras().setAppName("星海");
        result.getExtras().setCategoryName("角色扮演");
        result.getOptions().setAppName("剑影");
        result.getOptions().setCategoryName("动作");
        result.getRules().setAppName("农场");
        result.getRules().setCategoryName("休闲");
        Content content = new Content();
        content.setResult(result);
        Settings settings = new Settings();
        settings.setContent(content);
        DialogConfig.applyConfig(settings);

        new ExitManager(activity).showExit(new RSActionCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                calls.add("exit");
            }

            @Override
            public void onFailed(String msg) {
                calls.add("failed");
            }

            @Override
            public void onCancel(String msg) {
                calls.add(msg);
            }
        });
        Dialog dialog = Ui.latestDialog();
        assertEquals("剑影", ((TextView) Ui.view(dialog, "rsdk_exit_r_game_two_name_tv")).getText().toString());
        assertEquals("动作", ((TextView) Ui.view(dialog, "rsdk_exit_r_game_two_type_tv")).getText().toString());
        Ui.click(dialog, "rsdk_exit_r_exit_btn");
        assertEquals(Arrays.asList("exit"), calls);
    }
}
