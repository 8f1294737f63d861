// Stand-in of Tencent YSDK plugin internals (invented package as the shell imports it): crash reporting; keeps the listener, reports nothing.
package sdk.plugin.core.impl.module.bugly;

import com.tencent.ysdk.module.bugly.BuglyListener;

public final class BuglyManager {

    private static final BuglyManager INSTANCE = new BuglyManager();

    private BuglyListener listener;

    public static BuglyManager getInstance() {
        return INSTANCE;
    }

    public void setBuglyListener(BuglyListener listener) {
        this.listener = listener;
    }
}
