/*
 * Builds a home trading tab: a pull-to-refresh list whose header holds a banner carousel, paged
 * grids of hot products, an advertisement strip, unread-message and activity badges, a scrolling
 * ticker and one financial-calendar event with a live countdown, and whose rows are forum
 * articles. onCreateView inflates and binds the views once, then starts the calendar and product
 * requests. onResume and pull-to-refresh re-run the other loaders. Each loader subscribes to an
 * API call through RxSchedulers and writes its result into views bound earlier, so binding has to
 * finish before any response arrives. Countdown timers are kept in one array, replaced on each
 * calendar redisplay and canceled in onDestroyView.
 */
package com.ralbetor.market.ui.trade;

import com.ralbetor.market.net.HttpClientManager;
import com.ralbetor.market.globals.GlobalState;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.commonlibrary.utils.ClickUtils;
import com.app.commonlibrary.utils.statusbar.StatusBarUtils;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.app.commonlibrary.views.pulltorefresh.PullToRefreshBase;
import com.app.commonlibrary.views.pulltorefresh.PullToRefreshListView;
import com.ralbetor.market.R;
import com.ralbetor.market.adapter.HomeOpinionsAdapter;
import com.ralbetor.market.adapter.HomeProductGridViewAdapter;
import com.ralbetor.market.adapter.HomeProductViewPagerAdapter;
import com.ralbetor.market.base.CommonFragment;
import com.ralbetor.market.crypto.RequestEncryptor;
import com.ralbetor.market.entity.AdvertisementBean;
import com.ralbetor.market.entity.BBSArticleListBean;
import com.ralbetor.market.entity.ETListResultEntity;
import com.ralbetor.market.entity.ETProductEntity;
import com.ralbetor.market.entity.HomeBannerBean;
import com.ralbetor.market.entity.HomeCalenderBean;
import com.ralbetor.market.entity.UmengEnum;
import com.ralbetor.market.http.callback.ApiObserver;
import com.ralbetor.market.http.HttpRequestFactory;
import com.ralbetor.market.ui.activity.BBSMessageActivity;
import com.ralbetor.market.ui.activity.HeadlineAndNoticeActivity;
import com.ralbetor.market.ui.activity.LeaderboardActivity;
import com.ralbetor.market.ui.kline.ProductDetailActivity_K;
import com.ralbetor.market.util.DateFormatter;
import com.ralbetor.market.util.RxSchedulers;
import com.ralbetor.market.util.UserInfoStore;
import com.ralbetor.market.util.tools.AppHelper;
import com.ralbetor.market.util.tools.ImageLoader;
import com.ralbetor.market.util.tools.UmengTracker;
import com.ralbetor.market.util.widget.GoodNewsTicker;
import com.ralbetor.market.util.widget.guideview.Guide;
import com.ralbetor.market.util.widget.guideview.GuideBuilder;
import com.ralbetor.market.util.widget.guideview.GuideHighlightShape;
import com.ralbetor.market.views.dialog.HomeSubscribeDialog;
import com.ralbetor.market.views.mzbanner.MZBannerView;
import com.ralbetor.market.views.mzbanner.holder.MZHolderCreator;
import com.ralbetor.market.views.mzbanner.holder.MZViewHolder;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that also handles clicks on the header's shortcut views and on banner pages; most
 * screen state lives in the fields below and is refilled by the network callbacks.
 */
public class HomeTradeFragment extends CommonFragment implements View.OnClickListener, MZBannerView.BannerPageClickListener {
    private View rootView;

