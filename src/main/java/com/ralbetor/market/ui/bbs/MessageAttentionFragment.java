/*
 * A pager page for followed messages that inflates its layout and adds no view setup or data
 * loading beyond the base class.
 */
package com.ralbetor.market.ui.bbs;

import android.view.View;

import com.ralbetor.market.R;
import com.ralbetor.market.views.PagerFragment;

/**
 * 消息-我的关注
 */

public class MessageAttentionFragment extends PagerFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_myself_invitation;
    }

    @Override
    protected void initViews(View view) {
    }

    @Override
    protected void loadData() {
        super.loadData();
    }
}
