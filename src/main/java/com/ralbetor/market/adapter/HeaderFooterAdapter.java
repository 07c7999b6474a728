/*
 * Base RecyclerView adapter that lays out header views, then data items, then footer views along
 * one position range, leaving subclasses to supply only getItemLayoutId and convert. Header and
 * footer rows get a view type equal to their position times 100000. getItemViewType records those
 * types in headerViewTypes and footerViewTypes so that onCreateViewHolder can tell them apart from
 * data types and recover which view to wrap. onBindViewHolder shifts positions by the header count
 * and passes only data rows to convert.
 */
package com.ralbetor.market.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 头, 尾, item解耦的适配器基类
 */
public abstract class HeaderFooterAdapter<T> extends RecyclerView.Adapter {
    protected Context context;
    protected LayoutInflater inflater;

    /**
     * Header and footer views are wrapped as given rather than inflated, and header i sits at
     * adapter position i.
     */
    private ArrayList<View> headerViews = new ArrayList<>();
    private ArrayList<View> footerViews = new ArrayList<>();
    /**
     * Appended to on every getItemViewType call for a header or footer, so they grow with
     * duplicates; they are only ever searched with contains.
     */
    private ArrayList<Integer> headerViewTypes = new ArrayList<>();
    private ArrayList<Integer> footerViewTypes = new ArrayList<>();
    protected List<T> data = new ArrayList<>();
    protected OnItemClickListener itemClickListener;
    protected OnItemLongClickListener itemLongClickListener;


    public abstract int getItemLayoutId(int viewType);

    public abstract void convert(CommonViewHolder holder, int position, T item);

    protected HeaderFooterAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }


    /**
     * 设置数据
     */
    public void setData(List<T> newDatas) {
        // A null list leaves the adapter empty. The caller's list is copied, not kept.
        data.clear();
        if (newDatas != null) data.addAll(newDatas);
        notifyDataSetChanged();
    }

    /**
     * 获取数据集
     *
     * @return List<T>
     */
    public ArrayList<T> getData() {
        // The cast holds while data is still the ArrayList created in its field initializer, and
        // the caller receives the live list.
        return (ArrayList<T>) data;
    }

    @Override
    public int getItemViewType(int position) {
        //position = 100000 *N
        if ((headerViews.size() > 0) && (position < headerViews.size())) {
            // Example with 2 headers, 5 items and 1 footer: positions 0 and 1 give types 0 and
            // 100000, position 7 gives 700000, and positions 2 to 6 map to data indices 0 to 4.
            headerViewTypes.add(position * 100000);
            return position * 100000;
        } else if ((footerViews.size() > 0) && (position > getDataCount() - 1 + headerViews.size())) {
            footerViewTypes.add(position * 100000);
            return position * 100000;
        } else {
            if (headerViews.size() > 0) {
                position -= headerViews.size();
            }
            return getDataViewType(position);
        }
    }

    /**
     * Overrides must not return a value already recorded as a header or footer type, such as 0
     * when a header exists, or createItemViewHolder will build a header or footer holder instead.
     */
    public int getDataViewType(int position) {
        return 1;
    }

    private int getDataCount() {
        return data != null ? data.size() : 0;
    }


    //做数据填充
    private void bindDataItem(CommonViewHolder holder, int position) {
        convert(holder, position, data.get(position));
    }

    protected CommonViewHolder createDefaultViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(getItemLayoutId(viewType), parent, false);
        return new CommonViewHolder(itemView, this);
    }

    /**
     * 通过layoutId 来返回ViewHolder
     *
     * @return ViewHolder
     */
    public CommonViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        CommonViewHolder viewHolder;
        if (headerViewTypes.contains(viewType)) {
            // Dividing by 100000 recovers the adapter position, which for a header equals its
            // index in headerViews.
            viewHolder = new HeaderViewHolder(headerViews.get(viewType / 100000));
        } else if (footerViewTypes.contains(viewType)) {
            // In the example above, 700000 / 100000 - 5 - 2 gives footer index 0. The data count
            // used is the one current when the holder is created.
            int footerIndex = (viewType / 100000) - getDataCount() - headerViews.size();
            viewHolder = new FooterViewHolder(footerViews.get(footerIndex));
        } else {
            viewHolder = createDefaultViewHolder(parent, viewType);
        }

        return viewHolder;
    }


    public void bindItemView(CommonViewHolder holder, int position) {
        // Footer rows and header positions are not bound because their views are fixed. convert
        // receives the data index, not the adapter position.
        if ((footerViews.size() > 0) && (position > getDataCount() - 1 + headerViews.size())) {
            // 不填充footer
        } else {
            if (headerViews.size() > 0) {
                if (position >= headerViews.size()) {
                    bindDataItem(holder, position - headerViews.size());
                }
            } else {
                bindDataItem(holder, position);
            }

        }

    }

    @Override
    public int getItemCount() {
        // Every branch works out to data plus headers plus footers, with an empty list adding
        // nothing.
        if ((headerViews.size() > 0) && (footerViews.size() > 0)) {
            return getDataCount() + headerViews.size() + footerViews.size();
        } else if ((headerViews.size() <= 0) && (footerViews.size() <= 0)) {
            return getDataCount();
        } else if ((headerViews.size() > 0) && (footerViews.size() <= 0)) {
            return getDataCount() + headerViews.size();
        } else {
            return getDataCount() + footerViews.size();
        }

    }

    public int getHeaderCount() {
        return headerViews.size();
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder,
                                 final int position) {
        // The cast holds because createItemViewHolder returns a CommonViewHolder or a subclass of
        // it for every type.
        bindItemView((CommonViewHolder) holder, position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public OnItemLongClickListener getItemLongClickListener() {
        return itemLongClickListener;
    }

    /**
     * item单击事件
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * item长按事件
     */
    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }


    class HeaderViewHolder extends CommonViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    class FooterViewHolder extends CommonViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }


}
