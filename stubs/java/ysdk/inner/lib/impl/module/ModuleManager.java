// Stand-in of Tencent YSDK plugin internals (invented package as the shell imports it): the plugin's module registry; the stand-in has no modules to start or check.
package ysdk.inner.lib.impl.module;

public final class ModuleManager {

    private static final ModuleManager INSTANCE = new ModuleManager();

    public static ModuleManager getInstance() {
        return INSTANCE;
    }

    public void init() {
    }

    public void checkConfigs() {
    }
}
