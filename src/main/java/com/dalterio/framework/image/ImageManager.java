/*
 * Process-wide singleton wrapping one AsyncImageLoader2, built from the Context given to the first
 * getInstance call; later Contexts are ignored. display passes the loader's outcome, with the
 * ImageView, to the callback and never sets the bitmap on the view itself.
 */
package com.dalterio.framework.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

public class ImageManager {

    final static String IMAGE_KEY = "image";

    private AsyncImageLoader2 loader = null;

    private ImageManager(Context context){
        loader = new AsyncImageLoader2(context);
    }

    private static volatile ImageManager instance = null;

    private static ImageManager createInstance(Context context){
        synchronized (ImageManager.class){
            if(instance == null)
                instance = new ImageManager(context);
            return instance;
        }
    }

    /**
     * The volatile field lets the fast path skip the lock, and createInstance checks again under
     * the lock so only one instance is built.
     */
    public static ImageManager getInstance(Context context){
        if(instance == null)
            return createInstance(context);
        else
            return instance;
    }

    /**
     * The callback runs on the caller's looper thread; with a null or empty url it is never
     * called.
     */
    public void display(String url, final ImageView imageView, final ImageDisplayCallback callback){

        loader.loadImage(url, new AsyncImageLoader2.ImageLoadListener() {
            @Override
            public void onLoaded(final Bitmap loadedBitmap, final String url) {
                        callback.onImageLoaded(imageView, loadedBitmap, url);
            }

            @Override
            public void onFailed(String errMsg, final String url) {
                        callback.onImageFailed(imageView, errMsg, url);
            }
        });
    }

}
