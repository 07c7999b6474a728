/*
 * Lets the user pick held orders and close them together, while the screen polls prices every
 * second and closes single orders whose price has moved past their limits. onResume starts a
 * Handler loop that fetches a price snapshot, stores it in GlobalState and reloads the held
 * orders. Each reload works out every order's price, text color, profit and total value from that
 * snapshot, sorts and groups the orders by type, then reapplies the selection. The selection lives
 * in checkedIds and refreshCheckedState copies it onto the order beans, the button label and the
 * confirm popup's list. Confirming sends one batch close with force true and finishes the activity
 * on success; onPause stops the polling.
 */
package com.ralbetor.market.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.app.commonlibrary.utils.ActivityCloseUtils;
import com.app.commonlibrary.utils.ClickUtils;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.app.commonlibrary.views.pulltorefresh.PullToRefreshBase;
import com.app.commonlibrary.views.pulltorefresh.PullToRefreshListView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralbetor.market.R;
import com.ralbetor.market.adapter.OnCeDismissalWindowsAdapter;
import com.ralbetor.market.adapter.OnceDismissalAdapter;
import com.ralbetor.market.base.BaseActivity;
import com.ralbetor.market.crypto.RequestEncryptor;
import com.ralbetor.market.entity.DealCloseWareHouseEntity;
import com.ralbetor.market.entity.GoodNewsStoryBean;
import com.ralbetor.market.entity.ProductPrice;
import com.ralbetor.market.entity.TransactionHavedWarehouseEntity;
import com.ralbetor.market.entity.UmengEnum;
import com.ralbetor.market.globals.GlobalState;
import com.ralbetor.market.http.HttpRequestFactory;
import com.ralbetor.market.http.callback.ApiObserver;
import com.ralbetor.market.net.HttpClientManager;
import com.ralbetor.market.util.Logger;
import com.ralbetor.market.util.NumberFormatUtils;
import com.ralbetor.market.util.RxSchedulers;
import com.ralbetor.market.util.TextFormatUtils;
import com.ralbetor.market.util.UserInfoStore;
import com.ralbetor.market.util.tools.AppHelper;
import com.ralbetor.market.util.tools.UmengTracker;
import com.ralbetor.market.views.PopupDialog;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

public class OnceDismissalActivity extends BaseActivity {

