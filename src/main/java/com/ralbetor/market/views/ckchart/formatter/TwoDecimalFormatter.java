package com.ralbetor.market.views.ckchart.formatter;

/** Formats values with two decimal places. */
public class TwoDecimalFormatter implements ValueFormatter {

    @Override
    public String format(float value) {
        // Uses the default locale, so the decimal separator can differ by device; 3.14159 becomes
        // "3.14".
        return String.format("%.2f", value);
    }
}
