// Stand-in of Tencent YSDK plugin internals (invented package as the shell imports it): module API implementation (no members are called).
package sdk.plugin.core.impl.module.immersiveicon;

import com.tencent.ysdk.module.immersiveicon.IImmersiveIconApi;

public final class ImmersiveIconApiImpl implements IImmersiveIconApi {

    private static final ImmersiveIconApiImpl INSTANCE = new ImmersiveIconApiImpl();

    public static IImmersiveIconApi getInstance() {
        return INSTANCE;
    }
}
