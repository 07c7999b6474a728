package com.ralbetor.market.views.mzbanner.holder;

import android.content.Context;
import android.view.View;

/** Holder of one banner page: makes its view, then binds the page's data to it. */
public interface MZViewHolder<T> {

    View createView(Context context);

    void onBind(Context context, int position, T data);
}
