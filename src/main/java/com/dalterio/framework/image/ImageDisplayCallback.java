/*
 * Hands an image load result to the caller together with the ImageView it was requested for.
 */
package com.dalterio.framework.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImageDisplayCallback {

    void onImageLoaded(ImageView imageView, Bitmap loadedBitmap, String url);
    void onImageFailed(ImageView imageView, String errMsg, String url);
}
