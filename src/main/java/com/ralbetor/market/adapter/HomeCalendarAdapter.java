/*
 * Supplies calendar rows to a list, reusing row views through a ViewHolder kept in each view's
 * tag. getView inflates item_calendar only when there is no view to reuse, then calls bind for the
 * item at the position. bind runs only for a non-null item. It sets the value and countdown text
 * views to the DIN font through AppHelper and attaches a click listener to the row.
 */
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

public class HomeCalendarAdapter extends BaseListAdapter<BBSArticleListBean> {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (null == convertView) {
            // The row is inflated with no parent, so the XML root's layout parameters are dropped
            // and the list supplies its own when it adds the row.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_calendar, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            // The tag holds the holder stored when the view was created, so the cast holds for any
            // view this adapter inflated.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.bind(getItem(position), position);
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.tv_month)
        TextView mTvMonth;
        @BindView(R.id.tv_date)
        TextView mTvDate;
        @BindView(R.id.tv_week)
        TextView mTvWeek;
        @BindView(R.id.tv_time)
        TextView mTvTime;
        @BindView(R.id.tv_desc)
        TextView mTvDesc;
        @BindView(R.id.img_national_flag)
        RoundAngleImageView mImgNationalFlag;
        @BindView(R.id.tv_advancing_value)
        TextView mTvAdvancingValue;
        @BindView(R.id.tv_predicted_value)
        TextView mTvPredictedValue;
        @BindView(R.id.tv_published_value)
        TextView mTvPublishedValue;
        @BindView(R.id.tv_house)
        TextView mTvHouse;
        @BindView(R.id.tv_minute)
        TextView mTvMinute;
        @BindView(R.id.tv_second)
        TextView mTvSecond;
        @BindView(R.id.layout_count_down)
        LinearLayout mLayoutCountDown;

        View itemView;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            itemView = view;
        }

        private void bind(final BBSArticleListBean calendarItem, int position) {
            if (null != calendarItem) {

                // The font is applied on every bind rather than once in the constructor, so it is
                // set again each time a row is reused.
                AppHelper.applyDinFont(mTvAdvancingValue, itemView.getContext());
                AppHelper.applyDinFont(mTvPredictedValue, itemView.getContext());
                AppHelper.applyDinFont(mTvPublishedValue, itemView.getContext());
                AppHelper.applyDinFont(mTvHouse, itemView.getContext());
                AppHelper.applyDinFont(mTvMinute, itemView.getContext());
                AppHelper.applyDinFont(mTvSecond, itemView.getContext());


                itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        // VdsAgent.onClick runs first on every tap, before the fast-click check.
                        VdsAgent.onClick(this, view);
                        if (ClickUtils.isFastClick()) {

                        }
                    }
                });
            }

        }
    }

}
