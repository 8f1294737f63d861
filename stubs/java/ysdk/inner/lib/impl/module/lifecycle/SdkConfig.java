// Stand-in of Tencent YSDK plugin internals (invented package as the shell imports it): lifecycle hooks of the plugin modules; nothing to do.
package ysdk.inner.lib.impl.module.lifecycle;

import android.app.Activity;

public final class SdkConfig {

    private static final SdkConfig INSTANCE = new SdkConfig();

    public static SdkConfig getInstance() {
        return INSTANCE;
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }
}
