/*
 * Binds the leaderboard row holder's eight view fields to the views with matching ids inside a
 * row, and clears them again in unbind. The constructor fills every field of the holder, and
 * unbind nulls them so the holder no longer refers to the row's views; each instance supports one
 * bind followed by one unbind.
 */
package com.ralbetor.market.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.ralbetor.market.R;

public class LeaderboardAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being filled; it becomes null once unbind has run, which is how a second unbind is
     * detected.
     */
    private LeaderboardAdapter.ViewHolder target;

    @UiThread
    public LeaderboardAdapter$ViewHolder_ViewBinding(LeaderboardAdapter.ViewHolder target, View source) {
        this.target = target;
        // Each lookup finds the view by id under source and casts it to the given class;
        // ButterKnife's Utils throws IllegalStateException, quoting the field name, if the view is
        // absent or of another type.
        target.imageAvatar = Utils.findRequiredViewAsType(source, R.id.image_avatar, "field 'imageAvatar'",
                CircleImageView.class);
        target.mRanking = Utils.findRequiredViewAsType(source, R.id.tv_ranking, "field 'mRanking'", TextView.class);
        target.mNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mNickname'", TextView.class);
        target.mProfit = Utils.findRequiredViewAsType(source, R.id.tv_profit, "field 'mProfit'", TextView.class);
        target.mIntegral = Utils.findRequiredViewAsType(source, R.id.tv_integral, "field 'mIntegral'", TextView.class);
        target.mTxtData = Utils.findRequiredViewAsType(source, R.id.txt_data, "field 'mTxtData'", TextView.class);
        target.mTxtProfitType = Utils.findRequiredViewAsType(source, R.id.txt_profit_type, "field 'mTxtProfitType'",
                TextView.class);
        target.mImageLeaderSize = Utils.findRequiredViewAsType(source, R.id.image_leader_size,
                "field 'mImageLeaderSize'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LeaderboardAdapter.ViewHolder target = this.target;
        // A second call throws instead of clearing an already cleared holder.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.imageAvatar = null;
        target.mRanking = null;
        target.mNickname = null;
        target.mProfit = null;
        target.mIntegral = null;
        target.mTxtData = null;
        target.mTxtProfitType = null;
        target.mImageLeaderSize = null;
    }
}
