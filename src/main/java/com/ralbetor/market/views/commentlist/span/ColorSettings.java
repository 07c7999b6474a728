package com.ralbetor.market.views.commentlist.span;

/** Colors of a clickable name in a comment: its text and its pressed background. */
public class ColorSettings {
    private final int textColor;
    private final int pressedColor;

    public ColorSettings(int textColor, int pressedColor) {
        this.textColor = textColor;
        this.pressedColor = pressedColor;
    }
}
