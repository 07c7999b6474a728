/*
 * Lists the user's open positions, shows totals for floating profit or loss, total value and
 * available balance, and runs the flow for closing one position. Each onResume rereads the stored
 * balance, fetches held orders, prices each order against GlobalState.selectedProductPrice, sorts
 * and header-flags them, and hands them to the adapter, whose data then feeds updateTotals. A
 * close request from the adapter goes through loadFundDetails, then checkCouponThenClose, and then
 * either showCloseDialog or a server coupon check that may show a profit or loss popup instead.
 * selectedCloseEntity and hasFundData are shared across these asynchronous steps. Numeric events
 * sent through ActivityCloseUtils pass order lists and totals outward, and onEvent triggers
 * reloads.
 */
package com.ralbetor.market.ui.transaction;

import android.Manifest;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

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
import com.ralbetor.market.adapter.TransactionHavedWarehouseAdapter;
import com.ralbetor.market.base.CommonFragment;
import com.ralbetor.market.crypto.RequestEncryptor;
import com.ralbetor.market.entity.DealCloseWareHouseEntity;
import com.ralbetor.market.entity.DoingsCouponBean;
import com.ralbetor.market.entity.ETProductEntity;
import com.ralbetor.market.entity.FundDetailBean;
import com.ralbetor.market.entity.HLUserInfoEntity;
import com.ralbetor.market.entity.OnceFullBean;
import com.ralbetor.market.entity.TransactionHavedWarehouseEntity;
import com.ralbetor.market.entity.TransactionHavedWarehouseEntity.OrdersBean;
import com.ralbetor.market.entity.UmengEnum;
import com.ralbetor.market.globals.GlobalState;
import com.ralbetor.market.http.callback.ApiObserver;
import com.ralbetor.market.net.HttpClientManager;
import com.ralbetor.market.ui.activity.OnceDismissalActivity;
import com.ralbetor.market.ui.activity.RechargeActivity;
import com.ralbetor.market.ui.kline.ProductDetailActivity_K;
import com.ralbetor.market.util.Logger;
import com.ralbetor.market.util.RxSchedulers;
import com.ralbetor.market.util.PermissionUtils;
import com.ralbetor.market.util.TextFormatUtils;
import com.ralbetor.market.util.tools.AppHelper;
import com.ralbetor.market.util.tools.DialogHelper;
import com.ralbetor.market.util.tools.SpUtils;
import com.ralbetor.market.util.tools.UmengTracker;
import com.ralbetor.market.views.PopupDialog;
import com.ralbetor.market.views.dialog.HomePermissionWinDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 持仓
 */
public class TransactionHavedWarehouseFragment extends CommonFragment implements EasyPermissions.PermissionCallbacks {

    /**
     * Available-balance label, filled from the stored user info by onResume, updateAvailableMoney,
     * updateTotals and refreshBalance.
     */
    @BindView(R.id.txt_Available_money)
    TextView txt_Available_money;
    /**
     * Cached root view: onCreateView inflates and binds it only on the first call and returns the
     * same instance afterwards, so initViews and view binding run once per fragment instance.
     */
    private View contentView;

    /**
     * Reread from SpUtils under "hluserinfo" by onResume, updateTotals and refreshBalance; between
     * rereads it can lag behind the stored value.
     */
    HLUserInfoEntity userInfo;

    @BindView(R.id.listview)
    PullToRefreshListView mPullToRefreshListView;

    /**
     * Created in initViews, which runs inside onCreateView before onResume starts the first
     * loadHoldOrders, whose callbacks use it without a null check.
     */
    private TransactionHavedWarehouseAdapter adapter; //持仓列表
    private Map<Integer, Float> orderPriceMap = new HashMap<>();
    private Map<Integer, Float> orderValueMap = new HashMap<>();

    /**
     * Shows the sum of every priced order's floating change, colored by its sign in updateTotals.
     */
    @BindView(R.id.txt_AllFloatingMoney)
    TextView txtAllFloatingMoney; //总浮动盈亏

    /**
     * Shows the sum of the priced orders' values plus the balance, or only the balance when the
     * list is empty.
     */
    @BindView(R.id.txt_AllMoney)
    TextView txtAllMoney;//总价值

    /**
     * Made visible by loadHoldOrders only when at least one held order comes back.
     */
    @BindView(R.id.txt_once_dismissal)
    TextView txtOnceDismissal;//一键平仓

