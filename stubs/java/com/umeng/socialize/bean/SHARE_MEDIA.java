/* Plain stand-in of Umeng U-Share (com.umeng.socialize, an AAR not served by Maven Central): the platforms this project signs in with. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ,
    WEIXIN
}
