/*
 * Fills each row of a pending-order history list and lets the user expand one row at a time to see
 * its details. getView inflates a row view or reuses one, keeps the row's ViewHolder as the view's
 * tag, and hands the row's PendingOrderInBean to bindData. bindData first decides which panels are
 * visible. That depends on whether the row's suspend-order id equals the adapter's orderSnHeader,
 * and on the suspend status. It then fills only the panels that ended up visible. Tapping the
 * details strip changes orderSnHeader and calls notifyDataSetChanged, so every row is rebound
 * against the new selection.
 */
package com.ralbetor.market.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.commonlibrary.utils.ClickUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralbetor.market.R;
import com.ralbetor.market.base.BaseListAdapter;
import com.ralbetor.market.entity.PendingOrderInBean;

import java.text.DecimalFormat;

public class PendingOrderHistoryAdapter extends BaseListAdapter<PendingOrderInBean> {
    /**
     * Shared by all rows through the inner ViewHolder class. It holds a single id, so expanding
     * one row implicitly collapses whichever row was open before. An empty or null value means
     * that no row is expanded.
     */
    private String orderSnHeader; //选中的的订单号

    public PendingOrderHistoryAdapter() {
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // A new row gets a fresh holder, stored as the view's tag. Recycled rows take the else
            // branch and reuse theirs, which is why bindData must reset every visibility it
            // touches.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_pendingorder_history, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Binding runs for both new and recycled rows, so any state left by a previous item is
        // overwritten here.
        viewHolder.bindData(getItem(position), position);
        return convertView;
    }

    /**
     * Non-static, so its listeners can read and write orderSnHeader and call the adapter's
     * notifyDataSetChanged.
     */
    class ViewHolder {
        @BindView(R.id.image_suspendStatus) ImageView imageSuspendStatus;
        @BindView(R.id.txt_product_name) TextView txtProductName;
        @BindView(R.id.txt_buy_flag) TextView txtBuyFlag;
        @BindView(R.id.txt_buy_size) TextView txtBuySize;
        @BindView(R.id.rel_buy_type_profit) RelativeLayout relBuyTypeProfit;
        @BindView(R.id.image_haved_tra_voucher) ImageView imageHavedTraVoucher;
        @BindView(R.id.image_instruction) ImageView imageInstruction;
        @BindView(R.id.lin_show_detail) LinearLayout linShowDetail;
        @BindView(R.id.txt_openPrice) TextView txtOpenPrice;
        @BindView(R.id.txt_openTime) TextView txtOpenTime;
        @BindView(R.id.lin_pendingorder_success) LinearLayout linPendingorderSuccess;
        @BindView(R.id.txt_error_reason) TextView txtErrorReason;
        @BindView(R.id.lin_pendingorder_error) LinearLayout linPendingorderError;
        @BindView(R.id.line_center) View lineCenter;
        @BindView(R.id.txt_suspendPrice) TextView txtSuspendPrice;
        @BindView(R.id.txt_createTime) TextView txtCreateTime;
        @BindView(R.id.lin_pendingorder_details_one) LinearLayout linPendingorderDetailsOne;
        @BindView(R.id.txt_buy_type) TextView txtBuyType;
        @BindView(R.id.txt_floatPoint) TextView txtFloatPoint;
        @BindView(R.id.lin_pendingorder_details_two) LinearLayout linPendingorderDetailsTwo;
        @BindView(R.id.txt_details_textview) TextView txtDetailsTextview;

        View rootView;

        public ViewHolder(View rootView) {
            // Binds the annotated fields before rootView is stored. rootView is used later only to
            // reach a Context for colour lookups.
            ButterKnife.bind(this, rootView);
            this.rootView = rootView;
        }

