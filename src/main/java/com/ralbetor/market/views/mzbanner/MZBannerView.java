/*
 * A RelativeLayout holding a full-size ViewPager and a bottom-centred row of dot views. setPages
 * copies the data, installs an adapter that gets a fresh holder from the creator for each page,
 * and rebuilds the dots; the pager's page-change callback recolours them. One Runnable, posted on
 * this view, advances the pager by one page and reposts itself while running is true. start(),
 * pause(), touch handling and detaching each remove that Runnable before any repost, so at most
 * one copy stays queued.
 */
package com.ralbetor.market.views.mzbanner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralbetor.market.views.mzbanner.holder.MZHolderCreator;
import com.ralbetor.market.views.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner of pages made by a holder creator, turned automatically every three seconds, with a row
 * of dots showing the current page. start() starts and pause() pauses the turning; touching
 * pauses it too.
 */
public class MZBannerView<T> extends RelativeLayout {
    private static final long TURN_DELAY = 3000;

    private final ViewPager viewPager;
    private final LinearLayout indicator;
    /**
     * 6dp in pixels, used as the dot diameter, twice as the total side margin per dot, and as the
     * row's bottom margin.
     */
    private final int dotSize;
    private List<T> pages = new ArrayList<>();
    private MZHolderCreator creator;
    private BannerPageClickListener pageClickListener;
    /**
     * Set only by start() and pause(); a touch release restarts turning only while this is true.
     */
    private boolean running;

    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            // Turning needs more than one page; with one page or none the task ends without
            // reposting.
            if (running && pages.size() > 1) {
                // The modulo wraps the last page back to the first: with 4 pages, index 3 goes to
                // 0.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % pages.size());
                postDelayed(this, TURN_DELAY);
            }
        }
    };

    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotSize = (int) (6 * getResources().getDisplayMetrics().density);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        params.bottomMargin = dotSize;
        addView(indicator, params);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateDots(position);
            }
        });
    }

    /** Sets the pages and the creator of their holders, and shows the first page. */
    public void setPages(List<T> data, MZHolderCreator holderCreator) {
        // Copies the list, so later changes to the caller's list are not shown; null data throws
        // NullPointerException here.
        pages = new ArrayList<>(data);
        creator = holderCreator;
        viewPager.setAdapter(new BannerAdapter());
        indicator.removeAllViews();
        for (int i = 0; i < pages.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
            params.leftMargin = dotSize / 2;
            params.rightMargin = dotSize / 2;
            indicator.addView(dot, params);
        }
        // Marks the dot for the first page, the page a freshly set adapter shows.
        updateDots(0);
    }

    /** Starts turning the pages. */
    public void start() {
        running = true;
        // Removing before posting keeps repeated start() calls from queuing a second task.
        removeCallbacks(turnTask);
        postDelayed(turnTask, TURN_DELAY);
    }

    /** Pauses turning the pages. */
    public void pause() {
        running = false;
        removeCallbacks(turnTask);
    }

    public void setBannerPageClickListener(BannerPageClickListener listener) {
        pageClickListener = listener;
    }

    public void setIndicatorVisible(boolean visible) {
        indicator.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // A press stops the countdown without clearing running, so the release can restart it;
            // the event still reaches super so the pager can be swiped.
            removeCallbacks(turnTask);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && running) {
            removeCallbacks(turnTask);
            // Each release restarts the full three-second wait.
            postDelayed(turnTask, TURN_DELAY);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the queued task on detach; running keeps its value.
        removeCallbacks(turnTask);
        super.onDetachedFromWindow();
    }

    private void updateDots(int current) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // Opaque white marks the current page and half-transparent white (alpha 0x80) marks
            // the others; each call makes new drawables.
            dot.setColor(i == current ? 0xFFFFFFFF : 0x80FFFFFF);
            indicator.getChildAt(i).setBackground(dot);
        }
    }

    /** Listener of taps on a banner page. */
    public interface BannerPageClickListener {

        void onPageClick(View view, int position);
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page views themselves serve as the pager's keys, because instantiateItem returns
            // the view.
            return view == object;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, final int position) {
            // Holders are never reused: every page the pager instantiates gets a new holder from
            // the creator, which returns a raw MZViewHolder cast unchecked to the page type.
            MZViewHolder<T> holder = creator.createViewHolder();
            View view = holder.createView(container.getContext());
            holder.onBind(container.getContext(), position, pages.get(position));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pageClickListener != null) {
                        // Reports the adapter position captured when this page was created.
                        pageClickListener.onPageClick(v, position);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
