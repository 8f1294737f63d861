// Stand-in of Tencent YSDK plugin internals (invented package as the shell imports it): YSDK's data reporting; reports go to logcat only, nothing to start.
package ysdk.inner.lib.impl.module.report.data;

public final class SdkReportManager {

    private static final SdkReportManager INSTANCE = new SdkReportManager();

    public static SdkReportManager getInstance() {
        return INSTANCE;
    }

    public void start() {
    }
}
