package com.ralbetor.market.util.photopicker.utils;

/**
 * Callback that reports a selected item by its position.
 */
public interface ItemSelectListener {
    void onItemSelected(int position);
}
