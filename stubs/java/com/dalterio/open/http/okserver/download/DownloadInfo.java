// Small replacement of the OkServer 1.x members this project calls (renamed package), doing the work through OkHttp.
package com.dalterio.open.http.okserver.download;

import com.dalterio.open.http.okgo.request.GetRequest;
import com.dalterio.open.http.okserver.listener.DownloadListener;

import okhttp3.Call;

/** State of one download task; written by DownloadManager, read by the listener. */
public class DownloadInfo {

    static final int NONE = 0;
    static final int WAITING = 1;
    static final int DOWNLOADING = 2;
    static final int PAUSE = 3;
    static final int ERROR = 4;
    static final int FINISH = 5;

    final String taskKey;
    final String url;
    volatile String targetPath;
    volatile int state = NONE;
    volatile GetRequest request;
    volatile DownloadListener listener;
    volatile Call call;
    volatile long downloadLength;
    volatile long totalLength = -1;
    volatile long networkSpeed;
    volatile float progress;

    DownloadInfo(String taskKey, String url) {
        this.taskKey = taskKey;
        this.url = url;
    }

    /** bytes in the target file so far */
    public long getDownloadLength() {
        return downloadLength;
    }

    /** length of the whole file, -1 while unknown */
    public long getTotalLength() {
        return totalLength;
    }

    /** bytes per second */
    public long getNetworkSpeed() {
        return networkSpeed;
    }

    /** 0..1 */
    public float getProgress() {
        return progress;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public String getUrl() {
        return url;
    }
}
