/*
 * Binds user-list rows in a RecyclerView through HeaderFooterAdapter. convert fills the avatar,
 * nickname, two counts and a status icon, and wires row taps and icon taps to optional listeners.
 * pageType, fixed at construction, combines with each item's eachFollow to choose the icon's
 * image, its visibility and whether it responds. updateFollowStatus rewrites eachFollow in place
 * and refreshes, so the icon is redrawn on the next bind.
 */
package com.ralbetor.market.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.commonlibrary.utils.ClickUtils;
import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralbetor.market.R;
import com.ralbetor.market.entity.FansAttentionBean;
import com.ralbetor.market.util.tools.ImageLoader;

/**
 * 关注用户列表适配器
 */
public class FansAttentionAdapter extends HeaderFooterAdapter<FansAttentionBean.ListBean> {

    /**
     * Compared against "1" in convert; a null or empty value hides and disables the status icon on
     * every row.
     */
    private String pageType = "";
    private Context activityContext;

    public FansAttentionAdapter(Context mContext, String pageType) {
        super(mContext);
        this.pageType = pageType;
        this.activityContext = mContext;
    }

    @Override
    public void convert(CommonViewHolder holder, int position, final FansAttentionBean.ListBean item) {
        if (item != null) {
            CircleImageView iconImg = (CircleImageView) holder.findView(R.id.icon);
            TextView nicknameTv = (TextView) holder.findView(R.id.tv_nickname);
            TextView userAttentionDescTv = (TextView) holder.findView(R.id.tv_fans_attention);
            ImageView stateImg = (ImageView) holder.findView(R.id.img_attention_status);
            ImageLoader.loadImage(activityContext, item.headImg, iconImg, R.drawable.default_img);
            if (!TextUtils.isEmpty(item.nickName)) {
                nicknameTv.setText(item.nickName);
            } else {
                // A single space overwrites any nickname left on a recycled holder when the item
                // has none.
                nicknameTv.setText(" ");
            }
            // Both counts go through %s, so a null count shows as the text null.
            userAttentionDescTv.setText(String.format("行情分析   %s      自由讨论   %s", item.marketCount, item.disCount));

            // When either eachFollow or pageType is empty, the status icon is hidden and
            // disabled.
            if (!TextUtils.isEmpty(item.eachFollow) && !TextUtils.isEmpty(pageType)) {
                // With pageType "1" the icon is always disabled and is shown with ic_huxiang only
                // when eachFollow is "1". Any other pageType shows the icon on every row and
                // enables it only for the add_recommend image. A disabled view delivers no taps,
                // so the attention listener below fires only for add_recommend.
                if ("1".equals(pageType)) {
                    stateImg.setEnabled(false);
                    if ("1".equals(item.eachFollow)) {
                        stateImg.setVisibility(View.VISIBLE);
                        stateImg.setImageResource(R.drawable.ic_huxiang);
                    } else {
                        stateImg.setVisibility(View.GONE);
                    }
                } else {
                    if ("1".equals(item.eachFollow)) {
                        stateImg.setEnabled(false);
                        stateImg.setVisibility(View.VISIBLE);
                        stateImg.setImageResource(R.drawable.ic_huxiang);
                    } else {
                        stateImg.setEnabled(true);
                        stateImg.setVisibility(View.VISIBLE);
                        stateImg.setImageResource(R.drawable.add_recommend);
                    }
                }
            } else {
                stateImg.setEnabled(false);
                stateImg.setVisibility(View.GONE);
            }

            // Listeners are set again on each bind so they capture this row's item. A tap is
            // ignored when ClickUtils.isFastClick reports true or the matching listener is null.
            holder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (!(ClickUtils.isFastClick())) {
                        if (rowClickListener != null) {
                            rowClickListener.onRowClick(item);
                        }
                    }
                }
            });

            stateImg.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (!(ClickUtils.isFastClick())) {
                        if (attentionClickListener != null) {
                            attentionClickListener.onAttentionClick(item);
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // One layout serves every data view type.
        return R.layout.item_fans_attention;
    }

    /**
     * Every item with the given memberId is updated, not just the first. TextUtils.equals also
     * lets a null memberId match items whose memberId is null. The refresh is skipped for an empty
     * list but runs even when nothing matched.
     */
    public void updateFollowStatus(String eachFollow, String memberId) {
        if (getData() != null && getData().size() > 0) {
            for (FansAttentionBean.ListBean item : getData()) {
                if (item != null) {
                    if (TextUtils.equals(item.memberId, memberId)) {
                        item.eachFollow = eachFollow;
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    private RowClickListener rowClickListener;

    public void setRowClickListener(RowClickListener rowClickListener) {
        this.rowClickListener = rowClickListener;
    }

    /**
     * 点击listener
     */

    public interface RowClickListener {
        void onRowClick(FansAttentionBean.ListBean item);
    }

    private AttentionClickListener attentionClickListener;

    public void setAttentionClickListener(AttentionClickListener attentionClickListener) {
        this.attentionClickListener = attentionClickListener;
    }

    /**
     * 点击关注listener
     */

    public interface AttentionClickListener {
        void onAttentionClick(FansAttentionBean.ListBean item);
    }
}
