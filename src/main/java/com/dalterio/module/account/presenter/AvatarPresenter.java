/*
 * Loads the list of default avatars and submits the user's choice, reporting results to a
 * ListPresenter listener. finishPage turns a JSON array of {type, url} objects into Item entries
 * (type as title, url as value) and hands the whole list over at once. showMessage uploads the
 * chosen value and echoes it back on success. Both paths act in onSuccess only when result.code is
 * 200. Errors go to onItemSelected with either the server message or a fixed parse or build
 * message.
 */
package com.dalterio.module.account.presenter;

import android.app.Activity;

import com.dalterio.framework.http.HttpResult;
import com.dalterio.framework.http.JsonHttpCallback;
import com.dalterio.framework.pref.ApiUrls;
import com.dalterio.module.account.contract.ListContract;
import com.dalterio.module.account.model.Item;
import com.dalterio.module.account2.AccountApi;
import com.dalterio.module.analytics.TrackManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class AvatarPresenter implements ListContract.ListView2 {

    private Activity activity;
    private ListContract.ListPresenter listener;

    public AvatarPresenter(Activity activity, ListContract.ListPresenter listener) {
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
    public void finishPage() {
        AccountApi.fetchDefaults(activity, new JsonHttpCallback() {
            @Override
            public void onSuccess(HttpResult result) {
                // A success callback carrying any other code produces no listener call at all.
                if (result.code == 200) {
                    try {
                        JSONArray array = new JSONArray(result.data);
                        ArrayList<Item> list = new ArrayList<>();
                        // Every element needs both type and url. One missing key throws, and the
                        // whole list is dropped in favour of an error message. An empty array
                        // delivers an empty list.
                        for (int i = 0; i < array.length(); i++) {
                            Item item = new Item();
                            String type = array.getJSONObject(i).getString("type");
                            item.title = type;
                            String url = array.getJSONObject(i).getString("url");
                            item.value = url;
                            list.add(item);
                        }
                        listener.onListLoaded(list);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        TrackManager.trackResponseFormatError(activity, ApiUrls.avatarListUrl);
                        listener.onItemSelected("头像数据解析异常！");
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                listener.onItemSelected(msg);
            }
        });
    }

    @Override
    public void showMessage(final String data) {
        try {
            // Building the upload request can throw JSONException; that case is reported through
            // onItemSelected with a fixed message.
            AccountApi.updateAvatar(activity, data, new JsonHttpCallback() {
                @Override
                public void onSuccess(HttpResult result) {
                    if (result.code == 200) {
                        // The submitted data is passed back along with the server message, because
                        // the reply body is not read.
                        listener.onPairSelected(result.message, data);
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    listener.onItemSelected(msg);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onItemSelected("头像数据组装异常!");
        }
    }
}
