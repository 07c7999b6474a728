/*
 * Bundles the context and picker callback given at construction with an image list that stays null
 * until a caller assigns it.
 */
package com.ralbetor.market.util.photopicker.model;

import android.content.Context;

import com.ralbetor.market.util.photopicker.utils.callback.PickerCallback;

import java.util.List;

public class ImageListHolder {
    public List<ImageItem> images;
    public Context context;
    public PickerCallback callback;

    public ImageListHolder(Context context, PickerCallback callback) {
        this.context = context;
        this.callback = callback;
    }
}
