package com.dalterio.open.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.dalterio.framework.image.AsyncImageLoader2;

/**
 * 图片下载：交给 AsyncImageLoader2（内存、磁盘缓存），失败时回调 null
 */
public class AsyncImageLoader {

    private final AsyncImageLoader2 loader;

    public AsyncImageLoader(Context context) {
        loader = new AsyncImageLoader2(context);
    }

    public void downloadImage(String url, final onImageLoaderListener listener) {
        loader.loadImage(url, new AsyncImageLoader2.ImageLoadListener() {
            @Override
            public void onLoaded(Bitmap bitmap, String url) {
                listener.onImageLoader(bitmap, url);
            }

            @Override
            public void onFailed(String msg, String url) {
                listener.onImageLoader(null, url);
            }
        });
    }

    public interface onImageLoaderListener {
        void onImageLoader(Bitmap bitmap, String url);
    }
}
