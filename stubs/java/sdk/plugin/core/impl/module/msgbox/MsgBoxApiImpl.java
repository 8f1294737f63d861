// Stand-in of Tencent YSDK plugin internals (invented package as the shell imports it): module API implementation (no members are called).
package sdk.plugin.core.impl.module.msgbox;

import com.tencent.ysdk.module.msgbox.IMsgBoxApi;

public final class MsgBoxApiImpl implements IMsgBoxApi {

    private static final MsgBoxApiImpl INSTANCE = new MsgBoxApiImpl();

    public static IMsgBoxApi getInstance() {
        return INSTANCE;
    }
}
