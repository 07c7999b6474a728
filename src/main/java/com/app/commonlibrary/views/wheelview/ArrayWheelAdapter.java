/*
 * Gives WheelView the number of items, the display text of each array element and the pixel text
 * size it draws with.
 */
package com.app.commonlibrary.views.wheelview;

import android.content.Context;

/**
 * 数组数据的滚轮适配器：每项显示 toString()
 */
public class ArrayWheelAdapter<T> {
    private final T[] items;
    /** Item text size in px: 16sp. */
    final float textSize;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.items = items;
        // scaledDensity follows the user's font scale; for example, 16 × 2.0 gives 32 px.
        this.textSize = 16 * context.getResources().getDisplayMetrics().scaledDensity;
    }

    int getItemsCount() {
        return items.length;
    }

    CharSequence getItemText(int index) {
        return String.valueOf(items[index]);
    }
}
