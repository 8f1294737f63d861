// Small replacement of the Blankj utilcode 1.x members this project calls:
// getSDCardPath.
package com.dalterio.open.common;

import android.os.Environment;

import java.io.File;

public final class SDCardUtils {

    private SDCardUtils() {
    }

    /**
     * Path of the external storage directory ending with "/" (callers append a
     * file name directly), or "" when external storage is not mounted.
     */
    @SuppressWarnings("deprecation")
    public static String getSDCardPath() {
        try {
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                return "";
            }
            File dir = Environment.getExternalStorageDirectory();
            if (dir == null) {
                return "";
            }
            String path = dir.getPath();
            return path.endsWith(File.separator) ? path : path + File.separator;
        } catch (RuntimeException e) {
            return "";
        }
    }
}
