/* Plain stand-in of Umeng U-Share's share settings (com.umeng.socialize, an AAR not served by Maven Central). */
package com.umeng.socialize;

public class UMShareConfig {

    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        return this;
    }
}
