/*
 * Draws two concentric filled circles with radii of 4 dp and 2 dp, centred at 4 dp on both axes,
 * which matches the 8 dp box LightningView gives this view.
 */
package com.ralbetor.market.views.lightning;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.ralbetor.market.R;

/**
 * 闪电图中间的圆点
 */
public class MiddleWhiteView extends View {

    public MiddleWhiteView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawDot(canvas);
    }

    /**
     * 画点
     *
     * @param canvas
     */
    private void drawDot(Canvas canvas) {
        if (canvas == null) return;
        // The size comes from dimension resources rather than the view's measured size, so a
        // larger layout would leave the dot in the top-left corner.
        float width = getResources().getDimension(R.dimen.dimen_8dp);
        float height = getResources().getDimension(R.dimen.dimen_8dp);
        float radius = getResources().getDimension(R.dimen.dimen_4dp);
        int bigColorDot = Color.parseColor("#79B7FF");

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setColor(bigColorDot);
        canvas.drawCircle(width / 2, height / 2, radius, paint);

        // reset clears the anti-alias flag and the colour, so the inner circle is painted with a
        // default paint that has only its new colour set.
        paint.reset();

        float middleRadius = getResources().getDimension(R.dimen.dimen_2dp);
        int smallColorDot = Color.parseColor("#FFFFFF");
        paint.setColor(smallColorDot);
        canvas.drawCircle(width / 2, height / 2, middleRadius, paint);
    }
}
