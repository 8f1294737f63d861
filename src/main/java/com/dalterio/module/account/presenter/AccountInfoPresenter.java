/*
 * Loads separate sections of account data from the server and hands each result to the
 * ProfilePresenter listener given at construction. Each view method starts one asynchronous
 * request through AccountApi or AccountRequests and parses the JSON in HttpResult.data inside the
 * callback. It then reports either a model object or onCancel with a tag naming the section, such
 * as VIP, CHECK_SIGN_IN, BASE_INFO, EXTRA_INFO or BIND_INFO. Parse failures are also sent to
 * TrackManager with the matching ApiUrls entry. refreshView also writes static VerifyState flags,
 * which are state shared outside this instance.
 */
package com.dalterio.module.account.presenter;

import android.app.Activity;

import com.dalterio.framework.http.HttpResult;
import com.dalterio.framework.http.JsonHttpCallback;
import com.dalterio.framework.pref.ApiUrls;
import com.dalterio.framework.pref.SdkPrefs;
import com.dalterio.module.account2.AccountApi;
import com.dalterio.module.account2.VerifyState;
import com.dalterio.module.account.contract.ProfileContract;
import com.dalterio.module.account.model.AccountInfo;
import com.dalterio.module.account.model.Contact;
import com.dalterio.module.account.model.Pair;
import com.dalterio.module.account.model.VipInfo;
import com.dalterio.module.analytics.TrackManager;
import com.dalterio.module.account.store.AccountRequests;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountInfoPresenter implements ProfileContract.ProfileView {
    private Activity activity;
    /**
     * Receives every outcome; no method here returns a value, so the listener is the only path
     * results take.
     */
    private ProfileContract.ProfilePresenter listener;

    public AccountInfoPresenter(Activity activity, ProfileContract.ProfilePresenter presenter) {
        this.activity = activity;
        this.listener = presenter;
    }

    @Override
    public void showEmpty() {
        // The outer catch handles a JSONException thrown by requestProfile itself, before any
        // callback runs, and reports it with a fixed text instead of null.
        try {
            AccountApi.requestProfile(activity, new JsonHttpCallback() {
                @Override
                public void onSuccess(HttpResult result) {
                    // Only code 200 is parsed; any other code that arrives through onSuccess
                    // produces no listener call at all.
                    if (result.code == 200) {
                        try {
                            // getString throws JSONException for any missing key, so one absent
                            // field drops the whole VipInfo and falls to the catch, which reports
                            // VIP with a null message.
                            JSONObject jsonObject = new JSONObject(result.data);
                            VipInfo vipInfo = new VipInfo();
                            vipInfo.balance=jsonObject.getString("balance");
                            vipInfo.totalMoney=jsonObject.getString("total_money");
                            vipInfo.diffMoney=jsonObject.getString("diff_money");
                            vipInfo.vipLevel=jsonObject.getString("vip_level");
                            vipInfo.upperLevel=jsonObject.getString("upper_level");
                            vipInfo.percent=jsonObject.getString("precent");
                            vipInfo.balanceScore=jsonObject.getString("balance_score");
                            listener.onDetailSelected(vipInfo);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            TrackManager.trackResponseFormatError(activity, ApiUrls.vipInfoUrl);

                            listener.onCancel("VIP", null);
                        }
                    }
                }

                @Override
                public void onError(int code, String message) {
                    // Server or network errors report the VIP tag with a null message; the code
                    // and message passed in are dropped.
                    listener.onCancel("VIP", null);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onCancel("VIP", "VIP数据组装异常！");
        }
    }

    @Override
    public void showContent() {
        AccountApi.requestAccountInfo(activity, new JsonHttpCallback() {
            @Override
            public void onSuccess(HttpResult result) {
                if (result.code == 200) {
                    // Any data other than exactly the string "true", including null or "TRUE",
                    // counts as false, since the literal-first equals is case-sensitive and never
                    // throws on null.
                    boolean isSignIn = "true".equals(result.data);
                    listener.onToggleChanged(isSignIn);
                }
            }

            @Override
            public void onError(int code, String message) {
                listener.onCancel("CHECK_SIGN_IN", null);
            }
        });
    }

    @Override
    public void showRetry() {
        AccountApi.requestSecurityInfo(activity, new JsonHttpCallback() {
            @Override
            public void onSuccess(HttpResult result) {
                if (result.code == 200) {
                    // Passes result.message, not result.data, to the listener.
                    listener.onTextEntered(result.message);
                }
            }

            @Override
            public void onError(int code, String message) {
                // Unlike the other loaders in this class, the server message is forwarded on
                // failure.
                listener.onCancel("SIGN_IN", message);
            }
        });
    }

    @Override
    public void showLoading() {
        try {
            AccountApi.sendVerifiedToken(activity, new JsonHttpCallback() {
                @Override
                public void onSuccess(HttpResult result) {
                    if (result.code == 200) {
                        try {
                            JSONObject jsonObject = new JSONObject(result.data);
                            Pair pair = new Pair();
                            // The Pair carries nickname in first and avatar in second, so listener
                            // code must read them in that order.
                            pair.second = jsonObject.getString("avatar");
                            pair.first = jsonObject.getString("nickname");
                            listener.onPairSelected(pair);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            TrackManager.trackResponseFormatError(activity, ApiUrls.userInfoByUidUrl);

                            listener.onCancel("BASE_INFO", null);
                        }
                    }
                }

                @Override
                public void onError(int code, String message) {
                    listener.onCancel("BASE_INFO", null);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onCancel("BASE_INFO", null);
        }
    }

    @Override
    public void hideLoading() {
        try {
            AccountApi.requestBindInfo(activity, new JsonHttpCallback() {
                @Override
                public void onSuccess(HttpResult result) {
                    if (result.code == 200) {
                        try {
                            // Fields are filled by position: sex into firstName, birthday into
                            // lastName, country into street, province into city and city into
                            // zipCode; readers of the Contact must use that mapping.
                            JSONObject jsonObject = new JSONObject(result.data);
                            Contact contact = new Contact();
                            contact.firstName = jsonObject.getString("sex");
                            contact.lastName = jsonObject.getString("birthday");

                            contact.street = jsonObject.getString("country");
                            contact.city = jsonObject.getString("province");
                            contact.zipCode = jsonObject.getString("city");
                            listener.onContactSelected(contact);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            TrackManager.trackResponseFormatError(activity, ApiUrls.extraInfoUrl);
                            listener.onCancel("EXTRA_INFO", null);
                        }
                    }
                }

                @Override
                public void onError(int code, String message) {
                    listener.onCancel("EXTRA_INFO", null);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onCancel("EXTRA_INFO", null);
        }
    }

    @Override
    public void refreshView() {
        try {
            AccountApi.checkBindStatus(activity, new JsonHttpCallback() {
                @Override
                public void onSuccess(HttpResult result) {
                    // No code check here, so any onSuccess result is parsed.
                    try {
                        AccountInfo accountInfo = new AccountInfo();
                        JSONObject jsonObject = new JSONObject(result.data);
                        // Both keys are optional; an absent mobile or id leaves the field unset
                        // and its flag untouched. Flags are only set to true in this method and
                        // never reset, so a true from an earlier call stays.
                        if (jsonObject.has("mobile")) {
                            accountInfo.phone = jsonObject.getString("mobile");
                            VerifyState.idBound = true;
                        }

                        if (jsonObject.has("id")) {
                            accountInfo.idCard = jsonObject.getString("id");
                            VerifyState.idRequired = true;
                        }

                        // The guest flag is set on both the success and error paths, so it follows
                        // SdkPrefs even when the bind lookup fails.
                        if (SdkPrefs.isVisitor(activity)) {
                            VerifyState.guestMode = true;
                        }

                        listener.onItemSelected(accountInfo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        TrackManager.trackResponseFormatError(activity, ApiUrls.bindInfoUrl);
                        listener.onCancel("BIND_INFO", null);
                    }
                }

                @Override
                public void onError(int code, String message) {
                    if (SdkPrefs.isVisitor(activity)) {
                        VerifyState.guestMode = true;
                    }
                    listener.onCancel("BIND_INFO", null);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onCancel("BIND_INFO", null);
        }
    }

    @Override
    public void finishPage() {
        AccountRequests.requestAccountToken(activity, new JsonHttpCallback() {
            @Override
            public void onSuccess(HttpResult result) {
                try {
                    JSONObject data = new JSONObject(result.data);
                    // Defaults apply when keys are absent: isFirst stays true and password stays
                    // empty. For data {"pwd":"abc"} the listener gets (true, "abc"); for
                    // {"is_empty":false} it gets (false, "").
                    boolean isFirst = true;
                    if (data.has("is_empty")) {
                        isFirst = data.getBoolean("is_empty");
                    }

                    String password = "";
                    if (data.has("pwd")) {
                        password = data.getString("pwd");
                    }
                    listener.onToggleWithTextChanged(isFirst, password);
                } catch (JSONException e) {
                    e.printStackTrace();
                    TrackManager.trackResponseFormatError(activity, ApiUrls.thirdCheckEmptyUrl);
                    // A parse failure goes to onSubmit with null, while onError passes the server
                    // message, so null marks a local parse problem.
                    listener.onSubmit(null);
                }
            }

            @Override
            public void onError(int code, String message) {
                listener.onSubmit(message);
            }
        });
    }

    @Override
    public void showMessage(String message) {
        try {
            AccountApi.changePassword(activity, message, new JsonHttpCallback() {
                @Override
                public void onSuccess(HttpResult result) {
                    try {
                        JSONObject data = new JSONObject(result.data);
                        // f_token is required; if it is missing the catch closes the flow with a
                        // fixed parse-error text rather than the server message.
                        String token = data.getString("f_token");
                        listener.onPairEntered(token, result.message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        TrackManager.trackResponseFormatError(activity, ApiUrls.pwdCheckUrl);

                        listener.onClose("校验密码服务端数据解析异常！");
                    }
                }

                @Override
                public void onError(int code, String message) {
                    listener.onClose(message);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSONException from changePassword itself closes with a different fixed text than
            // the parse failure above, so the two cases can be told apart.
            listener.onClose("校验密码数据组装异常！");
        }
    }

    /**
     * Both contract callbacks are empty in this class.
     */
    @Override
    public void onSuccess() {

    }

    @Override
    public void onFailure() {

    }
}
