package com.ralbetor.market.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.commonlibrary.utils.ActivityCloseUtils;
import com.ralbetor.market.base.BaseActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Page of a ViewPager. The view is inflated from getLayoutId and set up by initViews once per
 * instance; loadData runs the first time the page is shown, onVisible each time it is shown and
 * onInvisible each time it is hidden (also when its view goes away). Pages receive the app events
 * (ActivityCloseUtils) from onCreate until onDestroy through onEvent.
 */
public abstract class PagerFragment extends Fragment implements ActivityCloseUtils.OnEventListener {
    private View contentView;
    private View loadingView;
    private boolean loaded;
    private boolean pageVisible;

    protected abstract int getLayoutId();

    protected abstract void initViews(View view);

    protected void loadData() {
    }

    protected void onVisible() {
    }

    protected void onInvisible() {
    }

    @Override
    public void onEvent(int eventCode, Bundle data) {
    }

    /** Takes the app events for the subclasses that register on EventBus themselves. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ActivityCloseUtils.Event event) {
        onEvent(event.code, event.data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCloseUtils.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = inflater.inflate(getLayoutId(), container, false);
            initViews(contentView);
        } else if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getUserVisibleHint()) {
            setPageVisible(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getView() != null) {
            setPageVisible(isVisibleToUser);
        }
    }

    @Override
    public void onDestroyView() {
        setPageVisible(false);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        ActivityCloseUtils.unregister(this);
        super.onDestroy();
    }

    private void setPageVisible(boolean visible) {
        if (visible == pageVisible) {
            return;
        }
        pageVisible = visible;
        if (!visible) {
            onInvisible();
            return;
        }
        if (!loaded) {
            loaded = true;
            loadData();
        }
        onVisible();
    }

    public View getContentView() {
        return contentView;
    }

    public void openActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    public void openActivity(Class<?> cls, Bundle extras) {
        startActivity(new Intent(getActivity(), cls).putExtras(extras));
    }

    /**
     * Covers the view group with the given id with a centred progress bar until hideLoading.
     */
    public void showLoading(int containerId) {
        hideLoading();
        loadingView = BaseActivity.coverWithLoading((ViewGroup) contentView.findViewById(containerId));
    }

    public void hideLoading() {
        if (loadingView != null) {
            ((ViewGroup) loadingView.getParent()).removeView(loadingView);
            loadingView = null;
        }
    }
}
