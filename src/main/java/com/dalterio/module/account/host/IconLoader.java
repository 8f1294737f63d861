/*
 * Puts one of two icon values into a single ImageView. A value containing "http" is loaded
 * asynchronously through ImageManager, with a default drawable on failure. Any other value is
 * treated as a drawable resource name and set at once. Both load methods write to the same view,
 * so whichever result reaches it last is what stays visible.
 */
package com.dalterio.module.account.host;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.dalterio.framework.image.ImageDisplayCallback;
import com.dalterio.framework.image.ImageManager;
import com.dalterio.framework.utils.ResourceUtils;

/**
 * Loads an icon into an ImageView, either from a URL or from a drawable resource name.
 */
public class IconLoader {
    private Context context;
    private ImageView imageView;
    /**
     * Both must be non-null before their load method is called, because contains() is invoked on
     * them directly.
     */
    private String primaryIcon, secondaryIcon;

    public IconLoader(Context context, ImageView imageView, String icon1, String icon2) {
        this.context = context;
        this.imageView = imageView;
        this.primaryIcon = icon1;
        this.secondaryIcon = icon2;
    }

    public void loadPrimaryIcon() {
        if (primaryIcon.contains("http")) {
            ImageManager.getInstance(context).display(primaryIcon, imageView, new ImageDisplayCallback() {
                @Override
                public void onImageLoaded(ImageView imageView, Bitmap bitmap, String url) {
                    // The callback sets the loaded bitmap itself rather than relying on display()
                    // to do it.
                    imageView.setImageBitmap(bitmap);
                }

                @Override
                public void onImageFailed(ImageView imageView, String url, String failReason) {
                    // A failed download falls back to the bundled default icon, so the view never
                    // keeps a broken state from this call.
                    imageView.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_default_icon", context));
                }
            });
        } else {
            // Here the whole string is used as a drawable resource name, e.g.
            // "rsdk_fw_default_icon".
            imageView.setImageResource(ResourceUtils.getDrawableId(primaryIcon, context));
        }
    }

    /**
     * Follows the same rules as loadPrimaryIcon, but for the second icon value.
     */
    public void loadSecondaryIcon() {
        if (secondaryIcon.contains("http")) {
            ImageManager.getInstance(context).display(secondaryIcon, imageView, new ImageDisplayCallback() {
                @Override
                public void onImageLoaded(ImageView imageView, Bitmap bitmap, String url) {
                    imageView.setImageBitmap(bitmap);
                }

                @Override
                public void onImageFailed(ImageView imageView, String url, String failReason) {
                    imageView.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_default_icon", context));
                }
            });
        } else {
            imageView.setImageResource(ResourceUtils.getDrawableId(secondaryIcon, context));
        }
    }

}
