// Small replacement of the OkServer 1.x members this project calls (renamed package), doing the work through OkHttp.
package com.dalterio.open.http.okserver.download;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.dalterio.open.http.okgo.OkGo;
import com.dalterio.open.http.okgo.request.GetRequest;
import com.dalterio.open.http.okserver.listener.DownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads files through OkGo's OkHttpClient, one task per key, on the thread pool, into the download folder of the
 * Application given to OkGo.init (getExternalFilesDir(DIRECTORY_DOWNLOADS), else filesDir/download; without init,
 * external storage /download). Listener events go to the main thread.
 * Pausing cancels the call and keeps what was written; adding the task again goes on from there (HTTP Range).
 * Adding a finished task again reports onAdd and onFinish at once.
 */
public class DownloadManager {

    private final DownloadThreadPool threadPool = new DownloadThreadPool();
    private final Map<String, DownloadInfo> tasks = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    DownloadManager() {
    }

    public DownloadThreadPool getThreadPool() {
        return threadPool;
    }

    /**
     * @param fileName name of the file in the download folder; empty: taken from the url
     * @param taskKey  key of the task for pauseTask/removeTask
     */
    public synchronized void addTask(String fileName, String taskKey, GetRequest request, DownloadListener listener) {
        DownloadInfo info = tasks.get(taskKey);
        if (info == null) {
            info = new DownloadInfo(taskKey, request.getUrl());
            tasks.put(taskKey, info);
        }
        info.request = request;
        info.listener = listener;
        final DownloadInfo task = info;
        main.post(new Runnable() {
            @Override
            public void run() {
                task.listener.onAdd(task);
            }
        });
        if (info.state == DownloadInfo.FINISH) {
            postFinish(info);
            return;
        }
        if (info.state == DownloadInfo.WAITING || info.state == DownloadInfo.DOWNLOADING) {
            return;
        }
        String targetPath = new File(targetFolder(), fileName(fileName, info.url)).getAbsolutePath();
        if (!targetPath.equals(info.targetPath)) {
            info.targetPath = targetPath;
            info.downloadLength = 0;
            info.totalLength = -1;
            info.progress = 0;
        }
        info.state = DownloadInfo.WAITING;
        threadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                download(task);
            }
        });
    }

    /** Stops the task; what was downloaded stays for the next addTask. */
    public synchronized void pauseTask(String taskKey) {
        DownloadInfo info = tasks.get(taskKey);
        if (info != null && (info.state == DownloadInfo.WAITING || info.state == DownloadInfo.DOWNLOADING)) {
            info.state = DownloadInfo.PAUSE;
            info.networkSpeed = 0;
            Call call = info.call;
            if (call != null) {
                call.cancel();
            }
        }
    }

    /** Stops and forgets the task (the file is left where it is). */
    public synchronized void removeTask(String taskKey) {
        DownloadInfo info = tasks.remove(taskKey);
        if (info != null) {
            info.state = DownloadInfo.NONE;
            Call call = info.call;
            if (call != null) {
                call.cancel();
            }
        }
    }

    private void download(final DownloadInfo info) {
        // one run at a time per task: a run started after pause + add waits for the cancelled one to end
        synchronized (info) {
            final File file;
            final Call call;
            long start;
            synchronized (this) {
                if (info.state != DownloadInfo.WAITING) {
                    return;
                }
                file = new File(info.targetPath);
                start = info.downloadLength > 0 && file.length() == info.downloadLength ? info.downloadLength : 0;
                try {
                    Request request = info.request.generateRequest();
                    if (start > 0) {
                        request = request.newBuilder().header("Range", "bytes=" + start + "-").build();
                    }
                    call = OkGo.getInstance().getOkHttpClient().newCall(request);
                } catch (Exception e) {
                    info.state = DownloadInfo.ERROR;
                    postError(info, e);
                    return;
                }
                info.call = call;
                info.state = DownloadInfo.DOWNLOADING;
            }
            boolean httpError = false;
            try (Response response = call.execute()) {
                if (!response.isSuccessful()) {
                    httpError = true;
                    throw new IOException("HTTP " + response.code() + " " + response.message());
                }
                ResponseBody body = response.body();
                boolean append = start > 0 && response.code() == 206;
                if (!append) {
                    start = 0;
                }
                long length = body.contentLength();
                info.totalLength = length < 0 ? -1 : start + length;
                info.downloadLength = start;
                File dir = file.getParentFile();
                if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                    throw new IOException("cannot create folder " + dir);
                }
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file, append)) {
                    byte[] buffer = new byte[8192];
                    long lastTime = System.nanoTime();
                    long lastLength = start;
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        info.downloadLength += read;
                        long now = System.nanoTime();
                        if (now - lastTime >= 200_000_000L) {
                            info.networkSpeed = (info.downloadLength - lastLength) * 1_000_000_000L / (now - lastTime);
                            info.progress = info.totalLength > 0 ? info.downloadLength * 1f / info.totalLength : 0f;
                            lastTime = now;
                            lastLength = info.downloadLength;
                            postProgress(info);
                        }
                    }
                }
                synchronized (this) {
                    if (info.state != DownloadInfo.DOWNLOADING || info.call != call) {
                        return;
                    }
                    info.totalLength = info.downloadLength;
                    info.progress = 1f;
                    info.networkSpeed = 0;
                    info.state = DownloadInfo.FINISH;
                }
                postProgress(info);
                postFinish(info);
            } catch (Exception e) {
                synchronized (this) {
                    if (info.state != DownloadInfo.DOWNLOADING || info.call != call) {
                        return; // paused or removed: not an error
                    }
                    info.state = DownloadInfo.ERROR;
                    info.networkSpeed = 0;
                    if (httpError) {
                        info.downloadLength = 0;
                    }
                }
                postError(info, e);
            }
        }
    }

    private void postProgress(final DownloadInfo info) {
        final DownloadListener listener = info.listener;
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(info);
            }
        });
    }

    private void postFinish(final DownloadInfo info) {
        final DownloadListener listener = info.listener;
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onFinish(info);
            }
        });
    }

    private void postError(final DownloadInfo info, final Exception e) {
        final DownloadListener listener = info.listener;
        final String message = e.getMessage() != null ? e.getMessage() : e.toString();
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(info, message, e);
            }
        });
    }

    private static File targetFolder() {
        Context context = OkGo.getInstance().getContext();
        File dir = context == null ? null : context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null && context != null) {
            dir = new File(context.getFilesDir(), "download");
        }
        if (dir == null) {
            dir = new File(Environment.getExternalStorageDirectory(), "download");
        }
        return dir;
    }

    private static String fileName(String fileName, String url) {
        if (fileName != null && !fileName.isEmpty()) {
            return fileName;
        }
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl != null) {
            List<String> segments = httpUrl.pathSegments();
            String last = segments.get(segments.size() - 1).replaceAll("[\\\\/:*?\"<>|]", "_");
            if (!last.isEmpty()) {
                return last;
            }
        }
        return "download_" + System.currentTimeMillis();
    }
}
