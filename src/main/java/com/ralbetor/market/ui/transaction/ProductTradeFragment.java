/*
 * Drives the trading screen for one product: a live price header, a minute chart, the share of
 * users buying up or down, a popup of held positions that can be closed in bulk, and an order
 * popup. onCreateView binds the view once, registers for events, and requests recharge-activity
 * info and the up/down split. onEvent handles two codes: code 19 rereads prices from
 * GlobalState.selectedProductPrice, and code 49 rebuilds the list of held orders for this product.
 * The popups share fragment fields: the selected quota tier, the direction flag, currentPrice, and
 * the selected order numbers. Those fields must be filled before refreshFee, switchDirection and
 * the order calls read them. GlobalState.isTradeOpen picks the transport: an encrypted fastjson
 * payload or a plain map body.
 */
package com.ralbetor.market.ui.transaction;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.app.commonlibrary.utils.ActivityCloseUtils;
import com.app.commonlibrary.utils.ClickUtils;
import com.app.commonlibrary.views.NoScrollGridView.NoScrollGridView;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralbetor.market.R;
import com.ralbetor.market.adapter.BuySizePopWindowAdapter;
import com.ralbetor.market.adapter.HavedwarehouseWindowAdapterNew;
import com.ralbetor.market.adapter.OnCeDismissalWindowsAdapter;
import com.ralbetor.market.base.CommonFragment;
import com.ralbetor.market.crypto.RequestEncryptor;
import com.ralbetor.market.entity.DealCloseWareHouseEntity;
import com.ralbetor.market.entity.ETProductEntity;
import com.ralbetor.market.entity.HLUserInfoEntity;
import com.ralbetor.market.entity.HighLowBean;
import com.ralbetor.market.entity.OnceFullBean;
import com.ralbetor.market.entity.PurchaseBean;
import com.ralbetor.market.entity.TradeQuota;
import com.ralbetor.market.entity.TransactionHavedWarehouseEntity;
import com.ralbetor.market.entity.UmengEnum;
import com.ralbetor.market.globals.GlobalState;
import com.ralbetor.market.http.HttpRequestFactory;
import com.ralbetor.market.http.callback.ApiObserver;
import com.ralbetor.market.net.HttpClientManager;
import com.ralbetor.market.ui.activity.RechargeActivity;
import com.ralbetor.market.ui.kline.ProductDetailActivity_K;
import com.ralbetor.market.ui.trade.minute_hour.fragment.HomeMinuteHourFragment;
import com.ralbetor.market.util.CouponUtils;
import com.ralbetor.market.util.HighLowUtils;
import com.ralbetor.market.util.NumberFormatUtils;
import com.ralbetor.market.util.RxSchedulers;
import com.ralbetor.market.util.TextFormatUtils;
import com.ralbetor.market.util.tools.AppHelper;
import com.ralbetor.market.util.tools.DialogHelper;
import com.ralbetor.market.util.tools.SpUtils;
import com.ralbetor.market.util.tools.UmengTracker;
import com.ralbetor.market.views.PopupDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/*
* 交易
* */

