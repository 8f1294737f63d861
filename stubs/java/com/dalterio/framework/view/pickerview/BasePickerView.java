// Replacement of Android-PickerView 3.x (copied into this project under a renamed package; not served): what the
// options and time pickers share. The picker inflates the layout it is given (setLayoutRes) into an overlay laid
// over the decor view (setDecorView, else the Activity's content), at the bottom; the wheels are NumberPickers of
// that layout found by their ids. A tap on the dimmed outside dismisses it when setOutSideCancelable(true).
package com.dalterio.framework.view.pickerview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import com.dalterio.framework.utils.ResourceUtils;
import com.dalterio.framework.view.pickerview.listener.CustomListener;

public abstract class BasePickerView {

    protected final Context context;
    private final ViewGroup decorView;
    private final FrameLayout overlay;
    protected final View contentView;

    BasePickerView(Context context, ViewGroup decorView, int layoutRes, CustomListener customListener, boolean outSideCancelable) {
        this.context = context;
        this.decorView = decorView != null ? decorView
                : (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        overlay = new FrameLayout(context);
        overlay.setBackgroundColor(Color.parseColor("#60000000"));
        overlay.setClickable(true);
        if (outSideCancelable) {
            overlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        contentView = LayoutInflater.from(context).inflate(layoutRes, overlay, false);
        contentView.setClickable(true);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        overlay.addView(contentView, params);
        if (customListener != null) {
            customListener.customLayout(contentView);
        }
    }

    /** The wheel of that id in the custom layout, or null when the layout has none. */
    protected NumberPicker wheel(String idName) {
        int id = ResourceUtils.getId(idName, context);
        return id == 0 ? null : (NumberPicker) contentView.findViewById(id);
    }

    public void show() {
        if (overlay.getParent() == null) {
            decorView.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void dismiss() {
        if (overlay.getParent() != null) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
    }

    public boolean isShowing() {
        return overlay.getParent() != null;
    }

    /** Reports the current choice to the select listener. */
    public abstract void returnData();
}
