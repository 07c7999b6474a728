/*
 * Creates one ImageView per item, up to nine, asks the adapter to load each one and forwards taps
 * to it. It then measures and places the images as equal squares, three per row, with a 4dp gap.
 * onMeasure derives the cell size from the width and stores it, and onLayout reuses that stored
 * size, so layout relies on a measure pass having run first.
 */
package com.ralbetor.market.views.gridimage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/** Lays out up to nine images in a grid of three columns with square cells. */
public class NineGridImageView<T> extends ViewGroup {
    private static final int MAX_COUNT = 9;
    private static final int COLUMNS = 3;

    private final int gap;
    private NineGridAdapter<T> adapter;
    private List<T> items = new ArrayList<>();
    private int cellSize;

    public NineGridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 4dp converted to pixels and truncated; at density 3 this gives 12 px.
        gap = (int) (4 * getResources().getDisplayMetrics().density);
    }

    public void setAdapter(NineGridAdapter<T> adapter) {
        this.adapter = adapter;
    }

    /** Shows the first nine items; null or an empty list clears the grid. */
    public void setImagesData(List<T> list) {
        removeAllViews();
        // Keeps the caller's list rather than a copy and hands that same list to tap callbacks, so
        // items beyond the ninth are still present in it though not shown.
        items = list == null ? new ArrayList<T>() : list;
        int count = Math.min(items.size(), MAX_COUNT);
        for (int i = 0; i < count; i++) {
            final int index = i;
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adapter != null) {
                        adapter.onItemImageClick(v, index, items);
                    }
                }
            });
            addView(imageView);
            // The adapter must already be set for images to load here; setting it later only
            // affects taps, which read the field at click time.
            if (adapter != null) {
                adapter.onDisplayImage(getContext(), imageView, items.get(i));
            }
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int available = width - getPaddingLeft() - getPaddingRight();
        // Example: width 330 with no padding and a 12 px gap gives (330 − 24) / 3 = 102 px per
        // cell.
        cellSize = (available - gap * (COLUMNS - 1)) / COLUMNS;
        // Ceiling division: 4 children need 2 rows, so with the numbers above the height is 2 ×
        // 102 + 12 = 216. With no children the height is 0 and the padding is dropped.
        int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
        int height = rows == 0 ? 0 : rows * cellSize + (rows - 1) * gap + getPaddingTop() + getPaddingBottom();
        int cellSpec = MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        // The width is the spec's size whatever its mode, and heightMeasureSpec is ignored.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            // Index 4 falls in column 1, row 1; with 102 px cells and a 12 px gap it lands at
            // paddingLeft + 114, paddingTop + 114.
            int left = getPaddingLeft() + (i % COLUMNS) * (cellSize + gap);
            int top = getPaddingTop() + (i / COLUMNS) * (cellSize + gap);
            getChildAt(i).layout(left, top, left + cellSize, top + cellSize);
        }
    }
}
