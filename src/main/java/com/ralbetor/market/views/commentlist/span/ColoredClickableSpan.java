/*
 * Base for clickable spans drawn in one fixed color with no underline; subclasses supply onClick.
 */
package com.ralbetor.market.views.commentlist.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/** Clickable text in a given color, without underline. */
public abstract class ColoredClickableSpan extends ClickableSpan {
    private final int color;

    public ColoredClickableSpan(int color) {
        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Replaces the link color and underline that ClickableSpan applies by default.
        ds.setColor(color);
        ds.setUnderlineText(false);
    }
}
