// Stand-in of Tencent YSDK plugin internals (invented package as the shell imports it): free-login API; the game never runs in Tencent's cloud-game environment here.
package sdk.plugin.core.impl.module.user.impl.freelogin;

import com.tencent.ysdk.module.user.impl.freelogin.IFreeLoginUserApi;

public final class FreeLoginUserApiImpl implements IFreeLoginUserApi {

    private static final FreeLoginUserApiImpl INSTANCE = new FreeLoginUserApiImpl();

    public static IFreeLoginUserApi getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean isCloudEnv() {
        return false;
    }
}
