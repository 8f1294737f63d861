/*
 * Builds and sends the account SDK's HTTP requests for login, third-party binding, SMS and email
 * codes, password recovery and status queries; each one ends in a single HttpHelper post2 or get2
 * call whose response goes straight to the caller's JsonHttpCallback. Most methods first call
 * UserApi.reportDeviceInfo. They read a "token" field from that response's JSON data, put it
 * beside the device id, SDK version and call-specific fields, add the nonce-bearing base params
 * and then post. The other methods build their map directly, add the common params and send at
 * once. Nothing here keeps state of its own; values are read from SdkPrefs, DeviceIdManager and
 * the static AccountCache fields at call time. The only ordering rule is the chain inside each
 * method: device report first, then the real request, with sendMobileCaptchaLogin putting a mobile
 * check and a slider captcha in front of the final send.
 */
package com.dalterio.module.account.store;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalterio.framework.device.DeviceIdManager;
import com.dalterio.framework.http.HttpHelper;
import com.dalterio.framework.http.HttpResult;
import com.dalterio.framework.http.JsonHttpCallback;
import com.dalterio.framework.http.RequestParams;
import com.dalterio.framework.pref.ApiUrls;
import com.dalterio.framework.pref.SdkPrefs;
import com.dalterio.framework.utils.CryptoUtils;
import com.dalterio.framework.utils.JsonUtils;
import com.dalterio.module.captcha2.CaptchaCallback;
import com.dalterio.module.captcha2.CaptchaLauncher;
import com.dalterio.module.common.verify.UserApi;
import com.dalterio.module.login.AccountStorage;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and declares no fields; every method returns void and delivers its
 * outcome only through the callback passed in, after one or more asynchronous requests.
 */
public class AccountRequests {


