/*
 * Static helpers that read and write typed values in one private preferences file named by
 * FILE_NAME, fetching it by name on every call. Each put opens an editor, sets one key and calls
 * apply, so the value is visible to reads in the same process at once while the disk write happens
 * in the background and no success flag comes back. Each get returns the caller's default when the
 * key is missing, and reading a key stored as another type throws ClassCastException.
 */
package com.dalterio.framework.pref;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtil {
    private static final String FILE_NAME = "sjoy_pref";

    public static void putString(Context context, String key, String value){
        // MODE_PRIVATE is a static constant reached through the instance; the file is private to
        // the app.
        SharedPreferences shpref = context.getSharedPreferences(FILE_NAME, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shpref.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static String getString2(Context context, String key, String defValue){
        SharedPreferences shpref = context.getSharedPreferences(FILE_NAME, context.MODE_PRIVATE);
        return shpref.getString(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value){
        SharedPreferences shpref = context.getSharedPreferences(FILE_NAME, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shpref.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static boolean getBoolean2(Context context, String key, boolean defValue){
        SharedPreferences shpref = context.getSharedPreferences(FILE_NAME, context.MODE_PRIVATE);
        return shpref.getBoolean(key, defValue);
    }

    public static void putInt(Context context, String key, int value){
        SharedPreferences shpref = context.getSharedPreferences(FILE_NAME, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shpref.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static int getInt2(Context context, String key, int defValue){
        SharedPreferences shpref = context.getSharedPreferences(FILE_NAME, context.MODE_PRIVATE);
        return shpref.getInt(key, defValue);
    }

    /**
     * Only values saved with putLong can be read here; an int saved with putInt under the same key
     * throws ClassCastException instead.
     */
    public static long getLong2(Context context, String key, long defValue){
        SharedPreferences shpref = context.getSharedPreferences(FILE_NAME, context.MODE_PRIVATE);
        return shpref.getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value){
        SharedPreferences shpref = context.getSharedPreferences(FILE_NAME, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shpref.edit();
        editor.putLong(key, value);
        editor.apply();
    }
}
