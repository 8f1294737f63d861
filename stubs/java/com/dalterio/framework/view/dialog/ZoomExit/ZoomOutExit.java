/* Small replacement of the FlycoAnimation members this project calls (not served anywhere): own code on ObjectAnimator. */
package com.dalterio.framework.view.dialog.ZoomExit;

import android.animation.ObjectAnimator;
import android.view.View;

import com.dalterio.framework.view.dialog.animation.BaseAnimatorSet;

public class ZoomOutExit extends BaseAnimatorSet {

    @Override
    public void setAnimation(View view) {
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, "alpha", 1, 0),
                ObjectAnimator.ofFloat(view, "scaleX", 1, 0.3f, 0),
                ObjectAnimator.ofFloat(view, "scaleY", 1, 0.3f, 0));
    }
}
