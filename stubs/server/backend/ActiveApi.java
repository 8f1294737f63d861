// Stand-in of the vendor's backend, for tests and the example only (not part of the SDK).
// The beta activation gate (ActiveFlow / UserApi): GET ApiUrls.activeCheckUrl (/sdk/v1/Active/check) tells whether
// the request's device_id is activated, POST ApiUrls.activeDoUrl (/sdk/v1/Active/_do) takes an active_code. A code
// in the app's activeCodes activates the device and is used up; any other code is refused with CODE_BAD_CODE.
// data is encrypted with the app key: {"active":"0|1"} / {"active":"1"}. Whether the gate is on at all is the
// app_active of the login answer (LoginApi.appActive).
package backend;

import okhttp3.mockwebserver.MockResponse;

import org.json.JSONException;
import org.json.JSONObject;

public final class ActiveApi {

    static final String CHECK_PATH = "/sdk/v1/Active/check";
    static final String DO_PATH = "/sdk/v1/Active/_do";

    /** The code is empty, unknown or already used. */
    public static final int CODE_BAD_CODE = 1501;
    public static final String MSG_BAD_CODE = "内测资格码无效或已被使用";

    private final BackendServer server;

    ActiveApi(BackendServer server) {
        this.server = server;
    }

    void install() {
        server.route(CHECK_PATH, this::check);
        server.route(DO_PATH, this::activate);
    }

    private MockResponse check(Received request) throws BackendServer.Refused {
        App app = server.requireSigned(request);
        String device = request.param("device_id");
        boolean active = device != null && app.activatedDevices.contains(device);
        try {
            return BackendServer.ok(app.encrypt(new JSONObject().put("active", active ? "1" : "0").toString()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private MockResponse activate(Received request) throws BackendServer.Refused {
        App app = server.requireSigned(request);
        String code = request.param("active_code");
        String device = request.param("device_id");
        if (code == null || device == null || device.isEmpty() || !app.activeCodes.remove(code)) {
            return BackendServer.error(CODE_BAD_CODE, MSG_BAD_CODE);
        }
        app.activatedDevices.add(device);
        try {
            return BackendServer.ok(app.encrypt(new JSONObject().put("active", "1").toString()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
