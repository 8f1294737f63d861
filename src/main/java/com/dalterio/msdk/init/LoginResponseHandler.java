/*
 * Parses the server's JSON login response and reports the result through the supplied callback. On
 * code 200 it reads the access token and an encrypted user-info blob from "data", decrypts the
 * user info, and stores the uid, names and token in both SdkPrefs and the static AccountCache. It
 * may then react to a device marker, show a post-login web dialog and run an activation check
 * before success is reported. Code 1900023 shows an error dialog and fails only once the user
 * confirms it; any other code fails with the server message. Parse errors are tracked and reported
 * as failure.
 */
package com.dalterio.msdk.init;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalterio.framework.callback.RSCLoginCallback;
import com.dalterio.framework.pref.ApiUrls;
import com.dalterio.framework.pref.SdkPrefs;
import com.dalterio.framework.utils.BrowserUtils;
import com.dalterio.framework.utils.CryptoUtils;
import com.dalterio.framework.utils.JsonUtils;
import com.dalterio.module.account.store.AccountCache;
import com.dalterio.module.analytics.TrackManager;
import com.dalterio.module.common.TipsDialog;
import com.dalterio.module.common.WebDialog;
import com.dalterio.module.common.active.ActiveFlow;
import com.dalterio.msdk.SJoyMSDK;

import org.json.JSONObject;

public class LoginResponseHandler {

    /**
     * Outcomes are onFail, onSwitchPlatform or onSuccess, and the last may arrive later from
     * ActiveFlow. The 1900023 branch casts context to Activity, so a plain Context there throws
     * and ends in the outer catch.
     */
    public static void handleLoginResponse(final Context context, String content, final RSCLoginCallback callback) {
        if(TextUtils.isEmpty(content)) {
            callback.onFail("server data is null.");
            return;
        }
        try {
            JSONObject response = new JSONObject(content);
            // Missing "code" or "msg" makes getInt/getString throw, which lands in the outer catch
            // as a "login exception" failure.
            int statusCode = response.getInt("code");
            final String msg = response.getString("msg");
            if (statusCode == 200) {
                TrackManager.trackRunLog(context, "login_success");
                String data = response.getString("data");
                JSONObject dataObj = new JSONObject(data);
                String token = dataObj.getString("access_token");
                String uInfo = dataObj.getString("uinfo");
                // The optional fields default to empty strings, so the TextUtils.isEmpty checks
                // further down skip their branches when a key is absent.
                String certified_data = "";
                if(dataObj.has("cch_data")) {
                    certified_data = dataObj.getString("cch_data");
                }
                String device = "";
                if(dataObj.has("device")) {
                    device = dataObj.getString("device");
                }
                String dialog = "";
                if(dataObj.has("dialog")) {
                    dialog = dataObj.getString("dialog");
                }
                String app_active = "";
                if(dataObj.has("app_active")) {
                    app_active = dataObj.getString("app_active");
                }
                // The decrypted text must be JSON holding uid, uname and vname; any missing key
                // throws into the outer catch before anything is saved.
                String uInfoStr = CryptoUtils.decrypt(context, uInfo);
                JSONObject uObj = new JSONObject(uInfoStr);
                String uid = uObj.getString("uid");
                final String uname = uObj.getString("uname");
                final String vname = uObj.getString("vname");
                // This check runs before any write, so a rejected response leaves the stored
                // account from the previous login untouched.
                if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(token)) {
                    callback.onFail("服务端返回登录数据异常！");
                    return;
                }
                SdkPrefs.setUserId(context, uid);
                SdkPrefs.setUsername(context, uname);
                SdkPrefs.setUserVName(context, vname);
                SdkPrefs.setToken(context, token);
                // The cache is cleared first so that fields of a previous account that are not set
                // below do not linger; uInfo keeps the still-encrypted string.
                AccountCache.clear();
                AccountCache.userId = uid;
                AccountCache.uname = uname;
                AccountCache.vname = vname;
                AccountCache.accessToken = token;
                AccountCache.uInfo = uInfo;
                // The device payload is decrypted and its id compared with a fixed value. On a
                // match the new-login flag is set, userLogin is started again and onSwitchPlatform
                // replaces onSuccess. Any error here is only printed, and the flow continues with
                // the flag unchanged.
                if(!TextUtils.isEmpty(device)) {
                    try {
                        String decontent = CryptoUtils.decrypt(context, device);
                        JSONObject obj = new JSONObject(decontent);
                        String id = JsonUtils.getString(obj, "id");
                        String deviceId = "JkRxRKO1";
                        if(deviceId.equals(id)) {
                            SdkPrefs.setNewLogin(context, true);
                            SJoyMSDK.getInstance().userLogin(context);
                            callback.onSwitchPlatform();
                            return;
                        } else {
                            SdkPrefs.setNewLogin(context, false);
                        }
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
                // dialog.logined opens a web dialog, with state "1" giving true. Closing it does
                // not hold back success, which proceeds right away.
                if(!TextUtils.isEmpty(dialog)) {
                    try {
                        JSONObject obj = new JSONObject(dialog);
                        if(obj.has("logined")) {
                            JSONObject logined = obj.getJSONObject("logined");
                            if(logined != null) {
                                String url = JsonUtils.getString(logined, "url");
                                BrowserUtils.showWebDialog(context,"1".equals(JsonUtils.getString(logined, "state")),url, new WebDialog.WebDialogListener() {
                                    @Override
                                    public void onDismiss2() {

                                    }
                                });
                            }
                        }
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
                // Token and uid are read back from SdkPrefs, which were just written above; "data"
                // is the raw, still-encrypted data string.
                final Bundle bundle = new Bundle();
                bundle.putString("token", SdkPrefs.getToken(context));
                bundle.putString("uid", SdkPrefs.getUserId(context));
                bundle.putString("data", data);
                if(!TextUtils.isEmpty(certified_data)) {
                    bundle.putString("cch_data", certified_data);
                }
                // onSuccess is deferred until ActiveFlow finishes its check on app_active, which
                // may be an empty string.
                ActiveFlow.checkActive(context, app_active, new ActiveFlow.ActiveCallback() {
                    @Override
                    public void onComplete() {
                        callback.onSuccess(bundle);
                    }
                });
                return;
            }
            if (statusCode == 1900023) {
                BrowserUtils.showErrorDialog((Activity)context, statusCode, msg, new TipsDialog.SingleActionListener() {
                    @Override
                    public void onConfirm() {
                        callback.onFail(msg);
                    }
                });
                return;
            }
            callback.onFail(msg);
        } catch (Exception e) {
            e.printStackTrace();
            // The format error is recorded against the channel login URL before the failure is
            // reported.
            TrackManager.trackResponseFormatError(context, ApiUrls.channelLoginUrl);
            callback.onFail("login exception --> " + e.toString());
        }
    }
}
