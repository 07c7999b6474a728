/*
 * Binds and releases the three views of PendingOrderHistoryFragment: the pull-to-refresh list, the
 * empty-state text and its container. The binding is built with the fragment and its inflated
 * root, and unbind may run only once.
 */
package com.ralbetor.market.ui.transaction;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.commonlibrary.views.pulltorefresh.PullToRefreshListView;
import com.ralbetor.market.R;

public class PendingOrderHistoryFragment_ViewBinding implements Unbinder
{
    private PendingOrderHistoryFragment target;

    @UiThread
    public PendingOrderHistoryFragment_ViewBinding(PendingOrderHistoryFragment target, View source)
    {
        this.target = target;

        // Each lookup finds the view by id, casts it to the declared type, and fails with the
        // quoted field name if the view is missing.
        target.pullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.pullToRefreshListView, "field 'pullToRefreshListView'", PullToRefreshListView.class);
        target.txtEmptyContent = Utils.findRequiredViewAsType(source, R.id.txt_empty_content, "field 'txtEmptyContent'", TextView.class);
        target.linEmpty = Utils.findRequiredViewAsType(source, R.id.lin_empty, "field 'linEmpty'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        PendingOrderHistoryFragment target = this.target;
        // A second call throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's references to views from the released layout.
        target.pullToRefreshListView = null;
        target.txtEmptyContent = null;
        target.linEmpty = null;
    }
}
