/*
 * Inflates the same list layout as the other message tabs but binds no views and loads nothing
 * beyond what the base class's loadData does.
 */
package com.ralbetor.market.ui.bbs;

import android.view.View;

import com.ralbetor.market.R;
import com.ralbetor.market.views.PagerFragment;

/**
 * desc  :消息-点赞
 */
public class MessageLikeFragment extends PagerFragment {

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
