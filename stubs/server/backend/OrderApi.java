// Stand-in of the vendor's backend, for tests and the example only (not part of the SDK).
// Orders: POST ApiUrls.sjOrderUrl (/v2/SjApp/createOrder, the SDK's own cashier) and ApiUrls.channelOrderUrl
// (/v2/Channel/createOrder) create an order for a logged-in player (access_token issued by LoginApi) and answer its
// trade_data. An order stays unpaid; only a test's own call to markPaid(orderId) pays it.
package backend;

import okhttp3.mockwebserver.MockResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public final class OrderApi {

    static final String SJ_ORDER_PATH = "/v2/SjApp/createOrder";
    static final String CHANNEL_ORDER_PATH = "/v2/Channel/createOrder";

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

    OrderApi(BackendServer server) {
        this.server = server;
    }

    OrderApi install() {
        server.route(SJ_ORDER_PATH, this::create);
        server.route(CHANNEL_ORDER_PATH, this::create);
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
            return BackendServer.ok(new JSONObject().put("order_id", id).put("trade_data", id));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
