// Stand-in of Tencent YSDK: a sign-in result. flag 0 = signed in; platform 1 QQ, 2 WX.
package com.tencent.ysdk.module.user;

public class UserLoginRet {

    public int ret = -1;
    public int flag = -1;
    public String msg = "";
    public int platform;
    public String open_id = "";
    public String pf = "";
    public String pf_key = "";
    /** Tokens of the signed-in user (set by the stand-in's sign-in). */
    public String accessToken = "";
    public String payToken = "";

    public String getAccessToken() {
        return accessToken;
    }

    public String getPayToken() {
        return payToken;
    }

    @Override
    public String toString() {
        return "UserLoginRet{ret=" + ret + ", flag=" + flag + ", msg=" + msg + ", platform=" + platform
                + ", open_id=" + open_id + ", pf=" + pf + "}";
    }
}
