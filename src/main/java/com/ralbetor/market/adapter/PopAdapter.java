/*
 * Shows product type names as chips and highlights the one whose typeName equals selectedTypeName.
 * Every bind also registers a one-shot pre-draw listener that records the row's measured height.
 * On the first such measurement for the adapter, that listener refreshes the whole list once.
 */
package com.ralbetor.market.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralbetor.market.R;
import com.ralbetor.market.entity.ProductBean;

public class PopAdapter extends BaseQuickAdapter<ProductBean, BaseViewHolder> {

    private int itemHeight;
    /**
     * Counts refreshes triggered from onPreDraw. It only goes from 0 to 1, so at most one refresh
     * ever happens.
     */
    private int notifyCount;
    private String selectedTypeName;

    protected void bindProductItem(final BaseViewHolder holder, ProductBean item) {
        String identity = item.typeName;
        // An empty typeName clears the label. It also never matches the selection,
        // because the selection check needs a non-empty name.
        if (!TextUtils.isEmpty(identity)) {
            holder.setText(R.id.tv_identity, identity);
        } else {
            holder.setText(R.id.tv_identity, "");
        }
        TextView textView = holder.getView(R.id.tv_identity);

        // The selection needs a non-empty selectedTypeName. A match gets the orange border and
        // text, and any other row gets the dark background and grey text.
        if (!TextUtils.isEmpty(selectedTypeName) && TextUtils.equals(selectedTypeName, identity)) {
            holder.getView(R.id.root).setBackgroundResource(R.drawable.shape_3dp_ff7900);
            textView.setTextColor(Color.parseColor("#ff7900"));
        } else {
            holder.getView(R.id.root).setBackgroundResource(R.drawable.shape_222222_3dp);
            textView.setTextColor(Color.parseColor("#6b6967"));
        }
        holder.itemView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed on its first call so each bind measures once. Without this the listener
                // would run again on every later draw pass.
                holder.itemView.getViewTreeObserver().removeOnPreDrawListener(this);
                // remember the measured item height and refresh the list once
                itemHeight = holder.itemView.getMeasuredHeight();
                if (notifyCount == 0) {
                    notifyCount++;
                    notifyDataSetChanged();
                }
                return true;
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductBean item) {
        bindProductItem(helper, item);
    }

    protected PopAdapter() {
        super(0);
    }
}
