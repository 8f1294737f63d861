// Stand-in of Tencent YSDK plugin internals (invented package as the shell imports it): launch stat reports; Tencent's collector cannot be reached, so they go to logcat.
package sdk.internal.lib.core.module.stat;

import android.util.Log;

import java.util.HashMap;

public final class StatReporter {

    private StatReporter() {
    }

    public static void report(String name, int code, String msg, HashMap<String, String> params, long time,
                              boolean immediately, StatChannel channel, String position) {
        Log.d("YSDK_STAT", name + " " + code + " " + msg + " " + params);
    }
}
