/*
 * Connects the activity's view fields and click method to its inflated layout, and undoes it on
 * unbind. The constructor looks up each view by id, failing with an exception if one is missing,
 * assigns the fields, and sends clicks on two views to target.onClick. unbind clears those fields
 * and listeners and can run only once.
 */
package com.ralbetor.market.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.commonlibrary.views.pulltorefresh.PullToRefreshListView;
import com.ralbetor.market.R;

public class OnceDismissalActivity_ViewBinding implements Unbinder {
  private OnceDismissalActivity target;

  private View txtNextView;

  private View linCheckView;

  @UiThread
  public OnceDismissalActivity_ViewBinding(final OnceDismissalActivity target, View source) {
    this.target = target;

    View view;
    target.pullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.pullToRefreshListView, "field 'pullToRefreshListView'", PullToRefreshListView.class);
    target.checkboxOnce = Utils.findRequiredViewAsType(source, R.id.checkbox_once, "field 'checkboxOnce'", CheckBox.class);
    // The description text is used in the exception message when the view is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.txt_next, "field 'txtNext' and method 'onClick'");
    target.txtNext = Utils.castView(view, R.id.txt_next, "field 'txtNext'", TextView.class);
    txtNextView = view;
    // Clicks go through a debouncing listener, so rapid repeated taps reach onClick at most once
    // in a short window.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_check, "method 'onClick'");
    linCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OnceDismissalActivity target = this.target;
    // A second unbind throws, because target is set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pullToRefreshListView = null;
    target.checkboxOnce = null;
    target.txtNext = null;

    // Listeners are removed so the views no longer call into the activity after unbinding.
    txtNextView.setOnClickListener(null);
    txtNextView = null;
    linCheckView.setOnClickListener(null);
    linCheckView = null;
  }
}
