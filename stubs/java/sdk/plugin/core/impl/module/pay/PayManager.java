// Stand-in of Tencent YSDK plugin internals (invented package as the shell imports it): Tencent Midas recharge / buy goods. Billing cannot be
// reached: every recharge answers unpaid (ret -1, flag 4001 "user cancelled") on the main thread, unless a test's own
// call (setPaid(true)) makes it answer paid (ret 0, payState 0); it keeps the amount the last recharge asked for.
package sdk.plugin.core.impl.module.pay;

import android.os.Handler;
import android.os.Looper;

import com.tencent.ysdk.module.pay.PayBuyGoodsPara;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;

public final class PayManager {

    public static final int FLAG_NOT_PAID = 4001;

    private static final PayManager INSTANCE = new PayManager();
    private static volatile boolean paid;

    public static PayManager getInstance() {
        return INSTANCE;
    }

    /** For tests: the game coins the last recharge asked for (null when none). */
    public static volatile String lastSaveValue;

    /** For tests: whether the following recharges are paid. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] resData, String ext,
                         PayListener listener) {
        lastSaveValue = saveValue;
        answer(listener);
    }

    public void buyGoods(PayBuyGoodsPara para, PayListener listener) {
        answer(listener);
    }

    public void buyGoodsById(String rechargeId, String zoneId, boolean isCanChange, byte[] resData, String currencyType,
                             PayListener listener) {
        answer(listener);
    }

    public void buyGoodsByItem(String payItem, PayItem item, String zoneId, byte[] resData, boolean isCanChange,
                               String currencyType, String rechargeId, PayListener listener) {
        answer(listener);
    }

    public String getPayProductId(boolean update, PayItem item, String rechargeId, String token) {
        return "";
    }

    private void answer(final PayListener listener) {
        final PayRet ret = new PayRet();
        if (paid) {
            ret.ret = 0;
            ret.payState = 0;
        } else {
            ret.flag = FLAG_NOT_PAID;
            ret.msg = "not paid";
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.OnPayNotify(ret);
            }
        });
    }
}