    /**
     * 上报登录
     *
     * @param context
     * @param callback
     * @param uinfo      账号信息
     * @param loginTime
     */
    public static void reportLogin(final Context context, final JsonHttpCallback callback,
                                   final String uinfo, final String loginTime) {
        // 1) 先上报
        UserApi.reportDeviceInfo(context, new JsonHttpCallback() {
            // Runs after the device report succeeds; the login request needs the token from that
            // report's response, which is why it is sent from inside this callback rather than
            // alongside the report.
            @Override
            public void onSuccess(HttpResult result) {
                //2) 走登录接口
                if (!TextUtils.isEmpty(result.data)) {
                    // When result.data is null or empty, no login request is sent and the callback
                    // is never called, so the caller gets no answer at all.
                    JSONObject jsonObject = null;
                    try {
                        // A data string that is not a JSON object throws JSONException here, and
                        // the catch below rethrows it.
                        jsonObject = new JSONObject(result.data);
                        // The token comes from the device-report response, so each login attempt
                        // carries the token of the report made just before it.
                        String token = JsonUtils.getString(jsonObject, "token");

                        HashMap<String, String> params = new HashMap<>();
                        // The device id is read again at send time from the DeviceIdManager
                        // singleton rather than passed in by the caller.
                        params.put("device_id", DeviceIdManager.getInstance().getDeviceId(context));
                        // uinfo is sent exactly as the caller gives it; this method neither
                        // encodes nor checks it.
                        params.put("u_info", uinfo);
                        params.put("login_time", loginTime);
                        params.put("sdk_ver", SdkPrefs.getSdkVersion(context));
                        params.put("token", token);

                        // Runs after every request field is in the map; every request here that
                        // carries a device-report token uses this nonce variant, while every
                        // direct request uses addCommonParams.
                        RequestParams.addBaseParamsWithNonce(context, params);
                        // The caller's callback receives the login response unchanged; this method
                        // does not look at it.
                        HttpHelper.post2(ApiUrls.loginDoUrl, params, callback);
                    } catch (JSONException e) {
                        // The JSONException leaves onSuccess unwrapped and unchecked, and the
                        // callback gets no onFail for it. Writing throw in front lets Java treat
                        // this branch as ending, even though sneakyThrow never returns normally.
                        throw sneakyThrow(e);
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                // A failed device report skips the login request and passes its own code and
                // message on; with a null callback the failure is silent.
                if (callback != null) {
                    callback.onFail(code, message);
                }
            }
        });
    }


    /**
     * 上报第三方账号登录
     *
     * @param context
     * @param callback
     * @param loginTime 登录时间
     * @param bindV     第三方账号Id
     * @param bindVInfo 第三方账号信息
     * @param bindType  绑定的第三方账号类型
     */
    public static void reportBind(final Context context, final JsonHttpCallback callback,
                                  final String loginTime, final String bindV, final String bindVInfo,
                                  final String bindType) {
        // Uses the same two-step chain as reportLogin: device report, then a post carrying the
        // returned token, here to thirdLoginUrl with the third-party account fields.
        UserApi.reportDeviceInfo(context, new JsonHttpCallback() {
            @Override
            public void onSuccess(HttpResult result) {
                // Empty report data again means no request and no callback.
                if (!TextUtils.isEmpty(result.data)) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(result.data);
                        String token = JsonUtils.getString(jsonObject, "token");

                        HashMap<String, String> params = new HashMap<>();
                        params.put("device_id", DeviceIdManager.getInstance().getDeviceId(context));
                        params.put("login_time", loginTime);
                        // bind_v, bind_vinfo and bind_type go out exactly as passed; a null value
                        // is stored in the map as null and what is sent for it depends on
                        // HttpHelper.
                        params.put("bind_v", bindV);
                        params.put("bind_vinfo", bindVInfo);
                        params.put("bind_type", bindType);
                        params.put("sdk_ver", SdkPrefs.getSdkVersion(context));
                        params.put("token", token);

                        RequestParams.addBaseParamsWithNonce(context, params);
                        HttpHelper.post2(ApiUrls.thirdLoginUrl, params, callback);
                    } catch (JSONException e) {
                        // Parse errors of the report data escape unchecked, as in reportLogin.
                        throw sneakyThrow(e);
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                // Only the device-report failure reaches onFail here; a failure of the
                // thirdLoginUrl post is reported by HttpHelper to the same callback.
                if (callback != null) {
                    callback.onFail(code, message);
                }
            }
        });
    }


    /**
     * 请求第三方绑定关系
     *
     * @param context
     * @param callback
     * @param bindV     第三方账号Id
     * @param bindVInfo 第三方账号信息
     * @param bindType  第三方账号类型
     */
    public static void requestBindVerify(final Context context, final JsonHttpCallback callback,
                                         final String bindV, final String bindVInfo, final String bindType) {
        // Sent at once, with no device report and no token; the session token stored in SdkPrefs
        // goes in as access_token to name the logged-in account.
        HashMap<String, String> params = new HashMap<>();
        params.put("bind_v", bindV);
        params.put("bind_vinfo", bindVInfo);
        params.put("bind_type", bindType);
        params.put("access_token", SdkPrefs.getToken(context));

        RequestParams.addCommonParams(context, params);
        // The bind response goes to the caller's callback unchanged.
        HttpHelper.post2(ApiUrls.thirdBindUrl, params, callback);
    }


    /**
     * 删除第三方账号绑定关系
     *
     * @param context
     * @param callback
     * @param bindV     第三方账号Id
     * @param bindType  第三方账号类型
     */
    public static void requestUnbindVerify(final Context context, final JsonHttpCallback callback,
                                           final String bindV, final String bindType) {
        // Only the third-party id and type are sent, with no bind_vinfo, plus the stored
        // access_token.
        HashMap<String, String> params = new HashMap<>();
        params.put("bind_v", bindV);
        params.put("bind_type", bindType);
        params.put("access_token", SdkPrefs.getToken(context));

        RequestParams.addCommonParams(context, params);
        HttpHelper.post2(ApiUrls.thirdUnbindUrl, params, callback);
    }


    /**
     * 提交当前账号的access_token
     *
     * @param context
     * @param callback
     */
    public static void requestAccountToken(final Context context, final JsonHttpCallback callback) {
        // The request body is just the stored access_token plus the common params.
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", SdkPrefs.getToken(context));

        RequestParams.addCommonParams(context, params);
        HttpHelper.post2(ApiUrls.thirdCheckEmptyUrl, params, callback);
    }


    /**
     * 查询第三方账号信息
     *
     * @param context
     * @param callback
     */
    public static void requestVname(final Context context, final JsonHttpCallback callback) throws JSONException {
        // Reads the shared static AccountCache.vname, so that field must be set before this call.
        // With org.json, putting a null value removes the key, so a null vname gives "{}" as the
        // plain text that is encrypted.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("vname", AccountCache.vname);
            String uinfoStr = jsonObject.toString();
            HashMap<String, String> params = new HashMap<>();
            // The one-field JSON text, for example {"vname":"abc"}, is encrypted with the app key
            // from SdkPrefs and sent as u_info.
            params.put("u_info", CryptoUtils.encrypt(uinfoStr,
                    SdkPrefs.getAppKey(context)));

            RequestParams.addCommonParams(context, params);
            HttpHelper.post2(ApiUrls.thirdBindInfoUrl, params, callback);
        } catch (JSONException e) {
            // The method also declares throws JSONException, so the sneakyThrow here rethrows the
            // same exception that a caller must already handle.
            throw sneakyThrow(e);
        }
    }


    /**
     * 查询用户虚拟账号的绑定状态（手机）
     *
     * @param context
     * @param vname      已登录游戏账号
     * @param vnameType  账号类型
     * @param callback
     */
    public static void requestVnameType(final Context context, final String vname,
                                        final String vnameType,
                                        final JsonHttpCallback callback) {
        // vname and type are sent in plain text through get2, unlike requestVname, which encrypts
        // its vname.
        HashMap<String, String> params = new HashMap<>();
        params.put("vname", vname);
        params.put("type", vnameType);

        RequestParams.addCommonParams(context, params);
        HttpHelper.get2(ApiUrls.queryBindUrl, params, callback);
    }

    /**
     * 发送手机验证码
     *
     * @param context
     * @param callback
     * @param mobile   手机号
     * @param type     验证码类型
     */
    public static void sendMobileCaptchaLogin(final Context context, final JsonHttpCallback callback,
                                              final String mobile, final String type,
                                              final String accessToken) {

        // 先校验手机号，成功后拉起滑动验证
        sendMobileCode(context, mobile, type, accessToken, new com.dalterio.framework.http.JsonHttpCallback() {
            // Any success from the mobile check opens the captcha; the check's result body is not
            // read.
            @Override
            public void onSuccess(HttpResult result) {
                // The code type is mapped to a captcha scene first; for example "bind" launches
                // the captcha with "sms_bind".
                CaptchaLauncher.launch(context, toSmsType(type), new CaptchaCallback() {
                    @Override
                    public void onSuccess(final Bundle data) {
                        // A second device report runs here, since sendMobileCode already made one;
                        // the token for the final send is taken from this new response, not from
                        // the check step.
                        UserApi.reportDeviceInfo(context, new com.dalterio.framework.http.JsonHttpCallback() {
                            @Override
                            public void onSuccess(HttpResult result) {
                                // Empty report data ends the flow with no request and no callback,
                                // even though the check and the captcha both passed.
                                if (!TextUtils.isEmpty(result.data)) {
                                    JSONObject jsonObject = null;
                                    try {
                                        jsonObject = new JSONObject(result.data);
                                        String token = JsonUtils.getString(jsonObject, "token");
                                        // Bundle.getString returns null when the key is missing;
                                        // the isEmpty test below then leaves capt_token out.
                                        String captToken = data.getString("capt_token");
                                        HashMap<String, String> params = new HashMap<>();
                                        params.put("device_id", DeviceIdManager.getInstance().getDeviceId(context));
                                        params.put("mobile", mobile);
                                        params.put("token", token);
                                        params.put("sdk_ver", SdkPrefs.getSdkVersion(context));

                                        // A null or empty captcha token omits the key instead of
                                        // sending a blank value.
                                        if (!TextUtils.isEmpty(captToken)) {
                                            params.put("capt_token", captToken);
                                        }
                                        // The original API type, not the mapped scene name, is
                                        // what the server receives, e.g. "bind" rather than
                                        // "sms_bind".
                                        params.put("type", type);
                                        // access_token is optional; it is added only when the
                                        // caller passed a non-empty one.
                                        if (!TextUtils.isEmpty(accessToken)) {
                                            params.put("access_token", accessToken);
                                        }

                                        RequestParams.addBaseParamsWithNonce(context, params);
                                        // The response from mobileUrl is the one result the caller
                                        // gets when every earlier step succeeds.
                                        HttpHelper.post2(ApiUrls.mobileUrl, params, callback);
                                    } catch (JSONException e) {
                                        throw sneakyThrow(e);
                                    }
                                }
                            }

                            @Override
                            public void onError(int code, String message) {
                                if (callback != null) {
                                    callback.onFail(code, message);
                                }
                            }
                        });
                    }

                    @Override
                    public void onCancel() {
                        if (callback != null) {
                            // Cancelling the captcha is reported through onFail with the fixed
                            // code 400 and a fixed message, not through a separate cancel path.
                            callback.onFail(400, "获取验证码失败");
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        if (callback != null) {
                            // Captcha errors pass their own code and message straight through to
                            // the caller.
                            callback.onFail(errCode, errMsg);
                        }
                    }
                });
            }

            @Override
            public void onError(int code, String message) {
                callback.onFail(code, message);
            }
        });
    }

    /**
     * Runs the first step of the SMS flow: after a device report it posts the mobile number and
     * code type to checkMobileUrl. sendMobileCaptchaLogin uses its success to launch the captcha,
     * and since it is public it can also be called alone.
     */
    public static void sendMobileCode(final Context context, final String mobile, final String type,
                                      final String accessToken,
                                      final com.dalterio.framework.http.JsonHttpCallback callback) {
        UserApi.reportDeviceInfo(context, new com.dalterio.framework.http.JsonHttpCallback() {
            @Override
            public void onSuccess(HttpResult result) {
                // Empty report data means checkMobileUrl is never called, and the callback is
                // never answered.
                if (!TextUtils.isEmpty(result.data)) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(result.data);
                        String token = JsonUtils.getString(jsonObject, "token");
                        HashMap<String, String> params = new HashMap<>();
                        params.put("device_id", DeviceIdManager.getInstance().getDeviceId(context));
                        params.put("mobile", mobile);
                        params.put("type", type);
                        params.put("sdk_ver", SdkPrefs.getSdkVersion(context));
                        params.put("token", token);

                        // access_token is included only when it is non-empty, so a logged-out
                        // check sends none.
                        if (!TextUtils.isEmpty(accessToken)) {
                            params.put("access_token", accessToken);
                        }
                        RequestParams.addBaseParamsWithNonce(context, params);
                        // This callback is the one from sendMobileCaptchaLogin when called from
                        // there, so a success here launches the captcha.
                        HttpHelper.post2(ApiUrls.checkMobileUrl, params, callback);
                    } catch (JSONException e) {
                        throw sneakyThrow(e);
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    // A device-report failure goes to onFail; in the captcha flow that ends the
                    // chain before the captcha opens.
                    callback.onFail(code, message);
                }
            }
        });
    }

    /**
     * 找回密码请求
     *
     * @param context
     * @param callback
     * @param uinfo     账号信息
     */
    public static void requestFindPwd(final Context context, final JsonHttpCallback callback,
                                      final String uinfo) {

        // Device report first, then a post to bindInfoUrl carrying the account info and the
        // returned token.
        UserApi.reportDeviceInfo(context, new JsonHttpCallback() {
            @Override
            public void onSuccess(HttpResult result) {
                if (!TextUtils.isEmpty(result.data)) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(result.data);
                        String token = JsonUtils.getString(jsonObject, "token");

                        HashMap<String, String> params = new HashMap<>();
                        // Unlike most token requests here, no device_id is added; only u_info,
                        // token, sdk_ver and scene are set before the base params.
                        params.put("u_info", uinfo);
                        params.put("token", token);
                        params.put("sdk_ver", SdkPrefs.getSdkVersion(context));
                        // The scene is the fixed string "find_pwd"; it is the only thing that sets
                        // this request apart from others sent to bindInfoUrl.
                        params.put("scene", "find_pwd");
                        RequestParams.addBaseParamsWithNonce(context, params);
                        HttpHelper.post2(ApiUrls.bindInfoUrl, params, callback);
                    } catch (JSONException e) {
                        throw sneakyThrow(e);
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onFail(code, message);
                }
            }
        });
    }


