// Stand-in of Tencent YSDK plugin internals (invented package as the shell imports it): device and screen info. One class for the three the shell imports
// (ysdk.inner.lib.impl.common.device, sdk.plugin.core.impl.lib.device, app.sdk.shell.core.common.screen).
// Tencent's device ids (QIMEI, OAID) are not available: they answer "".
package sdk.plugin.core.impl.lib.device;

import android.content.Context;
import android.os.Build;

public final class ScreenUtils {

    private static Context context;
    private static boolean autoCloud = true;

    private ScreenUtils() {
    }

    public static void setContext(Context ctx) {
        context = ctx;
    }

    public static void setAutoCloud(boolean auto) {
        autoCloud = auto;
    }

    public static String getQImei() {
        return "";
    }

    public static String getQImei36() {
        return "";
    }

    public static String getOaid() {
        return "";
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /** Configuration orientation: 1 portrait, 2 landscape. */
    public static int getOrientation(Context ctx) {
        return ctx.getResources().getConfiguration().orientation;
    }
}
