/*
 * Binds the protocol screen's single text view to ProtocolContentActivity and clears it on unbind,
 * throwing if the view is missing or not a TextView.
 */
package com.ralbetor.market.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralbetor.market.R;

public class ProtocolContentActivity_ViewBinding implements Unbinder
{
    private ProtocolContentActivity target;

    @UiThread
    public ProtocolContentActivity_ViewBinding(ProtocolContentActivity target, View source) {
        this.target = target;

        target.txtProtocolContent = Utils.findRequiredViewAsType(source, R.id.txt_protocol_content, "field 'txtProtocolContent'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProtocolContentActivity target = this.target;
        // A second unbind throws, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtProtocolContent = null;
    }
}
