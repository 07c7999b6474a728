/*
 * Behaves as a plain ScrollView; its constructor only passes the XML attributes through.
 */
package com.ralbetor.market.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** ScrollView of the deposit page. */
public class SmartScrollView extends ScrollView {

    public SmartScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
