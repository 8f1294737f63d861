// Stand-in of Tencent YSDK plugin internals (invented package as the shell imports it): installed-app queries, answered by the PackageManager.
package ysdk.inner.lib.impl.common.app;

import android.content.Context;
import android.content.pm.PackageInfo;

public final class AppUtils {

    private AppUtils() {
    }

    /** versionName of an installed package, or "" if it is not installed. */
    public static String getAppVersion(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
