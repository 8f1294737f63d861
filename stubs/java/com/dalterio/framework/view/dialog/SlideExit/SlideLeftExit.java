/* Small replacement of the FlycoAnimation members this project calls (not served anywhere): own code on ObjectAnimator. */
package com.dalterio.framework.view.dialog.SlideExit;

import android.animation.ObjectAnimator;
import android.view.View;

import com.dalterio.framework.view.dialog.animation.BaseAnimatorSet;

public class SlideLeftExit extends BaseAnimatorSet {

    @Override
    public void setAnimation(View view) {
        float w = view.getResources().getDisplayMetrics().widthPixels;
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, "translationX", 0, -w),
                ObjectAnimator.ofFloat(view, "alpha", 1, 0.2f));
    }
}
