/* Small replacement of the FlycoAnimation members this project calls (not served anywhere): own code on ObjectAnimator. */
package com.dalterio.framework.view.dialog.SlideExit;

import android.animation.ObjectAnimator;
import android.view.View;

import com.dalterio.framework.view.dialog.animation.BaseAnimatorSet;

public class SlideTopExit extends BaseAnimatorSet {

    @Override
    public void setAnimation(View view) {
        float h = view.getResources().getDisplayMetrics().heightPixels;
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, "translationY", 0, -h),
                ObjectAnimator.ofFloat(view, "alpha", 1, 0.2f));
    }
}
