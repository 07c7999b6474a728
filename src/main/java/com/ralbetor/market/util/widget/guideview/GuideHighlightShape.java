package com.ralbetor.market.util.widget.guideview;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A white outlined frame of the target's size that a {@link Guide} places next to its target: 1 to
 * the left, 2 to the right, 3 below, 4 above, 5 over it. A tap on it reaches its listener, if one
 * is set.
 */
public class GuideHighlightShape {
    private final int anchor;
    private ComponentListener listener;

    public GuideHighlightShape(int anchor) {
        this.anchor = anchor;
    }

    public void setListener(ComponentListener listener) {
        this.listener = listener;
    }

    View createView(Context context, float corner) {
        View view = new View(context);
        GradientDrawable outline = new GradientDrawable();
        outline.setCornerRadius(corner);
        outline.setStroke((int) (2 * context.getResources().getDisplayMetrics().density), 0xFFFFFFFF);
        view.setBackground(outline);
        // The listener may be set after the guide is shown, so it is looked up at the tap.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick();
                }
            }
        });
        return view;
    }

    FrameLayout.LayoutParams layoutParams(Rect target) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(target.width(), target.height());
        params.leftMargin = target.left;
        params.topMargin = target.top;
        if (anchor == 1) {
            params.leftMargin -= target.width();
        } else if (anchor == 2) {
            params.leftMargin += target.width();
        } else if (anchor == 3) {
            params.topMargin += target.height();
        } else if (anchor == 4) {
            params.topMargin -= target.height();
        }
        return params;
    }

    /** Listener of taps on a shape. */
    public interface ComponentListener {

        void onClick();
    }
}
