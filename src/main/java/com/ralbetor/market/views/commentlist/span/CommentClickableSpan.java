package com.ralbetor.market.views.commentlist.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/** Link or phone number in a comment: link colored, without underline. */
public abstract class CommentClickableSpan extends ClickableSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
    }
}
