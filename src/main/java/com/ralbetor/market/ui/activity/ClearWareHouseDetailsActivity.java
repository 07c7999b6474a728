/*
 * Shows the details of one closed position on a single screen. onCreate inflates the layout, binds
 * the views and then calls showDetails, which reads a DealCloseWareHouseEntity from the launching
 * intent's "close_out_detail" extra and fills each TextView from it, formatting money, prices and
 * times through TextFormatUtils. If the extra is absent or null, every view keeps the text from
 * its layout. Analytics page tracking follows the activity's resume and pause.
 */
package com.ralbetor.market.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralbetor.market.R;
import com.ralbetor.market.globals.GlobalState;
import com.ralbetor.market.base.BaseActivity;
import com.ralbetor.market.entity.DealCloseWareHouseEntity;
import com.ralbetor.market.util.TextFormatUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 历史持仓单详情
 */
public class ClearWareHouseDetailsActivity extends BaseActivity {

    @BindView(R.id.tv_kind)
    TextView mKind;                         //品种
    @BindView(R.id.tv_price)
    TextView mPrice;                        //价格
    @BindView(R.id.tv_ups_downs)
    TextView mUpsDowns;                     // 买涨
    @BindView(R.id.tv_profit_loss)
    TextView mProfitLoss;                   //盈亏
    @BindView(R.id.tv_cost)
    TextView mCost;                         //成本
    @BindView(R.id.tv_open_position_time)
    TextView mOpenPositionTime;             //开仓时间

    @BindView(R.id.tv_detail_ups_downs)
    TextView mDetailUpsDowns;               //涨跌
    @BindView(R.id.tv_detail_cost)
    TextView mDetailCost;                   //买入金额
    @BindView(R.id.tv_detail_open_price)
    TextView mDetailOpenPrice;              //开仓价
    @BindView(R.id.tv_detail_open_type)
    TextView mDetailOpenType;               //每手金额
    @BindView(R.id.tv_detail_open_service_charge)
    TextView mDetailOpenServiceCharge;      //建仓手续费
    @BindView(R.id.tv_detail_buy_type)
    TextView mDetailBuyType;                //买入方式

    @BindView(R.id.tv_close_money)
    TextView mCloseMoney;                   //平仓价
    @BindView(R.id.tv_close_service_charge)
    TextView mCloseServiceCharge;           //平仓手续费
    @BindView(R.id.tv_close_type)
    TextView mCloseType;                    //平仓类型
    @BindView(R.id.tv_close_time)
    TextView mCloseTime;                    //平仓时间

    /**
     * Direction label built from closeDetail.flag and reused in both direction-and-quantity views.
     */
    private String direction;

