/*
 * Lists fund detail records in a ListView and asks its LoadMoreListener for more data as the list
 * nears its end. getView reuses rows through a tagged ViewHolder. bind formats each record through
 * TextFormatUtils, then checks the ListView's last visible position against the adapter's count.
 */
package com.ralbetor.market.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralbetor.market.R;
import com.ralbetor.market.base.BaseListAdapter;
import com.ralbetor.market.entity.FundDetailBean;
import com.ralbetor.market.util.TextFormatUtils;

public class ProfitLossAdapter extends BaseListAdapter<FundDetailBean> {
    private Context context;
    private ListView listView;
    /**
     * Called from bind when the near-end check passes. It must be non-null, because bind calls it
     * without a check.
     */
    private LoadMoreListener loadMoreListener;

    public ProfitLossAdapter(Context context, ListView listView, LoadMoreListener loadMoreListener) {
        this.context = context;
        this.listView = listView;
        this.loadMoreListener = loadMoreListener;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder h;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_profit_loss, null);
            h = new ViewHolder(convertView);
            convertView.setTag(h);
        } else {
            h = (ViewHolder) convertView.getTag();
        }
        h.bind(getItem(position), position);
        return convertView;
    }


    public interface LoadMoreListener {
        void onNearEnd(Integer itemCount);
    }


    class ViewHolder {
        @BindView(R.id.tv_time)
        TextView mTime;
        @BindView(R.id.tv_money)
        TextView mMoney;
        @BindView(R.id.tv_remark)
        TextView mRemark;

        View itemView;

        ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
            this.itemView = itemView;
        }

        /**
         * A null record leaves the row's texts unchanged but still runs the near-end check.
         */
        private void bind(FundDetailBean data, int position) {
            if (data != null) {
                if (!TextUtils.isEmpty(data.remark)) {
                    mRemark.setText(data.remark);
                } else {
                    mRemark.setText("");
                }
                if (!TextUtils.isEmpty(data.biz_time)) {
                    TextFormatUtils.setIsoTimeText(context, mTime, R.color.color_323232, data.biz_time);
                } else {
                    // A missing time or amount shows a single space rather than an empty string.
                    mTime.setText(" ");
                }
                // Records of type 1 never show an amount, even when one is present. All other
                // records show it through setPriceTextCents.
                if (!TextUtils.isEmpty(data.amount)&&data.type!=1) {
                    TextFormatUtils.setPriceTextCents(context, mMoney, R.color.color_494A4B, Float.valueOf(Float.parseFloat(data.amount)));
                } else {
                    mMoney.setText(" ");
                }
            }
            int last = listView.getLastVisiblePosition();
            // Fires when the second-to-last row is the last visible one, so with 20 items it fires
            // when position 18 is last visible. Each bind while that holds calls the listener
            // again, passing the bound row's position.
            if (getCount() - 2 == last) {
                loadMoreListener.onNearEnd(position);

            }
        }
    }
}
