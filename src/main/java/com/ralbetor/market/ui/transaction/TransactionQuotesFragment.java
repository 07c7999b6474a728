/*
 * Shows a list of tradable products whose pull gestures are off, reloads it each time the fragment
 * resumes, and opens product detail, recharge or the market analysis link from taps. loadQuotes
 * chooses between the trade endpoint and the default product list. Either result is stored in the
 * shared GlobalState.etListResult, and updateProducts pushes that list into quotesAdapter. onEvent
 * lets other code ask for a redraw (message 19) or pass the user's open orders (message 49), which
 * set or clear each product's isHaved flag. The root view is inflated once and reused, so binding
 * and list setup happen a single time per fragment instance.
 */
package com.ralbetor.market.ui.transaction;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.commonlibrary.utils.ClickUtils;
import com.app.commonlibrary.views.pulltorefresh.PullToRefreshBase;
import com.app.commonlibrary.views.pulltorefresh.PullToRefreshListView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralbetor.market.R;
import com.ralbetor.market.adapter.TransactionQuotesAdapter;
import com.ralbetor.market.base.CommonFragment;
import com.ralbetor.market.entity.ETListResultEntity;
import com.ralbetor.market.entity.ETProductEntity;
import com.ralbetor.market.entity.TransactionHavedWarehouseEntity;
import com.ralbetor.market.entity.UmengEnum;
import com.ralbetor.market.globals.GlobalState;
import com.ralbetor.market.http.HttpRequestFactory;
import com.ralbetor.market.http.callback.ApiObserver;
import com.ralbetor.market.net.HttpClientManager;
import com.ralbetor.market.ui.activity.RechargeActivity;
import com.ralbetor.market.ui.kline.ProductDetailActivity_K;
import com.ralbetor.market.util.Logger;
import com.ralbetor.market.util.RxSchedulers;
import com.ralbetor.market.util.tools.AppHelper;
import com.ralbetor.market.util.tools.UmengTracker;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 交易-行情
 */
public class TransactionQuotesFragment extends CommonFragment {

