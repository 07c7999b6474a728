/*
 * Scanner overlay. onDraw works out a centred square three fifths of the view's width, shades the
 * area around it and outlines it. It then draws the result points that the decode thread added
 * since the last draw, mapped from the landscape preview to the portrait view. Each draw schedules
 * the next one after REFRESH_DELAY, so the overlay keeps refreshing while it is drawn.
 */
package com.minevio.pay.activity.zxing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.minevio.pay.activity.zxing.camera.CameraManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Darkens the camera preview around a centered square frame and marks the points where the
 * decoder found parts of a code.
 */
public final class ViewfinderView extends View {
    /**
     * Milliseconds between redraws, which gives about ten per second.
     */
    private static final long REFRESH_DELAY = 100;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frame = new Rect();
    private final float density;
    /**
     * Filled by the decode thread and swapped for a new list in onDraw; both happen under this
     * object's lock.
     */
    private List<ResultPoint> possiblePoints = new ArrayList<>();

    public ViewfinderView(Context context) {
        super(context);
        density = getResources().getDisplayMetrics().density;
    }

    /** Called from the decode thread; the point is in the landscape coordinates of the frame. */
    public void addPossibleResultPoint(ResultPoint point) {
        synchronized (this) {
            possiblePoints.add(point);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // For example, a view 1080 px wide gets a 648 px square, starting 216 px in from each
        // side.
        int side = width * 3 / 5;
        frame.set((width - side) / 2, (height - side) / 2, (width + side) / 2, (height + side) / 2);
        paint.setColor(0x60000000);
        // Four rectangles: full-width bands above and below the frame, and side strips between
        // them, so no shaded area overlaps another.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);
        paint.setColor(0xFFFFFFFF);
        // The border is one dp thick and drawn inside the frame.
        float stroke = density;
        canvas.drawRect(frame.left, frame.top, frame.right, frame.top + stroke, paint);
        canvas.drawRect(frame.left, frame.bottom - stroke, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + stroke, frame.bottom, paint);
        canvas.drawRect(frame.right - stroke, frame.top, frame.right, frame.bottom, paint);

        List<ResultPoint> points;
        synchronized (this) {
            // The list is swapped rather than copied. The decode thread keeps adding to a fresh
            // list while this one is drawn, and each point is drawn only once.
            points = possiblePoints;
            possiblePoints = new ArrayList<>();
        }
        Point preview = CameraManager.getInstance().getPreviewSize();
        if (preview != null) {
            // The preview is turned 90 degrees to show in portrait.
            paint.setColor(0xFFFFDD33);
            for (ResultPoint point : points) {
                // A preview point (px, py) maps to x = (previewHeight − py) scaled to the view
                // width, and y = px scaled to the view height. For example, with a 1920×1080
                // preview and a 1080×1920 view, (960, 270) lands at (810, 960).
                float x = (preview.y - point.getY()) * width / preview.y;
                float y = point.getX() * height / preview.x;
                canvas.drawCircle(x, y, 3 * density, paint);
            }
        }
        // Drawing keeps rescheduling itself, so points added later still get drawn.
        postInvalidateDelayed(REFRESH_DELAY);
    }
}
