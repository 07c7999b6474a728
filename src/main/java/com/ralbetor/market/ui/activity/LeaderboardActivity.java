/*
 * Shows a two-page leaderboard screen whose header holds a top-three podium and a panel with the
 * current user's own rank. A pager hosts two LeaderboardFragment instances, created with arguments
 * 0 and 1. Each page selection calls loadLeaderboard with that page index. loadLeaderboard reads
 * the matching fragment's getLeaderBoard() on an io thread and resubscribes through retry() until
 * the value is non-null, then fills the podium and own-rank views on the main thread. The field
 * leaderboardDisposable is shared: each load cancels the previous subscription, and onDestroy
 * cancels the last one. The top-right icon opens a prompt popup, and the bottom button sends an
 * event and closes the screen.
 */
package com.ralbetor.market.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.commonlibrary.utils.ActivityCloseUtils;
import com.app.commonlibrary.utils.ClickUtils;
import com.app.commonlibrary.utils.statusbar.StatusBarUtils;
import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.ralbetor.market.R;
import com.ralbetor.market.adapter.TabAdapter;
import com.ralbetor.market.base.BaseActivity;
import com.ralbetor.market.entity.LeaderBoarBean;
import com.ralbetor.market.entity.PagerBean;
import com.ralbetor.market.ui.bbs.LeaderboardFragment;
import com.ralbetor.market.util.UserInfoStore;
import com.ralbetor.market.util.Logger;
import com.ralbetor.market.util.TextFormatUtils;
import com.ralbetor.market.util.res.ArrayResources;
import com.ralbetor.market.util.tools.ImageLoader;
import com.ralbetor.market.views.ViewPagerEx;
import com.ralbetor.market.views.PopupDialog;
import com.ralbetor.market.views.tablayout.SlidingTabLayout;
import com.ralbetor.market.views.tablayout.model.TabSelectListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * The podium views use the suffixes One, Two and Three, which map to indices 0, 1 and 2 of
 * getRank1() in loadLeaderboard.
 */
