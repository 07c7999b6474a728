package com.ralbetor.market.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.app.commonlibrary.utils.ActivityCloseUtils;

/**
 * Base of the app's screens. Each screen receives the app events (ActivityCloseUtils) from
 * onCreate until onDestroy through onEvent.
 */
public abstract class BaseActivity extends AppCompatActivity implements ActivityCloseUtils.OnEventListener {
    private View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCloseUtils.register(this);
    }

    @Override
    protected void onDestroy() {
        ActivityCloseUtils.unregister(this);
        super.onDestroy();
    }

    /**
     * Receives every event sent with ActivityCloseUtils.sendEvent; screens override it for the
     * codes they handle.
     */
    @Override
    public void onEvent(int eventCode, Bundle data) {
    }

    /**
     * Hook for screens that show the customer-service page.
     */
    protected void loadKefuUrl(Context context) {
    }

    public void openActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void openActivityAndFinish(Class<?> cls) {
        openActivity(cls);
        finish();
    }

    /**
     * Covers the view group with the given id with a centred progress bar until hideLoading.
     */
    public void showLoading(int containerId) {
        hideLoading();
        loadingView = coverWithLoading((ViewGroup) findViewById(containerId));
    }

    /** Adds a full-size cover with a centred progress bar to the container and returns it. */
    public static View coverWithLoading(ViewGroup container) {
        FrameLayout cover = new FrameLayout(container.getContext());
        cover.addView(new ProgressBar(container.getContext()), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        container.addView(cover, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return cover;
    }

    public void hideLoading() {
        if (loadingView != null) {
            ((ViewGroup) loadingView.getParent()).removeView(loadingView);
            loadingView = null;
        }
    }
}
