/*
 * Lists the coupons already spent. A single history request is filtered down to entries whose
 * status marks them as used or in a position, and the result goes to a VouchersHistoryAdapter. The
 * root view is built once per instance, so the request runs only on the first onCreateView.
 * Whether the list or the empty layout shows depends on the filtered count, and an error switches
 * to the empty layout only when the adapter holds nothing.
 */
package com.ralbetor.market.ui.usercenter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.app.commonlibrary.views.toast.ToastUtils;
import com.ralbetor.market.R;
import com.ralbetor.market.adapter.VouchersHistoryAdapter;
import com.ralbetor.market.base.CommonFragment;
import com.ralbetor.market.entity.VouchersHistoryListBean;
import com.ralbetor.market.http.HttpRequestFactory;
import com.ralbetor.market.http.callback.ApiObserver;
import com.ralbetor.market.net.HttpClientManager;
import com.ralbetor.market.util.RxSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能说明：已用的体验券
 */

public class UsedVouchersFragment extends CommonFragment{
    private RecyclerView recyclerView;
    private List<VouchersHistoryListBean> records = new ArrayList<>();
    private VouchersHistoryAdapter adapter;
    private LinearLayout emptyRoot;
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Same view caching as the unused list: binding and the request happen once per fragment
        // instance, not on every onCreateView.
        if (rootView == null){
            rootView = inflater.inflate(R.layout.fragment_vouchers,null);
        initViews();
        initData();
        }
        return rootView;
    }

    private void initViews(){
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycleView);
        emptyRoot = (LinearLayout) rootView.findViewById(R.id.empty_root);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        adapter = new VouchersHistoryAdapter(getActivity(),1);
        recyclerView.setAdapter(adapter);
    }

    private void initData(){
        loadRecords();
    }

    private void loadRecords(){
        // Page 0 with page_size 200 is the only request made, so entries past the first 200 never
        // reach the filter.
        Map<String, Object> params = new HashMap<>(3);
        params.put("page", 0);
        params.put("page_size", 200);

        HttpClientManager.getInstance().createApiService()
                .getHistoryCoupons(HttpRequestFactory.buildParams(params))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiObserver<List<VouchersHistoryListBean>>() {
                    @Override
                    public void onSuccess(List<VouchersHistoryListBean> result) {
                        // records is cleared before filtering, so a repeated success replaces the
                        // list instead of appending to it.
                        if (result != null && result.size() > 0){
                            records.clear();
                            for(VouchersHistoryListBean itemBean:result){
                                // Only entries whose status is "已使用" (used) or "持仓中" (in a
                                // position) are kept; null or empty statuses are dropped by
                                // TextUtils.isEmpty before the comparisons.
                                if(!TextUtils.isEmpty(itemBean.status)
                                        && ("已使用".equals(itemBean.status) || "持仓中".equals(itemBean.status))){
                                    records.add(itemBean);
                                }
                            }
                            // Visibility follows the filtered count, not the raw result: 5 entries
                            // with neither status still show the empty layout.
                            if (records.size()>0){
                                recyclerView.setVisibility(View.VISIBLE);
                                emptyRoot.setVisibility(View.GONE);
                            }else {
                                recyclerView.setVisibility(View.GONE);
                                emptyRoot.setVisibility(View.VISIBLE);
                            }
                            // The adapter gets the filtered list here even when it is empty.
                            adapter.setData(records);
                        }else {
                            recyclerView.setVisibility(View.GONE);
                            emptyRoot.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onApiError(int code, String msg) {
                        // A failed request shows the empty layout only when nothing is listed yet,
                        // so existing rows stay visible.
                        if(adapter.getItemCount()==0){
                            recyclerView.setVisibility(View.GONE);
                            emptyRoot.setVisibility(View.VISIBLE);
                        }
                        ToastUtils.show(msg);
                    }
                });

    }

}
