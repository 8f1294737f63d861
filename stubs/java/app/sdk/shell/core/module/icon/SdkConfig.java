// Stand-in of Tencent YSDK plugin internals (invented package as the shell imports it): the icon module's config; its version is the one this stand-in carries.
package app.sdk.shell.core.module.icon;

public final class SdkConfig {

    private static final SdkConfig INSTANCE = new SdkConfig();

    public static SdkConfig getInstance() {
        return INSTANCE;
    }

    public String getVersion() {
        return "1";
    }
}
