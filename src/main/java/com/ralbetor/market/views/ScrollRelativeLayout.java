package com.ralbetor.market.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Scrolls its content up while the soft keyboard covers the anchor, so the anchor stays visible
 * just above the keyboard; scrolls back when the keyboard closes.
 */
public class ScrollRelativeLayout extends RelativeLayout {
    private TextView anchor;
    private final Rect visibleFrame = new Rect();
    private final int[] anchorLocation = new int[2];

    public ScrollRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                followKeyboard();
            }
        });
    }

    public void setAnchor(TextView anchor) {
        this.anchor = anchor;
    }

    private void followKeyboard() {
        if (anchor == null) {
            return;
        }
        getWindowVisibleDisplayFrame(visibleFrame);
        anchor.getLocationOnScreen(anchorLocation);
        // The anchor's position without the current scroll, compared with the visible bottom.
        int anchorBottom = anchorLocation[1] + getScrollY() + anchor.getHeight();
        int hidden = anchorBottom - visibleFrame.bottom;
        int target = hidden > 0 ? hidden : 0;
        if (target != getScrollY()) {
            scrollTo(0, target);
        }
    }
}
