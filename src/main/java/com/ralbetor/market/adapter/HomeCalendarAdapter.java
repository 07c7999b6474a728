package com.ralbetor.market.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.commonlibrary.utils.ClickUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralbetor.market.R;
import com.ralbetor.market.base.BaseListAdapter;
import com.ralbetor.market.entity.BBSArticleListBean;
import com.ralbetor.market.util.tools.AppHelper;
import com.ralbetor.market.views.RoundAngleImageView;

/**
 * Rows for calendar entries, reusing BBSArticleListBean as the item type.
 */
public class HomeCalendarAdapter extends BaseListAdapter<BBSArticleListBean> {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (null == convertView) {
            // Inflated with no parent, so the root's layout_ attributes are not applied by this
            // call.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_calendar, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A null item skips binding entirely. The row keeps whatever it showed before.
        viewHolder.bind(getItem(position), position);
        return convertView;
    }

    class ViewHolder {
        @BindView
        TextView mTvMonth;
        @BindView
        TextView mTvDate;
        @BindView
        TextView mTvWeek;
        @BindView
        TextView mTvTime;
        @BindView
        TextView mTvDesc;
        @BindView
        RoundAngleImageView mImgNationalFlag;
        @BindView
        TextView mTvAdvancingValue;
        @BindView
        TextView mTvPredictedValue;
        @BindView
        TextView mTvPublishedValue;
        @BindView
        TextView mTvHouse;
        @BindView
        TextView mTvMinute;
        @BindView
        TextView mTvSecond;
        @BindView
        LinearLayout mLayoutCountDown;

        View itemView;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            itemView = view;
        }

        /**
         * Sets only typefaces and the click listener. No text or image view is filled here.
         */
        private void bind(final BBSArticleListBean calendarItem, int position) {
            if (null != calendarItem) {

                // Only these six value and countdown views get the typeface from AppHelper. The
                // other views keep the layout's font. It is applied again on every bind, recycled
                // rows included.
                AppHelper.applyTypeface(mTvAdvancingValue, itemView.getContext());
                AppHelper.applyTypeface(mTvPredictedValue, itemView.getContext());
                AppHelper.applyTypeface(mTvPublishedValue, itemView.getContext());
                AppHelper.applyTypeface(mTvHouse, itemView.getContext());
                AppHelper.applyTypeface(mTvMinute, itemView.getContext());
                AppHelper.applyTypeface(mTvSecond, itemView.getContext());


                itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        if (ClickUtils.isFastClick()) {

                        }
                    }
                });
            }

        }
    }

}
