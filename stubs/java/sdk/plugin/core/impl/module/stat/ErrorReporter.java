// Stand-in of Tencent YSDK plugin internals (invented package as the shell imports it): YSDK's event/error reporting to Tencent. One class for
// the three ErrorReporter the shell imports (ysdk.inner.lib.impl.module.report, sdk.plugin.core.impl.module.stat,
// app.sdk.shell.core.module.report). Tencent's collector cannot be reached: reports go to logcat.
package sdk.plugin.core.impl.module.stat;

import android.util.Log;

import java.util.Map;

public final class ErrorReporter {

    private static final String TAG = "YSDK_REPORT";

    private ErrorReporter() {
    }

    public static void reportEvent(String name, int code, String msg, Map<String, String> extras) {
        Log.d(TAG, name + " " + code + " " + msg + " " + extras);
    }

    public static void reportTimedEvent(String name, int code, String msg, int platform, String openId,
                                        Map<String, String> extras, long startTime, boolean immediately) {
        Log.d(TAG, name + " " + code + " " + msg + " " + extras + " since " + startTime);
    }

    public static void reportApiEvent(String name, int code, String msg, Map extras, long time, boolean immediately,
                                      ReportAction action, String position) {
        Log.d(TAG, name + " " + code + " " + msg + " " + action);
    }

    public static void reportApiEventWithDeviceInfo(String msg, int code, String function, Map extras) {
        Log.d(TAG, function + " " + code + " " + msg + " " + extras);
    }

    public static void reportStatError(Map params, Throwable e) {
        Log.w(TAG, String.valueOf(params), e);
    }
}
