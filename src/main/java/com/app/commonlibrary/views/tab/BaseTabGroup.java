/*
 * Turns each child of a LinearLayout into a tab. Taps and setCurrentTab share one path: it marks
 * exactly the chosen child selected, runs the onTabSelected hook for subclasses, then notifies the
 * listener.
 */
package com.app.commonlibrary.views.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 底部Tab栏：每个子View是一个Tab，点击即选中。选中的子View setSelected(true)，其余为false。
 */
public class BaseTabGroup extends LinearLayout {

    public interface OnTabChangeListener {
        void onTabChanged(int index);
    }

    private OnTabChangeListener onTabChangeListener;
    /**
     * -1, so the first selection, even of index 0, is never taken as a repeat.
     */
    private int currentTab = -1;

    public BaseTabGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the children present at inflation get a tap handler; views added later are not
        // wired to select themselves.
        for (int i = 0; i < getChildCount(); i++) {
            final int index = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentTab(index);
                }
            });
        }
    }

    public void setOnTabChangeListener(OnTabChangeListener listener) {
        onTabChangeListener = listener;
    }

    /**
     * Selects tab index and tells the listener, as a tap on it does. Selecting the current tab
     * again does nothing.
     */
    public void setCurrentTab(int index) {
        if (index == currentTab) {
            return;
        }
        currentTab = index;
        // E.g. with 3 tabs, choosing 2 marks child 2 selected and children 0 and 1 unselected.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
        onTabSelected(index);
        if (onTabChangeListener != null) {
            onTabChangeListener.onTabChanged(index);
        }
    }

    /** Called on a tab change before the listener. */
    protected void onTabSelected(int index) {
    }
}
