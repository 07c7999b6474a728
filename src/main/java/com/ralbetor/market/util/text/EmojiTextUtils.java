/*
 * Small view helpers for text, status colouring, a tip card and full-height list views; each works
 * only on the views passed in and keeps no state.
 */
package com.ralbetor.market.util.text;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbetor.market.R;

public class EmojiTextUtils {

    /**
     * 设置文本，内容为空时显示空格，复用的行不会留下旧内容
     */
    public static void setText(TextView textView, String text) {
        textView.setText(TextUtils.isEmpty(text) ? " " : text);
    }

    /**
     * 系统消息状态："1" 为进行中，其余为已结束
     */
    public static void showStatus(Context context, String status, TextView textView) {
        // Any status other than "1", including null, counts as ended; calling equals on the
        // literal avoids a null check.
        boolean proceeding = "1".equals(status);
        textView.setText(proceeding ? "进行中" : "已结束");
        textView.setTextColor(ContextCompat.getColor(context, proceeding ? R.color.color_ff7900 : R.color.color_939AA5));
    }

    /**
     * 显示提示卡片，有提示内容时返回 true
     */
    public static boolean showTip(TextView tipView, CardView cardView, String tip) {
        // A null or empty tip leaves the card's visibility untouched and returns false.
        if (TextUtils.isEmpty(tip)) {
            return false;
        }
        tipView.setText(tip);
        setTipVisible(cardView, true);
        return true;
    }

    public static void setTipVisible(CardView cardView, boolean visible) {
        cardView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 按全部行的高度重设 ListView 的高度
     */
    public static void updateListView(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built fresh with no convertView and measured with UNSPECIFIED specs (the
            // value 0), giving its natural height.
            View item = adapter.getView(i, null, listView);
            item.measure(0, 0);
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows: three 40px rows with a 1px divider give 120 + 2 = 122,
        // and an empty adapter gives 0.
        params.height = height + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
    }
}
