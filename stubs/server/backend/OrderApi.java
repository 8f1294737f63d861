// Stand-in of the vendor's backend, for tests and the example only (not part of the SDK).
// Orders: POST ApiUrls.sjOrderUrl (/v2/SjApp/createOrder, the SDK's own cashier) and ApiUrls.channelOrderUrl
// (/v2/Channel/createOrder) create an order for a logged-in player (access_token issued by LoginApi) and answer its
// trade_data. An order stays unpaid; only a test's own call to markPaid(orderId) pays it.
// A channel order carrying YSDK's login (cch_pay_data with an openid) answers r_order_no and cch_data: the player's
// YSDK game-coin balance, the rate, the coins the order costs and the deduction URL (YSDK_PAY_PATH), where a signed
// request with the order's vpay_token takes the coins from that balance and pays the order. The balance is Tencent's;
// it is 0 unless a test's own call (setYsdkBalance) sets it.
package backend;

import okhttp3.mockwebserver.MockResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class OrderApi {

    static final String SJ_ORDER_PATH = "/v2/SjApp/createOrder";
    static final String CHANNEL_ORDER_PATH = "/v2/Channel/createOrder";
    static final String YSDK_PAY_PATH = "/v2/Channel/ysdkPay";
    /** YSDK game coins per yuan. */
    public static final int YSDK_RATE = 10;
    public static final int CODE_BALANCE_LOW = 1101;

    public static final int CODE_NOT_LOGGED_IN = 1005;
    public static final int CODE_BAD_ORDER = 1002;

    /** An order the backend holds. */
    public static final class Order {
        public final String id;
        public final String uid;
        public final String money;
        public final String appOrderNo;
        public final String subject;
        public final String roleId;
        /** YSDK's openid of the player; null for other orders */
        String openId;
        String vpayToken;
        public volatile boolean paid;

        Order(String id, String uid, Received request) {
            this.id = id;
            this.uid = uid;
            this.money = request.param("order_money");
            this.appOrderNo = request.param("app_order_no");
            this.subject = request.param("app_subject");
            this.roleId = request.param("role_id");
        }
    }

    private final BackendServer server;
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, Integer> ysdkBalances = new HashMap<>();

    OrderApi(BackendServer server) {
        this.server = server;
    }

    OrderApi install() {
        server.route(SJ_ORDER_PATH, this::create);
        server.route(CHANNEL_ORDER_PATH, this::create);
        server.route(YSDK_PAY_PATH, this::ysdkPay);
        return this;
    }

    public synchronized Order order(String appOrderNo) {
        for (Order order : orders.values()) {
            if (order.appOrderNo != null && order.appOrderNo.equals(appOrderNo)) {
                return order;
            }
        }
        return null;
    }

    public synchronized void markPaid(String orderId) {
        orders.get(orderId).paid = true;
    }

    public synchronized void setYsdkBalance(String openId, int coins) {
        ysdkBalances.put(openId, coins);
    }

    public synchronized int ysdkBalance(String openId) {
        return ysdkBalances.getOrDefault(openId, 0);
    }

    private synchronized MockResponse create(Received request) throws BackendServer.Refused {
        server.requireSigned(request);
        LoginApi.Account account = server.login.accountOfToken(request.param("access_token"));
        if (account == null) {
            return BackendServer.error(CODE_NOT_LOGGED_IN, "登录已失效，请重新登录");
        }
        String money = request.param("order_money");
        if (money == null || !money.matches("\\d+(\\.\\d{1,2})?") || request.param("app_order_no") == null) {
            return BackendServer.error(CODE_BAD_ORDER, "订单参数错误");
        }
        String id = "SJ" + (orders.size() + 1) + "_" + System.currentTimeMillis();
        Order order = new Order(id, account.uid, request);
        orders.put(id, order);
        try {
            JSONObject answer = new JSONObject().put("order_id", id).put("trade_data", id).put("r_order_no", id);
            String payData = request.param("cch_pay_data");
            order.openId = payData == null || !payData.startsWith("{") ? null
                    : new JSONObject(payData).optString("openid", null);
            if (order.openId != null) {
                order.vpayToken = Crypto.md5("vpay:" + id);
                answer.put("cch_data", new JSONObject().put("balance", ysdkBalance(order.openId))
                        .put("rate", YSDK_RATE).put("ts", String.valueOf(System.currentTimeMillis() / 1000))
                        .put("cost_game_coins", coins(order)).put("app_subject", order.subject)
                        .put("zoneid", request.param("sid")).put("vpay_token", order.vpayToken)
                        .put("pay_url", "https://apppay.vendor.example" + YSDK_PAY_PATH).toString());
            }
            return BackendServer.ok(answer);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int coins(Order order) {
        return new BigDecimal(order.money).multiply(BigDecimal.valueOf(YSDK_RATE)).intValue();
    }

    /** YSDK.paySecond: r_order_no, vpay_token, access_token of the order's player; takes the coins, pays the order. */
    private synchronized MockResponse ysdkPay(Received request) throws BackendServer.Refused {
        server.requireSigned(request);
        Order order = orders.get(request.param("r_order_no"));
        LoginApi.Account account = server.login.accountOfToken(request.param("access_token"));
        if (order == null || order.vpayToken == null || !order.vpayToken.equals(request.param("vpay_token"))
                || account == null || !account.uid.equals(order.uid)) {
            return BackendServer.error(CODE_BAD_ORDER, "订单参数错误");
        }
        if (!order.paid) {
            int balance = ysdkBalance(order.openId);
            if (balance < coins(order)) {
                return BackendServer.error(CODE_BALANCE_LOW, "余额不足");
            }
            ysdkBalances.put(order.openId, balance - coins(order));
            order.paid = true;
        }
        return BackendServer.ok("");
    }
}
