/*
 * Shows tip text in a TextView, optionally preceded by a small 4dp icon drawn as a left compound
 * drawable. setTipText looks up a string resource by name and delegates to showTip. Both methods
 * return without effect when the view is null.
 */
package com.dalterio.module.account2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.dalterio.framework.utils.DensityUtils;
import com.dalterio.framework.utils.ResourceUtils;

public class TipRenderer {

    public static void setTipText(boolean hasFill, TextView tip, String key) {
        if (tip == null) return;
        Context context = tip.getContext();
        Resources res = context.getResources();

        // The key is a resource name, resolved to an id at run time through ResourceUtils.
        String text = res.getString(ResourceUtils.getStringId(key, context));
        showTip(hasFill, tip, text);
    }

    public static void showTip(boolean hasFill, TextView tip, String text) {
        if(tip==null)return;
        Context context = tip.getContext();
        Resources res = context.getResources();

        if (hasFill) {
            Drawable nav_up = res.getDrawable(ResourceUtils.getDrawableId("rsdk_fw_as_tips_bg", context));
            int w = DensityUtils.dp2px(context, 4.0F);
            int h = DensityUtils.dp2px(context, 4.0F);
            // Compound drawables are drawn at their bounds, so the icon is sized to a 4dp square
            // before it is attached.
            nav_up.setBounds(0, 0, w, h);

            tip.setCompoundDrawables(nav_up, null, null, null);
            tip.setCompoundDrawablePadding(DensityUtils.dp2px(context, 4.0F));
            tip.setText(text);

        } else {
            // The drawable and padding are cleared explicitly because the same TextView may have
            // shown the icon earlier.
            tip.setCompoundDrawables(null, null, null, null);
            tip.setCompoundDrawablePadding(0);
            tip.setText(text);
        }
    }
}
