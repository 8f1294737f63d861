// Stand-in of Tencent YSDK plugin internals (invented package as the shell imports it): YSDK's stat events; Tencent's collector cannot be reached, so they go to logcat.
package sdk.plugin.core.impl.module.stat;

import android.util.Log;

import java.util.HashMap;

public final class StatManager {

    private static final StatManager INSTANCE = new StatManager();

    public static StatManager getInstance() {
        return INSTANCE;
    }

    public void reportEvent(String name, HashMap params, boolean immediately) {
        Log.d("YSDK_STAT", name + " " + params);
    }
}
