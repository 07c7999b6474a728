/*
 * A HorizontalScrollView around a LinearLayout of TextView tabs built from the pager adapter's
 * titles. setViewPager creates the tabs and registers a page listener. Scrolling stores the
 * position and fraction and redraws, so onDraw can slide the indicator between tabs. Selecting a
 * page goes through selectTab, which recolours the titles and scrolls the chosen tab toward the
 * centre. Tab widths are fixed when the tabs are built, so setTabWidth affects only later
 * setViewPager calls.
 */
package com.ralbetor.market.views.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbetor.market.R;
import com.ralbetor.market.views.tablayout.model.TabSelectListener;

/**
 * Row of tab titles taken from a ViewPager's adapter, with an indicator line under the current
 * tab that follows the pager. Tapping a tab shows its page. Tab and indicator widths are in dp.
 */
public class SlidingTabLayout extends HorizontalScrollView {
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final int selectedColor;
    private final int normalColor;
    private ViewPager viewPager;
    private TabSelectListener listener;
    private int currentTab;
    /**
     * The page the pager has scrolled from and the fraction toward the next page; onDraw
     * interpolates between them, and selectTab resets them.
     */
    private int scrollPosition;
    private float scrollOffset;
    /**
     * Both values are in dp, with 0 meaning automatic: weighted tabs, or an indicator as wide as
     * the tab.
     */
    private int tabWidth;
    private int indicatorWidth;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill-viewport stretches the container to the visible width, so weighted tabs share the
        // row when they fit; setWillNotDraw(false) ensures onDraw runs to paint the indicator.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        density = getResources().getDisplayMetrics().density;
        selectedColor = getResources().getColor(R.color.color_ff7900);
        normalColor = getResources().getColor(R.color.color_666666);
        indicatorPaint.setColor(selectedColor);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Builds one tab per page of the pager's adapter and follows the pager's page changes. */
    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // Without an adapter no tabs are built, and onDraw then finds no tab and draws nothing.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setText(adapter.getPageTitle(i));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(position);
                }
            });
            // A tab width of 80 dp at density 2 gives fixed 160 px tabs; with 0, every tab gets
            // weight 1 and zero base width, so they split the row evenly.
            LinearLayout.LayoutParams params = tabWidth > 0
                    ? new LinearLayout.LayoutParams((int) (tabWidth * density), LayoutParams.MATCH_PARENT)
                    : new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            tabsContainer.addView(tab, params);
        }
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                scrollPosition = position;
                scrollOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                // Swiping to a page updates the tab without calling the TabSelectListener; only
                // taps do.
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Syncs the selection with the pager's current page right away.
        selectTab(pager.getCurrentItem());
    }

    public void setOnTabSelectListener(TabSelectListener listener) {
        this.listener = listener;
    }

    public void setTabWidth(int tabWidthDp) {
        tabWidth = tabWidthDp;
    }

    public void setIndicatorWidth(int indicatorWidthDp) {
        indicatorWidth = indicatorWidthDp;
        invalidate();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /** Selects the tab and shows its page, without calling the listener. */
    public void setCurrentTab(int position) {
        // If the page changes, the pager's onPageSelected runs selectTab again with the same
        // position.
        selectTab(position);
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        }
    }

    public TextView getTab(int position) {
        return (TextView) tabsContainer.getChildAt(position);
    }

    private void onTabClick(int position) {
        // Tapping the current tab only reports a reselect; the pager is left alone.
        if (position == currentTab) {
            if (listener != null) {
                listener.onTabReselect(position);
            }
            return;
        }
        if (listener != null) {
            // The old tab is reported as unselected before currentTab changes; the new one is
            // reported after the pager has been moved.
            listener.onTabUnselect(currentTab);
        }
        setCurrentTab(position);
        if (listener != null) {
            listener.onTabSelect(position);
        }
    }

    private void selectTab(int position) {
        currentTab = position;
        // Dropping the scroll fraction makes the indicator jump straight under the selected tab.
        scrollPosition = position;
        scrollOffset = 0;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            getTab(i).setTextColor(i == position ? selectedColor : normalColor);
        }
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // Centres the tab: with its left edge at 400, width 100 and this view 300 wide, the
            // scroll goes to 300 and the tab shows at 100 to 200. The scroll is clamped at 0 for
            // tabs near the start.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(scrollPosition);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabsContainer.getChildAt(scrollPosition + 1);
        // Example: tab 0 spans 0–100, tab 1 spans 100–250, and the offset is 0.5, giving left 50
        // and right 175.
        if (next != null && scrollOffset > 0) {
            left += (next.getLeft() - left) * scrollOffset;
            right += (next.getRight() - right) * scrollOffset;
        }
        // A fixed indicator width of 20 dp at density 2 gives 40 px, centred on the interpolated
        // span; otherwise the indicator covers the whole span.
        float width = indicatorWidth > 0 ? indicatorWidth * density : right - left;
        float center = (left + right) / 2;
        // The indicator is 2dp thick and drawn flush with the bottom edge.
        float height = 2 * density;
        canvas.drawRect(center - width / 2, getHeight() - height, center + width / 2, getHeight(), indicatorPaint);
    }
}
