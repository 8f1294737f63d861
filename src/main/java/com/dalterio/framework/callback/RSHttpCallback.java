/*
 * HTTP callback that gets the response body as text, or an error code with a message.
 */
package com.dalterio.framework.callback;

public interface RSHttpCallback {

    void onSuccess(String result);

    void onFail(int code,String msg);

}
