/*
 * Runs the phone-binding steps of a payment flow: each view method sends one request through
 * AccountApi and reports to a PaymentPresenter listener. The first three methods call
 * forwardBinding with the callback id, an action word and the cached access token. The rest
 * confirm a verification code, bind a mobile or change it. Each step sends its success to a
 * different listener method. All errors share onPairEntered, whose first argument ("1" to "6")
 * names the failing step so one handler can tell them apart.
 */
package com.dalterio.module.account.presenter;

import android.app.Activity;

import com.dalterio.framework.http.HttpResult;
import com.dalterio.framework.http.JsonHttpCallback;
import com.dalterio.framework.pref.ApiUrls;
import com.dalterio.module.account.contract.PaymentContract;
import com.dalterio.module.account2.AccountApi;
import com.dalterio.module.analytics.TrackManager;
import com.dalterio.module.account.store.AccountCache;

import org.json.JSONException;
import org.json.JSONObject;

public class BindPresenter implements PaymentContract.PaymentView {

    private Activity activity;
    private PaymentContract.PaymentPresenter listener;

    public BindPresenter(Activity activity, PaymentContract.PaymentPresenter listener) {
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
    public void showDialog(String callback, String data) {
        // AccountCache.accessToken is read when the call is made, so a token set afterwards is not
        // part of a request already sent.
        AccountApi.forwardBinding(activity, new JsonHttpCallback() {
            @Override
            public void onSuccess(HttpResult result) {
                listener.onTextEntered(result.message);
            }

            @Override
            public void onError(int code, String msg) {
                listener.onPairEntered("1", msg);
            }
        }, callback, "confirm", AccountCache.accessToken);
    }

    @Override
    public void showPair(String callback, String data) {
        // Uses the same action as showStatus. The two differ only in which listener method hears
        // the success (onSubmit versus onClose) and in the error tag ("2" versus "3").
        AccountApi.forwardBinding(activity, new JsonHttpCallback() {
            @Override
            public void onSuccess(HttpResult result) {
                listener.onSubmit(result.message);
            }

            @Override
            public void onError(int code, String msg) {
                listener.onPairEntered("2", msg);
            }
        }, callback, "bind", AccountCache.accessToken);
    }

    @Override
    public void showStatus(String callback, String data) {
        AccountApi.forwardBinding(activity, new JsonHttpCallback() {
            @Override
            public void onSuccess(HttpResult result) {
                listener.onClose(result.message);
            }

            @Override
            public void onError(int code, String msg) {
                listener.onPairEntered("3", msg);
            }
        }, callback, "bind", AccountCache.accessToken);
    }

    @Override
    public void showTriple(String callback, String mobile, String code) {
        try {
            // Building the request can throw JSONException; that case is reported as step "4" with
            // a fixed message, the same tag used for server and parse errors.
            AccountApi.confirmBinding(activity, mobile, callback, code, new JsonHttpCallback() {
                @Override
                public void onSuccess(HttpResult result) {
                    try {
                        JSONObject obj = new JSONObject(result.data);
                        // f_token is required. A reply without it counts as a parse failure, is
                        // tracked against the code-check URL and is reported as step "4". When
                        // present, it goes to onCancel together with the server message.
                        String token = obj.getString("f_token");
                        listener.onCancel(token, result.message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        TrackManager.trackResponseFormatError(activity, ApiUrls.vcodeCheckUrl);
                        listener.onPairEntered("4", "验证验证码解析服务端数据异常！");
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    listener.onPairEntered("4", msg);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onPairEntered("4", "验证验证码组装数据异常！");
        }
    }

    @Override
    public void showQuad(String callback, String token, String idCode, String code) {
        try {
            // Success passes only the server message on to onRetry. Build and server failures are
            // both tagged "5".
            AccountApi.bindMobile(activity, token, callback, idCode, new JsonHttpCallback() {
                @Override
                public void onSuccess(HttpResult result) {
                    listener.onRetry(result.message);
                }

                @Override
                public void onError(int code, String msg) {
                    listener.onPairEntered("5", msg);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onPairEntered("5", "绑定手机组装数据异常！");
        }
    }

    @Override
    public void showQuadDetail(String callback, String token, String idCode, String code) {
        try {
            // Changing the mobile mirrors binding it, but success goes to onConfirm and failures
            // are tagged "6".
            AccountApi.changeMobile(activity, token, callback, idCode, new JsonHttpCallback() {
                @Override
                public void onSuccess(HttpResult result) {
                    listener.onConfirm(result.message);
                }

                @Override
                public void onError(int code, String msg) {
                    listener.onPairEntered("6", msg);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onPairEntered("6", "改绑手机组装数据异常！");
        }

    }
}
