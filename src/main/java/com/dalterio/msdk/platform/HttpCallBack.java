/*
 * Receives a request result: body plus reason on success, reason only on failure.
 */
package com.dalterio.msdk.platform;

public interface HttpCallBack {
    void onSuccess(String res,String reason);
    void onFail(String reason);
}
