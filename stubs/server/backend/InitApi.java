// Stand-in of the vendor's backend, for tests and the example only (not part of the SDK).
// The SDK init endpoint: GameRequests.init (GET https://gamesdk.gamevendor.example/sdk/v1/init; ApiUrls.initUrl
// names the same path on gamesdk.vendor.example). Answers {code,msg,data} with the data object that
// SdkInitHandle.parseInitData reads. Every URL in it is the SDK's own default (ApiUrls/WebUrls), so that once the
// SDK has applied the answer it still reaches this server; device (the flow switch) is encrypted with the app key.
package backend;

import okhttp3.mockwebserver.MockResponse;

import org.json.JSONException;
import org.json.JSONObject;

final class InitApi {

    static final String PATH = "/sdk/v1/init";

    // the SDK's default endpoints (ApiUrls)
    static final String GAMESDK = "https://gamesdk.vendor.example/sdk/v1";
    static final String SY_V2 = "https://sy.vendor.example/sdk/v2";
    static final String COLLECT = "https://collect.vendor.example/v2";
    static final String INFORM = "https://inform.vendor.example";
    static final String APPPAY = "https://apppay.vendor.example/v2";
    static final String WS_URL = "wss://sdk-ws.vendor.example:7575";
    static final String CDN = "https://img01.cdn-host.example/u_upload";

    private final BackendServer server;

    InitApi(BackendServer server) {
        this.server = server;
    }

    void install() {
        server.route(PATH, this::init);
    }

