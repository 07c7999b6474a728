/*
 * Draws an intraday price chart: a dashed quarter grid, a filled area under the price curve, a
 * price line, an average line, price and percent labels on both sides, and five time labels in a
 * 70-pixel band at the bottom. setData stores the samples, settle price and time labels. Each
 * onDraw then recomputes sizes, points and the price range before drawing, so every drawing method
 * reads the shared fields set by updateSizes and computePoints. priceToY and
 * ChartMath.computeRange give the vertical scale used by the curves, the labels, the crosshair and
 * the tap overlay. Touches go through a GestureDetector: a tap toggles and positions the attached
 * LightningView, a long press shows the bound CrossView, and moves drag it until the finger lifts.
 */
package com.ralbetor.market.ui.trade.minute_hour.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.app.commonlibrary.utils.ClickUtils;
import com.ralbetor.market.R;
import com.ralbetor.market.ui.trade.minute_hour.util.ChartMath;
import com.ralbetor.market.ui.trade.minute_hour.entity.LightSpotInfo;
import com.ralbetor.market.ui.trade.minute_hour.entity.MinuteHourBean;
import com.ralbetor.market.util.tools.AppHelper;
import com.ralbetor.market.views.lightning.LightningView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Holds no data until setData is called, and each draw step returns early while its inputs are
 * null, so the view paints nothing before then.
 */
public class MinuteHourView extends View {


    /**
     * viewHeight is the measured height; excludeTimeHeight is the chart area above the time-label
     * band (viewHeight - 70) and is the y of the chart's bottom edge for every curve.
     */
    private float viewHeight, excludeTimeHeight;
    private float trueWidth;//View的高度,坐标系高度,坐标系宽度
    /**
     * The number of labels, not the number of samples, divides the width, so a session that is
     * only partly filled leaves the right side of the chart empty.
     */
    private ArrayList<String> labels;
    private ArrayList<MinuteHourBean> data;

    //价格
    private double maxPrice, minPrice, baselinePrice;
    /**
     * Sample i is drawn at x = i * xUnit, where xUnit = trueWidth / labels.size(); for example
     * 1080 px and 241 labels give about 4.48 px.
     */
    private float xUnit;// x轴的等分
    private float smallTextSize;
    private float largeTextSize;
    /**
     * Float copies of each sample's price and average for buildLineSegments; computePoints
     * replaces both arrays on every draw.
     */
    private float[] prices;
    private float[] averages;
    private CrossView crossView;
    private LightningView lightningView;
    /**
     * Distance in pixels from the bottom of the view to the baseline of the time labels.
     */
    private int bottomOffset;
    private String typeCode;
    /**
     * Read from the first attribute of the MinuteHourView styleable; it hides the right-hand
     * percent labels and also makes onTouchEvent return false.
     */
    private boolean hidePercentLabels;
    private GestureDetector gestureDetector;
    /**
     * While true, a tap does not toggle the lightning overlay.
     */
    private boolean isRest;

