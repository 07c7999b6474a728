package com.ralbetor.market.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** TextView without the extra font padding above and below the text. */
public class NoPaddingTextView extends TextView {

    public NoPaddingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIncludeFontPadding(false);
    }
}
