// Stand-in of Tencent YSDK plugin internals (invented package as the shell imports it): developer tips go to logcat.
package ysdk.inner.lib.impl.module;

import android.util.Log;

public final class MiscUtils {

    private MiscUtils() {
    }

    public static void showTip(String msg, boolean testEnv) {
        Log.w("YSDK", msg);
    }
}
