/*
 * Shows pinned forum articles as rows with a title, a read count and an icon that depends on the
 * row's position. Rows are reused through a ViewHolder kept in each view's tag. getView inflates
 * item_classify_top for fresh rows and calls bind for every row. bind sets a click listener that
 * opens ArticleDetailActivity with the article as a "bbs_item" extra, then fills the text fields
 * and picks the icon by row index.
 */
package com.ralbetor.market.adapter;

import android.content.Intent;
import android.os.Bundle;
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
import com.ralbetor.market.ui.activity.ArticleDetailActivity;

/**
 * 分类至顶
 */
public class ClassifyTopAdapter extends BaseListAdapter<BBSArticleListBean> {
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {

            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_classify_top, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Runs for fresh and recycled rows alike, so each holder is refilled for its current
        // position.
        holder.bind(getItem(position), position);

        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.tv_title)
        TextView mTitle;
        @BindView(R.id.tv_read_num)
        TextView mReadNum;
        @BindView(R.id.tv_desc)
        TextView mDesc;
        @BindView(R.id.img_icon)
        ImageView imgIcon;

        View itemView;

        ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
            this.itemView = itemView;
        }

        private void bind(BBSArticleListBean article, int position) {
            // A tap opens nothing when the article is null or when ClickUtils.isFastClick flags
            // the tap as a repeat.
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (!ClickUtils.isFastClick()) {
                        if (article != null) {
                            Intent intent = new Intent(v.getContext(), ArticleDetailActivity.class);
                            Bundle bundle = new Bundle();
                            // The article goes in as a Serializable under the "bbs_item" key.
                            bundle.putSerializable("bbs_item", article);
                            intent.putExtras(bundle);
                            v.getContext().startActivity(intent);
                        }
                    }
                }
            });

            if (!TextUtils.isEmpty(article.title)) {
                mTitle.setText(article.title);
            }else {
                // An empty or null title shows a single space.
                mTitle.setText(" ");
            }
            if (!TextUtils.isEmpty(article.visitNum)) {
                mReadNum.setText(article.visitNum);
            }else {
                // visitNum is a string, and an empty or null value shows "0".
                mReadNum.setText("0");
            }

            // Only rows 0, 1 and 2 get an icon: icon_bbs_roll, icon_bbs_invest and
            // icon_bbs_notice. Any later index leaves the ImageView as it was, so a recycled row
            // keeps the image from its earlier position.
            switch (position){
                case 0:
                    imgIcon.setImageResource(R.drawable.icon_bbs_roll);
                    break;
                case 1:
                    imgIcon.setImageResource(R.drawable.icon_bbs_invest);
                    break;
                case 2:
                    imgIcon.setImageResource(R.drawable.icon_bbs_notice);
                    break;
            }

        }
    }
}
