/*
 * Wraps a scrollable view in a vertical LinearLayout between a header and a footer TextView, both
 * 0 px high until used, to add pull-to-refresh at either end. onInterceptTouchEvent takes over a
 * gesture once it passes the touch slop in a direction the mode allows and the subclass reports
 * the content at that edge. onTouchEvent then grows the indicator with the pull; on a release past
 * triggerDistance, startRefresh pins the indicator and calls the listeners. The refreshing flag
 * blocks new pulls until onRefreshComplete. Subclasses supply the view and the two edge tests.
 */
package com.app.commonlibrary.views.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新/上拉加载容器：竖直排列 header、可刷新的View、footer。在顶部下拉或在底部上拉超过触发距离后松手即刷新，
 * 刷新中显示提示，直到调用 {@link #onRefreshComplete()}。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
    }

    /** 下拉和上拉都回调 onRefresh */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** 下拉、上拉分别回调 */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * The indicator grows by half of the finger's movement.
     */
    private static final float FRICTION = 2f;

    private final T refreshableView;
    private final TextView headerView;
    private final TextView footerView;
    private final int touchSlop;
    private final int triggerDistance;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    private boolean refreshing;
    private boolean beingDragged;
    private boolean pullingFromStart;
    private float downY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 60 dp; at density 3 this is 180 px, so with FRICTION the finger must travel 360 px.
        triggerDistance = (int) (60 * getResources().getDisplayMetrics().density);
        headerView = createIndicator(context);
        footerView = createIndicator(context);
        // This runs inside the base constructor, before any subclass field initialisers, so an
        // implementation must not rely on its own fields.
        refreshableView = createRefreshableView(context);
        addView(headerView);
        // Height 0 with weight 1 gives the refreshable view all the space the two indicators
        // leave.
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footerView);
    }

    private static TextView createIndicator(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(13);
        view.setTextColor(0xff878787);
        // Created at height 0, so the indicator stays hidden until setIndicatorHeight changes this
        // same LayoutParams object.
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        return view;
    }

    protected abstract T createRefreshableView(Context context);

    /** 可刷新的View已滚动到顶部 */
    protected abstract boolean isReadyForPullStart();

    /** 可刷新的View已滚动到底部 */
    protected abstract boolean isReadyForPullEnd();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
    }

    /** 显示下拉刷新中并回调监听 */
    public void setRefreshing() {
        // Always uses the header, so it acts as a pull from the top whatever the mode.
        startRefresh(true);
    }

    /** 刷新结束：收起提示，可再次下拉/上拉 */
    public void onRefreshComplete() {
        refreshing = false;
        // Both indicators collapse because nothing records which end is refreshing.
        setIndicatorHeight(headerView, 0);
        setIndicatorHeight(footerView, 0);
    }

    private void startRefresh(boolean fromStart) {
        refreshing = true;
        TextView indicator = fromStart ? headerView : footerView;
        indicator.setText(fromStart ? "正在刷新..." : "正在加载...");
        setIndicatorHeight(indicator, triggerDistance);
        // Either listener kind, or both, may be set, and each set one is called. The calls are
        // synchronous and come after the indicator is sized, so a listener that calls
        // onRefreshComplete at once collapses it again within this call.
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
        if (onRefreshListener2 != null) {
            if (fromStart) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    private static void setIndicatorHeight(View indicator, int height) {
        indicator.getLayoutParams().height = height;
        indicator.requestLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While refreshing, or with mode DISABLED, every gesture goes to the child.
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // dy is measured from the down point, so the slop counts from where the finger
                // landed. Once beingDragged is set it stays set until the release or the next
                // down.
                float dy = event.getY() - downY;
                if (dy > touchSlop && (mode == Mode.PULL_FROM_START || mode == Mode.BOTH) && isReadyForPullStart()) {
                    beingDragged = true;
                    pullingFromStart = true;
                } else if (dy < -touchSlop && (mode == Mode.PULL_FROM_END || mode == Mode.BOTH) && isReadyForPullEnd()) {
                    beingDragged = true;
                    pullingFromStart = false;
                }
                break;
            default:
                break;
        }
        // Returning true sends ACTION_CANCEL to the child and the rest of the gesture to
        // onTouchEvent.
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!beingDragged) {
            return false;
        }
        // Pulling back past the start point clamps to 0; e.g. a 250 px pull from the top gives a
        // 125 px indicator.
        int distance = (int) (Math.max(0f, pullingFromStart ? event.getY() - downY : downY - event.getY()) / FRICTION);
        TextView indicator = pullingFromStart ? headerView : footerView;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                boolean release = distance >= triggerDistance;
                if (pullingFromStart) {
                    indicator.setText(release ? "松开刷新" : "下拉刷新");
                } else {
                    indicator.setText(release ? "松开加载更多" : "上拉加载更多");
                }
                setIndicatorHeight(indicator, distance);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                // A cancel, or a release short of triggerDistance, only collapses the indicator
                // and starts no refresh.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && distance >= triggerDistance) {
                    startRefresh(pullingFromStart);
                } else {
                    setIndicatorHeight(indicator, 0);
                }
                return true;
            default:
                return true;
        }
    }
}
