/*
 * Shows a list of lot sizes as labels and highlights the one equal to `selectedSize`. The
 * highlight colour depends on the trade `direction`. Both setters store their value and call
 * `notifyDataSetChanged`, so every visible row is rebound through `getView` and `ViewHolder.bind`.
 * An unhighlighted value of 99 in a five-item list is shown as the "其他" entry instead of a size.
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

public class PendingOrderBuySizeAdapter extends BaseListAdapter<Integer> {
    /**
     * The value compared with each item. The initial 0 highlights nothing unless the data contains
     * 0.
     */
    private int selectedSize = 0;
    /**
     * Only "0" and "1" produce a highlight. Any other string leaves every row plain.
     */
    private String direction = "0";

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The row is inflated with no parent, so the root's layout parameters from the XML are
            // not applied.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.popwin_buysize_item_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The current `selectedSize` is passed on each bind, so a rebind after `setSelectedSize`
        // moves the highlight.
        holder.bind(getItem(position),position,selectedSize);
        return convertView;
    }

    /**
    * @Description 设置方向方法
    * @Param [direction]
    * @return void
    */
    public void setDirection(String direction) {
        this.direction = direction;
        notifyDataSetChanged();
    }

    /**
     * @Description 设置选中手数方法
     * @Param [count]
     * @return void
     */
    public void setSelectedSize(int count) {
        this.selectedSize = count;
        notifyDataSetChanged();
    }

    public int getSelectedSize() {
        return selectedSize;
    }

    class ViewHolder {
        View rootView;

        ViewHolder(View rootView) {
            this.rootView = rootView;
            ButterKnife.bind(this, rootView);
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        public void bind(int size, int position, int selectedSize) {

            // The selected-size branches come first. With data [1, 2, 5, 10, 99], selecting 99
            // under direction "0" shows a red "99手" instead of "其他".
            if (TextUtils.equals(direction,"0") && selectedSize == size) {// 红色
                mTxtBuySize.setTextColor(rootView.getContext().getResources().getColor(R.color.color_f74f54));
                mTxtBuySize.setBackgroundResource(R.drawable.shape_solid_0df74f54_stroke_f74f54_4dp);
                mTxtBuySize.setText(size + "手");
            } else if(TextUtils.equals(direction,"1") && selectedSize == size){ // 绿色
                mTxtBuySize.setTextColor(rootView.getContext().getResources().getColor(R.color.color_0cb46a));
                mTxtBuySize.setBackgroundResource(R.drawable.shape_solid_0d0cb46a_stroke_0cb46a_4dp);
                mTxtBuySize.setText(size + "手");
            } else {
                // This check uses the list length, not the position. A 99 in a list of any other
                // length shows as "99手".
                if(getData().size() == 5 && size ==99){
                    mTxtBuySize.setTextColor(mTxtBuySize.getContext().getResources().getColor(R.color.color_ff6500));
                    mTxtBuySize.setBackground(mTxtBuySize.getContext().getResources().getDrawable(R.color.white));
                    mTxtBuySize.setText("其他");
                }else {
                    mTxtBuySize.setTextColor(mTxtBuySize.getContext().getResources().getColor(R.color.color_a3a3a3));
                    mTxtBuySize.setBackground(mTxtBuySize.getContext().getResources().getDrawable(R.color.white));
                    mTxtBuySize.setText(size + "手");
                }
            }
        }

        @BindView(R.id.txt_buy_size)
        TextView mTxtBuySize;
    }
}
