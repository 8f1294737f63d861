// Stand-in of the vendor's backend, for tests and the example only (not part of the SDK).
// The login endpoints (ApiUrls, called by the SDK's AccountRequests and UserApi): the one-time device token every
// login request carries (identify/Report), password login, suggested account name and account registration, phone
// check, SMS send, login / registration by SMS code, find-password (bound phone, code check, new password), QQ/WeChat
// and one-click login, and a channel's login (ApiUrls.channelLoginUrl: the YSDK channel's QQ / WeChat user, whose
// Tencent token it takes as given, since Tencent's check cannot be reached here). It keeps the accounts it
// registered, the tokens it issued and the SMS codes it "sent" (read them with smsCode), and refuses with the message
// the SDK shows: an unknown account, a wrong password, a wrong or used code, a used device token, an SMS without a
// passed slide captcha (SlideCaptchaApi).
package backend;

import static backend.BackendServer.fields;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import okhttp3.mockwebserver.MockResponse;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginApi {

    static final String REPORT_PATH = "/sdk/v1/identify/Report/_do";
    static final String LOGIN_PATH = "/sdk/v1/Login/_do";
    static final String GET_ACCOUNT_PATH = "/sdk/v1/reg/GetAccount/_do";
    static final String ACCOUNT_REG_PATH = "/sdk/v1/reg/AccountReg/_do";
    static final String CHECK_MOBILE_PATH = "/sdk/v1/vcode/CheckMobile/_do";
    static final String MOBILE_PATH = "/sdk/v1/Mobile/_do";
    static final String MOBILE_REG_PATH = "/sdk/v1/reg/MobileReg/_do";
    static final String BEFORE_LOGIN_PATH = "/sdk/v1/userinfo/before-login";
    static final String BIND_INFO_PATH = "/sdk/v1/BindInfo/_do";
    static final String VCODE_CHECK_PATH = "/sdk/v1/vcode/Check/_do";
    static final String FIND_PATH = "/sdk/v1/Find/_do";
    static final String THIRD_LOGIN_PATH = "/sdk/v1/third/Login/_do";
    static final String ONE_CLICK_PATH = "/sdk/v1/reg/one-click-reg";
    static final String CHANNEL_LOGIN_PATH = "/v2/User/login";

    public static final int CODE_BAD_REQUEST = 1002;
    /** The device token is missing, unknown or already used. */
    public static final int CODE_TOKEN_INVALID = 1005;
    public static final int CODE_ACCOUNT_NOT_FOUND = 10001;
    public static final int CODE_WRONG_PASSWORD = 10002;
    public static final int CODE_ACCOUNT_EXISTS = 10003;
    public static final int CODE_BAD_ACCOUNT = 10004;
    public static final int CODE_BAD_PASSWORD = 10005;
    /** The account has no bound phone (MobileBindPresenter knows this code). */
    public static final int CODE_MOBILE_NOT_BOUND = 1509;
    public static final int CODE_BAD_MOBILE = 21500;
    /** The phone's account has a password (AuthCodeView then offers password login). */
    public static final int CODE_HAS_PASSWORD = 21501;
    public static final int CODE_MOBILE_NOT_REGISTERED = 21503;
    public static final int CODE_WRONG_VCODE = 21510;
    public static final int CODE_FIND_TOKEN_INVALID = 21511;
    public static final int CODE_ONE_CLICK_FAILED = 21520;
    public static final int CODE_CAPTCHA_REQUIRED = 21530;

    /** One account the backend keeps. */
    public static final class Account {
        public final String uid;
        public final String uname;
        public final String vname;
        /** "1" account, "2" phone, "3" visitor, "4" WeChat, "7" QQ. */
        public final String regType;
        /** null: no password set */
        public volatile String pwd;
        /** bound phone, null when none */
        public volatile String mobile;
        /** the password the backend made for an account that has none (u_info.mpwd, which the SDK saves; CheckEmpty) */
        public volatile String mpwd;

        Account(String uid, String uname, String vname, String regType, String pwd, String mobile) {
            this.uid = uid;
            this.uname = uname;
            this.vname = vname;
            this.regType = regType;
            this.pwd = pwd;
            this.mobile = mobile;
        }

        /** The account's uname, or its bound phone: a request names the account by either, as a login by phone does. */
        boolean knownAs(String name) {
            return name.equals(uname) || name.equals(mobile);
        }
    }

    private static final class Sms {
        final String type;
        final String code;

        Sms(String type, String code) {
            this.type = type;
            this.code = code;
        }
    }

    private final BackendServer server;
    private final SlideCaptchaApi captcha;
    private final Random random = new Random();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Set<String> deviceTokens = new HashSet<>();
    private final Map<String, Account> accessTokens = new HashMap<>();
    private final Map<String, Sms> sms = new HashMap<>();
    private final Map<String, Account> findTokens = new HashMap<>();
    private final Map<String, String> carrierNumbers = new HashMap<>();
    private int nextUid = 20000001;

    LoginApi(BackendServer server, SlideCaptchaApi captcha) {
        this.server = server;
        this.captcha = captcha;
    }

    LoginApi install() {
        server.route(REPORT_PATH, this::report);
        server.route(LOGIN_PATH, this::login);
        server.route(GET_ACCOUNT_PATH, this::getAccount);
        server.route(ACCOUNT_REG_PATH, this::accountReg);
        server.route(CHECK_MOBILE_PATH, this::checkMobile);
        server.route(MOBILE_PATH, this::sendSms);
        server.route(MOBILE_REG_PATH, this::mobileReg);
        server.route(BEFORE_LOGIN_PATH, this::beforeLogin);
        server.route(BIND_INFO_PATH, this::bindInfo);
        server.route(VCODE_CHECK_PATH, this::vcodeCheck);
        server.route(FIND_PATH, this::find);
        server.route(THIRD_LOGIN_PATH, this::thirdLogin);
        server.route(ONE_CLICK_PATH, this::oneClick);
        server.route(CHANNEL_LOGIN_PATH, this::channelLogin);
        return this;
    }

    // ------------------------------------------------------------------ state a test reads or sets

    /** The account whose login name, or bound phone, this is; null when none. */
    public synchronized Account account(String name) {
        if (name == null) {
            return null;
        }
        Account account = accounts.get(name);
        if (account != null) {
            return account;
        }
        for (Account a : accounts.values()) {
            if (name.equals(a.mobile)) {
                return a;
            }
        }
        return null;
    }

    /** Registers an account as the register page would (mobile may be null). */
    public synchronized Account createAccount(String vname, String pwd, String mobile) {
        return add(vname, vname, "1", pwd, mobile);
    }

    /** A visitor account (reg_type "3"), as an earlier visitor game left it at the backend. */
    public synchronized Account createVisitor(String vname, String pwd) {
        return add(vname, vname, "3", pwd, null);
    }

    /** The last SMS code sent to this phone (null when none is pending). */
    public synchronized String smsCode(String mobile) {
        Sms s = sms.get(mobile);
        return s == null ? null : s.code;
    }

    /** The account an access_token was issued to (null when none). */
    public synchronized Account accountOfToken(String accessToken) {
        return accessToken == null ? null : accessTokens.get(accessToken);
    }

    /** The openid of an account in one game (u_info.openid; the SDK reports it to the game as uid). */
    public static String openId(String appId, Account account) {
        return Crypto.md5(appId + ":" + account.uid).substring(0, 24);
    }

    /** What the carrier answers for a one-click token: the phone number it stands for. */
    public synchronized void carrierNumber(String token, String mobile) {
        carrierNumbers.put(token, mobile);
    }

    /** Takes the one-time device token of the request (issued by identify/Report) or refuses it. */
    public synchronized void requireDeviceToken(Received request) throws BackendServer.Refused {
        String token = request.param("token");
        if (token == null || !deviceTokens.remove(token)) {
            throw BackendServer.refused(CODE_TOKEN_INVALID, "请求已失效，请重试");
        }
    }

    // ------------------------------------------------------------------ endpoints

    private synchronized MockResponse report(Received request) throws BackendServer.Refused {
        server.requireSigned(request);
        String deviceId = request.param("device_id");
        if (deviceId == null || deviceId.isEmpty()) {
            throw BackendServer.refused(CODE_BAD_REQUEST, "设备信息缺失");
        }
        String token = Crypto.md5("device:" + deviceId + ":" + System.nanoTime() + ":" + random.nextLong());
        deviceTokens.add(token);
        return BackendServer.ok(fields("token", token));
    }

    private synchronized MockResponse login(Received request) throws BackendServer.Refused {
        App app = server.requireSigned(request);
        requireDeviceToken(request);
        JSONObject u = uInfo(app, request);
        Account account = account(u.optString("vname"));
        if (account == null) {
            throw BackendServer.refused(CODE_ACCOUNT_NOT_FOUND, "账号不存在");
        }
        String pwd = u.optString("pwd");
        if (!pwd.equals(account.pwd) && !pwd.equals(account.mpwd)) {
            throw BackendServer.refused(CODE_WRONG_PASSWORD, "密码错误");
        }
        return BackendServer.ok(loginData(app, account, false));
    }

    private synchronized MockResponse getAccount(Received request) throws BackendServer.Refused {
        server.requireSigned(request);
        String name;
        do {
            name = "sj" + (100000 + random.nextInt(900000));
        } while (accounts.containsKey(name));
        return BackendServer.ok(fields("account", name));
    }

    private synchronized MockResponse accountReg(Received request) throws BackendServer.Refused {
        App app = server.requireSigned(request);
        requireDeviceToken(request);
        if (!captcha.take(request.param("capt_token"), "reg_account")) {
            throw BackendServer.refused(CODE_CAPTCHA_REQUIRED, "请先完成安全验证");
        }
        JSONObject u = uInfo(app, request);
        String vname = u.optString("vname");
        String pwd = u.optString("pwd");
        if (!vname.matches("[A-Za-z][A-Za-z0-9_]{3,19}")) {
            throw BackendServer.refused(CODE_BAD_ACCOUNT, "账号需为4-20位字母、数字或下划线，以字母开头");
        }
        if (account(vname) != null) {
            throw BackendServer.refused(CODE_ACCOUNT_EXISTS, "账号已存在");
        }
        checkPassword(pwd);
        return BackendServer.ok(loginData(app, add(vname, vname, "1", pwd, null), true));
    }

    private synchronized MockResponse checkMobile(Received request) throws BackendServer.Refused {
        server.requireSigned(request);
        requireDeviceToken(request);
        String mobile = mobile(request.param("mobile"));
        Account account = account(mobile);
        String type = request.param("type");
        if ("findpwd".equals(type) && account == null) {
            throw BackendServer.refused(CODE_MOBILE_NOT_REGISTERED, "该手机号未注册");
        }
        if ("sms_login".equals(type) && account != null && account.pwd != null) {
            throw BackendServer.refused(CODE_HAS_PASSWORD, "该手机号已设置密码，可使用密码登录");
        }
        return BackendServer.ok("");
    }

    private synchronized MockResponse sendSms(Received request) throws BackendServer.Refused {
        server.requireSigned(request);
        requireDeviceToken(request);
        String mobile = mobile(request.param("mobile"));
        String type = request.param("type");
        if (!captcha.take(request.param("capt_token"), "sms_" + ("findpwd".equals(type) ? "find_pwd" : type))) {
            throw BackendServer.refused(CODE_CAPTCHA_REQUIRED, "请先完成安全验证");
        }
        if ("findpwd".equals(type) && account(mobile) == null) {
            throw BackendServer.refused(CODE_MOBILE_NOT_REGISTERED, "该手机号未注册");
        }
        String code = String.valueOf(100000 + random.nextInt(900000));
        sms.put(mobile, new Sms(type, code));
        return BackendServer.result(BackendServer.CODE_OK, "验证码已发送", "");
    }

    private synchronized MockResponse mobileReg(Received request) throws BackendServer.Refused {
        App app = server.requireSigned(request);
        requireDeviceToken(request);
        JSONObject u = uInfo(app, request);
        String mobile = mobile(u.optString("vname"));
        takeCode(mobile, "login", request.param("vcode"));
        Account account = account(mobile);
        boolean registered = account == null;
        if (registered) {
            String uid = String.valueOf(nextUid);
            String pwd = u.optString("pwd");
            account = add(mobile, "m" + uid, "2", pwd.isEmpty() ? null : pwd, mobile);
        }
        return BackendServer.ok(loginData(app, account, registered));
    }

    private synchronized MockResponse beforeLogin(Received request) throws BackendServer.Refused {
        App app = server.requireSigned(request);
        requireDeviceToken(request);
        String mobile = mobile(uInfo(app, request).optString("vname"));
        try {
            return BackendServer.ok(new JSONObject().put("is_reg", account(mobile) != null));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized MockResponse bindInfo(Received request) throws BackendServer.Refused {
        App app = server.requireSigned(request);
        requireDeviceToken(request);
        Account account = account(uInfo(app, request).optString("vname"));
        if (account == null) {
            throw BackendServer.refused(CODE_ACCOUNT_NOT_FOUND, "账号不存在");
        }
        if (account.mobile == null) {
            throw BackendServer.refused(CODE_MOBILE_NOT_BOUND, "该账号未绑定手机");
        }
        return BackendServer.ok(fields("mobile", account.mobile));
    }

    private synchronized MockResponse vcodeCheck(Received request) throws BackendServer.Refused {
        App app = server.requireSigned(request);
        requireDeviceToken(request);
        String mobile = mobile(uInfo(app, request).optString("bind_val"));
        takeCode(mobile, request.param("type"), request.param("vcode"));
        Account account = account(mobile);
        if (account == null) {
            throw BackendServer.refused(CODE_ACCOUNT_NOT_FOUND, "账号不存在");
        }
        String findToken = Crypto.md5("find:" + account.uid + ":" + System.nanoTime() + ":" + random.nextLong());
        findTokens.put(findToken, account);
        return BackendServer.result(BackendServer.CODE_OK, "验证成功", fields("f_token", findToken));
    }

    private synchronized MockResponse find(Received request) throws BackendServer.Refused {
        App app = server.requireSigned(request);
        requireDeviceToken(request);
        JSONObject u = uInfo(app, request);
        Account account = findTokens.get(request.param("f_token"));
        if (account == null || account != account(u.optString("vname"))) {
            throw BackendServer.refused(CODE_FIND_TOKEN_INVALID, "验证已过期，请重新获取验证码");
        }
        String pwd = u.optString("pwd");
        checkPassword(pwd);
        findTokens.remove(request.param("f_token"));
        account.pwd = pwd;
        return BackendServer.result(BackendServer.CODE_OK, "密码修改成功", "");
    }

    private synchronized MockResponse thirdLogin(Received request) throws BackendServer.Refused {
        App app = server.requireSigned(request);
        requireDeviceToken(request);
        String unionId = request.param("bind_v");
        String type = request.param("bind_type");
        if (unionId == null || unionId.isEmpty() || !("7".equals(type) || "4".equals(type))) {
            throw BackendServer.refused(CODE_BAD_REQUEST, "授权信息错误");
        }
        String vname = ("7".equals(type) ? "qq" : "wx") + Crypto.md5(type + ":" + unionId).substring(0, 10);
        Account account = account(vname);
        boolean registered = account == null;
        if (registered) {
            account = add(vname, vname, type, null, null);
        }
        return BackendServer.ok(loginData(app, account, registered));
    }

    private synchronized MockResponse oneClick(Received request) throws BackendServer.Refused {
        App app = server.requireSigned(request);
        requireDeviceToken(request);
        String mobile = carrierNumbers.remove(uInfo(app, request).optString("access_token"));
        if (mobile == null) {
            throw BackendServer.refused(CODE_ONE_CLICK_FAILED, "本机号码认证失败");
        }
        Account account = account(mobile);
        boolean registered = account == null;
        if (registered) {
            account = add(mobile, "m" + nextUid, "2", null, mobile);
        }
        return BackendServer.ok(loginData(app, account, registered));
    }

    /** cch_login_data: the channel's openid and access_token, mtype "1" QQ / "2" WeChat (YSDK.loginToServer). */
    private synchronized MockResponse channelLogin(Received request) throws BackendServer.Refused {
        App app = server.requireSigned(request);
        JSONObject cch;
        try {
            cch = new JSONObject(String.valueOf(request.param("cch_login_data")));
        } catch (JSONException e) {
            throw BackendServer.refused(CODE_BAD_REQUEST, "渠道登录参数错误");
        }
        String openId = cch.optString("openid");
        String mtype = cch.optString("mtype");
        if (openId.isEmpty() || cch.optString("access_token").isEmpty() || !("1".equals(mtype) || "2".equals(mtype))) {
            throw BackendServer.refused(CODE_BAD_REQUEST, "渠道登录参数错误");
        }
        String vname = ("1".equals(mtype) ? "ysdk_qq_" : "ysdk_wx_") + openId;
        Account account = account(vname);
        if (account == null) {
            account = add(vname, vname, "1".equals(mtype) ? "7" : "4", null, null);
        }
        try {
            return BackendServer.ok(new JSONObject()
                    .put("access_token", issueToken(account))
                    .put("uinfo", app.encrypt(new JSONObject().put("uid", account.uid)
                            .put("uname", account.uname).put("vname", account.vname).toString()))
                    .put("app_active", appActive(app)));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ helpers

    private Account add(String vname, String uname, String regType, String pwd, String mobile) {
        Account account = new Account(String.valueOf(nextUid++), uname, vname, regType, pwd, mobile);
        accounts.put(vname, account);
        return account;
    }

    /** The data of a successful login, as LoginInfo.parseLoginInfo and LoginManager.onLoginResult read it. */
    private JSONObject loginData(App app, Account account, boolean registered) {
        String accessToken = issueToken(account);
        try {
            JSONObject u = new JSONObject()
                    .put("uid", account.uid)
                    .put("openid", openId(app.appId, account))
                    .put("uname", account.uname)
                    .put("vname", account.vname)
                    .put("reg_type", account.regType)
                    .put("bind_info", new JSONObject()
                            .put("mobile", account.mobile == null ? "" : account.mobile)
                            .put("id", ""))
                    .put("id_card", server.accountCenter.idCard(app, account))
                    .put("mpwd", mpwd(account))
                    .put("is_reg", registered);
            return new JSONObject()
                    .put("access_token", accessToken)
                    .put("u_info", app.encrypt(u.toString()))
                    .put("app_active", appActive(app))
                    .put("dialog", new JSONObject())
                    .put("float_icon", app.floatIcon);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** app_active, as LoginInfo.parseLoginInfo and ActiveFlow read it: the app's beta gate, encrypted. */
    private static String appActive(App app) throws JSONException {
        return app.encrypt(new JSONObject().put("state", app.activeGate ? 1 : 0).put("url", app.activeWebsite)
                .put("a_qq_group_key", app.activeQqKey).toString());
    }

    /** An account without a password gets one made, which the saved account logs in with next time; "" for others. */
    synchronized String mpwd(Account account) {
        if (account.pwd == null && account.mpwd == null) {
            account.mpwd = Crypto.md5("mpwd:" + account.uid + ":" + random.nextLong()).substring(0, 16);
        }
        return account.pwd == null ? account.mpwd : "";
    }

    private String issueToken(Account account) {
        String accessToken = Crypto.md5("access:" + account.uid + ":" + System.nanoTime() + ":" + random.nextLong());
        accessTokens.put(accessToken, account);
        return accessToken;
    }

    /** u_info of the request, decrypted with the app's key. */
    private static JSONObject uInfo(App app, Received request) throws BackendServer.Refused {
        String plain = app.decrypt(request.param("u_info"));
        try {
            return new JSONObject(plain == null ? "" : plain);
        } catch (JSONException e) {
            throw BackendServer.refused(CODE_BAD_REQUEST, "u_info 错误");
        }
    }

    private static String mobile(String mobile) throws BackendServer.Refused {
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            throw BackendServer.refused(CODE_BAD_MOBILE, "手机号格式错误");
        }
        return mobile;
    }

    static void checkPassword(String pwd) throws BackendServer.Refused {
        if (pwd == null || pwd.length() < 6 || pwd.length() > 20) {
            throw BackendServer.refused(CODE_BAD_PASSWORD, "密码长度为6-20位");
        }
    }

    /** Takes the code sent to this phone for this type, or refuses a wrong one. */
    private void takeCode(String mobile, String type, String code) throws BackendServer.Refused {
        Sms s = sms.get(mobile);
        if (s == null || !s.type.equals(type) || !s.code.equals(code)) {
            throw BackendServer.refused(CODE_WRONG_VCODE, "验证码错误");
        }
        sms.remove(mobile);
    }
}
