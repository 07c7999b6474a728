/*
 * Converts dp to pixels using the screen density, and returns 0 for a null context.
 */
package com.ralbetor.market.util;

import android.content.Context;

public class DisplayUtils {
    public static int placeholder=0;
    public static int dpToPx(Context context, float dip) {
        if (context == null) {return 0;}
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 1.5 gives 4.5,
        // plus 0.5 truncates to 5.
        return (int) (dip * scale + 0.5f);

    }


}
