/*
 * Lists products with a name, a status badge, the current price and the change. getView reuses
 * rows via the view tag and calls bindData. bindData reads two shared GlobalState snapshots:
 * selectedProductPrice for the current quotes and lastProductPrice for the previous ones. A row
 * finds its quote by matching element 0 of each price row against entity.id. The price color comes
 * from comparing element 2 with element 4 (or 3). The price background comes from comparing it
 * with the previous snapshot's element 2.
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
import com.ralbetor.market.entity.ETProductEntity;
import com.ralbetor.market.globals.GlobalState;
import com.ralbetor.market.util.TextFormatUtils;
import com.ralbetor.market.util.tools.AppHelper;

import java.util.List;

public class TransactionQuotesAdapter extends BaseListAdapter<ETProductEntity> {
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_transaction_quotes, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.bindData(getItem(position), position, getCount());
        return convertView;
    }

    /**
     * The holder is static because it reads only its own views and GlobalState, never adapter
     * fields.
     */
    static class ViewHolder {
        @BindView(R.id.txt_product_name)
        TextView txtProductName;
        @BindView(R.id.txt_current_price)
        TextView txtCurrentPrice;
        @BindView(R.id.txt_quote_change)
        TextView txtQuoteChange;
        @BindView(R.id.txt_add_type)
        TextView txtAddtype;
        private View rootView;

        ViewHolder(View rootView) {
            this.rootView = rootView;
            ButterKnife.bind(this, rootView);
            // The font is applied once when the holder is created, since the same views are reused
            // for later rows.
            AppHelper.applyDinFont(txtCurrentPrice, rootView.getContext());
            AppHelper.applyDinFont(txtQuoteChange, rootView.getContext());
        }

        /**
         * @position 位置
         * @count    数据总数（没用上）
         */
        public void bindData(ETProductEntity entity, int position, int count) {
            txtProductName.setText(entity.name);
            // The closed check comes first, so a closed product shows 休 even when held. Both
            // badges require login, and otherwise the badge is GONE.
            if (AppHelper.isLoggedIn() && entity.is_close.equals("1")) {
                txtAddtype.setVisibility(View.VISIBLE);
                txtAddtype.setBackgroundResource(R.drawable.shape_solid_cccccc_4dp);
                txtAddtype.setText("休");
            } else if (AppHelper.isLoggedIn() && entity.isHaved) {
                txtAddtype.setVisibility(View.VISIBLE);
                txtAddtype.setBackgroundResource(R.drawable.shape_solid_ff5b00_4dp);
                txtAddtype.setText("持");
            } else {
                txtAddtype.setVisibility(View.GONE);
            }
            // Price views are reset before the lookup, so a row whose product has no quote stays
            // blank instead of showing a previous product's values.
            txtCurrentPrice.setText("");
            txtCurrentPrice.setBackground(null);
            txtQuoteChange.setText("");
            txtQuoteChange.setBackground(null);
            // With no current snapshot this returns early, leaving the price and change views
            // blank.
            if (GlobalState.selectedProductPrice == null
                    || GlobalState.selectedProductPrice.getPrices() == null
                    || GlobalState.selectedProductPrice.getPrices().size() <= 0)
                return;
            List<List<String>> pricesList = GlobalState.selectedProductPrice.getPrices();
            for (List<String> list : pricesList) {
                // Rows shorter than 7 elements or without an id are skipped, even though only
                // indices up to 4 are read.
                if (list == null || list.size() < 7 || list.get(0) == null) continue;
                if (list.get(0).equals(entity.id)) {
                    // Zero means no earlier price. This covers a missing previous snapshot, no
                    // matching row, or an empty field. A non-numeric field makes parseFloat throw
                    // NumberFormatException out of bindData.
                    Float oldCurrentPrice = 0f;
                    if (GlobalState.lastProductPrice != null
                            && GlobalState.lastProductPrice.getPrices() != null
                            && GlobalState.lastProductPrice.getPrices().size() > 0) {
                        List<List<String>> oldPricesList = GlobalState.lastProductPrice.getPrices();
                        for (List<String> oldList : oldPricesList) {
                            if (oldList == null || oldList.size() < 7 || oldList.get(0) == null) continue;
                            if (oldList.get(0).equals(entity.id)) {
                                oldCurrentPrice = !TextUtils.isEmpty(oldList.get(2))
                                        ? Float.parseFloat(oldList.get(2)) : 0;
                                break;
                            }
                        }
                    }
                    Float currentPrice = !TextUtils.isEmpty(list.get(2))
                            ? Float.parseFloat(list.get(2)) : 0;
                    // The reference price is element 4, else element 3, else 0. For example,
                    // current "10.5", element 4 "" and element 3 "10.0" give lastPrice 10.0. Since
                    // 10.5 > 10.0, the row uses color_f74f54 and its change background.
                    Float lastPrice = !TextUtils.isEmpty(list.get(4))
                            ? Float.parseFloat(list.get(4))
                            : (!TextUtils.isEmpty(list.get(3)) ? Float.parseFloat(list.get(3)) : 0);
                    int colorRes = R.color.color_666666;
                    if (currentPrice > lastPrice) {
                        colorRes = R.color.color_f74f54;
                        txtQuoteChange.setBackgroundResource(R.drawable.shape_f74f54_2dp);
                    } else if (currentPrice < lastPrice) {
                        colorRes = R.color.color_0cb46a;
                        txtQuoteChange.setBackgroundResource(R.drawable.shape_0cb46a_2dp);
                    } else {
                        txtQuoteChange.setBackgroundResource(R.drawable.shape_666666_2dp);
                    }
                    // This compares with the previous snapshot, not the reference price. Old 10.5
                    // and new 10.2 gives shape_140cb46a_2dp. An equal price or no old price gives
                    // no background.
                    if (oldCurrentPrice == 0) {
                        txtCurrentPrice.setBackground(null);
                    } else if (currentPrice > oldCurrentPrice) {
                        txtCurrentPrice.setBackgroundResource(R.drawable.shape_14f74f54_2dp);
                    } else if (currentPrice < oldCurrentPrice) {
                        txtCurrentPrice.setBackgroundResource(R.drawable.shape_140cb46a_2dp);
                    } else {
                        txtCurrentPrice.setBackground(null);
                    }
                    // Tradable types show only the integer part, so 10.9 displays as "10". Other
                    // products go through setPriceText with the full float.
                    if (GlobalState.isTradableType(entity.id)) {
                        TextFormatUtils.setColoredText(rootView.getContext(),
                                txtCurrentPrice, colorRes, "" + currentPrice.intValue());
                    } else {
                        TextFormatUtils.setPriceText(rootView.getContext(),
                                txtCurrentPrice, colorRes, currentPrice);
                    }
                    // The change text is always white and is derived from currentPrice and
                    // lastPrice.
                    TextFormatUtils.setChangePercentText(rootView.getContext(), txtQuoteChange,
                            R.color.white, currentPrice, lastPrice);
                    // Only the first matching price row is used; later rows with the same id are
                    // ignored.
                    return;
                }
            }
        }

    }
}
