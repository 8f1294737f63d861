// Stand-in of Tencent YSDK: a real-name query answer.
package com.tencent.ysdk.module.antiaddiction.model;

public class CertificationRect {

    public final int ret;
    public final String msg;

    public CertificationRect(int ret, String msg) {
        this.ret = ret;
        this.msg = msg;
    }
}
