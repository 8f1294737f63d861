package com.dalterio.plugin.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * 运行时权限检查。
 */
public class RsdkPermissions {

    /** 给出的权限是否都已授予（6.0 以下安装即授予） */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