    @BindView(R.id.pullToRefreshListView)
    PullToRefreshListView mPullToRefreshListView;
    private TransactionQuotesAdapter quotesAdapter;
    /**
     * Kept across onCreateView calls so that returning to the fragment reuses the same view tree,
     * adapter and listeners instead of inflating and binding again.
     */
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates, binds and builds the list. Later calls return the cached
        // tree unchanged.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_transaction_quotes, null);
            ButterKnife.bind(this, rootView);
            initList();
        }
        return rootView;


    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not just the first, so the product list is fetched again whenever
        // the user comes back. The page start here pairs with the page end in onPause.
        loadQuotes();
        MobclickAgent.onPageStart("TransactionQuotesFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TransactionQuotesFragment");

    }

    /**
     * 行情列表
     */
    private void initList() {
        // Pull gestures are off. The list changes only through loadQuotes and onEvent.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        quotesAdapter = new TransactionQuotesAdapter();
        mPullToRefreshListView.setAdapter(quotesAdapter);
        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Taps that ClickUtils.isFastClick flags are ignored entirely, with no analytics
                // event and no navigation.
                if (!ClickUtils.isFastClick()) {
                    Logger.error(quotesAdapter.getItem(position).name);


                    // The analytics event is sent only for an item with a non-empty name. The
                    // detail screen below opens either way.
                    if (quotesAdapter != null && quotesAdapter.getItem(position) != null && !TextUtils.isEmpty(quotesAdapter.getItem(position).name)) {
                        UmengTracker.onEvent(getContext(), UmengEnum.DEAL_MARKET_PRODUCT_CLICK, quotesAdapter.getItem(position).name);
                    }

                    Bundle bundle = new Bundle();
                    // The product id is passed as a Serializable under the "product_id" key of the
                    // bundle that opens the detail screen.
                    bundle.putSerializable("product_id", quotesAdapter.getItem(position).id);
                    openActivity(ProductDetailActivity_K.class, bundle);

                }
            }
        });

    }

    /**
     * When GlobalState.isTradeOpen is set, products come from the trade endpoint and fall back
     * to the default list only if that call reports an API error. Otherwise the default list is
     * loaded directly.
     */
    private void loadQuotes() {
        if (GlobalState.isTradeOpen) {
            HttpClientManager.getInstance().createApiService()
                    .getEtList().compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiObserver<ETListResultEntity>() {
                        @Override
                        public void onSuccess(ETListResultEntity resultEntity) {
                            // A success with a null or empty product list is ignored. The adapter
                            // keeps what it showed before, and no fallback request is made.
                            if (resultEntity != null && resultEntity.products != null && resultEntity.products.size() > 0) {
                                GlobalState.etListResult = resultEntity;
                                updateProducts();
                            }

                        }

                        @Override
                        public void onApiError(int code, String message) {
                            // Only an API error switches to the default list. That call then
                            // replaces the shared result if it returns products.
                            loadDefaultQuotes();
                        }
                    });
            // Returning here keeps the default list from also being requested while the trade call
            // is in flight.
            return;
        }
        loadDefaultQuotes();

    }

    /**
     * Requests products for categories 0, 3 and 6 in one call, passing the ids as a single list
     * under "product_cat_id". A success that carries products replaces GlobalState.etListResult,
     * the same way as the trade path.
     */
    private void loadDefaultQuotes() {
        List<Integer> allProducts = new ArrayList<>();
        allProducts.add(0);
        allProducts.add(3);
        allProducts.add(6);
        Map<String, Object> map = new HashMap<>();
        map.put("product_cat_id", allProducts);

        HttpClientManager.getInstance().createApiService()
                .getProductList(HttpRequestFactory.buildParams(map))
                .compose(RxSchedulers.applySchedulers()).subscribe(new ApiObserver<ETListResultEntity>() {
            @Override
            public void onSuccess(ETListResultEntity resultEntity) {
                if (resultEntity != null && resultEntity.products != null && resultEntity.products.size() > 0) {
                    GlobalState.etListResult = resultEntity;
                    updateProducts();
                }
            }

            // Errors are dropped here, so the list stays as it was. On a first load that means it
            // stays empty.
            @Override
            public void onApiError(int code, String message) {
            }
        });
    }

    /**
     * Requires GlobalState.etListResult to be non-null. Both callers set it just before
     * calling.
     */
    private void updateProducts() {

        quotesAdapter.setData(GlobalState.etListResult.products);

    }


    @OnClick({R.id.txt_Recharge,R.id.lin_goto_market_analysis})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.lin_goto_market_analysis:
                // Sets the shared GlobalState.isNotified flag before opening the in-app market
                // link, then logs the analytics event.
                GlobalState.isNotified = true;
                AppHelper.openUrl(getActivity(), "market://www.market.com/native?name=home&index=2");
                UmengTracker.onEvent(getActivity(), UmengEnum.DEAL_MARKET_BBS);
                break;
            case R.id.txt_Recharge:
                if (!ClickUtils.isFastClick()) {

                    // The recharge screen opens only after the login check calls onLoggedIn. The
                    // "to_recharge" extra marks the entry point as "from_market".
                    AppHelper.requireLogin(getContext(), new AppHelper.LoginCallback() {
                        @Override
                        public void onLoggedIn() {
                            Bundle bundle = new Bundle();
                            bundle.putString("to_recharge", "from_market");
                            openActivity(RechargeActivity.class, bundle);
                            UmengTracker.onEvent(getContext(), UmengEnum.DEAL_MARKET_RECHARGE);

                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onEvent(int msgWhat, Bundle msgBundle) {
        super.onEvent(msgWhat, msgBundle);
        switch (msgWhat) {
            // Message 19 only redraws the rows from the adapter's current data.
            case 19:
                quotesAdapter.notifyDataSetChanged();
                break;
            case 49:
                // Message 49 recomputes the isHaved flag of every product. A missing "entity" key,
                // a null list or an empty list clears all flags. Otherwise a product is marked
                // when some order's type, turned into a string, equals the product's id.
                if (msgBundle.containsKey("entity")) {
                    List<TransactionHavedWarehouseEntity.OrdersBean> entities = (List<TransactionHavedWarehouseEntity.OrdersBean>) msgBundle.getSerializable("entity");
                    if (entities != null && entities.size() > 0) {
                        if (quotesAdapter != null && quotesAdapter.getData() != null && quotesAdapter.getData().size() > 0) {
                            // Each flag is reset first and then set by the inner loop, so a
                            // product whose orders are gone loses its mark. Example: products with
                            // ids "3" and "6" and a single order of type 3 leave "3" marked and
                            // "6" cleared.
                            for (int i = 0; i < quotesAdapter.getData().size(); i++) {
                                quotesAdapter.getData().get(i).isHaved = false;

                                for (TransactionHavedWarehouseEntity.OrdersBean entity : entities) {
                                    if (quotesAdapter.getData().get(i).id.equals(String.valueOf(entity.getType()))) {
                                        quotesAdapter.getData().get(i).isHaved = true;
                                        // One matching order is enough, so the scan of orders
                                        // stops for this product.
                                        break;
                                    }
                                }
                            }

                            quotesAdapter.notifyDataSetChanged();
                        }
                    } else {
                        if (quotesAdapter != null && quotesAdapter.getData() != null && quotesAdapter.getData().size() > 0) {
                            for (int i = 0; i < quotesAdapter.getData().size(); i++) {
                                quotesAdapter.getData().get(i).isHaved = false;
                            }
                            quotesAdapter.notifyDataSetChanged();
                        }

                    }
                } else {
                    if (quotesAdapter != null && quotesAdapter.getData() != null && quotesAdapter.getData().size() > 0) {
                        for (int i = 0; i < quotesAdapter.getData().size(); i++) {
                            quotesAdapter.getData().get(i).isHaved = false;
                        }
                        quotesAdapter.notifyDataSetChanged();
                    }

                }
                break;
        }
    }
}
