// Stand-in of the vendor's backend, for tests and the example only (not part of the SDK).
// Listens on 127.0.0.1:443 (HTTPS), :80 (HTTP) and :7575 (HTTPS, the WebSocket host of ApiUrls.wsUrl); the host
// names the SDK uses are pointed here by -Djdk.net.hosts.file=stubs/server/hosts, and the client trusts the key
// pair through -Djavax.net.ssl.trustStore. One Dispatcher routes each request by path (and host where needed) to a
// handler; unknown paths answer 404. All state (apps, and what later endpoints keep) is in memory.
package backend;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.Protocol;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

public final class BackendServer {

    public static final int HTTPS_PORT = 443;
    public static final int HTTP_PORT = 80;
    /** Port of ApiUrls.wsUrl (wss://sdk-ws.vendor.example:7575). */
    public static final int WS_PORT = 7575;

    /** System property: PKCS12 keystore holding the key pair (alias "backend", password "changeit"). */
    public static final String KEYSTORE_PROPERTY = "backend.keystore";
    public static final String DEFAULT_KEYSTORE = "target/backend.p12";
    public static final String KEYSTORE_PASSWORD = "changeit";
    public static final String KEY_ALIAS = "backend";

    public static final int CODE_OK = 200;
    /** Sign does not match, or the app_id is not registered. */
    public static final int CODE_SIGN_ERROR = 1003;
    /** The app is registered for another cch_id. */
    public static final int CODE_CHANNEL_ERROR = 1004;

    /** Name of the daemon thread that owns the ports; interrupting it shuts its server down (see start()). */
    private static final String OWNER_THREAD = "backend-server-owner";

    private static BackendServer instance;
    /** MockWebServer logs every request at INFO; kept here so the level set on it holds (JUL keeps loggers weakly). */
    private static final java.util.logging.Logger MOCK_LOG =
            java.util.logging.Logger.getLogger(MockWebServer.class.getName());

    /** Handles one request; throws Refused to answer with an error. */
    public interface Handler {
        MockResponse handle(Received request) throws Refused;
    }

    /** Thrown by a handler (or requireSigned) to answer with this response instead. */
    public static final class Refused extends Exception {
        private static final long serialVersionUID = 1L;
        public final transient MockResponse response;

        public Refused(MockResponse response) {
            super(null, null, false, false);
            this.response = response;
        }
    }

    private final Map<String, App> apps = new ConcurrentHashMap<>();
    /** key: path, or host + path for a host-bound route */
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    /** routes of the :7575 server (the WebSocket host); empty until the socket is added */
    private final Map<String, Handler> wsRoutes = new ConcurrentHashMap<>();
    private final Map<String, List<Received>> received = new LinkedHashMap<>();

    private final List<MockWebServer> servers = new ArrayList<>();

    /** The slide captcha (token / init / check) and the login endpoints, with what they keep. */
    public final SlideCaptchaApi captcha = new SlideCaptchaApi(this).install();
    public final LoginApi login = new LoginApi(this, captcha).install();
    /** Orders of the own cashier and of the channels; they stay unpaid unless a test marks them paid. */
    public final OrderApi orders = new OrderApi(this).install();
    /** Role create times (ApiUrls.roleCreateTimeUrl). */
    public final RoleApi roles = new RoleApi(this).install();
    private volatile boolean running;
    private Thread owner;

    /** The tracking collector (TrackUrls.DATA_COLLECT_URL): the records it kept. */
    public final Collector collector;
    /** Error reports (ApiUrls.errorReportUrl, responseReportUrl). */
    public final ErrorReports errorReports;
    /** The user centre behind the float ball: profiles, binds, real names (on LoginApi's accounts). */
    public final AccountCenterApi accountCenter;
    /** The online-presence socket (ApiUrls.wsTokenUrl and the WebSocket of ApiUrls.wsUrl). */
    public final OnlineSocket online;
    /** Tencent's game log (tlog) of the YSDK channel. */
    public final TencentLog tlog;

    private BackendServer() {
        new InitApi(this).install();
        collector = new Collector(this).install();
        errorReports = new ErrorReports(this).install();
        new AgreementApi(this).install();
        new ActiveApi(this).install();
        new ApkDownloads(this).install();
        accountCenter = new AccountCenterApi(this).install();
        online = new OnlineSocket(this).install();
        new GoogleTranslate(this).install();
        tlog = new TencentLog(this).install();
    }

