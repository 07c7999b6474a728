/*
 * Lists pending close orders, one row per order with the product label, the per-lot price times
 * the lot count, and a price change whose colour follows its sign. getView inflates
 * list_oncedismissalwindows only when no recycled row is given, keeps a ViewHolder in the row's
 * tag for reuse, and binds the item at the position through ViewHolder.bind.
 */
package com.ralbetor.market.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralbetor.market.R;
import com.ralbetor.market.base.BaseListAdapter;
import com.ralbetor.market.entity.TransactionHavedWarehouseEntity;
import com.ralbetor.market.globals.GlobalState;
import com.ralbetor.market.util.TextFormatUtils;

/**
 * 平仓挂单列表 adpater
 */
public class OnCeDismissalWindowsAdapter extends BaseListAdapter<TransactionHavedWarehouseEntity.OrdersBean> {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_oncedismissalwindows, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.bind(getItem(position), position, getCount());
        return convertView;
    }


    /**
     * Being an inner class, each holder keeps a reference to the adapter that created it.
     */
    class ViewHolder {
        @BindView(R.id.txt_product_name)
        TextView txtProductName;
        @BindView(R.id.txt_content)
        TextView txtContent;
        @BindView(R.id.txt_float_price)
        TextView txtFloatPrice;
        View rootView;

        ViewHolder(View view) {
            this.rootView = view;
            ButterKnife.bind(this, view);
        }

        public void bind(TransactionHavedWarehouseEntity.OrdersBean item, int position, int count) {
            // The product name is shown through GlobalState.mapTypeLabel rather than as it
            // arrives.
            txtProductName.setText(GlobalState.mapTypeLabel(item.getName()));
            //元/手
            String pingPrice = Integer.parseInt(item.getAmount()) / item.getQuantity() / 100 + "元/手";
            // pingPrice is the amount divided by the quantity and then by 100, so an amount of
            // 150000 over 3 lots gives 500 per lot; Integer.parseInt throws NumberFormatException
            // when the amount is empty or not numeric.
            txtContent.setText(pingPrice + "*" + item.getQuantity() + "手");

            // Only the colour differs between the branches: color_ff5050 for a rise, color_00B928
            // for a fall, color_212122 for no change; setSignedPriceText gets the same value each
            // time.
            if (item.getStrQuoteChange() > 0) {
                TextFormatUtils.setSignedPriceText(rootView.getContext(), txtFloatPrice, R.color.color_ff5050, item.getStrQuoteChange());
            } else if (item.getStrQuoteChange() < 0) {
                TextFormatUtils.setSignedPriceText(rootView.getContext(), txtFloatPrice, R.color.color_00B928, item.getStrQuoteChange());
            } else {
                TextFormatUtils.setSignedPriceText(rootView.getContext(), txtFloatPrice, R.color.color_212122, item.getStrQuoteChange());
            }
        }
    }
}
