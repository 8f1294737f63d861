// Stand-in of the vendor's backend, for tests and the example only (not part of the SDK).
// The user agreement the SDK asks for before init: GameRequests.getUserAgreement (GET
// https://sy.gamevendor.example/sdk/v2/Agreement) and getChannelAgreement (GET
// https://channel.gamevendor.example/common/Agreement), both signed. Answers data {state, title, content,
// user_agreement, privacy_agreement} from the app's record (MsdkManager reads state, UserProtocolDialog the rest).
package backend;

import okhttp3.mockwebserver.MockResponse;

import org.json.JSONException;
import org.json.JSONObject;

final class AgreementApi {

    static final String PATH = "/sdk/v2/Agreement";
    static final String CHANNEL_PATH = "/common/Agreement";

    private final BackendServer server;

    AgreementApi(BackendServer server) {
        this.server = server;
    }

    void install() {
        server.route(PATH, this::agreement);
        server.route(CHANNEL_PATH, this::agreement);
    }

    private MockResponse agreement(Received request) throws BackendServer.Refused {
        App app = server.requireSigned(request);
        try {
            return BackendServer.ok(new JSONObject()
                    .put("state", app.agreementRequired ? 1 : 0)
                    .put("title", app.agreementTitle)
                    .put("content", app.agreementContent)
                    .put("user_agreement", app.userAgreementUrl)
                    .put("privacy_agreement", app.privacyAgreementUrl));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