    /**
     * Position whose close dialog or popup is current. showCloseDialog and showProfitToast set it,
     * fillCloseDialog and shareClosedProfit read it, and the dialog's dismiss buttons and a
     * finished share clear it.
     */
    private DealCloseWareHouseEntity selectedCloseEntity;
    /**
     * Replaced on each showCloseDialog, so the dismiss checks always act on the most recently
     * built dialog.
     */
    PopupDialog closeDialog;

    /**
     * Checked and requested by storageTask under request code 123 before a closed profit can be
     * shared.
     */
    private final String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent and caching means later calls skip inflation and binding
        // entirely.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_transaction_havedwarehouse, null);
            ButterKnife.bind(this, contentView);
            initViews();
        }

        // Runs on every call, including when the cached view is reused.
        loadOnceFullData();
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Guarded because the cached view lets onViewCreated run again on the same instance; a
        // second register would throw. onDestroyView undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @OnClick({R.id.txt_Recharge, R.id.txt_once_dismissal})
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.txt_Recharge:
                // The recharge screen gets "to_recharge" = "from_hold_position" so it can tell
                // where it was opened from.
                UmengTracker.onEvent(getContext(), UmengEnum.DEAL_HOLD_POSITION_RECHARGE);
                Bundle bundle_recharge = new Bundle();
                bundle_recharge.putString("to_recharge", "from_hold_position");
                openActivity(RechargeActivity.class, bundle_recharge);
                break;
            case R.id.txt_once_dismissal:
                openActivity(OnceDismissalActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        // Order matters: updateTotals runs before the asynchronous order load returns, so it first
        // shows totals from the adapter's previous data, and loadHoldOrders calls it again on
        // success.
        super.onResume();
        MobclickAgent.onPageStart("TransactionHavedWarehouseFragment");
        updateAvailableMoney();
        loadHoldOrders();
        updateTotals();
        // Type 1 means only the list header is refreshed, and no close check follows.
        loadFundDetails(1,null);
        userInfo = SpUtils.getUserInfo(getActivity(), "hluserinfo");
        if (userInfo != null) {
            // The balance is turned into text and parsed, so a value that does not parse as a
            // float throws NumberFormatException here.
            TextFormatUtils.setPriceTextCents(getActivity(), txt_Available_money, R.color.color_212122, Float.parseFloat(userInfo.getBallance() + ""));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TransactionHavedWarehouseFragment");
    }

    private void updateAvailableMoney() {
        // Uses a local variable, so the userInfo field is left unchanged.
        HLUserInfoEntity userInfo = SpUtils.getUserInfo(getActivity(), "hluserinfo");
        if (userInfo != null) {
            TextFormatUtils.setPriceTextCents(getActivity(), txt_Available_money, R.color.color_212122, Float.parseFloat(userInfo.getBallance() + ""));
        }
    }

    private OnceFullBean onceFullData;

    private void loadOnceFullData() {
        HttpClientManager.getInstance().createApiService().getOneFullInfo()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiObserver<OnceFullBean>() {
                    @Override
                    public void onSuccess(OnceFullBean data) {
                        if (data != null) {
                            // A null result or any API error keeps the previously stored value.
                            onceFullData = data;
                        }
                    }

                    @Override
                    public void onApiError(int code, String error) {

                    }
                });
    }

    /**
     * 获取持仓单列表信息
     */

    private void loadHoldOrders() {
        // Fetches held orders and, on success, prices them, sorts them by type, marks group
        // headers, broadcasts them with event 49, and then refreshes the adapter and the totals.
        HttpClientManager.getInstance()
                .createApiService()
                .getHeldOrders()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiObserver<TransactionHavedWarehouseEntity>() {
                    @Override
                    public void onSuccess(TransactionHavedWarehouseEntity ordersBeanList) {
                        // With no orders, event 49 is sent without a bundle, the one-click close
                        // is hidden, and the adapter is cleared before updateTotals, so the totals
                        // fall back to the balance alone.
                        if (ordersBeanList == null || ordersBeanList.getOrders() == null || ordersBeanList.getOrders().size() <= 0) {
                            ActivityCloseUtils.sendEvent(49);
                            txtOnceDismissal.setVisibility(View.GONE);
                            adapter.clearData();
                            updateTotals();
                            return;
                        } else {
                            txtOnceDismissal.setVisibility(View.VISIBLE);
                        }
                        for (OrdersBean ordersBean : ordersBeanList.getOrders()) {
                            // An order with no price row whose first column equals its type as
                            // text is left unpriced, and updateTotals skips entries whose change
                            // or value is null.
                            if (GlobalState.selectedProductPrice != null && GlobalState.selectedProductPrice.getPrices() != null && GlobalState.selectedProductPrice.getPrices().size() > 0) {
                                for (List<String> it : GlobalState.selectedProductPrice.getPrices()) {
                                    // Rows shorter than 7 entries are skipped, because columns 2
                                    // to 4 are read below.
                                    if (it != null && it.size() >= 7 && it.get(0) != null && it.get(0).equals(ordersBean.getType() + "")) {
                                        // Stays 0 when column 2 is empty, so such an order is
                                        // priced as if the current price were 0.
                                        Float mCurrentPrice = 0f;

                                        if (!TextUtils.isEmpty(it.get(2))) {
                                            mCurrentPrice = Float.parseFloat(it.get(2));
                                        }

                                        // The reference price is column 4 when it is non-empty,
                                        // otherwise column 3. A current price above it gives
                                        // color_f74f54, below it color_0cb46a, and equal
                                        // color_333333.
                                        if (!TextUtils.isEmpty(it.get(4))) {

                                            if (mCurrentPrice > Float.parseFloat(it.get(4))) {
                                                ordersBean.setLaststPriceTextColor(R.color.color_f74f54);
                                            } else if (mCurrentPrice < Float.parseFloat(it.get(4))) {
                                                ordersBean.setLaststPriceTextColor(R.color.color_0cb46a);
                                            } else {
                                                ordersBean.setLaststPriceTextColor(R.color.color_333333);
                                            }

                                        } else if (!TextUtils.isEmpty(it.get(3))) {
                                            if (mCurrentPrice > Float.parseFloat(it.get(3))) {
                                                ordersBean.setLaststPriceTextColor(R.color.color_f74f54);
                                            } else if (mCurrentPrice < Float.parseFloat(it.get(3))) {
                                                ordersBean.setLaststPriceTextColor(R.color.color_0cb46a);
                                            } else {
                                                ordersBean.setLaststPriceTextColor(R.color.color_333333);
                                            }
                                        }

                                        ordersBean.setmCurrentPrice(mCurrentPrice);
                                        //浮动盈亏
                                        Float quotesChange = (mCurrentPrice - Float.parseFloat(ordersBean.getOpen_price())) * ordersBean.getFlu_price() * ordersBean.getQuantity();
                                        quotesChange = TextFormatUtils.parsePriceCents(getContext(), quotesChange);
                                        // Flag 0 gains when the price is at or above open, and any
                                        // other flag gains at or below open. With the numbers
                                        // above, flag 0 gives +30 and flag 1 gives −30.
                                        if (ordersBean.getFlag() == 0) { //多仓
                                            if (mCurrentPrice >= Float.parseFloat(ordersBean.getOpen_price())) {
                                                quotesChange = Math.abs(quotesChange);
                                            } else {
                                                quotesChange = -Math.abs(quotesChange);
                                            }
                                        } else {
                                            if (mCurrentPrice <= Float.parseFloat(ordersBean.getOpen_price())) {
                                                quotesChange = Math.abs(quotesChange);
                                            } else {
                                                quotesChange = -Math.abs(quotesChange);
                                            }

                                        }

                                        Logger.debug("strQuoteChange==" + quotesChange);
                                        Float strAllValue = 0f;
                                        ordersBean.setStrQuoteChange(quotesChange);
                                        // Without a coupon, value = converted amount + change, so
                                        // an amount of 500 with a change of −30 gives 470. With a
                                        // coupon, value is the change floored at 0: −30 gives 0
                                        // and 30 gives 30.
                                        if (TextUtils.isEmpty(ordersBean.getCoupon_id())) {
                                            strAllValue = TextFormatUtils.parsePriceCents(getContext(), Float.parseFloat(ordersBean.getAmount()));
                                            strAllValue += quotesChange;
                                        } else {
                                            if (quotesChange >= 0) {
                                                strAllValue = quotesChange;
                                            } else {
                                                strAllValue = 0f;
                                            }
                                        }
                                        ordersBean.setStrAllValue(strAllValue);
                                        // Only the first matching price row is used for an order.
                                        break;
                                    }
                                }
                            }
                        }

                        //原数据正序 倒序
                        Collections.sort(ordersBeanList.getOrders(), new Comparator<OrdersBean>() {
                            @Override
                            public int compare(OrdersBean o1, OrdersBean o2) {
                                Comparator<Object> conor = Collator.getInstance(Locale.CHINA);
                                return conor.compare(o2.getType() + "", o1.getType() + "");
                            }
                        });

                        // The first order and every order whose type differs from the one before
                        // it get a header. For example, types 3, 3, 2 give true, false, true.
                        for (int i = 0; i < ordersBeanList.getOrders().size(); i++) {
                            if (i == 0) {
                                ordersBeanList.getOrders().get(0).isShowHeader = true;
                            } else {
                                if (ordersBeanList.getOrders().get(i).getType() == ordersBeanList.getOrders().get(i - 1).getType()) {
                                    ordersBeanList.getOrders().get(i).isShowHeader = false;
                                } else {
                                    ordersBeanList.getOrders().get(i).isShowHeader = true;
                                }
                            }

                        }

                        if (ordersBeanList != null) {
                            Bundle bundle = new Bundle();
                            // The sorted, priced list goes out with event 49 under the key
                            // "entity".
                            bundle.putSerializable("entity", (Serializable) ordersBeanList.getOrders());
                            ActivityCloseUtils.sendEvent(49,bundle);
                        } else {
                            ActivityCloseUtils.sendEvent(49);
                        }
                        // updateTotals reads adapter.getData(), so the data must be set first.
                        adapter.setData(ordersBeanList.getOrders());
                        updateTotals();
                    }

                    @Override
                    public void onApiError(int code, String error) {
                        // On failure, listeners get event 49 without a list and the adapter is
                        // emptied.
                        ActivityCloseUtils.sendEvent(49);
                        adapter.clearData();
                        orderValueMap.clear();
                        orderPriceMap.clear();
                    }
                });
    }

    private void requestCloseCheck(DealCloseWareHouseEntity entity) {
        // Type 0 makes loadFundDetails continue into checkCouponThenClose with this entity once
        // fund data arrives or fails.
        loadFundDetails(0,entity);
    }

    //有资金记录时直接弹出平仓框，否则先检查体验券
    private void checkCouponThenClose(DealCloseWareHouseEntity entity){

        // hasFundData comes from the loadFundDetails call that triggered this, so with fund
        // records the close dialog opens without any coupon check.
        if (hasFundData) {
            showCloseDialog(false, entity);
        }else if (entity != null){
            // Only a position carrying a coupon id needs the server check; otherwise the close
            // dialog opens directly.
            if (!TextUtils.isEmpty(entity.coupon_id)) {
                checkCoupon(entity.coupon_id, entity);
            } else {
                showCloseDialog(false, entity);
            }
        }else {
            ToastUtils.show("");
        }
    }


    private void checkCoupon(String couponId, DealCloseWareHouseEntity entity) {
        List<String> list = new ArrayList<>();
        list.add(couponId);
        if (list != null && list.size() > 0) {
            // The single coupon id is sent as "couponList", and the encrypted JSON string is the
            // request body.
            JSONObject param = new JSONObject();
            param.put("couponList", list);
            HttpClientManager.getInstance().createApiService().checkCoupon(RequestEncryptor.encrypt(param.toString()))
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiObserver<DoingsCouponBean>() {
                        @Override
                        public void onSuccess(DoingsCouponBean doingsBean) {
                            // A missing response or blank coupon id opens the regular close
                            // dialog. A returned coupon id shows only the profit or loss popup
                            // instead.
                            if (doingsBean == null || TextUtils.isEmpty(doingsBean.getCouponId())) {
                                showCloseDialog(false, entity);
                            } else {
                                showProfitToast(entity);
                            }
                        }

                        @Override
                        public void onApiError(int code, String error) {
                            // A failed coupon check still opens the regular close dialog.
                            showCloseDialog(false, entity);
                        }
                    });
        }
    }

    private void initViews() {

        AppHelper.applyDinFont(txt_Available_money, getContext());
        AppHelper.applyDinFont(txtAllFloatingMoney, getContext());
        AppHelper.applyDinFont(txtAllMoney, getContext());
        // Pull-to-refresh is off. Reloads come from onResume, the adapter's onRefresh callback and
        // events.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        // Close taps from a row enter the fund-check flow, not the dialog directly.
        adapter = new TransactionHavedWarehouseAdapter(getActivity(), new TransactionHavedWarehouseAdapter.AdapterCallback() {
            @Override
            public void onPositionClosed(DealCloseWareHouseEntity entity) {
                requestCloseCheck(entity);
            }

            @Override
            public void onRefresh() {
                loadHoldOrders();
            }
        });
        mPullToRefreshListView.setAdapter(adapter);
        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Instrumented
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Rapid repeated taps are dropped.
                if (!ClickUtils.isFastClick()){
                    // The header added by showListHeader sits at position 0 and opens recharge, so
                    // data rows are offset by one: tapping position 2 reads adapter item 1.
                    if (mPullToRefreshListView.getRefreshableView().getHeaderViewsCount() > 0) {
                        if (position == 0){
                            openActivity(RechargeActivity.class);
                        }else {
                            if (GlobalState.etListResult != null && GlobalState.etListResult.products != null && GlobalState.etListResult.products.size() > 0) {
                                if (adapter.getData() != null && adapter.getData().size() > 0 && adapter.getData().get(position - 1) != null) {
                                    // The order's type as text is matched to a product id in
                                    // GlobalState.etListResult, and the first match opens the
                                    // product detail screen with "product_id". With no match the
                                    // tap does nothing.
                                    for (ETProductEntity it : GlobalState.etListResult.products) {
                                        if (it != null && !TextUtils.isEmpty(it.id) && it.id.equals(adapter.getData().get(position - 1).getType() + "")) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("product_id", it.id);
                                            openActivity(ProductDetailActivity_K.class, bundle);
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        if (GlobalState.etListResult != null && GlobalState.etListResult.products != null && GlobalState.etListResult.products.size() > 0) {
                            if (adapter.getData() != null && adapter.getData().size() > 0 && adapter.getData().get(position) != null) {
                                // Without a header, ListView positions equal adapter indexes.
                                for (ETProductEntity it : GlobalState.etListResult.products) {
                                    if (it != null && !TextUtils.isEmpty(it.id) && it.id.equals(adapter.getData().get(position).getType() + "")) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("product_id", it.id);
                                        openActivity(ProductDetailActivity_K.class, bundle);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }

            }
        });
    }

    private void showCloseDialog(boolean isDealHasCoupon, DealCloseWareHouseEntity entity) {
        // Set before fillCloseDialog, which reads the position only from this field.
        selectedCloseEntity = entity;
        View closeview = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_closearehouse_shape, null);
        fillCloseDialog(isDealHasCoupon, closeview);
        PopupDialog.PopupDialogBuilder builder = new PopupDialog.PopupDialogBuilder(getActivity());
        closeDialog = builder.setContentView(closeview).setSize(-1, -2)
                .setCancelable(true)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .create();
        closeDialog.show(getActivity());
        // Each dialog opening refreshes the stored one-click data.
        loadOnceFullData();
    }






    private void fillCloseDialog(boolean isDealHasCoupon, View view) {
        // With no selected position, the inflated view is left unbound and the dialog shows its
        // layout defaults.
        if (selectedCloseEntity != null) {
            String profitText = TextFormatUtils.formatPrice(getContext(), Float.parseFloat(selectedCloseEntity.close_profit + ""));
            TextView title = view.findViewById(R.id.dialog_tv_titler);
            TextView content = view.findViewById(R.id.dialog_tv_content);
            TextView leftBtn = view.findViewById(R.id.dialog_btn_left);
            TextView rightBtn = view.findViewById(R.id.dialog_btn_right);
            TextView txtShowOnce = view.findViewById(R.id.txt_once_show);
            TextView txt_Close_Profit = view.findViewById(R.id.txt_Close_Profit);//平仓盈亏

            // The content color follows the sign of close_profit: 0 gives color_333333, positive
            // color_f74f54, and negative color_0cb46a, matching the list colors. A value that does
            // not parse as a float throws.
            if (Float.parseFloat(selectedCloseEntity.close_profit) >= 0) {
                txt_Close_Profit.setText("");
                if (Float.parseFloat(selectedCloseEntity.close_profit) == 0) {
                    content.setTextColor(getActivity().getResources().getColor(R.color.color_333333));
                } else {
                    content.setTextColor(getActivity().getResources().getColor(R.color.color_f74f54));
                    profitText = "" + profitText;
                }
            } else {
                content.setTextColor(getActivity().getResources().getColor(R.color.color_0cb46a));
                txt_Close_Profit.setText("");
            }

            title.setText("");
            if (!TextUtils.isEmpty(profitText)) {
                content.setText(profitText);
            }

            //判断是否>=100
            if (Float.parseFloat(selectedCloseEntity.close_profit + "") >= 100f) {
                rightBtn.setText("");
                rightBtn.setOnClickListener(new View.OnClickListener() {
                    @Instrumented
                    @Override
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        storageTask();
                    }
                });
            } else {
                rightBtn.setText("");
                // The extra notice appears only when profit is zero or negative, the caller passed
                // true, and the position has a coupon id.
                if (Float.parseFloat(selectedCloseEntity.close_profit + "") <= 0 && isDealHasCoupon && !TextUtils.isEmpty(selectedCloseEntity.coupon_id)) {
                    txtShowOnce.setVisibility(View.VISIBLE);
                }
                rightBtn.setOnClickListener(new View.OnClickListener() {
                    @Instrumented
                    @Override
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (closeDialog != null && closeDialog.isShowing()) {
                            closeDialog.dismiss();
                        }
                        // Event 65 fires only while a position is still selected.
                        if (selectedCloseEntity != null) {
                            ActivityCloseUtils.sendEvent(65);
                        }
                    }
                });
            }
            // An empty formatted profit hides the content text.
            content.setVisibility(!TextUtils.isEmpty(profitText) ? View.VISIBLE : View.GONE);
            leftBtn.setBackgroundResource(R.drawable.shape_cccccc_4dp);
            leftBtn.setTextColor(getContext().getResources().getColor(R.color.color_333333));
            // Both the left button and img_close dismiss and clear the selection, so a later share
            // finds nothing to show.
            leftBtn.setOnClickListener(new View.OnClickListener() {
                @Instrumented
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (closeDialog != null && closeDialog.isShowing()) {
                        closeDialog.dismiss();
                    }
                    selectedCloseEntity = null;
                }
            });

            view.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
                @Instrumented
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (closeDialog != null && closeDialog.isShowing()) {
                        closeDialog.dismiss();
                    }
                    selectedCloseEntity = null;
                }
            });
        }
    }


    private void shareClosedProfit() {
        // Without window permission it shows the explanation dialog and returns, leaving the close
        // dialog and selection in place so the share can be retried.
        if (!PermissionUtils.hasWindowPermission(getActivity())) {
            showPermissionDialog();
            return;
        }
        if (closeDialog != null && closeDialog.isShowing()) {
            closeDialog.dismiss();
        }
        if (selectedCloseEntity != null) {
            String number = selectedCloseEntity.flag == 0 ? "" : "";
            number += selectedCloseEntity.quantity + "";
            // Sends the formatted close_profit, a label built from flag and quantity, and the
            // product label mapped by GlobalState.mapTypeLabel.
            AppHelper.showCloseProfitDialog(getActivity(), TextFormatUtils.formatPrice(getContext(), Float.parseFloat(selectedCloseEntity.close_profit + "")), number, GlobalState.mapTypeLabel(selectedCloseEntity.product_name));
            // Cleared so the share popup shows once per selection.
            selectedCloseEntity = null;
        }
    }

    @Override
    public void onEvent(int what, Bundle bundle) {
        super.onEvent(what, bundle);
        switch (what) {
            // Event 2 reloads orders, event 4 also refreshes the balance, and event 19 reloads
            // only once initViews has created the adapter.
            case 2:
                loadHoldOrders();
                break;
            case 4:
                loadHoldOrders();
                refreshBalance();
                break;
            case 19:
                if (adapter != null) {
                    loadHoldOrders();
                }
                break;
            default:
                break;
        }
    }

    private void updateTotals() {
        // The field is reread here, so totals always use the latest stored balance.
        userInfo = SpUtils.getUserInfo(getActivity(), "hluserinfo");
        if (adapter != null && adapter.getData() != null && adapter.getData().size() > 0) {
            Float floatingTotal = 0.0f;
            Float moneyTotal = 0.0f;
            for (OrdersBean it : adapter.getData()) {
                // Unpriced orders (null change or value) add nothing to either sum.
                if (it != null && it.getStrQuoteChange() != null && it.getStrAllValue() != null) {
                    floatingTotal += it.getStrQuoteChange();
                    moneyTotal += it.getStrAllValue();
                }
            }
            if (userInfo != null) {
                // The total adds the converted balance. For example, order values 470 and 530 with
                // a converted balance of 1000 give 2000.
                moneyTotal += TextFormatUtils.parsePriceCents(getContext(), Float.parseFloat(userInfo.getBallance() + ""));
            }
            // Changes of 30 and −50 sum to −20, which is shown in color_00B928. A positive sum
            // uses color_ff5050 and zero uses color_212122.
            if (floatingTotal > 0) {
                TextFormatUtils.setSignedPriceText(getActivity(), txtAllFloatingMoney, R.color.color_ff5050, floatingTotal);
            } else if (floatingTotal < 0) {
                TextFormatUtils.setSignedPriceText(getActivity(), txtAllFloatingMoney, R.color.color_00B928, floatingTotal);
            } else {
                TextFormatUtils.setSignedPriceText(getActivity(), txtAllFloatingMoney, R.color.color_212122, floatingTotal);
            }
            TextFormatUtils.setPlainPriceText(getActivity(), txtAllMoney, R.color.color_212122, moneyTotal);
            if (userInfo != null && txt_Available_money != null) {
                TextFormatUtils.setPriceTextCents(getActivity(), txt_Available_money, R.color.color_212122, Float.parseFloat(userInfo.getBallance() + ""));
            }

            Bundle bundle = new Bundle();
            bundle.putFloat("AllFloatingMoney",TextFormatUtils.parseFloatValue(getContext(), floatingTotal));
            // Event 5 broadcasts the floating total under "AllFloatingMoney".
            ActivityCloseUtils.sendEvent(5,bundle);

        } else {
            // With no orders, both the available and total labels show the balance, the floating
            // label shows 0.00, and event 5 carries 0.
            if (userInfo != null && txt_Available_money != null) {
                TextFormatUtils.setPriceTextCents(getActivity(), txt_Available_money, R.color.color_212122, Float.parseFloat(userInfo.getBallance() + ""));
            }
            if (userInfo != null && txtAllMoney != null) {
                TextFormatUtils.setPriceTextCents(getActivity(), txtAllMoney, R.color.color_212122, Float.parseFloat(userInfo.getBallance() + ""));
            }

            Bundle bundle = new Bundle();
            bundle.putFloat("AllFloatingMoney",0);
            ActivityCloseUtils.sendEvent(5,bundle);


            if (txtAllFloatingMoney != null) {
                txtAllFloatingMoney.setTextColor(getContext().getResources().getColor(R.color.color_212122));
                txtAllFloatingMoney.setText("0.00");
            }
        }
    }

    public void refreshBalance() {
        userInfo = SpUtils.getUserInfo(getActivity(), "hluserinfo");
        if (userInfo != null) {
            // Unlike the other balance updates, this one uses R.color.black.
            TextFormatUtils.setPriceTextCents(getActivity(), txt_Available_money, R.color.black, Float.parseFloat(userInfo.getBallance() + ""));
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the guarded register in onViewCreated.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * EasyPermissions calls this again after request 123 is fully granted, so sharing resumes
     * without another tap. If the permission is already held, it shares at once.
     */
    @AfterPermissionGranted(123)
    public void storageTask() {
        Logger.debug("methodRequiresTwoPermission");
        if (hasStoragePermission()) {
            shareClosedProfit();
        } else {
            // Request one permission
            EasyPermissions.requestPermissions(this,
                    getString(R.string.rationale_storage),
                    123, storagePermissions);
        }
    }

    private boolean hasStoragePermission() {
        return EasyPermissions.hasPermissions(getContext(), storagePermissions);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Grants for 123 reach shareClosedProfit through storageTask's annotation, so this branch
        // handles only other request codes.
        if (requestCode != 123) {
            shareClosedProfit();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial leads to the app-settings dialog; an ordinary denial does
        // nothing here.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog dialog = new AppSettingsDialog.Builder(this).a("").b("").build();
            dialog.show();
            // Each isRightClass check gates one VdsAgent report, and shown stops later checks once
            // one has matched.
            boolean shown = false;
            if (VdsAgent.isRightClass("pub/devrel/easypermissions/AppSettingsDialog", "show", "",
                    "android/app/Dialog")) {
                VdsAgent.showDialog((Dialog) (Object) dialog);
                shown = true;
            }
            if (!shown && VdsAgent.isRightClass("pub/devrel/easypermissions/AppSettingsDialog", "show", "",
                    "android/widget/Toast")) {
                VdsAgent.showToast((Toast) (Object) dialog);
                shown = true;
            }
            if (!shown && VdsAgent.isRightClass("pub/devrel/easypermissions/AppSettingsDialog", "show", "",
                    "android/app/TimePickerDialog")) {
                VdsAgent.showDialog((TimePickerDialog) (Object) dialog);
                shown = true;
            }
            if (!shown && VdsAgent.isRightClass("pub/devrel/easypermissions/AppSettingsDialog", "show", "",
                    "android/widget/PopupMenu")) {
                VdsAgent.showPopupMenu((PopupMenu) (Object) dialog);
            }
        }
    }

    public void showPermissionDialog() {
        // Confirming opens either vendor-specific or general permission settings, chosen by a
        // manufacturer check.
        HomePermissionWinDialog dialog = HomePermissionWinDialog.newInstance();
        dialog.setListener(new HomePermissionWinDialog.OnKnowListener() {
            @Override
            public void onKnow() {
                if (Build.MANUFACTURER.equalsIgnoreCase("")) {
                    PermissionUtils.openVendorPermissionSettings(getActivity());
                } else {
                    PermissionUtils.openPermissionSettings(getActivity());
                }
            }
        });
        // Shown through the child fragment manager, so it is tied to this fragment's lifecycle.
        dialog.showSafely(getChildFragmentManager());
    }


    /**
     * Header inflated by showListHeader, and removed by loadFundDetails once fund records exist.
     */
    private View listHeaderView;
    /**
     * Result of the latest loadFundDetails: true only when at least one record came back, and
     * false on an empty result or an error.
     */
    private boolean hasFundData;

    //查询资金明细，type为1时刷新列表头部，否则继续平仓检查
    private void loadFundDetails(int type, DealCloseWareHouseEntity entity) {
        // Requests the first page (page 0, type 0, up to 30 records). Only whether any record
        // comes back is used.
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("page", 0);
            jsonObject.put("type", 0);
            jsonObject.put("page_size", 30);

            HttpClientManager.getInstance().createApiService().getOrderFunds(RequestEncryptor.encrypt(jsonObject.toString()))
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiObserver<List<FundDetailBean>>() {
                        @Override
                        public void onSuccess(List<FundDetailBean> result) {
                            if (result != null && result.size() > 0){
                                // Fund records remove the no-records header whatever the type.
                                if (mPullToRefreshListView.getRefreshableView().getHeaderViewsCount() > 0 && listHeaderView != null) {
                                    mPullToRefreshListView.getRefreshableView().removeHeaderView(listHeaderView);
                                }
                                hasFundData = true;
                            }else {
                                hasFundData = false;
                            }

                            if (type == 1){
                                showListHeader();
                            }else {
                                checkCouponThenClose(entity);
                            }
                        }

                        @Override
                        public void onApiError(int code, String error) {
                            // An error counts as having no records, so the header is shown or the
                            // close flow continues without them.
                            hasFundData = false;
                            if (type == 1){
                                showListHeader();
                            }else {
                                checkCouponThenClose(entity);
                            }
                        }
                    });
        } catch (JSONException e) {
            // If building the request throws, no callback runs, so neither the header refresh nor
            // the close flow continues.
            e.printStackTrace();
        }
    }


    //无资金记录时显示列表头部
    private void showListHeader(){
        if (!hasFundData) {
            // The header count check stops repeated onResume calls from stacking headers, each of
            // which would shift row positions again.
            if (mPullToRefreshListView.getRefreshableView().getHeaderViewsCount() == 0) {
                listHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.header_havewarehouse_list, null);
                mPullToRefreshListView.getRefreshableView().addHeaderView(listHeaderView);
            }
        }
    }

    //彈出信息
    private void  showProfitToast(DealCloseWareHouseEntity entity) {
        // The selection stays set after the popup, because no button here clears it.
        selectedCloseEntity = entity;
        if (selectedCloseEntity != null) {
            String profitText = TextFormatUtils.formatPrice(getContext(), Float.parseFloat(selectedCloseEntity.close_profit + ""));
            if (!TextUtils.isEmpty(profitText)) {
                // Positive close_profit shows the profit popup, and zero or negative shows the
                // loss popup, both with the formatted amount.
                if (Float.parseFloat(selectedCloseEntity.close_profit) > 0) {
                    DialogHelper.showCloseOutProfitDialog(getActivity(), profitText);
                } else {
                    DialogHelper.showCloseOutLossDialog(getActivity(), profitText);
                }
            }
        }
    }



}
