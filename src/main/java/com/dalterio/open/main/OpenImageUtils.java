/*
 * Loads a bitmap from a URL through an AsyncImageLoader held by each instance and reports the
 * result through a two-method callback.
 */
package com.dalterio.open.main;

import android.content.Context;
import android.graphics.Bitmap;

import com.dalterio.open.image.AsyncImageLoader;

public class OpenImageUtils {

    private AsyncImageLoader imageLoader;


    /**
     * Unlike the other helpers this is not a singleton; each instance builds its own loader from
     * the given context.
     */
    public OpenImageUtils(Context context){
        printLog("初始化");
        imageLoader = new AsyncImageLoader(context);
    }

    public void loadBitmap(String url, final OpenImageCallback callback){
        printLog("加载图片");
        imageLoader.downloadImage(url, new AsyncImageLoader.onImageLoaderListener() {
            @Override
            public void onImageLoader(Bitmap bitmap, String url) {

                // The listener carries no error detail, so a null bitmap counts as failure and
                // onFail gets only the URL.
                if (bitmap != null){
                    callback.onSuccess(bitmap,url);
                }else {
                    callback.onFail(url);
                }
            }
        });

    }


    public void printLog(String str){
        System.out.println("openImage-->"+str);
    }

    public interface OpenImageCallback{

        void onSuccess(Bitmap bitmap, String url);

        void onFail(String string);
    }
}
