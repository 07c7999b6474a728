/*
 * Shows the signed-in user's pending orders in a list, grouped under a header per product type and
 * annotated with prices taken from the shared quote data in GlobalState. Each resume, and events
 * 72 and 73, fetch the list from the server; success stores it in orders and buildDisplayList
 * hands it to the adapter, while an empty result or an API error shows the empty-state layout
 * instead. The adapter calls back through StringCallback: onSucceed opens a cancel dialog for an
 * order id, and onFail opens product detail for a product id. Confirming the dialog revokes the
 * order, then reloads the list.
 */
package com.ralbetor.market.ui.transaction;

import com.ralbetor.market.net.HttpClientManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.app.commonlibrary.views.pulltorefresh.PullToRefreshBase;
import com.app.commonlibrary.views.pulltorefresh.PullToRefreshListView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralbetor.market.R;
import com.ralbetor.market.adapter.PendingOrderInAdapter;
import com.ralbetor.market.base.CommonFragment;
import com.ralbetor.market.callback.StringCallback;
import com.ralbetor.market.crypto.RequestEncryptor;
import com.ralbetor.market.entity.PendingOrderInBean;
import com.ralbetor.market.globals.GlobalState;
import com.ralbetor.market.http.callback.ApiObserver;
import com.ralbetor.market.ui.kline.ProductDetailActivity_K;
import com.ralbetor.market.util.RxSchedulers;
import com.ralbetor.market.util.TextFormatUtils;
import com.ralbetor.market.util.tools.AppHelper;
import com.ralbetor.market.views.PopupDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 挂单表
 */
public class PendingOrderInFragment extends CommonFragment implements StringCallback {

