package com.ralbetor.market.views.ckchart;

import java.util.List;

/** Computes the indicators the chart draws over the candles. */
public class KlineDataHelper {

    /** Fills ma5, ma10 and ma20 of every entry from the closes. */
    public static void calculate(List<KlineEntry> entries) {
        float sum5 = 0;
        float sum10 = 0;
        float sum20 = 0;
        for (int i = 0; i < entries.size(); i++) {
            float close = entries.get(i).close;
            sum5 += close;
            sum10 += close;
            sum20 += close;
            if (i >= 5) {
                sum5 -= entries.get(i - 5).close;
            }
            if (i >= 10) {
                sum10 -= entries.get(i - 10).close;
            }
            if (i >= 20) {
                sum20 -= entries.get(i - 20).close;
            }
            KlineEntry entry = entries.get(i);
            entry.ma5 = i >= 4 ? sum5 / 5 : null;
            entry.ma10 = i >= 9 ? sum10 / 10 : null;
            entry.ma20 = i >= 19 ? sum20 / 20 : null;
        }
    }
}
