/* Plain stand-in of Alibaba Cloud's phone-number sign-in SDK: the token callback (JSON text of a TokenRet). */
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {

    void onTokenSuccess(String result);

    void onTokenFailed(String result);
}
