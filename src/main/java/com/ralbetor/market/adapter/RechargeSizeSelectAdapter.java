/*
 * Shows recharge amount options, one row per ActivityListBean, with one row highlighted as
 * selected. getView inflates or reuses a row, keeps a ViewHolder in the view's tag, and passes the
 * item to bindData. bindData reads the adapter's selectedPosition to pick the row's colors.
 * setSelectedPosition changes that index and calls notifyDataSetChanged, so every visible row is
 * rebound with the new highlight.
 */
package com.ralbetor.market.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralbetor.market.R;
import com.ralbetor.market.base.BaseListAdapter;
import com.ralbetor.market.entity.RechargeMoneyOptionBean;
import com.ralbetor.market.util.tools.AppHelper;

public class RechargeSizeSelectAdapter extends BaseListAdapter<RechargeMoneyOptionBean.ActivityListBean> {
    /**
     * Starts at 0, so the first row is highlighted before any selection. Because the field is
     * public, a direct write skips the refresh that setSelectedPosition does.
     */
    public int selectedPosition = 0;

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        this.notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its holder in the tag, so inflation and view lookup
        // happen only for new rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_rechargesize, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.bindData(getItem(position), position, getCount());
        return convertView;
    }

    /**
     * This is a non-static inner class so that bindData can read the adapter's selectedPosition.
     */
    class ViewHolder {
        @BindView(R.id.txt_size_money)
        TextView mTxtSizeMoney;
        @BindView(R.id.tv_activity_tag)
        TextView mActivityTag;
        private View rootView;

        ViewHolder(View rootView) {
            this.rootView = rootView;
            ButterKnife.bind(this, rootView);
        }

        /**
         * @position 位置
         * @count    数据总数（没用上）
         */
        public void bindData(RechargeMoneyOptionBean.ActivityListBean bean,int position, int count) {
            // A null item returns before any view is touched, so the row keeps whatever a previous
            // item left in it.
            if (bean == null) return;
            AppHelper.applyDinFont(mTxtSizeMoney, rootView.getContext());

            if (!TextUtils.isEmpty(bean.activityAmount)) {
                mTxtSizeMoney.setText(bean.activityAmount);
            } else {
                // An empty amount is set to "" so that a reused row does not keep the previous
                // option's amount.
                mTxtSizeMoney.setText("");
            }

            if (!TextUtils.isEmpty(bean.couponCash)) {
                mActivityTag.setVisibility(View.VISIBLE);
                mActivityTag.setText(bean.couponCash);
            } else {
                // INVISIBLE keeps the tag's space in the layout, unlike GONE.
                mActivityTag.setVisibility(View.INVISIBLE);
            }

            // For example, with selectedPosition 2, row 2 gets the first drawable and white text.
            // Every other row gets the second drawable and color_FF5B00 text.
            if (position == selectedPosition) {
                mTxtSizeMoney.setBackgroundResource(R.drawable.shape_ff9000_ff5b00_5dp);
                mTxtSizeMoney.setTextColor(rootView.getContext().getResources().getColor(R.color.white));
            } else {
                mTxtSizeMoney.setBackgroundResource(R.drawable.shape_solid_ff5b00_5dp);
                mTxtSizeMoney.setTextColor(rootView.getContext().getResources().getColor(R.color.color_FF5B00));
            }
        }
    }
}
