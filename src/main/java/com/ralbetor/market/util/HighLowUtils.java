/*
 * Fills two text views with the high and low values of a HighLowBean, each followed by a fixed
 * suffix.
 */
package com.ralbetor.market.util;

import android.text.TextUtils;
import android.widget.TextView;

import com.ralbetor.market.entity.HighLowBean;

public class HighLowUtils {

    public static void setHighLowText(HighLowBean data, TextView hight,TextView low){
        if(data!=null){
            // Null data or an empty value leaves the matching view's current text in place.
            if(!TextUtils.isEmpty(data.getHigh())){
                hight.setText(data.getHigh()+"用户");
            }
            if(!TextUtils.isEmpty(data.getLow())){
                low.setText(data.getLow()+"用户");
            }
        }
    }

}
