// Stand-in of Tencent YSDK plugin internals (invented package as the shell imports it): reports held until the stat module is ready; the stand-in is always ready, so it runs them at once.
package sdk.internal.lib.core.module.stat.delay;

import com.tencent.ysdk.module.stat.DelayReport;

public final class DelayReportManager {

    private static final DelayReportManager INSTANCE = new DelayReportManager();

    public static DelayReportManager getInstance() {
        return INSTANCE;
    }

    public void add(DelayReport report) {
        report.run();
    }
}