    @BindView(R.id.pullToRefreshListView)
    PullToRefreshListView pullToRefreshListView;
    /**
     * Holds the orders from the latest reload; it is replaced on every refresh, so per-order
     * checked flags must be reapplied from checkedIds after each setData.
     */
    OnceDismissalAdapter onceDismissalAdapter;
    @BindView(R.id.checkbox_once)
    CheckBox checkboxOnce;
    @BindView(R.id.txt_next)
    TextView txtNext;
    /**
     * Replaced by a new dialog each time the confirm button is pressed; other methods read it to
     * check whether the popup is showing.
     */
    PopupDialog popupWindow;
    /**
     * Adapter of the popup's list; set to null on cancel or success so that refreshCheckedState
     * stops updating it and closeCheckedOrders returns early.
     */
    private OnCeDismissalWindowsAdapter checkedAdapter;
    /**
     * One list shared by refreshCheckedState and the popup adapter, holding the beans whose ids
     * are in checkedIds; clearing it empties what the popup shows.
     */
    private List<TransactionHavedWarehouseEntity.OrdersBean> checkedOrders = new ArrayList<>();
    /**
     * Source of truth for the selection, kept as order ids rather than beans so it survives
     * reloads that create new bean objects.
     */
    private List<Integer> checkedIds = new ArrayList<>();
    /**
     * Created while the activity is being built, so it posts to the main looper, where the polling
     * runnable runs.
     */
    private Handler handler = new Handler();
    /**
     * Ids of orders for which closePosition has sent a single close request; an id stays here
     * after success and is removed only on error, so each order is auto-closed at most once per
     * activity instance unless a request fails.
     */
    private Set<Integer> pendingCloseIds = new HashSet<>();
    /**
     * Polling loop: each run requests prices and schedules itself again 1000 ms later, so it keeps
     * running until onPause removes it.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            loadProductPrice();
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_once_dismissal);
        ButterKnife.bind(this);
        // The list is created in the field initializer, so this clears any ids left from an
        // earlier selection before the list view is set up.
        if (checkedIds != null) {
            checkedIds.clear();
        } else {
            checkedIds = new ArrayList<>();
        }
        initListView();
    }

    @OnClick({R.id.lin_check, R.id.txt_next})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.lin_check:
                // Select-all does nothing while there are no orders, so the checkbox cannot be
                // ticked on an empty list.
                if (onceDismissalAdapter == null || onceDismissalAdapter.getData() == null || onceDismissalAdapter.getData().size() <= 0) {
                    return;
                }
                // The checkbox state is flipped here by code, and the new state decides whether
                // every loaded id is selected or the selection is emptied.
                checkboxOnce.setChecked(!checkboxOnce.isChecked());
                if (checkboxOnce.isChecked()) {
                    checkedIds.clear();
                    for (TransactionHavedWarehouseEntity.OrdersBean item : onceDismissalAdapter.getData()) {
                        checkedIds.add(item.getId());
                    }
                    txtNext.setEnabled(true);
                } else {
                    checkedIds.clear();
                    txtNext.setEnabled(false);
                }
                // Pushes the new id set onto the beans, the list and the button label; the
                // button's enabled state was already set just above.
                refreshCheckedState();
                break;
            case R.id.txt_next:
                showConfirmPopup();
                break;
        }
    }

    private void showConfirmPopup() {
        // A fresh view and adapter are built on every press, so the popup lists the selection as
        // it stands at that moment.
        View popView = LayoutInflater.from(this).inflate(R.layout.pop_once_dismissal_determine, null);
        setupPopupView(popView);
        popupWindow = new PopupDialog.PopupDialogBuilder(this)
                .setContentView(popView)
                .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .setTouchable(true)
                .create();
        popupWindow.show(this);
    }

    private void setupPopupView(View popView) {
        ListView listView = (ListView) popView.findViewById(R.id.listview_checked);
        checkedAdapter = new OnCeDismissalWindowsAdapter();
        listView.setAdapter(checkedAdapter);
        // The popup list is rebuilt from the beans' checked flags, which refreshCheckedState keeps
        // in step with checkedIds.
        checkedOrders.clear();
        if (onceDismissalAdapter != null && onceDismissalAdapter.getData() != null && onceDismissalAdapter.getData().size() > 0) {
            for (TransactionHavedWarehouseEntity.OrdersBean orders : onceDismissalAdapter.getData()) {
                if (orders.ismHavedChecked()) {
                    checkedOrders.add(orders);
                }
            }
        }
        checkedAdapter.setData(checkedOrders);
        popView.findViewById(R.id.dialog_btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                // Cancelling drops the popup adapter so later polling refreshes stop writing into
                // a dismissed list, and a late confirm finds nothing to close.
                checkedAdapter = null;
                checkedOrders.clear();
            }
        });
        popView.findViewById(R.id.dialog_btn_right).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Confirm only sends the request; the popup stays open until onCloseSuccess
                // dismisses it, and on error only a toast is shown.
                closeCheckedOrders();
            }
        });
    }

    private void closeCheckedOrders() {
        // Nothing is sent when the popup list is empty or was already cleared by cancel or
        // success.
        if (checkedAdapter == null || checkedAdapter.getData() == null || checkedAdapter.getData().size() <= 0) {
            return;
        }
        // The ids are sent as the list's toString form; for ids 3 and 5 the value is the text "[3,
        // 5]".
        List<Integer> orderIds = new ArrayList<>();
        for (TransactionHavedWarehouseEntity.OrdersBean orders : checkedAdapter.getData()) {
            orderIds.add(orders.getId());
        }
        // GlobalState.isTradeOpen picks the endpoint: an encrypted JSON batch removal when set,
        // otherwise a plain request body to closeOrders. Both send the same ids with force true.
        if (GlobalState.isTradeOpen) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("orderids", orderIds.toString());
            jsonObject.put("force", true);
            HttpClientManager.getInstance().createApiService().removeOrdersBatch(RequestEncryptor.encrypt(jsonObject.toString()))
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiObserver<List<DealCloseWareHouseEntity>>() {
                        @Override
                        public void onSuccess(List<DealCloseWareHouseEntity> result) {
                            onCloseSuccess(result);
                        }

                        @Override
                        public void onApiError(int code, String message) {
                            ToastUtils.show(message);
                        }
                    });
        } else {
            Map<String, Object> parameters = new HashMap<>();
            parameters.put("orderids", orderIds.toString());
            parameters.put("force", true);
            HttpClientManager.getInstance().createApiService().closeOrders(HttpRequestFactory.createBody(parameters))
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiObserver<List<DealCloseWareHouseEntity>>() {
                        @Override
                        public void onSuccess(List<DealCloseWareHouseEntity> result) {
                            onCloseSuccess(result);
                        }

                        @Override
                        public void onApiError(int code, String message) {
                            ToastUtils.show(message);
                        }
                    });
        }
    }

    private void onCloseSuccess(List<DealCloseWareHouseEntity> result) {
        // The dismiss is posted through runOnUiThread, and only when the popup is actually
        // showing.
        if (popupWindow != null && popupWindow.isShowing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    popupWindow.dismiss();
                }
            });
        }
        // Resets the popup and button state before finishing. hasPendingOrder is left set in
        // GlobalState for other screens to read.
        checkedAdapter = null;
        checkedOrders.clear();
        txtNext.setEnabled(false);
        txtNext.setText("确定");
        GlobalState.hasPendingOrder = true;
        finish();
    }

    private void initListView() {
        onceDismissalAdapter = new OnceDismissalAdapter(this);
        // Pull-to-refresh is turned off; the list is refreshed only by the polling loop and
        // onResume.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        pullToRefreshListView.setAdapter(onceDismissalAdapter);
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Orders with id 0 cannot be selected, and taps within 400 ms of the last one are
                // ignored.
                if (!ClickUtils.isFastClick(400) && onceDismissalAdapter.getData().get(position).getId() != 0) {
                    // The toggle must run before updateCheckAllState, because that method counts
                    // the checked flags which refreshCheckedState sets inside the toggle.
                    toggleOrderChecked(onceDismissalAdapter.getData().get(position).getId());
                    updateCheckAllState();
                }
            }
        });
    }

    /**
     * Derives the select-all box and the confirm button's enabled state from the beans' flags: the
     * box is ticked only when every order is checked, and the button is enabled when at least one
     * is. Nothing changes while the list is empty.
     */
    private void updateCheckAllState() {
        if (onceDismissalAdapter != null && onceDismissalAdapter.getData() != null && onceDismissalAdapter.getData().size() > 0) {
            int checkNum = 0;
            for (TransactionHavedWarehouseEntity.OrdersBean ordersBean : onceDismissalAdapter.getData()) {
                if (ordersBean.ismHavedChecked()) {
                    checkNum++;
                }
            }
            if (checkNum == onceDismissalAdapter.getData().size()) {
                checkboxOnce.setChecked(true);
            } else {
                checkboxOnce.setChecked(false);
            }
            if (checkNum > 0) {
                txtNext.setEnabled(true);
            } else {
                txtNext.setEnabled(false);
            }
        }
    }

