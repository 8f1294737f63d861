// Stand-in of Tencent YSDK: its logger (also the one the shell imports as sdk.internal.lib.core.base.log.Logger); writes to logcat.
package com.tencent.ysdk.libware.file;

import android.util.Log;

public final class Logger {

    private Logger() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, Exception e) {
        Log.e(tag, String.valueOf(e), e);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}
