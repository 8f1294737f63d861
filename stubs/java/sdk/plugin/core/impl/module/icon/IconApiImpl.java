// Stand-in of Tencent YSDK plugin internals (invented package as the shell imports it): module API implementation (no members are called).
package sdk.plugin.core.impl.module.icon;

import com.tencent.ysdk.module.icon.IIconApi;

public final class IconApiImpl implements IIconApi {

    private static final IconApiImpl INSTANCE = new IconApiImpl();

    public static IIconApi getInstance() {
        return INSTANCE;
    }
}
