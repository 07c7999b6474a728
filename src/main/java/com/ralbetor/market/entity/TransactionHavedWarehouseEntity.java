/*
 * Wraps the list of held orders returned by the server; getOrders returns the stored list itself,
 * with no copy and no null check. Each OrdersBean mixes server fields, most with getters only, and
 * client fields that the list screen sets as prices arrive. hold_night, profit_limit and
 * loss_limit are the only server fields with setters, so the screen can overwrite them after the
 * user edits an order.
 */
package com.ralbetor.market.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 持仓单列表
 */
public class TransactionHavedWarehouseEntity implements Serializable {

    private List<OrdersBean> orders;

    public List<OrdersBean> getOrders() {
        return orders;
    }

    /**
     * One held order; money is in cents. mCurrentPrice, strQuoteChange (floating profit, yuan; 0
     * until the first price comes), strAllValue, laststPriceTextColor, mHavedChecked and isShowHeader
     * are set on the client.
     */
    public static class OrdersBean implements Serializable {

        private int id;
        private String order_no;
        private int type;
        private String name;
        private String open_price;
        /**
         * A primitive float here, while open_price stays a String that callers must parse.
         */
        private float flu_price;
        private int quantity;
        private int flag;
        private String amount;
        private String fee;
        private String coupon_id;
        private int hold_night;
        private String profit_limit;
        private String loss_limit;
        /**
         * Int price limits, kept apart from the String profit_limit and loss_limit above.
         */
        private int profit_limit_price;
        private int loss_limit_price;
        private String create_time;
        /**
         * Boxed and null until setmCurrentPrice runs, so unboxing getmCurrentPrice into a float
         * before then throws NullPointerException.
         */
        private Float mCurrentPrice;
        /**
         * Initialised to 0f, so unboxing getStrQuoteChange is safe even before any price has been
         * set.
         */
        private Float strQuoteChange = 0f;
        /**
         * Boxed and null until setStrAllValue runs, so the same unboxing rule as for mCurrentPrice
         * applies.
         */
        private Float strAllValue;
        /**
         * Stored as given; nothing in this class derives it from the price.
         */
        private int laststPriceTextColor;
        /**
         * Starts false; only setmHavedChecked changes it.
         */
        private boolean mHavedChecked;
        /**
         * A public field with no accessor, read and written directly.
         */
        public boolean isShowHeader;

        public int getId() {
            return id;
        }

        public String getOrder_no() {
            return order_no;
        }

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getOpen_price() {
            return open_price;
        }

        public float getFlu_price() {
            return flu_price;
        }

        public int getQuantity() {
            return quantity;
        }

        public int getFlag() {
            return flag;
        }

        public String getAmount() {
            return amount;
        }

        public String getFee() {
            return fee;
        }

        public String getCoupon_id() {
            return coupon_id;
        }

        public int getHold_night() {
            return hold_night;
        }

        /**
         * One of the three server fields that can be overwritten on the client, along with
         * profit_limit and loss_limit.
         */
        public void setHold_night(int hold_night) {
            this.hold_night = hold_night;
        }

        public String getProfit_limit() {
            return profit_limit;
        }

        public void setProfit_limit(String profit_limit) {
            this.profit_limit = profit_limit;
        }

        public String getLoss_limit() {
            return loss_limit;
        }

        public void setLoss_limit(String loss_limit) {
            this.loss_limit = loss_limit;
        }

        public int getProfit_limit_price() {
            return profit_limit_price;
        }

        public int getLoss_limit_price() {
            return loss_limit_price;
        }

        public String getCreate_time() {
            return create_time;
        }

        public Float getmCurrentPrice() {
            return mCurrentPrice;
        }

        public void setmCurrentPrice(Float mCurrentPrice) {
            this.mCurrentPrice = mCurrentPrice;
        }

        public Float getStrQuoteChange() {
            return strQuoteChange;
        }

        public void setStrQuoteChange(Float strQuoteChange) {
            this.strQuoteChange = strQuoteChange;
        }

        public Float getStrAllValue() {
            return strAllValue;
        }

        public void setStrAllValue(Float strAllValue) {
            this.strAllValue = strAllValue;
        }

        public int getLaststPriceTextColor() {
            return laststPriceTextColor;
        }

        public void setLaststPriceTextColor(int laststPriceTextColor) {
            this.laststPriceTextColor = laststPriceTextColor;
        }

        public boolean ismHavedChecked() {
            return mHavedChecked;
        }

        public void setmHavedChecked(boolean mHavedChecked) {
            this.mHavedChecked = mHavedChecked;
        }
    }
}
