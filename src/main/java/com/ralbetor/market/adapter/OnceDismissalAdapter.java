/*
 * Fills a list of open order rows from `OrdersBean` items. `getView` reuses a row and its
 * `ViewHolder` when the list supplies one. `ViewHolder.bind` then rewrites every per-item view
 * from the bean. Only the first row of a group shows the header with the product name and latest
 * price. Every row shows the fee, coupon icon, check state, direction tag, amount, open price and
 * a profit figure coloured by its sign. Number parsing happens during binding, so malformed bean
 * strings throw while the list is drawn.
 */
package com.ralbetor.market.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralbetor.market.R;
import com.ralbetor.market.base.BaseListAdapter;
import com.ralbetor.market.entity.TransactionHavedWarehouseEntity;
import com.ralbetor.market.globals.GlobalState;
import com.ralbetor.market.util.TextFormatUtils;
import com.ralbetor.market.util.tools.AppHelper;

public class OnceDismissalAdapter extends BaseListAdapter<TransactionHavedWarehouseEntity.OrdersBean> {

    /**
     * Passed as the `Context` to `bind` for reading colours and formatting prices.
     */
    private Activity activity;

    public OnceDismissalAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A null `convertView` means there is no row to recycle, so one is inflated and its holder
        // is stored as the tag. The `else` branch relies on every recycled row carrying that tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_oncedismissal_havedwarehouse, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.bind(activity, getItem(position), position, getCount());

        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.txt_fees)
        TextView mFees;
        @BindView(R.id.txt_product_name)
        TextView txtProductName;
        @BindView(R.id.txt_haved_price)
        TextView txtHavedPrice;
        @BindView(R.id.txt_latest_price)
        TextView txtLatestPrice;
        @BindView(R.id.txt_product_floating_profit_or_loss)
        TextView txtProductFloatingProfitOrLoss;
        @BindView(R.id.image_haved_tra_voucher)
        ImageView mImageHavedTraVoucher;
        @BindView(R.id.checkbox_)
        CheckBox mCheckBox;
        @BindView(R.id.lin_header)
        LinearLayout mLinHeader;
        @BindView(R.id.txt_buy_type)
        TextView txtBuyType;
        @BindView(R.id.txt_buy_size)
        TextView txtBuySize;
        @BindView(R.id.txt_yuan)
        TextView txtYuan;

        private View itemView;

        /**
         * `ButterKnife.bind` must run first, because the three font calls below use fields it
         * fills.
         */
        ViewHolder(View itemView) {
            this.itemView = itemView;
            // 绑定
            ButterKnife.bind(this, itemView);
            AppHelper.applyDinFont(txtProductFloatingProfitOrLoss, this.itemView.getContext());
            AppHelper.applyDinFont(txtLatestPrice, this.itemView.getContext());
            AppHelper.applyDinFont(txtHavedPrice,this.itemView.getContext());
        }

        public void bind(Context context, TransactionHavedWarehouseEntity.OrdersBean partHaved, int position, int size) {
            // Each item's `isShowHeader` flag decides the header, so a recycled row never keeps
            // the previous item's visibility.
            if (partHaved.isShowHeader) {
                mLinHeader.setVisibility(View.VISIBLE);
            } else {
                mLinHeader.setVisibility(View.GONE);
            }
            // The name is written only for header rows. A hidden header may keep stale text from
            // an earlier item, but it is not visible.
            if (mLinHeader.getVisibility() == View.VISIBLE) {
                if (!TextUtils.isEmpty(partHaved.getName())) {
                    txtProductName.setText(GlobalState.mapTypeLabel(partHaved.getName()));
                } else {
                    txtProductName.setText("");
                }

            }

            if (!TextUtils.isEmpty(partHaved.getCoupon_id())) {
                mImageHavedTraVoucher.setVisibility(View.VISIBLE);
            } else {
                mImageHavedTraVoucher.setVisibility(View.GONE);
            }
            // The fee is divided as a float, so "250" gives 2.5元. A null or empty fee makes
            // `parseFloat` throw.
            mFees.setText(Float.parseFloat(partHaved.getFee()) / 100 + "元");
            if (!TextUtils.isEmpty(partHaved.getCoupon_id())) {
                mImageHavedTraVoucher.setVisibility(View.VISIBLE);
            } else {
                mImageHavedTraVoucher.setVisibility(View.GONE);
            }
            // The check state is reset on every bind, so a recycled row cannot carry over another
            // item's tick.
            mCheckBox.setChecked(partHaved.ismHavedChecked());
            // Flag 0 gets the rise label with the red-toned colours. Every other flag value falls
            // to the fall label with the green-toned ones.
            if (partHaved.getFlag() == 0) {
                txtBuyType.setText("买涨");
                txtBuyType.setBackgroundResource(R.drawable.shape_f74f54_2dp_left);
                txtBuySize.setBackgroundResource(R.drawable.shape_f74f54_2dp_right);
                txtBuySize.setTextColor(context.getResources().getColor(R.color.color_f74f54));
            } else {
                txtBuyType.setText("买跌");
                txtBuyType.setBackgroundResource(R.drawable.shape_0cb46a_2dp_left);
                txtBuySize.setBackgroundResource(R.drawable.shape_0cb46a_2dp_right);
                txtBuySize.setTextColor(context.getResources().getColor(R.color.color_0cb46a));
            }
            // Integer division drops the remainder, so "1250" shows "12元". An empty amount clears
            // the text.
            if (!TextUtils.isEmpty(partHaved.getAmount())) {
                txtBuySize.setText(Integer.parseInt(partHaved.getAmount()) / 100 + "元");
            } else {
                txtBuySize.setText("");
            }
            // Tradable types show whole-number prices and use `Integer.parseInt` on the open
            // price, which throws for text like "12.5". Other types go through `setPriceText` with
            // the parsed float.
            if (GlobalState.isTradableType("" + partHaved.getType())) {
                TextFormatUtils.setColoredText(context, txtHavedPrice, R.color.color_666666, "" + Integer.parseInt(partHaved.getOpen_price()));
                if (mLinHeader.getVisibility() == View.VISIBLE) {
                    // The latest price is shown only in the header row, so only that row reads
                    // `getmCurrentPrice`.
                    TextFormatUtils.setColoredText(itemView.getContext(), txtLatestPrice, partHaved.getLaststPriceTextColor(), "" + partHaved.getmCurrentPrice().intValue());
                }
            } else {
                TextFormatUtils.setPriceText(context, txtHavedPrice, R.color.color_666666, Float.valueOf(Float.parseFloat(partHaved.getOpen_price())));
                if (mLinHeader.getVisibility() == View.VISIBLE) {
                    TextFormatUtils.setPriceText(itemView.getContext(), txtLatestPrice, partHaved.getLaststPriceTextColor(), partHaved.getmCurrentPrice());
                }
            }

            // The sign picks the colour: positive uses `color_ff5050`, negative `color_00B928`,
            // and zero `color_212122`. The value itself is passed unchanged to
            // `setSignedPriceText`.
            if (partHaved.getStrQuoteChange() > 0) {
                TextFormatUtils.setSignedPriceText(itemView.getContext(), txtProductFloatingProfitOrLoss, R.color.color_ff5050, partHaved.getStrQuoteChange());
            } else if (partHaved.getStrQuoteChange() < 0) {
                TextFormatUtils.setSignedPriceText(itemView.getContext(), txtProductFloatingProfitOrLoss, R.color.color_00B928, partHaved.getStrQuoteChange());
            } else {
                TextFormatUtils.setSignedPriceText(itemView.getContext(), txtProductFloatingProfitOrLoss, R.color.color_212122, partHaved.getStrQuoteChange());
            }
        }
    }

}
