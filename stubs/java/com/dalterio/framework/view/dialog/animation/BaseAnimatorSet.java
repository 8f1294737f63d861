/* Small replacement of the FlycoAnimation members this project calls (not served anywhere): own code on ObjectAnimator. */
package com.dalterio.framework.view.dialog.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;

public abstract class BaseAnimatorSet {

    protected long duration = 500;
    protected AnimatorSet animatorSet = new AnimatorSet();
    private AnimatorListener listener;

    /** Fills animatorSet with the animators of this effect on the view. */
    public abstract void setAnimation(View view);

    public BaseAnimatorSet duration(long duration) {
        this.duration = duration;
        return this;
    }

    public BaseAnimatorSet listener(AnimatorListener listener) {
        this.listener = listener;
        return this;
    }

    public void playOn(View view) {
        view.setAlpha(1);
        view.setScaleX(1);
        view.setScaleY(1);
        view.setTranslationX(0);
        view.setTranslationY(0);
        animatorSet = new AnimatorSet();
        setAnimation(view);
        animatorSet.setDuration(duration);
        final AnimatorListener l = listener;
        if (l != null) {
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    l.onAnimationStart(animator);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    l.onAnimationEnd(animator);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    l.onAnimationCancel(animator);
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                    l.onAnimationRepeat(animator);
                }
            });
        }
        animatorSet.start();
    }

    public interface AnimatorListener {
        void onAnimationStart(Animator animator);

        void onAnimationEnd(Animator animator);

        void onAnimationCancel(Animator animator);

        void onAnimationRepeat(Animator animator);
    }
}
