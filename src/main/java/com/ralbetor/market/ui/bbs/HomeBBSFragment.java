/*
 * Hosts the forum home screen: a tab strip over a pager of four child fragments, an unread-message
 * badge, and a promotional image whose link comes from an advertisement request. The root view is
 * inflated once and reused when the view is recreated. The view fields are rebound on each
 * onCreateView and cleared in onDestroyView, so asynchronous callbacks and bus events check them
 * for null. onResume drives the daily sign-in prompt, page analytics, the advertisement reload and
 * tab jumps requested through GlobalState flags, while onEvent resets the filter or switches tabs.
 * EventBus registration lasts from onCreate to onDestroy.
 */
package com.ralbetor.market.ui.bbs;

import com.ralbetor.market.net.HttpClientManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.app.commonlibrary.utils.ActivityCloseUtils;
import com.app.commonlibrary.utils.ClickUtils;
import com.ralbetor.market.R;
import com.ralbetor.market.adapter.TabAdapter;
import com.ralbetor.market.crypto.RequestEncryptor;
import com.ralbetor.market.globals.GlobalState;
import com.ralbetor.market.base.CommonFragment;
import com.ralbetor.market.entity.AdvertisementBean;
import com.ralbetor.market.entity.PagerBean;
import com.ralbetor.market.entity.UmengEnum;
import com.ralbetor.market.http.callback.ApiObserver;
import com.ralbetor.market.ui.activity.BBSMessageActivity;
import com.ralbetor.market.util.RxSchedulers;
import com.ralbetor.market.util.DateFormatter;
import com.ralbetor.market.util.tools.AppHelper;
import com.ralbetor.market.util.tools.DialogHelper;
import com.ralbetor.market.util.tools.ImageLoader;
import com.ralbetor.market.util.tools.SpUtils;
import com.ralbetor.market.util.tools.UmengTracker;
import com.ralbetor.market.views.ViewPagerEx;
import com.ralbetor.market.views.tablayout.SlidingTabLayout;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeBBSFragment extends CommonFragment {

    @BindView(R.id.tab_layout)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.viewPager)
    ViewPagerEx mViewPager;
    @BindView(R.id.tv_message_count)
    TextView mTvMessageCount;
    @BindView(R.id.tv_tag)
    TextView mTag;
    @BindView(R.id.img_publish)
    ImageView mImgActivity;
    /**
     * Set by the binding in onCreateView and released in onDestroyView, so onCreateView must have
     * run before the view is destroyed.
     */
    Unbinder unbinder;
    /**
     * Cached across onCreateView calls so the pager and its child fragments are built only once
     * per fragment instance.
     */
    private View rootView;
    /**
     * Set to the "all" filter key by event 35 and then forwarded to listeners as event 7.
     */
    private String filterType = "";
    /**
     * Index of the selected page, updated by the page listener and by every programmatic tab
     * switch.
     */
    private int currentPage;
    private List<PagerBean> pagerBeans = new ArrayList<>();
    /**
     * Link opened by the promotional image; it stays empty until an advertisement passes the
     * checks in loadAdvertisement, and taps are ignored while it is empty.
     */
    private String activityUrl = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);  //绑定EventBus
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Inflation and pager setup happen only on the first call; later calls reuse the cached
        // view, so the tabs and child fragments are not rebuilt.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_bbs_new, null);
            initViews();
        }
        // Binding runs on every call because onDestroyView unbinds and nulls the view fields.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }


    private void initViews() {
        ButterKnife.bind(this, rootView);
        // The screen width is converted to dp and divided by three, so three tabs span the screen;
        // for example, a width that converts to 360 gives tabs of 120 and an indicator of 40.
        int width = ClickUtils.getScreenWidth((Context) getActivity());
        float screenWidth =(ClickUtils.px2dp(getActivity(), width));
        int widthMeasure = (int) (screenWidth / 3);
        mTabLayout.setTabWidth(widthMeasure);
        mTabLayout.setIndicatorWidth((int) (widthMeasure / 3f));
        BBSClassifyFragment bbsClassifyFragment = new BBSClassifyFragment();
        BBSFreeTalkFragment bbsFreeTalkFragment = new BBSFreeTalkFragment();
        BBSAttentionFragment bbsAttentionFragment = new BBSAttentionFragment();

        // Page order matters: index 0 is market analysis, 1 free talk, 2 following and 3 order
        // showing, and onResume and onEvent jump to tabs by these indices.
        pagerBeans.add(new PagerBean("行情分析", bbsClassifyFragment));
        pagerBeans.add(new PagerBean("自由讨论", bbsFreeTalkFragment));
        pagerBeans.add(new PagerBean("关注", bbsAttentionFragment));
        pagerBeans.add(new PagerBean("晒单", new BBSBaskFragment()));
        TabAdapter tabAdapter = new TabAdapter(getActivity(),getChildFragmentManager(),pagerBeans);
        mViewPager.setAdapter(tabAdapter);

        mTabLayout.setViewPager(mViewPager);
        mViewPager.setScrollEnabled(true);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                currentPage = arg0;
            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();

        // For a logged-in user the sign-in dialog is shown and the current time is stored, so once
        // the stored time counts as today the else branch skips the dialog until the date changes.
        if (AppHelper.isLoggedIn()) {
            //判断是不是第一次启动
            if (TextUtils.isEmpty(SpUtils.getLong(getActivity(), "APP_START_TIME", 0L) + "")) {
                DialogHelper.showSignDialog(getActivity());
                SpUtils.put(getActivity(), "APP_START_TIME", System.currentTimeMillis());
            } else {
                //判断是否是同一天
                if (!DateFormatter.isToday(SpUtils.getLong(getActivity(), "APP_START_TIME", 0L))) {
                    DialogHelper.showSignDialog(getActivity());
                    SpUtils.put(getActivity(), "APP_START_TIME", System.currentTimeMillis());
                }
            }
        }


        // Paired with onPageEnd in onPause to measure time spent on this page.
        MobclickAgent.onPageStart("HomeBBSFragment"); //统计页面(仅有Fragment的Activity中手动调用)
        if (!AppHelper.isLoggedIn()) {
            // Hides the unread badge for guests; the null check covers the case where the view
            // fields are not bound.
            if (mTvMessageCount != null) {
                mTvMessageCount.setVisibility(View.GONE);
            }
        }

        // Reloaded on every resume so the promotional image follows the server's current status.
        loadAdvertisement();

        // One-shot flag that is cleared before use, so each setting causes only one jump to tab 3;
        // the delayed runnable rechecks the views because they may be unbound by the time it runs.
        if (GlobalState.isLocked) {
            GlobalState.isLocked = false;
            if (rootView != null) {
                rootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mTabLayout == null || mViewPager == null) {
                            return;
                        }
                        mTabLayout.setCurrentTab(3);
                        currentPage = 3;
                        mViewPager.setCurrentItem(3);
                    }
                }, 100);
            }
        }

        // Same one-shot pattern as above, jumping to tab 0 after 100 ms.
        if (GlobalState.isNotified) {
            GlobalState.isNotified = false;
            if (rootView != null) {
                rootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mTabLayout == null || mViewPager == null) {
                            return;
                        }

                        mTabLayout.setCurrentTab(0);
                        currentPage = 0;
                        mViewPager.setCurrentItem(0);
                    }
                }, 100);
            }
        }

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views and removes the click listeners; the cached rootView is kept for
        // the next onCreateView.
        unbinder.unbind();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Registration lasts the whole fragment lifetime, including periods when the view is
        // destroyed, which is why onEvent checks views for null.
        EventBus.getDefault().unregister(this); //解绑EventBus
    }

    @OnClick({R.id.img_sign, R.id.iv_message, R.id.img_publish})
    public void onViewClicked(View view) {

        // Drops rapid repeat taps, on top of the debouncing done by the binding's listeners.
        if (ClickUtils.isFastClick()) return;
        switch (view.getId()) {
            case R.id.img_sign:
                //点击签到
                AppHelper.requireLogin(getActivity(), new AppHelper.LoginCallback() {
                    @Override
                    public void onLoggedIn() {
                        UmengTracker.onEvent(getContext(), UmengEnum.BBS_SIGN_IN);
                        DialogHelper.showSignDialog(getActivity());

                    }
                });
                break;
            case R.id.iv_message:
                //点击消息
                AppHelper.requireLogin(view.getContext(), new AppHelper.LoginCallback() {
                    @Override
                    public void onLoggedIn() {
                        mTvMessageCount.setVisibility(View.GONE);//消息消失
                        openActivity(BBSMessageActivity.class);
                    }
                });
                //友盟计数
                UmengTracker.onEvent(getContext(), UmengEnum.BBS_MESSAGE_CLICK);
                break;
            case R.id.img_publish:
                // No link is known until a valid advertisement has loaded.
                if (TextUtils.isEmpty(activityUrl)) {
                    return;
                }
                //前往网络页面
                AppHelper.openUrl(getActivity(), this.activityUrl);
                break;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HomeBBSFragment");
    }

    @Override
    public void onEvent(int eventType, Bundle eventData) {
        super.onEvent(eventType, eventData);
        // Event 35 resets the label and rebroadcasts the "all" filter as event 7; events 54 and 55
        // select tabs 0 and 1.
        switch (eventType) {
            case 35:

                //最新请求消息
                if (mTag != null) {
                    mTag.setText("最新");
                }

                filterType = "home_bbs_filtrate_all";

                Bundle mBundle = new Bundle();
                mBundle.putString("home_bbs_filtrate", filterType);
                ActivityCloseUtils.sendEvent(7, mBundle);
                break;

            case 54:
                // Events can arrive while the view is destroyed and the fields are null.
                if (mTabLayout == null || mViewPager == null) {
                    break;
                }
                mTabLayout.setCurrentTab(0);
                currentPage = 0;
                mViewPager.setCurrentItem(0);
                break;
            case 55:
                if (mTabLayout == null || mViewPager == null) {
                    break;
                }
                mTabLayout.setCurrentTab(1);
                currentPage = 1;
                mViewPager.setCurrentItem(1);
                break;
        }
    }


    /**
     * 获取APP广告信息
     */
    private void loadAdvertisement() {

        JSONObject json = new JSONObject();
        try {
            // The slot id is sent as a string inside the JSON, which is encrypted into the single
            // request parameter.
            json.put("seatId", "3");
            String params = RequestEncryptor.encrypt(json.toString());
            HttpClientManager.getInstance().createApiService().getQuotesAdvertisement(params)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiObserver<AdvertisementBean>() {

                        @Override
                        public void onSuccess(AdvertisementBean bean) {
                            // The view may have been unbound before the response arrives.
                            if (mImgActivity == null) {
                                return;
                            }
                            // The image is shown only when images, url and status are all
                            // non-empty and status equals "0"; any other response, including a
                            // null bean, hides it while activityUrl keeps its previous value.
                            if (bean != null && !TextUtils.isEmpty(bean.images) && !TextUtils.isEmpty(bean.url)
                                    && !TextUtils.isEmpty(bean.status) && "0".equals(bean.status)) {
                                mImgActivity.setVisibility(View.VISIBLE);
                                activityUrl = bean.url;
                                // ic_bbs_collar is passed as the placeholder drawable.
                                ImageLoader.loadImage(getActivity(), bean.images, mImgActivity, R.drawable.ic_bbs_collar);
                            } else {
                                mImgActivity.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onApiError(int code, String msg) {
                            if (mImgActivity != null) {
                                mImgActivity.setVisibility(View.GONE);
                            }
                        }
                    });
        } catch (JSONException e) {
            // If building the JSON fails, only the stack trace is printed and no request is sent.
            e.printStackTrace();
        }

    }


}
