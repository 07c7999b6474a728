package com.ralbetor.market.views.mzbanner.a;

import android.content.Context;
import android.view.View;

/** Holder of one banner page: makes its view, then binds the page's data to it. */
public interface b<T> {

    View a(Context context);

    void a(Context context, int position, T data);
}
