// Small replacement of the settings bean of the renamed OkGo/OkServer library (com.dalterio.open.http), with only the
// members this project calls (OpenHttpUtils.reset); the work itself is done through OkHttp by okgo.OkGo.
package com.dalterio.open.http;

public class OpenHttpParams {

    private final boolean debug;
    private final long timeOut;
    private final int retry;

    /**
     * @param debug   log every request
     * @param timeOut connect timeout, milliseconds
     * @param retry   times a failed GET is tried again
     */
    public OpenHttpParams(boolean debug, long timeOut, int retry) {
        this.debug = debug;
        this.timeOut = timeOut;
        this.retry = retry;
    }

    public boolean isDebug() {
        return debug;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public int getRetry() {
        return retry;
    }
}