        public void bindData(final PendingOrderInBean pendingOrderInBean, final int position) {
            // A row is expanded only when both ids are non-empty and equal. A bean with an empty
            // suspend-order id therefore always shows collapsed, even when orderSnHeader is also
            // empty.
            if (!TextUtils.isEmpty(orderSnHeader) && !TextUtils.isEmpty(pendingOrderInBean.getSuspendOrder())
                    && TextUtils.equals(orderSnHeader, pendingOrderInBean.getSuspendOrder())) {
                linPendingorderDetailsOne.setVisibility(View.VISIBLE);
                linPendingorderDetailsTwo.setVisibility(View.VISIBLE);
                // Status "2" or "3" shows the centre divider. Any other value hides it.
                lineCenter.setVisibility(View.GONE);
                if (TextUtils.equals(pendingOrderInBean.getSuspendStatus(), "2")
                        || TextUtils.equals(pendingOrderInBean.getSuspendStatus(), "3")) {
                    lineCenter.setVisibility(View.VISIBLE);
                }
                imageInstruction.setBackgroundResource(R.drawable.order_up);
                txtDetailsTextview.setText("收起");
            } else {
                // Collapsed rows hide both detail panels and the divider, whatever the status.
                linPendingorderDetailsOne.setVisibility(View.GONE);
                linPendingorderDetailsTwo.setVisibility(View.GONE);
                lineCenter.setVisibility(View.GONE);
                txtDetailsTextview.setText("详情");
                imageInstruction.setBackgroundResource(R.drawable.order_down);
            }
            // Same status rule as above. Only "1", "2" and "3" set the icon and a result panel;
            // other values clear the icon and hide both panels.
            imageSuspendStatus.setBackgroundResource(0);
            // The reset happens before the status checks because a recycled row may still show the
            // previous item's icon or result panel.
            linPendingorderError.setVisibility(View.GONE);
            linPendingorderSuccess.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(pendingOrderInBean.getSuspendStatus())) {
                if (TextUtils.equals(pendingOrderInBean.getSuspendStatus(), "1")) {
                    imageSuspendStatus.setBackgroundResource(R.drawable.ic_pendingorder_success_identificatioin);
                    linPendingorderError.setVisibility(View.GONE);
                    linPendingorderSuccess.setVisibility(View.VISIBLE);
                } else if (TextUtils.equals(pendingOrderInBean.getSuspendStatus(), "2")
                        || TextUtils.equals(pendingOrderInBean.getSuspendStatus(), "3")) {
                    linPendingorderError.setVisibility(View.VISIBLE);
                    linPendingorderSuccess.setVisibility(View.GONE);
                    imageSuspendStatus.setBackgroundResource(R.drawable.ic_pendingorder_error_identificatioin);
                }
            }
            if (!TextUtils.isEmpty(pendingOrderInBean.getProductName())) {
                txtProductName.setText(pendingOrderInBean.getProductName());
            }
            if (!TextUtils.isEmpty(pendingOrderInBean.getProductPrice())
                    && !TextUtils.isEmpty(pendingOrderInBean.getQuantity())) {
                // Price times quantity in cents, shown in yuan. For example 550 × 3 = 1650 gives
                // "16.5元".
                int price = Integer.parseInt(pendingOrderInBean.getProductPrice()) * Integer.parseInt(pendingOrderInBean.getQuantity());
                // The "0.##" pattern drops trailing zeros, so 1600 cents prints "16元" and 1234
                // cents prints "12.34元". Both strings must be whole numbers, because parseInt
                // throws NumberFormatException on values such as "5.5".
                txtBuySize.setText(new DecimalFormat("0.##").format(price / 100f) + "元");
            }
            // Any coupon id other than empty or "0" counts as a voucher purchase. The same test
            // picks the buy-type text further down.
            if (!TextUtils.isEmpty(pendingOrderInBean.getCouponId()) && !TextUtils.equals("0", pendingOrderInBean.getCouponId())) {
                imageHavedTraVoucher.setVisibility(View.VISIBLE);
            } else {
                imageHavedTraVoucher.setVisibility(View.GONE);
            }

