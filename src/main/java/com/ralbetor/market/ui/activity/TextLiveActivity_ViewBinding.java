/*
 * Connects TextLiveActivity's view fields and its send click handler to a view tree, and later
 * clears them. The constructor looks up each id in source, checks the view's type and assigns it
 * to the activity field, failing when a required view is absent. The send button gets a debouncing
 * click listener that forwards to onViewClicked. unbind nulls every field and detaches that
 * listener, and may be called only once.
 */
package com.ralbetor.market.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.ralbetor.market.R;

import jaydenxiao.com.expandabletextview.ExpandableTextView;

public class TextLiveActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private TextLiveActivity target;

  /**
   * Kept so that unbind can detach the listener from the same button.
   */
  private View clickView;

  @UiThread
  public TextLiveActivity_ViewBinding(final TextLiveActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has the wrong type. The quoted text names the field
    // in that error.
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'mRecycleView'", RecyclerView.class);
    target.mReplyEdit = Utils.findRequiredViewAsType(source, R.id.reply_edit, "field 'mReplyEdit'", EditText.class);
    View view;
    // One lookup serves both the mTvSendComment field and the click handler.
    view = Utils.findRequiredView(source, R.id.tv_send_comment, "field 'mTvSendComment' and method 'onViewClicked'");
    target.mTvSendComment = Utils.castView(view, R.id.tv_send_comment, "field 'mTvSendComment'", TextView.class);
    clickView = view;
    // The debouncing listener filters rapid repeat clicks before doClick forwards the view to
    // onViewClicked.
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTip'", TextView.class);
    target.mCardView = Utils.findRequiredViewAsType(source, R.id.card_view_tip, "field 'mCardView'", CardView.class);
    target.txtTeacherName = Utils.findRequiredViewAsType(source, R.id.txt_teacher_name, "field 'txtTeacherName'", TextView.class);
    target.imageTeacherOnlineType = Utils.findRequiredViewAsType(source, R.id.image_teacher_online_type, "field 'imageTeacherOnlineType'", CircleImageView.class);
    target.txtTeacherOnlineType = Utils.findRequiredViewAsType(source, R.id.txt_teacher_online_type, "field 'txtTeacherOnlineType'", TextView.class);
    target.imageTeaCherAvatar = Utils.findRequiredViewAsType(source, R.id.image_avatar, "field 'imageTeaCherAvatar'", CircleImageView.class);
    target.mDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mDesc'", ExpandableTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TextLiveActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycleView = null;
    target.mReplyEdit = null;
    target.mTvSendComment = null;
    target.mTip = null;
    target.mCardView = null;
    target.txtTeacherName = null;
    target.imageTeacherOnlineType = null;
    target.txtTeacherOnlineType = null;
    target.imageTeaCherAvatar = null;
    target.mDesc = null;

    // Detaching the listener stops clicks from reaching an activity whose fields are now null.
    clickView.setOnClickListener(null);
    clickView = null;
  }
}
