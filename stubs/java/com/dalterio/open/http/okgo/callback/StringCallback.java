// Small replacement of the OkGo 2.x members this project calls (renamed package), doing the work through OkHttp.
package com.dalterio.open.http.okgo.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Answer of a request, delivered on the Android main thread.
 * onError gets the Response (already closed, code() and message() readable) when the server answered with a non-2xx
 * code, and a null Response when the request could not be made or the connection failed.
 */
public abstract class StringCallback {

    public abstract void onSuccess(String s, Call call, Response response);

    public void onError(Call call, Response response, Exception e) {
    }

    /** Upload progress of a request body: bytes written, body length (-1 if unknown), 0..1, bytes per second. */
    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }
}
