// Stand-in of Tencent YSDK: a share result.
package com.tencent.ysdk.module.share.impl;

public class ShareRet {

    public enum ShareType {
        QQFriend, QZone, WXFriend, WXTimeline
    }

    public ShareType shareType = ShareType.QQFriend;
    public int retCode;
    public String retMsg = "";
}
