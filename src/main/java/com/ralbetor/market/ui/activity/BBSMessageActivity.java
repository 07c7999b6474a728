/*
 * Shows the forum message screen as two pager tabs, comments and system messages, each backed by
 * its own fragment. onCreate sets the layout, styles the status bar, binds views and then calls
 * initView, which sizes the tabs, builds the page list and links the pager to the tab strip.
 */
package com.ralbetor.market.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.commonlibrary.utils.ClickUtils;
import com.app.commonlibrary.utils.statusbar.StatusBarUtils;
import com.app.commonlibrary.views.titlebar.TitleBar;
import com.ralbetor.market.R;
import com.ralbetor.market.adapter.TabAdapter;
import com.ralbetor.market.base.BaseActivity;
import com.ralbetor.market.entity.PagerBean;
import com.ralbetor.market.ui.bbs.MessageCommentFragment;
import com.ralbetor.market.ui.bbs.MessageSystemFragment;
import com.ralbetor.market.views.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class BBSMessageActivity extends BaseActivity {
    @BindView(R.id.ly_tabs)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.vp_message_pager)
    ViewPager mViewPager;
    @BindView(R.id.ly_title_bar)
    TitleBar mTitleBar;
    /**
     * Order of entries sets the order of tabs and pages.
     */
    private List<PagerBean> pagerList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbs_message);
        StatusBarUtils.setStatusBar(this, true, true);
        StatusBarUtils.setStatusBarDarkMode(true,this);
        // Binding must come before initView, which uses all three bound fields.
        ButterKnife.bind(this);

        initView();
        initData();
    }

    private void initView() {
        mTitleBar.setBackgroundResource(R.color.white);
        // Each tab gets half the screen width as returned by px2dp and the indicator a third of
        // one tab: if that value is 360, tabs are 180 wide and the indicator 60.
        int middleNum = (int) (ClickUtils.px2dp(this, (float) ClickUtils.getScreenWidth(this)) / 2F);
        mTabLayout.setTabWidth(middleNum);
        mTabLayout.setIndicatorWidth((int) (middleNum / 3F));

        MessageCommentFragment commentFragment = new MessageCommentFragment();
        MessageSystemFragment systemFragment = new MessageSystemFragment();
        pagerList.add(new PagerBean("评论", commentFragment));
        pagerList.add(new PagerBean("系统消息", systemFragment));

        TabAdapter adapter = new TabAdapter(this, getSupportFragmentManager(), pagerList);
        mViewPager.setAdapter(adapter);
        mTabLayout.setViewPager(mViewPager);
    }

    private void initData() {

    }

}
