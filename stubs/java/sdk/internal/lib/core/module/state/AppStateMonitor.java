// Stand-in of Tencent YSDK plugin internals (invented package as the shell imports it): foreground/background notices for the plugin modules; nothing to do.
package sdk.internal.lib.core.module.state;

public final class AppStateMonitor {

    private static final AppStateMonitor INSTANCE = new AppStateMonitor();

    public static AppStateMonitor getInstance() {
        return INSTANCE;
    }

    public void onForeground() {
    }

    public void onBackground() {
    }
}
