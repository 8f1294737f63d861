/*
 * Turns the raw-string RSHttpCallback into a JSON-aware callback. It parses a response body into
 * an HttpResult and sends code 200 to onSuccess(HttpResult). Any other code, a parse failure, an
 * empty body or a transport failure goes to onError, so subclasses implement only those two
 * methods.
 */
package com.dalterio.framework.http;

import android.text.TextUtils;

import com.dalterio.framework.callback.RSHttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonHttpCallback implements RSHttpCallback {
    public static final int PARSE_ERROR_CODE = 1001;

    @Override
    public void onSuccess(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject result = new JSONObject(data);

                HttpResult resultObj = new HttpResult();
                // getInt and getString throw JSONException when a key is missing, so a body
                // lacking code, msg or data reports PARSE_ERROR_CODE 1001 rather than a partial
                // result.
                resultObj.code = result.getInt("code");
                resultObj.message = result.getString("msg");
                resultObj.data = result.getString("data");

                if (resultObj.code == 200) {
                    onSuccess(resultObj);
                } else {
                    onError(resultObj.code, resultObj.message);
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
                onError(PARSE_ERROR_CODE, ex.toString());
            }
        } else {
            onError(PARSE_ERROR_CODE, "http response data is null.");
        }
    }

    @Override
    public void onFail(int code, String message) {
        onError(code, message);
    }

    public abstract void onSuccess(HttpResult result);

    public abstract void onError(int code, String message);
}
