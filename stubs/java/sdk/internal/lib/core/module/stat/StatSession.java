// Stand-in of Tencent YSDK plugin internals (invented package as the shell imports it): stat session; nothing is kept.
package sdk.internal.lib.core.module.stat;

public final class StatSession {

    private StatSession() {
    }

    public static void onWarmLaunch() {
    }
}
