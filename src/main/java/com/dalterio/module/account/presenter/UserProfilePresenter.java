/*
 * Updates single profile fields (sex, birthday and area) and loads the full extra profile,
 * reporting to a SharePresenter listener. Each update method passes its string argument to the
 * matching AccountApi call and reports success or failure under a tag. finishPage reads five keys
 * into a UserProfile.
 */
package com.dalterio.module.account.presenter;

import android.app.Activity;

import com.dalterio.framework.http.HttpResult;
import com.dalterio.framework.http.JsonHttpCallback;
import com.dalterio.framework.pref.ApiUrls;
import com.dalterio.module.account2.AccountApi;
import com.dalterio.module.account.contract.ShareContract;
import com.dalterio.module.account.bean.UserProfile;
import com.dalterio.module.analytics.TrackManager;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfilePresenter implements ShareContract.ShareView {
    private Activity activity;
    private ShareContract.SharePresenter listener;

    public UserProfilePresenter(Activity activity, ShareContract.SharePresenter presenter) {
        this.activity = activity;
        this.listener = presenter;
    }

    @Override
    public void showMessage(String message) {
        try {
            // Only this update checks code 200: a non-200 success result gives no listener call,
            // while the birthday and area updates report any onSuccess.
            AccountApi.updateSex(activity, message, new JsonHttpCallback() {
                @Override
                public void onSuccess(HttpResult result) {
                    if (result.code == 200) {
                        listener.onPairEntered("SEX", result.message);
                    }
                }

                @Override
                public void onError(int code, String message) {
                    listener.onCancel("SEX", message);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            // Each update reports a JSONException from the call itself under its own tag with a
            // fixed text.
            listener.onCancel("SEX", "SEX信息组装异常！");
        }
    }

    @Override
    public void showError(String errorMessage) {
        try {
            // errorMessage carries the birthday value that is sent, not an error text.
            AccountApi.updateBirthday(activity, errorMessage, new JsonHttpCallback() {
                @Override
                public void onSuccess(HttpResult result) {
                    listener.onPairEntered("BIRTH", result.message);
                }

                @Override
                public void onError(int code, String message) {
                    listener.onCancel("BIRTH", message);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onCancel("BIRTH", "BIRTH信息组装异常！");
        }
    }

    @Override
    public void showTitle(String title) {
        try {
            // title carries the area value that is sent.
            AccountApi.updateArea(activity, title, new JsonHttpCallback() {
                @Override
                public void onSuccess(HttpResult result) {
                    listener.onPairEntered("AREA", result.message);
                }

                @Override
                public void onError(int code, String message) {
                    listener.onCancel("AREA", message);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onCancel("AREA", "AREA信息组装异常！");
        }
    }

    @Override
    public void finishPage() {
        try {
            AccountApi.requestBindInfo(activity, new JsonHttpCallback() {
                @Override
                public void onSuccess(HttpResult result) {
                    if (result.code == 200) {
                        try {
                            // All five keys are required; if any is missing, onContactSelected is
                            // skipped and DETAIL is reported with a null message after tracking
                            // against extraInfoUrl.
                            JSONObject jsonObject = new JSONObject(result.data);
                            UserProfile contact = new UserProfile();
                            contact.sex = jsonObject.getString("sex");
                            contact.birthday = jsonObject.getString("birthday");

                            contact.country = jsonObject.getString("country");
                            contact.province = jsonObject.getString("province");
                            contact.city = jsonObject.getString("city");
                            listener.onContactSelected(contact);
                        } catch (JSONException e) {
                            e.printStackTrace();

                            TrackManager.trackResponseFormatError(activity, ApiUrls.extraInfoUrl);
                            listener.onCancel("DETAIL", null);
                        }
                    }
                }

                @Override
                public void onError(int code, String message) {
                    listener.onCancel("DETAIL", null);
                }
            });
        } catch (JSONException e) {
            // A JSONException from requestBindInfo itself is reported the same way as a server
            // error, with a null message.
            e.printStackTrace();
            listener.onCancel("DETAIL", null);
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
