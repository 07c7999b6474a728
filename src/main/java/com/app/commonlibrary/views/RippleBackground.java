/*
 * Draws expanding, fading circles behind a RelativeLayout's children. A linear animator repeats
 * from 0 to 1 every 2 s while the view is attached. It stores its value in progress and
 * invalidates, and onDraw turns that one value into a radius and an opacity for each of the three
 * rings. Ring colour and base opacity both come from the paint, which setRippleColor replaces.
 */
package com.app.commonlibrary.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

/**
 * 水波纹背景：从中心向外不断扩散、渐隐的圆环，画在子View之下
 */
public class RippleBackground extends RelativeLayout {
    private static final int RIPPLE_COUNT = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private float progress;

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups skip onDraw by default; without this the rings would never be drawn.
        setWillNotDraw(false);
        paint.setColor(0xff000000);
        animator.setDuration(2000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    /**
     * 设置波纹颜色
     */
    public void setRippleColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The animation runs only while attached: cancelling it on detach stops the invalidate
        // calls for a view that is no longer shown.
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        // The paint's own alpha is the base for every ring and is put back after the loop;
        // otherwise each frame would start from the previous frame's last, faded ring.
        int alpha = paint.getAlpha();
        for (int i = 0; i < RIPPLE_COUNT; i++) {
            // The rings are evenly spaced in time; each grows from the centre and fades out.
            float fraction = (progress + (float) i / RIPPLE_COUNT) % 1f;
            // E.g. progress 0.5 gives fractions 0.5, 0.83 and 0.17; at base alpha 255 the ring at
            // 0.83 gets alpha 42 and a radius of 83% of maxRadius.
            paint.setAlpha((int) (alpha * (1f - fraction)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * fraction, paint);
        }
        paint.setAlpha(alpha);
    }
}
