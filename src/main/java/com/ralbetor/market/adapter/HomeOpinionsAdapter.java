/*
 * Fills the rows of a list of forum articles (BBSArticleListBean) and opens an article's detail
 * screen when its row is tapped. getView reuses a row view when one is passed in and keeps that
 * row's ViewHolder in the view's tag. It calls bind for the item at that position each time. The
 * holder records the layout's original colors, tag text and arrow image once. bind resets them
 * before applying the item's market view, so a recycled row does not keep another item's styling.
 */
package com.ralbetor.market.adapter;

import android.content.Context;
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
import com.ralbetor.market.util.tools.AppHelper;
import com.ralbetor.market.util.tools.UmengTracker;

public class HomeOpinionsAdapter extends BaseListAdapter<BBSArticleListBean> {
    /**
     * Used only to apply the custom font to the time field.
     */
    private Context context;

    public HomeOpinionsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means there is no row to reuse. The code inflates one, builds its
        // holder and keeps it in the tag, so later calls can fetch the holder instead of looking
        // up the views again.
        if(convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_deal_chance, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // bind runs on every call, for a reused row or a new one, so each field it sets is
        // overwritten for the new item.
        viewHolder.bind(getItem(position), position);
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.tv_date)
        TextView mTvDate;    //日期
        @BindView(R.id.tv_time)
        TextView mTvTime;    //时间
        @BindView(R.id.tv_title)
        TextView mTvTitle;    //标题
        @BindView(R.id.tv_product_name)
        TextView mTvProductName;    //名字
        @BindView(R.id.tv_up_down)
        TextView mTvUpDown;    //涨跌
        @BindView(R.id.tv_desc)
        TextView mTvDesc;    //描述
        @BindView(R.id.img_up_down)
        ImageView mImgUpDown;    //涨跌图片
        @BindView(R.id.viewLine)
        View viewLine;    //分割线
        /**
         * Root of the row, kept so the click listener can be attached to it.
         */
        View itemView;
        /**
         * These four defaults are captured once from the freshly inflated layout, before any bind
         * changes them. bind restores them before it looks at the item's market view.
         */
        private ColorStateList defaultProductNameColors;
        private ColorStateList defaultUpDownColors;
        private CharSequence defaultUpDownText;
        private Drawable defaultUpDownImage;

        ViewHolder(View itemView) {
            // Must come before the reads below, because the annotated view fields stay null until
            // ButterKnife fills them.
            ButterKnife.bind(this, itemView);
            this.itemView = itemView;
            defaultProductNameColors = mTvProductName.getTextColors();
            defaultUpDownColors = mTvUpDown.getTextColors();
            defaultUpDownText = mTvUpDown.getText();
            defaultUpDownImage = mImgUpDown.getDrawable();
        }

        private void bind(final BBSArticleListBean bbsArticleListBean, final int position) {


            // A null item leaves the row as it was, including any click listener from an earlier
            // bind.
            if (bbsArticleListBean != null) {

                AppHelper.applyDinFont(mTvTime, context);
                // The title is parsed as HTML, so tags in it render as formatting rather than as
                // literal text. Here and below, an empty value shows a single space.
                if (!TextUtils.isEmpty(bbsArticleListBean.title)) {
                    mTvTitle.setText(Html.fromHtml(bbsArticleListBean.title));
                } else {
                    mTvTitle.setText(" ");
                }

                if(bbsArticleListBean.isShowLine){
                    viewLine.setVisibility(View.VISIBLE);
                }else{
                    viewLine.setVisibility(View.GONE);
                }

                // Both the date and the time come from createTime. DateFormatter.showTime gets the
                // same string with a different flag for each field.
                if (!TextUtils.isEmpty(bbsArticleListBean.createTime)) {
                    DateFormatter.showTime(bbsArticleListBean.createTime, mTvDate, true);
                } else {
                    mTvDate.setText(" ");
                }

                if (!TextUtils.isEmpty(bbsArticleListBean.createTime)) {
                    DateFormatter.showTime(bbsArticleListBean.createTime, mTvTime, false);
                } else {
                    mTvTime.setText(" ");
                }

                if (!TextUtils.isEmpty(bbsArticleListBean.subtitle)) {
                    mTvDesc.setText(bbsArticleListBean.subtitle);
                } else {
                    mTvDesc.setText(" ");
                }

                // Only "1" and "2" change the colors, tag text and arrow icon. Any other value, or
                // an empty one, shows the layout's defaults.
                mTvProductName.setTextColor(defaultProductNameColors);
                mTvUpDown.setTextColor(defaultUpDownColors);
                mTvUpDown.setText(defaultUpDownText);
                mImgUpDown.setImageDrawable(defaultUpDownImage);
                if (!TextUtils.isEmpty(bbsArticleListBean.marketView)) {
                    // The two checks are independent, but a value can match at most one of them.
                    if ("1".equals(bbsArticleListBean.marketView)) {
                        mTvProductName.setTextColor(Color.parseColor("#FF424A"));
                        mTvUpDown.setTextColor(Color.parseColor("#FF424A"));
                        mTvUpDown.setText("\u770b\u6da8");
                        mImgUpDown.setImageResource(R.drawable.home_icon_up);
                    }
                    if ("2".equals(bbsArticleListBean.marketView)) {
                        mTvProductName.setTextColor(Color.parseColor("#0CB46A"));
                        mTvUpDown.setTextColor(Color.parseColor("#0CB46A"));
                        mTvUpDown.setText("\u770b\u8dcc");
                        mImgUpDown.setImageResource(R.drawable.home_icon_down);
                    }
                }

                // Only the name text is set here; its color was already chosen in the market view
                // block above.
                if (!TextUtils.isEmpty(bbsArticleListBean.typeName)) {
                    mTvProductName.setText(bbsArticleListBean.typeName);
                } else {
                    mTvProductName.setText(" ");
                }

                // A new listener replaces the old one on each bind, so a recycled row opens the
                // item it now shows. The listener captures the final item and position.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Taps that ClickUtils judges too close to an earlier one are ignored, so
                        // the detail screen is not opened twice.
                        if (!ClickUtils.isFastClick()) {

                            // The tracking event is sent only when there is a title to pass with
                            // it.
                            if(!TextUtils.isEmpty(bbsArticleListBean.title)){
                                UmengTracker.onEvent(v.getContext(), UmengEnum.HOME_SPECIALIST_REMARK, bbsArticleListBean.title);
                            }

                            Intent intent = new Intent(v.getContext(), ArticleDetailNewActivity.class);
                            Bundle bundle = new Bundle();
                            // The whole item goes into the extras under the key bbs_item, not just
                            // an id. putSerializable accepts it only because the bean type is
                            // Serializable.
                            bundle.putSerializable("bbs_item", bbsArticleListBean);
                            intent.putExtras(bundle);
                            // Started from the tapped view's own context rather than from the
                            // adapter's stored one.
                            v.getContext().startActivity(intent);
                        }
                    }
                });
            }
        }
    }
}
