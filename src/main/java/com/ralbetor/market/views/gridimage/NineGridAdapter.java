package com.ralbetor.market.views.gridimage;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

/** Loads the images of a {@link NineGridImageView} and receives taps on them. */
public abstract class NineGridAdapter<T> {

    /** Shows one item in its cell. */
    protected abstract void onDisplayImage(Context context, ImageView imageView, T item);

    /** Called when the cell at index is tapped; list holds all items of the grid. */
    protected void onItemImageClick(View view, int index, List<T> list) {
    }
}
