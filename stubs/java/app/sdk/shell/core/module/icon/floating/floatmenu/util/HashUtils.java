// Stand-in of Tencent YSDK plugin internals (invented package as the shell imports it): non-negative hash of a string (0 for null).
package app.sdk.shell.core.module.icon.floating.floatmenu.util;

public final class HashUtils {

    private HashUtils() {
    }

    public static int hash(String value) {
        return value == null ? 0 : value.hashCode() & 0x7fffffff;
    }
}
