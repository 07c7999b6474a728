/*
 * Shows labelled icons (LabelBean) and reports taps to one registered listener, by position.
 * getView reuses row views through the holder stored in their tag and rebinds each time. bind sets
 * the title and icon, and shows a badge only at the third position.
 */
package com.ralbetor.market.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.commonlibrary.utils.ClickUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralbetor.market.R;
import com.ralbetor.market.base.BaseListAdapter;
import com.ralbetor.market.entity.LabelBean;

import java.util.List;

public class HomePrefectureAdapter extends BaseListAdapter<LabelBean> {

    /**
     * May stay null, and taps are then ignored.
     */
    private OnPrefectureClickListener listener;

    public void setListener(OnPrefectureClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void setData(List<LabelBean> list) {
        // Refreshes right after storing the list, so callers do not have to notify the adapter
        // themselves.
        super.setData(list);
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HomePrefectureAdapter.ViewHolder viewHolder = null;
        if(convertView==null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_prefecture, null);
            viewHolder = new HomePrefectureAdapter.ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (HomePrefectureAdapter.ViewHolder) convertView.getTag();
        }
        viewHolder.bind(getItem(position),position);
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.image_icon)
        ImageView mIcon;
        @BindView(R.id.tv_title)
        TextView mTitle;
        @BindView(R.id.iv_actions_hot_live)
        ImageView mImageViewHot;
        View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
        }

        public void bind(final LabelBean labelBean, final int position) {
            // Replaced on every bind, so a reused row reports the position it now shows, not the
            // one it was inflated for.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Rapid repeat taps, as judged by ClickUtils, are dropped.
                    if (!ClickUtils.isFastClick()) {
                        if (listener != null) {
                            listener.onItemClick(position);
                        }
                    }
                }
            });

            // labelBean must be non-null, since its fields are read without a check. Its icon is
            // used as a drawable resource id.
            mTitle.setText(labelBean.name);
            mIcon.setImageResource(labelBean.icon);
            // Position 2 is the third item, the only one that gets the badge. It is hidden for
            // every other position because rows are reused.
            if (position == 2) {
                mImageViewHot.setVisibility(View.VISIBLE);
            } else {
                mImageViewHot.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Gets only the tapped position; the item itself is not passed.
     */
    public interface OnPrefectureClickListener {
        void onItemClick(int position);
    }
}
