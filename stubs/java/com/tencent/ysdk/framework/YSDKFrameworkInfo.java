// Stand-in of Tencent YSDK (not served by any registry): host version constant the shell reports.
package com.tencent.ysdk.framework;

public final class YSDKFrameworkInfo {

    public static final int YSDK_PLUGIN_HOST_VERSION = 1;

    private YSDKFrameworkInfo() {
    }
}
