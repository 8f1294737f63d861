package com.dalterio.framework.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * 应用资源工具
 */
public class AppUtils {

    /**
     * 读取assets下的图片，不存在时返回null
     */
    public static Bitmap getAssetsBitmap(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
