// Stand-in of Tencent YSDK plugin internals (invented package as the shell imports it): YSDK's background thread (also the one imported as app.sdk.shell.core.common.task.BackgroundExecutor).
// One HandlerThread; restarted if it has been quit.
package ysdk.inner.lib.impl.common.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class BackgroundExecutor {

    private static final BackgroundExecutor INSTANCE = new BackgroundExecutor();

    private HandlerThread thread;
    private Handler handler;

    public static BackgroundExecutor getInstance() {
        return INSTANCE;
    }

    public static Executor getExecutor() {
        return new Executor() {
            @Override
            public void execute(Runnable task) {
                INSTANCE.post(task);
            }
        };
    }

    public void post(Runnable task) {
        handler().post(task);
    }

    public Looper getLooper(int threadType) {
        return handler().getLooper();
    }

    private synchronized Handler handler() {
        if (thread == null || !thread.isAlive()) {
            thread = new HandlerThread("ysdk-background");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }
}
