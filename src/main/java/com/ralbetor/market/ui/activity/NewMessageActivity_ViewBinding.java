/*
 * Fills the activity's view fields from views found by id in the source view, and sends clicks on
 * the publish button to onViewClicked; unbind clears those fields and removes the click listener.
 */
package com.ralbetor.market.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.commonlibrary.views.titlebar.TitleBar;
import com.ralbetor.market.R;

public class NewMessageActivity_ViewBinding implements Unbinder {
  private NewMessageActivity target;

  private View sendCommentView;

  @UiThread
  public NewMessageActivity_ViewBinding(final NewMessageActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.ly_title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyText = Utils.findRequiredViewAsType(source, R.id.empty_tv, "field 'mEmptyText'", TextView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_root, "field 'mEmptyView'", LinearLayout.class);
    target.mCommentLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'mCommentLayout'", LinearLayout.class);
    target.mEditContent = Utils.findRequiredViewAsType(source, R.id.reply_edit, "field 'mEditContent'", EditText.class);
    // Found once as a plain View, so the same instance serves both the field cast and the click
    // listener kept for unbind.
    view = Utils.findRequiredView(source, R.id.btn_publish, "field 'mSendComment' and method 'onViewClicked'");
    target.mSendComment = Utils.castView(view, R.id.btn_publish, "field 'mSendComment'", TextView.class);
    sendCommentView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been dispatched,
    // on top of the button being disabled during a send.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewMessageActivity target = this.target;
    // A second call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mRecyclerView = null;
    target.mEmptyText = null;
    target.mEmptyView = null;
    target.mCommentLayout = null;
    target.mEditContent = null;
    target.mSendComment = null;

    // Removing the listener keeps the view from holding the activity through target.
    sendCommentView.setOnClickListener(null);
    sendCommentView = null;
  }
}
