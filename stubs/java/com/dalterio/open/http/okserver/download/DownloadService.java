// Small replacement of the OkServer 1.x members this project calls (renamed package), doing the work through OkHttp.
package com.dalterio.open.http.okserver.download;

/** Holder of the one DownloadManager (not an Android Service here: nothing needs to be declared in the manifest). */
public class DownloadService {

    private static DownloadManager downloadManager;

    public static synchronized DownloadManager getDownloadManager() {
        if (downloadManager == null) {
            downloadManager = new DownloadManager();
        }
        return downloadManager;
    }
}
