/*
 * Drives the account page's network calls: each overridden view method starts one request through
 * AccountApi or AccountRequests, and its JsonHttpCallback turns the reply into a call on the
 * PagePresenter listener. Replies are read as JSON from HttpResult.data, and the bind-status reply
 * also sets static flags in VerifyState that other account code reads later. Failures reach the
 * listener by three routes: a JSONException while building the request, a JSONException while
 * parsing the reply (also reported to TrackManager with the endpoint URL), and the callback's
 * onError. The listener gets the server message for a server error, and null or a fixed message
 * for a local JSON failure. The onSuccess and onFailure overrides do nothing.
 */
package com.dalterio.module.account.presenter;

import android.app.Activity;

import com.dalterio.framework.http.HttpResult;
import com.dalterio.framework.http.JsonHttpCallback;
import com.dalterio.framework.pref.ApiUrls;
import com.dalterio.framework.pref.SdkPrefs;
import com.dalterio.module.account.contract.PageContract;
import com.dalterio.module.account.model.AccountInfo;
import com.dalterio.module.account2.AccountApi;
import com.dalterio.module.account2.VerifyState;
import com.dalterio.module.analytics.TrackManager;
import com.dalterio.module.account.store.AccountRequests;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountPresenter implements PageContract.PageView {

    private Activity activity;
    /**
     * Receives every result of this presenter; each request has its own success method and its own
     * failure method on it.
     */
    private PageContract.PagePresenter listener;

    public AccountPresenter(Activity activity, PageContract.PagePresenter listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onFailure() {

    }

    @Override
    public void showLoading() {
        // 请求绑定信息（手机号码和身份证）
        try {
            // Building the request can itself throw JSONException, and the outer catch turns that
            // into onTextEntered(null), so the listener still hears back.
            AccountApi.checkBindStatus(activity, new JsonHttpCallback() {
                @Override
                public void onSuccess(HttpResult result) {
                    try {
                        AccountInfo ac = new AccountInfo();
                        // result.data must be a JSON object string; a malformed body lands in the
                        // catch below.
                        JSONObject obj = new JSONObject(result.data);
                        if (obj.has("mobile")) {
                            ac.phone = obj.getString("mobile");
                            // 已经绑定手机
                            VerifyState.idBound = true;
                        }
                        if (obj.has("id")) {
                            ac.idCard = obj.getString("id");
                            VerifyState.idRequired = true;
                        }
                        // Visitor status comes from local prefs, so it is checked on both the
                        // success and the error path. This method only ever sets guestMode to
                        // true; clearing it is left to VerifyState.reset.
                        if (SdkPrefs.isVisitor(activity)) {
                            VerifyState.guestMode = true;
                        }
                        // Keys absent from the reply leave the matching AccountInfo field at its
                        // default. For example, a reply of only {"mobile":"..."} yields an
                        // AccountInfo with phone set and idCard untouched.
                        listener.onItemSelected(ac);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Parse failures are tracked against the bind-info URL before the listener
                        // gets null, which tells them apart from server errors that carry a
                        // message.
                        TrackManager.trackResponseFormatError(activity, ApiUrls.bindInfoUrl);
                        listener.onTextEntered(null);
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    if (SdkPrefs.isVisitor(activity)) {
                        VerifyState.guestMode = true;
                    }
                    listener.onTextEntered(msg);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onTextEntered(null);
        }
    }

    @Override
    public void hideLoading() {
        try {
            // Fetches third-party binding info and copies the wxu and qqu union ids into a fresh
            // AccountInfo. Success goes to onItemClicked. Failures go to onTabSelected, with null
            // for local JSON errors and the server message otherwise.
            AccountRequests.requestVname(activity, new JsonHttpCallback() {
                @Override
                public void onSuccess(HttpResult result) {
                    try {
                        AccountInfo ac = new AccountInfo();
                        JSONObject obj = new JSONObject(result.data);
                        if (obj.has("wxu")) {
                            ac.wechatUnionId = obj.getString("wxu");
                        }
                        if (obj.has("qqu")) {
                            ac.qqUnionId = obj.getString("qqu");
                        }
                        listener.onItemClicked(ac);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        TrackManager.trackResponseFormatError(activity, ApiUrls.thirdBindInfoUrl);
                        listener.onTabSelected(null);
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    listener.onTabSelected(msg);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onTabSelected(null);
        }
    }

    @Override
    public void showDetail(String bindState, String idOrMobile, String code) {
        // The reply body is ignored: success only triggers onRefresh. The method's own code
        // parameter is sent as a request argument, while the code in onError below is the
        // callback's own and shadows it.
        AccountRequests.requestBindVerify(activity, new JsonHttpCallback() {
            @Override
            public void onSuccess(HttpResult result) {
                listener.onRefresh();
            }

            @Override
            public void onError(int code, String msg) {
                listener.onSubmit(msg);
            }
        }, bindState, idOrMobile ,code);
    }

    @Override
    public void showDialog(String bindState, String code) {
        // Sends the unbind verification. Success calls onBackPressed without reading the body, and
        // errors go to onCancel2 with the server message.
        AccountRequests.requestUnbindVerify(activity, new JsonHttpCallback() {
            @Override
            public void onSuccess(HttpResult result) {
                listener.onBackPressed();
            }

            @Override
            public void onError(int code, String msg) {
                listener.onCancel2(msg);
            }
        }, bindState, code);
    }

    @Override
    public void finishPage() {
        AccountRequests.requestAccountToken(activity, new JsonHttpCallback() {
            @Override
            public void onSuccess(HttpResult result) {
                try {
                    JSONObject obj = new JSONObject(result.data);
                    // The defaults give absent keys a meaning: a reply of {} reports (true, ""),
                    // while {"is_empty":false,"pwd":"abc"} reports (false, "abc").
                    boolean empty = true;
                    String token = "";
                    if (obj.has("is_empty")) {
                        empty = obj.getBoolean("is_empty");
                    }
                    if (obj.has("pwd")) {
                        token = obj.getString("pwd");
                    }
                    listener.onToggleChanged(empty, token);
                } catch (JSONException e) {
                    e.printStackTrace();
                    TrackManager.trackResponseFormatError(activity, ApiUrls.thirdCheckEmptyUrl);
                    listener.onRetry(null);
                }
            }

            @Override
            public void onError(int code, String msg) {
                listener.onRetry(msg);
            }
        });
    }

    @Override
    public void showMessage(final String pwd) {
        try {
            // Unlike the optional lookups above, f_token is read with getString and is required. A
            // reply without it counts as a parse failure and is reported through onClose with a
            // fixed message, not null.
            AccountApi.changePassword(activity, pwd, new JsonHttpCallback() {
                @Override
                public void onSuccess(HttpResult result) {
                    try {
                        JSONObject obj = new JSONObject(result.data);
                        String token = obj.getString("f_token");
                        listener.onPairEntered(token, result.message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        TrackManager.trackResponseFormatError(activity, ApiUrls.pwdCheckUrl);
                        listener.onClose("校验密码服务端数据解析异常！");
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    listener.onClose(msg);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onClose("校验密码数据组装异常！");
        }
    }
}
