// Stand-in of Tencent YSDK plugin internals (invented package as the shell imports it): WeChat share callbacks; no share is ever started, so no intent is one.
package ysdk.inner.lib.impl.module.share;

import android.content.Intent;

public final class ShareManager {

    private static final ShareManager INSTANCE = new ShareManager();

    public static ShareManager getInstance() {
        return INSTANCE;
    }

    public boolean checkWXCallBack(Intent intent) {
        return false;
    }
}
