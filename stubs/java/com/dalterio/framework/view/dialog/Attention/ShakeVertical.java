/* Small replacement of the FlycoAnimation members this project calls (not served anywhere): own code on ObjectAnimator. */
package com.dalterio.framework.view.dialog.Attention;

import android.animation.ObjectAnimator;
import android.view.View;

import com.dalterio.framework.view.dialog.animation.BaseAnimatorSet;

public class ShakeVertical extends BaseAnimatorSet {

    @Override
    public void setAnimation(View view) {
        float d = view.getResources().getDisplayMetrics().density * 10;
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, "translationY", 0, d, -d, d, -d, d, -d, 0));
    }
}
