/*
 * Draws the adapter's items as a vertical wheel that the user drags. onTouchEvent adds each move
 * to scrollOffset and calls settle. settle turns whole item heights of that offset into changes of
 * currentItem, clamps it to the first and last item and notifies the listeners. onDraw places each
 * row from currentItem plus the leftover offset. The item height follows the paint's text size,
 * which setViewAdapter takes from the adapter.
 */
package com.app.commonlibrary.views.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：上下拖动选择适配器中的一项，松手后停在最近的一项，中间一行为当前项
 */
public class WheelView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Called in the order they were added, each time settle changes currentItem.
     */
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private ArrayWheelAdapter<?> adapter;
    /**
     * The number of rows that the measured height makes room for; onDraw also uses it to decide
     * how many neighbouring rows to draw.
     */
    private int visibleItems = 5;
    private int currentItem;
    /** Drag offset of the items in px, less than half an item height once a drag settles. */
    private float scrollOffset;
    /**
     * Y of the previous touch event, so each move adds only its own delta to scrollOffset.
     */
    private float lastY;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        // The height depends on visibleItems, so the view has to be measured again.
        requestLayout();
    }

    /**
     * Sets the items and goes back to the first one, without telling the listeners.
     */
    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        currentItem = 0;
        scrollOffset = 0;
        paint.setTextSize(adapter.textSize);
        requestLayout();
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    private int getItemHeight() {
        // The row height is 2.2 times the text size; for example, 32 px text gives 70 px rows,
        // because the int cast drops the .4.
        return (int) (paint.getTextSize() * 2.2f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for visibleItems rows plus padding, for example 5 × 70 = 350 px; resolveSize keeps
        // that within the parent's limit.
        int height = resolveSize(getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null) {
            return;
        }
        int itemHeight = getItemHeight();
        float centerY = getHeight() / 2f;
        // Half of ascent plus descent is the distance from the baseline to the middle of the text,
        // so subtracting it centres each row's text on y.
        float textOffset = (paint.descent() + paint.ascent()) / 2f;
        // Draws one item more than half the rows on each side, so a row sliding in during a drag
        // is already drawn; 5 rows gives currentItem ± 3.
        int range = visibleItems / 2 + 1;
        for (int i = currentItem - range; i <= currentItem + range; i++) {
            if (i < 0 || i >= adapter.getItemsCount()) {
                continue;
            }
            // A positive scrollOffset, from dragging down, moves every row down.
            float y = centerY + (i - currentItem) * itemHeight + scrollOffset;
            paint.setColor(i == currentItem ? 0xff212122 : 0xffb0b0b0);
            canvas.drawText(adapter.getItemText(i).toString(), getWidth() / 2f, y - textOffset, paint);
        }
        paint.setColor(0xffdddddd);
        // The two lines mark the band of the current item, one item height tall around the centre.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Stops a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // The offset grows by the finger's movement; settle then takes whole items out of
                // it.
                scrollOffset += event.getY() - lastY;
                lastY = event.getY();
                settle(false);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settle(true);
                return true;
            default:
                return true;
        }
    }

    /**
     * Moves the current item by whole items of the drag offset, within the first and last item.
     * On release the rest of the offset is dropped, so the wheel stops on an item.
     */
    private void settle(boolean release) {
        int itemHeight = getItemHeight();
        // Dragging down (positive offset) moves toward lower indexes. For example, an offset of
        // +80 with 70 px rows gives round(-1.14) = -1.
        int steps = Math.round(-scrollOffset / itemHeight);
        // Clamped to 0..count-1, so the wheel cannot pass either end.
        int newItem = Math.max(0, Math.min(adapter.getItemsCount() - 1, currentItem + steps));
        // Adjusts the offset by the items moved, so the rows stay under the finger; in the
        // example, +80 becomes +10.
        scrollOffset += (newItem - currentItem) * itemHeight;
        // Clears the offset on release. It is also cleared past either end, so the first item
        // cannot be pulled below the centre and the last cannot be pushed above it.
        if (release || newItem == 0 && scrollOffset > 0 || newItem == adapter.getItemsCount() - 1 && scrollOffset < 0) {
            scrollOffset = 0;
        }
        // Listeners run only when the index really changes, and after currentItem is updated, so
        // getCurrentItem inside a callback already returns newValue.
        if (newItem != currentItem) {
            int oldItem = currentItem;
            currentItem = newItem;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, oldItem, newItem);
            }
        }
        invalidate();
    }
}
