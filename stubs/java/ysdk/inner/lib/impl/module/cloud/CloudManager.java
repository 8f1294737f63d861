// Stand-in of Tencent YSDK plugin internals (invented package as the shell imports it): YSDK's cloud settings. Tencent's cloud cannot be reached, so
// there are no settings unless a test's own call (setSetting) puts one; pullCloudSettings finds nothing new.
// The float menu's config is the setting "float_menu" (JSON, read by app.ui.floatmenu.FloatMenuConfig).
package ysdk.inner.lib.impl.module.cloud;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CloudManager {

    private static final CloudManager INSTANCE = new CloudManager();

    private final Map<String, String> settings = new ConcurrentHashMap<String, String>();

    public static CloudManager getInstance() {
        return INSTANCE;
    }

    public void pullCloudSettings(int reason) {
    }

    /** The setting's value, or null. */
    public String getSetting(String key) {
        return settings.get(key);
    }

    /** For tests: sets (or, with null, removes) a setting. */
    public void setSetting(String key, String value) {
        if (value == null) {
            settings.remove(key);
        } else {
            settings.put(key, value);
        }
    }
}
