// Stand-in of Tencent YSDK plugin internals (invented package as the shell imports it): developer tips go to logcat.
package sdk.internal.lib.core.module;

import android.util.Log;

public final class DevTips {

    private DevTips() {
    }

    public static void show(String msg) {
        Log.w("YSDK_DEV", msg);
    }
}
