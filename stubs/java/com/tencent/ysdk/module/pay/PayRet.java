// Stand-in of Tencent YSDK: a recharge result. ret 0 with payState 0 = paid; otherwise flag says why not.
package com.tencent.ysdk.module.pay;

public class PayRet {

    public int ret = -1;
    public int payState = -1;
    public int flag;
    public String msg = "";

    @Override
    public String toString() {
        return "PayRet{ret=" + ret + ", payState=" + payState + ", flag=" + flag + ", msg=" + msg + "}";
    }
}
