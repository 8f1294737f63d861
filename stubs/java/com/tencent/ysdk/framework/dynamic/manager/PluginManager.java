// Stand-in of Tencent YSDK: no plugin is loaded, so the loaded plugin version is 0.
package com.tencent.ysdk.framework.dynamic.manager;

public final class PluginManager {

    private static final PluginManager INSTANCE = new PluginManager();

    public static PluginManager getInstance() {
        return INSTANCE;
    }

    public int getLoadedPluginVersion() {
        return 0;
    }
}
