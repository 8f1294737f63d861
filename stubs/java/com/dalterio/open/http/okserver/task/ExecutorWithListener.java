// Small replacement of the OkServer 1.x members this project calls (renamed package), doing the work through OkHttp.
package com.dalterio.open.http.okserver.task;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** Thread pool of the downloads; tells its listeners on the main thread when the last running task has ended. */
public class ExecutorWithListener extends ThreadPoolExecutor {

    private final List<OnAllTaskEndListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public ExecutorWithListener(int threads) {
        super(threads, threads, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        allowCoreThreadTimeOut(true);
    }

    public void addOnAllTaskEndListener(OnAllTaskEndListener listener) {
        listeners.add(listener);
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        // the task that just ended still counts as active here
        if (getActiveCount() <= 1 && getQueue().isEmpty()) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    for (OnAllTaskEndListener listener : listeners) {
                        listener.onAllTaskEnd();
                    }
                }
            });
        }
    }

    public interface OnAllTaskEndListener {
        void onAllTaskEnd();
    }
}
