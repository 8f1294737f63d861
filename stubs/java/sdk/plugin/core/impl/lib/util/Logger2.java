// Stand-in of Tencent YSDK plugin internals (invented package as the shell imports it): YSDK's logger. One class for the four Logger2 the shell imports
// (ysdk.inner.lib.impl.common.log, sdk.plugin.core.impl.lib.util, lib.base.common.core.util.log,
// app.sdk.shell.core.common.log), with each one's method names; writes to logcat.
package sdk.plugin.core.impl.lib.util;

import android.content.Context;
import android.util.Log;

public final class Logger2 {

    private static final String TAG = "YSDK";
    private static String level = "1";

    private Logger2() {
    }

    public static void init(Context context, String appId, String logLevel) {
        level = logLevel;
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void debugMessage(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debugError(String tag, Exception e) {
        Log.d(tag, String.valueOf(e), e);
    }

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void logTagged(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void logWarn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void logError(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void logException(String tag, Exception e) {
        Log.e(tag, String.valueOf(e), e);
    }
}
