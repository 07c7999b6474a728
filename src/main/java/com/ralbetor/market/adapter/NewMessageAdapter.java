/*
 * Shows the user's messages in three row kinds: messages about posts (type 1), messages about
 * articles (type 2) and system notices (type 3). The constructor maps types 1 and 2 to the same
 * comment layout and type 3 to the system layout; the base adapter calls convert for each row it
 * binds, which forwards to bindItem, where the holder's view type picks the branch. Comment rows
 * open the post or article when tapped and pass a CommentReplyConfig to the registered
 * OnReplyListener when the reply text is tapped. System rows open a link, an article or the
 * vouchers screen according to sysMsgType.
 */
package com.ralbetor.market.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.commonlibrary.utils.ClickUtils;
import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralbetor.market.R;
import com.ralbetor.market.entity.CommentReplyConfig;
import com.ralbetor.market.entity.NewMessageBean;
import com.ralbetor.market.ui.activity.ArticleDetailActivity;
import com.ralbetor.market.ui.activity.BBSDetailActivity;
import com.ralbetor.market.ui.usercenter.VouchersActivity;
import com.ralbetor.market.util.DateFormatter;
import com.ralbetor.market.util.UserInfoStore;
import com.ralbetor.market.util.text.EmojiTextUtils;
import com.ralbetor.market.util.tools.AppHelper;
import com.ralbetor.market.util.tools.ImageLoader;
import com.ralbetor.market.views.RoundAngleImageView;

import java.util.List;

public class NewMessageAdapter extends BaseMultiItemQuickAdapter<NewMessageBean, BaseViewHolder> {

    /**
     * Receiver for reply taps; null until setReplyListener is called, and while null a reply tap
     * builds its config and then drops it.
     */
    private OnReplyListener replyListener;

    /**
     * Callback that receives the ids, names and quoted text needed to reply to the tapped message.
     */
    public static interface OnReplyListener{

        void onReply(CommentReplyConfig config);

    }

    /**
     * Types 1 and 2 share item_message_comment and differ only in how bindItem fills and wires it;
     * type 3 uses item_system_message.
     */
    public NewMessageAdapter(List<NewMessageBean> data) {
        super(data);
        addItemType(1, R.layout.item_message_comment);
        addItemType(2, R.layout.item_message_comment);
        addItemType(3, R.layout.item_system_message);
    }


    @Override
    protected void convert(BaseViewHolder helper, NewMessageBean item) {
        bindItem(helper, item);
    }

    /**
     * Switches on the holder's view type rather than on the item, so the branch always matches the
     * inflated layout; a null item or an unknown type binds nothing.
     */
    protected void bindItem(final BaseViewHolder holder, final NewMessageBean item) {
        switch (holder.getItemViewType()) {
            case 1:
                if (item != null) {
                    final CircleImageView imgIcon = holder.getView(R.id.img_icon);
                    final TextView tvNickname = holder.getView(R.id.tv_nickname);
                    final TextView tvDate = holder.getView(R.id.tv_date);
                    final TextView tvDescribe = holder.getView(R.id.tv_describe);
                    final TextView tvReply = holder.getView(R.id.tv_reply);
                    final TextView tvComment = holder.getView(R.id.tv_comment);
                    final TextView tvContent = holder.getView(R.id.tv_content);

                    // Empty text fields in this branch show two spaces; the date goes through
                    // DateFormatter.showTime, which writes into tvDate itself.
                    ImageLoader.loadImage(item.sendMemberHeadImg, imgIcon, R.drawable.icon_morentouxiang);
                    if (!TextUtils.isEmpty(item.sendMemberNickName)) {
                        tvNickname.setText(item.sendMemberNickName);
                    } else {
                        tvNickname.setText("  ");
                    }

                    if (!TextUtils.isEmpty(item.createTime)) {
                        DateFormatter.showTime(item.createTime, tvDate, false);
                    } else {
                        tvDate.setText("  ");
                    }

                    if (!TextUtils.isEmpty(item.receiveMsg)) {
                        tvComment.setText(item.receiveMsg);
                    } else {
                        tvComment.setText("  ");
                    }

                    if (!TextUtils.isEmpty(item.content)) {
                        tvContent.setText(item.content);
                    } else {
                        tvContent.setText("  ");
                    }

                    // Only msgType "1" and "2" set the description; any other value shows two
                    // spaces.
                    tvDescribe.setText("  ");
                    if (!TextUtils.isEmpty(item.msgType)) {
                        if ("1".equals(item.msgType)) {
                            tvDescribe.setText("评论了你的帖子");
                        }
                        if ("2".equals(item.msgType)) {
                            tvDescribe.setText("回复了你的评论");
                        }
                    }

                    // Listeners are set again on every bind, replacing the earlier ones, so a
                    // recycled row acts on its current item and not the one it showed before.
                    holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            // The tap is reported to VdsAgent first, so it is recorded even when
                            // isFastClick then drops it.
                            VdsAgent.onClick(this, v);
                            // isFastClick drops a second tap that comes too quickly, so one
                            // tap opens one screen.
                            if (!ClickUtils.isFastClick()) {
                                // A message without a bbsId ignores the tap; otherwise
                                // BBSDetailActivity opens with the id under the extra
                                // "bbs_message_id".
                                if (!TextUtils.isEmpty(item.bbsId)) {
                                    Intent intent = new Intent(v.getContext(), BBSDetailActivity.class);
                                    intent.putExtra("bbs_message_id", item.bbsId);
                                    v.getContext().startActivity(intent);
                                }
                            }
                        }
                    });

