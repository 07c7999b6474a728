/*
 * Lists integer lot sizes in a popup and highlights the row at the selected index. selectedSize
 * holds that index and selectedFlag picks the highlight style. Both setters call
 * notifyDataSetChanged, so every visible row rebinds with the new state. getView reuses rows
 * through a tag-stored ViewHolder and passes the current selectedSize to bind, which compares it
 * with the row's position.
 */
package com.ralbetor.market.adapter;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralbetor.market.R;
import com.ralbetor.market.base.BaseListAdapter;

public class BuySizePopWindowAdapter extends BaseListAdapter<Integer> {
    /**
     * An index into the list, not a size value, so row 0 is the selected row at start.
     */
    private int selectedSize = 0;
    /**
     * "0" selects the color_f74f54 style and "1" the color_0cb46a style; any other value leaves
     * every row in the default style.
     */
    private String selectedFlag = "0";

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.popwin_buysize_item_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // getItem yields an Integer that is unboxed into bind's int parameter, so a null item
        // throws NullPointerException here.
        holder.bind(getItem(position), position, selectedSize);
        return convertView;
    }

    public void setSelectedFlag(String selectedFlag) {
        this.selectedFlag = selectedFlag;
        this.notifyDataSetChanged();
    }

    public void setSelectedSize(int selectedSize) {
        this.selectedSize = selectedSize;
        this.notifyDataSetChanged();
    }

    /**
     * Returns the index one past the current selection without comparing it with the item count;
     * for example, selectedSize 3 gives 4.
     */
    public int getNextSize() {
        return this.selectedSize + 1;
    }

    class ViewHolder {
        @BindView(R.id.txt_buy_size)
        TextView mTxtBuySize;

        View itemView;

        ViewHolder(View view) {
            itemView = view;
            ButterKnife.bind(this, view);
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        public void bind(int value, int index, int currSize) {
            // 选中项按 selectedFlag 着色，其余为默认样式
            if (TextUtils.equals(selectedFlag, "0") && currSize == index) {
                mTxtBuySize.setTextColor(itemView.getContext().getResources().getColor(R.color.color_f74f54));
                mTxtBuySize.setBackgroundResource(R.drawable.shape_solid_0df74f54_stroke_f74f54_4dp);
            } else if (TextUtils.equals(selectedFlag, "1") && currSize == index) {
                mTxtBuySize.setTextColor(itemView.getContext().getResources().getColor(R.color.color_0cb46a));
                mTxtBuySize.setBackgroundResource(R.drawable.shape_solid_0d0cb46a_stroke_0cb46a_4dp);
            } else {
                // The default branch resets both text color and background, so a recycled row
                // loses any earlier highlight.
                mTxtBuySize.setTextColor(mTxtBuySize.getContext().getResources().getColor(R.color.color_a3a3a3));
                mTxtBuySize.setBackground(mTxtBuySize.getContext().getResources().getDrawable(R.color.white));
            }

            // Shows the value followed by "手"; for example, 5 becomes "5手".
            mTxtBuySize.setText(value + "手");
        }
    }


}
