// Stand-in of the vendor's backend, for tests and the example only (not part of the SDK).
// The online-presence socket of OnLineManager. GET ApiUrls.wsTokenUrl (api-sdk-ws.vendor.example/api/v1/token),
// signed, with an access_token the login endpoints issued, gives a token; the WebSocket on :7575 (ApiUrls.wsUrl) is
// upgraded only for a connect query signed with the app's key that carries a token given to that app (else 403). On
// open the server sends the connect ack; it keeps every frame the client sends, acknowledges chat / level_up /
// role_rename (with their msg_id) and real_name / start_ / stop_record_app_duration after checking the frame's sign
// (code 200, else CODE_SIGN_ERROR), and sends the pushes of modules.md §2.3 when a test asks (notify,
// notify_minors_limit, notify_fcm_without_real_name_popup, notify_day_span), signed with the app's key where the SDK
// checks a sign.
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;

import org.json.JSONException;
import org.json.JSONObject;

public final class OnlineSocket {

    static final String TOKEN_HOST = "api-sdk-ws.vendor.example";
    static final String TOKEN_PATH = "/api/v1/token";
    /** wsUrl has no path */
    static final String WS_PATH = "/";

    /** The token request carries no access_token, or one the login endpoints did not issue. */
    public static final int CODE_BAD_ACCESS_TOKEN = 1101;

    private final BackendServer server;
    /** token -> app_id it was given to */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final List<Session> sessions = new CopyOnWriteArrayList<>();

    OnlineSocket(BackendServer server) {
        this.server = server;
    }

    OnlineSocket install() {
        server.route(TOKEN_HOST, TOKEN_PATH, this::token);
        server.routeWs(WS_PATH, this::connect);
        return this;
    }

    private MockResponse token(Received request) throws BackendServer.Refused {
        App app = server.requireSigned(request);
        if (server.login.accountOfToken(request.param("access_token")) == null) {
            return BackendServer.error(CODE_BAD_ACCESS_TOKEN, "access_token error");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, app.appId);
        try {
            return BackendServer.ok(new JSONObject().put("token", token));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private MockResponse connect(Received request) throws BackendServer.Refused {
        App app;
        try {
            app = server.requireSigned(request);
        } catch (BackendServer.Refused r) {
            return forbidden();
        }
        String token = request.param("token");
        if (!"connect".equals(request.param("action")) || token == null || !app.appId.equals(tokens.get(token))) {
            return forbidden();
        }
        Session session = new Session(app, request.params);
        sessions.add(session);
        synchronized (this) {
            notifyAll();
        }
        return new MockResponse().withWebSocketUpgrade(session.listener);
    }

    private static MockResponse forbidden() {
        return new MockResponse().setStatus("HTTP/1.1 403 Forbidden").setBody("forbidden");
    }

    /** Sockets opened so far, oldest first. */
    public List<Session> sessions() {
        return new ArrayList<>(sessions);
    }

    /** Waits until the count-th socket is open and returns it; null on timeout. */
    public Session awaitSession(int count, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        synchronized (this) {
            while (sessions.size() < count || sessions.get(count - 1).socket == null) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return null;
                }
                wait(Math.min(left, 50));
            }
        }
        return sessions.get(count - 1);
    }

    /** Signed flat fields of a client frame: its own fields and those of its data, without the sign. */
    private static Map<String, String> flatten(JSONObject frame) {
        Map<String, String> flat = new HashMap<>();
        for (Iterator<String> it = frame.keys(); it.hasNext(); ) {
            String key = it.next();
            if (!"sign".equals(key) && !"data".equals(key)) {
                flat.put(key, frame.optString(key));
            }
        }
        JSONObject data = frame.optJSONObject("data");
        if (data != null) {
            for (Iterator<String> it = data.keys(); it.hasNext(); ) {
                String key = it.next();
                flat.put(key, data.optString(key));
            }
        }
        return flat;
    }

    /** One open socket: the connect query, the frames received, and the pushes a test sends. */
    public final class Session {
        public final App app;
        /** The connect URL's query parameters. */
        public final Map<String, String> params;
        private final List<JSONObject> frames = new ArrayList<>();
        private volatile WebSocket socket;
        private volatile boolean closed;
        private int pushes;

