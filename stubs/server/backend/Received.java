// Stand-in of the vendor's backend, for tests and the example only (not part of the SDK).
// One request the backend received, as a test reads it back: where it went, its form/query parameters
// (URL-decoded), its raw body, and what the backend answered.
package backend;

import java.util.Collections;
import java.util.Map;

import okhttp3.Headers;

public final class Received {

    /** Local port it came in on (443, 80 or 7575). */
    public final int port;
    public final String method;
    /** Host header without the port, lower case. */
    public final String host;
    /** Path without the query. */
    public final String path;
    /** Query parameters and, for a form or multipart POST, the form fields; URL-decoded. */
    public final Map<String, String> params;
    /** The body as UTF-8 text ("" when none). */
    public final String body;
    public final Headers headers;
    public final long timeMillis = System.currentTimeMillis();

    volatile int responseCode;
    volatile String responseBody;

    Received(int port, String method, String host, String path, Map<String, String> params, String body,
             Headers headers) {
        this.port = port;
        this.method = method;
        this.host = host;
        this.path = path;
        this.params = Collections.unmodifiableMap(params);
        this.body = body;
        this.headers = headers;
    }

    public String param(String name) {
        return params.get(name);
    }

    public int responseCode() {
        return responseCode;
    }

    /** What the backend answered (null while it is being answered). */
    public String responseBody() {
        return responseBody;
    }

    @Override
    public String toString() {
        return method + " " + host + ":" + port + path + " " + params + " -> " + responseCode + " " + responseBody;
    }
}
