// Stand-in of Tencent YSDK: an anti-addiction instruction (type 1 warn, 2 force off, 3 open url; modal 1 = must leave).
package com.tencent.ysdk.module.antiaddiction.model;

public class AntiAddictRet {

    public int ret;
    public int type;
    public int modal;
    public String ruleFamily = "";
    public String title = "";
    public String content = "";
    public String url = "";
}
