// Small replacement of the Blankj utilcode 1.x members this project calls
// (Context-parameter API): getAppVersionName, getAppVersionCode.
package com.dalterio.open.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class AppUtils {

    private AppUtils() {
    }

    /** versionName of the calling app, or "" if it cannot be read. */
    public static String getAppVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        if (info == null || info.versionName == null) {
            return "";
        }
        return info.versionName;
    }

    /** versionCode of the calling app, or -1 if it cannot be read. */
    @SuppressWarnings("deprecation")
    public static int getAppVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? -1 : info.versionCode;
    }

    private static PackageInfo packageInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            PackageManager pm = context.getPackageManager();
            if (pm == null) {
                return null;
            }
            return pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return null;
        }
    }
}
