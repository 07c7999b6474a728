/*
 * Fills list rows with article summaries: a title, a date and a time taken from the creation time,
 * a subtitle, a type name, and a rise or fall marker. getView reuses the row view handed in by the
 * ListView, keeps one ViewHolder in that view's tag, and calls bind for the item at each position.
 * bind also sets the tap action that opens ArticleDetailNewActivity for the article. It asks the
 * optional OnLoadMoreListener for more data once the list shows its second-to-last row as the last
 * visible one.
 */
package com.ralbetor.market.adapter;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.commonlibrary.utils.ClickUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralbetor.market.R;
import com.ralbetor.market.base.BaseListAdapter;
import com.ralbetor.market.entity.BBSArticleListBean;
import com.ralbetor.market.entity.UmengEnum;
import com.ralbetor.market.ui.activity.ArticleDetailNewActivity;
import com.ralbetor.market.util.DateFormatter;
import com.ralbetor.market.util.tools.UmengTracker;

public class HomeArticleAdapter extends BaseListAdapter<BBSArticleListBean> {
    /**
     * Stays null with the one-argument constructor, and then no load-more request is ever made.
     */
    private OnLoadMoreListener listener = null;
    /**
     * Read in bind to learn which row is currently the last visible one.
     */
    private ListView listView;

    public HomeArticleAdapter(ListView listView) {
        this.listView = listView;
    }

    public HomeArticleAdapter(ListView listView, OnLoadMoreListener listener) {
        this.listener = listener;
        this.listView = listView;
    }

    public interface OnLoadMoreListener {
        /**
         * Receives the position of the row being bound when the load-more check matches.
         */
        void onLoadMore(Integer position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (null == convertView) {
            // A new row is inflated only when there is no view to recycle, and its holder is
            // stored in the tag so a recycled view skips the id lookups.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_deal_chance, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // For a null item, bind does nothing, so a recycled row keeps whatever it showed before.
        viewHolder.bind(getItem(position), position);
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.tv_date)
        TextView mTvDate;
        @BindView(R.id.tv_time)
        TextView mTvTime;
        @BindView(R.id.tv_title)
        TextView mTvTitle;
        @BindView(R.id.tv_product_name)
        TextView mTvProductName;
        @BindView(R.id.tv_up_down)
        TextView mTvUpDown;
        @BindView(R.id.tv_desc)
        TextView mTvDesc;
        @BindView(R.id.img_up_down)
        ImageView mImgUpDown;
        View itemView;
        private ColorStateList defaultProductNameColors;
        private ColorStateList defaultUpDownColors;
        private CharSequence defaultUpDownText;
        private Drawable defaultUpDownImage;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            itemView = view;
            // The layout's own colors, label and icon are saved once per row view, so bind can
            // restore them after an earlier item changed them.
            defaultProductNameColors = mTvProductName.getTextColors();
            defaultUpDownColors = mTvUpDown.getTextColors();
            defaultUpDownText = mTvUpDown.getText();
            defaultUpDownImage = mImgUpDown.getDrawable();
        }

        private void bind(final BBSArticleListBean article, int position) {
            if (null != article) {
                if (!TextUtils.isEmpty(article.title)) {
                    // The title is parsed as HTML, so markup in it is rendered and entities are
                    // decoded.
                    mTvTitle.setText(Html.fromHtml(article.title));
                } else {
                    // An empty field gets a single space, which also overwrites text left over
                    // from a recycled row.
                    mTvTitle.setText(" ");
                }


                if (!TextUtils.isEmpty(article.createTime)) {
                    // Both calls take the same creation time. Only the boolean differs between
                    // them, and it decides what DateFormatter shows in each view.
                    DateFormatter.showTime(article.createTime, mTvDate, true);
                } else {
                    mTvDate.setText(" ");
                }

                if (!TextUtils.isEmpty(article.createTime)) {
                    DateFormatter.showTime(article.createTime, mTvTime, false);
                } else {
                    mTvTime.setText(" ");
                }

                if (!TextUtils.isEmpty(article.subtitle)) {
                    mTvDesc.setText(article.subtitle);
                } else {
                    mTvDesc.setText(" ");
                }

                // Only "1" and "2" change the color, label and icon. Any other value shows the
                // layout's original ones.
                mTvProductName.setTextColor(defaultProductNameColors);
                mTvUpDown.setTextColor(defaultUpDownColors);
                mTvUpDown.setText(defaultUpDownText);
                mImgUpDown.setImageDrawable(defaultUpDownImage);
                if (!TextUtils.isEmpty(article.marketView)) {
                    if ("1".equals(article.marketView)) {
                        mTvProductName.setTextColor(Color.parseColor("#FF424A"));
                        mTvUpDown.setTextColor(Color.parseColor("#FF424A"));
                        mTvUpDown.setText("看涨");
                        mImgUpDown.setImageResource(R.drawable.home_icon_up);
                    }

                    // These are two separate ifs, but a value cannot equal both strings, so at
                    // most one of them applies.
                    if ("2".equals(article.marketView)) {
                        mTvProductName.setTextColor(Color.parseColor("#0CB46A"));
                        mTvUpDown.setTextColor(Color.parseColor("#0CB46A"));
                        mTvUpDown.setText("看跌");
                        mImgUpDown.setImageResource(R.drawable.home_icon_down);
                    }
                }


                if (!TextUtils.isEmpty(article.typeName)) {
                    mTvProductName.setText(article.typeName);
                } else {
                    mTvProductName.setText(" ");
                }


                // A new listener is set on every bind, so a tap opens the article this recycled
                // row currently shows.
                itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        // Taps that ClickUtils.isFastClick reports as too quick are dropped, so no
                        // event is logged and no screen opens.
                        if (!ClickUtils.isFastClick()) {
                            // The tracking event is sent only when there is a title to report, but
                            // the detail screen opens either way.
                            if (!TextUtils.isEmpty(article.title))
                                UmengTracker.onEvent(view.getContext(), UmengEnum.HOME_SPECIALIST_REMARK, article.title);
                            Intent intent = new Intent(view.getContext(), ArticleDetailNewActivity.class);
                            Bundle mBundle = new Bundle();
                            // The whole article bean is passed to the detail screen under the key
                            // "bbs_item".
                            mBundle.putSerializable("bbs_item", article);
                            intent.putExtras(mBundle);
                            view.getContext().startActivity(intent);
                        }
                    }
                });

                // Ask for more items once the list has scrolled near its end
                int lastVisiblePosition = listView.getLastVisiblePosition();
                // Example: with 20 items (rows 0 to 19), the request fires when row 18 is the last
                // visible one. The check runs on each bind, so it can fire more than once while
                // row 18 stays last visible. The position passed is the row being bound, which
                // need not be 18.
                if (getCount() - 2 == lastVisiblePosition) {
                    if (null != listener) {
                        listener.onLoadMore(position);
                    }
                }
            }
        }
    }
}
