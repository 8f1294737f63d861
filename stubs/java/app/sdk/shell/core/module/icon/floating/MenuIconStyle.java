// Stand-in of Tencent YSDK plugin internals (invented package as the shell imports it): restyles YSDK's own float icon after a tab was seen; the shell's icon has one style, so nothing changes.
package app.sdk.shell.core.module.icon.floating;

public final class MenuIconStyle {

    private MenuIconStyle() {
    }

    public static void apply(String iconUrl, String selectedIconUrl) {
    }
}
