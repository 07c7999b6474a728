/*
 * Stand-in for the Android-PickerView library, which no registry serves (obfuscated names
 * kept as the callers use them): a dialog with the caller's custom layout above a plain
 * DatePicker. c() shows it, e() dismisses it and j() reports the picked date.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class TimePickerView {
    private final Dialog dialog;
    private final DatePicker picker;
    private final OnTimeSelectListener listener;

    public TimePickerView(Context context, OnTimeSelectListener listener, Calendar date, Calendar min,
                          Calendar max, int layoutRes, CustomListener customListener) {
        this.listener = listener;
        picker = new DatePicker(context);
        if (min != null) {
            picker.setMinDate(min.getTimeInMillis());
        }
        if (max != null) {
            picker.setMaxDate(max.getTimeInMillis());
        }
        if (date != null) {
            picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        }
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        if (layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(layoutRes, root, false);
            root.addView(custom);
            if (customListener != null) {
                customListener.customLayout(custom);
            }
        }
        root.addView(picker);
        dialog = new Dialog(context);
        dialog.setContentView(root);
    }

    public void c() {
        dialog.show();
    }

    public void e() {
        dialog.dismiss();
    }

    public void j() {
        listener.onTimeSelect(new GregorianCalendar(picker.getYear(), picker.getMonth(),
                picker.getDayOfMonth()).getTime(), picker);
    }
}