public class ProductTradeFragment extends CommonFragment {
    /**
     * Cached inflated layout. onCreateView inflates and binds only while it is null, so later
     * calls return the same tree and initView runs once per fragment instance.
     */
    private View rootView;
    @BindView(R.id.image_transaction_coupon_one)
    ImageView imageTransactionCouponOne;
    @BindView(R.id.image_transaction_coupon_two)
    ImageView imageTransactionCouponTwo;
    /**
     * Child chart fragment placed in the ff_minute_eara container, keyed by the product id.
     */
    private HomeMinuteHourFragment minuteHourFragment;
    /**
     * Product read from the "product_item" argument. Its id is the symbol for the chart, the
     * typeName for the up/down request, the filter for held orders and the row key in price
     * updates. onCreateView reads productEntity.id with no null check, so the argument is
     * required.
     */
    private ETProductEntity productEntity;
    @BindView(R.id.lin_have_warehouse)
    LinearLayout linHavedWarehouse;
    @BindView(R.id.lin_warehouse)
    LinearLayout linWarehouse;
    //已持仓弹窗
    private PopupDialog havedWarehousePopup;
    /**
     * Views inside the held-positions popup. They are reassigned each time the popup is rebuilt
     * and are not cleared on dismiss, so code that uses them first checks that the popup is
     * showing.
     */
    TextView productPriceText;
    TextView allFloatingMoneyText;
    CheckBox checkboxHavedAll;
    TextView closeText;
    /**
     * Latest price of this product, parsed from a price row. It is null until the first code 19
     * update, and an empty price field sets it to 0.
     */
    Float currentPrice;
    /**
     * Previous close used for the change and its colour. It is read from row index 4, falling back
     * to index 3, then to 0.
     */
    Float previousPrice;
    /**
     * Last non-null recharge-activity info. It is replaced only on a successful, non-null
     * response, so a failed request keeps the older value.
     */
    private OnceFullBean onceFullBean;
    /**
     * Lot grid adapter. It is created fresh in each order popup and filled with 1 to 10.
     * getNextSize supplies the quantity sent with an order and the multiplier in refreshFee.
     */
    BuySizePopWindowAdapter buySizeAdapter;
    LinearLayout buyUpLayout;
    TextView buyUpText;
    TextView buyUpPercentText;
    LinearLayout buyLowLayout;
    TextView buyLowText;
    TextView buyLowPercentText;
    TextView orderPriceText;
    TextView unitIncomeText;
    TextView holdFeeText;
    TextView couponSizeText;
    CheckBox couponCheckBox;
    CheckBox balanceCheckBox;
    TextView constructionFeeText;
    TextView allNeedMoneyText;
    /**
     * Up/down user split kept from requestHighLow, so the order popup can show it without another
     * request. It stays null if that request failed or returned nothing.
     */
    private HighLowBean highLowBean;
    //建仓弹窗
    private PopupDialog buySizePopup;
    // 快平弹窗
    private Dialog dismissalDialog;
    /**
     * Content of the quick-close confirmation. clearDismissalDialog nulls it together with
     * dismissalDialog once the dialog closes.
     */
    View dismissalView;
    /**
     * Adapter listing the orders about to be closed. It is created per dialog and set to null
     * after a successful close, so refreshCheckedOrders must only run while the dialog it belongs
     * to exists.
     */
    OnCeDismissalWindowsAdapter dismissalAdapter;
    @BindView(R.id.txt_latest_price)
    TextView txtLatestPrice;
    @BindView(R.id.txt_close_price)
    TextView txtChangePrice;
    @BindView(R.id.txt_quote_change)
    TextView txtQuoteChange;
    @BindView(R.id.txt_highest_price)
    TextView txtHighestPrice;
    @BindView(R.id.txt_lowest_price)
    TextView txtLowestPrice;
    @BindView(R.id.txt_buy_up_num_percentage)
    TextView txtBuyUpNumPercentage;
    @BindView(R.id.txt_buy_low_num_percentage)
    TextView txtBuyLowNumPercentage;
    /**
     * Quota tiers of the product, taken from productEntity.items. At most the first three are
     * offered, as the three size radio buttons; the buy buttons refuse to open the popup when the
     * list is null or empty.
     */
    private List<TradeQuota> quotaList = new ArrayList<>();
    @BindView(R.id.txt_floating_money)
    TextView txtFloatingMoney;
    @BindView(R.id.txt_select_num)
    TextView txtSelectNum;
    @BindView(R.id.lin_coupon)
    LinearLayout mLinCoupon;
    @BindView(R.id.txt_no_Have_warehouse)
    TextView txtNoHavedWarehouse;
    /**
     * Sum of the floating change of every held order for this product. It is reset and recomputed
     * on each code 49 event.
     */
    Float floatingMoneyTotal = 0f;
    /**
     * Held orders whose type matches this product. The same list backs the popup adapter, so list
     * positions from item clicks index straight into it.
     */
    List<TransactionHavedWarehouseEntity.OrdersBean> havedOrders = new ArrayList<>();
    /**
     * Single adapter for the held-positions list. It outlives the popup so that code 49 refreshes
     * and the quick-close dialog read the same order objects and their checked flags.
     */
    private HavedwarehouseWindowAdapterNew havedAdapter = new HavedwarehouseWindowAdapterNew();
    TextView startBuyButton;
    /**
     * Order numbers the user has ticked. It survives code 49 refreshes, which restore each order's
     * checked flag from it. Opening the popup from the entry row or using select-all clears it.
     */
    private List<String> selectedOrderNos = new ArrayList<>();
    /**
     * Orders shown in the quick-close dialog. refreshCheckedOrders rebuilds it from each order's
     * checked flag; it is cleared after a successful close.
     */
    private List<TransactionHavedWarehouseEntity.OrdersBean> checkedOrders = new ArrayList<>();
    /**
     * The user's coupons whose amount equals the selected tier's quotePrice. Only the first one is
     * sent as coupon_id.
     */
    private List<HLUserInfoEntity.CouponsBean> coupons = new ArrayList<>();
    /**
     * One-decimal format for the non-tradable change value, e.g. 12.34 becomes "12.3".
     */
    DecimalFormat decimalFormat = new DecimalFormat("##0.0");
    /**
     * Order direction: "0" for up, "1" for down. It is sent as the flag field, and it picks the
     * tracking events and the income string in refreshFee.
     */
    String buyDirectionFlag = "0";
    /**
     * Fields copied from the selected quota tier as strings. refreshFee and refreshCoupons parse
     * them as numbers, so a tier must be applied before either runs; productQuotaId must be
     * non-empty before an order is sent.
     */
    String quotePrice = "";
    String feeText = "";
    String productQuotaId = "";
    String fluPriceText = "";
    String holdFeeValue = "";
    RadioButton sizeOneRadio;
    RadioButton sizeTwoRadio;
    RadioButton sizeThreeRadio;
    int profitLimit = 100;
    int lossLimit = 75;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates and binds. Registration and both requests below still run
        // on every call, so the data is refreshed whenever the view is recreated.
        if (rootView == null) {
            rootView = inflater.inflate(
                    R.layout.fragment_producttrade, null);
            ButterKnife.bind(this, rootView);
            initView();
        }
        // The guard is needed because EventBus throws when an object that is already registered
        // registers again. onDestroyView unregisters, so a recreated view registers anew.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Both requests run asynchronously. Until they return, onceFullBean and highLowBean keep
        // their previous values, which may be null.
        requestOnceFull();
        requestHighLow(productEntity.id);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coupon badges are refreshed on each resume from the user info cached under "hluserinfo".
        // requestUserInfo rewrites that cache after an order.
        if (productEntity != null && !TextUtils.isEmpty(productEntity.id)) {
            CouponUtils.updateCouponVisibility(getActivity(), productEntity.id, mLinCoupon, imageTransactionCouponOne, imageTransactionCouponTwo);
        }
    }

    private void initView() {
        // Without arguments productEntity stays null, and the setSymbol call below dereferences it
        // unconditionally. Callers must therefore pass "product_item".
        if (getArguments() != null) {
            productEntity = (ETProductEntity) getArguments().getSerializable("product_item");
            // quotaList now refers to the product's own items list, which may be null. The buy
            // handlers check for that before opening the order popup.
            quotaList = productEntity.items;
            CouponUtils.updateCouponVisibility(getActivity(), productEntity.id, mLinCoupon, imageTransactionCouponOne, imageTransactionCouponTwo);
        }
        // 分时线
        minuteHourFragment = new HomeMinuteHourFragment();
        // Replacing rather than adding keeps one chart in the container. Because initView runs
        // once per instance, this transaction is committed once.
        minuteHourFragment.setSymbol(productEntity.id);
        getChildFragmentManager().beginTransaction().replace(R.id.ff_minute_eara,
                minuteHourFragment).commit();
        // Applies the DIN font to the five header number views that updatePrice fills.
        AppHelper.applyDinFont(txtLatestPrice, getActivity());
        AppHelper.applyDinFont(txtChangePrice, getActivity());
        AppHelper.applyDinFont(txtQuoteChange, getActivity());
        AppHelper.applyDinFont(txtHighestPrice, getActivity());
        AppHelper.applyDinFont(txtLowestPrice, getActivity());
    }

    /**
     * Fetches the current user info and caches it under "hluserinfo". initBuyView reads the
     * balance and refreshCoupons reads the coupons from that cache. Errors are ignored, so the
     * cache keeps its older contents.
     */
    private void requestUserInfo() {
        HttpClientManager.getInstance().createApiService().getUserInfo().compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiObserver<HLUserInfoEntity>() {
                    @Override
                    public void onSuccess(HLUserInfoEntity entity) {
                        // A null entity leaves both the cache and the coupon badges untouched.
                        if (entity != null) {
                            SpUtils.put(getActivity(), "hluserinfo", entity);
                            if (productEntity != null && !TextUtils.isEmpty(productEntity.id)) {
                                CouponUtils.updateCouponVisibility(getActivity(), productEntity.id, mLinCoupon, imageTransactionCouponOne, imageTransactionCouponTwo);
                            }
                        }
                    }

                    @Override
                    public void onApiError(int code, String response) {

                    }

                });
    }

    /**
     * Requests the user split for this product, sending {"typeName": id} encrypted by
     * RequestEncryptor. A non-null result is kept in highLowBean and written to the header; a null
     * result or an error hides both header labels.
     */
    private void requestHighLow(String typeName) {
        // 买涨买跌的人数多少
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("typeName", typeName);
        HttpClientManager.getInstance().createApiService().getHighLow(RequestEncryptor.encrypt(jsonObject.toString()))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiObserver<HighLowBean>() {
                    @Override
                    public void onSuccess(HighLowBean highLow) {
                        // The bean is stored before the labels are set, so an order popup opened
                        // later shows the same figures with the "用户" suffix.
                        if (highLow != null) {
                            highLowBean = highLow;
                            HighLowUtils.setHighLowText(highLow, txtBuyUpNumPercentage, txtBuyLowNumPercentage);
                        } else {
                            txtBuyUpNumPercentage.setVisibility(View.GONE);
                            txtBuyLowNumPercentage.setVisibility(View.GONE);
                        }

                    }

                    // On error the labels are hidden but highLowBean keeps any earlier value, so
                    // the order popup may still show older figures.
                    @Override
                    public void onApiError(int code, String response) {
                        txtBuyUpNumPercentage.setVisibility(View.GONE);
                        txtBuyLowNumPercentage.setVisibility(View.GONE);
                    }

                });
    }

    @Override
    public void onEvent(int code, Bundle data) {
        super.onEvent(code, data);
        // Only codes 19 and 49 are handled here; every other code only reaches the superclass.
        switch (code) {
            case 19:
                // 价格更新
                updatePrice();
                break;
            case 49:
                // 现货持仓(已建仓)
                floatingMoneyTotal = 0f;
                // The total and the list are reset first, so repeated code 49 events rebuild the
                // list instead of appending to it.
                havedOrders.clear();
                // Empty-state layout is shown in three cases: the bundle has no "entity" key, the
                // list is null or empty, or no order matches this product. Each case hides the
                // list, shows the empty text and greys the entry row.
                if (data.containsKey("entity")) {
                    List<TransactionHavedWarehouseEntity.OrdersBean> entity =
                            (List<TransactionHavedWarehouseEntity.OrdersBean>) data.getSerializable("entity");
                    if (entity != null && entity.size() > 0) {
                        for (TransactionHavedWarehouseEntity.OrdersBean orders : entity) {
                            // The order type is an integer turned into a string, so it must equal
                            // the product id exactly, e.g. type 12 matches id "12".
                            if (TextUtils.equals(String.valueOf(orders.getType()), productEntity.id)) {
                                // New order objects replace the old ones on each event. Copying
                                // the tick from selectedOrderNos keeps the user's selection across
                                // refreshes.
                                if (selectedOrderNos.contains(orders.getOrder_no())) {
                                    orders.setmHavedChecked(true);
                                } else {
                                    orders.setmHavedChecked(false);
                                }
                                havedOrders.add(orders);
                                // Adds each matching order's change to the running total, e.g.
                                // changes 12.5 and -4.0 give 8.5.
                                floatingMoneyTotal = floatingMoneyTotal += orders.getStrQuoteChange();
                            }
                        }
                        if (havedOrders.size() > 0) {
                            // The list and total are pushed to the popup only while it is showing.
                            // The total text is coloured by sign, with separate colours for
                            // positive, negative and zero.
                            if (havedWarehousePopup != null && havedWarehousePopup.isShowing() && havedAdapter != null) {
                                havedAdapter.setData(havedOrders);
                                if (allFloatingMoneyText != null) {
                                    if (floatingMoneyTotal > 0) {
                                        TextFormatUtils.setSignedPriceText(getActivity(), allFloatingMoneyText, R.color.color_ff5050, floatingMoneyTotal);
                                    } else if (floatingMoneyTotal < 0) {
                                        TextFormatUtils.setSignedPriceText(getActivity(), allFloatingMoneyText, R.color.color_22B642, floatingMoneyTotal);
                                    } else {
                                        TextFormatUtils.setSignedPriceText(getActivity(), allFloatingMoneyText, R.color.color_494A4B, floatingMoneyTotal);
                                    }
                                }
                            }
                            // If the quick-close dialog is open, its list is rebuilt from the
                            // refreshed checked flags. dismissalAdapter is non-null here because
                            // the dialog is only shown after initDismissalView created it.
                            if (dismissalDialog != null && dismissalDialog.isShowing() && havedAdapter != null && havedAdapter.getData() != null && havedAdapter.getData().size() > 0) {
                                refreshCheckedOrders();
                            }
                            // With at least one order, the entry row takes the active background
                            // and shows the count, e.g. three orders give "(3单)". The white total
                            // is shown beside it.
                            linWarehouse.setBackgroundResource(R.drawable.shape_ff5b00_4dp);
                            linHavedWarehouse.setVisibility(View.VISIBLE);
                            txtNoHavedWarehouse.setVisibility(View.GONE);
                            txtSelectNum.setText(String.format("(%s单)", "" + havedOrders.size()));
                            TextFormatUtils.setSignedPriceText(getActivity(), txtFloatingMoney, R.color.white, floatingMoneyTotal);
                        } else {
                            // Orders arrived, but none belong to this product.
                            linHavedWarehouse.setVisibility(View.GONE);
                            txtNoHavedWarehouse.setVisibility(View.VISIBLE);
                            linWarehouse.setBackgroundResource(R.drawable.shape_b1b1b1_4dp);
                        }
                    } else {
                        linHavedWarehouse.setVisibility(View.GONE);
                        txtNoHavedWarehouse.setVisibility(View.VISIBLE);
                        linWarehouse.setBackgroundResource(R.drawable.shape_b1b1b1_4dp);
                    }

                } else {
                    linHavedWarehouse.setVisibility(View.GONE);
                    txtNoHavedWarehouse.setVisibility(View.VISIBLE);
                    linWarehouse.setBackgroundResource(R.drawable.shape_b1b1b1_4dp);
                }
                break;
        }
    }

    /**
     * A new view and popup are built on each call, so the popup fields and the holdings views
     * always point at the latest instance. The popup is full width with wrapped height, dims the
     * screen, and closes on an outside touch.
     */
    private void showHavedWarehousePopup() {
        View havedWarehouseView = LayoutInflater.from(getActivity()).inflate(R.layout
                .popup_havedwarehouse, null);
        // 构造弹窗
        initHavedWarehouseView(havedWarehouseView);
        havedWarehousePopup = new PopupDialog.PopupDialogBuilder(getActivity())
                .setContentView(havedWarehouseView)
                .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .setBackgroundDim(true)
                .create();
        havedWarehousePopup.show(getActivity());
    }

    /*
    * 已持仓弹窗
    * */
    private void initHavedWarehouseView(View contentView) {
        // The title is set only when the product has a name; otherwise the layout's text stays.
        TextView productNameText = (TextView) contentView.findViewById(R.id
                .txt_product_name);
        // 产品名称
        if (productEntity != null && !TextUtils.isEmpty(productEntity.name)) {
            productNameText.setText("持仓-" + productEntity.name);
        }
        closeText = (TextView) contentView.findViewById(R.id.txt_close);
        checkboxHavedAll = (CheckBox) contentView.findViewById(R.id.checkbox_haved_all);
        // Select-all is tracked through the view's selected state, not its checked state.
        // selectAllOrders and toggleOrder write that state, and this click inverts whatever they
        // last wrote. An empty list does nothing.
        checkboxHavedAll.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // 全选
                if (havedAdapter != null && havedAdapter.getData() != null && havedAdapter.getData().size() > 0) {
                    if (checkboxHavedAll.isSelected()) {
                        selectAllOrders(false);
                    } else {
                        selectAllOrders(true);

                    }
                }
            }
        });
        productPriceText = (TextView) contentView.findViewById(R.id.txt_product_price);
        if (currentPrice != null && GlobalState.isTradableType(productEntity.id)){
            // currentPrice is assigned only in updatePrice, so until a price message (code 19)
            // arrives the price is left blank. Tradable types show the price truncated to an
            // integer, for example 1234.7 as "1234".
            TextFormatUtils.setColoredText(getActivity(), productPriceText, R.color.color_333333, "" + currentPrice.intValue());
        }else if (currentPrice != null) {
            TextFormatUtils.setPriceText(getActivity(), productPriceText, R.color.color_333333, currentPrice);
        }
        // 已持仓列表
        ListView listView = (ListView) contentView.findViewById(R.id.popwindow_listview);
        // The adapter is re-attached to the new list view and pointed at havedOrders. The ticks
        // come from flags that onViewClicked cleared before opening.
        listView.setAdapter(havedAdapter);
        havedAdapter.setData(havedOrders);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long
                    l) {
                VdsAgent.onItemClick(this, adapterView, view, i, l);
                // Position i indexes havedOrders, which is also the adapter's data, so the clicked
                // row and the toggled order number match.
                toggleOrder(havedOrders.get(i).getOrder_no());
            }
        });
        closeText.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Debounced with the default interval, so a double tap opens the confirmation only
                // once.
                if (!ClickUtils.isFastClick()) {
                    showDismissalDialog();
                }
            }
        });
        contentView.findViewById(R.id.image_close).setOnClickListener(new View
                .OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Closing uses a 300 ms debounce. Dismissing only hides the popup; its views stay
                // referenced in the fields.
                if (!ClickUtils.isFastClick(300)) {
                    if (havedWarehousePopup != null) {
                        havedWarehousePopup.dismiss();
                    }
                }
            }
        });
        // This total is not filled when the popup opens. It gets a value only when a code 49 event
        // arrives while the popup is showing.
        allFloatingMoneyText = (TextView) contentView.findViewById(R.id.txt_all_floating_money);
    }

    /**
     * Marks every order as checked or unchecked, and rebuilds selectedOrderNos to match. The close
     * button is enabled only when something is selected and shows the count, e.g. four orders give
     * "快速平仓(4)". Otherwise it is disabled and shows the bare label.
     */
    private void selectAllOrders(boolean isChecked) {
        // Clearing first means that deselecting leaves the set empty and selecting adds each order
        // number once, with no duplicates.
        selectedOrderNos.clear();
        checkboxHavedAll.setSelected(isChecked);
        for (TransactionHavedWarehouseEntity.OrdersBean orders : havedAdapter.getData()) {
            orders.setmHavedChecked(isChecked);
            if (isChecked) {
                selectedOrderNos.add(orders.getOrder_no());
            }
        }
        havedAdapter.notifyDataSetChanged();
        if (selectedOrderNos != null && selectedOrderNos.size() > 0) {
            closeText.setEnabled(true);
            closeText.setText(String.format("快速平仓(%s)", "" + selectedOrderNos.size()));
        } else {
            closeText.setEnabled(false);
            closeText.setText("快速平仓");
        }
    }

    /**
     * Toggles one order number in the selection, then reapplies the selection to every order's
     * flag. num counts unchecked orders, so select-all is marked only when none remain. Example:
     * three orders with two ticked give num 1, so select-all is cleared. An empty adapter leaves
     * num at 0 and marks select-all.
     */
    private void toggleOrder(String orderNo) {
        int num = 0;
        // Order numbers are compared with equals, so a number already present is removed rather
        // than added again.
        if (selectedOrderNos.contains(orderNo)) {
            selectedOrderNos.remove(orderNo);
        } else {
            selectedOrderNos.add(orderNo);
        }
        if (havedAdapter != null && havedAdapter.getData() != null && havedAdapter.getData().size() > 0) {
            for (TransactionHavedWarehouseEntity.OrdersBean orders : havedAdapter.getData()) {
                if (selectedOrderNos.contains(orders.getOrder_no())) {
                    orders.setmHavedChecked(true);
                } else {
                    num++;
                    orders.setmHavedChecked(false);
                }
            }
        }
        if (num == 0) {
            checkboxHavedAll.setSelected(true);
        } else {
            checkboxHavedAll.setSelected(false);
        }
        havedAdapter.notifyDataSetChanged();
        if (selectedOrderNos != null && selectedOrderNos.size() > 0) {
            closeText.setEnabled(true);
            closeText.setText(String.format("快速平仓(%s)", "" + selectedOrderNos.size()));
        } else {
            closeText.setEnabled(false);
            closeText.setText("快速平仓");
        }
    }

    /*
    * 快速平仓确认
    * */
    private void showDismissalDialog() {
        // Opens only when the holdings adapter has orders. Even then the dialog can list fewer
        // orders, since it shows only the checked ones.
        if (havedAdapter != null && havedAdapter.getData() != null && havedAdapter.getData().size() > 0) {
            // A factor of 1 makes the dialog as wide as the default display.
            final int widthAndhight = 1;
            dismissalDialog = new Dialog(getActivity(), R.style.redpackage);
            dismissalView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.pop_once_dismissal_determine, null);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dismissalView.setLayoutParams(params);
            //确定取消按钮开启事件监听
            initDismissalView();
            dismissalDialog.setContentView(dismissalView);
            Window dialogWindow = dismissalDialog.getWindow();
            Display d = getActivity().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
            assert dialogWindow != null;
            WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
            // Width is set from the display width, and dimAmount 0.75 together with
            // FLAG_DIM_BEHIND darkens the screen behind the dialog.
            p.width = d.getWidth() * widthAndhight; // 宽度设置为屏幕宽度
            p.dimAmount = 0.75f; // 设置背景昏暗度
            dismissalDialog.getWindow().setAttributes(p);
            dismissalDialog.getWindow().addFlags(WindowManager.LayoutParams
                    .FLAG_DIM_BEHIND);
            dismissalDialog.setCancelable(true);
            dismissalDialog.setCanceledOnTouchOutside(true);
            Dialog dialog = dismissalDialog;
            dialog.show();
            // After the normal show, VdsAgent is told about the dialog, but only when its
            // isRightClass check passes for Dialog.show.
            if (VdsAgent.isRightClass("android/app/Dialog", "show", "()V", "android/app/Dialog")) {
                VdsAgent.showDialog(dialog);
            }
            // Any dismissal, including back or an outside touch, nulls the dialog fields.
            // onEvent's isShowing check then skips them.
            dismissalDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    clearDismissalDialog();
                }
            });
        }
    }

    /**
     * Wires a fresh adapter to the dialog's list and fills it from the currently checked orders.
     * The left button closes the dialog; the right button sends the close request and leaves the
     * dialog open until that request succeeds.
     */
    private void initDismissalView() {
        if (dismissalView != null) {
            ListView dismissalCheckedListView = (ListView) dismissalView.findViewById(R.id
                    .listview_checked);
            // 待平仓订单列表
            dismissalAdapter = new OnCeDismissalWindowsAdapter();
            // refreshCheckedOrders reads dismissalAdapter, so the adapter must be assigned before
            // that call.
            dismissalCheckedListView.setAdapter(dismissalAdapter);
            refreshCheckedOrders();
            // Clearing here and again in onDismiss is harmless, because clearDismissalDialog only
            // nulls fields.
            dismissalView.findViewById(R.id.dialog_btn_left).setOnClickListener(new View
                    .OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (dismissalDialog != null && dismissalDialog.isShowing()) {
                        dismissalDialog.dismiss();
                        clearDismissalDialog();
                    }
                }
            });
            // The right button has no debounce. Each tap sends a new close request for the listed
            // ids.
            dismissalView.findViewById(R.id.dialog_btn_right).setOnClickListener(new View
                    .OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    requestQuickClose();
                }
            });
        }
    }

    /**
     * Closes every order listed in the confirmation dialog. It sends nothing when that list is
     * empty or the adapter has already been nulled by an earlier success.
     */
    private void requestQuickClose() {
        if (dismissalAdapter != null && dismissalAdapter.getData() != null && dismissalAdapter
                .getData().size() > 0) {
            // Ids are converted with Integer.valueOf, so each order id must be numeric.
            List<Integer> idList = new ArrayList<>();
            for (TransactionHavedWarehouseEntity.OrdersBean orders : dismissalAdapter.getData()) {
                idList.add(Integer.valueOf(orders.getId()));
            }
            // Both branches send the same fields. With trading open they go as encrypted JSON to
            // removeOrdersBatch; otherwise as a plain map body to closeOrders. Both end in
            // onQuickCloseSuccess.
            if (GlobalState.isTradeOpen) {
                JSONObject paramObject = new JSONObject();
                // The id list is sent as its ArrayList string form, e.g. ids 12 and 34 become
                // "[12, 34]", and force is true.
                paramObject.put("orderids", idList.toString());
                paramObject.put("force", true);

                HttpClientManager.getInstance().createApiService().removeOrdersBatch(RequestEncryptor
                        .encrypt(paramObject.toString())).compose(RxSchedulers.applySchedulers())
                        .subscribe(new ApiObserver<List<DealCloseWareHouseEntity>>() {
                            @Override
                            public void onSuccess(List<DealCloseWareHouseEntity> dealCloseWareHouseEntities) {
                                //处理成功快速平仓
                                onQuickCloseSuccess(dealCloseWareHouseEntities);

                            }

                            // On failure the server message is toasted and both dialogs stay open,
                            // so the user can retry.
                            @Override
                            public void onApiError(int code, String msg) {
                                ToastUtils.show(msg);
                            }

                        });
            } else {
                Map<String, Object> paramMap = new HashMap<>();
                paramMap.put("orderids", idList.toString());
                paramMap.put("force", true);
                HttpClientManager.getInstance().createApiService().closeOrders(HttpRequestFactory.createBody(paramMap)).compose
                        (RxSchedulers.applySchedulers()).subscribe(new ApiObserver<List<DealCloseWareHouseEntity>>() {
                    @Override
                    public void onSuccess(List<DealCloseWareHouseEntity> dealCloseWareHouseEntities) {
                        //处理成功快速平仓
                        onQuickCloseSuccess(dealCloseWareHouseEntities);

                    }

                    @Override
                    public void onApiError(int code, String msg) {
                        ToastUtils.show(msg);
                    }

                });
            }
        }
    }

    /**
     * Closes both the confirmation dialog and the holdings popup, then shows the result dialog
     * whose confirm sends event 64. The UI reset is on the UI thread because it touches views. The
     * fields after it run on every success: they null dismissalAdapter, empty checkedOrders and
     * disable the close button.
     */
    private void onQuickCloseSuccess(List<DealCloseWareHouseEntity> dealCloseWareHouseEntities) {
        // This only runs while the dialog still shows. If the user closed it first, only the
        // resets below apply.
        if (dismissalDialog != null && dismissalDialog.isShowing()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissalDialog.dismiss();
                    if (havedWarehousePopup != null && havedWarehousePopup.isShowing()) {
                        havedWarehousePopup.dismiss();
                    }
                    clearDismissalDialog();
                    DialogHelper.showCloseHouseDialog(getActivity(), new
                            DialogHelper.ConfirmListener() {
                                /*
                                 * 确认按钮
                                 */
                                @Override
                                public void onConfirm() {
                                    ActivityCloseUtils.sendEvent(64);
                                }
                            });
                }
            });
        }
        // selectedOrderNos is not cleared here. Opening the popup again through the entry row
        // clears it.
        dismissalAdapter = null;
        checkedOrders.clear();
        closeText.setEnabled(false);
        closeText.setText("快速平仓");
    }

    //用于快速平仓确认框-已选中的持仓
    private void refreshCheckedOrders() {
        // Rebuilds the dialog's list from the checked flags on the holdings adapter's orders. The
        // order of the holdings list is kept.
        checkedOrders.clear();
        if (havedAdapter != null && havedAdapter.getData() != null && havedAdapter.getData().size() > 0) {
            for (TransactionHavedWarehouseEntity.OrdersBean orders : havedAdapter.getData()) {
                if (orders.ismHavedChecked()) {
                    checkedOrders.add(orders);
                }
            }
        }
        // Requires a non-null dismissalAdapter. initDismissalView calls this right after creating
        // one, and onEvent calls it only while the dialog is showing.
        dismissalAdapter.setData(checkedOrders);
    }

    /**
     * Dropping both references makes isShowing checks fail, and the next showDismissalDialog
     * builds everything anew.
     */
    private void clearDismissalDialog() {
        dismissalDialog = null;
        dismissalView = null;
    }

    /*
    * 价格更新
    * */
    private void updatePrice() {
        // Each price row is a list of strings. Only rows with at least seven entries whose index 0
        // equals the product id are used. Index 2 is the latest price, 4 then 3 the previous
        // close, 5 the low and 6 the high. Rows are not deduplicated, so with several matching
        // rows the last one shows.
        if (GlobalState.selectedProductPrice != null && productEntity != null && !TextUtils.isEmpty(productEntity.id)) {
            for (List<String> price : GlobalState.selectedProductPrice.getPrices()) {

                if (price != null && price.size() >= 7 && price.get(0) != null && TextUtils.equals(price.get(0), productEntity.id)) {
                    // 最新价格
                    if (!TextUtils.isEmpty(price.get(2))) {
                        // Float.parseFloat throws on non-numeric text, so index 2 must be empty or
                        // a number.
                        currentPrice = Float.parseFloat(price.get(2));
                    } else {
                        currentPrice = 0.0f;
                    }
                    // 现货持仓价格
                    if (havedWarehousePopup != null && havedWarehousePopup.isShowing() && productPriceText != null) {
                        // The two open popups get the new price in place: an integer for tradable
                        // types, a formatted price otherwise.
                        if (GlobalState.isTradableType(productEntity.id)){
                            TextFormatUtils.setColoredText(getActivity(), productPriceText, R.color.color_333333, "" + currentPrice.intValue());
                        }else {
                            TextFormatUtils.setPriceText(getActivity(), productPriceText, R.color.color_333333, currentPrice);
                        }
                    }
                    // 建仓价格
                    if (buySizePopup != null && buySizePopup.isShowing() && orderPriceText != null) {
                        if (GlobalState.isTradableType(productEntity.id)){
                            TextFormatUtils.setColoredText(getActivity(), orderPriceText, R.color.black, "" + currentPrice.intValue());
                        }else {
                            TextFormatUtils.setPriceText(getActivity(), orderPriceText, R.color.black, currentPrice);
                        }

                    }
                    //设置昨收价格
                    if (!TextUtils.isEmpty(price.get(4))) {
                        // The previous close comes from index 4 when present, else from index 3,
                        // else it is 0.
                        previousPrice = Float.parseFloat(price.get(4));
                    } else if (!TextUtils.isEmpty(price.get(3))) {
                        previousPrice = Float.parseFloat(price.get(3));
                    } else {
                        previousPrice = 0.0f;
                    }
                    // Up gets one colour and an explicit "+". Down gets another colour and no
                    // sign, because the negative difference already prints its minus. An equal
                    // price is neutral.
                    String changeSign = "";
                    int clr;
                    // Comparison of boxed Float values unboxes them. Both are set just above, so
                    // neither is null here.
                    if (currentPrice > previousPrice) {
                        clr = R.color.color_f74f54;
                        changeSign = "+";
                    } else if (currentPrice < previousPrice) {
                        clr = R.color.color_0cb46a;

                    } else {
                        clr = R.color.color_666666;
                    }
                    txtChangePrice.setTextColor(getContext().getResources().getColor(clr));
                    // Tradable types show integers. Both prices are truncated before subtracting,
                    // e.g. 1234.7 and 1230.2 give "+4". Low and high are shown as their raw
                    // strings.
                    if (productEntity != null && !TextUtils.isEmpty(productEntity.id) && GlobalState.isTradableType(productEntity.id)) {
                        TextFormatUtils.setColoredText(getContext(), txtLatestPrice, clr, "" + currentPrice.intValue());
                        // Truncating each price first can differ from truncating the difference,
                        // e.g. 10.9 and 10.1 give "+0".
                        String subTraction = "" + changeSign + (currentPrice.intValue() - previousPrice.intValue());
                        txtChangePrice.setText(subTraction);
                        TextFormatUtils.setChangePercentText(getContext(), txtQuoteChange, clr, currentPrice, previousPrice);
                        TextFormatUtils.setColoredText(getContext(), txtLowestPrice, R.color.color_333333,
                                price.get(5));
                        TextFormatUtils.setColoredText(getContext(), txtHighestPrice, R.color.color_333333,
                                price.get(6));
                    } else {
                        TextFormatUtils.setPriceText(getContext(), txtLatestPrice, clr, currentPrice);
                        // The change is divided by 10 and shown to one decimal, e.g. 3456 against
                        // 3441 gives 15, then 1.5, then "+1.5".
                        float subtractPrice = currentPrice.floatValue() - previousPrice
                                .floatValue();
                        String subTraction = "" + changeSign + decimalFormat.format
                                (subtractPrice / 10);
                        txtChangePrice.setText(subTraction);
                        TextFormatUtils.setChangePercentText(getContext(), txtQuoteChange, clr, currentPrice, previousPrice);
                        // Here indices 5 and 6 must hold numbers, because Float.parseFloat throws
                        // on empty text.
                        TextFormatUtils.setPriceText(getContext(), txtLowestPrice, R.color.color_333333,
                                Float.parseFloat(price.get(5)));
                        TextFormatUtils.setPriceText(getContext(), txtHighestPrice, R.color.color_333333,
                                Float.parseFloat(price.get(6)));
                    }
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering stops events from updating views that no longer exist. onCreateView
        // registers again when the view returns.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @OnClick({R.id.lin_buy_up, R.id.lin_buy_low, R.id.ff_minute_eara, R.id.lin_warehouse})
    public void onViewClicked(View view) {
        // Handles the buy-up and buy-down buttons, the chart area and the held-positions entry row
        // on the main layout.
        switch (view.getId()) {
            case R.id.lin_buy_up:
                // An order popup needs at least one quota tier, so an empty or null list gives a
                // toast instead.
                if (quotaList != null && quotaList.size() > 0) {
                    if (buySizePopup != null && buySizePopup.isShowing()) {
                        buySizePopup.dismiss();
                        buySizePopup = null;
                    }
                    // Any open order popup is dismissed first. The flag is then set before
                    // showBuyPopup, since initBuyView styles and prices from it.
                    buyDirectionFlag = "0";
                    showBuyPopup(0);
                } else {
                    ToastUtils.show("商品详情获取失败");
                }
                break;
            case R.id.lin_buy_low:
                if (quotaList != null && quotaList.size() > 0) {
                    if (buySizePopup != null && buySizePopup.isShowing()) {
                        buySizePopup.dismiss();
                        buySizePopup = null;
                    }
                    buyDirectionFlag = "1";
                    showBuyPopup(1);
                } else {
                    ToastUtils.show("商品详情获取失败");
                }
                break;
            /*
            * 跳转到K线
            * */
            case R.id.ff_minute_eara:
                // A one-second debounce stops repeated taps from opening several chart screens for
                // "product_id".
                if (!ClickUtils.isFastClick(1000)) {
                    Bundle data = new Bundle();
                    data.putString("product_id", productEntity.id);
                    openActivity(ProductDetailActivity_K.class, data);
                }
                break;
            case R.id.lin_warehouse:
                if (havedOrders != null && havedOrders.size() > 0) {
                    // Every tick is cleared before opening, so the popup starts with nothing
                    // selected whatever a previous popup left behind.
                    selectedOrderNos.clear();
                    for (TransactionHavedWarehouseEntity.OrdersBean orders : havedOrders) {
                        orders.setmHavedChecked(false);
                    }
                    showHavedWarehousePopup();
                }
                break;
        }

    }

    private void showBuyPopup(int flag) {
        View orderWindow_up = LayoutInflater.from(getActivity()).inflate(R.layout
                .popup_buy_uporlow_new, null);
        // 构造弹窗
        initBuyView(orderWindow_up, flag);
        // Height is about 76% of the screen, e.g. 1920 / 5 = 384, times 3.8 = 1459.2, cast to
        // 1459.
        int height = (int) (AppHelper.getScreenHeight(getActivity()) / 5 * 3.8);
        buySizePopup = new PopupDialog.PopupDialogBuilder(getActivity())
                .setContentView(orderWindow_up)
                .setSize(ViewGroup.LayoutParams.MATCH_PARENT, height)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .setBackgroundDim(true)
                .create();
        buySizePopup.show(getActivity());

    }

    private void initBuyView(View contentView, final int flag) {
        final RelativeLayout rel_top = (RelativeLayout) contentView.findViewById(R.id
                .rel_once_recharge);
        // The recharge-activity banner shows only when onceFullBean exists and has non-empty text.
        if (onceFullBean != null && !TextUtils.isEmpty(onceFullBean.getChargeActivity())) {
            rel_top.setVisibility(View.VISIBLE);
            TextView activity_content = (TextView) contentView.findViewById(R.id
                    .txt_once_show_content);
            activity_content.setText(onceFullBean.getChargeActivity());
        } else {
            rel_top.setVisibility(View.GONE);
        }
        // 建仓价格
        orderPriceText = (TextView) contentView.findViewById(R.id.txt_OrderWindows_Price);
        // 一键建仓
        TextView tv_place_oder = (TextView) contentView.findViewById(R.id.tv_place_oder);
        // Until the first price update currentPrice is null and the order price is left as the
        // layout has it.
        if (currentPrice != null && !TextUtils.isEmpty(productEntity.id) && GlobalState.isTradableType(productEntity.id)) {
            TextFormatUtils.setColoredText(getActivity(), orderPriceText, R.color.black, "" + currentPrice.intValue());
        } else if (currentPrice != null) {
            TextFormatUtils.setPriceText(getActivity(), orderPriceText, R.color.black, currentPrice);
        }
        contentView.findViewById(R.id.image_close).setOnClickListener(new View
                .OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                buySizePopup.dismiss();
            }
        });
        // 预计每手收益
        unitIncomeText = (TextView) contentView.findViewById(R.id.txt_unit_income);
        // 每天每手手续费
        holdFeeText = (TextView) contentView.findViewById(R.id.txt_hold_fee);
        // 账户余额
        TextView balanceText = (TextView) contentView.findViewById(R.id.txt_Available_money);
        // The balance comes from the cached user info, not a fresh request. It is parsed from its
        // string form, so it must be numeric.
        HLUserInfoEntity entity = SpUtils.getUserInfo(getActivity(), "hluserinfo");
        if (entity != null) {
            TextFormatUtils.setPriceTextCents(getActivity(), balanceText, R.color.black, Float
                    .parseFloat("" + entity.getBallance()));
        }
        // 选择手数
        NoScrollGridView sizeGridView = (NoScrollGridView) contentView.findViewById(R.id
                .noGridView);
        // Each popup gets a new grid adapter with lots 1 to 10. The direction flag is passed so
        // the adapter can style items.
        buySizeAdapter = new BuySizePopWindowAdapter();
        sizeGridView.setAdapter(buySizeAdapter);
        buySizeAdapter.setData(getSizeList());
        buySizeAdapter.setSelectedFlag(String.valueOf(flag));
        sizeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                VdsAgent.onItemClick(this, adapterView, view, i, l);
                // While a coupon is used the size is forced back to the first entry (one lot).
                // Choosing any other size only shows a toast.
                if (couponCheckBox.isChecked()) {
                    if (i != 0) {
                        ToastUtils.show("当前使用优惠券，不能更改建仓大小");
                    }
                    buySizeAdapter.setSelectedSize(0);
                } else {
                    buySizeAdapter.setSelectedSize(i);
                }
                // 选择建仓大小
                refreshFee();
            }
        });
        //选择手数radioGroup
        RadioGroup sizeRadioGroup = (RadioGroup) contentView.findViewById(R.id.radiogroup_size);
        // Changing the tier reloads the quota fields, coupons and fees through
        // sizeCheckedListener.
        sizeRadioGroup.setOnCheckedChangeListener(sizeCheckedListener);
        // 开始建仓
        startBuyButton = (TextView) contentView.findViewById(R.id.txt_start_buy);
        // The start button disables itself on tap. It is enabled again only here, when a new popup
        // is built.
        startBuyButton.setEnabled(true);
        // 买涨
        buyUpLayout = (LinearLayout) contentView.findViewById(R.id.lin_buy_up);
        buyUpText = (TextView) contentView.findViewById(R.id.txt_buy_up);
        // 买涨人数百分比
        buyUpPercentText = (TextView) contentView.findViewById(R.id.txt_buy_up_num_percentage);
        // The stored user split is shown with the "用户" suffix. When highLowBean is missing the
        // layout text stays.
        if (highLowBean != null && !TextUtils.isEmpty(highLowBean.getHigh())) {
            buyUpPercentText.setText(highLowBean.getHigh() + "用户");
        }
        // 买跌
        buyLowLayout = (LinearLayout) contentView.findViewById(R.id.lin_buy_low);
        buyLowText = (TextView) contentView.findViewById(R.id.txt_buy_low);
        // 买跌人数百分比
        buyLowPercentText = (TextView) contentView.findViewById(R.id.txt_buy_low_num_percentage);
        if (highLowBean != null && !TextUtils.isEmpty(highLowBean.getLow())) {
            buyLowPercentText.setText(highLowBean.getLow() + "用户");
        }
        //设置买涨买跌点击监听事件
        buyUpLayout.setOnClickListener(buyDirectionClickListener);
        buyLowLayout.setOnClickListener(buyDirectionClickListener);
        sizeOneRadio = (RadioButton) contentView.findViewById(R.id.radioButton_size_one);
        sizeTwoRadio = (RadioButton) contentView.findViewById(R.id.radioButton_size_two);
        sizeThreeRadio = (RadioButton) contentView.findViewById(R.id.radioButton_size_three);
        // switchDirection uses startBuyButton and the three radios without a null check on the
        // button, so it must run after those are found, as here.
        switchDirection(flag);
        // One radio is shown per tier, up to three; tiers after the third are ignored. Prices must
        // be integer strings: "5000" becomes "50元/手" because of integer division by 100.
        if (quotaList != null && quotaList.size() > 0) {
            for (int i = 0; i < quotaList.size(); i++) {
                switch (i) {
                    case 0:
                        sizeOneRadio.setVisibility(View.VISIBLE);
                        sizeOneRadio.setText(Integer.parseInt(quotaList.get(0).price) / 100 +
                                "元/手");
                        break;
                    case 1:
                        sizeTwoRadio.setVisibility(View.VISIBLE);
                        sizeTwoRadio.setText(Integer.parseInt(quotaList.get(1).price) / 100 +
                                "元/手");
                        break;
                    case 2:
                        sizeThreeRadio.setVisibility(View.VISIBLE);
                        sizeThreeRadio.setText(Integer.parseInt(quotaList.get(2).price) / 100 +
                                "元/手");
                        break;
                }
            }
        }
        //  产品名称
        TextView productNameText = (TextView) contentView.findViewById(R.id.txt_product_name);
        TextView hintLossProfitText = (TextView) contentView.findViewById(R.id.txt_hint_loss_profit);
        // The hint matches the profitLimit sent with an order: 200 for tradable types, 100
        // otherwise. Both send a lossLimit of 75.
        if (GlobalState.isTradableType(productEntity.id)) {
             hintLossProfitText.setText("默认止盈200% 止损75%；开启持仓过夜(建仓后可手动设置)");
        }else {
            hintLossProfitText.setText("默认止盈100% 止损75%；开启持仓过夜(建仓后可手动设置)");
        }

        if (productEntity != null && !TextUtils.isEmpty(productEntity.name)) {
            productNameText.setText("建仓-" + productEntity.name);
        }
        // 手续费
        constructionFeeText = (TextView) contentView.findViewById(R.id.txt_construction_fee);
        // 总需金额
        allNeedMoneyText = (TextView) contentView.findViewById(R.id.txt_allneed_money);
        AppHelper.applyDinFont(allNeedMoneyText, getActivity());
        AppHelper.applyDinFont(balanceText, getActivity());
        // 使用优惠券
        couponSizeText = (TextView) contentView.findViewById(R.id.txt_coupon_size);
        couponCheckBox = (CheckBox) contentView.findViewById(R.id.checkbox_coupon);
        balanceCheckBox = (CheckBox) contentView.findViewById(R.id.checkbox_available_balance);
        // The balance checkbox cannot be tapped directly. It changes through couponClickListener
        // or refreshCoupons.
        balanceCheckBox.setEnabled(false);
        //点击账户
        contentView.findViewById(R.id.lin_use_balance).setOnClickListener(couponClickListener);
        //点击优惠券
        contentView.findViewById(R.id.lin_coupon).setOnClickListener(couponClickListener);
        // Any change to the coupon box resets the size to one lot and recomputes fees, including
        // changes made in code by refreshCoupons and couponClickListener.
        couponCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                VdsAgent.onCheckedChanged(this, compoundButton, b);
                buySizeAdapter.setSelectedSize(0);
                refreshFee();
            }
        });
        contentView.findViewById(R.id.txt_go_Recharge).setOnClickListener(new View
                .OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                openActivity(RechargeActivity.class);
            }
        });

        // The initial tier comes from whichever radio the layout checks. A tier is applied only if
        // all five of its fields are non-empty; otherwise the fields keep earlier values, which
        // refreshCoupons and refreshFee then parse.
        switch (sizeRadioGroup.getCheckedRadioButtonId()) {
            case R.id.radioButton_size_one:
                if (!TextUtils.isEmpty(quotaList.get(0).price) && !TextUtils.isEmpty(quotaList.get(0).fee) && !TextUtils.isEmpty(quotaList.get(0).id) && !TextUtils.isEmpty(quotaList.get(0).hold_fee) && !TextUtils.isEmpty(quotaList.get(0).flu_price)) {
                    productQuotaId = quotaList.get(0).id;
                    quotePrice = quotaList.get(0).price;
                    feeText = quotaList.get(0).fee;
                    fluPriceText = quotaList.get(0).flu_price;
                    holdFeeValue = quotaList.get(0).hold_fee;
                }
                break;
            case R.id.radioButton_size_two:
                if (!TextUtils.isEmpty(quotaList.get(1).price) && !TextUtils.isEmpty(quotaList.get(1).fee) && !TextUtils.isEmpty(quotaList.get(1).id) && !TextUtils.isEmpty(quotaList.get(1).hold_fee) && !TextUtils.isEmpty(quotaList.get(1).flu_price)) {
                    productQuotaId = quotaList.get(1).id;
                    quotePrice = quotaList.get(1).price;
                    feeText = quotaList.get(1).fee;
                    fluPriceText = quotaList.get(1).flu_price;
                    holdFeeValue = quotaList.get(1).hold_fee;
                }
                break;
            case R.id.radioButton_size_three:
                if (!TextUtils.isEmpty(quotaList.get(2).price) && !TextUtils.isEmpty(quotaList.get(2).fee) && !TextUtils.isEmpty(quotaList.get(2).id) && !TextUtils.isEmpty(quotaList.get(2).hold_fee) && !TextUtils.isEmpty(quotaList.get(2).flu_price)) {
                    productQuotaId = quotaList.get(2).id;
                    quotePrice = quotaList.get(2).price;
                    feeText = quotaList.get(2).fee;
                    fluPriceText = quotaList.get(2).flu_price;
                    holdFeeValue = quotaList.get(2).hold_fee;
                }
                break;
        }
        // Runs after every view is bound. Changing the coupon box here fires its listener, which
        // already calls refreshFee, and refreshFee then runs once more.
        refreshCoupons();
        refreshFee();
        startBuyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // No order is sent until a tier with all fields has set productQuotaId. Disabling
                // the button first blocks a second tap while the request is pending.
                if (!TextUtils.isEmpty(productQuotaId)) {
                    startBuyButton.setEnabled(false);
                    if (GlobalState.isTradeOpen) {
                        buyWithEncryption();
                    } else {
                        buy();
                    }
                }
            }
        });
        // Re-enables the controls and hides the one-tap order label each time the popup is built.
        sizeOneRadio.setEnabled(true);
        sizeTwoRadio.setEnabled(true);
        sizeThreeRadio.setEnabled(true);
        sizeGridView.setEnabled(true);
        contentView.findViewById(R.id.txt_go_Recharge).setClickable(true);
        contentView.findViewById(R.id.image_close).setClickable(true);
        buyUpLayout.setEnabled(true);
        buyLowLayout.setEnabled(true);
        tv_place_oder.setVisibility(View.GONE);
    }

    /**
     * Sends an order as encrypted JSON: tier id, lot count, direction, profit limit by product
     * type, loss limit 75, and the first matching coupon when the coupon box is ticked. Success or
     * failure is tracked per direction. Either outcome dismisses the order popup.
     */
    private void buyWithEncryption() {
        JSONObject paramJson = new JSONObject();
        // 商品id
        paramJson.put("productId", productQuotaId);
        // 手数
        paramJson.put("quantity", buySizeAdapter.getNextSize());
        // 方向
        paramJson.put("flag", buyDirectionFlag);
        // Tradable types get a profit limit of 200, matching the popup hint; other types get 100.
        if (GlobalState.isTradableType(productEntity.id)){
            // 止盈
            paramJson.put("profitLimit", 200);
        }else {
            // 止盈
            paramJson.put("profitLimit", 100);
        }
        // 止损
        paramJson.put("lossLimit", 75);
        //  优惠券
        if (couponCheckBox.isChecked() && coupons != null && coupons.size() > 0) {
            // Only the first matching coupon is sent, even if several match the tier price.
            paramJson.put("coupon_id", coupons.get(0).getId());
        }
        // The popup stays open and the button disabled until the server answers. Both callbacks
        // then dismiss it.
        HttpClientManager.getInstance().createApiService().placeOrder(RequestEncryptor
                .encrypt(paramJson.toString())).compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiObserver<PurchaseBean>() {
                    @Override
                    public void onSuccess(PurchaseBean purchaseBean) {
                        // Tracking only fires for flags "0" and "1". Any other value is sent to
                        // the server but not tracked.
                        if (!TextUtils.isEmpty(buyDirectionFlag)) {
                            if ("0".equals(buyDirectionFlag)) {
                                UmengTracker.onEvent(getActivity(), UmengEnum.HOME_PRODUCT_DETAIL_BUY_UP_SUCCESS);
                            }
                            if ("1".equals(buyDirectionFlag)) {
                                UmengTracker.onEvent(getActivity(), UmengEnum.HOME_PRODUCT_DETAIL_BUY_DOWN_SUCCESS);
                            }
                        }
                        // onBuySuccess runs only when all four fields are present, because it
                        // reads them. Otherwise a plain success toast is shown.
                        if (purchaseBean != null && !TextUtils.isEmpty(purchaseBean
                                .getOpenPrice()) && !TextUtils.isEmpty(purchaseBean
                                .getFluPrice()) && !TextUtils.isEmpty(purchaseBean.getFlag
                                ()) && !TextUtils.isEmpty(purchaseBean.getQuantity())) {
                            onBuySuccess(purchaseBean);
                        } else {
                            ToastUtils.show("建仓成功");
                        }
                        // The user info and recharge info are refreshed so that the balance,
                        // coupons and banner in the next popup reflect the new order.
                        requestUserInfo();
                        requestOnceFull();
                        buySizePopup.dismiss();
                    }

                    @Override
                    public void onApiError(int code, String response) {
                        // On an error the popup closes as well, so a retry builds a new popup with
                        // the button enabled again.
                        if (!TextUtils.isEmpty(buyDirectionFlag)) {
                            if ("0".equals(buyDirectionFlag)) {
                                UmengTracker.onEvent(getActivity(), UmengEnum.HOME_PRODUCT_DETAIL_BUY_UP_ERROR);
                            }
                            if ("1".equals(buyDirectionFlag)) {
                                UmengTracker.onEvent(getActivity(), UmengEnum.HOME_PRODUCT_DETAIL_BUY_DOWN_ERROR);
                            }
                        }
                        buySizePopup.dismiss();
                        ToastUtils.show(response);
                    }

                });
    }

    /**
     * Same order as buyWithEncryption but sent as a plain map body to purchaseOrder. After success
     * it also reports the returned purchase back through uploadPurchase.
     */
    private void buy() {
        Map<String, Object> param = new HashMap<>();
        // 产品id
        param.put("productId", productQuotaId);
        // 手数
        param.put("quantity", buySizeAdapter.getNextSize());
        // 方向
        param.put("flag", buyDirectionFlag);
        if (GlobalState.isTradableType(productEntity.id)){
            // 止盈
            param.put("profitLimit", 200);
        }else {
            // 止盈
            param.put("profitLimit", 100);
        }
        // 止损
        param.put("lossLimit", 75);
        //  优惠券
        if (couponCheckBox.isChecked() && coupons != null && coupons.size() > 0) {
            param.put("coupon_id", coupons.get(0).getId());
        }
        // 购买

        HttpClientManager.getInstance().createApiService().purchaseOrder(HttpRequestFactory.createBody(param)).compose
                (RxSchedulers.applySchedulers()).subscribe(new ApiObserver<PurchaseBean>() {
            @Override
            public void onSuccess(PurchaseBean purchaseBean) {
                if (!TextUtils.isEmpty(buyDirectionFlag)) {
                    if ("0".equals(buyDirectionFlag)) {
                        UmengTracker.onEvent(getActivity(), UmengEnum.HOME_PRODUCT_DETAIL_BUY_UP_SUCCESS);
                    }
                    if ("1".equals(buyDirectionFlag)) {
                        UmengTracker.onEvent(getActivity(), UmengEnum.HOME_PRODUCT_DETAIL_BUY_DOWN_SUCCESS);
                    }
                }
                // The checks and follow-up requests match buyWithEncryption. The upload below is
                // the only extra step of this path.
                if (purchaseBean != null && !TextUtils.isEmpty(purchaseBean
                        .getOpenPrice()) && !TextUtils.isEmpty(purchaseBean
                        .getFluPrice()) && !TextUtils.isEmpty(purchaseBean.getFlag
                        ()) && !TextUtils.isEmpty(purchaseBean.getQuantity())) {
                    onBuySuccess(purchaseBean);
                } else {
                    ToastUtils.show("建仓成功");
                }
                requestUserInfo();
                requestOnceFull();
                buySizePopup.dismiss();
                // 上传到服务器
                uploadPurchase(new Gson().toJson(purchaseBean));
            }

            @Override
            public void onApiError(int code, String response) {
                if (!TextUtils.isEmpty(buyDirectionFlag)) {
                    if ("0".equals(buyDirectionFlag)) {
                        UmengTracker.onEvent(getActivity(), UmengEnum.HOME_PRODUCT_DETAIL_BUY_UP_ERROR);
                    }
                    if ("1".equals(buyDirectionFlag)) {
                        UmengTracker.onEvent(getActivity(), UmengEnum.HOME_PRODUCT_DETAIL_BUY_DOWN_ERROR);
                    }
                }
                buySizePopup.dismiss();
                ToastUtils.show(response);
            }

        });
    }

    /**
     * Turns the Gson JSON into a fastjson object so it can be encrypted as a string and posted to
     * reportBackOrderCallback. Both the result and any error are ignored.
     */
    private void uploadPurchase(String purchaseBean) {
        JSONObject jsonObject = JSONObject.parseObject(purchaseBean);
        HttpClientManager.getInstance().createApiService().reportBackOrderCallback(RequestEncryptor
                .encrypt(jsonObject.toString())).compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onSuccess(String result) {

                    }

                    @Override
                    public void onApiError(int code, String response) {

                    }

                });
    }

    /*
    * 充值活动
    * */
    private void requestOnceFull() {
        // Fetches the recharge-activity info that initBuyView shows as a banner. It runs on view
        // creation and after each order.
        HttpClientManager.getInstance().createApiService().getOneFullInfo().compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiObserver<OnceFullBean>() {
                    @Override
                    public void onSuccess(OnceFullBean fullBeen) {
                        // A null response keeps the previous bean, so the banner can still show
                        // older text.
                        if (fullBeen != null) {
                            onceFullBean = fullBeen;
                        }
                    }

                    @Override
                    public void onApiError(int code, String response) {

                    }

                });
    }

    /*
       * 建仓成功
       * */
    private void onBuySuccess(PurchaseBean purchaseBean) {
        // Callers pass only beans whose open price, flu price, flag and quantity are non-empty, so
        // the reads below are not null-checked.
        if (purchaseBean.getFlag().equals("0")) {
        }
        String openPrice = "";
        String flFee = "";
        if (!TextUtils.isEmpty(purchaseBean.getOpenPrice()) && !TextUtils.isEmpty(productEntity.id)) {
            if (GlobalState.isTradableType(productEntity.id)) {
                openPrice = String.valueOf(purchaseBean.getOpenPrice());
            } else {
                openPrice = NumberFormatUtils.divide(String.valueOf(purchaseBean.getOpenPrice()), "10", 1).
                        toString();
            }
        }
        if (GlobalState.isTradableType(productEntity.id)) {
            flFee = NumberFormatUtils.divide(String.valueOf(Integer.parseInt(purchaseBean
                    .getFluPrice()) * Integer.parseInt(purchaseBean.getQuantity())), "100", 2).
                    toString();
        } else {
            flFee = NumberFormatUtils.divide(String.valueOf(Integer.parseInt(purchaseBean
                    .getFluPrice()) * Integer.parseInt(purchaseBean.getQuantity())), "10", 2).
                    toString();
        }
        // The recharge info is refreshed only while the activity is not finishing.
        if (!getActivity().isFinishing()) {
            requestOnceFull();
        }
    }

    /**
     * Switches the order popup's direction and restyles it. Taps are debounced and ignored when
     * the direction is already selected. refreshFee follows because the income text depends on the
     * direction.
     */
    View.OnClickListener buyDirectionClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            switch (v.getId()) {
                case R.id.lin_buy_up:
                    if (!ClickUtils.isFastClick()) {
                        // Flag and styling change together, so the flag sent with the order always
                        // matches the highlighted side.
                        if (!TextUtils.equals("0", buyDirectionFlag)) {
                            buyDirectionFlag = "0";
                            switchDirection(0);
                            refreshFee();
                        }
                    }
                    break;
                case R.id.lin_buy_low:
                    if (!ClickUtils.isFastClick()) {
                        if (!TextUtils.equals("1", buyDirectionFlag)) {
                            buyDirectionFlag = "1";
                            switchDirection(1);
                            refreshFee();
                        }
                    }
                    break;
            }

        }
    };

    /**
     * Styles the popup for up (0) or down (any other value): radio backgrounds and colours, the
     * two direction blocks, and the start button label. The grid adapter gets the same flag.
     */
    private void switchDirection(int i) {
        buySizeAdapter.setSelectedFlag(String.valueOf(i));
        if (i == 0) {
            if (sizeOneRadio != null) {
                sizeOneRadio.setBackgroundResource(R.drawable.selector_buy_up_size_bg);
                sizeOneRadio.setTextColor(getResources().getColorStateList(R.color
                        .selector_buy_up_size_txt_color));
            }
            if (sizeTwoRadio != null) {
                sizeTwoRadio.setBackgroundResource(R.drawable.selector_buy_up_size_bg);
                sizeTwoRadio.setTextColor(getResources().getColorStateList(R.color
                        .selector_buy_up_size_txt_color));
            }
            if (sizeThreeRadio != null) {
                sizeThreeRadio.setBackgroundResource(R.drawable.selector_buy_up_size_bg);
                sizeThreeRadio.setTextColor(getResources().getColorStateList(R.color
                        .selector_buy_up_size_txt_color));
            }
            if (buyUpLayout != null && buyUpText != null && buyUpPercentText != null) {
                buyUpLayout.setBackgroundResource(R.drawable
                        .shape_solid_d83b3b_leftradius_4dp);
                buyUpText.setTextColor(getResources().getColor(R.color.white));
                buyUpPercentText.setTextColor(getResources().getColor(R.color.white));
            }
            if (buyLowLayout != null && buyLowText != null && buyLowPercentText != null) {
                buyLowLayout.setBackgroundResource(R.drawable
                        .shape_solid_f1f1f1_rightradius_4dp);
                buyLowText.setTextColor(getResources().getColor(R.color.color_333333));
                buyLowPercentText.setTextColor(getResources().getColor(R.color.color_666666));
            }
            // startBuyButton is not null-checked, unlike the other views, so this must only run
            // once initBuyView has assigned it.
            startBuyButton.setText("买涨下单");
        } else {
            if (sizeOneRadio != null) {
                sizeOneRadio.setBackgroundResource(R.drawable.selector_buy_low_size_bg);
                sizeOneRadio.setTextColor(getResources().getColorStateList(R.color
                        .selector_buy_low_size_txt_color));
            }
            if (sizeTwoRadio != null) {
                sizeTwoRadio.setBackgroundResource(R.drawable.selector_buy_low_size_bg);
                sizeTwoRadio.setTextColor(getResources().getColorStateList(R.color
                        .selector_buy_low_size_txt_color));
            }
            if (sizeThreeRadio != null) {
                sizeThreeRadio.setBackgroundResource(R.drawable.selector_buy_low_size_bg);
                sizeThreeRadio.setTextColor(getResources().getColorStateList(R.color
                        .selector_buy_low_size_txt_color));
            }
            if (buyUpLayout != null && buyUpText != null && buyUpPercentText != null) {
                buyUpLayout.setBackgroundResource(R.drawable
                        .shape_solid_f1f1f1_leftradius_4dp);
                buyUpText.setTextColor(getResources().getColor(R.color.color_333333));
                buyUpPercentText.setTextColor(getResources().getColor(R.color.color_666666));
            }
            if (buyLowLayout != null && buyLowText != null && buyLowPercentText != null) {
                buyLowLayout.setBackgroundResource(R.drawable
                        .shape_solid_22b642_rightradius_4dp);
                buyLowText.setTextColor(getResources().getColor(R.color.white));
                buyLowPercentText.setTextColor(getResources().getColor(R.color.white));
            }
            startBuyButton.setText("买跌下单");
        }

    }

    /**
     * Rebuilds coupons from the cached user info, keeping those whose amount equals the tier
     * price, e.g. quotePrice "5000" keeps coupons of amount 5000. If any match, the coupon box is
     * ticked, the balance box cleared and the size reset to one lot. Otherwise balance is used and
     * the no-coupon text shown.
     */
    private void refreshCoupons() {
        coupons.clear();
        HLUserInfoEntity entity = SpUtils.getUserInfo(getActivity(), "hluserinfo");
        if (entity != null && entity.getCoupons() != null && entity.getCoupons().size() > 0) {
            for (HLUserInfoEntity.CouponsBean couponsBean : entity.getCoupons()) {
                // quotePrice must be an integer string here. The size listener sets it to "0"
                // first, so a blank tier only matches coupons of amount 0.
                if (couponsBean.getAmount() == Integer.parseInt(quotePrice)) {
                    coupons.add(couponsBean);
                }
            }
        }
        // The count is shown in the label, e.g. two coupons give "(2可用优惠券)".
        if (coupons != null && coupons.size() > 0) {
            couponSizeText.setText(String.format("(%s可用优惠券)", coupons.size()));
            couponCheckBox.setChecked(true);
            balanceCheckBox.setChecked(false);
            if (buySizeAdapter != null) {
                buySizeAdapter.setSelectedSize(0);
            }
        } else {
            couponCheckBox.setChecked(false);
            balanceCheckBox.setChecked(true);
            couponSizeText.setText("无可用优惠券");
        }
    }

    /**
     * Fills the fee, total, overnight fee and expected income texts from the selected tier, the
     * lot count and the direction. The coupon views, the lot adapter and the quota strings must
     * already be set.
     */
    private void refreshFee() {
        Float allMoney;
        Float constructionFee;
        // Coupon orders are fixed at one lot and show zero fee, zero total and the note that
        // overnight holding is not available.
        if (couponCheckBox.isChecked()) {
            buySizeAdapter.setSelectedSize(0);
            constructionFeeText.setText("(手续费：0元)");
            allNeedMoneyText.setText("0");
            holdFeeText.setText("优惠券下单不支持持仓过夜");
        } else {
            // Amounts are in hundredths. Example: quotePrice "1000", feeText "80" and 3 lots give
            // 3000 and 240, shown as "30" and "(平仓手续费：2.4元)".
            allMoney = Float.parseFloat(quotePrice) * buySizeAdapter.getNextSize();
            constructionFee = Float.parseFloat(feeText) * buySizeAdapter.getNextSize();
            constructionFeeText.setText("(平仓手续费：" + constructionFee / 100 + "元)");
            // The total is truncated by integer division, e.g. 1050 shows as "10".
            allNeedMoneyText.setText(allMoney.intValue() / 100 + "");
            holdFeeText.setText("持仓过夜手续费 每手" + TextFormatUtils.formatPrice(getActivity(),
                    Float.parseFloat(holdFeeValue) * buySizeAdapter.getNextSize()) +
                    "元/天");
        }
        // The income text uses one of four resource strings, chosen by direction and tradable
        // type. It is always multiplied by the current lot count, which is one lot in coupon mode.
        if (buyDirectionFlag.equals("0")) {
            if (GlobalState.isTradableType(productEntity.id)) {
                unitIncomeText.setText(getResources().getString(R.string
                        .txt_string_unit_income, TextFormatUtils.formatPrice(getActivity(),
                        Float.parseFloat(fluPriceText) * buySizeAdapter.getNextSize())));
            } else {
                unitIncomeText.setText(getResources().getString(R.string
                        .txt_string_unit_income_01, TextFormatUtils.formatPrice(getActivity(),
                        Float.parseFloat(fluPriceText) * buySizeAdapter.getNextSize())));
            }
        } else if (buyDirectionFlag.equals("1")) {
            if (GlobalState.isTradableType(productEntity.id)) {
                unitIncomeText.setText(getResources().getString(R.string
                        .txt_string_fall_income, TextFormatUtils.formatPrice(getActivity(),
                        Float.parseFloat(fluPriceText) * buySizeAdapter.getNextSize())));
            } else {
                unitIncomeText.setText(getResources().getString(R.string
                        .txt_string_fall_income_01, TextFormatUtils.formatPrice(getActivity(),
                        Float.parseFloat(fluPriceText) * buySizeAdapter.getNextSize())));
            }
        }
    }

    /**
     * Lets the user switch between paying from balance and using a coupon, but only when at least
     * one coupon matches. With none, the balance stays selected. Ticking or clearing the coupon
     * box fires its listener, which resets the size and recomputes fees.
     */
    View.OnClickListener couponClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            switch (v.getId()) {
                case R.id.lin_use_balance:
                    // Each branch does nothing if its box is already ticked, so repeated taps do
                    // not refire the coupon listener.
                    if (coupons != null && coupons.size() > 0) {
                        if (!balanceCheckBox.isChecked()) {
                            balanceCheckBox.setChecked(true);
                            couponCheckBox.setChecked(false);

                        }
                    }
                    break;
                case R.id.lin_coupon:
                    if (coupons != null && coupons.size() > 0) {
                        if (!couponCheckBox.isChecked()) {
                            balanceCheckBox.setChecked(false);
                            couponCheckBox.setChecked(true);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Applies the chosen quota tier to the shared fields, then recomputes coupons and fees.
     */
    RadioGroup.OnCheckedChangeListener sizeCheckedListener = new RadioGroup
            .OnCheckedChangeListener() {
        @Override
        @Instrumented
        public void onCheckedChanged(RadioGroup radioGroup, int checkedID) {
            VdsAgent.onCheckedChanged(this, radioGroup, checkedID);
            if (radioGroup.getId() == R.id.radiogroup_size) {
                // quotePrice and feeText are zeroed first, so a tier with a blank field gives zero
                // amounts instead of the previous tier's. productQuotaId, fluPriceText and
                // holdFeeValue keep their earlier values in that case.
                quotePrice = "0";
                feeText = "0";
                switch (checkedID) {
                    case R.id.radioButton_size_one:
                        if (!TextUtils.isEmpty(quotaList.get(0).price) && !TextUtils.isEmpty
                                (quotaList.get(0).fee) && !TextUtils.isEmpty(quotaList.get(0).id) && !TextUtils.isEmpty(quotaList.get(0).hold_fee) && !TextUtils.isEmpty
                                (quotaList.get(0).flu_price)) {
                            productQuotaId = quotaList.get(0).id;
                            quotePrice = quotaList.get(0).price;
                            feeText = quotaList.get(0).fee;
                            fluPriceText = quotaList.get(0).flu_price;
                            holdFeeValue = quotaList.get(0).hold_fee;
                        }
                        break;
                    case R.id.radioButton_size_two:
                        if (!TextUtils.isEmpty(quotaList.get(1).price) && !TextUtils.isEmpty
                                (quotaList.get(1).fee) && !TextUtils.isEmpty(quotaList.get(1).id) && !TextUtils.isEmpty(quotaList.get(1).hold_fee) && !TextUtils.isEmpty
                                (quotaList.get(1).flu_price)) {
                            productQuotaId = quotaList.get(1).id;
                            quotePrice = quotaList.get(1).price;
                            feeText = quotaList.get(1).fee;
                            fluPriceText = quotaList.get(1).flu_price;
                            holdFeeValue = quotaList.get(1).hold_fee;
                        }
                        break;
                    case R.id.radioButton_size_three:
                        if (!TextUtils.isEmpty(quotaList.get(2).price) && !TextUtils.isEmpty
                                (quotaList.get(2).fee) && !TextUtils.isEmpty(quotaList.get(2).id) && !TextUtils.isEmpty(quotaList.get(2).hold_fee) && !TextUtils.isEmpty
                                (quotaList.get(2).flu_price)) {
                            productQuotaId = quotaList.get(2).id;
                            quotePrice = quotaList.get(2).price;
                            feeText = quotaList.get(2).fee;
                            fluPriceText = quotaList.get(2).flu_price;
                            holdFeeValue = quotaList.get(2).hold_fee;
                        }
                        break;
                }
                // Coupons are rebuilt before fees, because a changed tier price can change which
                // coupons match and whether coupon mode, with its one-lot rule, applies.
                refreshCoupons();
                refreshFee();
            }
        }
    };

    /**
     * Returns the ten lot counts 1 to 10 in order, so grid position i holds i + 1 lots.
     */
    private List<Integer> getSizeList() {
        List<Integer> houseAllocations = new ArrayList<>();
        for (int i = 1; i < 11; i++) {
            houseAllocations.add(i);
        }
        return houseAllocations;
    }

}
