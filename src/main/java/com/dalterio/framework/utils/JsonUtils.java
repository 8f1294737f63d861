/*
 * Null-tolerant readers for org.json values. A null object or an absent key gives a default (empty
 * string, 0, false, 0L or null), while a present key is read with the strict JSONObject getter. A
 * value of the wrong type still fails, and that JSONException is rethrown unchanged through
 * sneakyThrow, so callers receive it without these methods declaring it.
 */
package com.dalterio.framework.utils;

import android.text.TextUtils;

import org.json.JSONObject;

public class JsonUtils {

    /**
     * Also returns null when the value's string form is empty; otherwise getJSONObject throws if
     * the value is not an object.
     */
    public static JSONObject getJsonObject(JSONObject object, String key) {
        try {
            if (object == null || !object.has(key)) {
                return null;
            } else {
                if (!TextUtils.isEmpty(object.getString(key))) {
                    return object.getJSONObject(key);
                }
                return null;
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public static String getString(JSONObject object, String key) {
        try {
            if (object == null || !object.has(key)) {
                return "";
            } else {
                return object.getString(key);
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public static int getInt(JSONObject object, String key) {
        try {
            if (object == null || !object.has(key)) {
                return 0;
            } else {
                return object.getInt(key);
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public static boolean getBoolean(JSONObject object, String key) {
        try {
            if (object == null || !object.has(key)) {
                return false;
            } else {
                return object.getBoolean(key);
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Returns a boxed Long whose default is 0, never null.
     */
    public static Long getLong(JSONObject object, String key) {
        try {
            if (object == null || !object.has(key)) {
                return 0l;
            } else {
                return object.getLong(key);
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * T is inferred as RuntimeException at each call site, so the unchecked cast lets a checked
     * exception escape without being declared. The method never returns; the RuntimeException
     * return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

}
