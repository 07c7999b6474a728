/*
 * Plugs a plain ListView into the pull-to-refresh container. It supplies the list and decides when
 * the list sits at its top or bottom edge, so that a pull may start there. It also exposes the
 * adapter, item-click and scroll listeners of the inner list. The scroll listener installed in the
 * constructor stays in place and forwards to whichever caller listener is set at the time.
 */
package com.app.commonlibrary.views.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 可下拉刷新/上拉加载的ListView。Item positions are those of the inner ListView: it has no header
 * of its own, only the ones callers add.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    private AbsListView.OnScrollListener scrollListener;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Scroll events reach the caller's listener from the list's own scrolling only; setting a
        // listener does not call it at once (the callers' listeners read views set up later).
        getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (scrollListener != null) {
                    scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    @Override
    protected ListView createRefreshableView(Context context) {
        return new ListView(context);
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView listView = getRefreshableView();
        // With no child views, as for an empty or not yet laid-out list, a pull is allowed.
        if (listView.getChildCount() == 0) {
            return true;
        }
        // The first item must be fully shown; an item partly scrolled above the top padding blocks
        // the pull.
        return listView.getFirstVisiblePosition() == 0
                && listView.getChildAt(0).getTop() >= listView.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView listView = getRefreshableView();
        int count = listView.getChildCount();
        if (count == 0) {
            return true;
        }
        // getCount includes any header and footer views added to the list. E.g. with 20 rows, row
        // 19 visible, height 820 and bottom padding 20, the pull is allowed once that row's bottom
        // is at 800 or less.
        return listView.getLastVisiblePosition() == listView.getCount() - 1
                && listView.getChildAt(count - 1).getBottom() <= listView.getHeight() - listView.getPaddingBottom();
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        // Only swaps the forwarding target; null stops forwarding.
        scrollListener = listener;
    }
}