    /**
     * Stays null when the intent carries no "close_out_detail" extra, and then showDetails leaves
     * the screen untouched.
     */
    private DealCloseWareHouseEntity closeDetail;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clearwarehouse_details);
        // Binding must follow setContentView, because the views are looked up in the content
        // layout that call installs.
        ButterKnife.bind(this);
        showDetails();
    }

    private void showDetails() {
        // Both checks are needed: getExtras() can be null, and a bundle without the key would make
        // the cast meaningless.
        if (getIntent().getExtras() != null
                && getIntent().getExtras().containsKey("close_out_detail")) {
            closeDetail = (DealCloseWareHouseEntity) getIntent().getExtras().getSerializable("close_out_detail");
        }
        if (closeDetail != null) {
            if (!TextUtils.isEmpty(closeDetail.product_name)) {
                mKind.setText(closeDetail.product_name);
            }
            // The per-lot amount is the total amount divided by the quantity and then by 100. For
            // example, an amount of 20000 over 2 lots gives 100, which is shown in both this view
            // and mDetailOpenType.
            mPrice.setText(String.format("%s元/手", String.valueOf((closeDetail.amount / closeDetail.quantity)/100)));
            mDetailOpenType.setText(String.format("%s元/手", String.valueOf((closeDetail.amount / closeDetail.quantity)/100)));
            // The purchase amount is set only when it is positive, so a zero amount keeps the
            // layout's default text.
            if (closeDetail.amount >0) {
                mDetailCost.setText(String.format("%s元", String.valueOf(closeDetail.amount / 100)));
            }
            // Only a flag of 0 means buy-up; every other value, including unexpected ones, is
            // shown as buy-down.
            if (closeDetail.flag == 0) {
                direction = "买涨";
            } else {
                direction = "买跌";
            }
            mUpsDowns.setText(String.format("%s%s手", direction, closeDetail.quantity));
            mDetailUpsDowns.setText(String.format("%s%s手", direction, closeDetail.quantity));
            // Float.parseFloat throws if close_profit is null or not numeric, and that would stop
            // every remaining line of this method from running.
            TextFormatUtils.setPriceTextCents(this, mProfitLoss, R.color.color_494A4B, Float.parseFloat(closeDetail.close_profit));
            // When hasSymbol is true, the price strings are shown exactly as received. Otherwise
            // they are parsed as floats and formatted as prices, which requires both open_price
            // and close_price to be numeric.
            if (GlobalState.hasSymbol(closeDetail.product_name)) {
                TextFormatUtils.setColoredText(this, mCost, R.color.color_494A4B, closeDetail.open_price);
                TextFormatUtils.setColoredText(this, mDetailOpenPrice, R.color.color_494A4B, closeDetail.open_price);
                TextFormatUtils.setColoredText(this, mCloseMoney, R.color.color_494A4B, closeDetail.close_price);
            } else {
                TextFormatUtils.setPriceText(this, mCost, R.color.color_494A4B, Float.parseFloat(closeDetail.open_price));
                TextFormatUtils.setPriceText(this, mDetailOpenPrice, R.color.color_494A4B, Float.parseFloat(closeDetail.open_price));
                TextFormatUtils.setPriceText(this, mCloseMoney, R.color.color_494A4B, Float.parseFloat(closeDetail.close_price));
            }
            // Each time field is formatted only when it is non-empty, so a missing time leaves the
            // layout text in place.
            if (!TextUtils.isEmpty(closeDetail.close_time)) {
                String close_time = closeDetail.close_time;
                TextFormatUtils.setIsoTimeText(this, mCloseTime, R.color.color_494A4B, close_time);
            }
            if (!TextUtils.isEmpty(closeDetail.open_time)) {
                String open_time = closeDetail.open_time;
                TextFormatUtils.setIsoTimeText(this, mOpenPositionTime, R.color.color_494A4B, open_time);
            }
            // A non-empty coupon id means the position was bought with a voucher; otherwise it
            // counts as cash.
            if (!TextUtils.isEmpty(closeDetail.coupon_id)) {
                mDetailBuyType.setText("代金券");
            } else {
                mDetailBuyType.setText("现金");
            }
            // Codes outside 3, 4, 5, 6, 8 and 9 have no case, so mCloseType keeps whatever text it
            // already had.
            switch (closeDetail.type) {
                case 3:
                    mCloseType.setText("止盈平仓");
                    break;
                case 4:
                    mCloseType.setText("止损平仓");
                    break;
                case 8:
                    mCloseType.setText("体验券平仓");
                    break;
                case 9:
                    mCloseType.setText("零盈亏平仓");
                    break;
                case 5:
                    mCloseType.setText("盈利平仓");
                    break;
                case 6:
                    mCloseType.setText("亏损平仓");
                    break;
            }
            // The opening fee is always shown as zero; no entity field is read for it.
            mDetailOpenServiceCharge.setText("0元");
            // Prefixing with an empty string turns fee into text before parsing, so this works
            // whether fee is numeric or a string.
            mCloseServiceCharge.setText(String.format("%s元", TextFormatUtils.formatPrice(this, Float.parseFloat("" + closeDetail.fee))));
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page tracking needs onResume and onPause to be called in pairs, each after the
        // matching super call.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
