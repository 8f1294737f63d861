// Stand-in of Tencent YSDK plugin internals (invented package as the shell imports it): YSDK's debug settings; none are stored, so every key answers its default.
package ysdk.inner.lib.impl.common.settings;

public final class SettingStore {

    private SettingStore() {
    }

    public static Object get(String key, Object defaultValue) {
        return defaultValue;
    }
}
