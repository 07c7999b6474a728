/*
 * Resolves each view of a forum post row by its id and assigns it to the matching field of the
 * post ViewHolder, and on unbind drops all those references. Every lookup is required, so a row
 * layout that lacks any of these ids fails when the holder is built rather than later, when the
 * field is first used. The type argument also checks each view's class, for example the nine-image
 * grid and the circular avatar view, so a layout that uses a different widget class for an id
 * fails at the same point.
 */
package com.ralbetor.market.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.ralbetor.market.R;
import com.ralbetor.market.views.gridimage.NineGridImageView;

public class BBSMarketAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BBSMarketAdapter.ViewHolder target;

  @UiThread
  public BBSMarketAdapter$ViewHolder_ViewBinding(BBSMarketAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mHeaderImg = Utils.findRequiredViewAsType(source, R.id.header_img, "field 'mHeaderImg'", CircleImageView.class);
    target.mIvIdentity = Utils.findRequiredViewAsType(source, R.id.iv_identity, "field 'mIvIdentity'", ImageView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
    target.mTvMarketTime = Utils.findRequiredViewAsType(source, R.id.tv_market_time, "field 'mTvMarketTime'", TextView.class);
    target.mTvFreeTag = Utils.findRequiredViewAsType(source, R.id.tv_free_tag, "field 'mTvFreeTag'", TextView.class);
    target.mIvFollow = Utils.findRequiredViewAsType(source, R.id.iv_follow, "field 'mIvFollow'", ImageView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", TextView.class);
    target.mLyMultiImg = Utils.findRequiredViewAsType(source, R.id.ly_multi_img, "field 'mLyMultiImg'", NineGridImageView.class);
    target.mTvMarketTag = Utils.findRequiredViewAsType(source, R.id.tv_market_tag, "field 'mTvMarketTag'", TextView.class);
    target.mIvHeart = Utils.findRequiredViewAsType(source, R.id.iv_heart, "field 'mIvHeart'", ImageView.class);
    target.mSupportNum = Utils.findRequiredViewAsType(source, R.id.support_num, "field 'mSupportNum'", TextView.class);
    target.mReplyNum = Utils.findRequiredViewAsType(source, R.id.reply_num, "field 'mReplyNum'", TextView.class);
    target.mTvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'mTvComment'", TextView.class);
    // The divider is stored as a plain View, so only its presence is checked, not its class.
    target.line = Utils.findRequiredView(source, R.id.viewLine, "field 'line'");
    target.imgHot = Utils.findRequiredViewAsType(source, R.id.img_hot, "field 'imgHot'", TextView.class);
    target.layoutUpDown = Utils.findRequiredViewAsType(source, R.id.layout_up_down, "field 'layoutUpDown'", LinearLayout.class);
    target.tvUpDown = Utils.findRequiredViewAsType(source, R.id.tv_up_down, "field 'tvUpDown'", TextView.class);
    target.imgUpDown = Utils.findRequiredViewAsType(source, R.id.img_up_down, "field 'imgUpDown'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BBSMarketAdapter.ViewHolder target = this.target;
    // A second call throws. target is cleared before the fields are nulled, so this binding no
    // longer refers to the holder from here on.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments every view field of the holder is null, so calling the holder's bind
    // again would fail at the first listener it sets on one of these views.
    target.mHeaderImg = null;
    target.mIvIdentity = null;
    target.mUserName = null;
    target.mTvMarketTime = null;
    target.mTvFreeTag = null;
    target.mIvFollow = null;
    target.mContent = null;
    target.mLyMultiImg = null;
    target.mTvMarketTag = null;
    target.mIvHeart = null;
    target.mSupportNum = null;
    target.mReplyNum = null;
    target.mTvComment = null;
    target.line = null;
    target.imgHot = null;
    target.layoutUpDown = null;
    target.tvUpDown = null;
    target.imgUpDown = null;
  }
}
