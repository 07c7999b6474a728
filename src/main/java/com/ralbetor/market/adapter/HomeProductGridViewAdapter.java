/*
 * Shows one page of a shared product list as grid cells with the name, market state, price, change
 * and change percent. The adapter gets the full list plus a page number and page size. getCount,
 * getItem, getItemId and getView all turn a cell position into the index page * pageSize +
 * position. bind picks the cell background from the product's close state, the login state and the
 * stored user's coupons. It then reads the current and previous price snapshots held in
 * GlobalState to fill the prices and tint the change overlay.
 */
package com.ralbetor.market.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralbetor.market.R;
import com.ralbetor.market.base.BaseListAdapter;
import com.ralbetor.market.entity.ETProductEntity;
import com.ralbetor.market.entity.HLUserInfoEntity;
import com.ralbetor.market.globals.GlobalState;
import com.ralbetor.market.util.TextFormatUtils;
import com.ralbetor.market.util.tools.AppHelper;
import com.ralbetor.market.util.tools.SpUtils;

import java.util.List;

public class HomeProductGridViewAdapter extends BaseListAdapter{

    private Context context;

    /**
     * Zero-based page shown by this adapter. Together with pageSize it fixes the slice of
     * products, which starts at page * pageSize.
     */
    private int page;
    private int pageSize;
    /**
     * The whole list across all pages, stored as the reference passed in.
     */
    private List<ETProductEntity> products; // 市场产品数据

