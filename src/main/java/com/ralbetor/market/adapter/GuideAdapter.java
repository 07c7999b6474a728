/*
 * Pages through a fixed list of ImageViews, with each page being one of those views, and reports a
 * tap on any page to an optional listener. instantiateItem adds the list's own view to the pager
 * container and returns that view as the page key. Because of this, isViewFromObject compares by
 * identity and destroyItem removes the key itself.
 */
package com.ralbetor.market.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

public class GuideAdapter extends PagerAdapter {
    private List<ImageView> images;
    private OnGuideClickListener listener;

    public void setListener(OnGuideClickListener listener) {
        this.listener = listener;
    }

    public GuideAdapter(List<ImageView> images) {
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView pageView = images.get(position);
        // The listener field is read at tap time, so setListener may be called after pages exist.
        // With no listener, a tap does nothing beyond the VdsAgent call.
        pageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (listener != null) {
                    listener.onGuideClick();
                }
            }
        });
        container.addView(pageView);
        return pageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public interface OnGuideClickListener {
        void onGuideClick();
    }
}