            //flag 0买涨   1买跌
            if (pendingOrderInBean.getFlag() == 0) {
                // Any flag other than 0 takes the else branch, so a value the existing comment
                // does not list still renders with the buy-down text and drawables.
                txtBuyFlag.setText("买涨");
                txtBuyFlag.setBackgroundResource(R.drawable.shape_f74f54_2dp_left);
                txtBuySize.setBackgroundResource(R.drawable.shape_f74f54_2dp_right);
                txtBuySize.setTextColor(rootView.getContext().getResources().getColor(R.color.color_f74f54));
            } else {
                txtBuyFlag.setText("买跌");
                txtBuyFlag.setBackgroundResource(R.drawable.shape_0cb46a_2dp_left);
                txtBuySize.setBackgroundResource(R.drawable.shape_0cb46a_2dp_right);
                txtBuySize.setTextColor(rootView.getContext().getResources().getColor(R.color.color_0cb46a));
            }


            // These checks read the visibility set earlier in this same call, so the visibility
            // logic above must stay ahead of them.
            if (linPendingorderDetailsOne.getVisibility() == View.VISIBLE) {
                if (!TextUtils.isEmpty(pendingOrderInBean.getCreateTime())) {
                    txtCreateTime.setText(pendingOrderInBean.getCreateTime());
                }
                if (!TextUtils.isEmpty(pendingOrderInBean.getSuspendPrice())) {
                    txtSuspendPrice.setText(pendingOrderInBean.getSuspendPrice());
                }
            }

            if (linPendingorderDetailsTwo.getVisibility() == View.VISIBLE) {
                if (!TextUtils.isEmpty(pendingOrderInBean.getCouponId())
                        && !TextUtils.equals("0", pendingOrderInBean.getCouponId())) {
                    txtBuyType.setText("代金券");
                } else {
                    txtBuyType.setText("现金");
                }
                if (!TextUtils.isEmpty(pendingOrderInBean.getFloatPoint())) {
                    // The value gets the 点 suffix, so "5" becomes "5点".
                    txtFloatPoint.setText(pendingOrderInBean.getFloatPoint() + "点");
                }
            }

            // Reached only for status "1", the one case that shows the success panel.
            if (linPendingorderSuccess.getVisibility() == View.VISIBLE) {
                if (!TextUtils.isEmpty(pendingOrderInBean.getOpenPrice())) {
                    txtOpenPrice.setText(pendingOrderInBean.getOpenPrice());
                }
                if (!TextUtils.isEmpty(pendingOrderInBean.getOpenTime())) {
                    txtOpenTime.setText(pendingOrderInBean.getOpenTime());
                }
            }

            // Reached only for status "2" or "3", the cases that show the error panel.
            if (linPendingorderError.getVisibility() == View.VISIBLE) {
                if (!TextUtils.isEmpty(pendingOrderInBean.getReason())) {
                    txtErrorReason.setText(pendingOrderInBean.getReason());
                }
            }

            // Each bind installs a new listener that replaces the old one, so a click always acts
            // on the bean currently shown in this row.
            linShowDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // When ClickUtils.isFastClick returns true, the tap is ignored and the
                    // selection stays as it was.
                    if (!ClickUtils.isFastClick()) {
                        // Tapping the open row clears the selection, which collapses it. Tapping
                        // any other row selects its id, which collapses the previously open row.
                        // For a bean with an empty id the selection becomes empty, so nothing
                        // expands.
                        if (!TextUtils.isEmpty(orderSnHeader) && !TextUtils.isEmpty(pendingOrderInBean.getSuspendOrder())
                                && TextUtils.equals(pendingOrderInBean.getSuspendOrder(), orderSnHeader)) {
                            orderSnHeader = "";
                        } else {
                            orderSnHeader = pendingOrderInBean.getSuspendOrder();
                        }
                        // Rebinds every visible row, so both the newly opened row and the newly
                        // closed row update their panels and arrow icon.
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }
}
