// Stand-in of Tencent YSDK: a goods item (type only).
package com.tencent.ysdk.module.pay;

public class PayItem {
}
