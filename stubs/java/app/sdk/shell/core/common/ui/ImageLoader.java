// Stand-in of Tencent YSDK plugin internals (invented package as the shell imports it): screen size and image loading. One class for the two
// ImageLoader the shell imports (lib.base.common.core.util.ui, app.sdk.shell.core.common.ui). Images are fetched
// over HTTP(S) on YSDK's background thread.
package app.sdk.shell.core.common.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import ysdk.inner.lib.impl.common.thread.BackgroundExecutor;

public final class ImageLoader {

    public interface LoadCallback {
        void onSuccess(Bitmap bitmap);

        void onFailure();
    }

    private ImageLoader() {
    }

    public static int getScreenWidth(Context context) {
        return resources(context).getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return resources(context).getDisplayMetrics().heightPixels;
    }

    /** Loads the image at url into the view (nothing for an empty url). */
    public static void loadImage(final ImageView view, final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        BackgroundExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                loadBitmap(url, new LoadCallback() {
                    @Override
                    public void onSuccess(final Bitmap bitmap) {
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                view.setImageBitmap(bitmap);
                            }
                        });
                    }

                    @Override
                    public void onFailure() {
                    }
                });
            }
        });
    }

    /** Fetches and decodes the image at url on the calling thread. */
    public static void loadBitmap(String url, LoadCallback callback) {
        Bitmap bitmap = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            InputStream in = connection.getInputStream();
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
                connection.disconnect();
            }
        } catch (Exception e) {
            bitmap = null;
        }
        if (bitmap != null) {
            callback.onSuccess(bitmap);
        } else {
            callback.onFailure();
        }
    }

    private static Resources resources(Context context) {
        return context == null ? Resources.getSystem() : context.getResources();
    }
}
