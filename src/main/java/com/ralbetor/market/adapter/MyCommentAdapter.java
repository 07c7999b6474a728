/*
 * Binds the user's own comments and replies into item_my_comment rows. Each row shows the time,
 * the message text, the related content's title and a line naming whose post or comment it
 * answered, with that name colored. A row tap hands the bean to OnMyCommentClickListener unless
 * ClickUtils flags it as a fast repeat.
 */
package com.ralbetor.market.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.app.commonlibrary.utils.ClickUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralbetor.market.R;
import com.ralbetor.market.entity.NewMessageBean;
import com.ralbetor.market.util.DateFormatter;

/**
 * [我的评论列表适配器]
 */
public class MyCommentAdapter extends HeaderFooterAdapter<NewMessageBean> {
    /**
     * Optional; while null, row taps do nothing.
     */
    private OnMyCommentClickListener listener;


    public interface OnMyCommentClickListener {
        void onItemClick(NewMessageBean data);
    }

    public void setListener(MyCommentAdapter.OnMyCommentClickListener listener) {
        this.listener = listener;
    }

    public MyCommentAdapter(Context c) {
        super(c);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_my_comment;
    }

    @Override
    public void convert(CommonViewHolder holder, int position, final NewMessageBean data) {
        if (data == null) {
            return;
        }

        //描述
        TextView describeText = holder.findView(R.id.tv_describe);
        //日期
        TextView dateText = holder.findView(R.id.tv_date);
        //内容
        TextView commentText = holder.findView(R.id.tv_comment);
        //资讯标题
        TextView contentText = holder.findView(R.id.tv_content);

        //日期
        if (!TextUtils.isEmpty(data.createTime)) {
            DateFormatter.showTime(data.createTime, dateText, false);
        } else {
            // An empty date, text or title each becomes a single space so a reused row does not
            // keep another comment's values.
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

        // A missing nickname, or a msgType other than "1" or "2", leaves describeText blank.
        describeText.setText(" ");
        if (!TextUtils.isEmpty(data.msgType)) {
            switch (data.msgType) {
                //msgType  1评论  2评论的回复
                case "1":
                    if (!TextUtils.isEmpty(data.receiveMemberNickName)) {
                        // The span covers exactly the nickname because the prefix 您评论了 is four
                        // characters and the suffix 的帖子 is three. For nickname abc the text
                        // 您评论了abc的帖子 has length 10, so the span runs from 4 to 7. The color comes
                        // from the adapter's context resources.
                        String describe = String.format("您评论了%s的帖子", data.receiveMemberNickName);
                        SpannableString styledText = new SpannableString(describe);
                        styledText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_ff7900)), 4, describe.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        describeText.setText(styledText);
                    }

                    break;
                case "2":
                    if (!TextUtils.isEmpty(data.receiveMemberNickName)) {
                        // Same arithmetic with prefix 您回复了 and suffix 的评论, also four and three
                        // characters long, so a one-character nickname gets a span from 4 to 5.
                        String describe = String.format("您回复了%s的评论", data.receiveMemberNickName);
                        SpannableString styledText = new SpannableString(describe);
                        styledText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_ff7900)), 4, describe.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        describeText.setText(styledText);
                    }
                    break;
            }
        }

        // VdsAgent reports the tap first; taps flagged by ClickUtils.isFastClick() are then
        // dropped, and a null listener ignores the rest.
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
    }


}
