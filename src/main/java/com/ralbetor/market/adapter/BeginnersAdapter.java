/*
 * Fills a list of beginner articles with one title row per BBSArticleListBean, reusing row views
 * through a ViewHolder kept in each view's tag. getView inflates item_home_beginners only when the
 * list offers no recycled view. It then calls ViewHolder.bind, which writes the title and logs an
 * analytics event through UmengTracker with the adapter's context. bind also sets a click listener
 * that opens BeginnersDetailActivity with the article under the "bbs_item" key.
 */
package com.ralbetor.market.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.ralbetor.market.ui.activity.BeginnersDetailActivity;
import com.ralbetor.market.util.tools.UmengTracker;

/**
 * Beginners
 */
public class BeginnersAdapter extends BaseListAdapter<BBSArticleListBean> {
    /**
     * Passed to UmengTracker as the event context each time a row is bound.
     */
    private Context context;
    private ListView listView;
    private int type;

    public BeginnersAdapter(ListView listView, Context context, int type) {
        this.listView = listView;
        this.context = context;
        this.type = type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A null convertView means there is no recycled row; the new holder is stored as the tag
        // so that later reuse can cast it back.
        if (convertView == null) {

            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_beginners, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Binding runs on every call, new or recycled, so each reused row is refilled with the
        // item at its current position.
        holder.bind(getItem(position), position);
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.tv_title)
        TextView mTitle;

        View itemView;

        public ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
            this.itemView = itemView;
        }

        public void bind(BBSArticleListBean article, int position) {

            // A null item leaves the row untouched, including any title and click listener it kept
            // from an earlier position.
            if (article == null) {
                return;
            }

            if (!TextUtils.isEmpty(article.title)) {
                mTitle.setText(article.title);
            } else {
                // An empty or null title shows a single space.
                mTitle.setText(" ");
            }

            // The event is sent each time a row is bound, not when it is tapped.
            UmengTracker.onEvent(context, UmengEnum.HOME_SCHOOL_ARTICLE_CLICK);
            // The listener is replaced on each bind, so it always captures the article the row now
            // shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Taps that ClickUtils.isFastClick reports as repeats open nothing.
                    if (!ClickUtils.isFastClick()) {
                        Intent intent = new Intent(v.getContext(), BeginnersDetailActivity.class);
                        Bundle bundle = new Bundle();
                        // putSerializable needs a Serializable, so BBSArticleListBean has to
                        // implement it for the bundle to carry the article.
                        bundle.putSerializable("bbs_item", article);
                        intent.putExtras(bundle);
                        v.getContext().startActivity(intent);
                    }
                }
            });
        }
    }
}