    /**
     * 提交找回密码的验证信息
     *
     * @param context
     * @param callback
     * @param uinfo     账号信息
     * @param fToken    找回密码验证码凭证
     */
    public static void submitFToken(final Context context, final JsonHttpCallback callback,
                                    final String uinfo, final String fToken) {
        // Submits the password-recovery proof after a device report; only u_info, f_token and the
        // report token are set, with no device_id or sdk_ver.
        UserApi.reportDeviceInfo(context, new JsonHttpCallback() {
            @Override
            public void onSuccess(HttpResult result) {
                if (!TextUtils.isEmpty(result.data)) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(result.data);
                        String token = JsonUtils.getString(jsonObject, "token");
                        HashMap<String, String> params = new HashMap<>();
                        params.put("u_info", uinfo);
                        params.put("f_token", fToken);
                        params.put("token", token);

                        RequestParams.addBaseParamsWithNonce(context, params);
                        // The findUrl response goes to the caller unchanged.
                        HttpHelper.post2(ApiUrls.findUrl, params, callback);
                    } catch (JSONException e) {
                        throw sneakyThrow(e);
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onFail(code, message);
                }
            }
        });
    }

    /**
     * 校验找回密码的验证码
     *
     * @param context
     * @param callback
     * @param vcode     验证码
     * @param channel   验证方式，为"mobile"时附带call_id
     * @param uinfo     uinfo
     */
    public static void verifyFindPwdCode(final Context context, final JsonHttpCallback callback,
                                         final String vcode,final String channel, final String uinfo) {
        // Checks a recovery code after a device report; the fixed fields below choose the purpose
        // and position of the check.
        UserApi.reportDeviceInfo(context, new JsonHttpCallback() {
            @Override
            public void onSuccess(HttpResult result) {
                if (!TextUtils.isEmpty(result.data)) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(result.data);
                        String token = JsonUtils.getString(jsonObject, "token");
                        HashMap<String, String> params = new HashMap<>();
                        params.put("vcode", vcode);
                        // type is the literal "findpwd", the same value as SmsTypes.FIND_PWD_TYPE.
                        params.put("type", "findpwd");
                        // call_pos is the fixed string "101"; submitVcodeLogin sends "106" in the
                        // same field.
                        params.put("call_pos", "101");
                        // call_id "100" is added only when channel is exactly "mobile"; "email" or
                        // "Mobile" sends none. channel must not be null, since equals is called on
                        // it inside this callback.
                        if (channel.equals("mobile")){
                            params.put("call_id","100");
                        }
                        // uinfo is sent as given, after the fixed fields.
                        params.put("u_info", uinfo);
                        params.put("token", token);
                        RequestParams.addBaseParamsWithNonce(context, params);
                        HttpHelper.post2(ApiUrls.vcodeCheckUrl, params, callback);
                    } catch (JSONException e) {
                        throw sneakyThrow(e);
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onFail(code, message);
                }
            }
        });
    }


    /**
     * 以加密的uname请求提示信息
     *
     * @param context
     * @param callback
     */
    public static void requestUname(Context context, JsonHttpCallback callback) {
        try {
            HashMap<String, String> params = new HashMap<>();
            JSONObject jsonObject = new JSONObject();
            // Reads the shared static AccountCache.uname, which must already be set; the JSON
            // {"uname": ...} is encrypted with the app key.
            jsonObject.put("uname", AccountCache.uname);
            // The parameter key here is "uinfo" with no underscore, while the other encrypted
            // payloads in this class use "u_info".
            params.put("uinfo", CryptoUtils.encrypt(jsonObject.toString(),
                    SdkPrefs.getAppKey(context)));

            RequestParams.addCommonParams(context, params);
            // Sent through get2 to underageTipsUrl with no device report.
            HttpHelper.get2(ApiUrls.underageTipsUrl, params, callback);
        } catch (Exception e) {
            // Any exception, including one from building or encrypting the payload, is only
            // printed: no request is sent and the callback is never called.
            e.printStackTrace();
        }
    }

    /**
     * 以加密的uid查询状态
     *
     * @param params    用户uid
     * @param callback
     */
    public static void requestUid(Context context, String params, JsonHttpCallback callback) {
        // The parameter named params is the uid string itself; it becomes the single field of
        // {"uid": ...}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", params);
        } catch (JSONException e) {
            // A JSONException is only printed, and the request still goes out with whatever the
            // object holds at that point.
            e.printStackTrace();
        }

        HashMap<String, String> param = new HashMap<>();
        // The JSON text, for example {"uid":"123"}, is encrypted with the app key and sent as
        // u_info.
        param.put("u_info", CryptoUtils.encrypt(jsonObject.toString(),
                SdkPrefs.getAppKey(context)));
        RequestParams.addCommonParams(context, param);
        // Sent through get2 with no device report and no token.
        HttpHelper.get2(ApiUrls.zxbVerifyStateUrl, param, callback);
    }

    /**
     * 一键注册：提交登录信息
     * @param context
     * @param loginTime
     * @param accessToken       access_token
     * @param callback
     */
    public static void submitLoginInfo(final Context context, final String loginTime,
                                       final String accessToken, final JsonHttpCallback callback) {
        // Submits one-click registration after a device report, carrying the returned token.
        UserApi.reportDeviceInfo(context, new JsonHttpCallback() {
            @Override
            public void onSuccess(HttpResult result) {
                if (!TextUtils.isEmpty(result.data)) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(result.data);
                        String token = JsonUtils.getString(jsonObject, "token");
                        try {
                            HashMap<String, String> params = new HashMap<>();
                            params.put("device_id", DeviceIdManager.getInstance().getDeviceId(context));
                            params.put("login_time", loginTime);
                            // Only the access token goes into u_info, encrypted through
                            // AccountStorage.encryptField under the field name "access_token".
                            params.put("u_info", AccountStorage.encryptField(context, "access_token",
                                    accessToken));
                            params.put("sdk_ver", SdkPrefs.getSdkVersion(context));
                            params.put("token", token);

                            RequestParams.addBaseParamsWithNonce(context, params);
                            HttpHelper.post2(ApiUrls.oneClickRegUrl, params, callback);
                        } catch (JSONException e) {
                            // Any JSONException thrown inside this inner block is only printed: no
                            // request is sent and the callback is never called, unlike the outer
                            // catch, which rethrows.
                            e.printStackTrace();
                        }
                    } catch (JSONException e) {
                        // Only a parse error of the device-report data reaches this outer catch
                        // and escapes unchecked.
                        throw sneakyThrow(e);
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                // A device-report failure is forwarded, so oneClickRegUrl is never called.
                if (callback != null) {
                    callback.onFail(code, message);
                }
            }
        });
    }


    /**
     * 发送手机验证码
     *
     * @param context
     * @param mobile      手机号
     * @param type        验证码类型
     * @param accessToken
     * @param captToken   滑动验证凭证
     * @param callback
     */
    public static void sendMobileCaptcha (final Context context, final String mobile, final String type,
                                              final String accessToken,
                                              final String captToken, final JsonHttpCallback callback) {

        // Performs the same final send as the last step of sendMobileCaptchaLogin, but the caller
        // supplies captToken, so no mobile check and no captcha run here.
        UserApi.reportDeviceInfo(context, new JsonHttpCallback() {
            @Override
            public void onSuccess(HttpResult result) {
                if (!TextUtils.isEmpty(result.data)) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(result.data);
                        String token = JsonUtils.getString(jsonObject, "token");
                        HashMap<String, String> params = new HashMap<>();
                        params.put("device_id", DeviceIdManager.getInstance().getDeviceId(context));
                        params.put("mobile", mobile);
                        params.put("token", token);
                        params.put("sdk_ver", SdkPrefs.getSdkVersion(context));

                        // A null or empty captToken leaves the key out, so the request then
                        // carries no captcha proof.
                        if (!TextUtils.isEmpty(captToken)) {
                            params.put("capt_token", captToken);
                        }
                        params.put("type", type);
                        if (!TextUtils.isEmpty(accessToken)) {
                            params.put("access_token", accessToken);
                        }

                        RequestParams.addBaseParamsWithNonce(context, params);
                        // Posts to mobileUrl, the same endpoint as the captcha flow, with the same
                        // field set.
                        HttpHelper.post2(ApiUrls.mobileUrl, params, callback);
                    } catch (JSONException e) {
                        throw sneakyThrow(e);
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onFail(code, message);
                }
            }
        });
    }


    /**
     * 发送邮箱验证码
     *
     * @param context
     * @param callback
     * @param email   邮箱
     * @param type     验证码类型
     */
    public static void sendEmailCode(final Context context, final JsonHttpCallback callback,
                                     final String email, final String type,
                                     final String accessToken) {
        // Sent at once, with no device report and no token; the device id is still included.
        HashMap<String, String> params = new HashMap<>();
        params.put("device_id", DeviceIdManager.getInstance().getDeviceId(context));
        params.put("email", email);
        params.put("type", type);
        // access_token is optional and is added only when it is non-empty.
        if (!TextUtils.isEmpty(accessToken)) {
            params.put("access_token", accessToken);
        }

        RequestParams.addCommonParams(context, params);
        HttpHelper.post2(ApiUrls.vcodeEmailUrl, params, callback);
    }

    /**
     * 按设备id请求账号信息
     *
     * @param context
     * @param callback
     */
    public static void requestDeviceState(final Context context,final JsonHttpCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        // The device id is the only request-specific field; the server's account answer goes to
        // the caller.
        params.put("device_id", DeviceIdManager.getInstance().getDeviceId(context));

        RequestParams.addCommonParams(context, params);
        HttpHelper.post2(ApiUrls.getAccountUrl, params, callback);
    }


    /**
     * 滑动验证登录
     *
     * @param context
     * @param callback
     * @param uinfo     账号信息
     * @param captToken 滑动验证凭证
     */
    public static void submitCaptchaLogin(final Context context, final JsonHttpCallback callback,
                                          final String uinfo, final String loginTime,
                                          final String captToken) {
        // Posts to accountRegUrl after a device report, sending account info, login time and the
        // report token.
        UserApi.reportDeviceInfo(context, new JsonHttpCallback() {
            @Override
            public void onSuccess(HttpResult result) {
                if (!TextUtils.isEmpty(result.data)) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(result.data);
                        String token = JsonUtils.getString(jsonObject, "token");
                        HashMap<String, String> params = new HashMap<>();
                        params.put("device_id", DeviceIdManager.getInstance().getDeviceId(context));
                        params.put("u_info", uinfo);
                        params.put("login_time", loginTime);
                        params.put("sdk_ver", SdkPrefs.getSdkVersion(context));
                        params.put("token", token);

                        // The captcha token is optional; an empty one leaves the field out rather
                        // than sending a blank value.
                        if (!TextUtils.isEmpty(captToken)) {
                            params.put("capt_token", captToken);
                        }

                        RequestParams.addBaseParamsWithNonce(context, params);
                        HttpHelper.post2(ApiUrls.accountRegUrl, params, callback);
                    } catch (JSONException e) {
                        throw sneakyThrow(e);
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onFail(code, message);
                }
            }
        });
    }

    /**
     * 滑动验证登录
     *
     * @param context
     * @param callback
     * @param captToken 滑动验证凭证
     */
    public static void requestCaptchaCheck(final Context context, final JsonHttpCallback callback,
                                           final String loginTime, final String captToken) {

        // This is the direct variant: no device report and no token; it posts device id, login
        // time and SDK version to visitorRegUrl with the common params.
        HashMap<String, String> params = new HashMap<>();
        params.put("device_id", DeviceIdManager.getInstance().getDeviceId(context));
        params.put("login_time", loginTime);
        params.put("sdk_ver", SdkPrefs.getSdkVersion(context));

        // capt_token is added only when it is non-empty, as in the token-carrying methods.
        if (!TextUtils.isEmpty(captToken)) {
            params.put("capt_token", captToken);
        }

        RequestParams.addCommonParams(context, params);
        HttpHelper.post2(ApiUrls.visitorRegUrl, params, callback);
    }

    /**
     * 登录接口----验证码登录请求第二步
     * @param context
     * @param callback
     * @param uinfo     账号信息
     * @param vcode     验证码
     * @param loginTime 登录时间
     */
    public static void submitVcodeLogin(final Context context, final JsonHttpCallback callback,
                                        final String uinfo, final String vcode, final String loginTime) {
        // Second step of code login: after a device report, it sends the account info and the code
        // together with the report token.
        UserApi.reportDeviceInfo(context, new JsonHttpCallback() {
            @Override
            public void onSuccess(HttpResult result) {
                if (!TextUtils.isEmpty(result.data)) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(result.data);
                        String token = JsonUtils.getString(jsonObject, "token");
                        HashMap<String, String> params = new HashMap<>();
                        params.put("device_id", DeviceIdManager.getInstance().getDeviceId(context));
                        params.put("u_info", uinfo);
                        params.put("vcode", vcode);
                        // call_id "100" and call_pos "106" are fixed strings here;
                        // verifyFindPwdCode sends "101" as call_pos and adds call_id only for the
                        // mobile channel.
                        params.put("call_id", "100");
                        params.put("call_pos", "106");
                        params.put("login_time", loginTime);
                        params.put("token", token);
                        params.put("sdk_ver",SdkPrefs.getSdkVersion(context));

                        RequestParams.addBaseParamsWithNonce(context, params);

                        // The mobileRegSecondUrl response goes to the caller unchanged.
                        HttpHelper.post2(ApiUrls.mobileRegSecondUrl, params, callback);
                    } catch (JSONException e) {
                        throw sneakyThrow(e);
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onFail(code, message);
                }
            }
        });
    }

    /**
     * 初始化获取用户相关信息
     *
     * @param context
     * @param vname    手机号、账号
     * @param callback
     */
    public static void queryUserInfo(final Context context, final String vname,
                                     final JsonHttpCallback callback) {
        // Queries account details before login: after a device report it encrypts the given vname
        // and posts it with the report token.
        UserApi.reportDeviceInfo(context, new JsonHttpCallback() {
            @Override
            public void onSuccess(HttpResult result) {
                if (!TextUtils.isEmpty(result.data)) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(result.data);
                        String token = JsonUtils.getString(jsonObject, "token");

                        HashMap<String, String> params = new HashMap<>();
                        params.put("device_id", DeviceIdManager.getInstance().getDeviceId(context));
                        // Starts as an empty string, but the catch below returns before an empty
                        // value could be sent.
                        String verify = "";
                        try {
                            // vname is the caller's value, not AccountCache.vname, and is
                            // encrypted through AccountStorage.
                            verify = AccountStorage.encryptVname(context, vname);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // If encryption fails, the method returns without sending, and the
                            // callback is never told.
                            return;
                        }
                        params.put("u_info", verify);
                        params.put("sdk_ver", SdkPrefs.getSdkVersion(context));
                        params.put("token", token);

                        RequestParams.addBaseParamsWithNonce(context, params);
                        // The beforeLoginUrl response goes to the caller unchanged.
                        HttpHelper.post2(ApiUrls.beforeLoginUrl, params, callback);
                    } catch (JSONException e) {
                        throw sneakyThrow(e);
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onFail(code, message);
                }
            }
        });
    }


    /**
     * Maps an API code type to the captcha scene name passed to CaptchaLauncher. The five SmsTypes
     * constants and the literals "confirm" and "login" are matched exactly; for example
     * "change_bind" gives "sms_change_bind". Each equals is called on the constant, so a null
     * apiType falls through safely.
     */
    private static String toSmsType(String apiType) {
        if (SmsTypes.REG_TYPE.equals(apiType)) return "sms_reg";
        if (SmsTypes.FIND_PWD_TYPE.equals(apiType)) return "sms_find_pwd";
        if (SmsTypes.BIND_TYPE.equals(apiType)) return "sms_bind";
        if (SmsTypes.CHANGE_BIND_TYPE.equals(apiType)) return "sms_change_bind";
        if (SmsTypes.UP_PWD_TYPE.equals(apiType)) return "sms_up_pwd";
        if ("confirm".equals(apiType)) return "sms_confirm";
        if ("login".equals(apiType)) return "sms_login";
        // Any other type, including null or a case variant like "Bind", gives an empty scene
        // string.
        return "";
    }

    // 不包装地重新抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T has no effect at run time, so the original Throwable is thrown unchanged.
        // At call sites T is inferred as RuntimeException, which drops the checked-exception
        // requirement; the RuntimeException return type only lets callers write throw, and no
        // value is ever returned.
        throw (T) thrown;
    }


}
