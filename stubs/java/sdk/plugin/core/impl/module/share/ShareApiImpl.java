// Stand-in of Tencent YSDK plugin internals (invented package as the shell imports it): module API implementation (no members are called).
package sdk.plugin.core.impl.module.share;

import com.tencent.ysdk.module.share.IShareApi;

public final class ShareApiImpl implements IShareApi {

    private static final ShareApiImpl INSTANCE = new ShareApiImpl();

    public static IShareApi getInstance() {
        return INSTANCE;
    }
}
