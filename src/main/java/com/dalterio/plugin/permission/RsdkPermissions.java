package com.dalterio.plugin.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * 运行时权限检查
 */
public class RsdkPermissions {

    /**
     * 是否已获得全部权限
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT < 23) {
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
