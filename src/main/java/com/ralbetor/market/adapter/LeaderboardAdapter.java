/*
 * Renders one leaderboard row per rank entry: nickname, a rank badge or number, a profit or
 * profit-rate figure, and the points won. getView inflates list_leader_board only when no recycled
 * row is given, keeps a ViewHolder in the row's tag for reuse, and hands the item at the position
 * to ViewHolder.bind. The adapter's type is copied into each holder when it is built, and that
 * copy decides whether rows show absolute profit or profit rate.
 */
package com.ralbetor.market.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.ralbetor.market.R;
import com.ralbetor.market.base.BaseListAdapter;
import com.ralbetor.market.entity.LeaderBoarBean;
import com.ralbetor.market.util.TextFormatUtils;

/**
 * 排行
 */
public class LeaderboardAdapter extends BaseListAdapter<LeaderBoarBean.RankBean> {

    /**
     * Display mode handed to each new ViewHolder; it is read only when a holder is created, so
     * changing it later affects only rows inflated afterwards.
     */
    public int type;

    public LeaderboardAdapter(int type) {

        this.type = type;
    }

    @Override

    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            // Inflating with attachToRoot false leaves attaching the returned row to the list
            // itself.
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_leader_board, parent, false);
            holder = new ViewHolder(convertView, type);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder in the tag, so its views are not looked up
            // again.
            holder = (ViewHolder) convertView.getTag();
        }

        holder.bind(getItem(position), position);

        return convertView;
    }

    /**
     * Being static, a holder keeps no reference to the adapter; ButterKnife.bind in the
     * constructor fills the annotated fields from the row.
     */
    static class ViewHolder {
        @BindView(R.id.image_avatar)
        CircleImageView imageAvatar;
        @BindView(R.id.tv_ranking)
        TextView mRanking;
        @BindView(R.id.tv_nickname)
        TextView mNickname;
        @BindView(R.id.tv_profit)
        TextView mProfit;
        @BindView(R.id.tv_integral)
        TextView mIntegral;
        @BindView(R.id.txt_data)
        TextView mTxtData;
        @BindView(R.id.txt_profit_type)
        TextView mTxtProfitType;
        @BindView(R.id.image_leader_size)
        ImageView mImageLeaderSize;
        /**
         * Row view, used to reach a Context for the profit formatting.
         */
        View rootView;
        int profitMode; // 0：盈利，其他：盈利率

        ViewHolder(View view, int type) {
            rootView = view;
            profitMode = type;
            ButterKnife.bind(this, view);
        }

        @SuppressLint("SetTextI18n")
        public void bind(LeaderBoarBean.RankBean item, int position) {

            // TextUtils.isEmpty is true for null as well as "", so a missing nickname shows a
            // single space.
            if (!TextUtils.isEmpty(item.getNickName())) {
                mNickname.setText(item.getNickName());
            } else {
                mNickname.setText(" ");
            }

            // The rankData line appears only on the row whose rowNum is exactly "1"; every other
            // row hides it with GONE, which also gives up its space.
            if (!TextUtils.isEmpty(item.getRowNum()) && item.getRowNum().equals("1")){
                mTxtData.setVisibility(View.VISIBLE);
                mTxtData.setText(item.getRankData());
            }else {
                mTxtData.setVisibility(View.GONE);
            }

            // Mode 0 shows the closing profit through setPriceTextCents, and any other value shows
            // the rate as a percent. An empty source value clears the field, and a non-numeric one
            // throws NumberFormatException.
            if (profitMode == 0) {
                mTxtProfitType.setText("盈利");
                if (!TextUtils.isEmpty(item.getCloseProfit())) {
                    TextFormatUtils.setPriceTextCents(rootView.getContext(), mProfit, R.color.color_ff5050,
                            Float.valueOf(Float.parseFloat(item.getCloseProfit())));
                } else {
                    mProfit.setText("");
                }
            } else {
                mTxtProfitType.setText("盈利率");
                if (!TextUtils.isEmpty(item.getRate())) {
                    mProfit.setText(TextFormatUtils.formatPercent(Double.parseDouble(item.getRate())));
                } else {
                    mProfit.setText("");
                }
            }

            // Ranks "1", "2" and "3" show a badge and hide the number with INVISIBLE, which keeps
            // its space; any other rank shows the number as text. Comparison is on the string, so
            // "01" would show as text. Each branch sets both views' visibility, so a recycled row
            // never keeps the previous rank's badge.
            if (!TextUtils.isEmpty(item.getRowNum())) {
                if (item.getRowNum().equals("1")){
                    mRanking.setVisibility(View.INVISIBLE);
                    mImageLeaderSize.setVisibility(View.VISIBLE);
                    mImageLeaderSize.setImageResource(R.drawable.ic_leader_one);

                }else if (item.getRowNum().equals("2")){
                    mRanking.setVisibility(View.INVISIBLE);
                    mImageLeaderSize.setVisibility(View.VISIBLE);
                    mImageLeaderSize.setImageResource(R.drawable.ic_leader_two);
                }else if (item.getRowNum().equals("3")){
                    mRanking.setVisibility(View.INVISIBLE);
                    mImageLeaderSize.setVisibility(View.VISIBLE);
                    mImageLeaderSize.setImageResource(R.drawable.ic_leader_three);
                }else {
                    mRanking.setVisibility(View.VISIBLE);
                    mImageLeaderSize.setVisibility(View.INVISIBLE);
                    mRanking.setText(item.getRowNum());
                }
            }
            // The points text is set when a value is present and cleared otherwise; "120" gives "赢取 120积分".
            if (!TextUtils.isEmpty(item.getPointNum())) {
                mIntegral.setText("赢取 " + item.getPointNum() + "积分");
            } else {
                mIntegral.setText("");
            }


        }

    }
}
