/*
 * Maps animation progress through evenly spaced keyframe values supplied by subclasses,
 * interpolating linearly between neighbours.
 */
package com.ralbetor.market.views.expandable;

import android.view.animation.Interpolator;

abstract class PiecewiseInterpolator implements Interpolator {

    private final float[] keyframes;
    private final float   step;

    public PiecewiseInterpolator(float[] keyframes) {
        this.keyframes = keyframes;
        // Needs at least two keyframes; with {0, 0.8, 1} the step is 0.5.
        step = 1f / (this.keyframes.length - 1);
    }

    @Override
    public float getInterpolation(float input) {
        if (input >= 1f) {
            return 1f;
        } else if (input <= 0f) {
            return 0f;
        }
        // The min keeps the index at most length minus 2. Input 0.75 gives index 1 and local time
        // 0.5, so the result is 0.8 + 0.5 × 0.2 = 0.9.
        final int first = Math.min((int) ((keyframes.length - 1) * input), keyframes.length - 2);
        float interpolatedTime = (input - first * step) / step;
        final float firstValue = keyframes[first];
        return firstValue + interpolatedTime * (keyframes[first + 1] - firstValue);
    }
}
