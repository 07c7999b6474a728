/*
 * Fills the time, money and remark fields of a ProfitLossAdapter.ViewHolder from one row's views
 * when ButterKnife.bind runs in the holder's constructor, and nulls them on unbind. Each lookup
 * throws if its id is missing or belongs to another view class. A second unbind throws because the
 * target is already cleared.
 */
package com.ralbetor.market.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralbetor.market.R;

public class ProfitLossAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ProfitLossAdapter.ViewHolder target;

  @UiThread
  public ProfitLossAdapter$ViewHolder_ViewBinding(ProfitLossAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTime'", TextView.class);
    target.mMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'mMoney'", TextView.class);
    target.mRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'mRemark'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfitLossAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTime = null;
    target.mMoney = null;
    target.mRemark = null;
  }
}
