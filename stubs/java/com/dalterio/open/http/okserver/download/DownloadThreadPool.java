// Small replacement of the OkServer 1.x members this project calls (renamed package), doing the work through OkHttp.
package com.dalterio.open.http.okserver.download;

import com.dalterio.open.http.okserver.task.ExecutorWithListener;

/** The threads the downloads run on (three at a time). */
public class DownloadThreadPool {

    private final ExecutorWithListener executor = new ExecutorWithListener(3);

    DownloadThreadPool() {
    }

    public ExecutorWithListener getExecutor() {
        return executor;
    }
}