        final WebSocketListener listener = new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                socket = webSocket;
                synchronized (OnlineSocket.this) {
                    OnlineSocket.this.notifyAll();
                }
                webSocket.send("{\"action\":\"connect\",\"code\":200}");
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                received(text);
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                webSocket.close(1000, null);
                closed();
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                closed();
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                closed();
            }
        };

        Session(App app, Map<String, String> params) {
            this.app = app;
            this.params = params;
        }

        private void received(String text) {
            JSONObject frame;
            try {
                frame = new JSONObject(text);
            } catch (JSONException e) {
                frame = new JSONObject();
                try {
                    frame.put("unparsed", text);
                } catch (JSONException ignored) {
                }
            }
            synchronized (frames) {
                frames.add(frame);
                frames.notifyAll();
            }
            String action = frame.optString("action");
            boolean signed = Crypto.sign(flatten(frame), app.appKey).equals(frame.optString("sign"));
            int code = signed ? BackendServer.CODE_OK : BackendServer.CODE_SIGN_ERROR;
            try {
                switch (action) {
                    case "chat":
                    case "level_up":
                    case "role_rename":
                        send(new JSONObject().put("action", action).put("code", code)
                                .put("msg_id", frame.optString("msg_id")).put("msg", signed ? "success" : "sign error"));
                        break;
                    case "real_name":
                    case "start_record_app_duration":
                    case "stop_record_app_duration":
                        send(new JSONObject().put("action", action).put("code", code));
                        break;
                    default:
                        // ping and the receive_* receipts are only kept
                        break;
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        private void closed() {
            closed = true;
            synchronized (frames) {
                frames.notifyAll();
            }
        }

        public boolean isClosed() {
            return closed;
        }

        /** Frames received with this action (all frames for null), oldest first. */
        public List<JSONObject> frames(String action) {
            List<JSONObject> list = new ArrayList<>();
            synchronized (frames) {
                for (JSONObject frame : frames) {
                    if (action == null || action.equals(frame.optString("action"))) {
                        list.add(frame);
                    }
                }
            }
            return list;
        }

        /** Waits for the count-th frame with this action and returns it; null on timeout. */
        public JSONObject awaitFrame(String action, int count, long timeoutMillis) throws InterruptedException {
            long end = System.currentTimeMillis() + timeoutMillis;
            synchronized (frames) {
                while (true) {
                    List<JSONObject> list = frames(action);
                    if (list.size() >= count) {
                        return list.get(count - 1);
                    }
                    long left = end - System.currentTimeMillis();
                    if (left <= 0) {
                        return null;
                    }
                    frames.wait(left);
                }
            }
        }

        /** Waits until the client has closed the socket; false on timeout. */
        public boolean awaitClosed(long timeoutMillis) throws InterruptedException {
            long end = System.currentTimeMillis() + timeoutMillis;
            synchronized (frames) {
                while (!closed) {
                    long left = end - System.currentTimeMillis();
                    if (left <= 0) {
                        return false;
                    }
                    frames.wait(left);
                }
                return true;
            }
        }

        public boolean send(JSONObject frame) {
            return socket != null && socket.send(frame.toString());
        }

        private synchronized String nextNotifyId() {
            return "n" + (++pushes) + "-" + System.currentTimeMillis();
        }

        private static String now() {
            return String.valueOf(System.currentTimeMillis() / 1000L);
        }

        /**
         * A float-ball message: dtype "1" normal, "2" gift, "3" customer service. With rightSign false the sign is
         * made with another key. Returns its notify_msg_id.
         */
        public String sendNotify(String title, String content, String dtype, boolean rightSign) throws JSONException {
            String id = nextNotifyId();
            String tm = now();
            JSONObject data = new JSONObject().put("title", title).put("content", content).put("intro", title)
                    .put("dtype", dtype).put("url", "https://sy.vendor.example/sdk/v5/html/news/news.html")
                    .put("is_browser", 0);
            Map<String, String> signed = new HashMap<>();
            signed.put("action", "notify");
            signed.put("notify_msg_id", id);
            signed.put("tm", tm);
            for (String key : new String[]{"title", "content", "intro", "dtype", "url", "is_browser"}) {
                signed.put(key, data.getString(key));
            }
            String sign = Crypto.sign(signed, rightSign ? app.appKey : app.appKey + "-other");
            send(new JSONObject().put("action", "notify").put("notify_msg_id", id).put("tm", tm)
                    .put("sign", sign).put("data", data));
            return id;
        }

        /** The anti-addiction limit for a minor: confirm_state 1 shows the tips and ends the session. */
        public String sendMinorsLimit(int confirmState, String tips) throws JSONException {
            String id = nextNotifyId();
            String tm = now();
            Map<String, String> signed = new HashMap<>();
            signed.put("action", "notify_minors_limit");
            signed.put("notify_msg_id", id);
            signed.put("tm", tm);
            send(new JSONObject().put("action", "notify_minors_limit").put("notify_msg_id", id).put("tm", tm)
                    .put("sign", Crypto.sign(signed, app.appKey))
                    .put("data", new JSONObject().put("confirm_state", confirmState).put("tips", tips)));
            return id;
        }

        /** The real-name pop-up for a player without real-name data. */
        public String sendRealNamePopup(int confirmState, int state, int verifyType) throws JSONException {
            String id = nextNotifyId();
            String tm = now();
            Map<String, String> signed = new HashMap<>();
            signed.put("action", "notify_fcm_without_real_name_popup");
            signed.put("notify_msg_id", id);
            signed.put("tm", tm);
            send(new JSONObject().put("action", "notify_fcm_without_real_name_popup").put("notify_msg_id", id)
                    .put("tm", tm).put("sign", Crypto.sign(signed, app.appKey))
                    .put("data", new JSONObject().put("confirm_state", confirmState).put("state", state)
                            .put("verify_type", verifyType)));
            return id;
        }

        /** A new day began during the session. */
        public String sendDaySpan() throws JSONException {
            String id = nextNotifyId();
            send(new JSONObject().put("action", "notify_day_span").put("notify_msg_id", id));
            return id;
        }
    }
}