    /**
     * Cached so the layout is inflated and bound only once, even if the fragment's view is
     * requested again.
     */
    private View rootView;
    @BindView(R.id.pullToRefreshListView)
    PullToRefreshListView pullToRefreshListView;
    @BindView(R.id.txt_empty_content)
    TextView txtEmptyContent;
    @BindView(R.id.lin_empty)
    LinearLayout linEmpty;
    private PendingOrderInAdapter adapter;
    /**
     * Last non-empty server result; stays null until a load succeeds, so buildDisplayList must not
     * run before that.
     */
    private List<PendingOrderInBean> orders;
    /**
     * Reused across rebuilds: cleared and refilled, then passed to the adapter each time.
     */
    List<PendingOrderInBean> displayList = new ArrayList<>();
    private String lastTypeId = "";
    /**
     * Kept as a field so the dismiss button and a successful revoke can close the dialog; each
     * onSucceed replaces it.
     */
    private PopupDialog cancelPopup;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returning the cached view means the bindings, adapter and listener setup are not
        // repeated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_pendingorder_in, null);
            ButterKnife.bind(this, rootView);
            initListView();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the list reflects orders placed or revoked elsewhere.
        loadPendingOrders();
    }

    private void initListView() {
        adapter = new PendingOrderInAdapter(this);
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        pullToRefreshListView.setAdapter(adapter);
    }

    @Override
    public void onEvent(int what, Bundle data) {
        super.onEvent(what, data);
        switch (what) {
            case 19:
                // A non-empty adapter implies a load succeeded earlier, so orders is set; the list
                // is only re-annotated with current prices, not refetched.
                if (adapter != null && adapter.getData() != null && adapter.getData().size() > 0) {
                    buildDisplayList();
                }
                break;
            case 72:
                loadPendingOrders();
                break;
            case 73:
                loadPendingOrders();
                break;
            default:
                break;
        }
    }

    private void buildDisplayList() {
        displayList.clear();
        lastTypeId = "";
        // Consecutive orders with the same typeId share one header; for typeIds A, A, B the flags
        // are true, false, true. An empty typeId always gets a header and resets lastTypeId to
        // empty.
        for (int i = 0; i < orders.size(); i++) {
            PendingOrderInBean pendingOrderInBean = orders.get(i);
            if (!TextUtils.isEmpty(lastTypeId) && !TextUtils.isEmpty(pendingOrderInBean.getTypeId()) && TextUtils.equals(lastTypeId, pendingOrderInBean.getTypeId())) {
                pendingOrderInBean.setShowHeader(false);
            } else {
                pendingOrderInBean.setShowHeader(true);
                lastTypeId = pendingOrderInBean.getTypeId();
            }
            // The first price row with at least seven entries whose entry 0 equals the order's
            // typeId supplies entry 2 as the current value and entry 4 (or entry 3 if 4 is empty)
            // as the base; empty entries count as 0.
            if (GlobalState.selectedProductPrice != null && GlobalState.selectedProductPrice.getPrices() != null && GlobalState.selectedProductPrice.getPrices().size() > 0) {
                for (List<String> strings : GlobalState.selectedProductPrice.getPrices()) {
                    if (strings != null && strings.size() >= 7 && strings.get(0) != null && strings.get(0).equals(pendingOrderInBean.getTypeId())) {
                        Float cur = 0.0f;
                        Float preClo = 0.0f;
                        if (!TextUtils.isEmpty(strings.get(2))) {
                            cur = Float.parseFloat(strings.get(2));
                        }
                        if (!TextUtils.isEmpty(strings.get(4))) {
                            preClo = Float.parseFloat(strings.get(4));
                        } else if (!TextUtils.isEmpty(strings.get(3))) {
                            preClo = Float.parseFloat(strings.get(3));
                        }
                        // Both values are truncated to int before subtracting: with entry 2 "12.8"
                        // and entry 3 "10.3" (entry 4 empty), currentPrice is 12 and growthSize is
                        // 12 - 10 = 2, while the percentage is formatted from the unrounded
                        // floats.
                        pendingOrderInBean.setCurrentPrice(cur.intValue());
                        pendingOrderInBean.setGrowthSize(cur.intValue() - preClo.intValue());
                        pendingOrderInBean.setQuotechange(TextFormatUtils.formatChangePercent(cur, preClo));
                        break;
                    }
                }
            }
            displayList.add(pendingOrderInBean);
        }
        adapter.setData(displayList);
    }

    private void loadPendingOrders() {
        // When signed out, nothing is requested and the list keeps whatever it last showed.
        if (AppHelper.isLoggedIn()) {
            HttpClientManager.getInstance().createApiService().getSuspendedOrders().compose(RxSchedulers.applySchedulers()).subscribe(new ApiObserver<List<PendingOrderInBean>>() {
                @Override
                public void onSuccess(List<PendingOrderInBean> pendingOrderInBeans) {
                    // A null or empty list shows the empty message and leaves orders and the
                    // adapter untouched.
                    if (pendingOrderInBeans == null || (pendingOrderInBeans != null && pendingOrderInBeans.size() <= 0)) {
                        linEmpty.setVisibility(View.VISIBLE);
                        pullToRefreshListView.setVisibility(View.GONE);
                        txtEmptyContent.setText("当前没有挂单信息~");
                    } else {
                        linEmpty.setVisibility(View.GONE);
                        pullToRefreshListView.setVisibility(View.VISIBLE);
                        orders = pendingOrderInBeans;
                        if (adapter != null) {
                            buildDisplayList();
                        }
                    }
                }

                // Errors are shown the same way as an empty list; the server message is not
                // displayed.
                @Override
                public void onApiError(int code, String msg) {
                    linEmpty.setVisibility(View.VISIBLE);
                    pullToRefreshListView.setVisibility(View.GONE);
                    txtEmptyContent.setText("当前没有挂单信息~");
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * The string passed in is an order id; it is captured by the dialog's confirm button for
     * cancelOrder.
     */
    @Override
    public void onSucceed(final String second) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popup_cancel_pendingorder, null);
        bindCancelButtons(view, second);
        cancelPopup = new PopupDialog.PopupDialogBuilder(getActivity())
                .setContentView(view)
                .setSize(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                .setCancelable(true)
                .setOutsideTouchable(true)
                .setFocusable(true)
                .create();
        cancelPopup.show(getActivity());
    }

    /**
     * Opens product detail with the given id under the key "product_id".
     */
    @Override
    public void onFail(String productId) {
        Bundle bundle = new Bundle();
        bundle.putString("product_id",productId);
        openActivity(ProductDetailActivity_K.class,bundle);
    }

    private void bindCancelButtons(View view, final String orderId) {
        view.findViewById(R.id.txt_left).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                cancelOrder(orderId);
            }
        });
        view.findViewById(R.id.txt_right).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The other button only closes the dialog, without any request.
                if (cancelPopup != null && cancelPopup.isShowing()) {
                    cancelPopup.dismiss();
                }
            }
        });
    }

    private void cancelOrder(String orderId) {
        JSONObject jsonObject = new JSONObject();
        // The order id is sent under "suspendOrder", and the JSON text passes through
        // RequestEncryptor.encrypt before the revoke call.
        jsonObject.put("suspendOrder",orderId);
        HttpClientManager.getInstance().createApiService().revokeOrder(RequestEncryptor.encrypt(jsonObject.toString())).compose(RxSchedulers.applySchedulers()).subscribe(new ApiObserver<String>() {
            @Override
            public void onSuccess(String s) {
                if (cancelPopup != null && cancelPopup.isShowing()) {
                    cancelPopup.dismiss();
                }
                loadPendingOrders();
                ToastUtils.show("撤单成功");

            }

            // On failure the dialog stays open, so the user can retry or dismiss it.
            @Override
            public void onApiError(int code, String msg) {
                ToastUtils.show(msg);
            }
        });
    }
}
