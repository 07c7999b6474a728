/*
 * Links seven views of a CommentMessageAdapter row to the holder's fields: avatar, nickname,
 * description, comment, content, reply and time. The avatar is a CircleImageView and the rest are
 * TextViews. All seven fields are cleared on unbind.
 */
package com.ralbetor.market.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.ralbetor.market.R;

public class CommentMessageAdapter$ViewHolder_ViewBinding implements Unbinder {
    private CommentMessageAdapter.ViewHolder holder;

    @UiThread
    public CommentMessageAdapter$ViewHolder_ViewBinding(CommentMessageAdapter.ViewHolder holder, View view) {
        this.holder = holder;

        // Every lookup here throws if its id is missing from the row view or has the wrong type.
        holder.mIvIcon = Utils.findRequiredViewAsType(view, R.id.iv_icon, "field 'mIvIcon'", CircleImageView.class);
        holder.mTvNickname = Utils.findRequiredViewAsType(view, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
        holder.mTvDescribe = Utils.findRequiredViewAsType(view, R.id.tv_describe, "field 'mTvDescribe'", TextView.class);
        holder.mTvComment = Utils.findRequiredViewAsType(view, R.id.tv_comment, "field 'mTvComment'", TextView.class);
        holder.mTvContent = Utils.findRequiredViewAsType(view, R.id.tv_content, "field 'mTvContent'", TextView.class);
        holder.mTvReply = Utils.findRequiredViewAsType(view, R.id.tv_reply, "field 'mTvReply'", TextView.class);
        holder.mTvTime = Utils.findRequiredViewAsType(view, R.id.tv_time, "field 'mTvTime'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommentMessageAdapter.ViewHolder holder = this.holder;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // The holder reference is nulled before the fields, so a second unbind fails with
            // IllegalStateException rather than clearing an already-cleared holder.
            this.holder = null;

            holder.mIvIcon = null;
            holder.mTvNickname = null;
            holder.mTvDescribe = null;
            holder.mTvComment = null;
            holder.mTvContent = null;
            holder.mTvReply = null;
            holder.mTvTime = null;
        }
    }
}
