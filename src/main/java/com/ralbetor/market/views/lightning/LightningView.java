/*
 * Stacks a full-size AnimLineViewTest under two centred 8 dp views, a pulsing ring and a dot,
 * which sit at the centre where the line view draws its newest price. The public methods forward
 * history, live prices and the type code to the line view.
 */
package com.ralbetor.market.views.lightning;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ralbetor.market.R;

import java.util.List;

/**
 * 闪电图的View
 */
public class LightningView extends RelativeLayout {

    private AnimLineViewTest lineView;
    private String typeCode;

    public LightningView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lineView = new AnimLineViewTest(context);
        setBackgroundResource(R.drawable.lightning_bg);
        addView(lineView, params);

        MiddleRippleView middleRippleView = new MiddleRippleView(context);
        float rippleWidth = getResources().getDimension(R.dimen.dimen_8dp);
        // The dot reuses this same LayoutParams object, so both centred views share the 8 dp size
        // and the centre rule. Adding them after the line view keeps them drawn on top of it.
        params = new LayoutParams((int) rippleWidth, (int) rippleWidth);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(middleRippleView, params);


        MiddleWhiteView middleWhiteView = new MiddleWhiteView(context);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(middleWhiteView, params);
    }

    /**
     * 获取该view梯度的宽度
     *
     * @return
     */
    public float getOutShaderWidth() {
        // lineView is created in the constructor, so this returns the line view's value unless
        // that field has been cleared.
        if (lineView != null) {
            return lineView.getOutShaderWidth();
        } else {
            return 0;
        }
    }

    /**
     * 添加值
     */
    public void pushValue(String value) {
        lineView.appendValue(value);
    }

    /**
     * 表示历史数据
     *
     * @param values
     */
    public void setValues(List<String> values) {
        lineView.setValues(values);
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
        if (lineView != null)
        lineView.setTypeCode(this.typeCode);
    }

}
