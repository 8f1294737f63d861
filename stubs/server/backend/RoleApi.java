// Stand-in of the vendor's backend, for tests and the example only (not part of the SDK).
// Role create time: GET ApiUrls.roleCreateTimeUrl (/Role/getCreatetime) with sid and role_name answers the time (in
// seconds) the role was first seen on that server by this app; a role asked about for the first time is created now.
package backend;

import okhttp3.mockwebserver.MockResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public final class RoleApi {

    static final String CREATE_TIME_PATH = "/Role/getCreatetime";

    private final BackendServer server;
    private final Map<String, Long> createTimes = new HashMap<>();

    RoleApi(BackendServer server) {
        this.server = server;
    }

    RoleApi install() {
        server.route(CREATE_TIME_PATH, this::createTime);
        return this;
    }

    private synchronized MockResponse createTime(Received request) throws BackendServer.Refused {
        App app = server.requireSigned(request);
        String sid = request.param("sid");
        String roleName = request.param("role_name");
        if (sid == null || roleName == null) {
            return BackendServer.error(1002, "参数错误");
        }
        String key = app.appId + "/" + sid + "/" + roleName;
        Long time = createTimes.get(key);
        if (time == null) {
            time = System.currentTimeMillis() / 1000;
            createTimes.put(key, time);
        }
        try {
            return BackendServer.ok(new JSONObject().put("create_time", time));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
