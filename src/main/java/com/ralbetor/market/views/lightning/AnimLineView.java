/*
 * Draws a polyline that starts at the view's centre and walks backwards through values, from
 * newest to oldest. updateScale runs on every draw before drawLine, so the step sizes always
 * follow the current measured size.
 */
package com.ralbetor.market.views.lightning;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 动画线的View
 */
public class AnimLineView extends View {

    private float lineStepX;
    private float lineStepY;

    private float currentX;
    private float currentY;

    private Point center;

    private float lastValue = -1;
    private List<Float> values = new ArrayList<>();
    private List<Float> weights = new ArrayList<>();

    public AnimLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        updateScale();
        drawLine(canvas);
    }

    /**
     * 更新下缩放比例
     */
    private void updateScale() {
        // Steps are 0.5% of the width and 5% of the height; for example, a 400 by 200 view gives 2
        // px per weight unit and 10 px per value unit.
        lineStepX = (float) (getMeasuredWidth() * 0.005);
        lineStepY = (float) (getMeasuredHeight() * 0.05);
        if (center == null) {
            center = new Point(getMeasuredWidth() / 2, getMeasuredHeight() / 2);
        }
    }

    /**
     * 画线
     *
     * @param canvas
     */
    private void drawLine(Canvas canvas) {
        if (canvas == null) return;
        if (values.size() == 0) return;
        // The newest value is the reference, so the first segment has no vertical move, and each
        // earlier point moves lineStepY times its difference from the newest value. Because
        // weights is read with the same index as values, it needs at least as many entries.
        lastValue = values.get(values.size() - 1);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setColor(Color.BLUE);
        paint.setStrokeWidth(2.5f);
        int size = values.size();
        float value = 0;
        for (int i = size - 1; i >= 0; i--) {
            value = values.get(i);
            currentX = i == (size - 1) ? getMeasuredWidth() / 2 : currentX;
            currentY = i == (size - 1) ? getMeasuredHeight() / 2 : currentY;
            float range = value - lastValue;

            canvas.drawLine(currentX, currentY, currentX - weights.get(i) * lineStepX,
                    currentY - lineStepY * range, paint);

            currentX = currentX - weights.get(i) * lineStepX;
            currentY = currentY - lineStepY * range;
        }
    }
}
