// Stand-in of Tencent YSDK: recharge result notice.
package com.tencent.ysdk.module.pay;

public interface PayListener {

    void OnPayNotify(PayRet ret);
}
