/*
 * Feeds a ListView with article comments, each row showing the author's avatar, name, time, text
 * and a nested reply list. getView reuses rows through an ArticleViewHolder kept in the view tag.
 * bind wires three paths out of a row: tapping a reply builds a CommentConfig for the
 * OnReplyClickListener, tapping the avatar opens BbsMyselfActivity, and binding a row near the end
 * of the list calls the OnLoadMoreListener. The inherited items list is the shared state that
 * updateArticle, addData and clearData change, each followed by a single notifyDataSetChanged.
 */
package com.ralbetor.market.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.app.commonlibrary.utils.ClickUtils;
import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralbetor.market.R;
import com.ralbetor.market.base.BaseListAdapter;
import com.ralbetor.market.entity.ArticleDetailBean;
import com.ralbetor.market.entity.CommentConfig;
import com.ralbetor.market.ui.activity.BbsMyselfActivity;
import com.ralbetor.market.util.UserInfoStore;
import com.ralbetor.market.util.text.EmojiTextUtils;
import com.ralbetor.market.util.tools.ImageLoader;
import com.ralbetor.market.views.commentlist.CommentArticleListView;

import java.util.List;

public class ArticleCommentAdapter extends BaseListAdapter<ArticleDetailBean> {

    private OnReplyClickListener replyListener;
    /**
     * Queried only in bind, for its last visible position in the load-more check.
     */
    private ListView listView;

    public void setReplyListener(OnReplyClickListener replyListener) {
        this.replyListener = replyListener;
    }

    public interface OnLoadMoreListener {
        void onLoadMore(Integer position);
    }

    public interface OnReplyClickListener {
        void onReplySelected(CommentConfig config, ArticleDetailBean bean);
    }

    /**
     * Set only by the constructor and called in bind without a null check, so it must be non-null
     * once a row near the end is bound.
     */
    private OnLoadMoreListener loadMoreListener = null;

    public ArticleCommentAdapter(ListView listView, OnLoadMoreListener loadMoreListener) {
        this.listView = listView;
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Replaces the first item whose id equals bean.id and refreshes only on a match, so an unknown
     * id changes nothing. Each stored item needs a non-null id, because the comparison calls
     * equals on it.
     */
    public void updateArticle(ArticleDetailBean bean) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).id.equals(bean.id)) {
                items.set(i, bean);
                notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void addData(List<ArticleDetailBean> itemList) {
        // Appends in the given order and refreshes once after the whole batch rather than once per
        // item.
        for (int i = 0; i < itemList.size(); i++) {
            items.add(itemList.get(i));
        }
        notifyDataSetChanged();
    }

    @Override
    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With no items, an empty-state layout is inflated on every call, and unlike the row
        // layout it gets no holder tag.
        if (items.size() == 0) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_aply, null);
        } else {
            ArticleViewHolder articleViewHolder;
            // A recycled row already carries its ArticleViewHolder in the tag, so findViewById
            // runs only once per inflated row.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_article_comment_list, null);
                articleViewHolder = new ArticleViewHolder(convertView);
                convertView.setTag(articleViewHolder);
            } else {
                articleViewHolder = (ArticleViewHolder) convertView.getTag();
            }
            articleViewHolder.bind(getItem(position), convertView, position);
        }
        return convertView;
    }

    class ArticleViewHolder {

        CircleImageView headerImg;
        TextView userName;
        TextView announceTime;
        TextView content;
        CommentArticleListView commentList;

        public ArticleViewHolder(View convertView) {
            headerImg = (CircleImageView) convertView.findViewById(R.id.header_img);
            userName = (TextView) convertView.findViewById(R.id.user_name);
            announceTime = (TextView) convertView.findViewById(R.id.announce_time);
            content = (TextView) convertView.findViewById(R.id.content);
            commentList = (CommentArticleListView) convertView.findViewById(R.id.commentList);
        }

        public void bind(final ArticleDetailBean bean, View convertView, final int position) {
            if (bean != null) {
                ImageLoader.loadImage(bean.memberHeadImg, headerImg, R.drawable.icon_morentouxiang);
                EmojiTextUtils.setText(userName, bean.memberNickName);
                EmojiTextUtils.setText(announceTime, bean.createTime);
                EmojiTextUtils.setText(content, bean.detail);

                // Only a non-empty reply list gets a click handler. The handler is replaced on
                // every bind so that it captures this row's bean and position.
                if (bean.replyResultVos != null && bean.replyResultVos.size() > 0) {
                    commentList.setOnItemClickListener(new CommentArticleListView.OnItemClickListener() {
                        @Override
                        public void onItemClick(int index) {
                            ArticleDetailBean.ReplyResultVosBean commentBean = bean.replyResultVos.get(index);
                            // The parent comment is read from items by position at tap time, while
                            // the tapped reply comes from the bean captured at bind. The config's
                            // bbsId and commentId come from that parent, and memberId comes from
                            // the current session.
                            ArticleDetailBean articleBean = items.get(position);

                            CommentConfig config = new CommentConfig();
                            config.bbsId = articleBean.articleId;
                            config.commentId = articleBean.id;
                            // Reply fields below are copied only when non-empty, so an empty value
                            // leaves the field at CommentConfig's default.
                            config.memberId = UserInfoStore.UserSession.accountId;

                            if (!TextUtils.isEmpty(commentBean.replyMemberId)) {
                                config.replyMemberId = commentBean.replyMemberId;
                            }
                            if (!TextUtils.isEmpty(commentBean.replyMemberNickName)) {
                                config.nickname = commentBean.replyMemberNickName;
                            }

                            if (!TextUtils.isEmpty(commentBean.replyContent)) {
                                config.replyContent = commentBean.replyContent;
                            }

                            if (replyListener != null) {
                                replyListener.onReplySelected(config, articleBean);
                            }
                        }
                    });
                    commentList.setDatas(bean.replyResultVos);
                } else {
                    // Passing null clears replies left over from a recycled row.
                    commentList.setDatas(null);
                }

                headerImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Opens the author's page only when ClickUtils.isFastClick reports false
                        // and the bean has a memberId, which is passed under the key accountId.
                        if (!(ClickUtils.isFastClick()) && !TextUtils.isEmpty(bean.memberId)) {
                            Intent intent = new Intent(v.getContext(), BbsMyselfActivity.class);
                            intent.putExtra("accountId", bean.memberId);
                            v.getContext().startActivity(intent);
                        }
                    }
                });
                //预加载逻辑
                int lastIndex = listView.getLastVisiblePosition();
                // Fires while the last visible position is within two of the item count. With 20
                // items, a lastIndex of 18, 19 or 20 triggers it. Because the check runs on every
                // bind, several rows bound near the end can each call onLoadMore. The listener
                // gets the bound row's position, not lastIndex.
                if (getCount() - 2 <= lastIndex && lastIndex <= getCount()) {
                    loadMoreListener.onLoadMore(position);
                }
            }
        }
    }
}
