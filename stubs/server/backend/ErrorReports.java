// Stand-in of the vendor's backend, for tests and the example only (not part of the SDK).
// The error reports of analytics.TrackManager: POST ApiUrls.errorReportUrl (.../sdk/common/error/Report/index) and
// ApiUrls.responseReportUrl (.../sdk/common/error/ResponseReport/index), signed with the common parameters
// (RequestParams.addCommonParams), carrying url (the address that went wrong, may be empty) and device_id.
// Keeps each report and answers its number as data.id (the id the SDK's help page is opened with).
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

import org.json.JSONException;
import org.json.JSONObject;

public final class ErrorReports {

    static final String ERROR_PATH = "/sdk/common/error/Report/index";
    static final String RESPONSE_PATH = "/sdk/common/error/ResponseReport/index";

    private final BackendServer server;
    /** kept reports, oldest first: the path it came to and its parameters; the index + 1 is its id */
    private final List<Map<String, String>> reports = new ArrayList<>();

    ErrorReports(BackendServer server) {
        this.server = server;
    }

    ErrorReports install() {
        server.route(ERROR_PATH, this::report);
        server.route(RESPONSE_PATH, this::report);
        return this;
    }

    private MockResponse report(Received request) throws BackendServer.Refused {
        server.requireSigned(request);
        Map<String, String> report = new HashMap<>(request.params);
        report.put("path", request.path);
        int id;
        synchronized (this) {
            reports.add(report);
            id = reports.size();
        }
        try {
            return BackendServer.ok(new JSONObject().put("id", String.valueOf(id)));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The reports kept, oldest first; each holds the request's parameters and "path". */
    public synchronized List<Map<String, String>> reports() {
        return new ArrayList<>(reports);
    }
}
