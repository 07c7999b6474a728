/*
 * Connects the four ClassifyTopAdapter row views (title, read count, description and icon) to the
 * holder's fields and nulls them all on unbind. Only one unbind is allowed per binding.
 */
package com.ralbetor.market.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralbetor.market.R;

public class ClassifyTopAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ClassifyTopAdapter.ViewHolder holder;

    @UiThread
    public ClassifyTopAdapter$ViewHolder_ViewBinding(ClassifyTopAdapter.ViewHolder holder, View view) {
        this.holder = holder;

        // Each lookup throws if its id is missing from the row view or has a different view type,
        // so the item layout must supply all four.
        holder.mTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'mTitle'", TextView.class);
        holder.mReadNum = Utils.findRequiredViewAsType(view, R.id.tv_read_num, "field 'mReadNum'", TextView.class);
        holder.mDesc = Utils.findRequiredViewAsType(view, R.id.tv_desc, "field 'mDesc'", TextView.class);
        holder.imgIcon = Utils.findRequiredViewAsType(view, R.id.img_icon, "field 'imgIcon'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ClassifyTopAdapter.ViewHolder holder = this.holder;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing the stored holder first means a repeated unbind throws instead of touching
            // the fields again.
            this.holder = null;

            holder.mTitle = null;
            holder.mReadNum = null;
            holder.mDesc = null;
            holder.imgIcon = null;
        }
    }
}
