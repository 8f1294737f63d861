// Stand-in of Tencent's game log service (tlog), for tests and the example only (not part of the SDK): POST
// http://gamelog.3g.qq.com/game/log with a JSON event (YSDK.submitTLogInfo through YSDKRequest.submitTLogRequest) and
// the header Authorization = Base64(HmacSHA1(body, the game's tlog key)). Keeps each event whose appid is a registered
// game and whose Authorization matches; refuses others with HTTP 401.
package backend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.mockwebserver.MockResponse;

import org.json.JSONException;
import org.json.JSONObject;

public final class TencentLog {

    static final String HOST = "gamelog.3g.qq.com";
    static final String PATH = "/game/log";

    private final BackendServer server;
    private final Map<String, String> keys = new ConcurrentHashMap<>();
    private final List<JSONObject> events = new ArrayList<>();

    TencentLog(BackendServer server) {
        this.server = server;
    }

    TencentLog install() {
        server.route(HOST, PATH, this::log);
        return this;
    }

    /** The tlog key Tencent gave the game with this appid (sjoys_com.ini appKey / appId). */
    public void registerGame(String appId, String key) {
        keys.put(appId, key);
    }

    public synchronized List<JSONObject> events() {
        return new ArrayList<>(events);
    }

    private MockResponse log(Received request) {
        try {
            JSONObject event = new JSONObject(request.body);
            String key = keys.get(event.optString("appid"));
            if (key == null || !hmac(request.body, key).equals(request.headers.get("Authorization"))) {
                return new MockResponse().setResponseCode(401);
            }
            synchronized (this) {
                events.add(event);
            }
            return BackendServer.json(new JSONObject().put("ret", 0).put("msg", "ok").toString());
        } catch (JSONException e) {
            return new MockResponse().setResponseCode(400);
        }
    }

    private static String hmac(String body, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(body.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
