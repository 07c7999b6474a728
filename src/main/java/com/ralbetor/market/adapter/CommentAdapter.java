/*
 * Manages the comment list on a forum post page: it holds the comments, fills one recycled row per
 * comment, and passes user actions out through the listener interfaces it declares. getView reuses
 * each row's ViewHolder, and ViewHolder.bind fills that row from a BBSDetailCommentBean. Bind also
 * attaches click handlers for replies, the like icon and the avatar. updateComment and
 * updatePraise change items in place and then refresh the list. While rows are being bound, the
 * adapter asks the ListView for its last visible position and calls the load-more listener when
 * the user nears the end of the list.
 */
package com.ralbetor.market.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.commonlibrary.utils.ClickUtils;
import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralbetor.market.R;
import com.ralbetor.market.base.BaseListAdapter;
import com.ralbetor.market.entity.BBSDetailCommentBean;
import com.ralbetor.market.entity.CommentConfig;
import com.ralbetor.market.ui.activity.BbsMyselfActivity;
import com.ralbetor.market.util.DateFormatter;
import com.ralbetor.market.util.UserInfoStore;
import com.ralbetor.market.util.text.EmojiTextUtils;
import com.ralbetor.market.util.tools.ImageLoader;
import com.ralbetor.market.views.commentlist.CommentListView;

import java.util.List;

/**
 * Callers set the click listeners after construction, and each may stay null because every use
 * checks for null first; the ListView and the load-more listener come from the constructor and are
 * used without a null check in bind.
 */
public class CommentAdapter extends BaseListAdapter<BBSDetailCommentBean> {
    private OnPraiseClickListener praiseClickListener;
    private OnReplyClickListener replyClickListener;
    private OnReplyLongClickListener replyLongClickListener;
    /**
     * Read only to get the last visible position when deciding whether to ask for more comments.
     */
    private ListView listView;
    private OnLoadMoreListener loadMoreListener = null;

    public CommentAdapter(ListView listView, OnLoadMoreListener loadMoreListener) {
        this.listView = listView;
        this.loadMoreListener = loadMoreListener;
    }

    public void setPraiseClickListener(OnPraiseClickListener praiseClickListener) {
        this.praiseClickListener = praiseClickListener;
    }

    public void setReplyClickListener(OnReplyClickListener replyClickListener) {
        this.replyClickListener = replyClickListener;
    }

    public void setReplyLongClickListener(OnReplyLongClickListener replyLongClickListener) {
        this.replyLongClickListener = replyLongClickListener;
    }


