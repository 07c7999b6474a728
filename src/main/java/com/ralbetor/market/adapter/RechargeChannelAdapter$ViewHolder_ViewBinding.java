/*
 * Fills the channel name, check mark and channel icon fields of a
 * RechargeChannelAdapter.ViewHolder when ButterKnife.bind runs in its constructor, and nulls them
 * on unbind. The icon field reads the id icon_channel. A missing id or wrong view class throws
 * during lookup, and a repeated unbind throws because the target is cleared first.
 */
package com.ralbetor.market.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralbetor.market.R;

public class RechargeChannelAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RechargeChannelAdapter.ViewHolder target;

  @UiThread
  public RechargeChannelAdapter$ViewHolder_ViewBinding(RechargeChannelAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mRechargeChannel = Utils.findRequiredViewAsType(source, R.id.tv_recharge_channel, "field 'mRechargeChannel'", TextView.class);
    target.mCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'mCheck'", ImageView.class);
    target.mImgRechargeChannel = Utils.findRequiredViewAsType(source, R.id.icon_channel, "field 'mImgRechargeChannel'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeChannelAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRechargeChannel = null;
    target.mCheck = null;
    target.mImgRechargeChannel = null;
  }
}
