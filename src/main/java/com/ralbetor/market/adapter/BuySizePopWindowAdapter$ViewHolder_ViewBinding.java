/*
 * Attaches the txt_buy_size TextView to a BuySizePopWindowAdapter row holder and detaches it on
 * unbind, which throws if it is called a second time.
 */
package com.ralbetor.market.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralbetor.market.R;

public class BuySizePopWindowAdapter$ViewHolder_ViewBinding implements Unbinder {
    private BuySizePopWindowAdapter.ViewHolder holder;

    @UiThread
    public BuySizePopWindowAdapter$ViewHolder_ViewBinding(BuySizePopWindowAdapter.ViewHolder holder, View view) {
        this.holder = holder;

        // Throws if the row view has no txt_buy_size or if that view is not a TextView.
        holder.mTxtBuySize = Utils.findRequiredViewAsType(view, R.id.txt_buy_size, "field 'mTxtBuySize'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BuySizePopWindowAdapter.ViewHolder holder = this.holder;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // The holder reference is nulled before the field, so any further unbind call hits the
            // exception above.
            this.holder = null;

            holder.mTxtBuySize = null;
        }
    }
}
