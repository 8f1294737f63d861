/*
 * Submits a new nickname through AccountApi.updateNickname and tells a DialogPresenter listener
 * the outcome. When the reply code is 200, onDismiss receives the server message and the submitted
 * name. On a server error, or when the request cannot be built, onConfirm receives a message. A
 * success callback with any other code reaches no listener method.
 */
package com.dalterio.module.account.presenter;

import android.app.Activity;

import com.dalterio.framework.http.HttpResult;
import com.dalterio.framework.http.JsonHttpCallback;
import com.dalterio.module.account.contract.DialogContract;
import com.dalterio.module.account2.AccountApi;

import org.json.JSONException;

public class NicknamePresenter implements DialogContract.DialogView {

    private Activity activity;
    private DialogContract.DialogPresenter listener;

    public NicknamePresenter(Activity activity, DialogContract.DialogPresenter listener) {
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
    public void showMessage(final String data) {
        try {
            AccountApi.updateNickname(activity, data, new JsonHttpCallback() {
                @Override
                public void onSuccess(HttpResult result) {
                    if (result.code == 200) {
                        // The name is echoed from the request, because the reply body is not read.
                        listener.onDismiss(result.message, data);
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    listener.onConfirm(msg);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onConfirm("昵称数据组装异常！");
        }
    }
}