    public MinuteHourView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bottomOffset = 20;
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        TypedArray ta = null;
        // attrs may be null when the view is built from code; hidePercentLabels then keeps its
        // default of false.
        if (attrs != null) {
            ta = getContext().obtainStyledAttributes(attrs, R.styleable.MinuteHourView);
        }
        if (ta != null) {
            this.hidePercentLabels = ta.getBoolean(0, false);
            ta.recycle();
        }

        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // isAttachedToWindow exists only from API 19, so older versions skip that check.
                if (Build.VERSION.SDK_INT < 19 || isAttachedToWindow()) {
                    // The overlay is toggled only outside rest time, and only once there is data
                    // and a measured width.
                    if (!isRest && lightningView != null && data != null && data.size() > 0 && trueWidth > 0) {
                        lightningView.setVisibility(lightningView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                        if (lightningView.getVisibility() == View.VISIBLE) {
                            // The overlay is a 245dp square placed by its left and top margins in
                            // a RelativeLayout parent, so that it centers on the last sample when
                            // there is room and otherwise stays inside the chart.
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ClickUtils.dp2px(getContext(), 245), ClickUtils.dp2px(getContext(), 245));
                            // xLenght is data.size() * xUnit, one slot right of the last sample;
                            // yLenght is the y of the last price.
                            float xLenght = data.size() * xUnit;
                            float yLenght = (float) priceToY(data.get(data.size() - 1).getPrice());
                            float clockLenght = ClickUtils.dp2px(getContext(), 245);//直径半径
                            float lightLenght = clockLenght / 2;
                            // Horizontal placement: right-align when less than half the square
                            // fits right of the last point, left-align when less than half fits to
                            // its left, else center on the point. For example, trueWidth 1000,
                            // xLenght 900 and a 600 px square give 100 < 300, so the left margin
                            // is 1000 + 10dp - 600 + shader width.
                            if (trueWidth - xLenght < clockLenght / 2) {


                                float width = trueWidth + getResources().getDimensionPixelOffset(R.dimen.dimen_10dp) - clockLenght + lightningView.getOutShaderWidth();
                                // Vertical placement follows the same rule: bottom-align when the
                                // point is within half the square of the chart bottom, top-align
                                // when within half of the top, else center on yLenght; the 8dp and
                                // 10dp terms and the shader width shift the margins.
                                if (excludeTimeHeight - yLenght < lightLenght) {
                                    float height = excludeTimeHeight + getResources().getDimensionPixelOffset(R.dimen.dimen_8dp) - clockLenght + lightningView.getOutShaderWidth();
                                    params.setMargins((int) width, (int) height, 0, 0);
                                } else if (yLenght < lightLenght) {
                                    float height = getResources().getDimensionPixelOffset(R.dimen.dimen_8dp) - lightningView.getOutShaderWidth();
                                    params.setMargins((int) width, (int) height, 0, 0);
                                } else {

                                    float height = getResources().getDimensionPixelOffset(R.dimen.dimen_8dp) + yLenght - lightLenght;
                                    params.setMargins((int) width, (int) height, 0, 0);
                                }
                            } else if (xLenght < clockLenght / 2) {
                                float width = getResources().getDimensionPixelOffset(R.dimen.dimen_10dp) - lightningView.getOutShaderWidth();
                                if (excludeTimeHeight - yLenght < lightLenght) {
                                    float height = excludeTimeHeight + getResources().getDimensionPixelOffset(R.dimen.dimen_8dp) - clockLenght + lightningView.getOutShaderWidth();
                                    params.setMargins((int) width, (int) height, 0, 0);

                                } else if (yLenght < lightLenght) {
                                    float height = getResources().getDimensionPixelOffset(R.dimen.dimen_8dp) - lightningView.getOutShaderWidth();
                                    params.setMargins((int) width, (int) height, 0, 0);
                                } else {
                                    float height = getResources().getDimensionPixelOffset(R.dimen.dimen_8dp) + yLenght - lightLenght;
                                    params.setMargins((int) width, (int) height, 0, 0);
                                }


                            } else {
                                float width = getResources().getDimensionPixelOffset(R.dimen.dimen_10dp) + xLenght - lightLenght;
                                if (excludeTimeHeight - yLenght < lightLenght) {
                                    float height = excludeTimeHeight + getResources().getDimensionPixelOffset(R.dimen.dimen_8dp) - clockLenght + lightningView.getOutShaderWidth();
                                    params.setMargins((int) width, (int) height, 0, 0);

                                } else if (yLenght < lightLenght) {
                                    float height = getResources().getDimensionPixelOffset(R.dimen.dimen_8dp) - lightningView.getOutShaderWidth();
                                    params.setMargins((int) width, (int) height, 0, 0);
                                } else {
                                    float height = getResources().getDimensionPixelOffset(R.dimen.dimen_8dp) + yLenght - lightLenght;
                                    params.setMargins((int) width, (int) height, 0, 0);
                                }
                            }
                            lightningView.setLayoutParams(params);
                        }
                    }
                    return super.onSingleTapUp(e);
                }
                return super.onSingleTapUp(e);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);
                // A long press opens the crosshair only while the overlay is hidden and the
                // crosshair is not yet shown; a negative x is clamped to 0.
                if (crossView != null && lightningView != null && lightningView.getVisibility() == GONE) {
                    if (e.getX() > 0) {
                        if (crossView.getVisibility() == GONE) {
                            showCrossAt(e.getX(), e.getY());
                        }
                    } else {
                        if (crossView.getVisibility() == GONE) {
                            showCrossAt(0, e.getY());
                        }
                    }
                }
            }
        });
    }

    /**
     * Null or empty data is ignored and the previous chart stays. settlePrice becomes the baseline
     * for the range and the 0.00% line. postInvalidate may be called off the UI thread.
     */
    public void setData(ArrayList<MinuteHourBean> data, String typeCode, ArrayList<String> labels, double settlePrice) {
        if (data == null || data.size() <= 0) {
            return;
        }
        this.data = data;
        baselinePrice = settlePrice;
        this.labels = labels;
        this.typeCode = typeCode;
        this.postInvalidate();
    }

    /**
     * typeCode is passed only to the cross view; setData sets this view's own typeCode.
     */
    public void bindCrossView(CrossView crossView, String typeCode) {
        this.crossView = crossView;
        crossView.setTypeCode(typeCode);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        updateSizes();
        drawGrid(canvas);
        drawFillArea(canvas);
        drawAverageLine(canvas);
        drawPriceLine(canvas);
        drawLabels(canvas);
    }

    private void drawFillArea(Canvas canvas) {
        if (canvas == null || data == null || data.size() <= 0) {
            return;
        }
        // The path is a closed polygon from the bottom-left corner up to the first price, along
        // every sample, then down to the bottom at data.size() * xUnit; it is filled with
        // translucent blue.
        int color = Color.parseColor("#214877E6");
        Path fillPath = new Path();
        fillPath.moveTo(0, excludeTimeHeight);
        fillPath.lineTo(0, (float) (priceToY(data.get(0).getPrice())));
        for (int i = 0; i < data.size(); i++) {
            float startX = i * xUnit;
            double y = priceToY(data.get(i).getPrice());
            fillPath.lineTo(startX, (float) y);
        }
        fillPath.lineTo(data.size() * xUnit, excludeTimeHeight);
        fillPath.close();
        Paint localPaint = new Paint();
        localPaint.setStyle(Paint.Style.FILL);
        localPaint.setColor(color);
        // From API 18 the path is used as a clip and the clip is flooded with the color; older
        // versions draw the path with the fill paint instead.
        if (Build.VERSION.SDK_INT >= 18) {
            canvas.save();
            canvas.clipPath(fillPath);
            canvas.drawColor(color);
            canvas.restore();
        } else {
            Paint.Style style = localPaint.getStyle();
            int oldColor = localPaint.getColor();
            localPaint.setStyle(Paint.Style.FILL);
            localPaint.setColor(color);
            canvas.drawPath(fillPath, localPaint);
            localPaint.setColor(oldColor);
            localPaint.setStyle(style);
        }
    }

    private void updateSizes() {
        viewHeight = getMeasuredHeight();
        // Reserves 70 px at the bottom for the time labels; everything above it is the chart area.
        excludeTimeHeight = viewHeight - 70;
        trueWidth = getMeasuredWidth();
        computePoints();
    }

    /**
     * Rebuilds the float arrays and the extreme prices from data. The first sample seeds both
     * maxPrice and minPrice; after it, zero prices are skipped for the minimum.
     */
    private void computePoints() {
        if (data == null || labels == null) {
            return;
        }


        smallTextSize = getResources().getDimension(R.dimen.dimen_10sp);
        largeTextSize = getResources().getDimension(R.dimen.dimen_11sp);
        int maxPriceDigits = TextUtils.isEmpty(this.typeCode) || !TextUtils.equals("HG_NI", this.typeCode) ? data.size() > 0 ? String.valueOf((int) data.get(0).getPrice()).length() : 0 : 0;

        xUnit = trueWidth / labels.size();
        prices = new float[data.size()];
        averages = new float[data.size()];
        for (int i = 0; i < data.size(); i++) {
            prices[i] = (float) data.get(i).getPrice();
            averages[i] = (float) data.get(i).average;
            if (i == 0) {
                maxPrice = data.get(i).getPrice();
                minPrice = data.get(i).getPrice();
            }
            maxPrice = data.get(i).getPrice() > maxPrice ? data.get(i).getPrice() : maxPrice;
            if (data.get(i).getPrice() != (double) 0) {
                minPrice = data.get(i).getPrice() < minPrice ? data.get(i).getPrice() : minPrice;
            }
        }
    }

    private void drawGrid(Canvas canvas) {
        if (canvas == null || data == null) {
            return;
        } else if (data.size() <= 0) {
            return;
        }

        int mGridLineColor = Color.parseColor("#76525d7b");//网格颜色
        int borderColor = Color.parseColor("#76525d7b");//边框颜色

        // Clears the whole canvas, erasing anything painted earlier in this frame.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);//（清除画布）

        // 线型和模式
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        // Dashes are 8 px with 8 px gaps, starting 1 px into the pattern, and apply only to the
        // quarter lines.
        DashPathEffect effects = new DashPathEffect(new float[]{8, 8, 8, 8}, 1);
        paint.setPathEffect(effects);
        paint.setAntiAlias(true);
        // 网格线
        paint.setColor(mGridLineColor);
        // Three horizontal and three vertical dashed lines split the chart area into quarters;
        // drawYAxisLabels and drawTimeLabels place their text at the same quarter positions.
        canvas.drawLine(0, excludeTimeHeight * 2 / 4, trueWidth, excludeTimeHeight * 2 / 4, paint);
        canvas.drawLine(trueWidth * 2 / 4, 0, trueWidth * 2 / 4, excludeTimeHeight, paint);
        canvas.drawLine(0, excludeTimeHeight * 3 / 4, trueWidth, excludeTimeHeight * 3 / 4, paint);
        canvas.drawLine(0, excludeTimeHeight * 1 / 4, trueWidth, excludeTimeHeight * 1 / 4, paint);
        canvas.drawLine(trueWidth * 3 / 4, 0, trueWidth * 3 / 4, excludeTimeHeight, paint);
        canvas.drawLine(trueWidth * 1 / 4, 0, trueWidth * 1 / 4, excludeTimeHeight, paint);


        // The border is drawn solid after reset; the right and bottom lines sit 1 px inside so
        // they stay within the view.
        paint.reset();
        paint.setColor(borderColor);
        // 底部边框线
        canvas.drawLine(0, excludeTimeHeight - 1, trueWidth, excludeTimeHeight - 1, paint);
        // 顶部
        canvas.drawLine(0, 0, trueWidth, 0, paint);
        // 右侧的
        canvas.drawLine(trueWidth - 1, 0, trueWidth - 1, excludeTimeHeight, paint);
        // 左侧的
        canvas.drawLine(0, 0, 0, excludeTimeHeight, paint);

        paint.reset();

    }

    //绘制均线
    private void drawAverageLine(Canvas canvas) {
        int avgLineColor = Color.parseColor("#FF9600");
        if (canvas == null || averages == null) {
            return;
        } else if (averages.length == 0) {
            return;
        }
        // Skips drawing when ChartMath.minAndMax reports 0.01f as both ends of the averages.
        float[] minMaxPrices = ChartMath.minAndMax(averages);
        if (minMaxPrices[0] == 0.01f && minMaxPrices[1] == 0.01f) {
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setColor(avgLineColor);
        paint.setStrokeWidth(1.2f);


        // Uses the same range as the price line and priceToY, so both curves share one vertical
        // scale.
        double max_min[] = ChartMath.computeRange(maxPrice, minPrice, baselinePrice);
        float avgLines[] = buildLineSegments(averages, xUnit, excludeTimeHeight, (float) max_min[0], (float) max_min[1], false, 0, 0);
        canvas.drawLines(avgLines, paint);
        paint.reset();
    }

    //绘制分时曲线
    private void drawPriceLine(Canvas canvas) {
        int priceLineColor = Color.parseColor("#4877E6");
        if (canvas == null || prices == null) { //绘制价格线
            return;
        } else if (prices.length == 0) {
            return;
        }
        double max_min[] = ChartMath.computeRange(maxPrice, minPrice, baselinePrice);
        // This local minPrice shadows the field, starts at 0 and keeps the largest price, while
        // curMinPrice starts at 0 and keeps the smallest; both stay 0 only when every price is 0,
        // and then no line is drawn.
        float minPrice = 0f, curMinPrice = 0f;
        if (prices != null) {
            curMinPrice = 0;
            for (float curPrice : prices) {
                minPrice = minPrice > curPrice ? minPrice : curPrice;
                curMinPrice = curMinPrice < curPrice ? curMinPrice : curPrice;
            }
        }
        if (minPrice != 0 || curMinPrice != 0) { // 有数据
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setAntiAlias(true);
            paint.setColor(priceLineColor);
            paint.setStrokeWidth(2f);

            float priceLines[] = buildLineSegments(prices, xUnit, excludeTimeHeight, (float) max_min[0], (float) max_min[1], false, 0, 0);
            canvas.drawLines(priceLines, paint);
            paint.reset();
        }
    }

    //通过坐标系线段
    private float[] buildLineSegments(float[] sources, float xUnit, float trueHeight, float maxPrice, float minPrice, boolean isAll, float yOffset, float xOffset) {
        float[] ret = new float[sources.length * 4];
        float yUnit = (maxPrice - minPrice) / trueHeight;// y轴的等分
        for (int i = 0; i < sources.length - 1; i++) {
            float startX = i * xUnit + xOffset;
            if (isAll || sources[i] != 0) {
                ret[i * 4 + 0] = startX;
                float startY = yOffset + trueHeight - (sources[i] - minPrice) / yUnit;
                ret[i * 4 + 1] = startY;
                ret[i * 4 + 2] = (i + 1) * xUnit + xOffset;
                float stopY = yOffset + trueHeight - (sources[i + 1] - minPrice) / yUnit;
                ret[i * 4 + 3] = stopY;
            }
        }
        return ret;
    }

    /**
     * Draws nothing until both data and labels are set.
     */
    protected void drawLabels(Canvas canvas) {
        if (data == null || labels == null) {
            return;
        }

        drawYAxisLabels(canvas);
        drawTimeLabels(canvas);
    }

    /**
     * Draws five price labels on the left and, unless hidePercentLabels is set, five percent
     * labels on the right, at the top edge, the three quarter lines and the bottom edge.
     */
    public void drawYAxisLabels(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        float spot;
        double yLabelValues[] = ChartMath.computeRange(maxPrice, minPrice, baselinePrice);
        double priceMAX = yLabelValues[0];
        double priceMIN = yLabelValues[1];
        double priceIncrease1 = (priceMAX - baselinePrice) / baselinePrice;
        double priceIncrease2 = (priceMIN - baselinePrice) / baselinePrice;
        // mostIncrease is the signed fractional change of whichever range end lies farther from
        // the baseline, and middleTwo is half of it. For baseline 100 and range 106 to 97 the
        // changes are 0.06 and -0.03, so mostIncrease is 0.06; the largest offset is 6, giving
        // price labels 106, 103, 100, 97 and 94, symmetric about the baseline.
        double mostIncrease = Math.abs(priceIncrease1) > Math.abs(priceIncrease2) ? priceIncrease1 : priceIncrease2;
        double middleTwo = mostIncrease / 2;
        // 价格偏离基准价的最大绝对值
        double maxOffset = Math.abs(priceMAX - baselinePrice) > Math.abs(priceMIN - baselinePrice) ? Math.abs(priceMAX - baselinePrice) : Math.abs(priceMIN - baselinePrice);
        // US locale with exactly two decimals, used only for HG_NI, whose text then goes through
        // AppHelper.removeCommas; other types show prices cast to int, which truncates toward
        // zero.
        NumberFormat formatter = NumberFormat.getNumberInstance(Locale.US);
        formatter.setMaximumFractionDigits(2);
        formatter.setMinimumFractionDigits(2);
        String pMAX;
        String pTwo;
        String pTwoMin;
        String pMIN;
        if (isHgNi()) {
            pMAX = AppHelper.removeCommas(formatter.format(baselinePrice + maxOffset));
            pTwo = AppHelper.removeCommas(formatter.format(baselinePrice + maxOffset / 2));
            pTwoMin = AppHelper.removeCommas(formatter.format(baselinePrice - maxOffset / 2));
            pMIN = AppHelper.removeCommas(formatter.format(baselinePrice - maxOffset));

        } else {
            pMAX = String.valueOf((int) (baselinePrice + maxOffset));
            pTwo = String.valueOf((int) (baselinePrice + maxOffset / 2));
            pTwoMin = String.valueOf((int) (baselinePrice - maxOffset / 2));
            pMIN = String.valueOf((int) (baselinePrice - maxOffset));
        }
        Paint nLeftRightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        nLeftRightPaint.setTextSize(largeTextSize);
        nLeftRightPaint.setTextAlign(Paint.Align.RIGHT);
        // The typeface is loaded from the assets on every call.
        Typeface type = Typeface.createFromAsset(getContext().getAssets(), "fonts/DIN-Medium.ttf");
        nLeftRightPaint.setTypeface(type);
        // spot is half of (|ascent| - descent); adding it to a grid line's y centers the text
        // vertically on that line.
        spot = (Math.abs(nLeftRightPaint.ascent()) - nLeftRightPaint.descent()) / 2;
        // trendColor(1, 0) gives #FF5376 for the upper labels, trendColor(0, 0) gives grey for the
        // baseline and trendColor(0, 1) gives #37CD80 for the lower ones.
        nLeftRightPaint.setColor(trendColor(1, 0));//设置颜色
        if (!hidePercentLabels) {
            // The top row sits at a fixed y of 40 px and the bottom row 4 px above the chart
            // bottom, so both stay inside the chart.
            canvas.drawText(ChartMath.formatPercent(Math.abs(mostIncrease)), trueWidth - 8, 50 - 10, nLeftRightPaint);
        }
        nLeftRightPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(pMAX, 10, 50 - 10, nLeftRightPaint);
        nLeftRightPaint.setTextAlign(Paint.Align.RIGHT);
        if (!hidePercentLabels) {
            canvas.drawText(ChartMath.formatPercent(Math.abs(middleTwo)), trueWidth - 8, excludeTimeHeight * 1 / 4 + spot, nLeftRightPaint);
        }
        nLeftRightPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(pTwo, 10, excludeTimeHeight * 1 / 4 + spot, nLeftRightPaint);

        nLeftRightPaint.setColor(trendColor(0, 0));
        nLeftRightPaint.setTextAlign(Paint.Align.RIGHT);
        if (!hidePercentLabels) {
            canvas.drawText("0.00%", trueWidth - 8, excludeTimeHeight / 2 + spot, nLeftRightPaint);
        }
        nLeftRightPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(isHgNi() ? AppHelper.removeCommas(formatter.format(baselinePrice)) : String.valueOf((int) baselinePrice), 10, excludeTimeHeight / 2 + spot, nLeftRightPaint);

        nLeftRightPaint.setColor(trendColor(0, 1));
        nLeftRightPaint.setTextAlign(Paint.Align.RIGHT);
        if (!hidePercentLabels) {
            // The lower percent labels are built from absolute values, so the minus sign is added
            // here.
            canvas.drawText("-" + ChartMath.formatPercent(Math.abs(middleTwo)), trueWidth - 8, excludeTimeHeight * 3 / 4 + spot, nLeftRightPaint);
        }
        nLeftRightPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(pTwoMin, 10, excludeTimeHeight * 3 / 4 + spot, nLeftRightPaint);

        nLeftRightPaint.setTextAlign(Paint.Align.RIGHT);
        if (!hidePercentLabels) {
            canvas.drawText("-" + ChartMath.formatPercent(Math.abs(mostIncrease)), trueWidth - 8, excludeTimeHeight - 4, nLeftRightPaint);
        }
        nLeftRightPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(pMIN, 10, excludeTimeHeight - 4, nLeftRightPaint);
        nLeftRightPaint.reset();
    }


    /**
     * Returns grey when o equals c, #37CD80 when o is below c, and #FF5376 when o is above c.
     */
    public static int trendColor(double o, double c) {
        return (o == c) ? Color.parseColor("#494A4B") : (o < c ? Color.parseColor("#37CD80") : Color.parseColor("#FF5376"));
    }

    private void drawTimeLabels(Canvas canvas) {
        if (canvas == null) {
            return;
        } else if (data == null ||
                data.size() == 0) {
            return;
        }
        // Any exception, such as an index error from an empty labels list, is caught, and the time
        // labels are left out for that frame.
        try {
            int mTextColor = Color.parseColor("#b5b5b5");
            // Picks labels at indexes 0, cnt/4, cnt/2, cnt*3/4 and cnt-1 with integer division;
            // 241 labels give 0, 60, 120, 180 and 240.
            int cnt = labels.size();
            String positionLabel1 = labels.get(0);
            String positionLabel2 = labels.get(cnt / 4);
            String positionLabel3 = labels.get(cnt / 2);
            String positionLabel4 = labels.get(cnt * 3 / 4);
            String positionLabel5 = labels.get(cnt - 1);

            Paint nLeftRightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            nLeftRightPaint.setTextSize(smallTextSize);
            Typeface type = Typeface.createFromAsset(getContext().getAssets(), "fonts/DIN-Medium.ttf");
            nLeftRightPaint.setTypeface(type);
            nLeftRightPaint.setColor(mTextColor);
            //首尾Postion绘制方式
            nLeftRightPaint.setTextAlign(Paint.Align.LEFT);
            // The first label is left-aligned at x 0 and the last right-aligned at trueWidth so
            // neither is cut off; the middle three are centered on the quarter lines by
            // subtracting half their measured width.
            canvas.drawText(positionLabel1, 0, viewHeight - bottomOffset, nLeftRightPaint);
            nLeftRightPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(positionLabel2, trueWidth * 1 / 4 - (ChartMath.getTextWidth(smallTextSize, positionLabel2) / 2), viewHeight - bottomOffset, nLeftRightPaint);

            nLeftRightPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(positionLabel3, trueWidth * 2 / 4 - (ChartMath.getTextWidth(smallTextSize, positionLabel3) / 2), viewHeight - bottomOffset, nLeftRightPaint);

            nLeftRightPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(positionLabel4, trueWidth * 3 / 4 - (ChartMath.getTextWidth(smallTextSize, positionLabel4) / 2), viewHeight - bottomOffset, nLeftRightPaint);

            nLeftRightPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(positionLabel5, trueWidth, viewHeight - bottomOffset, nLeftRightPaint);
        } catch (Exception e) {

        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The gesture detector sees every event first, so a long press can make the crosshair
        // visible before later moves reach the switch.
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
        switch (event.getAction()) {

            // Moves only drag a crosshair that is already visible; they never open it.
            case MotionEvent.ACTION_MOVE://显示

                if (crossView != null) {
                    if (crossView.getVisibility() != View.GONE) {
                        if (event.getX() > 0) {
                            showCrossAt(event.getX(), event.getY());
                        } else {
                            showCrossAt(0, event.getY());
                        }
                    }
                }
                break;
            // Lifting the finger always hides the crosshair.
            case MotionEvent.ACTION_UP://隐藏
                if (crossView != null) {
                    crossView.setVisibility(View.GONE);
                }

                break;
        }
        // Returning false when hidePercentLabels is set means ACTION_DOWN is not consumed, so the
        // rest of that gesture is not delivered to this view.
        return this.hidePercentLabels ? false : true;
    }

    public void showCrossAt(float x, float y) {
        try {
            //获取data
            if (crossView == null || data == null || data.size() == 0) {
                return;

            }
            // Snaps x to the nearest sample with Math.rint, which rounds halves to even: with
            // xUnit 4, x 10 gives 2.5 and index 2, and x 14 gives 3.5 and index 4. An index past
            // the last sample uses the last sample instead.
            int index = (int) (Math.rint(new Double(x) / new Double(xUnit)));
            if (index < data.size()) {
                MinuteHourBean baseChartEntry = data.get(index);
                float yPosition = (float) priceToY(baseChartEntry.getPrice());
                // The cross point is the sample's x and its price mapped through priceToY; symbol,
                // text and value carry the price as a string, the time and the percent.
                LightSpotInfo spotInfo = new LightSpotInfo(index * xUnit, yPosition);
                spotInfo.symbol = baseChartEntry.getPrice() + "";
                spotInfo.text = baseChartEntry.getTime();
                spotInfo.value = baseChartEntry.getPercent();
                crossView.setCrossInfo(spotInfo);
                if (crossView.getVisibility() == GONE) {
                    crossView.setVisibility(View.VISIBLE);
                }
            } else {
                MinuteHourBean baseChartEntry = data.get(data.size() - 1);
                float yPosition = (float) priceToY(baseChartEntry.getPrice());
                LightSpotInfo spotInfo = new LightSpotInfo((data.size() - 1) * xUnit, yPosition);
                spotInfo.symbol = baseChartEntry.getPrice() + "";
                spotInfo.text = baseChartEntry.getTime();
                spotInfo.value = baseChartEntry.getPercent();

                crossView.setCrossInfo(spotInfo);
                if (crossView.getVisibility() == GONE) {
                    crossView.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Maps a price linearly onto the chart: element 0 of ChartMath.computeRange maps to y 0 and
     * element 1 to excludeTimeHeight, and exact matches return those edges directly. Example: a
     * range of 110 and 90 over 200 px gives 200 - (100 - 90) / 0.1 = 100 for a price of 100.
     */
    public double priceToY(double p) {
        double yLabelValues[] = ChartMath.computeRange(maxPrice, minPrice, baselinePrice);
        if (p == yLabelValues[0]) {
            return 0;
        } else if (p == yLabelValues[1]) {
            return excludeTimeHeight;
        } else {
            return excludeTimeHeight - (new Float(p).floatValue() - yLabelValues[1]) / ((yLabelValues[0] - yLabelValues[1]) / excludeTimeHeight);
        }
    }


    /**
     * These getters return values from the last draw, and 0 before the first one.
     */
    public float getExcludeTimeHeight() {
        return excludeTimeHeight;
    }

    public float getTrueWidth() {
        return trueWidth;
    }

    public float getxUnit() {
        return xUnit;
    }

    public float getmLeftPriceTextWidth() {

        return 0;
    }

    /**
     * Attaches the overlay that a tap toggles and positions; while it is visible, a long press
     * does not show the crosshair.
     */
    public void setLightingView(LightningView lightningView) {
        this.lightningView = lightningView;
    }

    public void setIsRest(boolean isRest) {
        this.isRest = isRest;
    }

    /**
     * True only when typeCode is exactly HG_NI; selects two-decimal price labels.
     */
    private boolean isHgNi() {
        return !TextUtils.isEmpty(typeCode) && TextUtils.equals("HG_NI", typeCode);
    }
}
