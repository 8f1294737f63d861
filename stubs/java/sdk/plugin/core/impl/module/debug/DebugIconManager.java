// Stand-in of Tencent YSDK plugin internals (invented package as the shell imports it): YSDK's debug icon; not shown.
package sdk.plugin.core.impl.module.debug;

import android.app.Activity;

public final class DebugIconManager {

    private static final DebugIconManager INSTANCE = new DebugIconManager();

    public static DebugIconManager getInstance() {
        return INSTANCE;
    }

    public void showDebugIcon(Activity activity) {
    }
}
