/*
 * Binds ProductBean items into rows of a BaseQuickAdapter. convert casts each raw item to
 * ProductBean and passes it to bindProduct. bindProduct writes the type name and creation time,
 * then three labelled value fields, each with fixed fallback text when its source string is empty.
 */
package com.ralbetor.market.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralbetor.market.R;
import com.ralbetor.market.entity.ProductBean;

import java.util.List;

/**
 * 财经日历Adapter
 */
public class BusinessCalendarAdapter extends BaseQuickAdapter {
    /**
     * Items arrive untyped because the adapter is raw, so any item that is not a ProductBean makes
     * this cast throw ClassCastException.
     */
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindProduct(helper, (ProductBean) item);
    }

    /**
     * layoutResId is the row layout; bindProduct looks up tv_content, tv_time, the three value
     * views and icon by id inside it.
     */
    public BusinessCalendarAdapter(@LayoutRes int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    protected void bindProduct(BaseViewHolder helper, ProductBean product) {
        // Empty fields are cleared, so a recycled holder does not keep its earlier
        // tv_content and tv_time text.
        if (!TextUtils.isEmpty(product.typeName)){
            helper.setText(R.id.tv_content,product.typeName);
        } else {
            helper.setText(R.id.tv_content, "");
        }

        if (!TextUtils.isEmpty(product.createTime)) {
            helper.setText(R.id.tv_time, product.createTime);
        } else {
            helper.setText(R.id.tv_time, "");
        }

        // The branch depends only on updateTime. An empty updateTime shows "前值 --" and its two
        // siblings. A non-empty one formats each of the three labels with createTime.
        if (!TextUtils.isEmpty(product.updateTime)) {
            helper.setText(R.id.tv_advancing_value,String.format("前值 %s",product.createTime));
            helper.setText(R.id.tv_predicted_value,String.format("预测值 %s",product.createTime));
            helper.setText(R.id.tv_published_value,String.format("公布值 %s",product.createTime));
        }else {
            helper.setText(R.id.tv_advancing_value,"前值 --");
            helper.setText(R.id.tv_predicted_value,"预测值 --");
            helper.setText(R.id.tv_published_value,"公布值 --");
        }



        CircleImageView imgIcon = helper.getView(R.id.icon);
        TextView mTvTime = helper.getView(R.id.tv_time);
        TextView mTvContent = helper.getView(R.id.tv_content);
        TextView mTvAdvancingValue = helper.getView(R.id.tv_advancing_value);
        TextView mTvPredictedValue = helper.getView(R.id.tv_predicted_value);
        TextView mTvPublishedValue = helper.getView(R.id.tv_published_value);

    }
}
