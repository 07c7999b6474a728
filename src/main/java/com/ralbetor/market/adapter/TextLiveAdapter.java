/*
 * Renders a text live-room message list with two row layouts chosen by each item's type. Type 1
 * shows the left-hand layout with avatar, time, text and an optional quoted reply. Type 2 shows
 * the right-hand layout with avatar and text. The base adapter calls convert for each row. convert
 * hands off to bindMessage, which switches on the holder's view type to fill the matching views.
 */
package com.ralbetor.market.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralbetor.market.R;
import com.ralbetor.market.entity.TextLiveListBean;
import com.ralbetor.market.util.DateFormatter;
import com.ralbetor.market.util.UserInfoStore;
import com.ralbetor.market.util.tools.ImageLoader;

import java.util.List;

/**
 * 文字直播间适配器
 */

public class TextLiveAdapter extends BaseMultiItemQuickAdapter<TextLiveListBean.DataListBean, BaseViewHolder> {


    public TextLiveAdapter(List<TextLiveListBean.DataListBean> data) {
        super(data);
        // Type 1 maps to the left layout and type 2 to the right. bindMessage switches on the same
        // two values, so they must stay in step.
        addItemType(1, R.layout.item_msg_detail_text_left);
        addItemType(2, R.layout.item_msg_detail_text_right);
    }

    @Override
    protected void convert(BaseViewHolder helper, TextLiveListBean.DataListBean item) {
        bindMessage(helper, item);
    }

    protected void bindMessage(BaseViewHolder helper, TextLiveListBean.DataListBean item) {
        // A null item leaves the row exactly as its previous binding left it.
        if (item == null)
            return;
        switch (helper.getItemViewType()) {
            case 1:
                CircleImageView headImage = (CircleImageView) helper.getView(R.id.head_img_left);
                TextView message = (TextView) helper.getView(R.id.content_tv_left);
                View line = helper.getView(R.id.line);
                TextView reply_nickname = (TextView) helper.getView(R.id.tv_nickname);//被回复的昵称
                TextView reply_message = (TextView) helper.getView(R.id.tv_reply_content);//被回复的内容
                TextView tv_time = (TextView) helper.getView(R.id.tv_time);//自己评论的时间


                // An empty time or content gets " " rather than nothing, so a reused row never
                // shows the earlier message's text.
                if (!TextUtils.isEmpty(item.createTime)) {
                    DateFormatter.showTime(item.createTime, tv_time, false);
                } else
                    tv_time.setText(" ");
                if (!TextUtils.isEmpty(item.content)) {
                    message.setText(item.content);
                } else
                    message.setText(" ");
                // Unlike type 2, the avatar URL here is passed without an empty check, with
                // ic_kefu as the drawable argument.
                ImageLoader.loadImage(mContext, item.userHeadImg, headImage, R.drawable.ic_kefu);

                // The reply block appears only when replyContent is non-empty, and the nickname
                // falls back to " ". Otherwise the divider and both reply views go GONE, so the
                // row collapses to the plain message.
                if (!TextUtils.isEmpty(item.replyContent)) {
                    reply_message.setVisibility(View.VISIBLE);
                    reply_nickname.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);
                    reply_message.setText(item.replyContent);
                    if (!TextUtils.isEmpty(item.memberNickName)) {
                        reply_nickname.setText(item.memberNickName);
                    } else
                        reply_nickname.setText(" ");
                } else {
                    line.setVisibility(View.GONE);
                    reply_message.setVisibility(View.GONE);
                    reply_nickname.setVisibility(View.GONE);
                }

                break;
            case 2:
                CircleImageView headImage_right = (CircleImageView) helper.getView(R.id.head_img_right);
                TextView message_right = (TextView) helper.getView(R.id.content_tv_right);

                // When the item has no memberHeadImg, the logged-in user's session headIcon is
                // loaded instead.
                if (!TextUtils.isEmpty(item.memberHeadImg)) {
                    ImageLoader.loadImage(mContext, item.memberHeadImg, headImage_right, R.drawable.icon_morentouxiang);
                } else {
                    ImageLoader.loadImage(mContext, UserInfoStore.UserSession.headIcon, headImage_right, R.drawable.icon_morentouxiang);
                }

                if (!TextUtils.isEmpty(item.content)) {
                    message_right.setText(item.content);
                } else
                    message_right.setText(" ");
                break;
            // Any type other than 1 or 2 binds nothing.
            default:
                break;
        }
    }
}
