package com.dalterio.framework.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 矫正输入框被键盘遮住的View
 */
public class ContentResizer {

    private Activity activity;

    // The content view of the activity
    private View contentView;
    // Hold this parameter to change the height of the content when the
    // keyboard pops up
    private FrameLayout.LayoutParams layoutParams;
    // Save last visible height
    private int lastVisibleHeight;

    private static ContentResizer instance;

    /**
     * Replaces the shared instance on every call; each instance still works independently once
     * addLayoutListener is called.
     */
    public static ContentResizer create(Activity act) {
        instance = new ContentResizer(act);
        return instance;
    }

    public ContentResizer(Activity act) {
        activity = act;
    }

    /**
     * Add layout listener
     */
    public void addLayoutListener() {
        // Must be called after setContentView, because it takes the first child of
        // android.R.id.content and casts its layout params to FrameLayout.LayoutParams.
        contentView = ((FrameLayout) activity.findViewById(android.R.id.content))
                .getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        adjustContentHeight();
                    }
                });

        layoutParams = (FrameLayout.LayoutParams) contentView
                .getLayoutParams();
    }

    /**
     * Adjust the height of content view
     */
    private void adjustContentHeight() {
        int visibleHeight = getVisibleHeight();
        // Skipping unchanged heights stops the requestLayout below from retriggering this listener
        // endlessly.
        if (visibleHeight == lastVisibleHeight) {
            return;
        }

        int totalHeight = contentView.getRootView().getHeight();
        int hiddenHeight = totalHeight - visibleHeight;
        // Soft keyboard not shown when the distance between visible height
        // and total height is less than 1/4
        if (hiddenHeight > totalHeight / 4) {
            layoutParams.height = totalHeight - hiddenHeight;
        } else {
            layoutParams.height = totalHeight;
        }

        contentView.requestLayout();
        lastVisibleHeight = visibleHeight;
    }

    /**
     * @return visible frame length
     */
    private int getVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }
}
