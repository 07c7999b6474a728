/*
 * Inflates a scroll view and, as it scrolls, reports a header alpha from 0 to 1 to an optional
 * listener. The scroll listener is added when the view is created and removed when the view is
 * destroyed.
 */
package com.ralbetor.market.ui.bbs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import com.ralbetor.market.R;

/**
 * desc  :我的论坛，滚动时回调标题背景的透明度
 */
public class MineFragment extends Fragment {

    private OnAlphaChangeListener onAlphaChangeListener;

    private ViewTreeObserver.OnScrollChangedListener onScrollChangedListener;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final ScrollView scrollView = (ScrollView) inflater.inflate(R.layout.fragment_bbs_mine, container, false);
        onScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Before layout the height is 0, which would make the ratio infinite or NaN, so no
                // alpha is sent until the view has been measured.
                if (onAlphaChangeListener != null && scrollView.getHeight() > 0) {
                    // Alpha is the scroll offset divided by the view height, capped at 1: with a
                    // height of 800, a scroll of 200 gives 0.25 and a scroll of 1000 gives 1.
                    onAlphaChangeListener.onAlphaChanged(Math.min(1f, scrollView.getScrollY() / (float) scrollView.getHeight()));
                }
            }
        };
        scrollView.getViewTreeObserver().addOnScrollChangedListener(onScrollChangedListener);
        return scrollView;
    }

    @Override
    public void onDestroyView() {
        if (getView() != null && onScrollChangedListener != null) {
            // Removed before super.onDestroyView, so getView still returns the scroll view whose
            // observer holds the listener.
            getView().getViewTreeObserver().removeOnScrollChangedListener(onScrollChangedListener);
        }
        onScrollChangedListener = null;
        super.onDestroyView();
    }

    public void setOnAlphaChangeListener(OnAlphaChangeListener onAlphaChangeListener) {
        this.onAlphaChangeListener = onAlphaChangeListener;
    }

    public interface OnAlphaChangeListener {
        void onAlphaChanged(float alpha);
    }
}
