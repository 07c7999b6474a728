/*
 * Reports whether the scrollable child of the current container is scrolled to its top, and passes
 * fling gestures on to that child. Both operations get the child through the container held in
 * currentScrollableContainer, so a container must be set first, and the top check throws when none
 * is. AdapterView and ScrollView are the only types handled: any other view makes the top check
 * throw and makes smoothFling do nothing.
 */
package com.app.commonlibrary.views.scrolltablayout;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ScrollView;

/**
 * 判断ScrollAbleFragment是否滚动到顶部
 */
public class ScrollableHelper {
    /**
     * While this is null, getScrollableView returns null and isScrollableAtTop throws a
     * NullPointerException.
     */
    private ScrollableContainer currentScrollableContainer;
    /**
     * Read once when the helper is created; smoothFling compares it with API level 21 to choose
     * between fling and smoothScrollBy.
     */
    private int sdkVersion = Build.VERSION.SDK_INT;

    /**
     * @return 当前ScrollableContainer内部的ScrollableView
     */
    private View getScrollableView() {
        return currentScrollableContainer == null ? null : currentScrollableContainer.getScrollableView();
    }

    /**
     * 判断当前ScrollAbleFragment是否已经滚动到顶部
     */
    public boolean isScrollableAtTop() {
        boolean result = false;
        View scrollableView = getScrollableView();
        if (scrollableView == null) {
            throw new NullPointerException("You should call ScrollableHelper.setCurrentScrollableContainer() to set ScrollableContainer.");
        }
        if (scrollableView instanceof AdapterView) {
            result = isAdapterViewAtTop((AdapterView) scrollableView);
        } else if (scrollableView instanceof ScrollView) {
            result = isScrollViewAtTop((ScrollView) scrollableView);
        } else {
            throw new IllegalStateException("scrollableView must be a instance of AdapterView|ScrollView|RecyclerView");
        }
        return result;
    }

    /**
     * Counts as at top when no children are laid out, or when adapter position 0 is the first
     * visible item and its top edge sits at 0. For example, position 0 with a top of -12 is
     * scrolled by 12 pixels and returns false.
     */
    private static boolean isAdapterViewAtTop(AdapterView adapterView) {
        boolean result = false;
        if (null != adapterView) {
            int firstVisiblePosition = adapterView.getFirstVisiblePosition();
            View firstVisibleChild = adapterView.getChildAt(0);
            if ((firstVisibleChild == null)
                    || (firstVisiblePosition == 0 && firstVisibleChild != null && firstVisibleChild.getTop() == 0)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Any scrollY at or below 0 counts as at top.
     */
    private static boolean isScrollViewAtTop(ScrollView scrollView){
        return scrollView != null && scrollView.getScrollY() <= 0;
    }

    @SuppressLint("NewApi")
    public void smoothFling(int velocity, int dx , int dy) {
        View scrollableView = getScrollableView();
        // AbsListView.fling exists only from API 21, hence the NewApi suppression and the version
        // check; older devices call smoothScrollBy with dx and dy instead. Other AdapterViews and
        // a null child fall through both branches, so nothing happens.
        if (scrollableView instanceof AbsListView) {
            AbsListView absListView = (AbsListView) scrollableView;
            if (sdkVersion >= 21) {
                absListView.fling(velocity);
            } else {
                absListView.smoothScrollBy(dx, dy);
            }
        } else if (scrollableView instanceof ScrollView) {
            ((ScrollView) scrollableView).fling(velocity);
        }
    }

    /**
     * ScrollableContainer 只需要实现getScrollableView方法
     * <pre>{@linkplain ScrollView}</pre>
     * <pre>{@link android.widget.GridView}</pre>
     * <pre>{@link android.widget.ListView}</pre>
     */
    public interface ScrollableContainer {
        /**
         * @return 内部的ScrollableView
         */
        View getScrollableView();
    }
}
