/*
 * Lists the user's expired vouchers. On the first view creation it sets up a vertical
 * RecyclerView, then fetches history coupons in a single page of up to 200 and keeps only those
 * whose status is the expired literal. After a response, the list and emptyRoot are toggled so
 * that one or the other shows. Because the cached rootView skips setup and loading on later
 * onCreateView calls, the data is fetched once per fragment instance.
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
 * 已过期代金券
 */
public class ExpiredVouchersFragment extends CommonFragment {
    private View rootView;
    private LinearLayout emptyRoot;
    private RecyclerView recycleView;
    private VouchersHistoryAdapter vouchersAdapter;
    /**
     * Holds the filtered result. It is reused across responses, cleared before each refill, and
     * handed to the adapter.
     */
    private List<VouchersHistoryListBean> vouchers = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_vouchers, null);
            initRecycler();
            loadVouchers();
        }
        return rootView;
    }

    private void initRecycler() {
        recycleView = (RecyclerView) rootView.findViewById(R.id.recycleView);
        emptyRoot = (LinearLayout) rootView.findViewById(R.id.empty_root);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        recycleView.setLayoutManager(layoutManager);
        // A fixed size lets the RecyclerView skip measuring itself again when the adapter contents
        // change.
        recycleView.setHasFixedSize(true);
        //设置适配器

        vouchersAdapter = new VouchersHistoryAdapter(getActivity(), 2);
        recycleView.setAdapter(vouchersAdapter);
    }

    private void loadVouchers() {
        fetchVouchers();
    }

    private void fetchVouchers() {
        Map<String, Object> map = new HashMap<>(3);
        // A single request with page 0 and page_size 200, so only the first 200 records the server
        // returns are filtered.
        map.put("page", 0);
        map.put("page_size", 200);


        HttpClientManager.getInstance().createApiService()
                .getHistoryCoupons(HttpRequestFactory.buildParams(map))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiObserver<List<VouchersHistoryListBean>>() {
                    @Override
                    public void onSuccess(List<VouchersHistoryListBean> list) {
                        if (list != null && list.size() > 0) {

                            // Clearing before filtering keeps repeated responses from appending
                            // duplicates.
                            vouchers.clear();
                            for (VouchersHistoryListBean voucher : list) {
                                // Example: three coupons with the statuses used, expired and
                                // unused leave one entry. If none match, the empty view shows and
                                // the adapter receives an empty list.
                                if (!TextUtils.isEmpty(voucher.status) && "已过期".equals(voucher.status)) {
                                    vouchers.add(voucher);
                                }
                            }
                            if (vouchers.size() > 0) {
                                recycleView.setVisibility(View.VISIBLE);
                                emptyRoot.setVisibility(View.GONE);
                            } else {
                                recycleView.setVisibility(View.GONE);
                                emptyRoot.setVisibility(View.VISIBLE);
                            }
                            vouchersAdapter.setData(vouchers);
                        } else {
                            // A null or empty response shows the empty view but leaves the
                            // adapter's data untouched.
                            recycleView.setVisibility(View.GONE);
                            emptyRoot.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onApiError(int code, String message) {
                        // Vouchers already shown stay on screen after an error; the empty view
                        // appears only when nothing was loaded. The server message is toasted in
                        // both cases.
                        if (vouchersAdapter.getItemCount() == 0) {
                            recycleView.setVisibility(View.GONE);
                            emptyRoot.setVisibility(View.VISIBLE);
                        }
                        ToastUtils.show(message);
                    }
                });
    }

}
