/*
 * Stand-in for the Android-PickerView library, which no registry serves: lets the caller wire
 * up the custom layout it gave the picker.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