    @Override
    public void addData(List<BBSDetailCommentBean> data) {
        items.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Replaces the first item whose id equals the given comment's id and refreshes the list; if no
     * item matches, nothing changes and the list is not refreshed. Every stored item must have a
     * non-null id, because equals is called on the stored id.
     */
    public void updateComment(BBSDetailCommentBean comment) {

        for (int i = 0; i < items.size(); i++)
            if (items.get(i).id.equals(comment.id)) {
                items.set(i, comment);
                notifyDataSetChanged();
                return;
            }
    }

    /**
     * Switches the like state of one comment and adjusts its displayed count: "0" means un-liked
     * and lowers the count by one, and any other non-empty value raises it. For example, praiseNum
     * "5" with isPraise "1" becomes "6", and with "0" becomes "4". An empty or unparseable count
     * is treated as 0, so un-liking it gives "-1". An empty isPraise changes the state but leaves
     * the count alone.
     */
    public void updatePraise(String commentId, String isPraise) {

        if (getData() != null && getData().size() != 0) {
            for (BBSDetailCommentBean bean : getData()) {
                if (bean != null) {
                    if (TextUtils.equals(commentId, bean.id)) {
                        bean.isPraise = isPraise;
                        Integer praiseNum = 0;
                        if (!TextUtils.isEmpty(bean.praiseNum)) {
                            // A count that cannot be parsed is ignored and stays 0 rather than
                            // failing the update.
                            try {
                                praiseNum = Integer.valueOf(bean.praiseNum);
                            } catch (Exception e) {
                            }
                        }
                        if (!TextUtils.isEmpty(isPraise)) {
                            bean.praiseNum = String.valueOf("0".equals(isPraise) ? (praiseNum - 1) : (praiseNum + 1));
                        }
                        // Only the first matching comment is changed; the refresh below runs
                        // whether or not any comment matched.
                        break;
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row inflates the layout with no parent and stores its holder as the tag, so
        // recycled rows skip the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_topic, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CommentAdapter.ViewHolder) convertView.getTag();
        }
        holder.bind(getItem(position), convertView, position);
        return convertView;
    }


    public interface OnReplyLongClickListener {
        void onReplyLongClick(CommentConfig commentConfig);
    }

    /**
     * Caches the views of one row; bind must reset every view, because a recycled row still shows
     * the previous comment's values.
     */
    class ViewHolder {
        CircleImageView avatarView;
        TextView nameView;
        TextView timeView;
        TextView contentView;
        ImageView attentionIcon;
        TextView praiseCountView;
        CommentListView commentListView;

        public ViewHolder(View itemView) {
            avatarView = (CircleImageView) itemView.findViewById(R.id.header_img);
            nameView = (TextView) itemView.findViewById(R.id.user_name);
            timeView = (TextView) itemView.findViewById(R.id.announce_time);

            contentView = (TextView) itemView.findViewById(R.id.content);

            commentListView = (CommentListView) itemView.findViewById(R.id.commentList);
            attentionIcon = (ImageView) itemView.findViewById(R.id.img_attention);
            praiseCountView = (TextView) itemView.findViewById(R.id.tv_attention_num);
        }

        /**
         * Fills the row from the comment and sets fresh listeners that capture this comment and
         * position. The load-more check runs after every bind of a non-null comment.
         */
        public void bind(final BBSDetailCommentBean comment, View convertView,
                         final int position) {

            // A null comment leaves the recycled row's old content in place and also skips the
            // load-more check at the end.
            if (null == comment) {
                return;
            }

            if (null != comment) {
                ImageLoader.loadImage(comment.memberHeadImg, avatarView, R.drawable.icon_morentouxiang);
                EmojiTextUtils.setText(nameView, comment.nickname);
                if (!TextUtils.isEmpty(comment.createTime)) {
                    DateFormatter.showTime(comment.createTime, timeView, false);
                } else {
                    // A blank placeholder replaces any time left over from the comment a recycled
                    // row showed before.
                    timeView.setText("  ");
                }
                EmojiTextUtils.setText(contentView, comment.detail);


                if (null != comment.replyRsultVos && comment.replyRsultVos.size() > 0) {
                    // The reply config takes the post and comment ids from items at the bound
                    // position rather than from the captured comment. It takes the current user
                    // from the session, and copies reply fields only when they are non-empty,
                    // leaving the config's defaults otherwise.
                    commentListView.setOnItemClickListener(new CommentListView.OnItemClickListener() {
                        @Override
                        public void onItemClick(int commentPosition) {
                            BBSDetailCommentBean.ReplyRsultVosBean bean = comment.replyRsultVos.get(commentPosition);
                            BBSDetailCommentBean bbsDetailCommentBean = items.get(position);
                            CommentConfig config = new CommentConfig();
                            config.bbsId = bbsDetailCommentBean.bbsId;
                            config.commentId = bbsDetailCommentBean.id;
                            config.memberId = UserInfoStore.UserSession.accountId;
                            if (!TextUtils.isEmpty(bean.replymemberId)) {
                                config.replyMemberId = bean.replymemberId;
                            }
                            if (!TextUtils.isEmpty(bean.replynickname)) {
                                config.nickname = bean.replynickname;
                            }
                            config.replyRsultVos = comment.replyRsultVos;
                            if (!TextUtils.isEmpty(bean.replyContent)) {
                                config.replyContent = bean.replyContent;
                            }
                            if (replyClickListener != null) {
                                replyClickListener.onReplyClick(config);
                            }
                        }
                    });
                    // A long press passes only the replier's id and nickname; the check below
                    // repeats the outer one, because the listener runs later against the same
                    // captured list.
                    commentListView.setOnItemLongClickListener(new CommentListView.OnItemLongClickListener() {
                        @Override
                        public void onItemLongClick(int commentPosition) {
                            CommentConfig config = new CommentConfig();
                            if (null != comment.replyRsultVos && comment.replyRsultVos.size() > 0) {
                                BBSDetailCommentBean.ReplyRsultVosBean bean = comment.replyRsultVos.get(commentPosition);
                                config.replyMemberId = bean.replymemberId;
                                config.nickname = bean.replynickname;
                            }
                            if (replyLongClickListener != null) {
                                replyLongClickListener.onReplyLongClick(config);
                            }
                        }
                    });
                    commentListView.setDatas(comment.replyRsultVos);
                } else {
                    // Clearing the replies stops a recycled row from showing another comment's
                    // replies.
                    commentListView.setDatas(null);
                }

                if (!TextUtils.isEmpty(comment.praiseNum)) {
                    // A count that is not a whole number of zero or more falls back to the like state.
                    if (TextUtils.isDigitsOnly(comment.praiseNum)) {
                        praiseCountView.setText(comment.praiseNum);
                    } else {
                        if ("0".equals(comment.isPraise)) {
                            praiseCountView.setText("0");
                        } else {
                            praiseCountView.setText("1");
                        }
                    }
                } else {
                    praiseCountView.setText("0");
                }
                // An isPraise of "0" and an empty isPraise both show ic_support_done; any other
                // value shows ic_support.
                if (!TextUtils.isEmpty(comment.isPraise)) {
                    if ("0".equals(comment.isPraise)) {
                        attentionIcon.setImageResource(R.drawable.ic_support_done);
                    } else {
                        attentionIcon.setImageResource(R.drawable.ic_support);
                    }
                } else {
                    attentionIcon.setImageResource(R.drawable.ic_support_done);
                }
                // The whole comment is passed on, so the listener can then call updatePraise with
                // its id.
                attentionIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (praiseClickListener != null) {
                            praiseClickListener.onPraiseClick(comment);
                        }
                    }
                });
                avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Quick repeat taps and comments with no member id are ignored; otherwise
                        // the author's profile screen opens with the member id as "accountId".
                        if (ClickUtils.isFastClick() || TextUtils.isEmpty(comment.memberId)) {
                            return;
                        } else {
                            Intent intent = new Intent(v.getContext(), BbsMyselfActivity.class);
                            intent.putExtra("accountId", comment.memberId);
                            v.getContext().startActivity(intent);
                        }
                    }
                });
            }
            // 加载更多数据
            int lastItem = listView.getLastVisiblePosition();
            // Fires when the last visible position is at most two below the item count. For
            // example, with 20 items, last visible positions 18, 19 and 20 trigger it, and 17 does
            // not. Because this runs on each bind, several rows bound near the end can each call
            // onLoadMore, with their own positions.
            if ((getCount() - 2) <= lastItem && lastItem <= getCount()) {
                loadMoreListener.onLoadMore(position);
            }
        }
    }

    /**
     * Receives the comment whose like icon was tapped.
     */
    public interface OnPraiseClickListener {
        void onPraiseClick(BBSDetailCommentBean comment);
    }

    /**
     * Receives the reply config built when a reply in a comment's reply list is tapped.
     */
    public interface OnReplyClickListener {
        void onReplyClick(CommentConfig commentConfig);
    }

    /**
     * Receives the position of the row being bound when the list nears its end.
     */
    public interface OnLoadMoreListener {
        void onLoadMore(Integer position);
    }
}
