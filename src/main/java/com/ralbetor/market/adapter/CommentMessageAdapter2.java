/*
 * Binds comment and reply notification beans into item_message_comment rows. Each row shows the
 * sender's avatar, name and time, the message text, the related content's title and a short line
 * naming the kind of message. A row carries two taps. The whole row forwards the bean to
 * OnCommentClickListener, while the reply label packs the ids and sender details needed to answer
 * into a CommentReplyConfig for OnReplyClickListener. Both listeners are read only when tapped, so
 * they can be set after rows are bound.
 */
package com.ralbetor.market.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.commonlibrary.utils.ClickUtils;
import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralbetor.market.R;
import com.ralbetor.market.entity.CommentReplyConfig;
import com.ralbetor.market.entity.NewMessageBean;
import com.ralbetor.market.util.DateFormatter;
import com.ralbetor.market.util.tools.ImageLoader;

/**
 * [评论消息列表适配器]
 */
public class CommentMessageAdapter2 extends HeaderFooterAdapter<NewMessageBean> {
    /**
     * Receives row taps; while null they are ignored.
     */
    private OnCommentClickListener listener;
    /**
     * Receives reply-label taps with a prepared CommentReplyConfig; while null the config is built
     * and dropped.
     */
    private OnReplyClickListener replyListener;

    public interface OnCommentClickListener {
        void onItemClick(NewMessageBean data);
    }
    //评论回复点击
    public interface OnReplyClickListener {
        void onReplyClick(CommentReplyConfig data);
    }


    public void setListener(CommentMessageAdapter2.OnCommentClickListener listener) {
        this.listener = listener;
    }

    public void setReplyListener(OnReplyClickListener replyListener) {
        this.replyListener = replyListener;
    }

    public CommentMessageAdapter2(Context c) {
        super(c);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_message_comment;
    }

    /**
     * Binds one message row. Fields are rewritten on each bind because holders are recycled.
     * describeText is reset to blank before its type-specific text is applied.
     */
    @Override
    public void convert(final CommonViewHolder holder, final int position, final NewMessageBean data) {
        if (data == null) {
            return;
        }
        //头像
        CircleImageView headerImg = holder.findView(R.id.img_icon);
        //昵称
        TextView nicknameText = holder.findView(R.id.tv_nickname);
        //日期
        TextView dateText = holder.findView(R.id.tv_date);
        //描述
        TextView describeText = holder.findView(R.id.tv_describe);
        //回复
        TextView replyText = holder.findView(R.id.tv_reply);
        //内容
        TextView commentText = holder.findView(R.id.tv_comment);
        //资讯标题
        TextView contentText = holder.findView(R.id.tv_content);


        //用户昵称
        if (!TextUtils.isEmpty(data.sendMemberNickName)) {
            nicknameText.setText(data.sendMemberNickName);
        } else {
            // A space rather than a skip, so recycled rows do not show an earlier sender; the
            // date, message and title below use the same fallback.
            nicknameText.setText(" ");
        }
        //头像
        ImageLoader.loadImage(data.sendMemberHeadImg, headerImg, R.drawable.icon_morentouxiang);

        //日期
        if (!TextUtils.isEmpty(data.createTime)) {
            DateFormatter.showTime(data.createTime, dateText, false);
        } else {
            dateText.setText(" ");
        }
        //内容
        if (!TextUtils.isEmpty(data.receiveMsg)) {
            commentText.setText(data.receiveMsg);
        } else {
            commentText.setText(" ");
        }
        //资讯标题
        if (!TextUtils.isEmpty(data.content)) {
            contentText.setText(data.content);
        } else {
            contentText.setText(" ");
        }

        // Only msgType "1" with contentType "1" or "2", or msgType "2", writes describeText. Any
        // other combination with a non-empty msgType leaves the blank text set here.
        describeText.setText("  ");
        // For example, msgType "1" with contentType "3" matches neither inner check and keeps the
        // blank; an empty msgType also ends blank.
        if (!TextUtils.isEmpty(data.msgType)) {
            switch (data.msgType) {
                //msgType  1评论  2评论的回复
                case "1":
                    //内容类型 1帖子，2文章
                    if (!TextUtils.isEmpty(data.contentType)) {
                        if ("1".equals(data.contentType)) {
                            describeText.setText("评论了您的帖子");
                        }
                        if ("2".equals(data.contentType)) {
                            describeText.setText("评论了您的文章");
                        }
                    }

                    break;
                case "2":
                    describeText.setText("回复了您的评论");
                    break;
            }
        } else {
            describeText.setText("  ");
        }


        // VdsAgent reports the tap first, and taps that ClickUtils.isFastClick() flags are
        // dropped. This listener replaces any row click listener the CommonViewHolder constructor
        // set on the same view.
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (!ClickUtils.isFastClick()) {
                    if (listener != null) {
                        listener.onItemClick(data);
                    }
                }
            }
        });

        // The position recorded is the one passed to this bind, captured by the listener, so it is
        // the row's index when it was bound. Each id or text is copied only when non-empty,
        // leaving the config's own value for missing ones. For example, a post comment with no
        // articleId leaves articleId untouched.
        replyText.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                CommentReplyConfig config = new CommentReplyConfig();
                config.position = position;
                //内容类型
                if (!TextUtils.isEmpty(data.contentType)) {
                    config.contentType = data.contentType;
                }
                //帖子ID
                if (!TextUtils.isEmpty(data.bbsId)) {
                    config.bbsId = data.bbsId;
                }
                //文章ID
                if (!TextUtils.isEmpty(data.articleId)) {
                    config.articleId = data.articleId;
                }
                //评论ID
                if (!TextUtils.isEmpty(data.commentId)) {
                    config.commentId = data.commentId;
                }

                //内容
                if (!TextUtils.isEmpty(data.receiveMsg)) {
                    config.replyContent = data.receiveMsg;
                }
                //发送者id
                if (!TextUtils.isEmpty(data.sendMemberId)) {
                    config.memberId = data.sendMemberId;
                }
                //发送者昵称
                if (!TextUtils.isEmpty(data.sendMemberNickName)) {
                    config.nickname = data.sendMemberNickName;
                }

                if (replyListener != null) {
                    replyListener.onReplyClick(config);
                }
            }
        });
    }


}
