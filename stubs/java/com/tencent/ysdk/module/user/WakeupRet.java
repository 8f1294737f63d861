// Stand-in of Tencent YSDK: a wake-up (launched from QQ/WeChat) notice.
package com.tencent.ysdk.module.user;

public class WakeupRet {

    public int flag;
    public String msg = "";
    public int platform;
    public String open_id = "";
}
