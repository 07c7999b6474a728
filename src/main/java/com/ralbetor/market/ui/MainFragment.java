/*
 * Hosts the app's four-tab home screen and handles the work around it. initViews registers with
 * EventBus, builds the tab group (the addTab order fixes indexes 0 to 3), attaches the tab
 * listener and fetches the floating-ad URL. Each tab switch refreshes the shared
 * GlobalState.isTradeOpen flag, may reload cached user info, sets the status-bar text mode,
 * redraws the four icons and checks the popup timer; onResume also redraws the icons and checks
 * the timer. Event codes can also move the selection, so every index used in onEvent, the listener
 * and updateTabIcons must follow that addTab order.
 */
package com.ralbetor.market.ui;

import com.ralbetor.market.net.HttpClientManager;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.commonlibrary.utils.statusbar.StatusBarUtils;
import com.app.commonlibrary.utils.ActivityCloseUtils;
import com.app.commonlibrary.views.tab.BaseTabGroup;
import com.app.commonlibrary.views.tab.FragmentHostTabGroup;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralbetor.market.R;
import com.ralbetor.market.base.CommonFragment;
import com.ralbetor.market.crypto.RequestEncryptor;
import com.ralbetor.market.entity.AdvertisementBean;
import com.ralbetor.market.entity.HLUserInfoEntity;
import com.ralbetor.market.entity.TabImgBean;
import com.ralbetor.market.http.callback.ApiObserver;
import com.ralbetor.market.globals.GlobalState;
import com.ralbetor.market.ui.bbs.HomeBBSFragment;
import com.ralbetor.market.ui.trade.HomeTradeFragment;
import com.ralbetor.market.ui.transaction.HomeTransactionFragment;
import com.ralbetor.market.ui.usercenter.UserMeFragment;
import com.ralbetor.market.util.UserInfoStore;
import com.ralbetor.market.util.RxSchedulers;
import com.ralbetor.market.util.tools.AppHelper;
import com.ralbetor.market.util.tools.DialogHelper;
import com.ralbetor.market.util.tools.ImageLoader;
import com.ralbetor.market.util.tools.SpUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class MainFragment extends CommonFragment {
    /**
     * Assigned in initViews; the case 64, 69 and 70 branches of onEvent guard against it still
     * being null.
     */
    private FragmentHostTabGroup tabGroup;
    ImageView adImage;

    private ImageView tradeIcon;        // 首页/交易
    private ImageView transactionIcon;  // 交易行情
    private ImageView mineIcon;         // 用户中心
    private ImageView bbsIcon;          // BBS

    /**
     * Last index reported by the tab listener; it starts at 0, which matches the initial
     * setCurrentTab(0), and onResume uses it to repaint the icons.
     */
    private int currentTabIndex;

    // 弹窗间隔时间（秒）：5分钟 = 300秒
    private final int POPUP_INTERVAL_SECONDS = 300;

    /**
     * Created non-null here, so updateTabIcons reads its tabUrl1 to tabUrl8 fields; the selected
     * and unselected pair for each tab is listed there.
     */
    private TabImgBean tabImgBean = new TabImgBean();

    /**
     * Click target of adImage; it stays empty until requestFloatAd gets a usable reply, and while
     * it is empty, clicks do nothing.
     */
    private String  adUrl="";
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With null as the parent, the inflater does not apply layout_ attributes on the layout's
        // root. The status bar set here is overridden by each later tab switch.
        View view = inflater.inflate(R.layout.fragment_main, null);
        StatusBarUtils.setStatusBar(getActivity(),false,true);
        StatusBarUtils.setStatusBarDarkMode(true,getActivity());
        initViews(view);
        return view;
    }

    /**
     * 23 and 41 select tab 1 directly; 64 and 70 select tab 1 and then broadcast 65 or 71 through
     * ActivityCloseUtils.sendEvent; 69 selects tab 0. Any other code only reaches the superclass
     * handler.
     */
    @Override
    public void onEvent(int msgType, Bundle data) {
        super.onEvent(msgType, data);
        switch (msgType){
            case 23:
            case 41:
                tabGroup.setCurrentTab(1);
                break;
            // The follow-up event 65 is sent only when the tab change actually happened, so
            // nothing is broadcast while tabGroup is null.
            case 64:{
                if(tabGroup !=null){
                    tabGroup.setCurrentTab(1);
                    ActivityCloseUtils.sendEvent(65);
                }
            }
            break;
            case 69:
                if (tabGroup != null) {
                    tabGroup.setCurrentTab(0);
                }
                break;
            case 70:
                if (tabGroup != null) {
                    tabGroup.setCurrentTab(1);
                    ActivityCloseUtils.sendEvent(71);
                }
                break;

        }
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initViews, so the fragment keeps receiving events
        // through onDestroyView and stops only when it is destroyed.
        EventBus.getDefault().unregister(this);
    }
    @SuppressLint("ClickableViewAccessibility")
    private void initViews(View view) {
        // Trade status is fetched here for the first tab because the tab listener is not yet
        // attached when tab 0 is first selected.
        fetchStatusFlag();
        // The isRegistered check avoids a second register when the view is recreated but the
        // fragment instance survives; EventBus rejects a duplicate registration.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        tabGroup = view.findViewById(R.id.main_tabgroup);
        tradeIcon = view.findViewById(R.id.iv_trade);
        transactionIcon = view.findViewById(R.id.iv_transaction);
        bbsIcon = view.findViewById(R.id.iv_niu_circle);
        mineIcon = view.findViewById(R.id.iv_mys);
        adImage = view.findViewById(R.id.image_111);
        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Reports the click to the GrowingIO SDK before the URL is opened.
                VdsAgent.onClick(this, v);
                if (!TextUtils.isEmpty(adUrl)) {
                    AppHelper.openUrl(getActivity(), adUrl);
                }
            }
        });
        // Tab indexes follow this addTab order: 0 HomeTradeFragment, 1 HomeTransactionFragment, 2
        // HomeBBSFragment, 3 UserMeFragment. Their fragments are placed into
        // R.id.fragment_container.
        tabGroup.setup(this, R.id.fragment_container);
        tabGroup.addTab(HomeTradeFragment.class, null);
        tabGroup.addTab(HomeTransactionFragment.class, null);
        tabGroup.addTab(HomeBBSFragment.class, null);
        tabGroup.addTab(UserMeFragment.class, null);
        tabGroup.setCurrentTab(0);

        // Attached after setCurrentTab(0), so the first selection skips the per-tab work; onResume
        // later paints the icons for index 0.
        setupTabListener();

        requestFloatAd();
    }

    private void setupTabListener() {
        tabGroup.setOnTabChangeListener(new BaseTabGroup.OnTabChangeListener() {
            @Override
            public void onTabChanged(int index) {
                // Stored before the per-tab work so onResume can repaint the right icons later.
                // Tabs 0 to 2 fetch the status flag first; tab 3 loads user info before fetching
                // it.
                currentTabIndex = index;
                switch (index) {
                    case 0:
                        // 首页/交易
                        fetchStatusFlag();
                        StatusBarUtils.setStatusBarDarkMode(false, getActivity());
                        break;
                    case 1:
                        // 交易行情
                        fetchStatusFlag();
                        // User info is refreshed only when a session account id exists, so a
                        // logged-out user triggers no request on tabs 1 and 3.
                        if(!TextUtils.isEmpty(UserInfoStore.UserSession.accountId)){
                            loadUserInfo();
                        }
                        StatusBarUtils.setStatusBarDarkMode(true, getActivity());
                        break;
                    case 2:
                        // BBS
                        fetchStatusFlag();
                        // Tab 2 also broadcasts event 35 through ActivityCloseUtils before it sets
                        // the status bar.
                        ActivityCloseUtils.sendEvent(35);
                        StatusBarUtils.setStatusBarDarkMode(true, getActivity());
                        break;
                    case 3:
                        // 用户中心
                        if(!TextUtils.isEmpty(UserInfoStore.UserSession.accountId)){
                            loadUserInfo();
                        }
                        fetchStatusFlag();
                        StatusBarUtils.setStatusBarDarkMode(false, getActivity());
                        break;
                }

                // 每次切换 Tab 时检查是否需要弹窗
                showPopupIfDue();

                // 每次切换 Tab 时重新加载图标
                updateTabIcons(index);
            }
        });
    }
    /**
     * Lets other code switch tabs by index 0 to 3 through the same tab group call that onEvent
     * uses.
     */
    public void selectTab(int position){
        tabGroup.setCurrentTab(position);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    private void loadUserInfo() {
        // Fetches the current user's info using the scheduler pair from RxSchedulers and caches a
        // successful result under the "hluserinfo" key via SpUtils. API errors leave any cached
        // copy unchanged.
        HttpClientManager.getInstance().createApiService().getUserInfo().compose(RxSchedulers.applySchedulers()).subscribe(new ApiObserver<HLUserInfoEntity>() {
            @Override
            public void onSuccess(HLUserInfoEntity result) {
                SpUtils.put(getActivity(),"hluserinfo",result);
            }
            @Override
            public void onApiError(int code, String msg) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // currentTabIndex is 0 until the listener first fires, so the first resume paints the
        // icons for the initial tab.
        updateTabIcons(currentTabIndex);
        // onResume 时也检查弹窗
        showPopupIfDue();
    }
    private void fetchStatusFlag() {
        // Sets the shared GlobalState.isTradeOpen flag from the trade-status call. Any successful
        // reply sets it true and its string body is not read; an API error sets it false.
        HttpClientManager.getInstance().createApiService().getTradeStatus().compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onSuccess(String stringBaseRes) {
                        GlobalState.isTradeOpen = true;
                    }

                    @Override
                    public void onApiError(int code, String msg) {
                            GlobalState.isTradeOpen = false;
                    }
                });
    }



    /**
     * 根据当前选中状态更新4个tab图标
     * tabImgBean 为空的时候使用默认的本地图标
     */
    private void updateTabIcons(int selectedIndex) {
        // 如果 tabImgBean 为 null，使用默认的本地图标
        if (tabImgBean != null) {
            // Each tab has a selected and an unselected URL: tab 0 uses tabUrl1/tabUrl2, tab 1
            // uses tabUrl3/tabUrl4, tab 2 uses tabUrl5/tabUrl6 and tab 3 uses tabUrl7/tabUrl8. For
            // example, index 2 loads tabUrl2, tabUrl4, tabUrl5 and tabUrl8, so only the BBS icon
            // gets its selected URL and selected drawable. An index outside 0 to 3 changes no
            // icon.
            switch (selectedIndex) {
                case 0: // 首页选中
                    ImageLoader.loadImage((Context) getActivity(), tabImgBean.tabUrl1, tradeIcon, R.drawable.home_tab_icon_home_select);
                    ImageLoader.loadImage((Context) getActivity(), tabImgBean.tabUrl4, transactionIcon, R.drawable.home_tab_icon_money_default);
                    ImageLoader.loadImage((Context) getActivity(), tabImgBean.tabUrl6, bbsIcon, R.drawable.home_tab_icon_bbs_default);
                    ImageLoader.loadImage((Context) getActivity(), tabImgBean.tabUrl8, mineIcon, R.drawable.home_tab_icon_mine_default);
                    break;
                case 1: // 交易行情选中
                    ImageLoader.loadImage((Context) getActivity(), tabImgBean.tabUrl2, tradeIcon, R.drawable.home_tab_icon_home_default);
                    ImageLoader.loadImage((Context) getActivity(), tabImgBean.tabUrl3, transactionIcon, R.drawable.home_tab_icon_money_select);
                    ImageLoader.loadImage((Context) getActivity(), tabImgBean.tabUrl6, bbsIcon, R.drawable.home_tab_icon_bbs_default);
                    ImageLoader.loadImage((Context) getActivity(), tabImgBean.tabUrl8, mineIcon, R.drawable.home_tab_icon_mine_default);
                    break;
                case 2: // BBS选中
                    ImageLoader.loadImage((Context) getActivity(), tabImgBean.tabUrl2, tradeIcon, R.drawable.home_tab_icon_home_default);
                    ImageLoader.loadImage((Context) getActivity(), tabImgBean.tabUrl4, transactionIcon, R.drawable.home_tab_icon_money_default);
                    ImageLoader.loadImage((Context) getActivity(), tabImgBean.tabUrl5, bbsIcon, R.drawable.home_tab_icon_bbs_select);
                    ImageLoader.loadImage((Context) getActivity(), tabImgBean.tabUrl8, mineIcon, R.drawable.home_tab_icon_mine_default);
                    break;
                case 3: // 用户中心选中
                    ImageLoader.loadImage((Context) getActivity(), tabImgBean.tabUrl2, tradeIcon, R.drawable.home_tab_icon_home_default);
                    ImageLoader.loadImage((Context) getActivity(), tabImgBean.tabUrl4, transactionIcon, R.drawable.home_tab_icon_money_default);
                    ImageLoader.loadImage((Context) getActivity(), tabImgBean.tabUrl6, bbsIcon, R.drawable.home_tab_icon_bbs_default);
                    ImageLoader.loadImage((Context) getActivity(), tabImgBean.tabUrl7, mineIcon, R.drawable.home_tab_icon_mine_select);
                    break;
            }
        } else {
            // 使用默认本地图标逻辑
            switch (selectedIndex) {
                // Follows the same selection pattern but passes no remote URL, so only the
                // drawable chosen for each icon marks the selected tab.
                case 0: // 首页选中
                    ImageLoader.loadImage((Context) getActivity(), "", tradeIcon, R.drawable.home_tab_icon_home_select);
                    ImageLoader.loadImage((Context) getActivity(), "", transactionIcon, R.drawable.home_tab_icon_money_default);
                    ImageLoader.loadImage((Context) getActivity(), "", bbsIcon, R.drawable.home_tab_icon_bbs_default);
                    ImageLoader.loadImage((Context) getActivity(), "", mineIcon, R.drawable.home_tab_icon_mine_default);
                    break;
                case 1: // 交易行情选中
                    ImageLoader.loadImage((Context) getActivity(), "", tradeIcon, R.drawable.home_tab_icon_home_default);
                    ImageLoader.loadImage((Context) getActivity(), "", transactionIcon, R.drawable.home_tab_icon_money_select);
                    ImageLoader.loadImage((Context) getActivity(), "", bbsIcon, R.drawable.home_tab_icon_bbs_default);
                    ImageLoader.loadImage((Context) getActivity(), "", mineIcon, R.drawable.home_tab_icon_mine_default);
                    break;
                case 2: // BBS选中
                    ImageLoader.loadImage((Context) getActivity(), "", tradeIcon, R.drawable.home_tab_icon_home_default);
                    ImageLoader.loadImage((Context) getActivity(), "", transactionIcon, R.drawable.home_tab_icon_money_default);
                    ImageLoader.loadImage((Context) getActivity(), "", bbsIcon, R.drawable.home_tab_icon_bbs_select);
                    ImageLoader.loadImage((Context) getActivity(), "", mineIcon, R.drawable.home_tab_icon_mine_default);
                    break;
                case 3: // 用户中心选中
                    ImageLoader.loadImage((Context) getActivity(), "", tradeIcon, R.drawable.home_tab_icon_home_default);
                    ImageLoader.loadImage((Context) getActivity(), "", transactionIcon, R.drawable.home_tab_icon_money_default);
                    ImageLoader.loadImage((Context) getActivity(), "", bbsIcon, R.drawable.home_tab_icon_bbs_default);
                    ImageLoader.loadImage((Context) getActivity(), "", mineIcon, R.drawable.home_tab_icon_mine_select);
                    break;
            }
        }
    }

    /**
     * 检查距上次弹窗是否已超过5分钟，是则请求广告并弹窗
     */
    private void showPopupIfDue() {
        // Timestamps are stored in seconds under "popwindows_time", and 0 means none has been
        // saved yet.
        long lastTime = SpUtils.getLong(getContext(), "popwindows_time", 0L);
        // On the first check the current time is saved and read back, so now minus lastTime is
        // about 0 and no popup shows. The first popup can appear only on a check more than 300
        // seconds later.
        if (lastTime == 0) {
            // 首次记录时间戳，本次不弹窗
            SpUtils.put(getContext(), "popwindows_time", System.currentTimeMillis() / 1000L);
            lastTime = SpUtils.getLong(getContext(), "popwindows_time", 0L);
        }
        long now = System.currentTimeMillis() / 1000L;
        // The difference must be strictly greater than the interval. With lastTime 1000, a check
        // at 1300 does nothing and one at 1301 requests the popup ad. Checks run only on tab
        // switches and onResume, so once the interval has passed the popup waits for the next such
        // event.
        if (lastTime != 0 && (now - lastTime) > POPUP_INTERVAL_SECONDS) {
            requestPopupAd();
        }
    }

    /**
     * Requests the popup ad for seatId "6". The JSON body is encrypted by RequestEncryptor.encrypt
     * and sent as the data argument. The timestamp is reset right after the request is sent,
     * before any reply and also after a JSONException, so each attempt, whether or not a dialog
     * appears, starts a new 300-second wait.
     */
    private void requestPopupAd() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("seatId", "6");
            String data = RequestEncryptor.encrypt(jsonObject.toString());
            HttpClientManager.getInstance().createApiService().getQuotesAdvertisement(data).compose(RxSchedulers.applySchedulers()).subscribe(new ApiObserver<AdvertisementBean>() {
                @Override
                public void onSuccess(AdvertisementBean result) {
                    // A dialog appears only when images, url and status are all non-empty and
                    // status equals "0"; any other reply, or an API error, shows nothing.
                    if (result != null
                            && !TextUtils.isEmpty(result.images)
                            && !TextUtils.isEmpty(result.url)
                            && !TextUtils.isEmpty(result.status)
                            && "0".equals(result.status)) {
                        DialogHelper.showActivityDialog(getActivity(), result.images, result.url);
                    }
                }
                @Override
                public void onApiError(int code, String msg) {
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 更新时间戳，开始新一轮 5 分钟倒计时
        SpUtils.put(getContext(), "popwindows_time", System.currentTimeMillis() / 1000L);
    }


    /**
     * Fetches the floating ad for seatId "8" once, from initViews, and keeps only its url. Unlike
     * the popup it does not require images; it needs a non-empty url and a status of "0". Errors
     * leave adUrl empty.
     */
    private void requestFloatAd() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("seatId", "8");
            String data = RequestEncryptor.encrypt(jsonObject.toString());
            HttpClientManager.getInstance().createApiService().getQuotesAdvertisement(data).compose(RxSchedulers.applySchedulers()).subscribe(new ApiObserver<AdvertisementBean>() {
                @Override
                public void onSuccess(AdvertisementBean result) {
                    if (result != null
                            && !TextUtils.isEmpty(result.url)
                            && !TextUtils.isEmpty(result.status)
                            && "0".equals(result.status)) {
                        // A tap on adImage before this reply arrives does nothing.
                        adUrl = result.url;
                    }
                }
                @Override
                public void onApiError(int code, String msg) {
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
