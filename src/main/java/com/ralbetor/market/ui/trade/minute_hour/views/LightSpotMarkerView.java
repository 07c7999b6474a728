/*
 * A spot marker, a rounded text pill with a ripple, is inflated from trade_record_marker. The
 * constructor measures and lays it out with unspecified sizes so its natural width and height are
 * known before it is attached, and callers use them to position it. updateMessage sets the text
 * and recolours the pill and ripple by direction. setScaleType mirrors the parent layout and
 * applies the same flip to the text view.
 */
package com.ralbetor.market.ui.trade.minute_hour.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.commonlibrary.utils.ClickUtils;
import com.app.commonlibrary.views.RippleBackground;
import com.ralbetor.market.R;

public class LightSpotMarkerView extends RelativeLayout {

    //显示文字的TextView
    private TextView messageView;
    private RippleBackground rippleView;
    private RelativeLayout parentLayout;

    public LightSpotMarkerView(Context context, String info) {
        super(context);
        initView(info);
    }

    /**
     * 初始化View
     */
    private void initView(String info) {
        View inflateView = LayoutInflater.from(getContext()).inflate(R.layout.trade_record_marker, this);
        messageView = (TextView) inflateView.findViewById(R.id.k_buy_user_tv);
        // 8 dp of horizontal padding on each side of the text, and none vertically.
        messageView.setPadding(ClickUtils.dp2px(getContext(), 8), 0,
                ClickUtils.dp2px(getContext(), 8), 0);
        // Dark default background, kept until updateMessage gets a non-empty direction.
        messageView.setBackgroundDrawable(createBackground(0xe6000000));
        messageView.setText(info);
        parentLayout = (RelativeLayout) findViewById(R.id.parent_layout);
        rippleView = (RippleBackground) findViewById(R.id.ripple_view);
        inflateView.setLayoutParams(new RelativeLayout.LayoutParams(-2, -2));
        // Unspecified specs let the view take its content size, so getMeasuredWidth and
        // getMeasuredHeight are valid as soon as the constructor returns.
        inflateView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        inflateView.layout(0, 0, inflateView.getMeasuredWidth(), inflateView.getMeasuredHeight());
    }

    /**
     * Direction "1" selects one colour pair and any other non-empty value the other; a null or
     * empty direction keeps the current colours.
     */
    public void updateMessage(String message, String direction) {
        messageView.setText(message);
        if (!TextUtils.isEmpty(direction)) {
            if (TextUtils.equals("1", direction)) {
                messageView.setBackgroundDrawable(createBackground(0xe6ff5376));
                rippleView.setRippleColor(Color.parseColor("#FFFF5376"));
            } else {
                messageView.setBackgroundDrawable(createBackground(0xe600ce64));
                rippleView.setRippleColor(Color.parseColor("#FF00CE64"));
            }
        }
    }

    /**
     * 设置布局的显示类型
     */
    public void setScaleType(int scaleType) {
        // Type 1 flips both axes, 2 only the vertical and 4 only the horizontal; 3 and any other
        // value leave the layout unflipped.
        switch (scaleType) {
            case 1:
                parentLayout.setScaleX(-1f);
                parentLayout.setScaleY(-1f);
                messageView.setScaleX(-1f);
                messageView.setScaleY(-1f);
                break;
            case 2:
                parentLayout.setScaleY(-1f);
                messageView.setScaleY(-1f);
                break;
            case 4:
                parentLayout.setScaleX(-1f);
                messageView.setScaleX(-1f);
                break;
        }
    }

    /**
     * 设置背景
     */
    private GradientDrawable createBackground(int color) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        // A 100 px corner radius rounds the ends into a pill for any box up to 200 px tall; the 1
        // px stroke uses the same colour as the fill.
        background.setCornerRadius(100);
        background.setStroke(1, color);
        return background;
    }
}
