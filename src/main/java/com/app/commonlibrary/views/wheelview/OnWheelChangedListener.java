/*
 * Called by WheelView after a drag moves its current item, with the old and the new index.
 */
package com.app.commonlibrary.views.wheelview;

/**
 * 滚轮当前项变化的监听
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
