/* Plain stand-in of Umeng U-Share's platform keys (com.umeng.socialize, an AAR not served by Maven Central): accepts
 * the QQ / WeChat app keys and file-provider authorities; neither app is installed here. */
package com.umeng.socialize;

public class PlatformConfig {

    public static void setQQZone(String appId, String appKey) {
    }

    public static void setQQFileProvider(String authority) {
    }

    public static void setWeixin(String appId, String appKey) {
    }

    public static void setWXFileProvider(String authority) {
    }
}
