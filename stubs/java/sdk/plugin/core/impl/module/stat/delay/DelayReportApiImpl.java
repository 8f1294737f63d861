// Stand-in of Tencent YSDK plugin internals (invented package as the shell imports it): module API implementation (no members are called).
package sdk.plugin.core.impl.module.stat.delay;

import com.tencent.ysdk.module.stat.IDelayReportApi;

public final class DelayReportApiImpl implements IDelayReportApi {

    private static final DelayReportApiImpl INSTANCE = new DelayReportApiImpl();

    public static IDelayReportApi getInstance() {
        return INSTANCE;
    }
}
