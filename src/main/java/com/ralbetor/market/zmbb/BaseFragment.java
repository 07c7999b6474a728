/*
 * Keeps one inflated root view for the fragment's lifetime and runs lazyLoad through a state value
 * in lazyState. On the default path the state starts at 0; onActivityCreated sets the visible
 * hint, moving it to 1, and the next onResume moves it to 2 and calls lazyLoad once, after which
 * resumes do nothing. requestLazyLoad sets 6 instead, which loads in onActivityCreated and skips
 * the resume path. State 7, which this class never assigns, makes every onResume call lazyLoad.
 */
package com.ralbetor.market.zmbb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

@Instrumented
public abstract class BaseFragment extends Fragment {
    protected View rootView;
    protected Activity activity;
    protected int layoutResId;
    protected int lazyState;

    public void requestLazyLoad() {
        this.lazyState = 6;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On later calls the saved rootView is detached from its old parent so it can be added
        // again. The first call inflates layoutResId, which subclasses must set beforehand.
        if (this.rootView != null) {
            ViewGroup parent = (ViewGroup) this.rootView.getParent();
            if (parent != null) {
                parent.removeView(this.rootView);
            }
        } else {
            this.rootView = inflater.inflate(this.layoutResId, container, false);
            this.activity = this.getActivity();
            if (this.activity == null) {
                // Falls back to the inflater's context when no activity is attached yet, assuming
                // it is an Activity.
                this.activity = (Activity) inflater.getContext();
            }
        }

        return this.rootView;
    }

    public void onDestroy() {
        super.onDestroy();
    }

    public void onDataReady() {
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        this.setUserVisibleHint(true);
        super.onActivityCreated(savedInstanceState);
        if (this.lazyState == 6) {
            this.lazyLoad();
        }

    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && this.lazyState == 0) {
            this.lazyState = 1;
        }

    }

    public void onResume() {
        VdsAgent.onFragmentResume(this);
        super.onResume();
        if (this.lazyState == 1) {
            this.lazyState = 2;
            this.lazyLoad();
        } else if (this.lazyState == 7) {
            this.lazyLoad();
        }

    }

    public abstract void lazyLoad();

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }
}
