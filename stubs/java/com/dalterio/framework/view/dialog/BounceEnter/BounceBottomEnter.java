/* Small replacement of the FlycoAnimation members this project calls (not served anywhere): own code on ObjectAnimator. */
package com.dalterio.framework.view.dialog.BounceEnter;

import android.animation.ObjectAnimator;
import android.view.View;

import com.dalterio.framework.view.dialog.animation.BaseAnimatorSet;

public class BounceBottomEnter extends BaseAnimatorSet {

    @Override
    public void setAnimation(View view) {
        float h = view.getResources().getDisplayMetrics().heightPixels;
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, "alpha", 0, 1, 1, 1),
                ObjectAnimator.ofFloat(view, "translationY", h, -30, 10, 0));
    }
}
