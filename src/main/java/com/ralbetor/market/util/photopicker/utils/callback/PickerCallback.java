package com.ralbetor.market.util.photopicker.utils.callback;

/**
 * Callback carried by ImageListHolder for the picker's result.
 */
public interface PickerCallback {
}
