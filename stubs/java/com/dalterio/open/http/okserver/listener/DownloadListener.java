// Small replacement of the OkServer 1.x members this project calls (renamed package), doing the work through OkHttp.
package com.dalterio.open.http.okserver.listener;

import com.dalterio.open.http.okserver.download.DownloadInfo;

/** Events of one download task, delivered on the main thread. */
public abstract class DownloadListener {

    /** The task was added (or added again) to the DownloadManager. */
    public void onAdd(DownloadInfo downloadInfo) {
    }

    public abstract void onProgress(DownloadInfo downloadInfo);

    public abstract void onFinish(DownloadInfo downloadInfo);

    public abstract void onError(DownloadInfo downloadInfo, String errorMsg, Exception e);
}
