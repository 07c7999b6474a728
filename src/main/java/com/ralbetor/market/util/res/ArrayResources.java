/*
 * Reads a string-array resource by id through ContextHelper's application context, which must be
 * initialised first.
 */
package com.ralbetor.market.util.res;

import com.ralbetor.market.util.tools.ContextHelper;

public class ArrayResources {

    public static String[] getStringArray(int id) {
        return ContextHelper.getContext().getResources().getStringArray(id);
    }
}
