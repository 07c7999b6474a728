/*
 * Feeds a ListView with topic comments. Each row shows an avatar, a name, a formatted time, the
 * text, a nested reply list and a praise icon with its count. getView reuses one TopicViewHolder
 * per row through the view tag. bind sends reply taps to ReplyListener as a CommentConfig, praise
 * taps to PraiseListener with the bound comment, and avatar taps to BbsMyselfActivity.
 * updatePraise changes a stored item's isPraise and praiseNum and refreshes, and the next bind
 * redraws the icon and count from those two strings.
 */
package com.ralbetor.market.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.app.commonlibrary.utils.ClickUtils;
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

public class TopicCommentAdapter extends BaseListAdapter<BBSDetailCommentBean> {
    /**
     * Optional; while it is null, praise taps do nothing.
     */
    private PraiseListener praiseListener;

    public void setPraiseListener(PraiseListener praiseListener) {
        this.praiseListener = praiseListener;
    }

    public interface PraiseListener {
        void onPraiseClick(BBSDetailCommentBean commentBean);
    }

    public void setReplyListener(ReplyListener replyListener) {
        this.replyListener = replyListener;
    }

    public interface ReplyListener {
        void onReplyClick(CommentConfig config);
    }

    /**
     * Optional; while it is null, reply taps build a config that goes nowhere.
     */
    private ReplyListener replyListener;

    @Override
    public void addData(List<BBSDetailCommentBean> itemList) {
        // addAll needs a non-null list, and the whole batch is followed by one refresh.
        items.addAll(itemList);
        notifyDataSetChanged();
    }

