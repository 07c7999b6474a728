/*
 * Renders forum notification rows, each either a comment on a post or a reply to a comment, and
 * asks the host for more data as the list nears its end. getView reuses rows through a tag-stored
 * ViewHolder. bind picks a branch by whether commentReplyId is empty and fills the avatar,
 * nickname, description, quoted texts and time to match. It makes both the row and its reply view
 * open BBSDetailActivity for the post. Each bind then compares the ListView's last visible
 * position with the item count and calls LoadMoreListener.onLoadMore when they line up.
 */
package com.ralbetor.market.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralbetor.market.R;
import com.ralbetor.market.base.BaseListAdapter;
import com.ralbetor.market.entity.BBSMessageBean;
import com.ralbetor.market.ui.activity.BBSDetailActivity;
import com.ralbetor.market.util.DateFormatter;
import com.ralbetor.market.util.text.EmojiTextUtils;
import com.ralbetor.market.util.tools.ImageLoader;

/**
 * 列表信息
 */
public class CommentMessageAdapter extends BaseListAdapter<BBSMessageBean> {

    /**
     * Called from bind with the position of the row being bound; the implementer decides how to
     * fetch and append more items.
     */
    public interface LoadMoreListener {
        void onLoadMore(Integer position);
    }

    /**
     * Queried in bind for its last visible position, so it must be the ListView this adapter is
     * attached to.
     */
    private ListView listView;
    private LoadMoreListener loadMoreListener;

    public CommentMessageAdapter(ListView listView, LoadMoreListener loadMoreListener) {
        this.listView = listView;
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {

            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_comment_message, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Runs on every call, including for recycled rows, and this is also what drives the
        // load-more check at the end of bind.
        holder.bind(getItem(position), position);

        return convertView;
    }


    class ViewHolder {
        @BindView(R.id.iv_icon)
        CircleImageView mIvIcon;
        @BindView(R.id.tv_nickname)
        TextView mTvNickname;
        @BindView(R.id.tv_describe)
        TextView mTvDescribe;
        @BindView(R.id.tv_comment)
        TextView mTvComment;
        @BindView(R.id.tv_content)
        TextView mTvContent;
        @BindView(R.id.tv_reply)
        TextView mTvReply;
        @BindView(R.id.tv_time)
        TextView mTvTime;

        View itemView;

        public ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
            this.itemView = itemView;
        }

        public void bind(BBSMessageBean message, int position) {

            // A null message leaves the row as it was and skips the load-more check.
            if (message == null) {
                return;
            }

            // 无回复 id 时为帖子评论，否则为评论回复
            if (TextUtils.isEmpty(message.commentReplyId)) {
                // Comment branch: shows the commenter's avatar and nickname, their comment text,
                // and the post content below it.
                ImageLoader.loadImage(message.commentMemberHeadImg, mIvIcon, R.drawable.icon_morentouxiang);
                EmojiTextUtils.setText(mTvNickname, message.commentMemberNickname);
                if (!TextUtils.isEmpty(message.bbsMemberNickname)) {
                    mTvDescribe.setText(String.format("评论了%s的帖子", message.bbsMemberNickname));
                }else {
                    // Without the post author's nickname, the fixed text "评论了楼主的帖子" is shown
                    // instead.
                    mTvDescribe.setText("评论了楼主的帖子");
                }
                EmojiTextUtils.setText(mTvComment, message.commentDetail);
                EmojiTextUtils.setText(mTvContent, message.bbsContent);

                if (!TextUtils.isEmpty(message.commentCreateTime)) {
                    DateFormatter.showTime(message.commentCreateTime, mTvTime, false);
                } else {
                    // A missing time shows a single space, so a recycled row does not keep an
                    // older time.
                    mTvTime.setText(" ");
                }

            } else {
                // Reply branch: shows the replier and the reply text with the original comment
                // below it, and passes ic_launcher rather than icon_morentouxiang to ImageLoader.
                ImageLoader.loadImage(message.cmtReplyMemberHeadImg, mIvIcon, R.drawable.ic_launcher);
                EmojiTextUtils.setText(mTvNickname, message.cmtReplyMemberNickname);
                mTvDescribe.setText("回复了你的评论");
                EmojiTextUtils.setText(mTvComment, message.commentReplyContent);
                EmojiTextUtils.setText(mTvContent, message.commentDetail);

                if (!TextUtils.isEmpty(message.commentReplyCreateTime)) {
                    DateFormatter.showTime(message.commentReplyCreateTime, mTvTime, false);
                } else {
                    mTvTime.setText(" ");
                }
            }


            // The reply view and the whole row open the same post, and a tap does nothing when
            // bbsId is empty. Neither listener applies the fast-click filter used by the other
            // adapters.
            mTvReply.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (!TextUtils.isEmpty(message.bbsId)) {
                        Intent intent = new Intent(v.getContext(), BBSDetailActivity.class);
                        intent.putExtra("bbs_message_id", message.bbsId);
                        v.getContext().startActivity(intent);
                    }
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (!TextUtils.isEmpty(message.bbsId)) {
                        Intent intent = new Intent(v.getContext(), BBSDetailActivity.class);
                        intent.putExtra("bbs_message_id", message.bbsId);
                        v.getContext().startActivity(intent);
                    }
                }
            });

            // Load-more fires when the last visible row is second from the end. For example, with
            // 20 items a last visible position of 18 triggers onLoadMore with the position being
            // bound. Because the check runs on each bind, it runs again for every row bound while
            // that state holds.
            int lastVisiblePosition = listView.getLastVisiblePosition();
            if (getCount() - 2 == lastVisiblePosition) {
                // The listener is called without a null check, so the constructor must receive a
                // non-null LoadMoreListener.
                loadMoreListener.onLoadMore(position);
            }

        }
    }


}
