package com.dalterio.module.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalterio.test.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Set;
import java.util.TreeSet;

import backend.ApkDownloads;

@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {

    @Test
    public void downloadsTheApkWithProgressAndOffersToInstallIt() throws Exception {
        Activity activity = Ui.activity();
        // as SdkInitHandle.handleUpdate with the init answer's update.{state,desc,update_url}
        UpdateUtils.showUpdateDialog(activity, false, ApkDownloads.URL, "修复了若干问题", null);
        final Dialog update = Ui.latestDialog();
        Ui.click(update, "rsdk_common_u_confirm_btn");
        final Dialog asking = Ui.latestDialog(); // on mobile data the SDK asks first
        assertEquals("当前不是WIFI网络，下载将消耗手机流量，是否继续？",
                ((TextView) Ui.view(asking, "rsdk_common_tl_content_tv")).getText().toString());
        Ui.click(asking, "rsdk_common_tl_confirm");
        final ProgressBar bar = Ui.view(update, "rsdk_common_u_loading_pb");
        final Set<Integer> progress = new TreeSet<>();
        assertTrue(Ui.await(() -> {
            progress.add(bar.getProgress());
            return ShadowDialog.getLatestDialog() != asking;
        }));
        progress.add(bar.getProgress());
        assertEquals(100, bar.getProgress());
        assertTrue("progress " + progress, progress.stream().anyMatch(p -> p > 0 && p < 100));

        String name = UpdateUtils.getApkFileName(activity, ApkDownloads.URL);
        File apk = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name);
        assertArrayEquals(ApkDownloads.apk(), Files.readAllBytes(apk.toPath()));

        Ui.click(Ui.latestDialog(), "rsdk_common_tl_confirm"); // "游戏包下载成功，请安装！"
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("content://com.solrotra.msdk.core.rastar.fileprovider/rsdk_download/" + name, install.getDataString());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
