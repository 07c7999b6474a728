/*
 * Lists a user's coupons with amount, usage rule, end time and an order button. getView reuses
 * rows through the view tag and calls bindData for each item. The button's handler reads
 * GlobalState.etListResult to open ProductDetailActivity_K for the first product. It then sends a
 * close event and finishes activity when that field is set.
 */
package com.ralbetor.market.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.commonlibrary.utils.ActivityCloseUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralbetor.market.R;
import com.ralbetor.market.base.BaseListAdapter;
import com.ralbetor.market.entity.HLUserInfoEntity;
import com.ralbetor.market.globals.GlobalState;
import com.ralbetor.market.ui.kline.ProductDetailActivity_K;
import com.ralbetor.market.util.TextFormatUtils;

public class VouchersAdapter extends BaseListAdapter<HLUserInfoEntity.CouponsBean> {
    private Activity activity;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_vouchers, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the item is passed, since the coupon row needs neither position nor count.
        holder.bindData(getItem(position));
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.txt_Vouchers_size)
        TextView txtVouchersSize;
        @BindView(R.id.txt_size_role)
        TextView txtSizeRole;
        @BindView(R.id.txt_end_time)
        TextView txtEndTime;
        @BindView(R.id.txt_immediately_Order)
        TextView txtImmediatelyOrder;
        View rootView;
        public ViewHolder(View rootView){
            this.rootView = rootView;
            ButterKnife.bind(this, rootView);
        }
        public void bindData(HLUserInfoEntity.CouponsBean bean) {
            // The amount divided by 100 is shown after the ¥ sign. The same value also fills the
            // txt_size_role format string.
            txtVouchersSize.setText("¥ " + (bean.getAmount()/100));
            txtSizeRole.setText(rootView.getContext().getResources().getString(R.string.txt_size_role,bean.getAmount()/100));
            // An empty end time clears txtEndTime, so a reused row does not keep the previous
            // coupon's date.
            if (!TextUtils.isEmpty(bean.getEnd_time())){
                TextFormatUtils.setTimeTextWithPrefix(rootView.getContext(), txtEndTime,
                        R.color.color_939AA5, bean.getEnd_time(),
                        "","到期");
            } else {
                txtEndTime.setText("");
            }
            /**
             * 立即下单跳转
             * */
            txtImmediatelyOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    // Reports the click to the analytics agent before any handling.
                    VdsAgent.onClick(this, v);
                    // With no product list, or an empty one, the click does nothing.
                    if (GlobalState.etListResult == null
                            || GlobalState.etListResult.products == null
                            || GlobalState.etListResult.products.size() <= 0 ) return;
                    Intent it = new Intent(rootView.getContext(), ProductDetailActivity_K.class);
                    Bundle bundle = new Bundle();
                    // The first product's id is always sent under the key "product_id", whatever
                    // coupon was tapped.
                    bundle.putSerializable("product_id",
                            GlobalState.etListResult.products.get(0).id);
                    if (bundle != null) {
                        it.putExtras(bundle);
                    }
                    rootView.getContext().startActivity(it);
                    // Event 23 is sent after the activity is started, through ActivityCloseUtils.
                    ActivityCloseUtils.sendEvent(23);
                    // The host activity is finished only when the field has been set; otherwise
                    // the current screen stays open.
                    if (activity != null) {
                        activity.finish();
                    }
                }
            });

        }
    }
}