public class LeaderboardActivity extends BaseActivity {
    /**
     * ButterKnife fills these views in onCreate, so they are null until ButterKnife.bind has run.
     */
    @BindView(R.id.txt_leaderlist_name_two)
    TextView txtLeaderlistNameTwo;
    @BindView(R.id.txt_leaderlist_name_three)
    TextView txtLeaderlistNameThree;
    @BindView(R.id.txt_leaderlist_name_one)
    TextView txtLeaderlistNameOne;
    @BindView(R.id.txt_profit_size_two)
    TextView txtProfitSizeTwo;
    @BindView(R.id.txt_profit_size_three)
    TextView txtProfitSizeThree;
    @BindView(R.id.txt_profit_size_one)
    TextView txtProfitSizeOne;
    @BindView(R.id.txt_profit_type_one)
    TextView txtProfitTypeOne;
    @BindView(R.id.txt_profit_type_three)
    TextView txtProfitTypeThree;
    @BindView(R.id.txt_profit_type_two)
    TextView txtProfitTypeTwo;
    @BindView(R.id.txt_date)
    TextView txtDate;
    @BindView(R.id.tab_layout)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.viewPager)
    ViewPagerEx mViewPager;
    @BindView(R.id.txt_me_hint)
    TextView txtMeHint;
    @BindView(R.id.image_me_avatar)
    CircleImageView imageMeAvatar;
    @BindView(R.id.txt_me_leader)
    TextView txtMeLeader;
    @BindView(R.id.txt_me_leader_hint)
    TextView txtMeLeaderHint;
    @BindView(R.id.txt_me_integral)
    TextView txtMeIntegral;
    @BindView(R.id.txt_me_integral_hint)
    TextView txtMeIntegralHint;
    @BindView(R.id.txt_me_profit)
    TextView txtMeProfit;
    @BindView(R.id.txt_me_profit_hint)
    TextView txtMeProfitHint;
    @BindView(R.id.lin_me_leader)
    LinearLayout linMeLeader;
    @BindView(R.id.rel_go_sunsingle)
    RelativeLayout relGoSunsingle;
    @BindView(R.id.image_avatar_bg_one)
    CircleImageView imageAvatarBgOne;
    @BindView(R.id.image_avatar_bg_two)
    CircleImageView imageAvatarBgTwo;
    @BindView(R.id.image_avatar_bg_three)
    CircleImageView imageAvatarBgThree;
    @BindView(R.id.txt_integral_one)
    TextView txtIntegralOne;
    @BindView(R.id.txt_integral_three)
    TextView txtIntegralThree;
    @BindView(R.id.txt_integral_two)
    TextView txtIntegralTwo;
    @BindView(R.id.image_right)
    ImageView imageRight;

    /**
     * These are the same instances handed to TabAdapter, so loadLeaderboard reads the data of the
     * fragments the pager actually shows.
     */
    LeaderboardFragment profitFragment;
    LeaderboardFragment rateFragment;
    /**
     * A new popup is built on each showPromptPopup call, and onDestroy dismisses it and clears the
     * reference.
     */
    PopupDialog promptPopup;
    /**
     * The order of entries sets the page positions: 0 is profitFragment and 1 is rateFragment. The
     * tabIndex checks in loadLeaderboard depend on this order.
     */
    private List<PagerBean> pagerBeans = new ArrayList<>();
    /**
     * onSubscribe sets this field. The next loadLeaderboard call and onDestroy dispose whatever it
     * holds.
     */
    private Disposable leaderboardDisposable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaderborad);
        StatusBarUtils.setStatusBarDarkMode(false, this);
        // bind must run after setContentView because it looks the ids up in the inflated layout.
        // setupViews needs the bound views, so it comes after bind.
        ButterKnife.bind(this);
        setupViews();
    }

    private void setupViews() {
        mViewPager.setScrollEnabled(true);
        // The screen width goes through px2dp and is halved for the tab width and for the
        // indicator width. For example, a result of 360 gives 180 for each.
        int width = ClickUtils.px2dp(this, ClickUtils.getScreenWidth(this));
        mTabLayout.setTabWidth((int) (width / 2f));
        mTabLayout.setIndicatorWidth((int) (width / 2f));

        // The array must hold at least two entries, because index 1 is read below and a shorter
        // array throws ArrayIndexOutOfBoundsException.
        String[] ArrayTab = ArrayResources.getStringArray(R.array.leader_list);
        profitFragment = new LeaderboardFragment();
        Bundle profitBundle = new Bundle();
        // The two fragments differ only by this argument, and its values 0 and 1 match their page
        // positions and the tabIndex values used in loadLeaderboard.
        profitBundle.putInt("APP_BUNDLE_KEY", 0);
        profitFragment.setArguments(profitBundle);
        rateFragment = new LeaderboardFragment();
        Bundle rateBundle = new Bundle();
        rateBundle.putInt("APP_BUNDLE_KEY", 1);
        rateFragment.setArguments(rateBundle);

        pagerBeans.add(new PagerBean(ArrayTab[0], profitFragment));
        pagerBeans.add(new PagerBean(ArrayTab[1], rateFragment));
        TabAdapter mAdapter = new TabAdapter(this, getSupportFragmentManager(), pagerBeans);
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setViewPager(mViewPager);
        // This listener only logs reselect and unselect events. Data loading is driven by the
        // page-change listener below, not here.
        mTabLayout.setOnTabSelectListener(new TabSelectListener() {
            @Override
            public void onTabSelect(int position) {

            }

            @Override
            public void onTabReselect(int position) {
                Logger.error("切换onTabReselect" + position);
            }

            @Override
            public void onTabUnselect(int position) {
                Logger.error("切换onTabUnselected" + position);
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                loadLeaderboard(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        loadLeaderboard(0);
        // The user's own avatar comes from the session's headIcon, with the default drawable
        // passed as the fallback image.
        ImageLoader.loadImage(UserInfoStore.UserSession.headIcon, imageMeAvatar, R.drawable.ic_leader_list_default);
    }

    /**
     * Builds a one-value Observable over the selected fragment's leaderboard and renders it into
     * the header. The value of tabIndex picks both the data source and which labels and fields are
     * shown.
     */
    private void loadLeaderboard(int tabIndex) {
        // Disposing the previous subscription stops a pending retry loop for the other page, so it
        // can't later overwrite the header with that page's data.
        if (leaderboardDisposable != null) {
            leaderboardDisposable.dispose();
        }
        // The rel_go_sunsingle button is shown only on page 0 and hidden on page 1.
        if (tabIndex == 0) {
            relGoSunsingle.setVisibility(View.VISIBLE);
        } else {
            relGoSunsingle.setVisibility(View.GONE);
        }
        // Any tabIndex other than 0 or 1 emits nothing and never completes.
        Observable.create(new ObservableOnSubscribe<LeaderBoarBean>() {
            @Override
            public void subscribe(ObservableEmitter<LeaderBoarBean> emitter) throws Exception {
                // The fragment's data may not be loaded yet; if so, try again.
                if (tabIndex == 0) {
                    // getLeaderBoard() is called twice, once for the null check and once for the
                    // emit, so the emitted value is whatever the second call returns.
                    if (profitFragment.getLeaderBoard() != null) {
                        emitter.onNext(profitFragment.getLeaderBoard());
                        emitter.onComplete();
                    } else {
                        // This subscription fails on this path and retry subscribes again. The
                        // data arrives through that new subscription.
                        emitter.onError(new IllegalStateException());
                    }
                } else if (tabIndex == 1) {
                    if (rateFragment.getLeaderBoard() != null) {
                        emitter.onNext(rateFragment.getLeaderBoard());
                        emitter.onComplete();
                    } else {
                        emitter.onError(new IllegalStateException());
                    }
                }
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .retry()
                .subscribe(new Observer<LeaderBoarBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Storing the disposable here lets the next loadLeaderboard call or
                        // onDestroy cancel this chain, including its retry loop.
                        leaderboardDisposable = d;
                    }

                    @Override
                    public void onNext(LeaderBoarBean leaderBoard) {
                        // The date is replaced only when it is non-empty. Otherwise txtDate keeps
                        // the text it already has.
                        if (leaderBoard != null && !TextUtils.isEmpty(leaderBoard.getCurrentDate())) {
                            txtDate.setText(leaderBoard.getCurrentDate());
                        }
                        // Page 0 sets the label text and rebuilds the own-rank panel. Page 1
                        // changes only the label text and leaves the own-rank panel as the last
                        // page-0 load set it.
                        if (tabIndex == 0) {
                            txtProfitTypeOne.setText("盈利");
                            txtProfitTypeTwo.setText("盈利");
                            txtProfitTypeThree.setText("盈利");
                            LeaderBoarBean.OwnRankBean ownRank = leaderBoard.getOwnRank();
                            // With no own-rank data, the hint text takes the place of the whole
                            // own-rank row.
                            if (ownRank != null) {
                                txtMeHint.setVisibility(View.GONE);
                                linMeLeader.setVisibility(View.VISIBLE);
                                // Each own-rank field hides its value and its hint as a pair when
                                // the string is empty, so a caption never shows without a value.
                                if (!TextUtils.isEmpty(ownRank.getCloseProfit())) {
                                    txtMeProfit.setVisibility(View.VISIBLE);
                                    txtMeProfitHint.setVisibility(View.VISIBLE);
                                    // closeProfit is parsed with Float.parseFloat and passed to
                                    // setPriceTextCents along with the color resource.
                                    TextFormatUtils.setPriceTextCents(LeaderboardActivity.this, txtMeProfit, R.color.color_ff5050, Float.parseFloat(ownRank.getCloseProfit()));
                                } else {
                                    txtMeProfit.setVisibility(View.GONE);
                                    txtMeProfitHint.setVisibility(View.GONE);
                                }
                                if (!TextUtils.isEmpty(ownRank.getRowNum())) {
                                    txtMeLeader.setVisibility(View.VISIBLE);
                                    txtMeLeaderHint.setVisibility(View.VISIBLE);
                                    txtMeLeader.setText(ownRank.getRowNum());
                                } else {
                                    txtMeLeader.setVisibility(View.GONE);
                                    txtMeLeaderHint.setVisibility(View.GONE);
                                }
                                if (!TextUtils.isEmpty(ownRank.getPointNum())) {
                                    txtMeIntegral.setVisibility(View.VISIBLE);
                                    txtMeIntegralHint.setVisibility(View.VISIBLE);
                                    txtMeIntegral.setText(ownRank.getPointNum() + "积分");
                                } else {
                                    txtMeIntegral.setVisibility(View.GONE);
                                    txtMeIntegralHint.setVisibility(View.GONE);
                                }
                            } else {
                                txtMeHint.setVisibility(View.VISIBLE);
                                linMeLeader.setVisibility(View.GONE);
                            }
                        } else {
                            txtProfitTypeOne.setText("盈利率");
                            txtProfitTypeTwo.setText("盈利率");
                            txtProfitTypeThree.setText("盈利率");
                        }
                        // The podium is filled only when getRank1() has at least three entries.
                        // For example, a list of two entries, an empty list or a null list all
                        // take the else branch, which blanks all three slots.
                        if (leaderBoard != null && leaderBoard.getRank1() != null && leaderBoard.getRank1().size() >= 3) {
                            // Visibility is set back to VISIBLE here because an earlier blank
                            // load, or a missing rate on page 1, may have left these views
                            // INVISIBLE.
                            txtLeaderlistNameOne.setVisibility(View.VISIBLE);
                            txtLeaderlistNameTwo.setVisibility(View.VISIBLE);
                            txtLeaderlistNameThree.setVisibility(View.VISIBLE);
                            txtProfitSizeOne.setVisibility(View.VISIBLE);
                            txtProfitSizeTwo.setVisibility(View.VISIBLE);
                            txtProfitSizeThree.setVisibility(View.VISIBLE);
                            txtProfitTypeOne.setVisibility(View.VISIBLE);
                            txtProfitTypeThree.setVisibility(View.VISIBLE);
                            txtProfitTypeTwo.setVisibility(View.VISIBLE);

                            LeaderBoarBean.RankBean rankOne = leaderBoard.getRank1().get(0);
                            LeaderBoarBean.RankBean rankTwo = leaderBoard.getRank1().get(1);
                            LeaderBoarBean.RankBean rankThree = leaderBoard.getRank1().get(2);
                            if (rankOne != null) {
                                // An empty nickname or points value leaves the text from the
                                // previous load in place rather than clearing it.
                                if (!TextUtils.isEmpty(rankOne.getNickName())) {
                                    txtLeaderlistNameOne.setText(rankOne.getNickName());
                                }
                                if (!TextUtils.isEmpty(rankOne.getPointNum())) {
                                    txtIntegralOne.setText(rankOne.getPointNum() + "积分");
                                }
                                // The avatar falls back to the default drawable when there is no
                                // head image, so an image from an earlier load does not stay.
                                if (!TextUtils.isEmpty(rankOne.getHeadImg())) {
                                    ImageLoader.loadImage(rankOne.getHeadImg(), imageAvatarBgOne, R.drawable.ic_leader_list_default);
                                } else {
                                    imageAvatarBgOne.setImageResource(R.drawable.ic_leader_list_default);
                                }
                            }
                            if (rankTwo != null) {
                                if (!TextUtils.isEmpty(rankTwo.getNickName())) {
                                    txtLeaderlistNameTwo.setText(rankTwo.getNickName());
                                }
                                if (!TextUtils.isEmpty(rankTwo.getPointNum())) {
                                    txtIntegralTwo.setText(rankTwo.getPointNum() + "积分");
                                }
                                if (!TextUtils.isEmpty(rankTwo.getHeadImg())) {
                                    ImageLoader.loadImage(rankTwo.getHeadImg(), imageAvatarBgTwo, R.drawable.ic_leader_list_default);
                                } else {
                                    imageAvatarBgTwo.setImageResource(R.drawable.ic_leader_list_default);
                                }
                            }
                            if (rankThree != null) {
                                if (!TextUtils.isEmpty(rankThree.getNickName())) {
                                    txtLeaderlistNameThree.setText(rankThree.getNickName());
                                }
                                if (!TextUtils.isEmpty(rankThree.getPointNum())) {
                                    txtIntegralThree.setText(rankThree.getPointNum() + "积分");
                                }
                                if (!TextUtils.isEmpty(rankThree.getHeadImg())) {
                                    ImageLoader.loadImage(rankThree.getHeadImg(), imageAvatarBgThree, R.drawable.ic_leader_list_default);
                                } else {
                                    imageAvatarBgThree.setImageResource(R.drawable.ic_leader_list_default);
                                }
                            }
                            // Page 0 shows closeProfit in a separate color for each podium slot,
                            // and an empty profit keeps the text already shown. Page 1 shows the
                            // rate as a percentage instead.
                            if (tabIndex == 0) {
                                if (rankOne != null) {
                                    if (!TextUtils.isEmpty(rankOne.getCloseProfit())) {
                                        TextFormatUtils.setPriceTextCents(LeaderboardActivity.this, txtProfitSizeOne, R.color.color_FFDD33, Float.parseFloat(rankOne.getCloseProfit()));
                                    }
                                }
                                if (rankTwo != null) {
                                    if (!TextUtils.isEmpty(rankTwo.getCloseProfit())) {
                                        TextFormatUtils.setPriceTextCents(LeaderboardActivity.this, txtProfitSizeTwo, R.color.color_15E8E8, Float.parseFloat(rankTwo.getCloseProfit()));
                                    }
                                }
                                if (rankThree != null) {
                                    if (!TextUtils.isEmpty(rankThree.getCloseProfit())) {
                                        TextFormatUtils.setPriceTextCents(LeaderboardActivity.this, txtProfitSizeThree, R.color.color_7ABBFF, Float.parseFloat(rankThree.getCloseProfit()));
                                    }
                                }
                            } else {
                                if (rankOne != null && !TextUtils.isEmpty(rankOne.getRate())) {
                                    // The rate string is parsed with Double.parseDouble, and
                                    // formatPercent builds the displayed text.
                                    txtProfitSizeOne.setText(TextFormatUtils.formatPercent(Double.parseDouble(rankOne.getRate())));
                                } else {
                                    // A missing rate hides only this slot's value. INVISIBLE keeps
                                    // its layout space, so the other two slots do not shift.
                                    txtProfitSizeOne.setVisibility(View.INVISIBLE);
                                }
                                if (rankTwo != null && !TextUtils.isEmpty(rankTwo.getRate())) {
                                    txtProfitSizeTwo.setText(TextFormatUtils.formatPercent(Double.parseDouble(rankTwo.getRate())));
                                } else {
                                    txtProfitSizeTwo.setVisibility(View.INVISIBLE);
                                }
                                if (rankThree != null && !TextUtils.isEmpty(rankThree.getRate())) {
                                    txtProfitSizeThree.setText(TextFormatUtils.formatPercent(Double.parseDouble(rankThree.getRate())));
                                } else {
                                    txtProfitSizeThree.setVisibility(View.INVISIBLE);
                                }
                            }
                        } else {
                            // When the list is short or null, every podium slot is reset to the
                            // default avatar and empty text. INVISIBLE rather than GONE keeps the
                            // header layout fixed.
                            imageAvatarBgOne.setImageResource(R.drawable.ic_leader_list_default);
                            imageAvatarBgThree.setImageResource(R.drawable.ic_leader_list_default);
                            imageAvatarBgTwo.setImageResource(R.drawable.ic_leader_list_default);

                            txtLeaderlistNameOne.setVisibility(View.INVISIBLE);
                            txtLeaderlistNameTwo.setVisibility(View.INVISIBLE);
                            txtLeaderlistNameThree.setVisibility(View.INVISIBLE);
                            txtLeaderlistNameOne.setText("");
                            txtLeaderlistNameTwo.setText("");
                            txtLeaderlistNameThree.setText("");
                            txtProfitSizeOne.setVisibility(View.INVISIBLE);
                            txtProfitSizeTwo.setVisibility(View.INVISIBLE);
                            txtProfitSizeThree.setVisibility(View.INVISIBLE);
                            txtProfitSizeOne.setText("");
                            txtProfitSizeTwo.setText("");
                            txtProfitSizeThree.setText("");
                            txtProfitTypeOne.setVisibility(View.INVISIBLE);
                            txtProfitTypeThree.setVisibility(View.INVISIBLE);
                            txtProfitTypeTwo.setVisibility(View.INVISIBLE);
                            txtProfitTypeOne.setText("");
                            txtProfitTypeTwo.setText("");
                            txtProfitTypeThree.setText("");
                            txtIntegralOne.setText("");
                            txtIntegralTwo.setText("");
                            txtIntegralThree.setText("");
                        }
                        LeaderBoarBean.OwnRankBean ownRank = leaderBoard.getOwnRank();
                        if (ownRank != null && !TextUtils.isEmpty(ownRank.getCloseProfit())) {
                            txtMeHint.setText(ownRank.getCloseProfit());
                        }
                    }

                    // retry() resubscribes on every upstream error, so no error from the source
                    // ever reaches this method.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * The popup content is inflated fresh on each call, and a tap on rel_view dismisses the popup
     * that is currently showing.
     */
    private void showPromptPopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_leaderlist_promptcontent, null);
        view.findViewById(R.id.rel_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This check skips dismiss when the popup was already closed some other way, such
                // as by an outside touch.
                if (promptPopup != null && promptPopup.isShowing()) {
                    promptPopup.dismiss();
                }
            }
        });
        promptPopup = new PopupDialog.PopupDialogBuilder(this)
                .setContentView(view)
                .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .setBackgroundDim(true)
                .create();
        // The popup is anchored to the imageRight icon with offsets of 20 and -40.
        promptPopup.showAsDropDown(this, imageRight, 20, -40);
    }

    /**
     * One handler serves both the back icon and the info icon, and the view id picks the action.
     */
    @OnClick({R.id.iv_left_action_img, R.id.image_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left_action_img:
                finish();
                break;
            case R.id.image_right:
                showPromptPopup();
                break;
        }
    }

    /**
     * This zero-argument overload is bound only to rel_go_sunsingle, which is visible only on page
     * 0. It sends event 41 through ActivityCloseUtils and then closes the screen.
     */
    @OnClick(R.id.rel_go_sunsingle)
    public void onViewClicked() {
        ActivityCloseUtils.sendEvent(41);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing here stops a still-running retry loop, so no callback updates views after the
        // activity is destroyed.
        if (leaderboardDisposable != null) {
            leaderboardDisposable.dispose();
        }
        // The popup is dismissed if it is still showing, and the reference is cleared so the
        // destroyed activity no longer holds it.
        if (promptPopup != null) {
            if (promptPopup.isShowing()) {
                promptPopup.dismiss();
            }
            promptPopup = null;
        }
    }
}
