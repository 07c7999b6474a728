/*
 * Fills the close-order row holder's three text fields with the views of the same ids inside a
 * row, and nulls them again in unbind. The constructor does all the lookups once, and a second
 * unbind throws because the target has already been cleared.
 */
package com.ralbetor.market.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralbetor.market.R;

public class OnCeDismissalWindowsAdapter$ViewHolder_ViewBinding implements Unbinder {
    private OnCeDismissalWindowsAdapter.ViewHolder target;

    @UiThread
    public OnCeDismissalWindowsAdapter$ViewHolder_ViewBinding(OnCeDismissalWindowsAdapter.ViewHolder target, View source) {
        this.target = target;
        // Each lookup throws IllegalStateException, quoting the field name, if the id is missing
        // under source or the view is not a TextView.
        target.txtProductName = Utils.findRequiredViewAsType(source, R.id.txt_product_name, "field 'txtProductName'",
                TextView.class);
        target.txtContent = Utils.findRequiredViewAsType(source, R.id.txt_content, "field 'txtContent'", TextView.class);
        target.txtFloatPrice = Utils.findRequiredViewAsType(source, R.id.txt_float_price, "field 'txtFloatPrice'",
                TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OnCeDismissalWindowsAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields, so any later unbind takes the throwing branch
        // above.
        this.target = null;
        target.txtProductName = null;
        target.txtContent = null;
        target.txtFloatPrice = null;
    }
}
