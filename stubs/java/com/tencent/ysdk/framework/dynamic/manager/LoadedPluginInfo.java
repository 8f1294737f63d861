// Stand-in of Tencent YSDK: what the plugin loader hands to the shell; the stand-in loads no plugin, so mPluginContext stays null
// and the shell falls back to the application context.
package com.tencent.ysdk.framework.dynamic.manager;

import android.content.Context;

public class LoadedPluginInfo {

    public Context mPluginContext;
}
