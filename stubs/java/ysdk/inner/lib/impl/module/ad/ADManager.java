// Stand-in of Tencent YSDK plugin internals (invented package as the shell imports it): YSDK's ads; none are shown.
package ysdk.inner.lib.impl.module.ad;

public final class ADManager {

    private static final ADManager INSTANCE = new ADManager();

    public static ADManager getInstance() {
        return INSTANCE;
    }

    public void init() {
    }
}
