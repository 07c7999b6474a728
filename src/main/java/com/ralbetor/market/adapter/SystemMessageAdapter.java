/*
 * Binds system notices into item_system_message rows. Each row shows a banner image sized from the
 * screen width, a title, a time and optional text; notices of type "1" also show a status label
 * and a recipient count. A row tap forwards the bean to OnSystemMessageClickListener unless
 * ClickUtils flags it as a fast repeat.
 */
package com.ralbetor.market.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.commonlibrary.utils.ClickUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralbetor.market.R;
import com.ralbetor.market.entity.NewMessageBean;
import com.ralbetor.market.util.DateFormatter;
import com.ralbetor.market.util.text.EmojiTextUtils;
import com.ralbetor.market.util.tools.ImageLoader;
import com.ralbetor.market.views.RoundAngleImageView;

/**
 * 系统消息列表
 */
public class SystemMessageAdapter extends HeaderFooterAdapter<NewMessageBean> {
    /**
     * Optional; while null, row taps are ignored.
     */
    private OnSystemMessageClickListener listener;


    public interface OnSystemMessageClickListener {
        void onItemClick(NewMessageBean data);
    }

    public void setListener(SystemMessageAdapter.OnSystemMessageClickListener listener) {
        this.listener = listener;
    }

    public SystemMessageAdapter(Context c) {
        super(c);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_system_message;
    }

    @Override
    public void convert(CommonViewHolder holder, int position, final NewMessageBean data) {
        if (data == null) {
            return;
        }

        //时间
        TextView dateText = holder.findView(R.id.tv_date);
        //标题
        TextView titleText = holder.findView(R.id.tv_title);
        //图片
        final RoundAngleImageView imageView = holder.findView(R.id.img_activity);
        //内容
        TextView contentText = holder.findView(R.id.tv_content);
        //处理状态
        TextView proceedText = holder.findView(R.id.tv_is_proceed);
        //接收人数量
        TextView readNumText = holder.findView(R.id.tv_read_num);


        //图片高度设为屏幕宽度的 1/2.69
        ViewTreeObserver vto1 = imageView.getViewTreeObserver();
        // Each bind registers a listener that resizes the banner on the next layout pass and then
        // unregisters itself, so it runs once. Height is the screen width divided by 2.69 and
        // truncated; a 1080-pixel-wide screen gives 401. The cast requires the image's parent to
        // use LinearLayout params. When there are no params yet, new ones take the full width.
        vto1.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                int width = ClickUtils.getScreenWidth(context);
                int height = (int) (width / 2.69f);
                if (layoutParams == null) {
                    layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, height);
                } else {
                    layoutParams.height = height;
                }
                imageView.setLayoutParams(layoutParams);
                imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        //图片
        ImageLoader.loadImage(data.sysMsgImg, imageView, R.drawable.default_img);

        //时间
        if (!TextUtils.isEmpty(data.createTime)) {
            DateFormatter.showTime(data.createTime, dateText, false);
        } else {
            dateText.setText(" ");
        }
        //标题
        if (!TextUtils.isEmpty(data.sysMsgTitle)) {
            titleText.setText(data.sysMsgTitle);
        } else {
            titleText.setText(" ");
        }
        //内容
        if (!TextUtils.isEmpty(data.receiveMsg)) {
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(data.receiveMsg);
        } else {
            // Empty text both hides the content view and clears it to a space.
            contentText.setVisibility(View.GONE);
            contentText.setText(" ");
        }

        // Only sysMsgType "1" shows the status label and the count. The label text comes from
        // EmojiTextUtils.showStatus, given the type when shown and an empty string when hidden.
        if (!TextUtils.isEmpty(data.sysMsgType) && "1".equals(data.sysMsgType)) {
            EmojiTextUtils.showStatus(context, data.sysMsgType, proceedText);
            proceedText.setVisibility(View.VISIBLE);
            readNumText.setVisibility(View.VISIBLE);
        } else {
            proceedText.setVisibility(View.GONE);
            readNumText.setVisibility(View.GONE);
            EmojiTextUtils.showStatus(context, "", proceedText);
        }
        //接收人数量
        if (!TextUtils.isEmpty(data.sysMsgMemberNum)) {
            // The count is written even while hidden; an empty value shows "0".
            readNumText.setText(data.sysMsgMemberNum);
        } else {
            readNumText.setText("0");
        }

        // VdsAgent reports the tap first; taps flagged by ClickUtils.isFastClick() are dropped,
        // and the captured bean is passed on only when a listener is set.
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
