/*
 * Lists deposit channels as a single-choice list. The selection lives in selectedId, and each bind
 * marks the row whose id matches and records that item in selectedChannel. A row click updates
 * both and refreshes the list so the check mark moves. Disabled channels that carry a message show
 * that message instead of being selected.
 */
package com.ralbetor.market.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.commonlibrary.utils.ClickUtils;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralbetor.market.R;
import com.ralbetor.market.base.BaseListAdapter;
import com.ralbetor.market.entity.DepositConfigBean;

public class RechargeChannelAdapter extends BaseListAdapter<DepositConfigBean.ChannelsBean> {
    /**
     * Id of the chosen channel, set from outside with setSelectedId or by a row click.
     */
    private String selectedId;
    /**
     * Item last matched or clicked. It is not cleared when no row matches, so it can still hold an
     * earlier choice.
     */
    private DepositConfigBean.ChannelsBean selectedChannel;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RechargeChannelAdapter.ViewHolder h;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recharge_channel, null);
            h = new RechargeChannelAdapter.ViewHolder(convertView);
            convertView.setTag(h);
        } else {
            h = (RechargeChannelAdapter.ViewHolder) convertView.getTag();
        }

        h.bind(getItem(position), position);
        return convertView;
    }


    /**
     * Does not refresh the list. The check mark and selectedChannel change only when rows are next
     * bound.
     */
    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;

    }

    public DepositConfigBean.ChannelsBean getSelectedChannel() {
        return selectedChannel;
    }

    class ViewHolder {
        @BindView(R.id.tv_recharge_channel)
        TextView mRechargeChannel;
        @BindView(R.id.iv_check)
        ImageView mCheck;
        @BindView(R.id.icon_channel)
        ImageView mImgRechargeChannel;
        View itemView;

        ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
            this.itemView = itemView;
        }

        private void bind(final DepositConfigBean.ChannelsBean item, int position) {
            // A null item leaves the row's views and click listener as they were.
            if (item != null) {
                if (!TextUtils.isEmpty(item.name)) {
                    mRechargeChannel.setText(item.name);
                } else {
                    mRechargeChannel.setText(item.name);
                }
                // TextUtils.equals also matches two nulls, so an item without an id is checked
                // while selectedId is null.
                if (TextUtils.equals(item.id, selectedId)) {
                    mCheck.setSelected(true);
                    selectedChannel = item;
                } else {
                    mCheck.setSelected(false);
                }
                // Only these four channel values set an icon. Other values show no icon.
                mImgRechargeChannel.setImageDrawable(null);
                if (!TextUtils.isEmpty(item.channel)) {
                    switch (item.channel) {
                        case "qq_qr":
                            mImgRechargeChannel.setImageResource(R.drawable.icon_recharge_qq);
                            break;
                        case "alipay_qr":
                            mImgRechargeChannel.setImageResource(R.drawable.icon_recharge_ali);
                            break;
                        case "wx_h5":
                            mImgRechargeChannel.setImageResource(R.drawable.icon_recharge_wechat);
                            break;
                        case "quick_h5":
                            mImgRechargeChannel.setImageResource(R.drawable.icon_recharge_unionpay);
                            break;
                        default:
                            break;
                    }
                }
                // The click listener captures this row's item and is replaced on each bind, so a
                // recycled row selects what it now shows.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        // Taps that ClickUtils.isFastClick flags are ignored entirely.
                        if (!ClickUtils.isFastClick()) {
                            // A channel is selectable when is_disable is 0, or when it is disabled
                            // but has no disable_msg. For example, is_disable 1 with an empty
                            // message still selects.
                            if (item.is_disable == 0 || TextUtils.isEmpty(item.disable_msg)) {
                                selectedId = item.id;
                                // notifyDataSetChanged rebinds visible rows, which moves the check
                                // mark and sets selectedChannel again for the matching row.
                                notifyDataSetChanged();
                                selectedChannel = item;
                            } else {
                                ToastUtils.show(item.disable_msg);
                            }
                        }
                    }
                });
            }
        }
    }
}
