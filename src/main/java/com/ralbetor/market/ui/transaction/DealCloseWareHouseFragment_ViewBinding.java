/*
 * Binds and releases the one list view that DealCloseWareHouseFragment marks with @BindView.
 */
package com.ralbetor.market.ui.transaction;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.commonlibrary.views.pulltorefresh.PullToRefreshListView;
import com.ralbetor.market.R;

public class DealCloseWareHouseFragment_ViewBinding implements Unbinder
{
    private DealCloseWareHouseFragment target;

    @UiThread
    public DealCloseWareHouseFragment_ViewBinding(DealCloseWareHouseFragment target, View source)
    {
        this.target = target;

        // Looks up the view by id and casts it to the field type; a missing view is reported by
        // name through the description string.
        target.mPullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.pullToRefreshListView, "field 'mPullToRefreshListView'", PullToRefreshListView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        DealCloseWareHouseFragment target = this.target;
        // A second unbind is rejected, and target is cleared before the field is nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPullToRefreshListView = null;
    }
}
