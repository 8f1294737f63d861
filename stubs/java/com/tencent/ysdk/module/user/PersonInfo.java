// Stand-in of Tencent YSDK: one user's public profile.
package com.tencent.ysdk.module.user;

public class PersonInfo {

    public String openId = "";
    public String nickName = "";
    public String pictureMiddle = "";
}
