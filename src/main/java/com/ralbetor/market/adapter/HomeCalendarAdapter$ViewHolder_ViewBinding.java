/*
 * Copies the thirteen views of a calendar row into the fields of a HomeCalendarAdapter.ViewHolder,
 * and clears them again on unbind. The constructor must run before unbind, and unbind may run only
 * once. The target reference is the only state, and it marks whether the bindings are live.
 */
package com.ralbetor.market.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralbetor.market.R;
import com.ralbetor.market.views.RoundAngleImageView;

public class HomeCalendarAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and a null value makes any later unbind throw.
   */
  private HomeCalendarAdapter.ViewHolder target;

  @UiThread
  public HomeCalendarAdapter$ViewHolder_ViewBinding(HomeCalendarAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup throws when the id is absent under source or the found view is not the
    // named class, and the quoted field name goes into that error.
    target.mTvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'mTvMonth'", TextView.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
    target.mTvWeek = Utils.findRequiredViewAsType(source, R.id.tv_week, "field 'mTvWeek'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    // This field is typed as the app's RoundAngleImageView, so the layout must declare that class
    // for img_national_flag and not a plain ImageView.
    target.mImgNationalFlag = Utils.findRequiredViewAsType(source, R.id.img_national_flag, "field 'mImgNationalFlag'", RoundAngleImageView.class);
    target.mTvAdvancingValue = Utils.findRequiredViewAsType(source, R.id.tv_advancing_value, "field 'mTvAdvancingValue'", TextView.class);
    target.mTvPredictedValue = Utils.findRequiredViewAsType(source, R.id.tv_predicted_value, "field 'mTvPredictedValue'", TextView.class);
    target.mTvPublishedValue = Utils.findRequiredViewAsType(source, R.id.tv_published_value, "field 'mTvPublishedValue'", TextView.class);
    target.mTvHouse = Utils.findRequiredViewAsType(source, R.id.tv_house, "field 'mTvHouse'", TextView.class);
    target.mTvMinute = Utils.findRequiredViewAsType(source, R.id.tv_minute, "field 'mTvMinute'", TextView.class);
    target.mTvSecond = Utils.findRequiredViewAsType(source, R.id.tv_second, "field 'mTvSecond'", TextView.class);
    // The countdown container is looked up as a LinearLayout, so any other container type in the
    // layout fails the lookup.
    target.mLayoutCountDown = Utils.findRequiredViewAsType(source, R.id.layout_count_down, "field 'mLayoutCountDown'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeCalendarAdapter.ViewHolder target = this.target;
    // The reference is checked before anything is cleared, so a repeated call reports the misuse
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field means the holder no longer references the row's views once it is unbound.
    target.mTvMonth = null;
    target.mTvDate = null;
    target.mTvWeek = null;
    target.mTvTime = null;
    target.mTvDesc = null;
    target.mImgNationalFlag = null;
    target.mTvAdvancingValue = null;
    target.mTvPredictedValue = null;
    target.mTvPublishedValue = null;
    target.mTvHouse = null;
    target.mTvMinute = null;
    target.mTvSecond = null;
    target.mLayoutCountDown = null;
  }
}