                    tvReply.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);

                            if (!ClickUtils.isFastClick()) {

                                // Only non-empty fields are copied, so any missing id keeps
                                // CommentReplyConfig's default; the position is read from the
                                // holder when the tap happens, not when the row was bound.
                                CommentReplyConfig config = new CommentReplyConfig();
                                config.position = holder.getPosition();
                                if (!TextUtils.isEmpty(item.contentType)) {
                                    config.contentType = item.contentType;
                                }

                                if (!TextUtils.isEmpty(item.receiveMsg)) {
                                    config.replyContent = item.receiveMsg;
                                }
                                if (!TextUtils.isEmpty(item.bbsId)) {
                                    config.bbsId = item.bbsId;
                                }

                                if (!TextUtils.isEmpty(item.articleId)) {
                                    config.articleId = item.articleId;
                                }

                                if (!TextUtils.isEmpty(item.commentId)) {
                                    config.commentId = item.commentId;
                                }

                                if (!TextUtils.isEmpty(item.sendMemberId)) {
                                    config.memberId = item.sendMemberId;
                                }
                                if (!TextUtils.isEmpty(item.sendMemberNickName)) {
                                    config.nickname = item.sendMemberNickName;
                                }
                                // The config reaches the caller only through the listener; nothing
                                // else uses it.
                                if (replyListener != null) {

                                    replyListener.onReply(config);
                                }
                            }
                        }
                    });

                }
                break;
            // Same layout and fields as type 1, but the description speaks of an article, a row
            // tap opens ArticleDetailActivity with the extra "articleId", and the reply config
            // does not set position.
            case 2:
                if (item != null) {
                    final CircleImageView imgIcon = holder.getView(R.id.img_icon);
                    final TextView tvNickname = holder.getView(R.id.tv_nickname);
                    final TextView tvDate = holder.getView(R.id.tv_date);
                    final TextView tvDescribe = holder.getView(R.id.tv_describe);
                    final TextView tvReply = holder.getView(R.id.tv_reply);
                    final TextView tvComment = holder.getView(R.id.tv_comment);
                    final TextView tvContent = holder.getView(R.id.tv_content);

                    ImageLoader.loadImage(item.sendMemberHeadImg, imgIcon, R.drawable.icon_morentouxiang);

                    if (!TextUtils.isEmpty(item.sendMemberNickName)) {
                        tvNickname.setText(item.sendMemberNickName);
                    } else {
                        tvNickname.setText("  ");
                    }

                    if (!TextUtils.isEmpty(item.createTime)) {
                        DateFormatter.showTime(item.createTime, tvDate, false);
                    } else {
                        tvDate.setText("  ");
                    }

                    if (!TextUtils.isEmpty(item.receiveMsg)) {
                        tvComment.setText(item.receiveMsg);
                    } else {
                        tvComment.setText("  ");
                    }

                    if (!TextUtils.isEmpty(item.content)) {
                        tvContent.setText(item.content);
                    } else {
                        tvContent.setText("  ");
                    }

                    tvDescribe.setText("  ");
                    if (!TextUtils.isEmpty(item.msgType)) {
                        if ("1".equals(item.msgType)) {
                            tvDescribe.setText("评论了你的文章");
                        }
                        if ("2".equals(item.msgType)) {
                            tvDescribe.setText("回复了你的评论");
                        }
                    }

                    holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            if (!ClickUtils.isFastClick()) {
                                // Rows without an articleId ignore the tap.
                                if (!TextUtils.isEmpty(item.articleId)) {
                                    Intent intent = new Intent(v.getContext(), ArticleDetailActivity.class);
                                    intent.putExtra("articleId", item.articleId);
                                    v.getContext().startActivity(intent);
                                }
                            }
                        }
                    });

                    tvReply.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            if (!ClickUtils.isFastClick()) {
                                // Fields are copied under the same non-empty rule as in type 1
                                // before the listener is called.
                                CommentReplyConfig config = new CommentReplyConfig();
                                if (!TextUtils.isEmpty(item.contentType)) {
                                    config.contentType = item.contentType;
                                }

                                if (!TextUtils.isEmpty(item.receiveMsg)) {
                                    config.replyContent = item.receiveMsg;
                                }
                                if (!TextUtils.isEmpty(item.bbsId)) {
                                    config.bbsId = item.bbsId;
                                }

                                if (!TextUtils.isEmpty(item.articleId)) {
                                    config.articleId = item.articleId;
                                }

                                if (!TextUtils.isEmpty(item.commentId)) {
                                    config.commentId = item.commentId;
                                }

                                if (!TextUtils.isEmpty(item.sendMemberId)) {
                                    config.memberId = item.sendMemberId;
                                }
                                if (!TextUtils.isEmpty(item.sendMemberNickName)) {
                                    config.nickname = item.sendMemberNickName;
                                }
                                if (replyListener != null) {
                                    replyListener.onReply(config);
                                }
                            }
                        }
                    });
                }
                break;
            // System notice: date from sysMsgBegin, title, image, body text from receiveMsg, and a
            // status shown by EmojiTextUtils.showStatus.
            case 3:
                if (item != null) {

                    final TextView tvDate = holder.getView(R.id.tv_date);
                    final TextView tvTitle = holder.getView(R.id.tv_title);
                    final RoundAngleImageView imgActivity = holder.getView(R.id.img_activity);

                    // The image height is set from the screen width after layout: height = screen
                    // width / 2.69, so a 1080 px wide screen gives 1080 / 2.69 = 401.49, cast down
                    // to 401. The listener removes itself after its first call, so each bind
                    // resizes once.
                    imgActivity.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // The cast requires the image's layout params to be
                            // LinearLayout.LayoutParams; when there are none, new ones with
                            // MATCH_PARENT width are made.
                            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imgActivity.getLayoutParams();
                            float scale = 2.69f;
                            int height = (int) ((float) ClickUtils.getScreenWidth(mContext) / scale);
                            if (lp == null) {
                                lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                            } else {
                                lp.height = height;
                            }
                            imgActivity.setLayoutParams(lp);
                            imgActivity.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });

                    final TextView tvContent = holder.getView(R.id.tv_content);
                    final TextView tvIsProceed = holder.getView(R.id.tv_is_proceed);
                    final TextView tvReadNum = holder.getView(R.id.tv_read_num);

                    if (!TextUtils.isEmpty(item.sysMsgBegin)) {
                        DateFormatter.showTime(item.sysMsgBegin, tvDate, false);
                    } else {
                        tvDate.setText("  ");
                    }

                    if (!TextUtils.isEmpty(item.sysMsgTitle)) {
                        tvTitle.setText(item.sysMsgTitle);
                    } else {
                        tvTitle.setText("  ");
                    }

                    ImageLoader.loadImage(item.sysMsgImg, imgActivity, R.drawable.default_img);

                    if (!TextUtils.isEmpty(item.receiveMsg)) {
                        tvContent.setText(item.receiveMsg);
                    } else {
                        tvContent.setText("  ");
                    }

                    EmojiTextUtils.showStatus(mContext, item.sysMsgStatus, tvIsProceed);

                    if (!TextUtils.isEmpty(item.sysMsgStatus)) {
                        tvReadNum.setText(item.sysMsgStatus);
                    } else {
                        // An empty status shows "0" in tvReadNum.
                        tvReadNum.setText("0");
                    }

                    holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            if (!ClickUtils.isFastClick()) {

                                // The empty check has to come first: a switch on a null String
                                // throws NullPointerException, and an empty type has no action.
                                if (TextUtils.isEmpty(item.sysMsgType)) {
                                    return;
                                }

                                // "1" opens a web link, "2" an article, "3" the vouchers screen;
                                // any other value ignores the tap.
                                switch (item.sysMsgType) {
                                    case "1":
                                        if (!TextUtils.isEmpty(item.sysMsgUrl)) {
                                            // The member id is added as a query parameter, joined
                                            // with "&" when the URL already has a "?" and with "?"
                                            // otherwise, e.g. a URL ending "/page" becomes
                                            // "/page?memberId=" followed by
                                            // UserInfoStore.UserSession.accountId.
                                            if (item.sysMsgUrl.contains("?")) {
                                                AppHelper.openUrl(mContext, item.sysMsgUrl + "&memberId=" + UserInfoStore.UserSession.accountId);
                                            } else {
                                                AppHelper.openUrl(mContext, item.sysMsgUrl + "?memberId=" + UserInfoStore.UserSession.accountId);
                                            }
                                        }
                                        break;

                                    case "2":
                                        if (!TextUtils.isEmpty(item.sysMsgArticleId)) {
                                            Intent intent = new Intent(mContext, ArticleDetailActivity.class);
                                            intent.putExtra("articleId", item.sysMsgArticleId);
                                            mContext.startActivity(intent);
                                        }
                                        break;

                                    case "3":
                                        mContext.startActivity(new Intent(mContext, VouchersActivity.class));
                                        break;

                                }
                            }
                        }
                    });

                }
                break;
            default:
                break;
        }
    }

    /**
     * Replaces any earlier listener; passing null stops reply taps from reaching anyone.
     */
    public void setReplyListener(OnReplyListener replyListener) {
        this.replyListener = replyListener;
    }
}
