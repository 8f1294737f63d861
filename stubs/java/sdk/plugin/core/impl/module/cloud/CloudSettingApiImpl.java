// Stand-in of Tencent YSDK plugin internals (invented package as the shell imports it): module API implementation (no members are called).
package sdk.plugin.core.impl.module.cloud;

import com.tencent.ysdk.module.cloud.ICloudSettingApi;

public final class CloudSettingApiImpl implements ICloudSettingApi {

    private static final CloudSettingApiImpl INSTANCE = new CloudSettingApiImpl();

    public static ICloudSettingApi getInstance() {
        return INSTANCE;
    }
}
