/*
 * Stand-in for the Android-PickerView library, which no registry serves (obfuscated builder
 * names kept as the callers use them). It keeps what the plain date picker needs: the
 * selected date a(Calendar), the range a(Calendar, Calendar) and the custom layout
 * a(int, CustomListener). The wheel styling calls are accepted and not used.
 */
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

public class TimePickerBuilder {
    private final Context context;
    private final OnTimeSelectListener listener;
    private Calendar date;
    private Calendar min;
    private Calendar max;
    private int layoutRes;
    private CustomListener customListener;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** The date shown when the picker opens. */
    public TimePickerBuilder a(Calendar date) {
        this.date = date;
        return this;
    }

    /** The earliest and latest date that can be picked. */
    public TimePickerBuilder a(Calendar min, Calendar max) {
        this.min = min;
        this.max = max;
        return this;
    }

    /** A layout shown above the picker; customListener gets it to wire its buttons. */
    public TimePickerBuilder a(int layoutRes, CustomListener customListener) {
        this.layoutRes = layoutRes;
        this.customListener = customListener;
        return this;
    }

    public TimePickerBuilder a(boolean[] type) {
        return this;
    }

    public TimePickerBuilder a(String year, String month, String day, String hours, String minutes,
                               String seconds) {
        return this;
    }

    public TimePickerBuilder a(int xYear, int xMonth, int xDay, int xHours, int xMinutes, int xSeconds) {
        return this;
    }

    public TimePickerBuilder a(int textSize) {
        return this;
    }

    public TimePickerBuilder a(float lineSpacing) {
        return this;
    }

    public TimePickerBuilder a(boolean flag) {
        return this;
    }

    public TimePickerBuilder b(int color) {
        return this;
    }

    public TimePickerBuilder c(int color) {
        return this;
    }

    public TimePickerView a() {
        return new TimePickerView(context, listener, date, min, max, layoutRes, customListener);
    }
}