    private PullToRefreshListView refreshListView;
    private List<HomeBannerBean> bannerList = new ArrayList<>();
    private ViewPager viewPager;
    /**
     * Number of products per grid page and also the grid's column count; with 3, seven products
     * make three pages.
     */
    private int visibleCount = 3;
    /**
     * Index of the product page on screen, kept current by the pager's page listener and read when
     * event 19 refreshes the grids.
     */
    private int gridIndex = 0;
    private LinearLayout dotLayout;
    /**
     * Holds one GridView per product page, at the same index as its adapter in gridAdapters; both
     * lists are cleared and rebuilt together on each product load.
     */
    private List<View> viewList = new ArrayList<>();
    private List<ETProductEntity> productList = new ArrayList<>();
    private List<HomeProductGridViewAdapter> gridAdapters = new ArrayList<>();
    private GoodNewsTicker statusHelper;
    private MZBannerView<HomeBannerBean> bannerView;
    private ListView listView;
    private HomeOpinionsAdapter opinionsAdapter;
    private TextView hourText;
    private TextView minuteText;
    private TextView secondText;
    private ImageView subscribeImage;
    /**
     * Created with one slot by showCalendar and set back to null by cancelCountDowns, so code
     * reading it must check for null first.
     */
    private CountDownTimer[] countDownTimers;
    private LinearLayout countDownLayout;
    private TextView statusText;
    private TextView publishedText;
    private TextView previousText;
    private TextView predictedText;
    private TextView affectText;
    private TextView contentText;
    private List<HomeCalenderBean.FinancialListBean> financialList = new ArrayList<>();
    /**
     * Subscription state from the calendar response; "0" shows the add-subscription icon and means
     * the next tap subscribes. While it is still empty, taps on the subscribe icon do nothing.
     */
    private String subscribeStatus = "";
    private LinearLayout calendarLayout;
    private View footerView;
    private View headerView;
    /**
     * Target of a tap on the calendar card; set from the event's url, or a date-based fallback
     * when the event has none.
     */
    private String calendarUrl = "";
    private TextView messageCountText;
    private LinearLayout activityLayout;
    /**
     * Link opened by the advertisement image; the tap does nothing while it is empty.
     */
    private String adUrl = "";
    private ImageView adImage;
    private TextView activityNumText;
    private RelativeLayout rootLayout;
    /**
     * Static and public, so it can be read outside this fragment; set when event 52 arrives and
     * cleared when the guide is dismissed.
     */
    public static boolean isRegisterGuideShowing = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and bound only once and then reused, so the requests in initData
        // run once per fragment instance and not on every view re-creation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home_trade, null);
            initViews();
            initData();
        }
        return rootView;
    }

    private void initData() {
        // Calendar and products are loaded here; products are not reloaded by onResume or
        // pull-to-refresh.
        loadCalendar();
        loadProducts();
    }

    //加载热门品种，每页visibleCount个
    private void loadProducts() {
        Map<String, Object> map = new HashMap<>();
        // The category ids go into the request map as a list and are encoded by
        // HttpRequestFactory.buildParams.
        map.put("product_cat_id", Arrays.asList(0, 3, 6));
        HttpClientManager.getInstance().createApiService().getProductList(HttpRequestFactory.buildParams(map))
                .compose(RxSchedulers.applySchedulers()).subscribe(new ApiObserver<ETListResultEntity>() {
            @Override
            public void onSuccess(ETListResultEntity result) {
                // An empty or missing result returns early and leaves the pages from the previous
                // load on screen.
                if (result == null || result.products == null || result.products.isEmpty()) {
                    return;
                }
                // The full result is also kept in GlobalState, where other code can read it.
                GlobalState.etListResult = result;
                productList = result.products;
                viewList.clear();
                gridAdapters.clear();
                // One page per visibleCount products: with 7 products and 3 per page, page takes
                // 0, 1 and 2 (0, 3 and 6 are below 7, 9 is not), giving three pages.
                for (int page = 0; page * visibleCount < productList.size(); page++) {
                    // Each adapter gets the whole product list together with its page index and
                    // page size, so the adapter decides which items the page shows.
                    final HomeProductGridViewAdapter adapter = new HomeProductGridViewAdapter(getActivity(), productList, page, visibleCount);
                    GridView gridView = new GridView(getActivity());
                    gridView.setNumColumns(visibleCount);
                    gridView.setAdapter(adapter);
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Bundle bundle = new Bundle();
                            // position is relative to the page's grid, so the product is looked up
                            // through that page's adapter and not in productList directly.
                            bundle.putSerializable("product_id", adapter.getProduct(position).id);
                            openActivity(ProductDetailActivity_K.class, bundle);
                        }
                    });
                    gridAdapters.add(adapter);
                    viewList.add(gridView);
                }
                // A new pager adapter is set on every successful load, replacing the pages built
                // before.
                viewPager.setAdapter(new HomeProductViewPagerAdapter(viewList));
            }

            // Errors are ignored, so the previous pages stay visible.
            @Override
            public void onApiError(int code, String message) {
            }
        });
    }

    @Override
    public void onEvent(int event, Bundle params) {
        super.onEvent(event, params);
        switch (event) {
            case 19:
                if (gridAdapters != null && gridAdapters.size() > 0) {
                    // Normally only the adapter of the page on screen is told to redraw; the loop
                    // over every adapter runs only when gridIndex is past the adapter count.
                    if (gridIndex <= gridAdapters.size())
                        gridAdapters.get(gridIndex).notifyDataSetChanged();
                    else {
                        for (HomeProductGridViewAdapter adapter : gridAdapters) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            case 20:
                // Restarts the ticker; the null check covers events arriving before the header was
                // bound.
                if (null != statusHelper) {
                    statusHelper.start(rootView.getContext());
                }
                break;
            case 52:
                //注册登录后访问热门品种购买展示动画界面
                isRegisterGuideShowing = true;
                // Posting to the pager defers the work to the UI queue; showGuideAfterLayout then
                // waits one more global layout so rootLayout has its final bounds when the
                // highlight is measured.
                viewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        showGuideAfterLayout(rootLayout);
                    }
                });

                break;
        }
    }

    private void initViews() {
        StatusBarUtils.setStatusBarDarkMode(false, getActivity());
        // Header and footer are inflated without a parent because ListView attaches them itself;
        // the footer is only added once articles load.
        headerView = LayoutInflater.from(rootView.getContext()).inflate(R.layout.trade_home_header, null);
        footerView = LayoutInflater.from(rootView.getContext()).inflate(R.layout.home_foot, null);
        bindFooterView(footerView);
        refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.home_trade_listview);
        // bindHeaderViews creates statusHelper, so it has to run before the start call at the end
        // of this method.
        bindHeaderViews(headerView);
        bindCalendarViews(headerView);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The refresh spinner is closed at once rather than when the loaders finish; each
                // loader updates its own views whenever its response arrives.
                if (null != refreshListView) {
                    refreshListView.onRefreshComplete();
                }
                loadMessageCount();
                loadBanners();
                loadBbsArticles();
                loadAdvertisement();
                loadCalendar();
                loadActivityNum();
            }
        });

        listView = refreshListView.getRefreshableView();
        opinionsAdapter = new HomeOpinionsAdapter(getActivity());
        // The header is added before setAdapter, which older ListView versions require for header
        // views.
        listView.addHeaderView(headerView);
        listView.setAdapter(opinionsAdapter);
        // statusHelper is non-null here only because bindHeaderViews ran above.
        statusHelper.start(rootView.getContext());
    }

    private void bindCalendarViews(View view) {
        contentText = (TextView) view.findViewById(R.id.tv_content);
        affectText = (TextView) view.findViewById(R.id.tv_affect);
        previousText = (TextView) view.findViewById(R.id.tv_advancing_value);
        predictedText = (TextView) view.findViewById(R.id.tv_predicted_value);
        publishedText = (TextView) view.findViewById(R.id.tv_published_value);
        hourText = (TextView) view.findViewById(R.id.tv_house);
        minuteText = (TextView) view.findViewById(R.id.tv_minute);
        secondText = (TextView) view.findViewById(R.id.tv_second);
        subscribeImage = (ImageView) view.findViewById(R.id.img_subscribe);
        subscribeImage.setOnClickListener(this);
        countDownLayout = (LinearLayout) view.findViewById(R.id.layout_count_down);
        statusText = (TextView) view.findViewById(R.id.tv_status);
        calendarLayout = (LinearLayout) view.findViewById(R.id.layout_calender);
        calendarLayout.setOnClickListener(this);
        // The calendar card stays hidden until a calendar response carries at least one event.
        calendarLayout.setVisibility(View.GONE);
    }

    private void bindHeaderViews(View view) {
        adImage = (ImageView) view.findViewById(R.id.image_ad);
        activityLayout = (LinearLayout) view.findViewById(R.id.layout_activity);
        // The height keeps a 60:360 ratio to the screen width; a 1080-pixel-wide screen gives 1080
        // * 60 / 360 = 180 pixels.
        int height = (int) (ClickUtils.getScreenWidth(getActivity()) * 60f / 360f);
        LinearLayout.LayoutParams linearLayout = new LinearLayout.LayoutParams(ClickUtils.getScreenWidth(getActivity()), height);
        activityLayout.setLayoutParams(linearLayout);
        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(adUrl)) {
                    AppHelper.openUrl(getActivity(), adUrl);
                }
            }
        });
        messageCountText = (TextView) view.findViewById(R.id.tv_message_count);
        view.findViewById(R.id.iv_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtils.isFastClick()) {
                    AppHelper.requireLogin(getActivity(), new AppHelper.LoginCallback() {
                        @Override
                        public void onLoggedIn() {
                            openActivity(BBSMessageActivity.class);
                        }
                    });
                }
            }
        });
        bannerView = (MZBannerView<HomeBannerBean>) view.findViewById(R.id.banner_normal);
        // Same width-based sizing with a 116:360 ratio; at 1080 pixels wide the banner is 348
        // pixels high.
        int bannerHeight = (int) (ClickUtils.getScreenWidth(getActivity()) * 116f / 360f);

        RelativeLayout.LayoutParams linearLayout1 = new RelativeLayout.LayoutParams(ClickUtils.getScreenWidth(getActivity()), bannerHeight);
        bannerView.setLayoutParams(linearLayout1);
        bannerView.setIndicatorVisible(true);
        bannerView.setBannerPageClickListener(this);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                gridIndex = position;
            }
        });
        dotLayout = (LinearLayout) view.findViewById(R.id.ll_dot);
        rootLayout = (RelativeLayout) view.findViewById(R.id.root);
        view.findViewById(R.id.tv_profit_list).setOnClickListener(this);
        view.findViewById(R.id.tv_online_service).setOnClickListener(this);
        view.findViewById(R.id.tv_new_school).setOnClickListener(this);
        view.findViewById(R.id.layout_hot_activity).setOnClickListener(this);
        view.findViewById(R.id.tv_credit_shop).setOnClickListener(this);
        activityNumText = (TextView) view.findViewById(R.id.activity_num);
        //初始化走马灯
        statusHelper = new GoodNewsTicker(view);
    }

    /**
     * MZBannerView BannerViewPager 点击事件
     */
    @Override
    public void onPageClick(View view, int position) {
        // position indexes bannerList, which loadBanners refills with exactly the pages handed to
        // the banner, so indexes match. The member id is appended with "&" when the url already
        // has a query and with "?" otherwise, so "a?x=1" becomes "a?x=1&memberId=" followed by the
        // id.
        if (bannerList != null && bannerList.get(position) != null && !TextUtils.isEmpty(bannerList.get(position).url)) {
            if (bannerList.get(position).url.contains("?")) {
                AppHelper.openUrl(getActivity(), bannerList.get(position).url + "&memberId=" + UserInfoStore.UserSession.accountId);
            } else {
                AppHelper.openUrl(getActivity(), bannerList.get(position).url + "?memberId=" + UserInfoStore.UserSession.accountId);
            }
            // The analytics event is recorded only when a url was actually opened.
            UmengTracker.onEvent(getActivity(), UmengEnum.HOME_BANNER_CLICK);
        }
    }

    /**
     * Each holder keeps the ImageView found in createView, so onBind works only after createView
     * has run on the same holder.
     */
    private static class BannerImageHolder implements MZViewHolder<HomeBannerBean> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item_padding, null);
            imageView = view.findViewById(R.id.banner_image);
            return view;
        }

        @Override
        public void onBind(Context context, int position, HomeBannerBean data) {
            // default_img is shown as the placeholder while the banner image loads.
            ImageLoader.loadImage(context, data.images, imageView, R.drawable.default_img);
        }
    }

    private void bindFooterView(View footerView) {
        footerView.findViewById(R.id.tv_load_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入快讯&公告
                Intent intent = new Intent(getContext(), HeadlineAndNoticeActivity.class);
                // The extra's value is read by HeadlineAndNoticeActivity to choose what it shows
                // first.
                intent.putExtra("to_headline_notice", "to_specialist");
                startActivity(intent);
            }
        });
    }

    //初始化广告
    private void loadAdvertisement() {
        JSONObject params = new JSONObject();
        try {
            // The JSON parameters are serialized and encrypted into one string before sending, as
            // in the other loaders that use RequestEncryptor.
            params.put("seatId", "1");
            String encrypt = RequestEncryptor.encrypt(params.toString());
            HttpClientManager.getInstance().createApiService().getQuotesAdvertisement(encrypt).compose(RxSchedulers.applySchedulers()).subscribe(new ApiObserver<AdvertisementBean>() {
                @Override
                public void onSuccess(AdvertisementBean result) {
                    // The advertisement strip is shown only when image, url and status are all
                    // present and status is "0"; any other reply, or an error, hides the whole
                    // strip.
                    if (null != result && !TextUtils.isEmpty(result.images) && !TextUtils.isEmpty(result.url) && !TextUtils.isEmpty(result.status) && "0".equals(result.status)) {
                        activityLayout.setVisibility(View.VISIBLE);
                        // The url is saved for the image's click listener set in bindHeaderViews.
                        adUrl = result.url;
                        ImageLoader.loadImage(getActivity(), result.images, adImage, R.drawable.home_activity_register);
                    } else {
                        activityLayout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onApiError(int code, String message) {
                    activityLayout.setVisibility(View.GONE);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void loadBanners() {
        JSONObject params = new JSONObject();
        try {
            params.put("position", "1");
            String encrypt = RequestEncryptor.encrypt(params.toString());
            HttpClientManager.getInstance().createApiService().getHomeBanners(encrypt).compose(RxSchedulers.applySchedulers()).subscribe(new ApiObserver<List<HomeBannerBean>>() {
                @Override
                public void onSuccess(List<HomeBannerBean> result) {
                    if (null != result && result.size() > 0) {
                        // The list is reversed in place, so the last banner returned becomes the
                        // first page shown.
                        Collections.reverse(result);
                        bannerView.setVisibility(View.VISIBLE);
                        // Clear-and-refill keeps the same list object that onPageClick indexes
                        // into.
                        bannerList.clear();
                        bannerList.addAll(result);
                        bannerView.setPages(bannerList, new MZHolderCreator() {
                            @Override
                            public MZViewHolder createViewHolder() {
                                return new BannerImageHolder();
                            }
                        });
                        // Starts autoplay; onResume restarts it and onPause pauses it.
                        bannerView.start();
                    } else {
                        bannerView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onApiError(int code, String message) {
                    bannerView.setVisibility(View.GONE);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != bannerView) {
            // Resumes banner autoplay that onPause paused.
            bannerView.start();
        }
        // Paired with onPageEnd in onPause so the analytics page time covers only the visible
        // period.
        MobclickAgent.onPageStart("HomeTradeFragment");
        // Every resume reloads six feeds; each one updates only its own views when its response
        // arrives.
        loadActivityNum();
        loadBanners();
        loadBbsArticles();
        loadMessageCount();
        loadCalendar();
        loadAdvertisement();
        if (statusHelper != null) {
            // Stopping before starting keeps the ticker from being started a second time on
            // resume.
            statusHelper.stop();
            statusHelper.start(rootView.getContext());
        }
        if (refreshListView != null) {
            refreshListView.onRefreshComplete();
        }
    }


    @Override
    public void onDestroyView() {
        // Timers are canceled before the view goes away so no countdown keeps writing to the text
        // views or calling loadCalendar.
        cancelCountDowns();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HomeTradeFragment");
        statusHelper.stop();
        if (null != bannerView) {
            bannerView.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // One debounce check guards every click handled here, so rapid repeated taps open at most
        // one screen.
        if (!ClickUtils.isFastClick()) {
            switch (v.getId()) {
                case R.id.tv_profit_list:
                    openActivity(LeaderboardActivity.class);
                    break;
                case R.id.tv_credit_shop:     //积分商城
                    // The account id is encrypted before being placed in the query parameter.
                    AppHelper.openUrl(getActivity(), "http://app.example/mobile/ionic1.0/html/integralmall/integIndexPro.html?params=" + RequestEncryptor.encrypt(UserInfoStore.UserSession.accountId));
                    break;
                case R.id.tv_online_service:
                    UmengTracker.onEvent(getContext(), UmengEnum.HOME_ONLINE_SERVICE);
                    AppHelper.openOnlineService(getContext());
                    break;
                case R.id.tv_new_school: {         //新手学堂
                    AppHelper.openUrl(getContext(), "http://app.example/mobile/ionic1.0/html/novschool/index.html?memberId=" + UserInfoStore.UserSession.accountId);
                    UmengTracker.onEvent(getContext(), UmengEnum.HOME_SCHOOL_CLICK);
                }
                break;
                case R.id.layout_hot_activity: {     //活动中心
                    // The visit is reported before the page opens; its response is ignored.
                    recordActivityVisit();
                    String url;
                    // When logged out, the member id parameter is sent empty.
                    if (AppHelper.isLoggedIn()) {
                        url = "http://app.example/mobile/source/html/activity/list.html?memberId=" + UserInfoStore.UserSession.accountId;
                    } else {
                        url = "http://app.example/mobile/source/html/activity/list.html?memberId=";
                    }
                    AppHelper.openUrl(getContext(), url);
                    UmengTracker.onEvent(getContext(), UmengEnum.HOME_HOT_ACTIVITY_CLICK);
                }
                break;
                case R.id.layout_calender:   //财经日历
                    if (!TextUtils.isEmpty(calendarUrl)) {
                        AppHelper.openUrl(getActivity(), calendarUrl);
                    }
                    break;
                case R.id.img_subscribe:    //订阅
                    // The callback runs only once the user is logged in.
                    AppHelper.requireLogin(getActivity(), new AppHelper.LoginCallback() {
                        @Override
                        public void onLoggedIn() {
                            if (!TextUtils.isEmpty(subscribeStatus)) {
                                // The icon is disabled until the request finishes, and both
                                // success and error of subscribe and unsubscribe re-enable it, so
                                // one tap cannot send two toggles. "0" subscribes; any other
                                // non-empty status unsubscribes.
                                subscribeImage.setEnabled(false);
                                if ("0".equals(subscribeStatus)) {
                                    subscribe();
                                } else {
                                    unsubscribe();
                                }
                            }
                        }
                    });
                    break;

            }
        }
    }

    private void loadMessageCount() {
        JSONObject params = new JSONObject();
        try {
            // The count is requested for the current account id.
            params.put("myId", UserInfoStore.UserSession.accountId);
            String encrypt = RequestEncryptor.encrypt(params.toString());
            HttpClientManager.getInstance().createApiService().getUnreadMessageCount(encrypt).compose(RxSchedulers.applySchedulers()).subscribe(new ApiObserver<Integer>() {
                @Override
                public void onSuccess(Integer messageCount) {
                    if (null != messageCountText) {
                        // Only the badge's visibility changes; the number itself is never shown.
                        if (messageCount > 0) {
                            messageCountText.setVisibility(View.VISIBLE);
                        } else {
                            messageCountText.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onApiError(int code, String message) {
                    if (null != messageCountText) {
                        messageCountText.setVisibility(View.GONE);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void showGuideAfterLayout(final View view) {
        // A one-time listener on the window's decor view: it removes itself on the first layout
        // callback and then shows the guide, so the target view has been laid out before it is
        // measured.
        getActivity().getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // API 16 and newer use removeOnGlobalLayoutListener; older versions only have
                // removeGlobalOnLayoutListener.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    getActivity().getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                showGuide(view);
            }
        });
    }

    //显示引导
    private void showGuide(View view) {
        final GuideBuilder builder = new GuideBuilder();

        // The guide highlights the given view; with outside touches disabled and
        // setCancelable(false) below, it stays up until its own dismissal.
        builder.setTargetView(view)
                .setAlpha(150)
                .setHighlightCorner(20)
                .setHighlightPadding(0)
                .setOverlayTarget(false)
                .setOutsideTouchable(false);
        builder.setGuideListener(new GuideBuilder.GuideListener() {
            @Override
            public void onShown() {
                UmengTracker.onEvent(getActivity(), UmengEnum.REGISTER_SUCCESS_GUIDE_01);
            }

            @Override
            public void onDismiss() {
                // On dismiss, a fixed product's detail screen opens with a flag asking it to
                // continue the guide, but only when products have loaded; the static flag is
                // cleared in either case.
                if (null != productList && productList.size() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("product_id", "9");
                    bundle.putBoolean("register_show_guide", true);
                    openActivity(ProductDetailActivity_K.class, bundle);
                }
                isRegisterGuideShowing = false;
            }
        });

        builder.addShape(new GuideHighlightShape(1));
        Guide guide = builder.createGuide();
        guide.setCancelable(false);
        guide.show(getActivity());
    }

    //加载bbs文章
    private void loadBbsArticles() {
        // These parameters go out as a plain map, not an encrypted string like the other loaders.
        Map<String, String> params = new HashMap<>(3);
        try {
            params.put("type", "9");
            params.put("row", "1");
            params.put("pageSize", "5");
            HttpClientManager.getInstance().createApiService().getArticleList(params).compose(RxSchedulers.applySchedulers()).subscribe(new ApiObserver<List<BBSArticleListBean>>() {
                @Override
                public void onSuccess(List<BBSArticleListBean> result) {
                    if (null != result && result.size() > 0) {
                        if (footerView != null) {
                            // Removing before adding keeps exactly one footer in the list however
                            // many times articles reload.
                            listView.removeFooterView(footerView);
                            listView.addFooterView(footerView);
                        }

                        // Marks only the first article whose date differs from the first article's
                        // date, then stops; with dates Mon, Mon, Tue, Wed, only index 2 gets the
                        // line. Articles with an empty createTime are skipped.
                        for (int i = 0; i < result.size(); i++) {
                            if (!TextUtils.isEmpty(result.get(i).createTime)) {
                                if (!DateFormatter.isSameDay(result.get(0).createTime, result.get(i).createTime)) {
                                    result.get(i).isShowLine = true;
                                    break;
                                }
                            }
                        }
                        opinionsAdapter.setData(result);
                    }
                }

                @Override
                public void onApiError(int code, String message) {
                    // On error the footer is removed, but the article rows already shown stay.
                    if (footerView != null) {
                        listView.removeFooterView(footerView);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //加载财经日历
    public void loadCalendar() {
        HttpClientManager.getInstance().createApiService().getFinancialCalendar().compose(RxSchedulers.applySchedulers()).subscribe(new ApiObserver<HomeCalenderBean>() {
            @Override
            public void onSuccess(HomeCalenderBean result) {
                // The subscription state is applied on its own, even when the reply has no events.
                if (null != result && !TextUtils.isEmpty(result.isSubscribe)) {
                    subscribeStatus = result.isSubscribe;
                    if ("0".equals(result.isSubscribe)) {
                        subscribeImage.setImageResource(R.drawable.icon_add_subscribe);
                    } else {
                        subscribeImage.setImageResource(R.drawable.icon_subscribe);
                    }
                }
                // Only a non-empty event list shows the card and starts a countdown; an empty list
                // cancels running timers and leaves the card's visibility as it was.
                if (null != result && null != result.financialList && result.financialList.size() > 0) {
                    financialList.addAll(result.financialList);
                    if (null != calendarLayout) {
                        calendarLayout.setVisibility(View.VISIBLE);
                    }
                    showCalendar(result.financialList);
                } else {
                    cancelCountDowns();
                }

            }

            @Override
            public void onApiError(int code, String message) {
                // On error the card is hidden, but any timer already running is not canceled here.
                if (null != calendarLayout) {
                    calendarLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    //展示财经日历
    private void showCalendar(List<HomeCalenderBean.FinancialListBean> financialBean) {
        // Old timers are canceled first, because each calendar reload, including those the timer
        // itself starts, rebuilds the countdown.
        cancelCountDowns();
        if (null != financialBean && financialBean.size() > 0) {

            // Only the first event is displayed, so one slot is enough.
            countDownTimers = new CountDownTimer[1];   //当前只展示一个内容
            HomeCalenderBean.FinancialListBean bean = financialBean.get(0);

            if (null != bean) {
                if (!TextUtils.isEmpty(bean.title)) {
                    contentText.setText(bean.title);
                } else {
                    contentText.setText(" ");
                }
                if (!TextUtils.isEmpty(bean.url)) {
                    calendarUrl = bean.url;
                } else {
                    // Without an event url, the fallback link ends in today's date as eight digits
                    // of year, month and day.
                    calendarUrl = "https://rili-d.jin10.com/open.php/" + new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis()));
                }

                //前值
                if (!TextUtils.isEmpty(bean.previous)) {
                    // A unit containing "%" adds a literal percent through "%%"; previous "2.1"
                    // with unit "%" shows 前值：2.1%.
                    if (!TextUtils.isEmpty(bean.unit) && bean.unit.contains("%")) {
                        previousText.setText(String.format("前值：%s%%", bean.previous));   //加一个%
                    } else {
                        previousText.setText(String.format("前值：%s", bean.previous));
                    }
                } else {
                    previousText.setText("前值：--");
                }
                //预期
                if (!TextUtils.isEmpty(bean.consensus)) {
                    // A consensus already containing "--" is shown without the percent sign; an
                    // empty consensus shows a bare "--" without its label.
                    if (!bean.consensus.contains("--")) {
                        if (!TextUtils.isEmpty(bean.unit) && bean.unit.contains("%")) {
                            predictedText.setText(String.format("预测：%s%%", bean.consensus));
                        } else {
                            predictedText.setText(String.format("预测：%s", bean.consensus));
                        }
                    } else {
                        predictedText.setText(String.format("预测：%s", bean.consensus));
                    }
                } else {
                    predictedText.setText("--");
                }
                //公布值
                if (!TextUtils.isEmpty(bean.actual)) {
                    if (!TextUtils.isEmpty(bean.unit) && bean.unit.contains("%")) {
                        publishedText.setText(String.format("公布：%s%%", bean.actual));
                    } else {
                        publishedText.setText(String.format("公布：%s", bean.actual));
                    }
                } else {
                    publishedText.setText("公布：--");
                }
                //status_name  影响 : 未公布 影响较小 利空 利多
                if (!TextUtils.isEmpty(bean.status_name)) {

                    // An unpublished event shows the countdown row; published events hide it and
                    // show the outcome instead.
                    if (bean.status_name.contains("未公布")) {
                        statusText.setText("公布倒计时");
                        affectText.setText("未公布");
                        affectText.setTextColor(Color.parseColor("#333333"));
                        affectText.setBackgroundResource(R.drawable.shape_f6f6f6_13dp);

                        if (!countDownLayout.isShown()) {
                            countDownLayout.setVisibility(View.VISIBLE);
                        }
                        //countDownLayout控件打开倒计时
                        if (bean.countDown > 0) {
                            // countDown is in seconds and ticks every second. For 3725 seconds:
                            // hours 3725 / 3600 = 1, minutes (3725 - 3600) / 60 = 2, seconds 125 %
                            // 60 = 5, shown as 01:02:05.
                            countDownTimers[0] = new CountDownTimer(bean.countDown * 1000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    int remainingSeconds = (int) (millisUntilFinished / 1000);
                                    int hours = remainingSeconds / 3600;
                                    // Single digits get a leading zero; values with two or more
                                    // digits are shown as they are.
                                    hourText.setText(String.valueOf(String.valueOf(hours).length() == 1 ? "0" + hours : hours));

                                    int minuteSeconds = (remainingSeconds - hours * 3600) / 60;
                                    minuteText.setText(String.valueOf((String.valueOf(minuteSeconds).length() == 1 ? "0" + minuteSeconds : minuteSeconds)));

                                    int remainingMInutes = (remainingSeconds - hours * 3600) % 60;
                                    secondText.setText(String.valueOf((String.valueOf(remainingMInutes).length() == 1 ? "0" + remainingMInutes : remainingMInutes)));

                                    // Reloads the calendar each time the seconds reach 0 and the
                                    // minutes are a multiple of 5, e.g. at 00:10:00 or 01:00:00;
                                    // the reload replaces this timer through showCalendar.
                                    if ((minuteSeconds % 5 == 0) && remainingMInutes == 0) {
                                        loadCalendar();
                                    }
                                }

                                @Override
                                public void onFinish() {
                                    hourText.setText("00");
                                    minuteText.setText("00");
                                    secondText.setText("00");
                                    // At zero the calendar is reloaded so the published values can
                                    // replace the countdown.
                                    loadCalendar();
                                    cancel();
                                }
                            };
                            countDownTimers[0].start();
                        } else if (null != countDownTimers[0]) {
                            countDownTimers[0].cancel();
                            countDownTimers[0] = null;
                        }

                    } else {//利空 利多 影响较小
                        if (!TextUtils.isEmpty(bean.publictime)) {
                            statusText.setText(String.format("已公布:  %s", bean.publictime));
                        } else {
                            statusText.setText("已公布");
                        }
                        // The three checks are independent, so a status containing more than one
                        // keyword ends with the style of the last one that matches.
                        if (bean.status_name.contains("利多")) {
                            affectText.setText(bean.status_name + "   金银");
                            affectText.setTextColor(Color.parseColor("#FFFFFF"));
                            affectText.setBackgroundResource(R.drawable.shape_f74f54_13dp);
                        }
                        if (bean.status_name.contains("利空")) {
                            affectText.setText(bean.status_name + "   金银");
                            affectText.setTextColor(Color.parseColor("#FFFFFF"));
                            affectText.setBackgroundResource(R.drawable.shape_0cb46a_13dp);
                        }
                        if (bean.status_name.contains("影响较小")) {
                            affectText.setText(bean.status_name);
                            affectText.setTextColor(Color.parseColor("#333333"));
                            affectText.setBackgroundResource(R.drawable.shape_f6f6f6_13dp);
                        }
                        countDownLayout.setVisibility(View.GONE);
                        // The slot is cleared so a later cancelCountDowns does not touch a
                        // finished timer.
                        if (countDownTimers[0] != null) {
                            countDownTimers[0].cancel();
                            countDownTimers[0] = null;
                        }
                    }
                }
            }
        }
    }

    //取消倒计时
    private void cancelCountDowns() {
        // Null-safe and repeatable: cancels each timer, then drops the array so showCalendar must
        // create a new one.
        if (null != countDownTimers && countDownTimers.length > 0) {
            for (int i = 0; i < countDownTimers.length; i++) {
                if (null != countDownTimers[i]) {
                    countDownTimers[i].cancel();
                    countDownTimers[i] = null;
                }
            }
            countDownTimers = null;
        }
    }

    private void subscribe() {
        HttpClientManager.getInstance().createApiService().subscribe().compose(RxSchedulers.applySchedulers()).subscribe(new ApiObserver<String>() {
            @Override
            public void onSuccess(String result) {
                // On success the local state flips to subscribed without reloading the calendar,
                // and a confirmation dialog is shown.
                subscribeStatus = "1";
                subscribeImage.setEnabled(true);
                subscribeImage.setImageResource(R.drawable.icon_subscribe);
                HomeSubscribeDialog.newInstance().showSafely(getChildFragmentManager());
            }

            @Override
            public void onApiError(int code, String message) {
                // The server's message is shown and the icon re-enabled; subscribeStatus is left
                // unchanged, so the next tap tries again.
                ToastUtils.show(message);
                subscribeImage.setEnabled(true);
            }
        });
    }

    private void unsubscribe() {
        HttpClientManager.getInstance().createApiService().cancelSubscribe().compose(RxSchedulers.applySchedulers()).subscribe(new ApiObserver<String>() {
            @Override
            public void onSuccess(String result) {
                // Flips the state back to "0" so the next tap subscribes again.
                subscribeStatus = "0";
                subscribeImage.setImageResource(R.drawable.icon_add_subscribe);
                ToastUtils.show("取消订阅成功");
                subscribeImage.setEnabled(true);

            }

            @Override
            public void onApiError(int code, String message) {
                ToastUtils.show(message);
                subscribeImage.setEnabled(true);
            }
        });
    }

    //记录点击活动
    private void recordActivityVisit() {
        // Only reports the visit; both success and error are ignored.
        HttpClientManager.getInstance().createApiService().getActivityCheckTime().compose(RxSchedulers.applySchedulers()).subscribe(new ApiObserver<String>() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onApiError(int code, String message) {

            }
        });
    }

    //获取活动小红点
    private void loadActivityNum() {
        HttpClientManager.getInstance().createApiService().getActivityNum().compose(RxSchedulers.applySchedulers()).subscribe(new ApiObserver<String>() {
            @Override
            public void onSuccess(String result) {

                if (null != activityNumText) {
                    // An empty result or "0" hides the badge; any other text is shown in the badge
                    // as received.
                    if (!TextUtils.isEmpty(result)) {
                        if ("0".equals(result)) {
                            activityNumText.setVisibility(View.GONE);

                        } else {
                            activityNumText.setVisibility(View.VISIBLE);
                            activityNumText.setText(result);
                        }
                    } else {
                        activityNumText.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onApiError(int code, String message) {
                // Any error hides the badge.
                activityNumText.setVisibility(View.GONE);
            }
        });
    }
}