    /**
     * Starts the backend once per JVM and returns the same instance afterwards. (Each Robolectric sandbox loads its
     * own copy of this class; a copy that starts while another copy holds the ports takes them over.)
     */
    public static synchronized BackendServer start() {
        if (instance != null && instance.running) {
            return instance;
        }
        releasePortsOfOtherCopy();
        BackendServer server = new BackendServer();
        try {
            server.listen();
        } catch (IOException e) {
            server.shutdown();
            throw new IllegalStateException("backend stand-in could not listen on 127.0.0.1:" + HTTPS_PORT + "/"
                    + HTTP_PORT + "/" + WS_PORT + ": " + e, e);
        }
        instance = server;
        return server;
    }

    private static void releasePortsOfOtherCopy() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (OWNER_THREAD.equals(t.getName()) && t.isAlive()) {
                t.interrupt();
                try {
                    t.join(10_000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    private void listen() throws IOException {
        if (!Boolean.getBoolean("backend.verbose")) {
            MOCK_LOG.setLevel(java.util.logging.Level.WARNING);
        }
        SSLSocketFactory tls = loadTls();
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        servers.add(newServer(HTTPS_PORT, tls, loopback));
        servers.add(newServer(HTTP_PORT, null, loopback));
        servers.add(newServer(WS_PORT, tls, loopback));
        running = true;
        owner = new Thread(() -> {
            try {
                Thread.sleep(Long.MAX_VALUE);
            } catch (InterruptedException e) {
                shutdown();
            }
        }, OWNER_THREAD);
        owner.setDaemon(true);
        owner.start();
    }

    private MockWebServer newServer(int port, SSLSocketFactory tls, InetAddress address) throws IOException {
        MockWebServer server = new MockWebServer();
        server.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
        if (tls != null) {
            server.useHttps(tls, false);
        }
        server.setDispatcher(new Router(port));
        server.start(address, port);
        return server;
    }

    /** Stops listening (the instance stays readable). */
    public synchronized void shutdown() {
        running = false;
        for (MockWebServer server : servers) {
            try {
                server.shutdown();
            } catch (IOException ignored) {
            }
        }
        servers.clear();
        if (owner != null && owner != Thread.currentThread()) {
            owner.interrupt();
        }
    }

    public boolean isRunning() {
        return running;
    }

    private static SSLSocketFactory loadTls() throws IOException {
        String path = System.getProperty(KEYSTORE_PROPERTY, DEFAULT_KEYSTORE);
        char[] password = KEYSTORE_PASSWORD.toCharArray();
        try (InputStream in = new FileInputStream(path)) {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(in, password);
            KeyStore.Entry entry = store.getEntry(KEY_ALIAS, new KeyStore.PasswordProtection(password));
            if (!(entry instanceof KeyStore.PrivateKeyEntry)) {
                throw new IOException("no key pair under alias '" + KEY_ALIAS + "' in " + path);
            }
            // a store with just that key pair, so that the server presents exactly it
            KeyStore only = KeyStore.getInstance("PKCS12");
            only.load(null, null);
            only.setEntry(KEY_ALIAS, entry, new KeyStore.PasswordProtection(password));
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(only, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            return context.getSocketFactory();
        } catch (IOException e) {
            throw new IOException("backend keystore " + path + " (property " + KEYSTORE_PROPERTY + "): " + e, e);
        } catch (Exception e) {
            throw new IOException("backend keystore " + path + ": " + e, e);
        }
    }

    // ------------------------------------------------------------------ apps

    /** Registers a game (any channel). Returns its record, whose init settings a test may change. */
    public App registerApp(String appId, String appKey) {
        return registerApp(appId, appKey, null);
    }

    /** Registers a game for one cch_id only. */
    public App registerApp(String appId, String appKey, String cchId) {
        App app = new App(appId, appKey, cchId);
        apps.put(appId, app);
        return app;
    }

    public App app(String appId) {
        return appId == null ? null : apps.get(appId);
    }

    /** The registered app whose translation_key this is; null if none. */
    public App appWithTranslationKey(String key) {
        for (App app : apps.values()) {
            if (app.translationKey.equals(key)) {
                return app;
            }
        }
        return null;
    }

    public void removeApp(String appId) {
        apps.remove(appId);
    }

    // ------------------------------------------------------------------ routes

    /** Routes a path on any host (443 and 80); returns the route it replaces. */
    public Handler route(String path, Handler handler) {
        return routes.put(path, handler);
    }

    /** Routes a path on one host only (443 and 80); wins over a route of the same path on any host. */
    public void route(String host, String path, Handler handler) {
        routes.put(host.toLowerCase() + path, handler);
    }

    /** Routes a path of the :7575 server. */
    public void routeWs(String path, Handler handler) {
        wsRoutes.put(path, handler);
    }

    private Handler find(int port, String host, String path) {
        Map<String, Handler> table = port == WS_PORT ? wsRoutes : routes;
        Handler handler = table.get(host + path);
        return handler != null ? handler : table.get(path);
    }

    // ------------------------------------------------------------------ what was received

    /** Requests received on this path (any host, any port), oldest first. */
    public List<Received> requests(String path) {
        synchronized (received) {
            List<Received> list = received.get(path);
            return list == null ? new ArrayList<>() : new ArrayList<>(list);
        }
    }

    /** Every request received, oldest first. */
    public List<Received> allRequests() {
        List<Received> all = new ArrayList<>();
        synchronized (received) {
            for (List<Received> list : received.values()) {
                all.addAll(list);
            }
        }
        all.sort((a, b) -> Long.compare(a.timeMillis, b.timeMillis));
        return all;
    }

    public Received lastRequest(String path) {
        List<Received> list = requests(path);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /** Waits until at least {@code count} requests on this path have been answered; false on timeout. */
    public boolean awaitRequests(String path, int count, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        synchronized (received) {
            while (answered(path) < count) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return false;
                }
                received.wait(left);
            }
            return true;
        }
    }

    private int answered(String path) {
        List<Received> list = received.get(path);
        int n = 0;
        if (list != null) {
            for (Received r : list) {
                if (r.responseBody != null) {
                    n++;
                }
            }
        }
        return n;
    }

    public void clearRequests() {
        synchronized (received) {
            received.clear();
        }
    }

    private void record(Received request) {
        synchronized (received) {
            received.computeIfAbsent(request.path, k -> new ArrayList<>()).add(request);
        }
    }

    private void answered(Received request, MockResponse response) {
        synchronized (received) {
            request.responseCode = parseCode(response.getStatus());
            okio.Buffer body = response.getBody();
            request.responseBody = body == null ? "" : body.clone().readUtf8();
            received.notifyAll();
        }
    }

    private static int parseCode(String status) {
        // "HTTP/1.1 200 OK"
        try {
            return Integer.parseInt(status.split(" ")[1]);
        } catch (Exception e) {
            return -1;
        }
    }

    // ------------------------------------------------------------------ answers and the sign check

    /** {"code":200,"msg":"success","data":data} with HTTP 200. */
    public static MockResponse ok(Object data) {
        return result(CODE_OK, "success", data);
    }

    /** {"code":code,"msg":msg,"data":""} with HTTP 200. */
    public static MockResponse error(int code, String msg) {
        return result(code, msg, "");
    }

    public static Refused refused(int code, String msg) {
        return new Refused(error(code, msg));
    }

    public static MockResponse result(int code, String msg, Object data) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("code", code);
            obj.put("msg", msg);
            obj.put("data", data == null ? "" : data);
            return json(obj.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static MockResponse json(String body) {
        return new MockResponse().setResponseCode(200)
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(body);
    }

    /** An image/png answer. */
    static MockResponse png(BufferedImage image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new MockResponse().setResponseCode(200).setHeader("Content-Type", "image/png")
                .setBody(new Buffer().write(out.toByteArray()));
    }

    /** A JSON object of string fields: key, value, key, value... */
    static JSONObject fields(String... kv) {
        try {
            JSONObject o = new JSONObject();
            for (int i = 0; i < kv.length; i += 2) {
                o.put(kv[i], kv[i + 1]);
            }
            return o;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static MockResponse notFound() {
        return new MockResponse().setResponseCode(404)
                .setHeader("Content-Type", "text/plain; charset=utf-8")
                .setBody("not found");
    }

    /**
     * The one sign check of every endpoint: the request's app_id must be registered, and its sign must be the one
     * RequestParams computes over the received parameters (minus "sign" and the given keys, which the SDK adds
     * after signing, e.g. openid of buildSignedUrlWithAppInfo) with that app's key. Answers
     * {"code":CODE_SIGN_ERROR,"msg":"sign error","data":""} otherwise; an app bound to one cch_id refuses others.
     */
    public App requireSigned(Received request, String... unsignedKeys) throws Refused {
        App app = app(request.param("app_id"));
        String sign = request.param("sign");
        if (app == null || sign == null || sign.isEmpty()) {
            throw refused(CODE_SIGN_ERROR, "sign error");
        }
        Map<String, String> signed = new HashMap<>(request.params);
        signed.remove("sign");
        for (String key : unsignedKeys) {
            signed.remove(key);
        }
        if (!Crypto.sign(signed, app.appKey).equals(sign.trim().toLowerCase())) {
            throw refused(CODE_SIGN_ERROR, "sign error");
        }
        if (app.cchId != null && !app.cchId.equals(request.param("cch_id"))) {
            throw refused(CODE_CHANNEL_ERROR, "channel error");
        }
        return app;
    }

    // ------------------------------------------------------------------ dispatching

    /** The dispatcher of all three listeners; knows which port it serves. */
    private final class Router extends Dispatcher {
        private final int port;

        Router(int port) {
            this.port = port;
        }

        @Override
        public MockResponse dispatch(RecordedRequest raw) {
            Received request = parse(port, raw);
            record(request);
            MockResponse response;
            Handler handler = find(port, request.host, request.path);
            if (handler == null) {
                response = notFound();
            } else {
                try {
                    response = handler.handle(request);
                } catch (Refused r) {
                    response = r.response;
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    response = new MockResponse().setResponseCode(500).setBody("backend stand-in: " + e);
                }
            }
            answered(request, response);
            return response;
        }
    }

    private static Received parse(int port, RecordedRequest raw) {
        String target = raw.getPath() == null ? "/" : raw.getPath();
        int q = target.indexOf('?');
        String path = q < 0 ? target : target.substring(0, q);
        Map<String, String> params = new LinkedHashMap<>();
        if (q >= 0) {
            parseForm(target.substring(q + 1), params);
        }
        String host = raw.getHeader("Host");
        host = host == null ? "" : host.toLowerCase();
        if (host.indexOf(':') > 0) {
            host = host.substring(0, host.indexOf(':'));
        }
        okio.Buffer buffer = raw.getBody();
        byte[] bytes = buffer == null ? new byte[0] : buffer.clone().readByteArray();
        String body = new String(bytes, StandardCharsets.UTF_8);
        String type = raw.getHeader("Content-Type");
        type = type == null ? "" : type.toLowerCase();
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(body, params);
        } else if (type.startsWith("multipart/form-data")) {
            parseMultipart(bytes, raw.getHeader("Content-Type"), params);
        }
        return new Received(port, raw.getMethod(), host, path, params, body, raw.getHeaders());
    }

    private static void parseForm(String form, Map<String, String> into) {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Text fields of a multipart/form-data body (file parts are kept under their field name as text too). */
    private static void parseMultipart(byte[] bytes, String contentType, Map<String, String> into) {
        String boundary = null;
        for (String part : contentType.split(";")) {
            part = part.trim();
            if (part.toLowerCase().startsWith("boundary=")) {
                boundary = part.substring("boundary=".length()).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        // ISO-8859-1 keeps one char per byte, so the parts can be cut and then decoded as UTF-8
        String all = new String(bytes, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        Iterator<String> sections = List.of(all.split(java.util.regex.Pattern.quote(delimiter))).iterator();
        while (sections.hasNext()) {
            String section = sections.next();
            if (section.startsWith("--")) {
                break;
            }
            int headerEnd = section.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = section.substring(0, headerEnd);
            String value = section.substring(headerEnd + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (m.find()) {
                into.put(new String(m.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8),
                        new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }
}
