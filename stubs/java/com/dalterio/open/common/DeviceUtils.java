// Small replacement of the Blankj utilcode 1.x members this project calls
// (Context-parameter API): getAndroidID, getModel, getManufacturer.
package com.dalterio.open.common;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public final class DeviceUtils {

    private DeviceUtils() {
    }

    /** Settings.Secure.ANDROID_ID, or "" if it cannot be read. */
    public static String getAndroidID(Context context) {
        if (context == null) {
            return "";
        }
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** Build.MODEL, trimmed; "" if unknown. */
    public static String getModel() {
        String model = Build.MODEL;
        return model == null ? "" : model.trim();
    }

    /** Build.MANUFACTURER, or "" if unknown. */
    public static String getManufacturer() {
        String manufacturer = Build.MANUFACTURER;
        return manufacturer == null ? "" : manufacturer;
    }
}
