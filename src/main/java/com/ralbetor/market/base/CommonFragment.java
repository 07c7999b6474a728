package com.ralbetor.market.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.app.commonlibrary.utils.ActivityCloseUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the fragments that build their own view in onCreateView. They receive the app events
 * (ActivityCloseUtils) from onCreate until onDestroy through onEvent.
 */
public abstract class CommonFragment extends Fragment implements ActivityCloseUtils.OnEventListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCloseUtils.register(this);
    }

    @Override
    public void onDestroy() {
        ActivityCloseUtils.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onEvent(int eventCode, Bundle data) {
    }

    /** Takes the app events for the subclasses that register on EventBus themselves. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ActivityCloseUtils.Event event) {
        onEvent(event.code, event.data);
    }

    public void openActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    public void openActivity(Class<?> cls, Bundle extras) {
        startActivity(new Intent(getActivity(), cls).putExtras(extras));
    }
}