    private MockResponse init(Received request) throws BackendServer.Refused {
        App app = server.requireSigned(request);
        try {
            JSONObject data = initData(app, request);
            deepMerge(data, app.initOverrides);
            return BackendServer.ok(data);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject initData(App app, Received request) throws JSONException {
        JSONObject data = new JSONObject();

        // update: offered when the game's version code is below the app's latest
        int versionCode = toInt(request.param("app_vercode"));
        boolean update = app.latestVersionCode > 0 && versionCode < app.latestVersionCode;
        data.put("update", new JSONObject()
                .put("state", update ? (app.forceUpdate ? "1" : "0") : "")
                .put("desc", update ? app.updateDesc : "")
                .put("update_url", update ? app.updateUrl : ""));

        data.put("dialog", new JSONObject()
                .put("init", new JSONObject()
                        .put("state", app.noticeUrl.isEmpty() ? "" : app.noticeState)
                        .put("url", app.noticeUrl))
                .put("logout", exitDialog(app)));

        data.put("web_page", webPages());
        data.put("api", new JSONObject()
                .put("log", new JSONObject()
                        .put("device", COLLECT + "/Device/cl")
                        .put("role", COLLECT + "/Game/roleActionCl")
                        .put("login", COLLECT + "/Login/cl")
                        .put("run_log", COLLECT + "/SdkRunLog/cl")
                        .put("run_ex", COLLECT + "/SdkRunLog/exceptions")
                        .put("node_log", COLLECT + "/Dot/cl"))
                .put("user", userApis())
                .put("pay", new JSONObject()
                        .put("paycenter", "https://paycenter.vendor.example/v3/html/payHomePage.html")
                        .put("create_order", APPPAY + "/SjApp/createOrder")
                        .put("cch_create_order", APPPAY + "/Channel/createOrder")
                        .put("bs_pay_notify", APPPAY + "/Channel/notify"))
                .put("captcha", new JSONObject()
                        .put("capt_init", "https://data-api.vendor.example/v1/captcha/sdk/init")
                        .put("capt_check", "https://data-api.vendor.example/v1/captcha/sdk/check")
                        .put("capt_token", "https://sy.vendor.example/sdk/v1/captcha/Token/_do")));

        // the flow switch, encrypted with the app key (SdkInitHandle.applyInitData decrypts it)
        data.put("device", app.encrypt(new JSONObject().put("id", app.selfFlow ? App.SELF_FLOW_ID : "").toString()));

        data.put("top_scroll", new JSONObject().put("title", app.marqueeTitle).put("url", app.marqueeUrl));
        data.put("skin", new JSONObject().put("float_logo", new JSONObject()
                .put("right_icon", "")
                .put("left_icon", "")
                .put("full_icon", "")
                .put("display", 1)));
        data.put("activity", new JSONObject().put("redbag", new JSONObject()
                .put("enter_url", "")
                .put("full_icon", "")
                .put("left_icon", "")
                .put("right_icon", "")
                .put("verify_url", "")));
        data.put("h5_pic_url", CDN + "/h5/h5_pic.png");
        data.put("one_click_auth_config", app.oneClickAuthConfig);
        data.put("allow_host", "vendor.example,gamevendor.example");
        data.put("translation_key", app.translationKey);
        return data;
    }

    /** web_page.*: in the order of WebUrls.applyWebConfig (its 18 fields), with WebUrls' defaults. */
    private static JSONObject webPages() throws JSONException {
        String sy5 = "https://sy.vendor.example/sdk/v5/html";
        String kf = "https://tsource.vendor.example/chinaSdk/service/html/sersdk/k_service.html";
        return new JSONObject()
                .put("ucenter", sy5 + "/ucenter/ucenter.html")                                    // serviceHomeUrl
                .put("gf_display", sy5 + "/gift/gift.html")                                       // giftUrl
                .put("user_agreement", sy5 + "/agreement/user_agreement.html")                    // userAgreementUrl
                .put("private_protocal", "http://sy.vendor.example/sdk/v5/html/agreement/private.html") // privacyUrl
                .put("find_pwd", sy5 + "/findpwd/find_pwd.html")                                  // supportUrl
                .put("kf", "https://tsource.vendor.example/sdk/html/service/s_service.html")      // customerServiceUrl
                .put("kf_display", kf)                                                            // kefuSdkUrl
                .put("old_kf", kf)                                                                // kefuSdkAltUrl
                .put("visitor_permanent", sy5 + "/visitor/permanent.html")                        // helpUrl
                .put("help", sy5 + "/help/help.html")                                             // feedbackUrl
                .put("lt_display", "http://bbs.vendor.example/forum.php?mod=forumdisplay&fid=46&mobile=2") // forumUrl
                .put("strategy", sy5 + "/strategy/strategy.html")                                 // announceUrl
                .put("msg_display", sy5 + "/news/news.html")                                      // newsUrl
                .put("game_center", sy5 + "/gamecenter/game_center.html")                         // serviceRulesUrl
                .put("user_confirm", sy5 + "/agreement/user_confirm.html")                        // refundUrl
                .put("h5sdk", "https://h5.vendor.example/sdk/sdk_enter.html")                     // sdkEnterUrl
                .put("pay", "https://pay.vendor.example/sdk_web/html/pay/pay.html")               // payPageUrl
                .put("vip", "");                                          // fallbackUrl (kept: only http… replaces it)
    }

    /** api.user.*: each key with the ApiUrls default of the same meaning. */
    private static JSONObject userApis() throws JSONException {
        return new JSONObject()
                .put("login", GAMESDK + "/Login/_do")                               // loginDoUrl
                .put("cch_login", "https://channel.vendor.example/v2/User/login")   // channelLoginUrl
                .put("account_reg", GAMESDK + "/reg/AccountReg/_do")                // accountRegUrl
                .put("mobile_reg", GAMESDK + "/reg/MobileReg/_do")                  // mobileRegUrl
                .put("get_user", GAMESDK + "/reg/VisitorReg/_do")                   // visitorRegUrl
                .put("get_uname", GAMESDK + "/reg/GetAccount/_do")                  // getAccountUrl
                .put("mobile_vcode", GAMESDK + "/Mobile/_do")                       // mobileUrl
                .put("check_mobile", GAMESDK + "/vcode/CheckMobile/_do")            // checkMobileUrl
                .put("email_vcode", GAMESDK + "/vcode/Email/_do")                   // vcodeEmailUrl
                .put("user_sms", GAMESDK + "/Mobile/_do")                           // (no own field; = mobileUrl)
                .put("role_cre_time", INFORM + "/Role/getCreatetime")               // roleCreateTimeUrl
                .put("push_msg", INFORM + "/v2/Push/getMsg")                        // pushMsgUrl
                .put("check_active", GAMESDK + "/Active/check")                     // activeCheckUrl
                .put("do_active", GAMESDK + "/Active/_do")                          // activeDoUrl
                .put("service_time", INFORM + "/Time/getServiceTime")               // serviceTimeUrl
                .put("encode_s_time", INFORM + "/Time/getServiceTime")              // (no own field; = serviceTimeUrl)
                .put("confirm_info", GAMESDK + "/IdConfirm/_do")                    // idConfirmUrl
                .put("bind_id", GAMESDK + "/bind/Id/_do")                           // bindIdUrl
                .put("bind_mobile", GAMESDK + "/bind/Mobile/_do")                   // bindMobileUrl
                .put("change_mobile", GAMESDK + "/bind/Mobile/change")              // mobileChangeUrl
                .put("bind_email", GAMESDK + "/bind/Email/_do")                     // bindEmailUrl
                .put("change_email", GAMESDK + "/bind/Email/change")                // emailChangeUrl
                .put("get_bind_info", GAMESDK + "/BindInfo/_do")                    // bindInfoUrl
                .put("find_pwd", GAMESDK + "/Find/_do")                             // findUrl
                .put("avatar_list", GAMESDK + "/avatar/avatar-list")                // avatarListUrl
                .put("up_avatar", GAMESDK + "/avatar/avatar-update")                // avatarUpdateUrl
                .put("up_nickname", GAMESDK + "/userinfo/nickname-update")          // nicknameUpdateUrl
                .put("get_user_info_by_uid", GAMESDK + "/userinfo/userinfo-by-uid") // userInfoByUidUrl
                .put("get_extra_info", GAMESDK + "/UInfo/getExtraInfo")             // extraInfoUrl
                .put("vip_info", GAMESDK + "/VipInfo/_do")                          // vipInfoUrl
                .put("score_log", GAMESDK + "/ScoreLog/_do")                        // scoreLogUrl
                .put("sign_in", GAMESDK + "/SignIn/_do")                            // signInDoUrl
                .put("is_sign", GAMESDK + "/SignIn/isSign")                         // signInIsSignUrl
                .put("vis_to_mob", GAMESDK + "/per/Mobile2Per/_do")                 // mobileToPerUrl
                .put("vis_to_acc", GAMESDK + "/per/Visitor2Per/_do")                // visitorToPerUrl
                .put("up_pwd", GAMESDK + "/pwd/Change/_do")                         // pwdChangeUrl
                .put("ch_pwd", GAMESDK + "/pwd/Check/_do")                          // pwdCheckUrl
                .put("up_sex", GAMESDK + "/userinfo/sex-update")                    // sexUpdateUrl
                .put("up_bir", GAMESDK + "/userinfo/bir-update")                    // birthUpdateUrl
                .put("up_area", GAMESDK + "/userinfo/area-update")                  // areaUpdateUrl
                .put("ch_vcode", GAMESDK + "/vcode/Check/_do")                      // vcodeCheckUrl
                .put("websocket", WS_URL)                                           // wsUrl
                .put("ws_connect", WS_URL)                                          // wsUrl
                .put("ws_token", "https://api-sdk-ws.vendor.example/api/v1/token")  // wsTokenUrl
                .put("identify_report", GAMESDK + "/identify/Report/_do")           // reportUrl
                .put("query_bind", SY_V2 + "/bind/QueryBind/_do")                   // queryBindUrl
                .put("third_login", GAMESDK + "/third/Login/_do")                   // thirdLoginUrl
                .put("third_bind", GAMESDK + "/third/Bind/_do")                     // thirdBindUrl
                .put("third_unbind", GAMESDK + "/third/UnBind/_do")                 // thirdUnbindUrl
                .put("check_empty_pwd", GAMESDK + "/third/CheckEmpty/_do")          // thirdCheckEmptyUrl
                .put("third_bind_info", GAMESDK + "/third/BindInfo/_do")            // thirdBindInfoUrl
                .put("id_device_check", GAMESDK + "/identify/DeviceCheck/_do")      // deviceCheckUrl
                .put("id_verify", GAMESDK + "/bind/verify/_do")                     // bindVerifyUrl
                .put("id_blacklist_check", GAMESDK + "/identify/BlacklistCheck/_do") // blacklistCheckUrl
                .put("underage_tips", "http://sy.vendor.example/sdk/v2/UnderageLoginTips") // underageTipsUrl
                .put("zxb_verify_check", GAMESDK + "/bind/GetZxbVerifyState/_do")   // zxbVerifyStateUrl
                .put("one_click_login", GAMESDK + "/reg/one-click-reg")             // oneClickRegUrl
                .put("sms_login", GAMESDK + "/reg/MobileReg/_do")                   // mobileRegSecondUrl
                .put("token", "https://gamesdk.vendor.example/sdk/v1/token")        // gamesdkTokenUrl
                .put("before_login", GAMESDK + "/userinfo/before-login")            // beforeLoginUrl
                .put("is_mobile_valid", GAMESDK + "/vcode/CheckMobile/_do");        // (no own field; = checkMobileUrl)
    }

    /** dialog.logout: the exit dialog (DialogConfig): type "1" shows tag_1..3, type "2" app_game_1..3. */
    private static JSONObject exitDialog(App app) throws JSONException {
        JSONObject logout = new JSONObject()
                .put("display_type", app.exitDialogType)
                .put("img", CDN + "/dialog/tuitan.jpg")
                .put("url", "https://dl.cdn-host.example/XhxyClient/dl/");
        String sy5 = "https://sy.vendor.example/sdk/v5/html";
        String[][] tags = {
                {"礼包中心", sy5 + "/gift/gift.html"},
                {"游戏公告", sy5 + "/news/news.html"},
                {"客服中心", "https://tsource.vendor.example/chinaSdk/service/html/sersdk/k_service.html"},
        };
        for (int i = 0; i < tags.length; i++) {
            logout.put("tag_" + (i + 1), new JSONObject()
                    .put("display_name", tags[i][0])
                    .put("icon_url", CDN + "/dialog/tag_" + (i + 1) + ".png")
                    .put("target_url", tags[i][1]));
        }
        String[][] games = {
                {"10001", "星海征途", "角色扮演"},
                {"10002", "山河棋局", "策略"},
                {"10003", "云端小镇", "休闲"},
        };
        for (int i = 0; i < games.length; i++) {
            logout.put("app_game_" + (i + 1), new JSONObject()
                    .put("app_id", games[i][0])
                    .put("app_name", games[i][1])
                    .put("category_name", games[i][2])
                    .put("app_icon", CDN + "/game/" + games[i][0] + ".png")
                    .put("dow_url", "https://dl.cdn-host.example/XhxyClient/dl/" + games[i][0] + ".apk"));
        }
        return logout;
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Puts each key of {@code over} into {@code base}; objects on both sides are merged key by key. */
    static void deepMerge(JSONObject base, JSONObject over) throws JSONException {
        java.util.Iterator<String> keys = over.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = over.get(key);
            Object old = base.opt(key);
            if (value instanceof JSONObject && old instanceof JSONObject) {
                deepMerge((JSONObject) old, (JSONObject) value);
            } else {
                base.put(key, value);
            }
        }
    }
}