    private void toggleOrderChecked(int orderId) {
        if (checkedIds != null) {
            if (checkedIds.size() > 0 && checkedIds.contains(orderId)) {
                // The cast to Integer makes this remove the id by value; an int argument would
                // call remove(int index) and drop the element at that position.
                checkedIds.remove((Integer) orderId);
            } else {
                checkedIds.add(orderId);
            }
            refreshCheckedState();
        }
    }

    /**
     * Reapplies the id selection to the current beans and returns the count of selected orders
     * still loaded. Ids whose orders have gone stay in checkedIds but are not counted, so with
     * three of them loaded the label reads the determine text followed by "(3)".
     */
    private void refreshCheckedState() {
        if (onceDismissalAdapter == null || onceDismissalAdapter.getData() == null || onceDismissalAdapter.getData().size() <= 0) {
            return;
        }
        checkedOrders.clear();
        int checkNum = 0;
        for (TransactionHavedWarehouseEntity.OrdersBean ordersBean : onceDismissalAdapter.getData()) {
            if (checkedIds.contains(ordersBean.getId())) {
                checkedOrders.add(ordersBean);
                ordersBean.setmHavedChecked(true);
                checkNum++;
            } else {
                ordersBean.setmHavedChecked(false);
            }
        }
        // Redraws the list so the new checked flags show at once.
        onceDismissalAdapter.notifyDataSetChanged();
        if (checkNum > 0) {
            txtNext.setText(getResources().getString(R.string.txt_determine) + "(" + checkNum + ")");
        } else {
            txtNext.setText(getResources().getString(R.string.txt_determine));
        }
        // When the confirm popup is open, its list is updated in place with the same shared list,
        // so orders that were closed or reloaded are reflected while the user is confirming.
        if (popupWindow != null && popupWindow.isShowing()) {
            if (checkedAdapter != null) {
                checkedAdapter.setData(checkedOrders);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first price request is posted at once and holdings are also loaded directly, so the
        // list fills without waiting for the first price reply.
        handler.post(refreshRunnable);
        loadHoldOrders();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the loop; a reply already in flight can still arrive and trigger one more reload.
        handler.removeCallbacks(refreshRunnable);
    }

    private void loadProductPrice() {
        HttpClientManager.getInstance().createApiService().getProductPriceInfo(HttpRequestFactory.buildParams(null))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiObserver<ProductPrice>() {
                    @Override
                    public void onSuccess(ProductPrice result) {
                        // A null snapshot leaves the previous GlobalState price and the list as
                        // they are; API errors are ignored, and the loop retries one second later.
                        if (result != null) {
                            GlobalState.selectedProductPrice = result;
                            // Every successful price tick reloads holdings, so the held orders are
                            // requested about once a second while the activity is resumed.
                            loadHoldOrders();
                        }
                    }

                    @Override
                    public void onApiError(int code, String message) {
                        // ignore
                    }
                });
    }

    private void loadHoldOrders() {
        // Holdings are requested only when the user is logged in; otherwise the list keeps its
        // last content.
        if (AppHelper.isLoggedIn()) {
            HttpClientManager.getInstance().createApiService().getHeldOrders()
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiObserver<TransactionHavedWarehouseEntity>() {
                        @Override
                        public void onSuccess(TransactionHavedWarehouseEntity result) {
                            // An empty or missing result shows a toast and finishes the activity;
                            // execution still falls through to the else branch below, which clears
                            // the list.
                            if (result == null || result.getOrders() == null || (result.getOrders() != null && result.getOrders().size() == 0)) {
                                ToastUtils.show("已经没有持仓！");
                                finish();
                            }
                            if (result != null && result.getOrders() != null && result.getOrders().size() > 0) {
                                for (TransactionHavedWarehouseEntity.OrdersBean havedWarehouseBean : result.getOrders()) {
                                    // Without a price snapshot the orders are shown as received,
                                    // with no current price, color, profit or limit check.
                                    if (GlobalState.selectedProductPrice != null) {
                                        // A price row counts only if it has at least 7 entries and
                                        // entry 0 equals the order type as text. Entry 2 is read
                                        // as the current price, and 0 is used when it is empty.
                                        // Entry 4 is the reference value, or entry 3 when entry 4
                                        // is empty.
                                        for (List<String> re : GlobalState.selectedProductPrice.getPrices()) {
                                            if (re != null && (re.size() >= 7 && re.get(0) != null && re.get(0).equals(havedWarehouseBean.getType() + ""))) {
                                                // Boxed Float, so getmCurrentPrice later returns an
                                                // object and intValue can be called on it.
                                                Float strPrice = 0f;
                                                if (!TextUtils.isEmpty(re.get(2))) {
                                                    strPrice = Float.parseFloat(re.get(2));
                                                }
                                                havedWarehouseBean.setmCurrentPrice(strPrice);
                                                // Picks the text color from the current price
                                                // against the reference: for price 101 and reference
                                                // 100 it is color_f74f54, for 99 it is color_0cb46a,
                                                // and for an equal value color_333333.
                                                if (!TextUtils.isEmpty(re.get(4))) {
                                                    float diff = Float.parseFloat(re.get(4));
                                                    if (strPrice > diff) {
                                                        havedWarehouseBean.setLaststPriceTextColor(R.color.color_f74f54);
                                                    } else if (strPrice < diff) {
                                                        havedWarehouseBean.setLaststPriceTextColor(R.color.color_0cb46a);
                                                    } else {
                                                        havedWarehouseBean.setLaststPriceTextColor(R.color.color_333333);
                                                    }
                                                } else {
                                                    // When entries 3 and 4 are both empty, the text
                                                    // color is left unchanged.
                                                    if (!TextUtils.isEmpty(re.get(3))) {
                                                        float diff = Float.parseFloat(re.get(3));
                                                        if (strPrice > diff) {
                                                            havedWarehouseBean.setLaststPriceTextColor(R.color.color_f74f54);
                                                        } else if (strPrice < diff) {
                                                            havedWarehouseBean.setLaststPriceTextColor(R.color.color_0cb46a);
                                                        } else {
                                                            havedWarehouseBean.setLaststPriceTextColor(R.color.color_333333);
                                                        }
                                                    }
                                                }
                                                // The current price is cut to an int and compared
                                                // with either limit. A match requests a close with
                                                // force false. closePosition skips an order whose
                                                // close request is pending or has succeeded.
                                                if (havedWarehouseBean.getmCurrentPrice().intValue() == havedWarehouseBean.getLoss_limit_price() || havedWarehouseBean.getmCurrentPrice().intValue() == havedWarehouseBean.getProfit_limit_price()) {
                                                    // A single close with force false goes through
                                                    // closePosition, which drops the request if one for
                                                    // this order is already pending or has succeeded.
                                                    org.json.JSONObject jsonObject = new org.json.JSONObject();
                                                    try {
                                                        jsonObject.put("orderid", havedWarehouseBean.getId());
                                                        jsonObject.put("force", false);
                                                        closePosition(havedWarehouseBean, jsonObject);
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                } else if (havedWarehouseBean.getProfit_limit_price() > havedWarehouseBean.getLoss_limit_price()) {
                                                    // With profit above loss this closes when the price
                                                    // is outside the band. Loss 90, profit 110: price
                                                    // 100 gives max 100 and min 100, equal, so nothing
                                                    // is sent; price 120 gives 120 and 110, and price 80
                                                    // gives 90 and 80, both unequal, so a close is sent.
                                                    float maxPrice = Math.max(havedWarehouseBean.getLoss_limit_price(), havedWarehouseBean.getmCurrentPrice());
                                                    float nimPrice = Math.min(havedWarehouseBean.getmCurrentPrice(), havedWarehouseBean.getProfit_limit_price());
                                                    if (maxPrice != nimPrice) {
                                                        org.json.JSONObject jsonObject = new org.json.JSONObject();
                                                        try {
                                                            jsonObject.put("orderid", havedWarehouseBean.getId());
                                                            jsonObject.put("force", false);
                                                            closePosition(havedWarehouseBean, jsonObject);
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                } else {
                                                    // Mirror case for a profit limit at or below the
                                                    // loss limit. Profit 90, loss 110: price 100 gives
                                                    // min 100 and max 100, no close; price 120 gives 110
                                                    // and 120, and price 80 gives 80 and 90, so both
                                                    // close.
                                                    float minPrice = Math.min(havedWarehouseBean.getLoss_limit_price(), havedWarehouseBean.getmCurrentPrice());
                                                    float maxPrice = Math.max(havedWarehouseBean.getmCurrentPrice(), havedWarehouseBean.getProfit_limit_price());
                                                    if (minPrice != maxPrice) {
                                                        org.json.JSONObject jsonObject = new org.json.JSONObject();
                                                        try {
                                                            jsonObject.put("orderid", havedWarehouseBean.getId());
                                                            jsonObject.put("force", false);
                                                            closePosition(havedWarehouseBean, jsonObject);
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }
                                                //计算是盈利还是亏损
                                                Float floatQuoteChange = (havedWarehouseBean.getmCurrentPrice() - Float.parseFloat(havedWarehouseBean.getOpen_price())) * havedWarehouseBean.getFlu_price() * havedWarehouseBean.getQuantity();
                                                //变换盈利数
                                                Float strQuoteChange = TextFormatUtils.parsePriceCents(OnceDismissalActivity.this, floatQuoteChange);
                                                // The raw change is positive when the price rises.
                                                // Flag 0 keeps that sign; any other flag counts a
                                                // fall as gain. Open 100, price 98: flag 0 makes the
                                                // amount negative and another flag makes it
                                                // positive, as an absolute value in both cases.
                                                if (havedWarehouseBean.getFlag() == 0) {
                                                    //买涨
                                                    if (havedWarehouseBean.getmCurrentPrice() >= Float.parseFloat(havedWarehouseBean.getOpen_price())) {
                                                        strQuoteChange = Math.abs(strQuoteChange);
                                                    } else {
                                                        strQuoteChange = -Math.abs(strQuoteChange);
                                                    }
                                                } else {
                                                    //买跌
                                                    if (havedWarehouseBean.getmCurrentPrice() <= Float.parseFloat(havedWarehouseBean.getOpen_price())) {
                                                        strQuoteChange = Math.abs(strQuoteChange);
                                                    } else {
                                                        strQuoteChange = -Math.abs(strQuoteChange);
                                                    }
                                                }
                                                // Logs the computed change at error level on every
                                                // order of every refresh.
                                                Logger.error("strQuoteChange==" + strQuoteChange);
                                                havedWarehouseBean.setStrQuoteChange(strQuoteChange);
                                                // Without a coupon id the total is the converted
                                                // amount plus the change; with a coupon the total is
                                                // the change alone, floored at 0, so a loss of 5
                                                // shows 0.
                                                if (TextUtils.isEmpty(havedWarehouseBean.getCoupon_id())) {
                                                    float allCount = TextFormatUtils.parsePriceCents(OnceDismissalActivity.this, Float.parseFloat(havedWarehouseBean.getAmount())) + strQuoteChange;
                                                    havedWarehouseBean.setStrAllValue(allCount);
                                                } else {
                                                    if (strQuoteChange >= 0) {
                                                        havedWarehouseBean.setStrAllValue(strQuoteChange);
                                                    } else {
                                                        havedWarehouseBean.setStrAllValue(0f);
                                                    }
                                                }
                                                // Only the first price row matching the order's type
                                                // is used.
                                                break;
                                            }
                                        }
                                    }
                                }
                                // Sorts by the type's text in reverse collation order, because p2
                                // is compared with p1; types 1 and 2 come out as 2 first, then 1.
                                Collections.sort(result.getOrders(), new Comparator() {

                                    @Override
                                    public int compare(Object o1, Object o2) {
                                        TransactionHavedWarehouseEntity.OrdersBean p1 = (TransactionHavedWarehouseEntity.OrdersBean) o1;
                                        TransactionHavedWarehouseEntity.OrdersBean p2 = (TransactionHavedWarehouseEntity.OrdersBean) o2;
                                        return Collator.getInstance(Locale.CHINA).compare(p2.getType() + "", p1.getType() + "");
                                    }
                                });
                                // A header flag is set on the first order and on every order whose
                                // type differs from the one before; this relies on the sort above
                                // placing equal types next to each other.
                                for (int i = 0; i < result.getOrders().size(); i++) {
                                    if (i == 0) {
                                        result.getOrders().get(0).isShowHeader = true;
                                    } else {
                                        int currentModel = result.getOrders().get(i).getType();
                                        int previousModel = result.getOrders().get(i - 1).getType();
                                        if (currentModel == previousModel) {
                                            result.getOrders().get(i).isShowHeader = false;
                                        } else {
                                            result.getOrders().get(i).isShowHeader = true;
                                        }
                                    }
                                }
                                // The new beans carry no checked flags yet, so refreshCheckedState
                                // must run right after setData to restore the selection from
                                // checkedIds.
                                onceDismissalAdapter.setData(result.getOrders());
                                refreshCheckedState();
                            } else {
                                onceDismissalAdapter.clearData();
                            }
                        }

                        @Override
                        public void onApiError(int code, String message) {
                            // Any API error on the holdings request empties the list.
                            onceDismissalAdapter.clearData();
                        }
                    });
        }
    }

    /**
     * Closes one order with force false. On success it reloads holdings, calls sendEvent(2),
     * tracks the event, and reports the profit when close_profit is at least 100.
     */
    private void closePosition(final TransactionHavedWarehouseEntity.OrdersBean havedWarehouseBean, org.json.JSONObject jsonObject) {
        // Set.add returns false when the id is already present, so a second limit hit from the
        // next price tick sends nothing while the first request is outstanding or after it has
        // succeeded.
        if (!pendingCloseIds.add(havedWarehouseBean.getId())) {
            return;
        }
        HttpClientManager.getInstance().createApiService().removeOrder(RequestEncryptor.encrypt(jsonObject.toString()))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiObserver<List<DealCloseWareHouseEntity>>() {
                    @Override
                    public void onSuccess(List<DealCloseWareHouseEntity> result) {
                        // Reloads holdings so the closed order leaves the list, then sends event 2
                        // through ActivityCloseUtils and records the success with the tracker.
                        loadHoldOrders();
                        ActivityCloseUtils.sendEvent(2);
                        UmengTracker.onEvent(OnceDismissalActivity.this, UmengEnum.DEAL_HOLD_POSITION_CLOSE_SUCCESS);
                        if (result != null && result.size() > 0 && result.get(0) != null && !TextUtils.isEmpty(result.get(0).close_profit)
                                && (Integer.parseInt(result.get(0).close_profit) >= 100)) {
                            // close_profit is divided by 100 to two decimals, so "250" is reported
                            // as 2.50; values below 100 are not reported.
                            reportCloseProfit(String.valueOf(NumberFormatUtils.divide(result.get(0).close_profit, "100", 2)));
                        }
                    }

                    @Override
                    public void onApiError(int code, String message) {
                        // Removing the id lets a later price tick try this order again.
                        pendingCloseIds.remove(havedWarehouseBean.getId());
                        ToastUtils.show(message);
                        UmengTracker.onEvent(OnceDismissalActivity.this, UmengEnum.DEAL_HOLD_POSITION_CLOSE_ERROR);
                    }
                });
    }

    private void reportCloseProfit(String closeNum) {
        // Reporting needs a logged-in account id; without one nothing is sent.
        if (!TextUtils.isEmpty(UserInfoStore.UserSession.accountId)) {
            org.json.JSONObject jsonObject = new org.json.JSONObject();
            try {
                jsonObject.put("myId", UserInfoStore.UserSession.accountId);
                jsonObject.put("amount", closeNum);
                HttpClientManager.getInstance().createApiService().addGoodNews(RequestEncryptor.encrypt(jsonObject.toString()))
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(new ApiObserver<GoodNewsStoryBean>() {
                            @Override
                            public void onSuccess(GoodNewsStoryBean result) {
                                // On success event 20 is sent through ActivityCloseUtils; errors
                                // are ignored.
                                ActivityCloseUtils.sendEvent(20);
                            }

                            @Override
                            public void onApiError(int code, String message) {
                            }
                        });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
