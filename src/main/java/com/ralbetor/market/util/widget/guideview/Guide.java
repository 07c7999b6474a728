/*
 * Overlay that dims an activity's window except for a padded, rounded hole around the builder's
 * target view. show measures the target and grows it by the dp padding. It then builds a MaskView
 * that paints the dim layer with the hole cut out, places the builder's shapes relative to the
 * target, and adds the mask to the decor view with focus. dismiss removes the mask and clears it;
 * the listener hears both events.
 */
package com.ralbetor.market.util.widget.guideview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Darkens the activity's window except for a rounded frame around the target view, and adds the
 * builder's shapes. Back closes it while cancelable (the default).
 */
public class Guide {
    private final GuideBuilder builder;
    private boolean cancelable = true;
    private boolean checkLocationInWindow = true;
    /**
     * Non-null only while the guide is shown; dismiss clears it.
     */
    private MaskView maskView;

    Guide(GuideBuilder builder) {
        this.builder = builder;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /** True (the default) takes the target's whole frame; false only its visible part. */
    public void setCheckLocationInWindow(boolean checkLocationInWindow) {
        this.checkLocationInWindow = checkLocationInWindow;
    }

    public void show(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Padding and corner are given in dp, and multiplying by density converts them: 8dp at
        // density 3 is 24px.
        float density = activity.getResources().getDisplayMetrics().density;
        Rect target = new Rect();
        if (checkLocationInWindow) {
            int[] location = new int[2];
            // Window coordinates match the decor view the mask is added to, so the hole lines up
            // with the target; an unlaid-out target has size 0.
            builder.targetView.getLocationInWindow(location);
            target.set(location[0], location[1], location[0] + builder.targetView.getWidth(),
                    location[1] + builder.targetView.getHeight());
        } else {
            // Only the visible part of the target is used, so a clipped target gets a smaller
            // hole.
            builder.targetView.getGlobalVisibleRect(target);
        }
        int padding = (int) (builder.padding * density);
        // A negative inset grows the rect: a 100x40 target with 24px padding becomes 148x88.
        target.inset(-padding, -padding);
        maskView = new MaskView(activity, new RectF(target), builder.corner * density);
        for (GuideHighlightShape shape : builder.shapes) {
            // Shapes receive the padded rect, so they take their size and offset from the padded
            // frame.
            maskView.addView(shape.createView(activity, builder.corner * density), shape.layoutParams(target));
        }
        decor.addView(maskView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Focus lets MaskView receive the Back key in onKeyUp.
        maskView.requestFocus();
        if (builder.listener != null) {
            builder.listener.onShown();
        }
    }

    public void dismiss() {
        // Makes dismiss before show, or a second dismiss from both touch and Back, do nothing.
        if (maskView == null || maskView.getParent() == null) {
            return;
        }
        ((ViewGroup) maskView.getParent()).removeView(maskView);
        maskView = null;
        if (builder.listener != null) {
            builder.listener.onDismiss();
        }
    }

    private class MaskView extends FrameLayout {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private final RectF target;
        private final float corner;

        MaskView(Context context, RectF target, float corner) {
            super(context);
            this.target = target;
            this.corner = corner;
            paint.setColor(Color.argb(builder.alpha, 0, 0, 0));
            setWillNotDraw(false);
            setFocusableInTouchMode(true);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            path.reset();
            // With EVEN_ODD, the area covered twice (the target inside the full-view rect) stays
            // unpainted, which cuts the hole.
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            // With overlayTarget only the outer rect remains, so the target is dimmed too.
            if (!builder.overlayTarget) {
                path.addRoundRect(target, corner, corner, Path.Direction.CW);
            }
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // With autoDismiss, lifting a finger closes the guide. When touches pass through, the
            // down event closes it instead, because returning false there means the up never
            // reaches this view.
            if (builder.autoDismiss && (event.getActionMasked() == MotionEvent.ACTION_UP
                    || (builder.outsideTouchable && event.getActionMasked() == MotionEvent.ACTION_DOWN))) {
                dismiss();
            }
            // Returning true consumes the touch so the page below stays blocked; false lets it
            // reach the views beneath.
            return !builder.outsideTouchable;
        }

        @Override
        public boolean onKeyUp(int keyCode, KeyEvent event) {
            // Non-cancelable guides fall through to FrameLayout's own handling.
            if (keyCode == KeyEvent.KEYCODE_BACK && cancelable) {
                dismiss();
                return true;
            }
            return super.onKeyUp(keyCode, event);
        }
    }
}
