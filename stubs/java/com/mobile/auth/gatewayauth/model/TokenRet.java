/* Plain stand-in of Alibaba Cloud's phone-number sign-in SDK: the result JSON of the token callbacks. */
package com.mobile.auth.gatewayauth.model;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenRet {

    private String code;
    private String msg;
    private String token;

    public static TokenRet fromJson(String json) {
        TokenRet ret = new TokenRet();
        try {
            JSONObject obj = new JSONObject(json);
            ret.code = obj.optString("code");
            ret.msg = obj.optString("msg");
            ret.token = obj.optString("token");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getToken() {
        return token;
    }
}
