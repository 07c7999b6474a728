/*
 * Shows DealCloseWareHouseEntity rows in a pull-to-refresh list whose pulling is switched off. The
 * list is filled once with sixteen default-constructed entities, and tapping any row opens
 * ClearWareHouseDetailsActivity. The view is inflated and bound only on the first onCreateView and
 * is reused afterwards. onResume and onPause bracket the page for Umeng page tracking.
 */
package com.ralbetor.market.ui.transaction;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.commonlibrary.views.pulltorefresh.PullToRefreshBase;
import com.app.commonlibrary.views.pulltorefresh.PullToRefreshListView;
import com.ralbetor.market.R;
import com.ralbetor.market.adapter.DealCloseWareHouseAdapter;
import com.ralbetor.market.base.CommonFragment;
import com.ralbetor.market.entity.DealCloseWareHouseEntity;
import com.ralbetor.market.ui.activity.ClearWareHouseDetailsActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class DealCloseWareHouseFragment extends CommonFragment
{
    /**
     * Cached root view, so later onCreateView calls return the same hierarchy without inflating or
     * binding again.
     */
    private View rootView;

    @BindView(R.id.pullToRefreshListView)
    PullToRefreshListView mPullToRefreshListView;

    private DealCloseWareHouseAdapter adapter;
    /**
     * Backing list handed to the adapter; it is filled only in initListView.
     */
    private List<DealCloseWareHouseEntity> entries = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Binding and list setup run only on the first call; otherwise rows would be added to
        // entries again.
        if (rootView == null)
        {
            rootView = inflater.inflate(R.layout.fragment_deal_closewarehouse, null);
            ButterKnife.bind(this, rootView);

            initListView();
        }
        return rootView;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Paired with onPageEnd in onPause under the same page name, so the two calls must keep
        // matching strings.
        MobclickAgent.onPageStart("DealCloseWareHouseFragment");

        refreshData();
    }


    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }


    private void refreshData()
    {

    }

    private void initListView() {
        // DISABLED mode turns off both pull-down and pull-up, so the list never triggers a
        // refresh.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        adapter = new DealCloseWareHouseAdapter();
        DealCloseWareHouseEntity closeWareBean = null;
        // Sixteen entities built with the no-argument constructor, so every row has the same
        // default content.
        for (int i = 0; i < 16; i++) {
            closeWareBean = new DealCloseWareHouseEntity();
            entries.add(closeWareBean);
        }
        adapter.setData(entries);
        mPullToRefreshListView.setAdapter(adapter);
        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is not passed on, so every row opens the same details
                // screen.
                openActivity(ClearWareHouseDetailsActivity.class);
            }
        });
    }

    @Override
    public void onPause()
    {
        super.onPause();

        MobclickAgent.onPageEnd("DealCloseWareHouseFragment");
    }
}
