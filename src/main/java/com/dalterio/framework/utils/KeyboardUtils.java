/*
 * Tracks and controls the soft keyboard for an activity. An instance registers a global-layout
 * listener on the window's decor view and compares successive visible-frame heights to report
 * keyboard show and hide events with their pixel deltas. Static helpers scroll a ScrollView so a
 * focused field stays visible and estimate keyboard visibility from the hidden part of the decor
 * view. Other helpers hide the keyboard, inserting a hidden EditText when no view has focus.
 */
package com.dalterio.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;

/**
 * 打开、关闭软键盘，检测键盘
 */

public class KeyboardUtils {

    /**
     * Receives the change in visible height, in pixels, when that height shrinks or grows by more
     * than 200.
     */
    public interface KeyboardHeightListener {

        void onKeyboardShown(int height);

        void onKeyboardHidden(int height);

    }

    private View decorView;
    private KeyboardHeightListener heightListener;

    /**
     * Zero means no layout has been seen yet; the first layout pass only records the baseline.
     */
    int lastVisibleHeight;

    public KeyboardUtils(Activity activity) {
        decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                if (lastVisibleHeight == 0) {
                    lastVisibleHeight = visibleHeight;
                    return;
                }

                if (lastVisibleHeight == visibleHeight) {
                    return;
                }

                // Example: baseline 1800, now 1100; the difference of 700 exceeds 200, so
                // onKeyboardShown(700) fires and 1100 becomes the baseline. Changes of 200 or less
                // neither fire nor move the baseline.
                if (lastVisibleHeight - visibleHeight > 200) {
                    if (heightListener != null) {
                        heightListener.onKeyboardShown(lastVisibleHeight - visibleHeight);
                    }
                    lastVisibleHeight = visibleHeight;
                    return;
                }

                // Mirror case: going from 1100 back to 1800 calls onKeyboardHidden(700).
                if (visibleHeight - lastVisibleHeight > 200) {
                    if (heightListener != null) {
                        heightListener.onKeyboardHidden(visibleHeight - lastVisibleHeight);
                    }
                    lastVisibleHeight = visibleHeight;
                    return;
                }

            }
        });
    }

    private void setHeightListener(KeyboardHeightListener listener) {
        heightListener = listener;
    }

    /**
     * The new instance is not returned; only the view tree's listener keeps it reachable. Its
     * listener is set immediately after the constructor registers that layout listener.
     */
    public static void addHeightListener(Activity activity, KeyboardHeightListener listener) {
        new KeyboardUtils(activity).setHeightListener(listener);
    }

    /**
     * On each layout change of root, a shrink by more than a quarter of the display height is
     * taken as the keyboard opening, and a growth by that much as the keyboard closing. Example: a
     * 2000 px display gives a threshold of 500.
     */
    public static void scrollToFocusOnKeyboard(final Activity activity, ViewGroup root,
                                               final View focusView, final ScrollView scrollView) {
        WindowManager mWindowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        final int threshold = mWindowManager.getDefaultDisplay().getHeight() / 4;
        root.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

                // Positive when the root's bottom moved up, that is, when the layout shrank.
                int change = oldBottom - bottom;

                if (change > threshold) {

                    // Deferred with post, so the focus view's position is read after this layout
                    // callback returns.
                    scrollView.post(new Runnable() {
                        public void run() {

                            int[] a = new int[2];

                            focusView.getLocationOnScreen(a);

                            Rect rect = new Rect();

                            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

                            // 焦点控件底部超出可见区域时向上滚动
                            int aimScorllY = a[1] + focusView.getHeight() - bottom - rect.top;

                            if (aimScorllY > 0) {

                                scrollView.scrollBy(0, aimScorllY);

                            }
                        }
                    });
                } else if (-change > threshold) {

                    // 恢复布局

                    scrollView.scrollTo(0, 0);

                }
            }
        });
    }


    /*--判断键盘的打开与关闭 开始--*/
    private static int cachedInvisibleHeight = 0;

    /**
     * The keyboard counts as visible when the hidden height, after subtracting the cached
     * baseline, is positive.
     */
    public static boolean isKeyboardVisible(Activity activity) {
        return getInvisibleHeight(activity, activity.getWindow()) > 0;
    }

    private static int getInvisibleHeight(Activity activity, Window window) {
        View decorView = window.getDecorView();
        Rect r = new Rect();
        decorView.getWindowVisibleDisplayFrame(r);
        Log.d("KeyboardUtils", "getDecorViewInvisibleHeight: " + (decorView.getBottom() - r.bottom));
        // Hidden height below the visible frame; abs keeps it non-negative.
        int invisibleHeight = Math.abs(decorView.getBottom() - r.bottom);

        int navigationBarHeight = ScreenUtils.getNavigationBarHeight(activity);
        int statusBarHeight = ScreenUtils.getStatusBarHeight(activity);
        // A hidden height no larger than the status and navigation bar heights from ScreenUtils
        // combined counts as no keyboard, and is cached as the baseline for later calls. Example:
        // bars of 80 and 48 with 48 hidden cache 48 and give 0; a later 900 hidden gives 852. The
        // static cache is shared across activities and stays 0 until such a call.
        if (invisibleHeight <= (statusBarHeight + navigationBarHeight)) {
            cachedInvisibleHeight = invisibleHeight;//记录实际高度
            return 0;
        }

        return invisibleHeight - cachedInvisibleHeight;
    }

    /*--判断键盘的打开与关闭 结束--*/

    /*--控制键盘的显示与隐藏 开始*/
    public static void hideSoftInput(Context mContext, View view) {
        // Returns silently when the input method service is unavailable.
        InputMethodManager manager = ((InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE));
        if (manager == null) {
            return;
        }
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Uses the focused view if there is one. Otherwise it adds a zero-size EditText tagged
     * keyboardTagView to the decor view, reuses it on later calls via that tag, and focuses it
     * before hiding.
     */
    public static void hideKeyboard(Context mContext,Window window) {
        View view = window.getCurrentFocus();
        if (view == null) {
            ViewGroup decorView = (ViewGroup) window.getDecorView();
            view = decorView.findViewWithTag("keyboardTagView");
            if (view == null) {
                view = new EditText(window.getContext());
                view.setTag("keyboardTagView");
                decorView.addView(view, 0, 0);
            }
            view.requestFocus();
        }
        hideSoftInput(mContext, view);
    }

    public static void hideKeyboardOf(Activity activity) {
        hideKeyboard(activity,activity.getWindow());
    }

    /*--控制键盘的显示与隐藏 结束*/
}
