/*
 * Loads bitmaps by url on a two-thread pool and hands each result back through a Handler on the
 * caller's looper. A lookup tries the in-memory LRU cache first, then a file in the disk cache
 * directory, then an HTTP download that is tried twice before failure is reported. Both caches
 * share one key: the url with every non-word character removed. A downloaded bitmap is delivered
 * first and then written to disk and to memory. shutdown drops the pool, and the next loadImage
 * builds a new one.
 */
package com.dalterio.framework.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncImageLoader2 {

    /**
     * Keyed by the stripped url and sized in bytes through sizeOf, not by entry count.
     */
    private LruCache<String, Bitmap> memoryCache;
    private DiskImageCache diskCache;
    private ExecutorService threadPool = null;

    public AsyncImageLoader2(Context context){
        // The cache takes one eighth of the heap limit, so a 256 MB limit gives a cap of 32 MB of
        // pixel data.
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        int maxSize = maxMemory / 8;
        memoryCache = new LruCache<String, Bitmap>(maxSize){
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return sizeOfBitmap(key, value);
            }

            protected int sizeOfBitmap(String key, Bitmap bmp) {
                // Bytes per row times row count; a 100x100 ARGB_8888 bitmap costs 400 * 100 =
                // 40000 bytes.
                return bmp.getRowBytes() * bmp.getHeight();
            }
        };
        diskCache = new DiskImageCache(context);
    }

    /**
     * Created lazily with double-checked locking; at most two lookups or downloads run at once,
     * and later tasks wait in the pool's queue.
     */
    private ExecutorService getThreadPool(){
        if(threadPool == null)
            synchronized (ExecutorService.class){
                if(threadPool == null)
                    threadPool = Executors.newFixedThreadPool(2);
            }
        return threadPool;
    }

    /**
     * Null bitmaps are skipped, and an existing entry for the key is never replaced.
     */
    private void putMemoryCache(String key, Bitmap bitmap){
        if(getMemoryCache(key) == null && bitmap != null)
            memoryCache.put(key, bitmap);
    }

    private Bitmap getMemoryCache(String key){
        return memoryCache.get(key);
    }

    /**
     * A null or empty url returns at once and the listener is never called; otherwise exactly one
     * listener call follows.
     */
    public void loadImage(final String url, final ImageLoadListener listener){
        if(TextUtils.isEmpty(url))
            return;
        // strip non-word characters so the url can serve as a cache file name
        final String key = url.replaceAll("[^\\w]", "");
        // Bound to the calling thread's looper, so the caller must be on a thread that has a
        // Looper, and listener methods run there rather than on the pool.
        final Handler handler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // what 0 carries the bitmap in obj; what 1 means failure and carries nothing.
                switch (msg.what){
                    case 0:
                        listener.onLoaded((Bitmap)msg.obj, url);
                        break;
                    case 1:
                        listener.onFailed("AsyncImageLoader load image fail.", url);
                        break;
                }
            }
        };

        getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // One Message per task, sent exactly once on whichever branch ends the task.
                Message msg = handler.obtainMessage();
                // A hit in either cache is delivered straight away, with no download.
                Bitmap bitmap = getCachedBitmap(key);
                if(bitmap != null){
                    msg.obj = bitmap;
                    msg.what = 0;
                    handler.sendMessage(msg);
                }
                else{
                    Bitmap bitmap1 = downloadBitmap(url);
                    if(bitmap1 != null){
                        msg.what = 0;
                        msg.obj = bitmap1;
                        // The message is sent before the disk write, so slow storage does not hold
                        // up delivery.
                        handler.sendMessage(msg);
                        try{
                            diskCache.saveBitmap(key, bitmap1);
                        }catch(IOException e){
                            // A failed disk write is only logged; the bitmap still goes into the
                            // memory cache below.
                            e.printStackTrace();
                        }
                        putMemoryCache(key, bitmap1);
                    }
                    else{
                        // one more download attempt before reporting failure
                        Bitmap bitmap2 = downloadBitmap(url);
                        if(bitmap2 != null){
                            msg.what = 0;
                            msg.obj = bitmap2;
                            handler.sendMessage(msg);
                            try{
                                diskCache.saveBitmap(key, bitmap2);
                            }catch(IOException e){
                                e.printStackTrace();
                            }
                            putMemoryCache(key, bitmap2);
                        }
                        else{
                            // Reached only when both download attempts return null.
                            msg.what = 1;
                            handler.sendMessage(msg);
                        }
                    }
                }
            }
        });
    }

    /**
     * A disk hit is promoted into memory. A zero-length file counts as a miss, and so does a file
     * that fails to decode, because putMemoryCache skips null and null is returned; either case
     * leads to a fresh download.
     */
    private Bitmap getCachedBitmap(String key){
        if(getMemoryCache(key) != null){
            return getMemoryCache(key);
        }
        if(diskCache.exists2(key)){
            if(diskCache.getFileSize(key) != 0){
                Bitmap bitmap = diskCache.readBitmap(key);
                putMemoryCache(key, bitmap);
                return bitmap;
            }
            else
                return null;
        }
        return null;
    }

    /**
     * Returns null on any exception or undecodable stream. Connect and read each time out after 8
     * seconds, and an HTTP error status makes getInputStream throw, which also yields null.
     */
    private Bitmap downloadBitmap(String bitmapUrl){
        Bitmap bitmap = null;
        HttpURLConnection conn = null;
        try{
            URL url = new URL(bitmapUrl);
            conn = (HttpURLConnection)url.openConnection();
            conn.setConnectTimeout(8000);
            conn.setReadTimeout(8000);
            conn.setDoInput(true);
            bitmap = BitmapFactory.decodeStream(conn.getInputStream());
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            // Runs on success and on failure, so the connection is released either way.
            if(conn != null)
                conn.disconnect();
        }
        return bitmap;
    }

    /**
     * Stores one file per key, named by the key, directly inside one directory.
     */
    class DiskImageCache{
        private final static String CACHE_DIR_NAME = "RSImageTemp";
        /**
         * Captured once, when the cache is constructed.
         */
        private String externalDir = Environment.getExternalStorageDirectory().getPath();
        private String internalDir = null;

        DiskImageCache(Context context){
            internalDir = context.getCacheDir().getPath();
        }

        /**
         * Checked on every call: external storage when mounted, otherwise the app cache directory.
         * A change in mount state between a save and a read makes them look in different
         * directories.
         */
        String getCacheDirPath(){
            return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                    ? new StringBuilder().append(externalDir).append(File.separator).append(CACHE_DIR_NAME).toString()
                    : new StringBuilder().append(internalDir).append(File.separator).append(CACHE_DIR_NAME).toString();
        }

        /**
         * A null bitmap does nothing. Keys ending in "png" are written as PNG and all others as
         * JPEG, both at quality 100; JPEG keeps no alpha.
         */
        void saveBitmap(String cacheName, Bitmap bitmap)throws IOException{
            if(bitmap == null)
                return;

            String dirPath = getCacheDirPath();
            File cacheDir = new File(dirPath);
            // mkdir makes only the last path segment, so the parent directory must already exist.
            if(!cacheDir.exists())
                cacheDir.mkdir();

            File cacheFile = new File(new StringBuilder().append(dirPath).append(File.separator).append(cacheName).toString());
            // If the file already exists this returns false, and the stream below truncates it
            // anyway.
            cacheFile.createNewFile();
            FileOutputStream fos = new FileOutputStream(cacheFile);
            if(cacheName.endsWith("png"))
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            else
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        }

        Bitmap readBitmap(String cacheName){
            String dirPath = getCacheDirPath();
            return BitmapFactory.decodeFile(new StringBuilder().append(dirPath).append(File.separator).append(cacheName).toString());
        }

        boolean exists2(String cacheName){
            String dirPath = getCacheDirPath();
            File cacheFile = new File(new StringBuilder().append(dirPath).append(File.separator).append(cacheName).toString());
            return cacheFile.exists();
        }

        public long getFileSize(String cacheName){
            String dirPath = getCacheDirPath();
            File cacheFile = new File(new StringBuilder().append(dirPath).append(File.separator).append(cacheName).toString());
            return cacheFile.length();
        }

        /**
         * Deletes the files directly inside the directory, then the directory itself. A nested
         * directory that is not empty is not removed, and then neither is the parent.
         */
        public void clear(){
            String dirPath = getCacheDirPath();
            File dir = new File(dirPath);
            if(!dir.exists())
                return ;
            if(dir.isDirectory()){
                String[] children = dir.list();
                for(int i = 0 ; i < children.length ; i++){
                    new File(dir, children[i]).delete();
                }
            }
            dir.delete();
        }
    }

    /**
     * Called on the looper thread that started the load.
     */
    public interface ImageLoadListener{
        void onLoaded(Bitmap loadedBitmap, String url);
        void onFailed(String errMsg, String url);
    }

    /**
     * shutdownNow interrupts running tasks and drops queued ones, whose listeners are then never
     * called. The field is cleared so getThreadPool builds a fresh pool.
     */
    public synchronized void shutdown(){
        if(threadPool != null){
            threadPool.shutdownNow();
            threadPool = null;
        }
    }
}