    public HomeProductGridViewAdapter(Context context, List<ETProductEntity> products, int page, int pageSize) {
        this.context = context;
        this.products = products;
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    public Object getItem(int position) {
        return getProduct(position);
    }

    /**
     * With 23 products and a pageSize of 10: page 0 gives 10 because 23 > 10, page 1 gives 10
     * because 23 > 20, and page 2 gives 23 - 20 = 3.
     */
    @Override
    public int getCount() {
        //判断是否为最后一页数据，第一页和中间页pageSize个，最后一页取余数
        return products.size() > (page+1)*pageSize ? pageSize : products.size() - page * pageSize;
    }

    /**
     * Maps a cell position to its index in the whole list. Position 3 on page 2 with a pageSize of
     * 10 reads index 23.
     */
    public ETProductEntity getProduct(int position) {
        return products.get(page * pageSize + position);
    }

    /**
     * Ids are the absolute list index, so they stay distinct across the pages of the same list.
     */
    @Override
    public long getItemId(int position) {
        return page * pageSize + position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if(convertView==null){
            // Inflating against parent without attaching it lets the cell take its layout params
            // from the grid.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_market, parent,
                    false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The same index as getProduct. The holder gets the item, while position stays relative to
        // the page.
        int index = page * pageSize + position;
        final ETProductEntity productEntity = products.get(index);
        viewHolder.bind(productEntity,position);
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.tv_market_name)
        TextView mMarketName;
        @BindView(R.id.tv_market_rose_counter)
        TextView mMarketRoseCounter;
        @BindView(R.id.tv_market_current_price)
        TextView mMarketCurrentPrice;
        @BindView(R.id.tv_market_rose)
        TextView mMarketRose;
        @BindView(R.id.item_layout)
        RelativeLayout mItemLayout;

        @BindView(R.id.lin_mongolian_layer)
        LinearLayout mLinMogolianLayer;
        @BindView(R.id.txt_close_time)
        TextView mTxtCloseTime;    //收盘时间
        /**
         * Root of the cell. Its context is used for the text formatting calls.
         */
        View itemView;

        ViewHolder(View itemView) {
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
        }

        public void bind(final ETProductEntity productEntity, final int position) {
            // Blanked first, so a reused cell never keeps an old name, even when productEntity is
            // null.
            mMarketName.setText(" ");
            AppHelper.applyDinFont(mMarketRoseCounter, context);
            AppHelper.applyDinFont(mMarketCurrentPrice, context);
            AppHelper.applyDinFont(mMarketRose, context);
            if (productEntity != null) {
               // is_close decides the background. Values 1 and 2 both use the close background and
               // differ only in whether the close-time label shows. Any other value counts as
               // open: the label is hidden and the background depends on login and coupons.
               if ("1".equals(productEntity.is_close)) {    //休盘
                   mItemLayout.setBackgroundResource(R.drawable.ic_home_product_item_close_bg);
                   mTxtCloseTime.setVisibility(View.VISIBLE);
                   mTxtCloseTime.setText(GlobalState.getTimeLabel(productEntity.name));
                } else if ("2".equals(productEntity.is_close)) {   //停牌
                   mItemLayout.setBackgroundResource(R.drawable.ic_home_product_item_close_bg);
                   mTxtCloseTime.setVisibility(View.GONE);
                } else {
                   mTxtCloseTime.setVisibility(View.GONE);
                   // Logged-out users get the coupon background. Logged-in users get it only when
                   // the product has an id and applyCouponBackground finds a matching coupon.
                   if (AppHelper.isLoggedIn()) {
                       if (!TextUtils.isEmpty(productEntity.id)) {
                           // isDelayedType selects which set of coupon amounts
                           // applyCouponBackground looks for.
                           if (GlobalState.isDelayedType(productEntity.id)) {
                               applyCouponBackground(true, mItemLayout);
                           }else{
                               applyCouponBackground(false, mItemLayout);
                           }
                       }
                   }else {
                       mItemLayout.setBackgroundResource(R.drawable.ic_home_product_item_coupon_bg);
                   }
               }

                if (!TextUtils.isEmpty(productEntity.name)) {
                    mMarketName.setText(productEntity.name);
                } else {
                    mMarketName.setText(" ");
                }

                // Without a current price snapshot the method stops here, and the price texts and
                // overlay are not touched.
                if (GlobalState.selectedProductPrice == null) {
                    return;
                }

                // Cleared before the search, so a product missing from the snapshot shows empty
                // prices and no overlay.
                mMarketRoseCounter.setText("");
                mMarketCurrentPrice.setText("");
                mMarketRose.setText("");
                mLinMogolianLayer.setVisibility(View.GONE);

                // Each price row is a list of strings: index 0 is the product id and index 2 the
                // current price. Rows shorter than seven entries are skipped. Every row with a
                // matching id is applied in turn, so if there are duplicates the last one wins.
                for (List<String> p : GlobalState.selectedProductPrice.getPrices()) {
                    if (p == null || p.size() < 7 || p.get(0) == null) {
                        continue;
                    }

                    if (!TextUtils.equals(p.get(0), String.valueOf(productEntity.id))) {
                        continue;
                    }

                    // price of the previous update, 0 when there is none
                    Float old = 0F;

                    // Looks for the same product in the previous snapshot. The first matching row
                    // gives the old price, and no match leaves old at 0.
                    if (GlobalState.lastProductPrice != null
                            && GlobalState.lastProductPrice.getPrices() != null
                            && GlobalState.lastProductPrice.getPrices().size() > 0) {
                        for (List<String> lp : GlobalState.lastProductPrice.getPrices()) {
                            if (lp != null && lp.size() >= 7 && lp.get(0) != null && lp.get(0).equals(productEntity.id)) {
                                // Price values must be numeric, because Float.parseFloat throws
                                // NumberFormatException otherwise and nothing here catches it.
                                old = TextUtils.isEmpty(lp.get(2)) ? 0 : Float.parseFloat(lp.get(2));
                                break;
                            }
                        }
                    }

                    Float current = TextUtils.isEmpty(p.get(2)) ? 0 : Float.parseFloat(p.get(2));

                    // The overlay compares this update with the previous one. With old 10.5,
                    // current 10.6 shows shape_14f74f54_2dp and current 10.4 shows
                    // shape_140cb46a_2dp. With no previous price, or no change, it stays hidden.
                    if (old == 0F) {
                        mLinMogolianLayer.setVisibility(View.GONE);
                    } else {
                        if (current > old) {
                            mLinMogolianLayer.setVisibility(View.VISIBLE);
                            mLinMogolianLayer.setBackgroundResource(R.drawable.shape_14f74f54_2dp);
                        } else if (current < old) {
                            mLinMogolianLayer.setVisibility(View.VISIBLE);
                            mLinMogolianLayer.setBackgroundResource(R.drawable.shape_140cb46a_2dp);
                        } else {
                            mLinMogolianLayer.setVisibility(View.GONE);
                        }
                    }


                    // The reference price is index 4. It falls back to index 3 when index 4 is
                    // empty, and to 0 when both are empty. For a current price of 12, a reference
                    // of 11 gives color_f74f54, 13 gives color_0cb46a and 12 gives color_666666.
                    Float given = TextUtils.isEmpty(p.get(4)) ? (TextUtils.isEmpty(p.get(3)) ? 0 : Float.parseFloat(p.get(3))) : Float.parseFloat(p.get(4));
                    int changeRoseCounterColor = current > given ? R.color.color_f74f54 :
                            (current < given ? R.color.color_0cb46a : R.color.color_666666);

                    // A zero on either side leaves all three texts blank, so no change is shown
                    // against a missing price.
                    if (current == 0F || given == 0F) {
                        mMarketRoseCounter.setText("");
                        mMarketCurrentPrice.setText("");
                        mMarketRose.setText("");
                    } else {
                        // Products for which isTradableType is true show whole numbers. intValue
                        // drops the fraction, so 3521.8 shows as 3521, and the change text gets
                        // the truncated values.
                        boolean isIntegerPrice = GlobalState.isTradableType(String.valueOf(productEntity.id));

                        if (isIntegerPrice) {
                            TextFormatUtils.setIntChangeText(itemView.getContext(),
                                    mMarketRoseCounter, changeRoseCounterColor, current.intValue(), given.intValue());
                            TextFormatUtils.setColoredText(itemView.getContext(),
                                    mMarketCurrentPrice, changeRoseCounterColor, current.intValue() + "");
                        } else {
                            TextFormatUtils.setChangeText(itemView.getContext(),
                                    mMarketRoseCounter, changeRoseCounterColor, current, given);
                            TextFormatUtils.setPriceText(itemView.getContext(),
                                    mMarketCurrentPrice, changeRoseCounterColor, current);
                        }

                        // The percent is always computed from the unrounded float prices, for both
                        // kinds of product.
                        TextFormatUtils.setChangePercentText(itemView.getContext(), mMarketRose, changeRoseCounterColor, current, given);
                    }
                }
               
            }
        }
    }

    /**
     * 设置市场 item 背景图
     */
    private void applyCouponBackground(boolean isRandomOne, View itemLayout) {
        // Chooses between the coupon background and the plain one using the coupons in the stored
        // user info. No user, a null list or an empty list gives the plain background. More than
        // 10 coupons gives the coupon background without checking them.
        HLUserInfoEntity userInfoEntity = SpUtils.getUserInfo(context, "hluserinfo");
        if (userInfoEntity !=  null) {
            List<HLUserInfoEntity.CouponsBean> couponsBeans = userInfoEntity.getCoupons();
            if (couponsBeans != null) {
                if (couponsBeans.size() > 10) {
                    itemLayout.setBackgroundResource(R.drawable.ic_home_product_item_coupon_bg);
                }else{
                    if (couponsBeans.size() > 0) {
                        for (HLUserInfoEntity.CouponsBean couponsBean : couponsBeans) {
                            if (couponsBean != null) {
                                // Coupons are checked in order, and the loop stops at the first
                                // match with the coupon background. Each non-matching or null
                                // coupon sets the plain background, so it remains when nothing
                                // matches. With isRandomOne, the amount divided by 100 must equal
                                // 8, 200 or 400; otherwise it must equal 8, 100 or 500. An amount
                                // of 20000 gives 200, so it matches only in the first set.
                                if (isRandomOne) {
                                    if (couponsBean.getAmount() / 100 == 8
                                            || couponsBean.getAmount() / 100 == 200
                                            || couponsBean.getAmount() / 100 == 400) {
                                        itemLayout.setBackgroundResource(R.drawable.ic_home_product_item_coupon_bg);
                                        break;
                                    } else {
                                        itemLayout.setBackgroundResource(R.drawable.ic_home_product_item_bg);
                                    }
                                } else {
                                    if (couponsBean.getAmount() / 100 == 8
                                            || couponsBean.getAmount() / 100 == 100
                                            || couponsBean.getAmount() / 100 == 500
                                           ) {
                                        itemLayout.setBackgroundResource(R.drawable.ic_home_product_item_coupon_bg);
                                        break;
                                    } else {
                                        itemLayout.setBackgroundResource(R.drawable.ic_home_product_item_bg);
                                    }
                                }
                            } else {
                                itemLayout.setBackgroundResource(R.drawable.ic_home_product_item_bg);
                            }
                        }
                    } else {  // 券数为0，普通显示
                        itemLayout.setBackgroundResource(R.drawable.ic_home_product_item_bg);
                    }
                }
            } else {
                itemLayout.setBackgroundResource(R.drawable.ic_home_product_item_bg);
            }
        } else {
            itemLayout.setBackgroundResource(R.drawable.ic_home_product_item_bg);
        }
    }
}
