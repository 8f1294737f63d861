// Stand-in of Tencent YSDK plugin internals (invented package as the shell imports it): per-package flag and extra that YSDK's installer stamps into the app; none here.
package sdk.plugin.core.impl.lib.app;

import android.content.Context;

public final class AppInfoReader {

    private AppInfoReader() {
    }

    public static int readFlag(Context context, String packageName) {
        return 0;
    }

    public static String readExtra(Context context, String packageName) {
        return "";
    }
}
