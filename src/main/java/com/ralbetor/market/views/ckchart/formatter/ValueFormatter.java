package com.ralbetor.market.views.ckchart.formatter;

/** Formats a value. */
public interface ValueFormatter {
    /** Formats the value as text. */
    String format(float value);
}
