/*
 * Lists the user's unused coupons and opens a product detail screen when one is tapped. The view
 * is built once; loadCoupons then fetches the user info, passes it to SpUtils and fills a
 * CouponsAdapter with its coupons, or shows the empty layout. The adapter reports taps to
 * onCouponClick, which picks a product id from the shared GlobalState product list according to
 * the coupon's amount. It then starts ProductDetailActivity_K with that id and sends event 23
 * through ActivityCloseUtils.
 */
package com.ralbetor.market.ui.usercenter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.app.commonlibrary.utils.ActivityCloseUtils;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.ralbetor.market.R;
import com.ralbetor.market.adapter.CouponsAdapter;
import com.ralbetor.market.base.CommonFragment;
import com.ralbetor.market.entity.ETProductEntity;
import com.ralbetor.market.entity.HLUserInfoEntity;
import com.ralbetor.market.globals.GlobalState;
import com.ralbetor.market.http.callback.ApiObserver;
import com.ralbetor.market.net.HttpClientManager;
import com.ralbetor.market.ui.kline.ProductDetailActivity_K;
import com.ralbetor.market.util.RxSchedulers;
import com.ralbetor.market.util.tools.SpUtils;

/**
 * 功能说明：未使用的体验券
 */

public class UnusedVouchersFragment extends CommonFragment implements CouponsAdapter.OnCouponClickListener {
    private RecyclerView recyclerView;
    private CouponsAdapter adapter;
    private LinearLayoutManager layoutManager;
    private LinearLayout emptyRoot;
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in rootView, so views are bound and coupons requested only on
        // the first onCreateView; later calls return the same view without reloading.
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
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        adapter = new CouponsAdapter(getActivity());
        // Taps on a coupon are routed to onCouponClick below.
        adapter.setOnCouponClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    private void initData(){
        loadCoupons();
    }

    /**
     * 请求券数据信息
     */
    private void loadCoupons(){
        // Coupons come from the user-info response rather than a coupon endpoint, and the whole
        // entity is passed to SpUtils.put under "hluserinfo" before the list is filled.
        HttpClientManager.getInstance()
                .createApiService()
                .getUserInfo()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiObserver<HLUserInfoEntity>(){
                    @Override
                    public void onSuccess(HLUserInfoEntity result) {
                        if (result != null ){
                            SpUtils.put(getActivity(),"hluserinfo",result);
                            // The list is shown only with at least one coupon; a null response or
                            // a null or empty coupon list shows the empty layout instead.
                            if (result.getCoupons() != null && result.getCoupons().size()>0 ){
                                recyclerView.setVisibility(View.VISIBLE);
                                emptyRoot.setVisibility(View.GONE);
                                adapter.setData(result.getCoupons());
                            }else {
                                recyclerView.setVisibility(View.GONE);
                                emptyRoot.setVisibility(View.VISIBLE);
                            }
                        }else {
                            recyclerView.setVisibility(View.GONE);
                            emptyRoot.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onApiError(int code, String msg) {
                        // On error only a toast appears; the list and the empty layout keep
                        // whatever state they had.
                        ToastUtils.show(msg);
                    }
                });

    }

    @Override
    public void onCouponClick(HLUserInfoEntity.CouponsBean item) {
        // Nothing happens unless GlobalState holds a non-empty product list; the first product's
        // id is the default, replaced below when a matching id is found.
        if (GlobalState.etListResult != null && GlobalState.etListResult.products != null && GlobalState.etListResult.products.size()>0){

            Bundle transferBundle = new Bundle();
            transferBundle.putString("product_id",GlobalState.etListResult.products.get(0).id);
            boolean isFind = true;
            // The coupon amount divided by 100 picks the id set: 200 or 400 searches ids 12, 13
            // and 14, and any other value searches ids 9, 10 and 11. Example: an amount of 40000
            // gives 400 and goes to the second loop.
            if (item.getAmount()/100 != 200 && item.getAmount()/100 != 400){
                // Products are scanned in list order and the first whose id is in the set wins,
                // whatever its place among the three ids; each miss sets isFind to false, so it
                // ends false only when no product matched.
                for (ETProductEntity etProductEntity:GlobalState.etListResult.products){
                    if (etProductEntity.id.equals("9")){
                        transferBundle.putString("product_id",etProductEntity.id);
                        isFind = true;
                        break;
                    }else if (etProductEntity.id.equals("10")){
                        // putSerializable stores the same String id under "product_id" that
                        // putString would, replacing the default.
                        transferBundle.putSerializable("product_id",etProductEntity.id);
                        isFind = true;
                        break;
                    }else if (etProductEntity.id.equals("11")){
                        transferBundle.putSerializable("product_id",etProductEntity.id);
                        isFind = true;
                        break;
                    }else {
                        isFind = false;
                    }
                }

                // With no match the default id is discarded and the detail screen is not opened.
                if (isFind == false){
                    ToastUtils.show("暂时无商品可用，请联系客服");
                    return;
                }

            }else {
                for (ETProductEntity etProductEntity:GlobalState.etListResult.products){
                    if (etProductEntity.id.equals("12")){
                        transferBundle.putString("product_id",etProductEntity.id);
                        isFind = true;
                        break;
                    }else if (etProductEntity.id.equals("13")){
                        transferBundle.putSerializable("product_id",etProductEntity.id);
                        isFind = true;
                        break;
                    }else if (etProductEntity.id.equals("14")){
                        transferBundle.putSerializable("product_id",etProductEntity.id);
                        isFind = true;
                        break;
                    }else {
                        isFind = false;
                    }
                }

                if (isFind == false){
                    ToastUtils.show("暂时无商品可用，请联系客服");
                    return;
                }
            }
            // Only reached once a product id was chosen; with no match either return above skips
            // both the screen and the event.
            openActivity(ProductDetailActivity_K.class,transferBundle);
            ActivityCloseUtils.sendEvent(23);
        }
    }

}
