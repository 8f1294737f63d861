/*
 * Builds and sends account requests for the current user: each public method fills a string map of
 * form fields and sends it through HttpHelper, and the reply goes to the caller's
 * JsonHttpCallback. Most methods pack user fields into a JSON object, encrypt its text with the
 * app key from SdkPrefs, and send it as u_info alongside the access token read from the shared
 * AccountCache. Methods that need a server token first call UserApi.reportDeviceInfo and build
 * their real request only inside that callback, passing that step's errors straight on. JSON
 * exceptions are rethrown unwrapped through sneakyThrow.
 */
package com.dalterio.module.account2;

import android.content.Context;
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
import com.dalterio.module.account.store.AccountCache;
import com.dalterio.module.account.store.AccountRequests;
import com.dalterio.module.common.verify.UserApi;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only static methods and no state of its own; the values it sends come from AccountCache,
 * SdkPrefs and the arguments, read at the moment each request is built.
 */
public class AccountApi {

    /**
     * Reads AccountCache.uname at call time, encrypts it as the only u_info field and posts it
     * with the access token and common parameters to vipInfoUrl.
     */
    public static void requestProfile(Context context, final JsonHttpCallback jsonHttpCallback) throws JSONException {
        JSONObject object = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so a null uname makes u_info the
            // encrypted text {} rather than failing here.
            object.put("uname", AccountCache.uname);
        } catch (Throwable t) {
            // put declares JSONException; sneakyThrow rethrows it as is, and the outer throw only
            // tells the compiler the block ends, since sneakyThrow never returns.
            throw sneakyThrow(t);
        }
        String u_info = object.toString();
        HashMap<String, String> params = new HashMap<>();
        // The key is looked up through the given context on every call, so the same JSON text
        // encrypts under whatever app key SdkPrefs holds at that moment.
        params.put("u_info", CryptoUtils.encrypt(u_info, SdkPrefs.getAppKey(context)));
        params.put("access_token", AccountCache.accessToken);
        RequestParams.addCommonParams(context, params);
        HttpHelper.post2(ApiUrls.vipInfoUrl, params, jsonHttpCallback);
    }

    /**
     * Sends a GET with an empty field map: no u_info, no access token and no common parameters are
     * added, so the request carries nothing user-specific.
     */
    public static void fetchDefaults(Context context, final JsonHttpCallback jsonHttpCallback) {
        HashMap<String, String> params = new HashMap<>();
        HttpHelper.get2(ApiUrls.avatarListUrl, params, jsonHttpCallback);
    }

    /**
     * Puts userName under vname and password under pwd in one JSON object, so both leave the
     * device only inside the encrypted u_info; the current access token rides along in clear, and
     * the map goes to visitorToPerUrl.
     */
    public static void loginByPassword(Context context, String userName, String password, final JsonHttpCallback jsonHttpCallback) throws JSONException {
        JSONObject object = new JSONObject();
        try {
            object.put("vname", userName);
            object.put("pwd", password);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
        String u_info = object.toString();
        HashMap<String, String> params = new HashMap<>();
        params.put("u_info", CryptoUtils.encrypt(u_info, SdkPrefs.getAppKey(context)));
        params.put("access_token", AccountCache.accessToken);
        RequestParams.addCommonParams(context, params);
        HttpHelper.post2(ApiUrls.visitorToPerUrl, params, jsonHttpCallback);
    }

    /**
     * Same u_info shape as loginByPassword, vname plus pwd, but vcode travels in clear beside it
     * together with fixed call_id and call_pos values, and the target is mobileToPerUrl.
     */
    public static void loginWithVcode(Context context, String userName, String vcode, String password, final JsonHttpCallback jsonHttpCallback) throws JSONException {
        JSONObject object = new JSONObject();
        try {
            object.put("vname", userName);
            object.put("pwd", password);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
        String u_info = object.toString();
        HashMap<String, String> params = new HashMap<>();
        params.put("u_info", CryptoUtils.encrypt(u_info, SdkPrefs.getAppKey(context)));
        params.put("access_token", AccountCache.accessToken);
        params.put("vcode", vcode);
        // The same fixed call_id and call_pos pair is sent by bindMobile and changeMobile.
        params.put("call_id", "100");
        params.put("call_pos", "103");
        RequestParams.addCommonParams(context, params);
        HttpHelper.post2(ApiUrls.mobileToPerUrl, params, jsonHttpCallback);
    }

    /**
     * Two steps: reportDeviceInfo runs first, then the token from its reply is posted with the
     * encrypted uname and access token to userInfoByUidUrl. The caller's callback sees only the
     * second reply, or the first step's error.
     */
    public static void sendVerifiedToken(Context context, final JsonHttpCallback jsonHttpCallback) throws JSONException {
        UserApi.reportDeviceInfo(context, new JsonHttpCallback() {
            @Override
            public void onSuccess(HttpResult result) {
                try {
                    // When the first reply has empty data, no second request is sent and neither
                    // onSuccess nor onError of the caller's callback runs; every token-based
                    // method below follows this rule.
                    if (!TextUtils.isEmpty(result.data)) {
                        // result.data must be a JSON object text; otherwise the constructor throws
                        // JSONException, which the catch below rethrows out of onSuccess.
                        String token = JsonUtils.getString(new JSONObject(result.data), "token");
                        JSONObject object = new JSONObject();
                        object.put("uname", AccountCache.uname);
                        String u_info = object.toString();
                        HashMap<String, String> params = new HashMap<>();
                        params.put("u_info", CryptoUtils.encrypt(u_info, SdkPrefs.getAppKey(context)));
                        params.put("access_token", AccountCache.accessToken);
                        params.put("token", token);
                        RequestParams.addCommonParams(context, params);
                        HttpHelper.post2(ApiUrls.userInfoByUidUrl, params, jsonHttpCallback);
                    }
                } catch (Throwable t) {
                    // Exceptions here leave onSuccess and go to whatever invoked it; they are not
                    // turned into a call to jsonHttpCallback.onError.
                    throw sneakyThrow(t);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // A failed first step is reported with its own code and message, and the second
                // request is never built.
                jsonHttpCallback.onError(errCode, errMsg);
            }
        });
    }

    /**
     * Sends the new pwd with uname inside u_info, and the caller's fToken as f_token plus the
     * freshly fetched token in clear, to pwdChangeUrl.
     */
    public static void confirmPasswordWithToken(Context context, String fToken, String pwd, final JsonHttpCallback jsonHttpCallback) throws JSONException {
        UserApi.reportDeviceInfo(context, new JsonHttpCallback() {

            @Override
            public void onSuccess(HttpResult result) {
                try {
                    if (!TextUtils.isEmpty(result.data)) {
                        String token = JsonUtils.getString(new JSONObject(result.data), "token");
                        JSONObject object = new JSONObject();
                        object.put("uname", AccountCache.uname);
                        object.put("pwd", pwd);
                        String u_info = object.toString();
                        HashMap<String, String> params = new HashMap<>();
                        params.put("u_info", CryptoUtils.encrypt(u_info, SdkPrefs.getAppKey(context)));
                        params.put("f_token", fToken);
                        params.put("access_token", AccountCache.accessToken);
                        params.put("token", token);
                        // Every token-based method here uses addBaseParamsWithNonce except
                        // sendVerifiedToken and updateAvatar, which call addCommonParams.
                        RequestParams.addBaseParamsWithNonce(context, params);
                        HttpHelper.post2(ApiUrls.pwdChangeUrl, params, jsonHttpCallback);
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                jsonHttpCallback.onError(errCode, errMsg);
            }
        });
    }

    /**
     * Differs from its neighbours: u_info carries AccountCache.vname instead of uname, and no
     * access_token is sent; the SDK version and the fixed scene value bind_check are added before
     * posting to bindInfoUrl.
     */
    public static void checkBindStatus(Context context, final JsonHttpCallback jsonHttpCallback) throws JSONException {
        UserApi.reportDeviceInfo(context, new JsonHttpCallback() {

            @Override
            public void onSuccess(HttpResult result) {
                try {
                    if (!TextUtils.isEmpty(result.data)) {
                        String token = JsonUtils.getString(new JSONObject(result.data), "token");
                        JSONObject object = new JSONObject();
                        object.put("vname", AccountCache.vname);
                        String u_info = object.toString();
                        HashMap<String, String> params = new HashMap<>();
                        params.put("u_info", CryptoUtils.encrypt(u_info, SdkPrefs.getAppKey(context)));
                        params.put("token", token);
                        params.put("sdk_ver" , SdkPrefs.getSdkVersion(context));
                        params.put("scene" , "bind_check");
                        RequestParams.addBaseParamsWithNonce(context, params);
                        HttpHelper.post2(ApiUrls.bindInfoUrl, params, jsonHttpCallback);
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                jsonHttpCallback.onError(errCode, errMsg);
            }
        });
    }



    /**
     * No u_info at all: only the access token and the common parameters go to signInIsSignUrl.
     */
    public static void requestAccountInfo(Context context, final JsonHttpCallback jsonHttpCallback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", AccountCache.accessToken);
        RequestParams.addCommonParams(context, params);
        HttpHelper.post2(ApiUrls.signInIsSignUrl, params, jsonHttpCallback);
    }

    /**
     * Same request shape as requestProfile, posted to zxbVerifyStateUrl; it declares no throws
     * clause because sneakyThrow lets the JSONException pass unchecked.
     */
    public static void requestUserInfo(Context context, final JsonHttpCallback jsonHttpCallback) {
        JSONObject object = new JSONObject();
        try {
            object.put("uname", AccountCache.uname);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
        String u_info = object.toString();
        HashMap<String, String> params = new HashMap<>();
        params.put("u_info", CryptoUtils.encrypt(u_info, SdkPrefs.getAppKey(context)));
        params.put("access_token", AccountCache.accessToken);
        RequestParams.addCommonParams(context, params);
        HttpHelper.post2(ApiUrls.zxbVerifyStateUrl, params, jsonHttpCallback);
    }

    /**
     * Same shape as requestAccountInfo, access token plus common parameters only, posted to
     * signInDoUrl.
     */
    public static void requestSecurityInfo(Context context, final JsonHttpCallback jsonHttpCallback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", AccountCache.accessToken);
        RequestParams.addCommonParams(context, params);
        HttpHelper.post2(ApiUrls.signInDoUrl, params, jsonHttpCallback);
    }

    /**
     * Like requestProfile with sdk_ver added from SdkPrefs, posted to idConfirmUrl.
     */
    public static void requestDeviceInfo(Context context, final JsonHttpCallback jsonHttpCallback) throws JSONException {
        JSONObject object = new JSONObject();
        try {
            object.put("uname", AccountCache.uname);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
        String u_info = object.toString();
        HashMap<String, String> params = new HashMap<>();
        params.put("u_info", CryptoUtils.encrypt(u_info, SdkPrefs.getAppKey(context)));
        params.put("access_token", AccountCache.accessToken);
        params.put("sdk_ver", SdkPrefs.getSdkVersion(context));
        RequestParams.addCommonParams(context, params);
        HttpHelper.post2(ApiUrls.idConfirmUrl, params, jsonHttpCallback);
    }

    /**
     * realName and idNumber are sent only inside the encrypted u_info; verifyType decides which of
     * mobile and vcode also go out in clear.
     */
    public static void submitRealNameVerify(Context context, final String realName, final String idNumber, String verifyType, String mobile, String vcode, final JsonHttpCallback jsonHttpCallback) throws JSONException {
        // Copies the plain parameters into final locals so the anonymous callback below can
        // capture them.
        final String vType = verifyType;
        final String vMobile = mobile;
        final String vVcode = vcode;
        UserApi.reportDeviceInfo(context, new JsonHttpCallback() {
            @Override
            public void onSuccess(HttpResult result) {
                try {
                    if (!TextUtils.isEmpty(result.data)) {
                        String token = JsonUtils.getString(new JSONObject(result.data), "token");
                        JSONObject object = new JSONObject();
                        object.put("uname", AccountCache.uname);
                        object.put("real_name", realName);
                        object.put("id_number", idNumber);
                        String u_info = object.toString();
                        HashMap<String, String> params = new HashMap<>();
                        params.put("u_info", CryptoUtils.encrypt(u_info, SdkPrefs.getAppKey(context)));
                        params.put("access_token", AccountCache.accessToken);
                        params.put("token", token);
                        // verifyType must not be null, as equals is called on it. With "3" only
                        // verify_type=3 is added; with "2" and both mobile and vcode non-empty,
                        // verify_type, mobile and vcode are added; "2" with either one empty, or
                        // any other value, adds none of the three.
                        if(vType.equals("3")){
                            params.put("verify_type" , vType);
                        }
                        if(vType.equals("2") && !TextUtils.isEmpty(vMobile) && !TextUtils.isEmpty(vVcode)){
                            params.put("verify_type" , vType);
                            params.put("mobile" , vMobile);
                            params.put("vcode" , vVcode);
                        }
                        RequestParams.addBaseParamsWithNonce(context, params);
                        HttpHelper.post2(ApiUrls.bindIdUrl, params, jsonHttpCallback);
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                jsonHttpCallback.onError(errCode, errMsg);
            }
        });
    }
    
    /**
     * Sends avatarUrl as avatar_url inside u_info with the fetched token, posted to
     * avatarUpdateUrl; the avatar URL is passed through unchecked.
     */
    public static void updateAvatar(Context context, final String avatarUrl, final JsonHttpCallback jsonHttpCallback) throws JSONException {
        UserApi.reportDeviceInfo(context, new JsonHttpCallback() {
            @Override
            public void onSuccess(HttpResult result) {
                try {
                    if (!TextUtils.isEmpty(result.data)) {
                        String token = JsonUtils.getString(new JSONObject(result.data), "token");
                        JSONObject object = new JSONObject();
                        object.put("uname", AccountCache.uname);
                        object.put("avatar_url", avatarUrl);
                        String u_info = object.toString();
                        HashMap<String, String> params = new HashMap<>();
                        params.put("u_info", CryptoUtils.encrypt(u_info, SdkPrefs.getAppKey(context)));
                        params.put("access_token", AccountCache.accessToken);
                        params.put("token", token);
                        RequestParams.addCommonParams(context, params);
                        HttpHelper.post2(ApiUrls.avatarUpdateUrl, params, jsonHttpCallback);
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                jsonHttpCallback.onError(errCode, errMsg);
            }
        });
    }

    /**
     * Sends nickname inside u_info with the fetched token to nicknameUpdateUrl.
     */
    public static void updateNickname(Context context, final String nickname, final JsonHttpCallback jsonHttpCallback) throws JSONException {
        UserApi.reportDeviceInfo(context, new JsonHttpCallback() {
            @Override
            public void onSuccess(HttpResult result) {
                try {
                    if (!TextUtils.isEmpty(result.data)) {
                        String token = JsonUtils.getString(new JSONObject(result.data), "token");
                        JSONObject object = new JSONObject();
                        object.put("uname", AccountCache.uname);
                        object.put("nickname", nickname);
                        String u_info = object.toString();
                        HashMap<String, String> params = new HashMap<>();
                        params.put("u_info", CryptoUtils.encrypt(u_info, SdkPrefs.getAppKey(context)));
                        params.put("access_token", AccountCache.accessToken);
                        params.put("token", token);
                        RequestParams.addBaseParamsWithNonce(context, params);
                        HttpHelper.post2(ApiUrls.nicknameUpdateUrl, params, jsonHttpCallback);
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                jsonHttpCallback.onError(errCode, errMsg);
            }
        });
    }

    /**
     * Same two-step flow as updateNickname, with sex inside u_info, posted to sexUpdateUrl; the
     * string is sent as given.
     */
    public static void updateSex(Context context, final String sex, final JsonHttpCallback jsonHttpCallback) throws JSONException {
        UserApi.reportDeviceInfo(context, new JsonHttpCallback() {
            @Override
            public void onSuccess(HttpResult result) {
                try {
                    if (!TextUtils.isEmpty(result.data)) {
                        String token = JsonUtils.getString(new JSONObject(result.data), "token");
                        JSONObject object = new JSONObject();
                        object.put("uname", AccountCache.uname);
                        object.put("sex", sex);
                        String u_info = object.toString();
                        HashMap<String, String> params = new HashMap<>();
                        params.put("u_info", CryptoUtils.encrypt(u_info, SdkPrefs.getAppKey(context)));
                        params.put("access_token", AccountCache.accessToken);
                        params.put("token", token);
                        RequestParams.addBaseParamsWithNonce(context, params);
                        HttpHelper.post2(ApiUrls.sexUpdateUrl, params, jsonHttpCallback);
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                jsonHttpCallback.onError(errCode, errMsg);
            }
        });
    }

    /**
     * Same two-step flow, with birthday inside u_info in whatever format the caller supplies,
     * posted to birthUpdateUrl.
     */
    public static void updateBirthday(Context context, final String birthday, final JsonHttpCallback jsonHttpCallback) throws JSONException {
        UserApi.reportDeviceInfo(context, new JsonHttpCallback() {
            @Override
            public void onSuccess(HttpResult result) {
                try {
                    if (!TextUtils.isEmpty(result.data)) {
                        String token = JsonUtils.getString(new JSONObject(result.data), "token");
                        JSONObject object = new JSONObject();
                        object.put("uname", AccountCache.uname);
                        object.put("birthday", birthday);
                        String u_info = object.toString();
                        HashMap<String, String> params = new HashMap<>();
                        params.put("u_info", CryptoUtils.encrypt(u_info, SdkPrefs.getAppKey(context)));
                        params.put("access_token", AccountCache.accessToken);
                        params.put("token", token);
                        RequestParams.addBaseParamsWithNonce(context, params);
                        HttpHelper.post2(ApiUrls.birthUpdateUrl, params, jsonHttpCallback);
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                jsonHttpCallback.onError(errCode, errMsg);
            }
        });
    }

    /**
     * Same two-step flow, with area inside u_info, posted to areaUpdateUrl.
     */
    public static void updateArea(Context context, final String area, final JsonHttpCallback jsonHttpCallback) throws JSONException {
        UserApi.reportDeviceInfo(context, new JsonHttpCallback() {
            @Override
            public void onSuccess(HttpResult result) {
                try {
                    if (!TextUtils.isEmpty(result.data)) {
                        String token = JsonUtils.getString(new JSONObject(result.data), "token");
                        JSONObject object = new JSONObject();
                        object.put("uname", AccountCache.uname);
                        object.put("area", area);
                        String u_info = object.toString();
                        HashMap<String, String> params = new HashMap<>();
                        params.put("u_info", CryptoUtils.encrypt(u_info, SdkPrefs.getAppKey(context)));
                        params.put("access_token", AccountCache.accessToken);
                        params.put("token", token);
                        RequestParams.addBaseParamsWithNonce(context, params);
                        HttpHelper.post2(ApiUrls.areaUpdateUrl, params, jsonHttpCallback);
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                jsonHttpCallback.onError(errCode, errMsg);
            }
        });
    }

    /**
     * Puts npwd under pwd with uname in u_info and posts to pwdCheckUrl; unlike
     * confirmPasswordWithToken it sends no f_token.
     */
    public static void changePassword(final Context context, final String npwd, final JsonHttpCallback jsonHttpCallback) throws JSONException {
        UserApi.reportDeviceInfo(context, new JsonHttpCallback() {
            @Override
            public void onSuccess(HttpResult result) {
                try {
                    if (!TextUtils.isEmpty(result.data)) {
                        String token = JsonUtils.getString(new JSONObject(result.data), "token");
                        JSONObject object = new JSONObject();
                        object.put("uname", AccountCache.uname);
                        object.put("pwd", npwd);
                        String u_info = object.toString();
                        HashMap<String, String> params = new HashMap<>();
                        params.put("u_info", CryptoUtils.encrypt(u_info, SdkPrefs.getAppKey(context)));
                        params.put("access_token", AccountCache.accessToken);
                        params.put("token", token);
                        RequestParams.addBaseParamsWithNonce(context, params);
                        HttpHelper.post2(ApiUrls.pwdCheckUrl, params, jsonHttpCallback);
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                jsonHttpCallback.onError(errCode, errMsg);
            }
        });
    }

    /**
     * mobile goes only inside u_info, while vcode, f_token, the fetched token and the fixed call
     * values are sent in clear; the map goes to bindMobileUrl.
     */
    public static void bindMobile(Context context, final String vcode, final String mobile, final String f_token, final JsonHttpCallback jsonHttpCallback) throws JSONException {
        UserApi.reportDeviceInfo(context, new JsonHttpCallback() {
            @Override
            public void onSuccess(HttpResult result) {
                try {
                    if (!TextUtils.isEmpty(result.data)) {
                        String token = JsonUtils.getString(new JSONObject(result.data), "token");
                        JSONObject object = new JSONObject();
                        object.put("uname", AccountCache.uname);
                        object.put("mobile", mobile);
                        String u_info = object.toString();
                        HashMap<String, String> params = new HashMap<>();
                        params.put("vcode", vcode);
                        params.put("call_id", "100");
                        params.put("call_pos", "103");
                        params.put("u_info", CryptoUtils.encrypt(u_info, SdkPrefs.getAppKey(context)));
                        params.put("access_token", AccountCache.accessToken);
                        params.put("f_token", f_token);
                        params.put("token", token);
                        RequestParams.addBaseParamsWithNonce(context, params);
                        HttpHelper.post2(ApiUrls.bindMobileUrl, params, jsonHttpCallback);
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                jsonHttpCallback.onError(errCode, errMsg);
            }
        });
    }


    /**
     * Builds exactly the same fields as bindMobile; only the target, mobileChangeUrl, differs.
     */
    public static void changeMobile(Context context, final String vcode, final String mobile, final String f_token, final JsonHttpCallback jsonHttpCallback) throws JSONException {
        UserApi.reportDeviceInfo(context, new JsonHttpCallback() {
            @Override
            public void onSuccess(HttpResult result) {
                try {
                    if (!TextUtils.isEmpty(result.data)) {
                        String token = JsonUtils.getString(new JSONObject(result.data), "token");
                        JSONObject object = new JSONObject();
                        object.put("uname", AccountCache.uname);
                        object.put("mobile", mobile);
                        String u_info = object.toString();
                        HashMap<String, String> params = new HashMap<>();
                        params.put("vcode", vcode);
                        params.put("call_id", "100");
                        params.put("call_pos", "103");
                        params.put("u_info", CryptoUtils.encrypt(u_info, SdkPrefs.getAppKey(context)));
                        params.put("access_token", AccountCache.accessToken);
                        params.put("f_token", f_token);
                        params.put("token", token);
                        RequestParams.addBaseParamsWithNonce(context, params);
                        HttpHelper.post2(ApiUrls.mobileChangeUrl, params, jsonHttpCallback);
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                jsonHttpCallback.onError(errCode, errMsg);
            }
        });
    }

    /**
     * Same shape as requestProfile, posted to extraInfoUrl.
     */
    public static void requestBindInfo(Context context, final JsonHttpCallback jsonHttpCallback) throws JSONException {
        JSONObject object = new JSONObject();
        try {
            object.put("uname", AccountCache.uname);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
        String u_info = object.toString();
        HashMap<String, String> params = new HashMap<>();
        params.put("u_info", CryptoUtils.encrypt(u_info, SdkPrefs.getAppKey(context)));
        params.put("access_token", AccountCache.accessToken);
        RequestParams.addCommonParams(context, params);
        HttpHelper.post2(ApiUrls.extraInfoUrl, params, jsonHttpCallback);
    }

    /**
     * Hands everything to AccountRequests.sendMobileCaptchaLogin with the arguments in the same
     * order; nothing is encrypted or added here.
     */
    public static void forwardBinding(Context context, final JsonHttpCallback jsonHttpCallback , final String smsParams , final String bindType , final String mobile){
        AccountRequests.sendMobileCaptchaLogin(context, jsonHttpCallback,smsParams,bindType ,mobile);
    }

    /**
     * bindValue goes only inside u_info as bind_val; vcode, type=confirm, call_pos 106 and the
     * fetched token are sent in clear to vcodeCheckUrl.
     */
    public static void confirmBinding(Context context, final String vcode , final String bindValue , final String bindType, final JsonHttpCallback jsonHttpCallback) throws JSONException {
        UserApi.reportDeviceInfo(context, new JsonHttpCallback() {
            @Override
            public void onSuccess(HttpResult result) {
                try {
                    if (!TextUtils.isEmpty(result.data)) {
                        String token = JsonUtils.getString(new JSONObject(result.data), "token");
                        JSONObject _object = new JSONObject();
                        _object.put("uname", AccountCache.uname);
                        _object.put("bind_val" , bindValue);
                        String u_info = _object.toString();
                        HashMap<String, String> params = new HashMap<>();
                        params.put("vcode", vcode);
                        params.put("type" , "confirm");
                        params.put("call_pos", "106");
                        // bindType must not be null. "phone" adds call_id 100 and "email" adds
                        // call_id 600; any other value sends the request with no call_id at all.
                        if(bindType.equals("phone")){
                            params.put("call_id", "100");
                        }
                        if(bindType.equals("email")){
                            params.put("call_id", "600");
                        }
                        params.put("u_info", CryptoUtils.encrypt(u_info, SdkPrefs.getAppKey(context)));
                        params.put("access_token", AccountCache.accessToken);
                        params.put("token", token);
                        RequestParams.addBaseParamsWithNonce(context, params);
                        HttpHelper.post2(ApiUrls.vcodeCheckUrl, params, jsonHttpCallback);
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                jsonHttpCallback.onError(errCode, errMsg);
            }
        });
    }

    /**
     * No u_info: the SDK version, the device id from the DeviceIdManager singleton and the access
     * token go with the common parameters to placeholderUrl.
     */
    public static void requestDeviceBinding(Context context, final JsonHttpCallback jsonHttpCallback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("sdk_ver", SdkPrefs.getSdkVersion(context));
        params.put("device_id", DeviceIdManager.getInstance().getDeviceId(context));
        params.put("access_token", AccountCache.accessToken);
        RequestParams.addCommonParams(context, params);
        HttpHelper.post2(ApiUrls.placeholderUrl, params, jsonHttpCallback);
    }

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable leaves exactly as passed in; the
        // RuntimeException return type is never produced and exists only so callers can write
        // throw sneakyThrow(t).
        throw (T) thrown;
    }
}
