/*
 * Fills a list of open orders, one row per OrdersBean, showing whether the order is checked, its
 * direction, lot size, open price and floating change. getView reuses rows through the ViewHolder
 * in each view's tag and calls bindHavedOrder for the item at that position. The checked state is
 * read from the bean on each bind, so selection lives in the data and not in the adapter.
 */
package com.ralbetor.market.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralbetor.market.R;
import com.ralbetor.market.base.BaseListAdapter;
import com.ralbetor.market.entity.TransactionHavedWarehouseEntity;
import com.ralbetor.market.globals.GlobalState;
import com.ralbetor.market.util.TextFormatUtils;
import com.ralbetor.market.util.tools.AppHelper;

public class HavedwarehouseWindowAdapterNew extends BaseListAdapter<TransactionHavedWarehouseEntity.OrdersBean> {

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHold;
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_havedwarehouse_window, viewGroup, false);
            viewHold = new ViewHolder(view);
            view.setTag(viewHold);
        } else {
            viewHold = (ViewHolder) view.getTag();
        }
        viewHold.bindHavedOrder(getItem(i), i, getCount());
        return view;
    }

    class ViewHolder {
        private View rootView;
        @BindView(R.id.image_checked)
        ImageView imageChecked;
        @BindView(R.id.txt_haved_price)
        TextView txtHavedPrice;
        @BindView(R.id.txt_floating_money)
        TextView txtFloatingMoney;
        @BindView(R.id.txt_buy_size)
        TextView mBuySize;
        @BindView(R.id.txt_buy_type)
        TextView mTxtBuyType;

        ViewHolder(View view) {
            this.rootView = view;
            ButterKnife.bind(this, view);
            AppHelper.applyDinFont(txtFloatingMoney, rootView.getContext());
        }

        public void bindHavedOrder(final TransactionHavedWarehouseEntity.OrdersBean havedWarehouse, final int position, int mCount) {
            if (havedWarehouse != null) {
                // The check mark is shown through the view's selected state, mirroring
                // ismHavedChecked on every bind.
                if (havedWarehouse.ismHavedChecked()) {
                    imageChecked.setSelected(true);
                } else {
                    imageChecked.setSelected(false);
                }
                // flag 0 is buy-up on red. Any other value is buy-down on green, the same as in
                // the closed-order list.
                if (havedWarehouse.getFlag() == 0) {
                    mTxtBuyType.setText("买涨");
                    mTxtBuyType.setBackgroundResource(R.drawable.shape_f74f54_2dp);
                } else {
                    mTxtBuyType.setText("买跌");
                    mTxtBuyType.setBackgroundResource(R.drawable.shape_0cb46a_2dp);
                }
                // With no quote change, the lot size, open price and floating text are not touched
                // at all.
                if (havedWarehouse.getStrQuoteChange() != null) {
                    // The colour follows the sign of the change: positive is red, negative is
                    // green and zero stays gray.
                    int windowColor = R.color.color_666666;
                    if (havedWarehouse.getStrQuoteChange() > 0) {
                        windowColor = R.color.color_f74f54;
                    } else if (havedWarehouse.getStrQuoteChange() < 0) {
                        windowColor = R.color.color_0cb46a;
                    }
                    // amount is a string parsed as an integer before the per-lot division, so
                    // 20000 with quantity 2 gives 100 per lot.
                    mBuySize.setText(Integer.parseInt(havedWarehouse.getAmount()) / havedWarehouse.getQuantity() / 100 + "元/手×" + havedWarehouse.getQuantity() + "手");
                    // When GlobalState.isTradableType accepts the type code as text, the open
                    // price string is shown as it is. Otherwise it is parsed as a float and
                    // formatted as a price.
                    if (GlobalState.isTradableType(havedWarehouse.getType() + "")) {
                        TextFormatUtils.setColoredText(rootView.getContext(), txtHavedPrice, R.color.color_a3a3a3, havedWarehouse.getOpen_price());
                    } else {
                        TextFormatUtils.setPriceText(rootView.getContext(), txtHavedPrice, R.color.color_a3a3a3, Float.valueOf(Float.parseFloat(havedWarehouse.getOpen_price())));
                    }
                    TextFormatUtils.setSignedPriceText(rootView.getContext(), txtFloatingMoney, windowColor, havedWarehouse.getStrQuoteChange());
                }
            }

        }
    }
}