    @Override
    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TopicViewHolder viewHolder;
        // There is no empty-state branch here: every row uses adapter_topic, and findViewById runs
        // only once per inflated row.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_topic, null);
            viewHolder = new TopicViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TopicViewHolder) convertView.getTag();
        }
        viewHolder.bind(getItem(position), convertView, position);
        return convertView;
    }

    class TopicViewHolder {
        // 头像
        CircleImageView headerImg;
        // 用户名称
        TextView userName;
        // 发布时间
        TextView announceTime;
        // 内容
        TextView content;
        // 回复列表
        CommentListView commentList;

        // 点赞
        ImageView attentionIcon;
        // 点赞的数量
        TextView attentionNum;

        public TopicViewHolder(View convertView) {
            headerImg = (CircleImageView) convertView.findViewById(R.id.header_img);
            userName = (TextView) convertView.findViewById(R.id.user_name);
            announceTime = (TextView) convertView.findViewById(R.id.announce_time);
            content = (TextView) convertView.findViewById(R.id.content);
            commentList = (CommentListView) convertView.findViewById(R.id.commentList);
            attentionIcon = (ImageView) convertView.findViewById(R.id.img_attention);
            attentionNum = (TextView) convertView.findViewById(R.id.tv_attention_num);
        }

        public void bind(final BBSDetailCommentBean comment, View convertView, final int position) {
            if (comment != null) {
                ImageLoader.loadImage(comment.memberHeadImg, headerImg, R.drawable.icon_morentouxiang);
                EmojiTextUtils.setText(userName, comment.nickname);
                // A missing createTime is shown as blank spaces so that a recycled row does not
                // keep another comment's time. Otherwise DateFormatter.showTime writes the text,
                // with its flag set to false.
                if (!TextUtils.isEmpty(comment.createTime)) {
                    DateFormatter.showTime(comment.createTime, announceTime, false);
                } else {
                    announceTime.setText("  ");
                }
                EmojiTextUtils.setText(content, comment.detail);
                // Only a non-empty reply list gets a click handler; otherwise setDatas(null)
                // clears replies left over from a recycled row.
                if (comment.replyRsultVos != null && comment.replyRsultVos.size() > 0) {
                    commentList.setOnItemClickListener(new CommentListView.OnItemClickListener() {
                        @Override
                        public void onItemClick(int index) {
                            BBSDetailCommentBean.ReplyRsultVosBean commentBean = comment.replyRsultVos.get(index);
                            // Parent ids come from whichever item is at position when tapped,
                            // while the reply comes from the comment captured at bind.
                            BBSDetailCommentBean bbsBean = items.get(position);

                            CommentConfig config = new CommentConfig();
                            config.bbsId = bbsBean.bbsId;
                            config.commentId = bbsBean.id;
                            config.memberId = UserInfoStore.UserSession.accountId;

                            if (!TextUtils.isEmpty(commentBean.replymemberId)) {
                                config.replyMemberId = commentBean.replymemberId;
                            }
                            if (!TextUtils.isEmpty(commentBean.replynickname)) {
                                config.nickname = commentBean.replynickname;
                            }
                            // The whole reply list is also copied into the config, because
                            // onReplyClick receives only the config and not the parent bean.
                            config.replyRsultVos = comment.replyRsultVos;
                            if (!TextUtils.isEmpty(commentBean.replyContent)) {
                                config.replyContent = commentBean.replyContent;
                            }

                            if (replyListener != null) {
                                replyListener.onReplyClick(config);
                            }
                        }
                    });
                    commentList.setDatas(comment.replyRsultVos);
                } else {
                    commentList.setDatas(null);
                }

                // 处理点赞显示
                if (!TextUtils.isEmpty(comment.praiseNum)) {
                    // A non-negative count is shown as stored. A negative or non-numeric count is
                    // replaced by 0 when isPraise is "0" and by 1 otherwise. A missing count shows 0.
                    if (TextUtils.isDigitsOnly(comment.praiseNum)) {
                        attentionNum.setText(comment.praiseNum);
                    } else {
                        if ("0".equals(comment.isPraise)) {
                            attentionNum.setText("0");
                        } else {
                            attentionNum.setText("1");
                        }
                    }
                } else {
                    attentionNum.setText("0");
                }

                // An isPraise of "0" or an empty value shows ic_support_done, and any other value
                // shows ic_support. updatePraise applies the same "0" test when choosing to
                // decrement or increment.
                if (!TextUtils.isEmpty(comment.isPraise)) {
                    if ("0".equals(comment.isPraise)) {
                        attentionIcon.setImageResource(R.drawable.ic_support_done);
                    } else {
                        attentionIcon.setImageResource(R.drawable.ic_support);
                    }
                } else {
                    attentionIcon.setImageResource(R.drawable.ic_support_done);
                }

                // 点击点赞
                attentionIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Unlike the avatar tap, praise taps have no ClickUtils.isFastClick check.
                        // They pass the bound bean itself.
                        if (praiseListener != null) {
                            praiseListener.onPraiseClick(comment);
                        }
                    }
                });

                // 点击头像
                headerImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Opens the author's page only when ClickUtils.isFastClick reports false
                        // and the comment has a memberId, which is passed under the key accountId.
                        if (!(ClickUtils.isFastClick()) && !TextUtils.isEmpty(comment.memberId)) {
                            Intent intent = new Intent(v.getContext(), BbsMyselfActivity.class);
                            intent.putExtra("accountId", comment.memberId);
                            v.getContext().startActivity(intent);
                        }
                    }
                });
            }
        }
    }

    /**
     * Finds the first comment whose id equals commentId, stores isPraise on it, and adjusts the
     * count only when isPraise is non-empty. Example: praiseNum "5" with isPraise "0" becomes "4",
     * and with "1" becomes "6". praiseNum "0" with isPraise "0" becomes "-1", which bind then
     * displays as 0. An empty isPraise stores only the flag. The refresh runs whenever the list is
     * non-empty, even with no match.
     */
    public void updatePraise(String commentId, String isPraise) {
        if (getData() != null && getData().size() != 0) {
            for (BBSDetailCommentBean item : getData()) {
                if (item != null) {
                    if (TextUtils.equals(commentId, item.id)) {
                        // 赋值是否点赞
                        item.isPraise = isPraise;
                        if (!TextUtils.isEmpty(isPraise)) {
                            // isPraise 为 "0" 时点赞数减一，否则加一
                            Integer num = 0;
                            if (!TextUtils.isEmpty(item.praiseNum)) {
                                try {
                                    // A non-numeric or out-of-int-range count, such as "abc" or
                                    // "99999999999", throws NumberFormatException. The exception
                                    // is swallowed, so num stays 0 and the result is "-1" or "1".
                                    num = Integer.valueOf(item.praiseNum);
                                } catch (Exception e) {

                                }
                            }
                            if ("0".equals(isPraise)) {
                                item.praiseNum = String.valueOf(num - 1);
                            } else {
                                item.praiseNum = String.valueOf(num + 1);
                            }
                        }
                        break;
                    }
                }
            }
            notifyDataSetChanged();
        }
    }
}
