/*
 * Wires the single title view of a BeginnersAdapter row holder to its TextView and clears it again
 * on unbind, which may run only once per binding.
 */
package com.ralbetor.market.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralbetor.market.R;

public class BeginnersAdapter$ViewHolder_ViewBinding implements Unbinder {
    private BeginnersAdapter.ViewHolder holder;

    @UiThread
    public BeginnersAdapter$ViewHolder_ViewBinding(BeginnersAdapter.ViewHolder holder, View view) {
        this.holder = holder;

        // Utils.findRequiredViewAsType looks tv_title up under the row view and throws when it is
        // absent or not a TextView, so the row layout must contain it.
        holder.mTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'mTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BeginnersAdapter.ViewHolder holder = this.holder;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // The stored holder is cleared before its field, so a second unbind call takes the
            // exception branch above.
            this.holder = null;

            holder.mTitle = null;
        }
    }
}
