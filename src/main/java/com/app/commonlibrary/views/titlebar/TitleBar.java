/*
 * Builds a fixed title bar in code inside a RelativeLayout: a back arrow and a text at the left, a
 * text and an icon at the right, and a one-line title centred on the whole width. The arrow is a
 * stroked path rather than a resource. Tapping it finishes the hosting Activity unless a caller
 * replaces its listener through getLeftImageView. The title, right text and right icon come from
 * the XML attributes in ATTRS, and the setters and getters can change them later.
 */
package com.app.commonlibrary.views.titlebar;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 标题栏：左侧返回箭头（默认关闭所在Activity）和文字，居中标题，右侧文字和图标。
 * XML: android:text is the title, android:action the right action text, android:drawableRight
 * the right icon.
 */
public class TitleBar extends RelativeLayout {
    // Sorted by id, as obtainStyledAttributes requires.
    private static final int[] ATTRS = {android.R.attr.action, android.R.attr.text, android.R.attr.drawableRight};

    public interface OnRightClickListener {
        void onRightClick();
    }

    private final ImageView leftImageView;
    private final TextView leftTextView;
    private final TextView titleView;
    private final TextView rightTextView;
    private final ImageView rightImageView;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinimumHeight(dp(48));
        // The 12 dp padding around each image widens its tap area beyond the drawable.
        int padding = dp(12);

        leftImageView = new ImageView(context);
        // The views that others are placed against need ids, and generateViewId gives ones that do
        // not collide with resource ids.
        leftImageView.setId(generateViewId());
        leftImageView.setPadding(padding, padding, padding, padding);
        leftImageView.setImageDrawable(createBackArrow());
        leftImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the context is not an Activity itself, for example a wrapped one, the tap
                // does nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_LEFT);
        params.addRule(CENTER_VERTICAL);
        addView(leftImageView, params);

        leftTextView = createText(context, 15);
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RIGHT_OF, leftImageView.getId());
        params.addRule(CENTER_VERTICAL);
        addView(leftTextView, params);

        rightImageView = new ImageView(context);
        rightImageView.setId(generateViewId());
        rightImageView.setPadding(padding, padding, padding, padding);
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_RIGHT);
        params.addRule(CENTER_VERTICAL);
        addView(rightImageView, params);

        rightTextView = createText(context, 15);
        rightTextView.setPadding(padding, 0, padding, 0);
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(LEFT_OF, rightImageView.getId());
        params.addRule(CENTER_VERTICAL);
        addView(rightTextView, params);

        titleView = createText(context, 18);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // The 64 dp padding on each side reserves room for the side views, while the
        // end-ellipsized title stays centred on the whole bar.
        titleView.setPadding(dp(64), 0, dp(64), 0);
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(titleView, params);

        // Indexes follow ATTRS: 0 (action) becomes the right text, 1 (text) the title and 2
        // (drawableRight) the right icon. A missing attribute gives null and leaves that view
        // empty.
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        rightTextView.setText(a.getText(0));
        titleView.setText(a.getText(1));
        rightImageView.setImageDrawable(a.getDrawable(2));
        a.recycle();
    }

    private static TextView createText(Context context, int sp) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(0xff212122);
        return view;
    }

    private ShapeDrawable createBackArrow() {
        Path path = new Path();
        // The arrow is drawn in a 10×20 unit box that PathShape scales to the drawable's 10×20 dp
        // size. The stroke width scales with it, so 1.5 units become 4.5 px at density 3.
        path.moveTo(9, 1);
        path.lineTo(1, 10);
        path.lineTo(9, 19);
        ShapeDrawable arrow = new ShapeDrawable(new PathShape(path, 10, 20));
        arrow.getPaint().setColor(0xff212122);
        arrow.getPaint().setStyle(Paint.Style.STROKE);
        arrow.getPaint().setStrokeWidth(1.5f);
        arrow.setIntrinsicWidth(dp(10));
        arrow.setIntrinsicHeight(dp(20));
        return arrow;
    }

    private int dp(float value) {
        // Rounds to the nearest pixel, e.g. 10 dp at density 1.75 gives 17.5 + 0.5 = 18 px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public ImageView getLeftImageView() {
        return leftImageView;
    }

    public TextView getLeftTextView() {
        return leftTextView;
    }

    public ImageView getRightImageView() {
        return rightImageView;
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setRightActionText(String text) {
        rightTextView.setText(text);
    }

    public void setRightOnClickListener(final OnRightClickListener listener) {
        // Only the right text gets this listener; a handler for the right icon goes through
        // getRightImageView.
        rightTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRightClick();
            }
        });
    }
}
