/*
 * Helpers for the update flow: showing UpdateDialog with its animations, deriving a local file
 * name from a download URL, launching the system installer for the finished file, and formatting
 * byte counts for the progress display.
 */
package com.dalterio.module.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.dalterio.framework.view.dialog.BounceEnter.BounceBottomEnter;
import com.dalterio.framework.view.dialog.ZoomExit.ZoomOutExit;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UpdateUtils {

    /**
     * 显示更新弹窗
     */
    public static void showUpdateDialog(Context ctx, boolean forceUpdate, String url, String content, UpdateDialog.DismissCallback dismissCallback) {
        UpdateDialog dialog = new UpdateDialog(ctx, forceUpdate, url, content, dismissCallback)
                .showAnim(new BounceBottomEnter())
                .dismissAnim(new ZoomOutExit())
                .dimEnabled(true);
        dialog.show();
    }

    /**
     * Keeps only the letters, digits and underscores of the last path segment, removes every "apk"
     * and appends ".apk", e.g. ".../dl/game_v2.apk" gives "game_v2.apk". A URL ending in "/" gives
     * a timestamped "..._update.apk" instead, and a URL with no "/" uses the whole string.
     */
    public static String getApkFileName(Context ctx, String url) {
        String fileName = "";
        String lastStr = url.substring(url.lastIndexOf("/") + 1);
        if (!TextUtils.isEmpty(lastStr)) {
            // 先替换掉非字母、数字、下划线的字符
            fileName = lastStr.replaceAll("[^\\w]", "").replaceAll("apk", "") + ".apk";
        } else {
            SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
            String timeStamp = simple.format(new Date());
            fileName = timeStamp + "_update" + ".apk";
        }
        return fileName;
    }

    /**
     * 安装apk
     */
    public static void installApk(Context ctx, File apkFile) {
        // A null or missing file returns silently without starting the installer.
        if (!isFileExists(apkFile)) return;
        Intent intentInstall = new Intent(Intent.ACTION_VIEW);
        Uri apkUri;
        if (Build.VERSION.SDK_INT < 24) {
            apkUri = Uri.fromFile(apkFile);
        } else {
            String authority = ctx.getApplicationContext().getPackageName() + ".rastar.fileprovider";
            apkUri = FileProvider.getUriForFile(ctx.getApplicationContext(), authority, apkFile);
            // setFlags replaces all existing flags, so it must come before addFlags below or
            // NEW_TASK would be lost.
            intentInstall.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        ctx.getApplicationContext().grantUriPermission(ctx.getApplicationContext().getPackageName(), apkUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Required because ctx may be a non-Activity context.
        intentInstall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intentInstall.setDataAndType(apkUri, "application/vnd.android.package-archive");
        ctx.startActivity(intentInstall);
    }

    /**
     * 文件是否存在, 返回true文件存在
     */
    private static boolean isFileExists(final File file) {
        return file != null && file.exists();
    }

    public static String formatSize(long size) {
        String sizeStr = "";
        // Integer division truncates to a whole unit, e.g. 1,572,864 bytes gives "1MB" and 1,536
        // gives "1KB". Below 1024 the raw byte count is shown.
        if (size >= 1024 * 1024 * 1024) {// 1G以上 GB
            int gbSize = (int) (size / (1024 * 1024 * 1024));
            sizeStr = gbSize + "GB";
        } else if (size >= 1024 * 1024) {// 1M以上 MB
            int mbSize = (int) size / (1024 * 1024);
            sizeStr = mbSize + "MB";
        } else if (size >= 1024) {// 1KB以上 KB
            int kbSize = (int) size / 1024;
            sizeStr = kbSize + "KB";
        } else {
            sizeStr = (int) size + "B";// 显示B
        }
        return sizeStr;
    }

}
