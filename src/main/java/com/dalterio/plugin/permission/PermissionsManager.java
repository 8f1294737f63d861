package com.dalterio.plugin.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.dalterio.framework.log.LogUtil2;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK 初始化时的运行时权限申请：设备号（READ_PHONE_STATE）与存储（WRITE_EXTERNAL_STORAGE，Android 10 起不需要）。
 * 玩家作答后（同意或拒绝）初始化继续：用到这些权限的地方各自用 RsdkPermissions 再查。
 */
public class PermissionsManager {

    public static final int REQUEST_CODE_PERMISSIONS = 0x5253;

    public interface PermissionListerner {
        void grantSuccess();
    }

    private final Activity mActivity;
    private PermissionListerner mListener;

    public PermissionsManager(Activity activity) {
        mActivity = activity;
    }

    public void setPermissionListener(PermissionListerner listener) {
        mListener = listener;
    }

    private static String[] requiredPermissions() {
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.READ_PHONE_STATE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return permissions.toArray(new String[0]);
    }

    public static boolean hasPermissions(Context context) {
        return RsdkPermissions.hasPermissions(context, requiredPermissions());
    }

    /** 申请尚未授予的权限，结果回到 Activity 的 onRequestPermissionsResult */
    public static void requestPermission(Context context) {
        if (!(context instanceof Activity) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : requiredPermissions()) {
            if (!RsdkPermissions.hasPermissions(context, permission)) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            ((Activity) context).requestPermissions(missing.toArray(new String[0]), REQUEST_CODE_PERMISSIONS);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE_PERMISSIONS) {
            return;
        }
        LogUtil2.info("permissions answered, all granted: " + hasPermissions(mActivity));
        if (mListener != null) {
            mListener.grantSuccess();
        }
    }

    /** 权限结果只经由 onRequestPermissionsResult 返回，这里没有要处理的请求 */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
