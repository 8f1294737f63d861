/*
 * Requests ApiUrls.wsTokenUrl through HttpHelper.get2, sending the cached access token plus the
 * common parameters, and leaves the response to the caller's JsonHttpCallback.
 */
package com.dalterio.module.online.notify;

import android.content.Context;

import com.dalterio.framework.http.HttpHelper;
import com.dalterio.framework.http.JsonHttpCallback;
import com.dalterio.framework.http.RequestParams;
import com.dalterio.framework.pref.ApiUrls;
import com.dalterio.module.account.store.AccountCache;

import java.util.HashMap;

public class NotifyRequest {

    public static void send(Context context, JsonHttpCallback callback){
        HashMap<String, String> params = new HashMap<>();
        // AccountCache.accessToken is read at call time, so the request carries whatever token is
        // cached at that moment.
        params.put("access_token",AccountCache.accessToken);
        RequestParams.addCommonParams(context,params);
        HttpHelper.get2(ApiUrls.wsTokenUrl, params, callback);
    }
}
