// Stand-in of the vendor's backend, for tests and the example only (not part of the SDK).
// The user centre behind the float ball (ApiUrls, called by AccountApi, AccountRequests and UserApi): bind info,
// VIP info, daily sign-in, profile (nickname, avatar, sex, birthday, region), password check / change, phone bind /
// change with the SMS codes LoginApi sent, real-name verification and its state (also the login answer's id_card,
// with the app's real-name mode), QQ / WeChat bind info / bind /
// unbind, visitor-to-phone / -account binding, default avatars, the minors' notice. It works on LoginApi's accounts and keeps what the player changed
// (read it with profile(account)); a wrong password, code, token, name or ID number is refused with the message the
// SDK shows.
package backend;

import static backend.BackendServer.fields;

import java.awt.image.BufferedImage;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.MockResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AccountCenterApi {

    static final String VIP_INFO_PATH = "/sdk/v1/VipInfo/_do";
    static final String AVATAR_LIST_PATH = "/sdk/v1/avatar/avatar-list";
    static final String AVATAR_UPDATE_PATH = "/sdk/v1/avatar/avatar-update";
    static final String AVATAR_IMAGE_PATH = "/sdk/v1/avatar/img/";
    static final String BASE_INFO_PATH = "/sdk/v1/userinfo/userinfo-by-uid";
    static final String NICKNAME_PATH = "/sdk/v1/userinfo/nickname-update";
    static final String SEX_PATH = "/sdk/v1/userinfo/sex-update";
    static final String BIRTH_PATH = "/sdk/v1/userinfo/bir-update";
    static final String AREA_PATH = "/sdk/v1/userinfo/area-update";
    static final String EXTRA_INFO_PATH = "/sdk/v1/UInfo/getExtraInfo";
    static final String IS_SIGN_PATH = "/sdk/v1/SignIn/isSign";
    static final String SIGN_IN_PATH = "/sdk/v1/SignIn/_do";
    static final String PWD_CHECK_PATH = "/sdk/v1/pwd/Check/_do";
    static final String PWD_CHANGE_PATH = "/sdk/v1/pwd/Change/_do";
    static final String BIND_MOBILE_PATH = "/sdk/v1/bind/Mobile/_do";
    static final String MOBILE_CHANGE_PATH = "/sdk/v1/bind/Mobile/change";
    static final String ID_CONFIRM_PATH = "/sdk/v1/IdConfirm/_do";
    static final String BIND_ID_PATH = "/sdk/v1/bind/Id/_do";
    static final String BIND_VERIFY_PATH = "/sdk/v1/bind/verify/_do";
    static final String THIRD_BIND_INFO_PATH = "/sdk/v1/third/BindInfo/_do";
    static final String THIRD_BIND_PATH = "/sdk/v1/third/Bind/_do";
    static final String THIRD_UNBIND_PATH = "/sdk/v1/third/UnBind/_do";
    static final String THIRD_CHECK_EMPTY_PATH = "/sdk/v1/third/CheckEmpty/_do";
    static final String QUERY_BIND_PATH = "/sdk/v2/bind/QueryBind/_do";
    static final String VISITOR_TO_PER_PATH = "/sdk/v1/per/Visitor2Per/_do";
    static final String MOBILE_TO_PER_PATH = "/sdk/v1/per/Mobile2Per/_do";
    static final String VCODE_CHECK_PATH = "/sdk/v1/vcode/Check/_do";
    static final String UNDERAGE_TIPS_PATH = "/sdk/v2/UnderageLoginTips";
    static final String ZXB_VERIFY_STATE_PATH = "/sdk/v1/bind/GetZxbVerifyState/_do";
    /** The notice a verified minor gets (UnderageLoginTips state 1). */
    public static final String MINOR_TIPS = "根据国家防沉迷规定，未成年人仅可在周五、周六、周日和法定节假日的20时至21时进行游戏。";

    /** The access_token is unknown (not logged in, or logged out). */
    public static final int CODE_NOT_LOGGED_IN = 1006;
    public static final int CODE_ALREADY_SIGNED = 20101;
    public static final int CODE_BAD_NICKNAME = 20201;
    public static final int CODE_BAD_PROFILE = 20202;
    public static final int CODE_F_TOKEN_INVALID = 21511;
    public static final int CODE_MOBILE_TAKEN = 21505;
    /** The real name is not a name (IdentityVerifyPage shows it under the name field). */
    public static final int CODE_BAD_NAME = 4022;
    /** The ID number is not a valid resident ID number (shown under the ID field). */
    public static final int CODE_BAD_ID_NUMBER = 4015;
    public static final int CODE_ALREADY_VERIFIED = 4016;
    public static final int CODE_THIRD_BOUND = 22001;
    public static final int CODE_THIRD_NOT_BOUND = 22002;

    /** What the backend keeps of one account besides LoginApi's record. */
    public static final class Profile {
        public volatile String nickname = "";
        public volatile String avatar = "";
        /** "0" unset, "1" man, "2" woman */
        public volatile String sex = "0";
        public volatile String birthday = "未设置";
        public volatile String country = "未设置";
        public volatile String province = "未设置";
        public volatile String city = "未设置";
        public volatile String realName;
        public volatile String idNumber;
        public volatile int score;
        public final Set<String> signDays = new HashSet<>();
        /** bind type ("7" QQ, "4" WeChat) -> {unionid, name} */
        public final Map<String, JSONObject> third = new HashMap<>();
    }

    private final BackendServer server;
    private final LoginApi login;
    private final Random random = new Random();
    private final Map<LoginApi.Account, Profile> profiles = new ConcurrentHashMap<>();
    private final Map<String, LoginApi.Account> pwdTokens = new HashMap<>();
    private final JSONArray avatars = new JSONArray();
    private final Set<String> usedCodes = new HashSet<>();
    private final Set<String> usedTokens = new HashSet<>();

    AccountCenterApi(BackendServer server) {
        this.server = server;
        this.login = server.login;
        for (int i = 1; i <= 8; i++) {
            avatars.put(fields("type", "default", "url", "https://gamesdk.vendor.example" + AVATAR_IMAGE_PATH + i + ".png"));
        }
    }

    AccountCenterApi install() {
        server.route(VIP_INFO_PATH, this::vipInfo);
        server.route(AVATAR_LIST_PATH, r -> BackendServer.ok(avatars));
        for (int i = 1; i <= avatars.length(); i++) {
            final float hue = (float) i / avatars.length();
            server.route(AVATAR_IMAGE_PATH + i + ".png", r -> avatarImage(hue));
        }
        server.route(AVATAR_UPDATE_PATH, r -> update(r, "avatar_url"));
        server.route(BASE_INFO_PATH, this::baseInfo);
        server.route(NICKNAME_PATH, r -> update(r, "nickname"));
        server.route(SEX_PATH, r -> update(r, "sex"));
        server.route(BIRTH_PATH, r -> update(r, "birthday"));
        server.route(AREA_PATH, r -> update(r, "area"));
        server.route(EXTRA_INFO_PATH, this::extraInfo);
        server.route(IS_SIGN_PATH, this::isSign);
        server.route(SIGN_IN_PATH, this::signIn);
        server.route(PWD_CHECK_PATH, this::pwdCheck);
        server.route(PWD_CHANGE_PATH, this::pwdChange);
        server.route(BIND_MOBILE_PATH, r -> bindMobile(r, false));
        server.route(MOBILE_CHANGE_PATH, r -> bindMobile(r, true));
        server.route(LoginApi.BIND_INFO_PATH, this::bindInfo);
        server.route(ID_CONFIRM_PATH, this::idConfirm);
        server.route(BIND_ID_PATH, this::bindId);
        server.route(BIND_VERIFY_PATH, this::bindVerify);
        server.route(THIRD_BIND_INFO_PATH, this::thirdBindInfo);
        server.route(THIRD_BIND_PATH, this::thirdBind);
        server.route(THIRD_UNBIND_PATH, this::thirdUnbind);
        server.route(THIRD_CHECK_EMPTY_PATH, this::checkEmpty);
        server.route(QUERY_BIND_PATH, this::queryBind);
        server.route(VISITOR_TO_PER_PATH, this::visitorToPer);
        server.route(MOBILE_TO_PER_PATH, this::mobileToPer);
        server.route(UNDERAGE_TIPS_PATH, this::underageTips);
        server.route(ZXB_VERIFY_STATE_PATH, this::zxbVerifyState);
        return this;
    }

    // ------------------------------------------------------------------ state a test reads or sets

    /** What the backend keeps of this account (made on first use). */
    public Profile profile(LoginApi.Account account) {
        return profiles.computeIfAbsent(account, a -> new Profile());
    }

    /** id_card of the login answer: the app's real-name mode and the account's real-name state. */
    JSONObject idCard(App app, LoginApi.Account account) {
        Profile p = profile(account);
        boolean verified = p.idNumber != null;
        try {
            return new JSONObject().put("age", verified ? age(p.idNumber) : 0).put("force", app.verifyForce)
                    .put("id_confirm", verified ? 1 : 0).put("limit_login", 0).put("state", verified ? 1 : 0)
                    .put("verify_type", app.verifyType)
                    .put("zxb_id_info", fields("real_name", verified ? mask(p.realName, 0, 1) : "",
                            "id_number", verified ? mask(p.idNumber, 4, 4) : ""));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ endpoints

    private synchronized MockResponse vipInfo(Received request) throws BackendServer.Refused {
        App app = server.requireSigned(request);
        LoginApi.Account account = owner(app, request);
        Profile p = profile(account);
        // nothing is ever paid here: no balance, level 0
        return BackendServer.ok(fields("balance", "0.00", "total_money", "0", "diff_money", "100", "vip_level", "0",
                "upper_level", "1", "precent", "0", "balance_score", String.valueOf(p.score)));
    }

    private synchronized MockResponse baseInfo(Received request) throws BackendServer.Refused {
        App app = server.requireSigned(request);
        login.requireDeviceToken(request);
        LoginApi.Account account = owner(app, request);
        Profile p = profile(account);
        return BackendServer.ok(fields("avatar", p.avatar, "nickname",
                p.nickname.isEmpty() ? account.vname : p.nickname));
    }

    private synchronized MockResponse update(Received request, String field) throws BackendServer.Refused {
        App app = server.requireSigned(request);
        login.requireDeviceToken(request);
        LoginApi.Account account = owner(app, request);
        String value = uInfo(app, request).optString(field);
        Profile p = profile(account);
        switch (field) {
            case "nickname":
                if (value.trim().isEmpty() || value.length() > 12) {
                    throw BackendServer.refused(CODE_BAD_NICKNAME, "昵称长度为1-12个字符");
                }
                p.nickname = value;
                return BackendServer.result(BackendServer.CODE_OK, "昵称修改成功", "");
            case "avatar_url":
                if (!contains(avatars, value)) {
                    throw BackendServer.refused(CODE_BAD_PROFILE, "头像不存在");
                }
                p.avatar = value;
                return BackendServer.result(BackendServer.CODE_OK, "头像修改成功", "");
            case "sex":
                if (!value.equals("1") && !value.equals("2")) {
                    throw BackendServer.refused(CODE_BAD_PROFILE, "性别错误");
                }
                p.sex = value;
                return BackendServer.result(BackendServer.CODE_OK, "性别修改成功", "");
            case "birthday":
                if (!isPastDate(value)) {
                    throw BackendServer.refused(CODE_BAD_PROFILE, "生日错误");
                }
                p.birthday = value;
                return BackendServer.result(BackendServer.CODE_OK, "生日修改成功", "");
            default:
                // "中国,省,市"
                String[] parts = value.split(",");
                if (parts.length != 3 || parts[1].isEmpty() || parts[2].isEmpty()) {
                    throw BackendServer.refused(CODE_BAD_PROFILE, "地区错误");
                }
                p.country = parts[0];
                p.province = parts[1];
                p.city = parts[2];
                return BackendServer.result(BackendServer.CODE_OK, "地区修改成功", "");
        }
    }

    private synchronized MockResponse extraInfo(Received request) throws BackendServer.Refused {
        App app = server.requireSigned(request);
        LoginApi.Account account = owner(app, request);
        Profile p = profile(account);
        return BackendServer.ok(fields("sex", p.sex, "birthday", p.birthday, "country", p.country,
                "province", p.province, "city", p.city));
    }

    private synchronized MockResponse isSign(Received request) throws BackendServer.Refused {
        server.requireSigned(request);
        LoginApi.Account account = byToken(request);
        return BackendServer.ok(String.valueOf(profile(account).signDays.contains(today())));
    }

    private synchronized MockResponse signIn(Received request) throws BackendServer.Refused {
        server.requireSigned(request);
        Profile p = profile(byToken(request));
        if (!p.signDays.add(today())) {
            throw BackendServer.refused(CODE_ALREADY_SIGNED, "今日已签到");
        }
        p.score += 10;
        return BackendServer.result(BackendServer.CODE_OK, "签到成功，积分+10", "");
    }

    /** Checks the account's password (or the mpwd made for it, which CheckEmpty answers) and answers an f_token. */
    private synchronized MockResponse pwdCheck(Received request) throws BackendServer.Refused {
        App app = server.requireSigned(request);
        login.requireDeviceToken(request);
        LoginApi.Account account = owner(app, request);
        String pwd = uInfo(app, request).optString("pwd");
        boolean right = account.pwd != null ? account.pwd.equals(pwd) : pwd.equals(account.mpwd);
        if (!right) {
            throw BackendServer.refused(LoginApi.CODE_WRONG_PASSWORD, "密码错误");
        }
        String token = Crypto.md5("pwd:" + account.uid + ":" + System.nanoTime() + ":" + random.nextLong());
        pwdTokens.put(token, account);
        return BackendServer.result(BackendServer.CODE_OK, "密码正确", fields("f_token", token));
    }

    private synchronized MockResponse pwdChange(Received request) throws BackendServer.Refused {
        App app = server.requireSigned(request);
        login.requireDeviceToken(request);
        LoginApi.Account account = owner(app, request);
        takePwdToken(request.param("f_token"), account, true);
        String pwd = uInfo(app, request).optString("pwd");
        LoginApi.checkPassword(pwd);
        account.pwd = pwd;
        account.mpwd = null;
        return BackendServer.result(BackendServer.CODE_OK, "密码修改成功", "");
    }

    /** Bind (after the password check) or change (after the old phone's code) the account's phone. */
    private synchronized MockResponse bindMobile(Received request, boolean change) throws BackendServer.Refused {
        App app = server.requireSigned(request);
        login.requireDeviceToken(request);
        LoginApi.Account account = owner(app, request);
        String mobile = uInfo(app, request).optString("mobile");
        if (!mobile.matches("1\\d{10}")) {
            throw BackendServer.refused(LoginApi.CODE_BAD_MOBILE, "手机号格式错误");
        }
        // the token's holder and the code are checked before the token is spent: a mistyped code may be typed again
        String token = request.param("f_token");
        if (change) {
            takeConfirmToken(app, token, account, false);
        } else {
            takePwdToken(token, account, false);
        }
        LoginApi.Account holder = login.account(mobile);
        if (holder != null && holder != account) {
            throw BackendServer.refused(CODE_MOBILE_TAKEN, "该手机号已绑定其他账号");
        }
        takeCode(mobile, request.param("vcode"));
        if (change) {
            takeConfirmToken(app, token, account, true);
        } else {
            takePwdToken(token, account, true);
        }
        account.mobile = mobile;
        return BackendServer.result(BackendServer.CODE_OK, change ? "手机更换绑定成功" : "手机绑定成功", "");
    }

    /** BindInfo/_do: the bind check of the float ball (scene bind_check: mobile and ID, masked); else LoginApi's. */
    private synchronized MockResponse bindInfo(Received request) throws BackendServer.Refused {
        App app = server.requireSigned(request);
        login.requireDeviceToken(request);
        LoginApi.Account account = login.account(uInfo(app, request).optString("vname"));
        if (account == null) {
            throw BackendServer.refused(LoginApi.CODE_ACCOUNT_NOT_FOUND, "账号不存在");
        }
        if (!"bind_check".equals(request.param("scene"))) {
            // find-password asks for the bound phone (as LoginApi answers it)
            if (account.mobile == null) {
                throw BackendServer.refused(LoginApi.CODE_MOBILE_NOT_BOUND, "该账号未绑定手机");
            }
            return BackendServer.ok(fields("mobile", account.mobile));
        }
        JSONObject data = new JSONObject();
        try {
            if (account.mobile != null) {
                data.put("mobile", account.mobile);
            }
            if (profile(account).idNumber != null) {
                data.put("id", mask(profile(account).idNumber, 4, 4));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return BackendServer.ok(data);
    }

    private synchronized MockResponse idConfirm(Received request) throws BackendServer.Refused {
        App app = server.requireSigned(request);
        Profile p = profile(owner(app, request));
        if (p.idNumber == null) {
            return BackendServer.ok(fields("id_confirm", "0"));
        }
        try {
            return BackendServer.ok(fields("id_confirm", "1", "real_name", mask(p.realName, 0, 1),
                    "id_number", mask(p.idNumber, 4, 4)).put("age", age(p.idNumber)));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Real-name verification: u_info {real_name, id_number}; verify_type "2" also needs the SMS code. */
    private synchronized MockResponse bindId(Received request) throws BackendServer.Refused {
        App app = server.requireSigned(request);
        LoginApi.Account account = owner(app, request);
        if (request.param("token") != null) {
            login.requireDeviceToken(request);
        }
        JSONObject u = uInfo(app, request);
        String name = u.optString("real_name");
        String idNumber = u.optString("id_number").toUpperCase();
        Profile p = profile(account);
        if (p.idNumber != null) {
            throw BackendServer.refused(CODE_ALREADY_VERIFIED, "该账号已实名认证");
        }
        checkName(name);
        checkIdNumber(idNumber);
        if ("2".equals(request.param("verify_type"))) {
            takeCode(request.param("mobile"), request.param("vcode"));
        }
        p.realName = name;
        p.idNumber = idNumber;
        try {
            return BackendServer.result(BackendServer.CODE_OK, "实名认证成功",
                    new JSONObject().put("age", age(idNumber)).put("login_denied", "0"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Before the code of real-name mode "2" is sent: the name, ID number and phone must be well formed. */
    private synchronized MockResponse bindVerify(Received request) throws BackendServer.Refused {
        App app = server.requireSigned(request);
        byToken(request);
        JSONObject u = uInfo(app, request);
        checkName(u.optString("real_name"));
        checkIdNumber(u.optString("id_number").toUpperCase());
        if (!u.optString("mobile").matches("1\\d{10}")) {
            throw BackendServer.refused(LoginApi.CODE_BAD_MOBILE, "手机号格式错误");
        }
        return BackendServer.result(BackendServer.CODE_OK, "信息正确", "");
    }

    private synchronized MockResponse thirdBindInfo(Received request) throws BackendServer.Refused {
        App app = server.requireSigned(request);
        LoginApi.Account account = login.account(uInfo(app, request).optString("vname"));
        if (account == null) {
            throw BackendServer.refused(LoginApi.CODE_ACCOUNT_NOT_FOUND, "账号不存在");
        }
        Profile p = profile(account);
        if (p.third.isEmpty()) {
            throw BackendServer.refused(CODE_THIRD_NOT_BOUND, "该用户暂无绑定信息");
        }
        JSONObject data = new JSONObject();
        try {
            if (p.third.containsKey("4")) {
                data.put("wxu", p.third.get("4").toString());
            }
            if (p.third.containsKey("7")) {
                data.put("qqu", p.third.get("7").toString());
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return BackendServer.ok(data);
    }

    private synchronized MockResponse thirdBind(Received request) throws BackendServer.Refused {
        server.requireSigned(request);
        Profile p = profile(byToken(request));
        String type = thirdType(request);
        String unionId = request.param("bind_v");
        if (unionId == null || unionId.isEmpty()) {
            throw BackendServer.refused(LoginApi.CODE_BAD_REQUEST, "授权信息错误");
        }
        if (p.third.containsKey(type)) {
            throw BackendServer.refused(CODE_THIRD_BOUND, "该账号已关联" + ("7".equals(type) ? "QQ" : "微信"));
        }
        String name = "";
        try {
            name = new JSONObject(request.param("bind_vinfo")).optString("name");
        } catch (JSONException | NullPointerException ignored) {
        }
        p.third.put(type, fields("unionid", unionId, "name", name));
        return BackendServer.result(BackendServer.CODE_OK, "关联成功", "");
    }

    private synchronized MockResponse thirdUnbind(Received request) throws BackendServer.Refused {
        server.requireSigned(request);
        Profile p = profile(byToken(request));
        String type = thirdType(request);
        JSONObject bound = p.third.get(type);
        if (bound == null || !bound.optString("unionid").equals(request.param("bind_v"))) {
            throw BackendServer.refused(CODE_THIRD_NOT_BOUND, "未关联该账号");
        }
        p.third.remove(type);
        return BackendServer.result(BackendServer.CODE_OK, "解除关联成功", "");
    }

    /** is_empty: the account has no password of its own; pwd: the one the backend made for it then. */
    private synchronized MockResponse checkEmpty(Received request) throws BackendServer.Refused {
        server.requireSigned(request);
        LoginApi.Account account = byToken(request);
        try {
            return BackendServer.ok(new JSONObject().put("is_empty", account.pwd == null).put("pwd", login.mpwd(account)));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Can a visitor bind this phone / account? code 200 registered, 201 not registered, 203 malformed. */
    private synchronized MockResponse queryBind(Received request) throws BackendServer.Refused {
        server.requireSigned(request);
        String vname = request.param("vname");
        boolean mobile = "mobile".equals(request.param("type"));
        boolean wellFormed = vname != null && (mobile ? vname.matches("1\\d{10}") : vname.matches("[A-Za-z][A-Za-z0-9_]{3,19}"));
        String code;
        String msg;
        if (!wellFormed) {
            code = "203";
            msg = mobile ? "手机号格式错误" : "账号需为4-20位字母、数字或下划线，以字母开头";
        } else if (login.account(vname) != null) {
            code = "200";
            msg = mobile ? "该手机号已注册" : "该账号已注册";
        } else {
            code = "201";
            msg = mobile ? "该手机号未注册" : "该账号未注册";
        }
        return BackendServer.result(BackendServer.CODE_OK, msg, fields("code", code));
    }

    /** The visitor's game goes to a registered account (its password) or a new one (with this password). */
    private synchronized MockResponse visitorToPer(Received request) throws BackendServer.Refused {
        App app = server.requireSigned(request);
        byToken(request);
        JSONObject u = uInfo(app, request);
        String vname = u.optString("vname");
        String pwd = u.optString("pwd");
        LoginApi.Account target = login.account(vname);
        if (target == null) {
            if (!vname.matches("[A-Za-z][A-Za-z0-9_]{3,19}")) {
                throw BackendServer.refused(LoginApi.CODE_BAD_ACCOUNT, "账号需为4-20位字母、数字或下划线，以字母开头");
            }
            LoginApi.checkPassword(pwd);
            login.createAccount(vname, pwd, null);
        } else if (target.pwd == null || !target.pwd.equals(pwd)) {
            throw BackendServer.refused(LoginApi.CODE_WRONG_PASSWORD, "密码错误");
        }
        return BackendServer.result(BackendServer.CODE_OK, "绑定成功", "");
    }

    /** The visitor's game goes to a phone: a registered one's password, else the code sent to it and a new password. */
    private synchronized MockResponse mobileToPer(Received request) throws BackendServer.Refused {
        App app = server.requireSigned(request);
        byToken(request);
        JSONObject u = uInfo(app, request);
        String mobile = u.optString("vname");
        String pwd = u.optString("pwd");
        if (!mobile.matches("1\\d{10}")) {
            throw BackendServer.refused(LoginApi.CODE_BAD_MOBILE, "手机号格式错误");
        }
        LoginApi.Account target = login.account(mobile);
        if (target == null) {
            LoginApi.checkPassword(pwd);
            takeCode(mobile, request.param("vcode"));
            login.createAccount(mobile, pwd, mobile);
        } else if (target.pwd == null || !target.pwd.equals(pwd)) {
            throw BackendServer.refused(LoginApi.CODE_WRONG_PASSWORD, "密码错误");
        }
        return BackendServer.result(BackendServer.CODE_OK, "绑定成功", "");
    }

    /** GetZxbVerifyState (SJoyMSDK.getVerifyUserInfo): the account's real-name state, as the login answer's id_card. */
    private MockResponse zxbVerifyState(Received request) throws BackendServer.Refused {
        App app = server.requireSigned(request);
        return BackendServer.ok(idCard(app, owner(app, request)));
    }

    /** The minors' notice: state 1 with its text for an account verified under 18, else state 0. */
    private synchronized MockResponse underageTips(Received request) throws BackendServer.Refused {
        App app = server.requireSigned(request);
        String plain = app.decrypt(request.param("uinfo"));
        String uname = "";
        try {
            uname = new JSONObject(plain == null ? "" : plain).optString("uname");
        } catch (JSONException e) {
            throw BackendServer.refused(LoginApi.CODE_BAD_REQUEST, "uinfo 错误");
        }
        Profile p = null;
        for (Map.Entry<LoginApi.Account, Profile> e : profiles.entrySet()) {
            if (e.getKey().knownAs(uname)) {
                p = e.getValue();
            }
        }
        boolean minor = p != null && p.idNumber != null && age(p.idNumber) < 18;
        return BackendServer.ok(fields("state", minor ? "1" : "0", "title", minor ? "温馨提示" : "",
                "content", minor ? MINOR_TIPS : ""));
    }

    /** A default avatar: a plain 64 x 64 PNG, a disc of its own hue. */
    private static MockResponse avatarImage(float hue) {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(java.awt.Color.getHSBColor(hue, 0.5f, 0.9f));
        g.fillOval(0, 0, 64, 64);
        g.dispose();
        return BackendServer.png(image);
    }

    // ------------------------------------------------------------------ helpers

    /** The logged-in account of the request's access_token; its u_info.uname, when sent, must name that account. */
    private LoginApi.Account owner(App app, Received request) throws BackendServer.Refused {
        LoginApi.Account account = byToken(request);
        if (request.param("u_info") != null) {
            String uname = uInfo(app, request).optString("uname", null);
            if (uname != null && !account.knownAs(uname)) {
                throw BackendServer.refused(LoginApi.CODE_BAD_REQUEST, "用户信息不匹配");
            }
        }
        return account;
    }

    private LoginApi.Account byToken(Received request) throws BackendServer.Refused {
        LoginApi.Account account = login.accountOfToken(request.param("access_token"));
        if (account == null) {
            throw BackendServer.refused(CODE_NOT_LOGGED_IN, "登录已失效，请重新登录");
        }
        return account;
    }

    /** Checks the f_token of the password check; take: it is used up. */
    private void takePwdToken(String token, LoginApi.Account account, boolean take) throws BackendServer.Refused {
        if (token == null || pwdTokens.get(token) != account) {
            throw BackendServer.refused(CODE_F_TOKEN_INVALID, "验证已过期，请重新验证密码");
        }
        if (take) {
            pwdTokens.remove(token);
        }
    }

    /** The code LoginApi last sent to this phone, used once. */
    private void takeCode(String mobile, String code) throws BackendServer.Refused {
        String sent = mobile == null ? null : login.smsCode(mobile);
        if (sent == null || !sent.equals(code) || usedCodes.contains(mobile + ":" + code)) {
            throw BackendServer.refused(LoginApi.CODE_WRONG_VCODE, "验证码错误");
        }
        usedCodes.add(mobile + ":" + code);
    }

    /**
     * The f_token LoginApi answered for the code sent to the account's present phone (vcode/Check, type "confirm"),
     * used once (take: it is used up now).
     */
    private void takeConfirmToken(App app, String token, LoginApi.Account account, boolean take) throws BackendServer.Refused {
        for (Received check : server.requests(VCODE_CHECK_PATH)) {
            try {
                JSONObject answer = new JSONObject(check.responseBody());
                String bindVal = uInfo(app, check).optString("bind_val");
                if (token != null && token.equals(answer.optJSONObject("data") == null ? null
                        : answer.getJSONObject("data").optString("f_token")) && "confirm".equals(check.param("type"))
                        && bindVal.equals(account.mobile) && !usedTokens.contains(token)) {
                    if (take) {
                        usedTokens.add(token);
                    }
                    return;
                }
            } catch (JSONException | NullPointerException ignored) {
            }
        }
        throw BackendServer.refused(CODE_F_TOKEN_INVALID, "验证已过期，请重新验证");
    }

    private static String thirdType(Received request) throws BackendServer.Refused {
        String type = request.param("bind_type");
        if (!"7".equals(type) && !"4".equals(type)) {
            throw BackendServer.refused(LoginApi.CODE_BAD_REQUEST, "授权信息错误");
        }
        return type;
    }

    private static void checkName(String name) throws BackendServer.Refused {
        if (name == null || !name.matches("[\\u4e00-\\u9fa5·]{2,15}")) {
            throw BackendServer.refused(CODE_BAD_NAME, "姓名错误");
        }
    }

    /** An 18-digit resident ID: a real birth date and the GB 11643 check digit. */
    static void checkIdNumber(String id) throws BackendServer.Refused {
        boolean ok = id != null && id.matches("\\d{17}[\\dX]") && isPastDate(id.substring(6, 10) + "-"
                + id.substring(10, 12) + "-" + id.substring(12, 14));
        if (ok) {
            int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (id.charAt(i) - '0') * weights[i];
            }
            ok = "10X98765432".charAt(sum % 11) == id.charAt(17);
        }
        if (!ok) {
            throw BackendServer.refused(CODE_BAD_ID_NUMBER, "身份证号码错误");
        }
    }

    private static int age(String id) {
        Calendar now = Calendar.getInstance();
        int years = now.get(Calendar.YEAR) - Integer.parseInt(id.substring(6, 10));
        int monthDay = Integer.parseInt(id.substring(10, 14));
        if ((now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH) < monthDay) {
            years--;
        }
        return years;
    }

    private static boolean isPastDate(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setLenient(false);
        try {
            Date d = format.parse(date);
            return d.before(new Date()) && date.length() == 10;
        } catch (ParseException e) {
            return false;
        }
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private static String mask(String s, int head, int tail) {
        StringBuilder b = new StringBuilder(s.substring(0, head));
        for (int i = head; i < s.length() - tail; i++) {
            b.append('*');
        }
        return b.append(s.substring(s.length() - tail)).toString();
    }

    private static boolean contains(JSONArray list, String url) {
        for (int i = 0; i < list.length(); i++) {
            if (list.optJSONObject(i).optString("url").equals(url)) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject uInfo(App app, Received request) throws BackendServer.Refused {
        String plain = app.decrypt(request.param("u_info"));
        try {
            return new JSONObject(plain == null ? "" : plain);
        } catch (JSONException e) {
            throw BackendServer.refused(LoginApi.CODE_BAD_REQUEST, "u_info 错误");
        }
    }
}
