// Stand-in of Tencent YSDK plugin internals (invented package as the shell imports it): module API implementation (no members are called).
package sdk.plugin.core.impl.module.launchgift;

import com.tencent.ysdk.module.launchgift.ILaunchGiftApi;

public final class LaunchGiftApiImpl implements ILaunchGiftApi {

    private static final LaunchGiftApiImpl INSTANCE = new LaunchGiftApiImpl();

    public static ILaunchGiftApi getInstance() {
        return INSTANCE;
    }
}
