package com.dalterio.framework.utils;

import android.content.Context;

import com.dalterio.framework.log.LogUtil2;

/**
 * 资源工具类：按名称在宿主包名下查找资源id
 */
public final class ResourceUtils {

    public static int getIdentifier(String name, String type, Context context) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getResId(String name, String type, Context context) {
        return getIdentifier(name, type, context);
    }

    public static int getLayoutId(String name, Context context) {
        return getIdentifier(name, "layout", context);
    }

    public static int getLayout(String name, Context context) {
        return getLayoutId(name, context);
    }

    public static int getId(String name, Context context) {
        return getIdentifier(name, "id", context);
    }

    public static int getViewId(String name, Context context) {
        return getId(name, context);
    }

    public static int getDrawableId(String name, Context context) {
        return getIdentifier(name, "drawable", context);
    }

    public static int getDrawable(String name, Context context) {
        return getDrawableId(name, context);
    }

    public static int getStringId(String name, Context context) {
        return getIdentifier(name, "string", context);
    }

    public static int getString(String name, Context context) {
        return getStringId(name, context);
    }

    public static int getDimenId(String name, Context context) {
        return getIdentifier(name, "dimen", context);
    }

    public static int getColorId(String name, Context context) {
        return getIdentifier(name, "color", context);
    }

    public static int getStyleId(String name, Context context) {
        return getIdentifier(name, "style", context);
    }

    public static void d(Context context, String message) {
        LogUtil2.infoTagged(context.getClass().getSimpleName(), message);
    }
}
