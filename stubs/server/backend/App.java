// Stand-in of the vendor's backend, for tests and the example only (not part of the SDK).
// One game registered with the backend: its app id and app key (the key signs every request and encrypts the
// secret parts of the answers), optionally the one channel it runs on, and what the backend is set to tell it at
// init. Tests register apps with BackendServer.registerApp and change these fields before the SDK asks.
package backend;

import org.json.JSONObject;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class App {

    /** device.id in the init answer that switches the SDK to its own account flow (SdkInitHandle.applyInitData). */
    public static final String SELF_FLOW_ID = "JkRxRKO1";

    public final String appId;
    public final String appKey;
    /** The only cch_id this app is registered for; null: any channel. */
    public final String cchId;

    // ---- init answer (/sdk/v1/init) ----

    /** true: the init answer's encrypted device.id is SELF_FLOW_ID (own login flow); false: "" */
    public volatile boolean selfFlow;

    /** An update is offered when the request's app_vercode is below this (0: never). */
    public volatile int latestVersionCode;
    public volatile String updateUrl = "https://dl.cdn-host.example/XhxyClient/dl/game-latest.apk";
    public volatile String updateDesc = "";
    /** true: update.state "1" (forced update dialog). */
    public volatile boolean forceUpdate;

    /** dialog.init: the notice page shown after init; "" for none. */
    public volatile String noticeUrl = "";
    /** dialog.init.state when a notice is set ("1" closable; WebDialog's flag). */
    public volatile String noticeState = "1";

    /** dialog.logout.display_type: "0" plain exit, "1" exit with 3 links, "2" exit with 3 recommended games. */
    public volatile String exitDialogType = "0";

    /** top_scroll: marquee text and its link ("" for none). */
    public volatile String marqueeTitle = "";
    public volatile String marqueeUrl = "";

    /** one_click_auth_config: secret of the phone-number sign-in ("" = not offered). */
    public volatile String oneClickAuthConfig = "";

    /** translation_key: the key the SDK sends to the translation service. */
    public volatile String translationKey;

    // ---- user agreement (/sdk/v2/Agreement; the channel's: /common/Agreement) ----

    /** true: data.state 1, the SDK shows its user-protocol dialog with the texts below */
    public volatile boolean agreementRequired = true;
    public volatile String agreementTitle = "用户协议与隐私政策";
    /** The SDK links the 《用户协议》 and 《隐私政策》 found in it. */
    public volatile String agreementContent = "欢迎来到游戏！请阅读《用户协议》和《隐私政策》，同意后开始游戏。";
    public volatile String userAgreementUrl = "https://sy.vendor.example/sdk/v5/html/agreement/user_agreement.html";
    public volatile String privacyAgreementUrl = "https://sy.vendor.example/sdk/v5/html/agreement/private.html";

    // ---- beta activation (app_active of the login answer; /sdk/v1/Active/check, /sdk/v1/Active/_do) ----

    /** true: app_active.state 1, the SDK asks every device that logs in for an activation code. */
    public volatile boolean activeGate;
    /** Activation codes the backend knows; each activates one device once. */
    public final Set<String> activeCodes = ConcurrentHashMap.newKeySet();
    /** device_id of each device a code activated. */
    public final Set<String> activatedDevices = ConcurrentHashMap.newKeySet();
    /** app_active.url and a_qq_group_key: the official site and QQ group key the activation dialog offers. */
    public volatile String activeWebsite = "https://m.portal.example";
    public volatile String activeQqKey = "";

    // ---- real-name mode (u_info.id_card of the login answer; LoginManager.handleLoginState) ----

    /** id_card.verify_type: 0 no real-name dialog at login, 1-4 the dialog's modes (2: with phone and SMS code). */
    public volatile int verifyType;
    /** id_card.force: 1 forces the dialog of mode 3. */
    public volatile int verifyForce;

    /** Anything else: merged (deeply) over the computed init data before it is sent. */
    public final JSONObject initOverrides = new JSONObject();

    // ---- float ball menu (float_icon of the login answer) ----

    /**
     * outside: the side items of the menu (the first two show), inside: the "更多" grid; each key (kf_display,
     * lt_display, gf_display, msg_display, id_display, setting_display, or an extension) holds
     * {show_name, url, location, ext_icon, ext_a_icon, order}, higher order first.
     */
    public final JSONObject floatIcon = new JSONObject();

    App(String appId, String appKey, String cchId) {
        this.appId = appId;
        this.appKey = appKey;
        this.cchId = cchId;
        this.translationKey = "gt-" + Crypto.md5("translation:" + appId).substring(0, 24);
        try {
            floatIcon.put("outside", new JSONObject()
                    .put("kf_display", menuItem("客服", 2))
                    .put("setting_display", menuItem("设置", 1)));
            floatIcon.put("inside", new JSONObject()
                    .put("lt_display", menuItem("论坛", 4))
                    .put("gf_display", menuItem("兑换码", 3))
                    .put("id_display", menuItem("实名", 2))
                    .put("setting_display", menuItem("设置", 1)));
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject menuItem(String showName, int order) throws org.json.JSONException {
        return new JSONObject().put("show_name", showName).put("url", "").put("location", "")
                .put("ext_icon", "").put("ext_a_icon", "").put("order", order);
    }

    /** Encrypts as the SDK's CryptoUtils does with this app's key. */
    public String encrypt(String plain) {
        return Crypto.encrypt(plain, appKey);
    }

    /** Decrypts what the SDK encrypted with this app's key; null when it is not. */
    public String decrypt(String cipherText) {
        return Crypto.decrypt(cipherText, appKey);
    }
}
