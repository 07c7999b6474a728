/*
 * Shows market products as cells with a name, a closed marker and price figures taken from the
 * shared GlobalState.selectedProductPrice snapshot. getView reuses cells through a ViewHolder in
 * the view tag and calls bind with each item. bind finds snapshot rows whose first entry equals
 * the product id, reads a current price and a reference price from them, and picks a color from
 * how the two compare. It then hands the numbers to TextFormatUtils. Cells read the snapshot only
 * at bind time, so new prices show only when the list binds its cells again.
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

import java.util.List;

public class HomeMarketAdapter extends BaseListAdapter<ETProductEntity> {

    /**
     * Shared by all instances. While it is zero, cells keep the width given by their layout.
     */
    private static int itemWidth = 0;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            // The cell is inflated with the parent but not attached to it, so the layout's size
            // parameters are kept and the holder can adjust them.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_market, parent, false);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        vh.bind(getItem(position), position);
        return convertView;
    }


    static class ViewHolder {
        @BindView(R.id.tv_market_name)
        TextView mMarketName;
        @BindView(R.id.tv_market_rose_counter)
        TextView mMarketRoseCounter;
        @BindView(R.id.tv_market_current_price)
        TextView mMarketCurrentPrice;
        @BindView(R.id.tv_market_rose)
        TextView mMarketRose;
        @BindView(R.id.txt_add_type)
        TextView mTxtAddType;
        View itemView;

        public ViewHolder(View view) {
            itemView = view;
            itemView.setEnabled(false);
            if (itemWidth != 0) {
                ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                // Example: an itemWidth of 900 gives each cell a width of 300, so three cells fill
                // that width.
                layoutParams.width = itemWidth / 3;
                itemView.setLayoutParams(layoutParams);
            }
            ButterKnife.bind(this, view);
        }

        public void bind(ETProductEntity product, int position) {
            // The name is cleared first, so a null product leaves a blank name instead of one left
            // from a recycled cell.
            mMarketName.setText(" ");
            if (null == product) {
                return;
            }
            if (!TextUtils.isEmpty(product.name)) {
                mMarketName.setText(product.name);
            } else {
                mMarketName.setText(" ");
            }
            // Only the string "1" shows the marker, and null or any other value hides it.
            if ("1".equals(product.is_close)) {
                mTxtAddType.setVisibility(View.VISIBLE);
            } else {
                mTxtAddType.setVisibility(View.GONE);
            }
            // The price views are cleared first, so with no price snapshot or no matching row they
            // stay blank.
            mMarketRoseCounter.setText("");
            mMarketCurrentPrice.setText("");
            mMarketRose.setText("");
            if (GlobalState.selectedProductPrice == null || GlobalState.selectedProductPrice.getPrices() == null || GlobalState.selectedProductPrice.getPrices().size() == 0) {
                return;
            }
            for (List list : GlobalState.selectedProductPrice.getPrices()) {
                // A row matches when it has at least seven entries and its first entry equals the
                // id as text, so id 12 matches "12". Entry 0 must be a String or the cast throws.
                // There is no break, so if several rows match, the last one's values stay on
                // screen.
                if (list != null && list.size() >= 7 && list.get(0) != null && ((String) list.get(0)).equals("" + product.id)) {
                    int bgColor = 0;
                    Float askPrice;
                    // Entry 2 is the current price, and empty or null reads as zero. A non-numeric
                    // string makes parseFloat throw, and nothing here catches it.
                    if (TextUtils.isEmpty((CharSequence) list.get(2))) {
                        askPrice = 0.0f;
                    } else {
                        askPrice = Float.parseFloat((String) list.get(2));
                    }
                    Float endPrice;
                    // Entry 4 is the reference price. Entry 3 is used when entry 4 is empty, and
                    // zero when both are empty.
                    if (TextUtils.isEmpty((CharSequence) list.get(4))) {
                        if (TextUtils.isEmpty((CharSequence) list.get(3))) {
                            endPrice = 0.0f;
                        } else {
                            endPrice = Float.parseFloat((String) list.get(3));
                        }
                    } else {
                        endPrice = Float.parseFloat((String) list.get(4));
                    }
                    // Example: a current price of 3.50 against 3.20 gives color_f74f54, 3.10
                    // against 3.20 gives color_0cb46a, and equal prices give color_666666.
                    if (askPrice > endPrice) {
                        bgColor = R.color.color_f74f54;
                    } else if (askPrice < endPrice) {
                        bgColor = R.color.color_0cb46a;
                    } else {
                        bgColor = R.color.color_666666;
                    }

                    // A zero in either price counts as missing data, so all three price views stay
                    // blank.
                    if ((askPrice == 0.0f) || (endPrice == 0.0f)) {
                        mMarketRoseCounter.setText("");
                        mMarketCurrentPrice.setText("");
                        mMarketRose.setText("");
                    } else {
                        if (GlobalState.isTradableType(product.id)) {
                            // For these products the figures are shown as whole numbers, and
                            // intValue truncates, so 1234.9 shows as 1234.
                            TextFormatUtils.setIntChangeText(itemView.getContext(), mMarketRoseCounter, bgColor, askPrice.intValue(), endPrice.intValue());
                            TextFormatUtils.setColoredText(itemView.getContext(), mMarketCurrentPrice, bgColor, "" + askPrice.intValue());
                        } else {
                            TextFormatUtils.setChangeText(itemView.getContext(), mMarketRoseCounter, bgColor, askPrice, endPrice);
                            TextFormatUtils.setPriceText(itemView.getContext(), mMarketCurrentPrice, bgColor, askPrice);
                        }
                        // The percentage change is set the same way for both kinds of product.
                        TextFormatUtils.setChangePercentText(itemView.getContext(), mMarketRose, bgColor, askPrice, endPrice);
                    }
                }
            }
        }
    }
}
