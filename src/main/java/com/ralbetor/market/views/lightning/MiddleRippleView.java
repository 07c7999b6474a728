/*
 * Pulses a drawable background by animating alpha from 1 to 0.2 and scale from 1 to 2 over 800 ms,
 * reversing forever. The animation starts in the constructor, is cancelled when the view leaves
 * the window, and is restarted on reattach if it is not running.
 */
package com.ralbetor.market.views.lightning;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.View;

import com.ralbetor.market.R;

/**
 * 闪电图中间的圆环
 */
public class MiddleRippleView extends View {

    private ObjectAnimator mAnimator;

    public MiddleRippleView(Context context) {
        super(context);
        setBackgroundResource(R.drawable.middle_ripple);
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0.2f);
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, 2f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 2f);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(this, alpha, scaleX, scaleY);
        objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        objectAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        objectAnimator.setDuration(800);
        mAnimator = objectAnimator;
        objectAnimator.start();

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // isStarted is false after a cancel, so a reattached view resumes pulsing, and the check
        // avoids restarting an animation that is already running.
        if (mAnimator != null && !mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }


}
