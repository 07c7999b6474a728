/*
 * Fills a list of filter entries, one row per ProductBean, showing its typeName and highlighting
 * the row whose name equals the selected type. getView reuses recycled rows through the holder
 * stored in each view's tag. Each time, the holder's bind writes the text, the colours and a fresh
 * click handler. A click reports only the row's position to the listener given to
 * setSelectListener, so the caller maps that position back to its own data. setSelectedType
 * redraws every row so the highlight follows the new value.
 */
package com.ralbetor.market.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.commonlibrary.utils.ClickUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralbetor.market.R;
import com.ralbetor.market.base.BaseListAdapter;
import com.ralbetor.market.entity.ProductBean;

public class BBSFilterAdapter extends BaseListAdapter<ProductBean> {


    private OnFilterSelectListener selectListener;
    private String selectedType;

    public void setSelectListener(OnFilterSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * notifyDataSetChanged rebinds the visible rows so the highlight moves. Passing null or an
     * empty string leaves no row highlighted.
     */
    public void setSelectedType(String selectedType) {
        this.selectedType = selectedType;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pop, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.bind(getItem(position), position);
        return convertView;
    }


    class ViewHolder {
        @BindView(R.id.tv_identity)
        TextView mMarketName;

        @BindView(R.id.root)
        LinearLayout mLayout;

        View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
        }

        /**
         * Every branch sets the text, the background and the text colour, so a recycled row never
         * keeps the look of the item it showed before.
         */
        public void bind(final ProductBean bean, final int position) {
            if (!TextUtils.isEmpty(bean.typeName)) {
                mMarketName.setText(bean.typeName);
            } else {
                mMarketName.setText("");
            }
            // A row with an empty typeName is never highlighted: an empty selection is rejected
            // first, and any equal name would have to be non-empty too.
            if (!TextUtils.isEmpty(selectedType) && TextUtils.equals(selectedType, bean.typeName)) {
                mLayout.setBackgroundResource(R.drawable.shape_f6f6f6_13dp);
                mMarketName.setTextColor(Color.parseColor("#222222"));
            } else {
                mLayout.setBackgroundResource(R.drawable.shape_222222_3dp);
                mMarketName.setTextColor(Color.parseColor("#999999"));
            }
            // The listener is replaced on each bind so it captures this row's current position
            // rather than the one the recycled view held before.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    //阻止快速重复点击
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    if (selectListener != null)
                        selectListener.onSelect(position);
                }
            });
        }
    }


    /**
     * @param position 点击的位置
     * @desc 筛选项点击的回调
     */
    public interface OnFilterSelectListener {
        void onSelect(int position);
    }

}
