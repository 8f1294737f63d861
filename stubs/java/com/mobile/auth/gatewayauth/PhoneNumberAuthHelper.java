/* Plain stand-in of Alibaba Cloud's phone-number sign-in SDK (com.mobile.auth.gatewayauth, an AAR from the vendor's
 * console, not served by Maven Central): the members this project calls. There is no carrier here, so number auth is
 * unavailable and getLoginToken reports a failure, unless a test's own call to offerToken(...) has set the token the
 * carrier would issue; then it reports the auth page shown (600001) and the token (600000), as the SDK does. */
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class PhoneNumberAuthHelper {

    public static final String CODE_START_AUTHPAGE_SUCCESS = "600001";
    public static final String CODE_SUCCESS = "600000";
    public static final String CODE_ERROR_GET_TOKEN_FAIL = "600011";

    private static PhoneNumberAuthHelper instance;
    private static String offeredToken;

    private final PnsReporter reporter = new PnsReporter();
    private final List<AuthRegisterXmlConfig> xmlConfigs = new ArrayList<>();
    private TokenResultListener authListener;
    private AuthUIControlClickListener uiClickListener;
    private AuthUIConfig uiConfig;
    private String sdkInfo;

    private PhoneNumberAuthHelper() {
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.authListener = listener;
        return instance;
    }

    /** Test hook: the token the carrier issues for this device from now on (null: number auth unavailable). */
    public static synchronized void offerToken(String token) {
        offeredToken = token;
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    public void setAuthSDKInfo(String info) {
        sdkInfo = info;
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        uiClickListener = listener;
    }

    public void setAuthListener(TokenResultListener listener) {
        authListener = listener;
    }

    public void getLoginToken(Context context, int timeout) {
        TokenResultListener listener = authListener;
        if (listener == null) {
            return;
        }
        String token;
        synchronized (PhoneNumberAuthHelper.class) {
            token = offeredToken;
        }
        if (TextUtils.isEmpty(sdkInfo) || TextUtils.isEmpty(token)) {
            listener.onTokenFailed(result(CODE_ERROR_GET_TOKEN_FAIL, "获取token失败", null));
            return;
        }
        listener.onTokenSuccess(result(CODE_START_AUTHPAGE_SUCCESS, "唤起授权页成功", null));
        listener.onTokenSuccess(result(CODE_SUCCESS, "获取token成功", token));
    }

    public void quitLoginPage() {
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfigs.clear();
    }

    public void removeAuthRegisterViewConfig() {
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        xmlConfigs.add(config);
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        uiConfig = config;
    }

    private static String result(String code, String msg, String token) {
        try {
            JSONObject json = new JSONObject().put("code", code).put("msg", msg);
            if (token != null) {
                json.put("token", token);
            }
            return json.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
