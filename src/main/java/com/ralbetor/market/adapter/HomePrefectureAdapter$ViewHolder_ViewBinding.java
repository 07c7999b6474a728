/*
 * Connects a HomePrefectureAdapter.ViewHolder to the icon, title and badge views of one row, and
 * clears those references on unbind. Each lookup throws if the id is absent or the view has the
 * wrong type. unbind throws if it has already run.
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

public class HomePrefectureAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HomePrefectureAdapter.ViewHolder target;

  @UiThread
  public HomePrefectureAdapter$ViewHolder_ViewBinding(HomePrefectureAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mIcon = Utils.findRequiredViewAsType(source, R.id.image_icon, "field 'mIcon'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    target.mImageViewHot = Utils.findRequiredViewAsType(source, R.id.iv_actions_hot_live, "field 'mImageViewHot'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomePrefectureAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later call fails at the check above.
    this.target = null;

    target.mIcon = null;
    target.mTitle = null;
    target.mImageViewHot = null;
  }
}
