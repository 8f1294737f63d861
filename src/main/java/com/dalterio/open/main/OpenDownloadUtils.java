/*
 * Wraps the shared download manager from DownloadService in a lazily created singleton and turns
 * its per-task listener events into a smaller callback. A caller gets the instance and calls
 * download with a URL and an optional tag. It then receives onStart when the task is added,
 * repeated onLoading updates, and finally either onSuccess with the file or onFail with a message.
 * The manager is fetched once, in the constructor, and reused by download and pause.
 */
package com.dalterio.open.main;

import com.dalterio.open.http.okgo.OkGo;
import com.dalterio.open.http.okgo.request.GetRequest;
import com.dalterio.open.http.okserver.download.DownloadInfo;
import com.dalterio.open.http.okserver.download.DownloadManager;
import com.dalterio.open.http.okserver.download.DownloadService;
import com.dalterio.open.http.okserver.listener.DownloadListener;
import com.dalterio.open.http.okserver.task.ExecutorWithListener;

import java.io.File;

public class OpenDownloadUtils {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static OpenDownloadUtils instance;

    private DownloadManager downloadManager;

    /**
     * Passed to onFail when the manager reports a finished task but nothing exists at its target
     * path.
     */
    public final String DOWNLOAD_FAIL_NOT_EXIST = "下载已完成，但下载文件丢失，请重新下载";

    private OpenDownloadUtils(){
        printLog("初始化");
        // Obtained once here, so every task added through this class goes through the same manager
        // and its thread pool.
        downloadManager = DownloadService.getDownloadManager();
        downloadManager.getThreadPool().getExecutor().addOnAllTaskEndListener(new ExecutorWithListener.OnAllTaskEndListener() {
            @Override
            public void onAllTaskEnd() {
            }
        });
    }

    public static OpenDownloadUtils getInstance() {
        if (instance == null) {
            synchronized (OpenDownloadUtils.class) {
                // Checked again inside the lock so that threads which all passed the first check
                // still create only one instance.
                if (instance == null) {
                    instance = new OpenDownloadUtils();
                }
            }
        }
        return instance;
    }

    public void download(String url, final OpenDownLoadCallBack callback) {
        // Uses an empty tag; the URL is still passed as the task's URL.
        download("",url,callback);
    }

    public void download(String tag, String url, final OpenDownLoadCallBack callback){
        // The GET request is handed to the manager, which runs it and drives the listener below.
        GetRequest request = OkGo.get(url);
        downloadManager.addTask(
                tag, url, request,
                new DownloadListener() {
                    @Override
                    public void onAdd(DownloadInfo downloadInfo) {
                        super.onAdd(downloadInfo);
                        callback.onStart();
                    }

                    @Override
                    public void onProgress(DownloadInfo downloadInfo) {
                        long downloadLength = downloadInfo.getDownloadLength();
                        long totalLength = downloadInfo.getTotalLength();
                        long networkSpeed = downloadInfo.getNetworkSpeed();
                        // Scales by 10000, rounds, then divides by 100 to keep two decimals: a
                        // progress of 0.123456 becomes 1234.56, rounds to 1235, and is passed on
                        // as 12.35.
                        float progress = Math.round(downloadInfo.getProgress() * 10000) * 1.0f / 100;

                        callback.onLoading(downloadLength,totalLength,networkSpeed,progress);
                    }

                    @Override
                    public void onFinish(DownloadInfo downloadInfo) {
                        String targetPath = downloadInfo.getTargetPath();
                        File file = new File(targetPath);
                        // A finish event is not enough on its own: if the file is gone, the task
                        // is removed from the manager by its URL before the caller gets the
                        // missing-file message.
                        if (file != null && file.exists()){
                            callback.onSuccess(file);
                        }else {
                            downloadManager.removeTask(downloadInfo.getUrl());
                            callback.onFail(DOWNLOAD_FAIL_NOT_EXIST);
                        }
                    }

                    @Override
                    public void onError(DownloadInfo downloadInfo, String errorMsg, Exception e) {
                        // Only the manager's message is forwarded; the exception is not passed on.
                        callback.onFail(errorMsg);
                    }

                });
    }

    public void pause(String key){
        // The key is handed to the manager unchanged.
        downloadManager.pauseTask(key);
    }

    public void printLog(String str){
        System.out.println("openHttp-->"+str);
    }

    public interface OpenDownLoadCallBack{

        void onStart();

        /**
         * Receives the manager's downloaded length, total length and network speed, plus the
         * percentage computed in onProgress.
         */
        void onLoading(long currentSize, long totalSize, long speed, float progress);

        void onSuccess(File targeFile);

        void onFail(String string);
    }
}
