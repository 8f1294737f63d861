package com.dalterio.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.dalterio.framework.utils.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.BackendServer;

/**
 * Starts the example game under Robolectric with the backend stand-in running, plays the player's part at start
 * (confirms the user protocol, allows the permissions) and lets the game print what the SDK answers.
 * Run: mvn -B test -Dtest=ExampleRun -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        BackendServer.start().registerApp("1001", GameActivity.APP_KEY);
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        long end = System.currentTimeMillis() + 30000;
        boolean confirmed = false;
        long answeredAt = 0;
        while (System.currentTimeMillis() < end && !game.isFinishing()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Dialog dialog = ShadowDialog.getLatestDialog();
            int confirm = ResourceUtils.getId("rsdk_user_protocol_tv_confirm", game);
            if (!confirmed && dialog != null && dialog.isShowing() && dialog.findViewById(confirm) != null) {
                View button = dialog.findViewById(confirm);
                button.performClick();
                confirmed = true;
            }
            ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
            if (answeredAt == 0 && request != null) {
                shadowOf(game.getApplication()).grantPermissions(request.requestedPermissions);
                game.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                        new int[request.requestedPermissions.length]);
                answeredAt = System.currentTimeMillis();
            }
            if (answeredAt != 0 && System.currentTimeMillis() - answeredAt > 5000) {
                break; // the init request has been answered by then
            }
            Thread.sleep(10);
        }
    }
}
