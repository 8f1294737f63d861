// Stand-in of Tencent YSDK: buy-goods parameters (type only).
package com.tencent.ysdk.module.pay;

public class PayBuyGoodsPara {
}
