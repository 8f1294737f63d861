/*
 * Shows toasts through one shared Toast that is created on the first call and reused afterwards,
 * so each new message replaces the text of that same toast.
 */
package com.dalterio.framework.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtils {

    /**
     * Throws even when reached through reflection, keeping the class static-only.
     */
    private ToastUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Created with the context and duration of the first call; later calls only change the text.
     * So showLong after showShort still uses the short duration, and show's duration argument is
     * ignored once the toast exists.
     */
    private static Toast toast;

    /**
     * Never reassigned in this class, so every toast is centred.
     */
    private static int gravity = Gravity.CENTER;

    private static int xOffset = 0;

    private static int yOffset = 0;

    /**
     * 短时间显示Toast
     *
     * @param context 上下文
     * @param text    显示的内容
     */
    public static void showShort(Context context, CharSequence text) {
        // A null context returns without showing anything.
        if (context == null) {
            return;
        }
        if (toast == null) {
            toast = Toast.makeText(context, null, Toast.LENGTH_SHORT);
            toast.setText(text);
        } else {
            toast.setText(text);
        }
        toast.setGravity(gravity, xOffset, yOffset);
        toast.show();
    }

    /**
     * 长时间显示Toast
     *
     * @param context 上下文
     * @param text    显示的内容
     */
    public static void showLong(Context context, CharSequence text) {
        if (context == null) {
            return;
        }
        if (toast == null) {
            toast = Toast.makeText(context, null, Toast.LENGTH_LONG);
            toast.setText(text);
        } else {
            toast.setText(text);
        }
        toast.setGravity(gravity, xOffset, yOffset);
        toast.show();
    }

    /**
     * 自定义显示Toast时间
     *
     * @param context  上下文
     * @param text     显示的内容
     * @param duration 显示时长
     */
    public static void show(Context context, CharSequence text, int duration) {
        if (context == null) {
            return;
        }
        if (toast == null) {
            toast = Toast.makeText(context, null, duration);
            toast.setText(text);
        } else {
            toast.setText(text);
        }
        // Unlike the other two methods, this shifts the toast 64 dp down from centre, converted to
        // pixels with rounding; density 3.0 gives 192.5, cast to 192.
        toast.setGravity(gravity, xOffset, (int) (64 * context.getResources().getDisplayMetrics().density + 0.5));
        toast.show();
    }
}
