/*
 * Shows one product's live quote, its chart pages, a buy dialog, and a popup of the user's held
 * orders for that product, from which orders can be closed in a batch. onCreate binds the views,
 * resolves the product from the intent and the shared product list in GlobalState, and fills the
 * trade size options, held orders and buy-up/buy-down percentages. While the screen is resumed, a
 * handler polls the latest price once a second. Each price reply updates the header, keeps an open
 * buy popup in step, and recomputes the floating profit of the held orders on an IO thread before
 * the summary and popup are refreshed. The buy popup writes the chosen size, quantity, direction
 * and coupon into shared fields, which the two order requests read; GlobalState.isTradeOpen picks
 * between encrypted-JSON and form-body endpoints for both buying and closing.
 */
package com.ralbetor.market.ui.kline;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.app.commonlibrary.utils.ActivityCloseUtils;
import com.app.commonlibrary.utils.ClickUtils;
import com.app.commonlibrary.utils.statusbar.StatusBarUtils;
import com.app.commonlibrary.views.NoScrollGridView.NoScrollGridView;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralbetor.market.R;
import com.ralbetor.market.adapter.BuySizePopWindowAdapter;
import com.ralbetor.market.adapter.HavedwarehouseWindowAdapterNew;
import com.ralbetor.market.adapter.OnCeDismissalWindowsAdapter;
import com.ralbetor.market.base.BaseActivity;
import com.ralbetor.market.cache.KLineCallbackHolder;
import com.ralbetor.market.crypto.RequestEncryptor;
import com.ralbetor.market.entity.AdvertisementBean;
import com.ralbetor.market.entity.DangerEntity;
import com.ralbetor.market.entity.DealCloseWareHouseEntity;
import com.ralbetor.market.entity.ETProductEntity;
import com.ralbetor.market.entity.GrowingIOEnum;
import com.ralbetor.market.entity.HLUserInfoEntity;
import com.ralbetor.market.entity.HighLowBean;
import com.ralbetor.market.entity.OnceFullBean;
import com.ralbetor.market.entity.ProductPrice;
import com.ralbetor.market.entity.PurchaseBean;
import com.ralbetor.market.entity.TradeQuota;
import com.ralbetor.market.entity.TransactionHavedWarehouseEntity;
import com.ralbetor.market.entity.UmengEnum;
import com.ralbetor.market.globals.GlobalState;
import com.ralbetor.market.http.HttpRequestFactory;
import com.ralbetor.market.http.callback.ApiObserver;
import com.ralbetor.market.net.HttpClientManager;
import com.ralbetor.market.ui.MainActivity;
import com.ralbetor.market.ui.activity.LoginActivity;
import com.ralbetor.market.ui.activity.RechargeActivity;
import com.ralbetor.market.ui.trade.KLineFragment;
import com.ralbetor.market.ui.trade.minute_hour.fragment.MinuteHourFragment;
import com.ralbetor.market.util.CouponUtils;
import com.ralbetor.market.util.HighLowUtils;
import com.ralbetor.market.util.Logger;
import com.ralbetor.market.util.NumberFormatUtils;
import com.ralbetor.market.util.PermissionUtils;
import com.ralbetor.market.util.RxSchedulers;
import com.ralbetor.market.util.TextFormatUtils;
import com.ralbetor.market.util.tools.AppHelper;
import com.ralbetor.market.util.tools.DialogHelper;
import com.ralbetor.market.util.tools.GrowingIOTracker;
import com.ralbetor.market.util.tools.ImageLoader;
import com.ralbetor.market.util.tools.SpUtils;
import com.ralbetor.market.util.tools.UmengTracker;
import com.ralbetor.market.views.PagerFragment;
import com.ralbetor.market.views.PopupDialog;
import com.ralbetor.market.views.ViewPagerEx;
import com.ralbetor.market.views.ckchart.entity.KLineBean;
import com.ralbetor.market.views.dialog.CommonDialog;
import com.ralbetor.market.views.dialog.HomePermissionWinDialog;
import com.ralbetor.market.views.tablayout.SlidingTabLayout;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements EasyPermissions.PermissionCallbacks so that onRequestPermissionsResult can forward
 * system results to EasyPermissions, which then calls onPermissionsGranted or onPermissionsDenied
 * here.
 */
public class ProductDetailActivity_K
        extends BaseActivity
        implements EasyPermissions.PermissionCallbacks {
    /**
     * Public and static, so it can be read from outside this activity. Each successful price reply
     * replaces it with the first price row, the same list object that latestPrices holds. Event 33
     * is sent right after each assignment.
     */
    public static List<String> latestPriceList = new ArrayList<>();
    /**
     * Day/night toggle. applyTheme sets its checked state from nightMode, so a mode restored from
     * preferences also shows on the box.
     */
    @BindView(R.id.cb_theme)
    CheckBox mCheckBox;
    @BindView(R.id.viewPager)
    ViewPagerEx mViewPager;
    @BindView(R.id.tabs_indicator_ly)
    SlidingTabLayout mTabsIndicatorLy;
    @BindView(R.id.txt_product_name)
    TextView productNameTv;
    @BindView(R.id.txt_change_price_now)
    TextView mTxtChangePrice;
    @BindView(R.id.txt_change_quote_now)
    TextView mTxtQuoteChange;
    @BindView(R.id.txt_open_now)
    TextView mTxtOpenPrice;
    @BindView(R.id.txt_highest_now)
    TextView mTxtHighestPrice;
    @BindView(R.id.txt_yesterday_close_now)
    TextView mTxtYesterdayClosePrice;
    @BindView(R.id.txt_lowest_now)
    TextView mTxtLowestPrice;
    @BindView(R.id.txt_current_price)
    TextView mTxtCurrentPrice;
    @BindView(R.id.tv_current_price)
    TextView mCurrentPriceTv;
    @BindView(R.id.lin_goto_market_analysis)
    LinearLayout mLinGotoMarket;
    @BindView(R.id.layout_title)
    LinearLayout mLayoutTitle;
    @BindView(R.id.layout_start_end)
    RelativeLayout mLayoutStartEnd;
    @BindView(R.id.buttonLayout)
    LinearLayout mButtonLayout;
    @BindView(R.id.lin_warehouse)
    LinearLayout linWarehouse;
    @BindView(R.id.lin_havedwarehouse)
    LinearLayout linHavedWarehouse;
    @BindView(R.id.layout_kline)
    LinearLayout mLayoutKLine;
    @BindView(R.id.headLayout)
    LinearLayout mHeadLinearLayout;
    @BindView(R.id.line_top)
    View mLineTop;
    @BindView(R.id.lin_change_product)
    LinearLayout mLinChangeProduct;
    @BindView(R.id.iv_back)
    ImageView mImgBack;
    @BindView(R.id.iv_rest)
    ImageView mRestIv;
    @BindView(R.id.up_down_iv)
    ImageView mUpOrDownIv;
    @BindView(R.id.tv_rise_points)
    TextView mRisePointsTV;
    @BindView(R.id.txt_no_havedwarehouse)
    TextView txtNoHavedWarehouse;
    @BindView(R.id.txt_buy_up_num_percentage)
    TextView txtBuyUpNumPercentage;
    @BindView(R.id.txt_buy_low_num_percentage)
    TextView txtBuyLowNumPercentage;
    @BindView(R.id.txt_select_num)
    TextView txtSelectNum;
    @BindView(R.id.txt_floating_money)
    TextView txtFloatingMoney;
    @BindView(R.id.image_product_change)
    ImageView imageProductChange;
    /**
     * Row above the chart. klineListener shows it when a bar's values arrive and hides it on
     * refresh.
     */
    @BindView(R.id.layout_visibility)
    LinearLayout mChartTopKLineLayout;
    @BindView(R.id.open_now)
    TextView mOpenTv;
    @BindView(R.id.high_now)
    TextView mHighTv;
    @BindView(R.id.low_now)
    TextView mLowTv;
    @BindView(R.id.close_now)
    TextView mCloseTv;
    @BindView(R.id.rise_now)
    TextView pricePecentTv;
    @BindView(R.id.image_coupon_1)
    ImageView imageTransactionCouponOne;
    @BindView(R.id.image_coupon_2)
    ImageView imageTransactionCouponTwo;
    @BindView(R.id.lin_coupon)
    LinearLayout mLinCoupon;
    @BindView(R.id.image_advertisement)
    ImageView mImgActivity;
    /**
     * The four caption labels in the quote header. applyTheme recolours them for each mode.
     */
    @BindView(R.id.noology_time)
    TextView mYesterday;
    @BindView(R.id.high_time)
    TextView mMax;
    @BindView(R.id.low_lime)
    TextView mMin;
    @BindView(R.id.txt_now_price)
    TextView mNow;

    /**
     * Read from the "is_night" preference in initData and flipped by the theme checkbox. Chart
     * pages get the value in their arguments when the pager adapter creates them.
     */
    private boolean nightMode = false;
    /**
     * The array length sets the page count to eight. The adapter puts the minute-hour page at
     * index 0 and a KLineFragment at each later index.
     */
    private String[] periodTitles = new String[]{"", "", "", "", "", "","",""};
    /**
     * Set only when the advertisement reply passes every check in loadAdvertisement. While it is
     * empty, a tap on the analysis row does nothing.
     */
    private String advertisementUrl = "";
    /**
     * The entry of GlobalState.etListResult.products whose id equals productId. It supplies the
     * product name and is_close, and onResume reads its name without a null check. Holding a
     * product therefore depends on initData finding a match.
     */
    private ETProductEntity product;
    /**
     * Comes from the "product_id" intent extra and is replaced when the user picks another
     * product. It is also saved under the "product_activity_id" preference. Held orders are
     * matched to it by comparing it with String.valueOf(order.getType()).
     */
    private String productId;

    /**
     * Size options of the current product, cleared and refilled by loadProduct. Entries 0 to 2
     * back the three size radio buttons in the buy popup and the cases of onSizeChanged.
     */
    private List<TradeQuota> tradeQuotas = new ArrayList<>();

    /**
     * Held orders of the current product only. Each held-orders reply clears and refills this
     * list, and the list is handed to warehouseAdapter through setData.
     */
    private List<TransactionHavedWarehouseEntity.OrdersBean> warehouseOrders = new ArrayList<>();
    /**
     * Created while the activity is constructed, so it posts to the main thread. refreshTask
     * repeats through it.
     */
    private Handler handler = new Handler();

    /**
     * initFormats sets it to exactly two fraction digits, so 3.5 becomes "3.50".
     */
    private NumberFormat numberFormat = NumberFormat.getInstance();
    /**
     * Created in initViewPager, before initData registers klineListener, which formats with it.
     * "#0.00%" multiplies by 100, so 0.0123 becomes "1.23%".
     */
    private DecimalFormat percentFormat;
    /**
     * "#0.00" rounds to two decimals, so 3.456 becomes "3.46" and 0.5 becomes "0.50".
     */
    private DecimalFormat priceFormat;

    // Polls the latest price once a second while the screen is visible.
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {

            // An argument of 1 marks a polling call. Only the first load (argument 0) sends event
            // 21 from the reply.
            loadCurrentPrice(1);
            // The task reposts itself, so the loop keeps running until onPause removes its
            // callbacks.
            handler.postDelayed(this, 1000);
        }
    };
    /**
     * Registered with the KLineCallbackHolder singleton at the end of initData. onKLineUpdate
     * fills the open/high/low/close row from a KLineBean, and onRefresh hides the row again.
     */
    private KLineCallbackHolder.KLineCallback klineListener = new KLineCallbackHolder.KLineCallback() {
        @Override
        public void onKLineUpdate(KLineBean bean) {
            Logger.error("");

            mChartTopKLineLayout.setVisibility(View.VISIBLE);
            // When a bar closes at or below its open, the open price gets color_ff5376 and the
            // close gets color_00ce64. A bar that closes higher swaps the two colours.
            if (bean.open >= bean.close) {
                openTv.setTextColor(getResources().getColor(R.color.color_ff5376));
                closeTv.setTextColor(getResources().getColor(R.color.color_00ce64));

            } else {
                openTv.setTextColor(getResources().getColor(R.color.color_00ce64));
                closeTv.setTextColor(getResources().getColor(R.color.color_ff5376));
            }
            openTv.setText(priceFormat.format(bean.open));
            closeTv.setText(priceFormat.format(bean.close));
            // The same colour rule is applied to high against low, so an ordinary bar with high
            // above low shows its high in color_ff5376.
            if (bean.high >= bean.low) {
                highTv.setTextColor(getResources().getColor(R.color.color_ff5376));
                lowTv.setTextColor(getResources().getColor(R.color.color_00ce64));

            } else {
                highTv.setTextColor(getResources().getColor(R.color.color_00ce64));
                lowTv.setTextColor(getResources().getColor(R.color.color_ff5376));
            }
            highTv.setText(priceFormat.format(bean.high));
            lowTv.setText(priceFormat.format(bean.low));

            // The change in points is close minus open. For example, open 10.0 and close 10.5 give
            // 0.5, shown as "+0.50" in color_ff5376. A negative value is shown with
            // DecimalFormat's own minus sign.
            float RisePoints = bean.close - bean.open;
            mRisePointsTV.setTextColor(RisePoints >= 0 ? getResources().getColor(R.color.color_ff5376) : getResources().getColor(R.color.color_00ce64));
            mRisePointsTV.setText((RisePoints >= 0 ? "+" : "") + priceFormat.format(RisePoints));

            // The change is taken relative to the open: (10.5 - 10.0) / 10.0 = 0.05, shown as
            // "+5.00%". With an open of 0, float division gives Infinity or NaN instead of
            // throwing, and DecimalFormat prints its infinity or NaN symbol.
            float percent = (bean.close - bean.open) / bean.open;
            pricePecentTv.setTextColor(percent >= 0 ? getResources().getColor(R.color.color_ff5376) : getResources().getColor(R.color.color_00ce64));
            pricePecentTv.setText((percent >= 0 ? "+" : "") + percentFormat.format(percent));
        }

        @Override
        public void onRefresh() {
            Logger.error("");
            // INVISIBLE keeps the row's space in the layout, so the chart below does not jump when
            // the row is hidden and shown again.
            mChartTopKLineLayout.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Refreshes the held orders of the current product, but only for a logged-in user. After
     * filling the list it resets the summary with a total of 0; the real floating amount comes
     * back on the next price tick, because loadCurrentPrice calls calculateFloating while orders
     * exist.
     */
    private void loadWarehouseOrders() {
        if (AppHelper.isLoggedIn()) {
            HttpClientManager.getInstance().createApiService().getHeldOrders()
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiObserver<TransactionHavedWarehouseEntity>() {
                        @Override
                        public void onSuccess(TransactionHavedWarehouseEntity entity) {
                            // A null reply, a null order list or an empty order list all end the
                            // same way, as an empty held list.
                            if (entity != null && entity.getOrders() != null && entity.getOrders().size() > 0) {
                                warehouseOrders.clear();
                                for (TransactionHavedWarehouseEntity.OrdersBean bean : entity.getOrders()) {
                                    // An order's type is a number while productId is a string, so
                                    // the type is turned into text before the comparison.
                                    if (productId.equals(String.valueOf(bean.getType()))) {
                                        warehouseOrders.add(bean);
                                    }
                                }
                            } else {
                                warehouseOrders.clear();
                            }
                            updateWarehouseView(warehouseOrders, Float.valueOf(0));
                            // When the held-orders popup is open, the list shown in it follows the
                            // reply. If no orders remain, for example after a batch close, the
                            // adapter is emptied and the popup closes.
                            if (warehousePopup != null && warehousePopup.isShowing()) {
                                if (warehouseOrders != null && warehouseOrders.size() > 0) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            warehouseAdapter.setData(warehouseOrders);
                                        }
                                    });
                                } else {
                                    warehouseAdapter.clearData();
                                    warehousePopup.dismiss();
                                }
                            }
                        }

                        @Override
                        public void onApiError(int code, String message) {
                            warehouseOrders.clear();
                            updateWarehouseView(warehouseOrders, Float.valueOf(0));
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (refreshTask != null) {
                refreshTask = null;
            }
            handler = null;
        } catch (Exception e) {

        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail_k);
        ButterKnife.bind(this);
        initViews();
        initData();
        // The first price request uses argument 0, so its reply also sends event 21.
        loadCurrentPrice(0);
    }

    /**
     * Runs after the product picker has already put the new id into productId. It saves the id,
     * requests a fresh price, reloads quotas, held orders and percentages through loadProduct,
     * renames the title, and broadcasts event 68 with the new id under "product_id".
     */
    private void reloadProduct() {
        SpUtils.put(this, "product_activity_id", productId);
        loadCurrentPrice(0);
        loadProduct(productId);
        // product is replaced inside loadProduct, so this line must come after that call to show
        // the new name.
        productNameTv.setText(product.name);
        Bundle bundle = new Bundle();
        bundle.putString("product_id", productId);
        ActivityCloseUtils.sendEvent(68, bundle);
    }

    /**
     * Applies the DIN typeface to the numeric labels and sizes the banner image to the full screen
     * width at a 360:60 ratio.
     */
    private void initViews() {
        AppHelper.applyDinFont(mTxtCurrentPrice, this);
        AppHelper.applyDinFont(mTxtChangePrice, this);
        AppHelper.applyDinFont(mTxtQuoteChange, this);
        AppHelper.applyDinFont(mTxtOpenPrice, this);
        AppHelper.applyDinFont(mTxtYesterdayClosePrice, this);
        AppHelper.applyDinFont(mTxtHighestPrice, this);
        AppHelper.applyDinFont(mTxtLowestPrice, this);
        AppHelper.applyDinFont(txtFloatingMoney, this);
        int w = ClickUtils.getScreenWidth((Context) this);
        // The height is width × 60 / 360 in float math, then truncated: a width of 1080 px gives
        // 180 px, and 1000 px gives 166 px.
        int allH = (int) (w * 60f / 360);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, allH);
        mImgActivity.setLayoutParams(params);
    }

    /**
     * Runs once from onCreate. It requests the advertisement, applies the saved theme, reads the
     * intent extras, resolves the product and then builds the formats and the pager, in that
     * order.
     */
    private void initData() {
        loadAdvertisement();
        nightMode = SpUtils.getBoolean(this, "is_night", false);
        applyTheme(nightMode);
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle.containsKey("product_id")) {
                productId = bundle.getString("product_id");
                SpUtils.put(this, "product_activity_id", productId);
                // Without a loaded product list nothing on this screen can be resolved, so the
                // activity finishes and returns. Everything after this point, including the K-line
                // callback registration, is then skipped.
                if (GlobalState.etListResult == null || GlobalState.etListResult.products == null ||
                        GlobalState.etListResult.products.size() == 0) {
                    finish();
                    return;
                }
                // Every entry is checked with no break, so if the list holds the same id twice,
                // the last match is kept.
                for (int i = 0; i < GlobalState.etListResult.products.size(); i++) {
                    if (productId.equals(GlobalState.etListResult.products.get(i).id)) {
                        product = GlobalState.etListResult.products.get(i);
                    }
                }
            }
            // When set, this flag makes the screen ignore the back key and the back button, and
            // shows the buy popup locked, as set up in showBuyPopup and fillBuyPopup.
            if (bundle.containsKey("register_show_guide")) {
                showRegisterGuide = bundle.getBoolean("register_show_guide", false);
            }
            // When set, onAttachedToWindow opens the buy-up popup on its own after a short delay.
            if (bundle.containsKey("buy_dialog")) {
                showBuyDialog = bundle.getBoolean("buy_dialog", false);
            }
        }
        // Looks up the product again and fills tradeQuotas, which the delayed buy-dialog check in
        // onAttachedToWindow relies on.
        loadProduct(productId);
        initFormats();
        initViewPager();
        initExtraState();
        // Registered after initViewPager has created priceFormat and percentFormat, which the
        // callback uses.
        KLineCallbackHolder.getInstance().setCallback(this.klineListener);

        if (showRegisterGuide) {
            runOnLayoutReady(mLayoutKLine, 2);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        mViewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (showBuyDialog) {
                    // tradeQuotas was filled from the shared product list without a network call,
                    // so by this point it is already known whether the product has any size
                    // options.
                    if (tradeQuotas == null || tradeQuotas.size() <= 0) {
                        ToastUtils.show("");
                    } else {
                        // Any popup still on screen is dismissed and dropped before a new one is
                        // built, so only one buy popup exists at a time.
                        if (buyPopup != null && buyPopup.isShowing()) {
                            buyPopup.dismiss();
                            buyPopup = null;
                        }
                        // The direction must be set before showBuyPopup, because updateProfitHint,
                        // reached through fillBuyPopup, reads the field to choose the income text.
                        // "0" is the buy-up direction used here.
                        buyDirection = "0";
                        showBuyPopup(0);
                    }
                    UmengTracker.onEvent(ProductDetailActivity_K.this, UmengEnum.HOME_PRODUCT_DETAIL_BUY_UP);
                }
            }
        }, 1000);
    }

    /**
     * Switches all per-product state. It empties the held list and resets the summary first, so
     * the previous product's orders never show next to the new one. Then it takes the product and
     * its quotas from the shared list and starts the coupon, percentage and held-order loads.
     */
    private void loadProduct(String productId) {
        warehouseOrders.clear();
        updateWarehouseView(warehouseOrders, Float.valueOf(0));
        if (GlobalState.etListResult != null && GlobalState.etListResult.products != null &&
                GlobalState.etListResult.products.size() > 0) {
            for (ETProductEntity product : GlobalState.etListResult.products) {
                // Entries that are null or have an empty id are skipped. When an entry matches,
                // both product and tradeQuotas are replaced.
                if (product != null && !TextUtils.isEmpty(product.id) && TextUtils.equals(productId, product.id)) {
                    this.product = product;
                    tradeQuotas.clear();
                    // ArrayList.addAll throws NullPointerException on a null collection, so a
                    // matching product must carry a non-null items list.
                    tradeQuotas.addAll(product.items);
                }
            }
        }
        // Uses the productId field rather than the parameter; every caller passes the field, so
        // the two hold the same value.
        CouponUtils.updateCouponVisibility(this, this.productId, mLinCoupon, imageTransactionCouponOne, imageTransactionCouponTwo);
        loadHighLowData(this.productId);
        // An argument of 1 asks loadWarehouseThen to refresh the list without opening the popup or
        // showing a toast.
        loadWarehouseThen(1);
    }

    /**
     * Fetches held orders and filters them to the current product. With an argument of 0 it then
     * opens the held-orders popup, or shows a toast when nothing is held. Any other value only
     * refreshes the list. Unlike loadWarehouseOrders, it does not check the login state first.
     */
    private void loadWarehouseThen(final int showPopup) {
        HttpClientManager.getInstance().createApiService().getHeldOrders()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiObserver<TransactionHavedWarehouseEntity>() {
                    @Override
                    public void onSuccess(TransactionHavedWarehouseEntity entity) {
                        warehouseOrders.clear();
                        // The loop calls getOrders() without a null check, so a successful reply
                        // has to carry an order list.
                        for (TransactionHavedWarehouseEntity.OrdersBean bean : entity.getOrders()) {
                            if (productId.equals(String.valueOf(bean.getType()))) {

                                warehouseOrders.add(bean);
                            }
                        }
                        if (showPopup == 0) {
                            if (warehouseOrders.size() > 0) {
                                showWarehousePopup();
                            } else {
                                ToastUtils.show("\u5f53\u524d\u79cd\u7c7b\u65e0\u6301\u4ed3");
                            }
                        }
                    }

                    @Override
                    public void onApiError(int code, String message) {
                        // On failure the list is emptied and the server message is shown as a
                        // toast.
                        warehouseOrders.clear();
                        ToastUtils.show(message);
                    }
                });
    }

    /**
     * Synchronises the summary button and any open dialogs with the given orders and total. With
     * orders present it refreshes the popup adapter and the dismissal list, sets the orange
     * background, shows the count and shows the signed total in white. With no orders it shows the
     * "none held" text on a grey background.
     */
    private void updateWarehouseView(List<TransactionHavedWarehouseEntity.OrdersBean> ordersBeans, Float total) {
        if (ordersBeans != null && ordersBeans.size() > 0) {
            if (this.warehousePopup != null && this.warehousePopup.isShowing()) {
                if (this.warehouseAdapter != null) {
                    this.warehouseAdapter.setData(ordersBeans);
                }
            }
            // The dismissal list is rebuilt from the adapter's checked flags, so an open
            // confirmation dialog follows the latest data.
            if (dismissalDialog != null && dismissalDialog.isShowing()) {

                if (this.warehouseAdapter != null) {
                    if (this.warehouseAdapter.getData() != null && this.warehouseAdapter.getData().size() > 0) {
                        refreshDismissalList();
                    }
                }
            }
            linWarehouse.setBackgroundResource(R.drawable.shape_ff5b00_4dp);
            linHavedWarehouse.setVisibility(View.VISIBLE);
            txtNoHavedWarehouse.setVisibility(View.GONE);
            txtSelectNum.setText(String.format("", ordersBeans.size() + ""));
            // setSignedPriceText formats the total with its sign; callers pass 0 until
            // calculateFloating has a real sum.
            TextFormatUtils.setSignedPriceText(this, txtFloatingMoney,
                    R.color.white, total);
        } else {
            linHavedWarehouse.setVisibility(View.GONE);
            txtNoHavedWarehouse.setVisibility(View.VISIBLE);
            linWarehouse.setBackgroundResource(R.drawable.shape_b1b1b1_4dp);
        }
    }

    /**
     * Sends {"typeName": id}, encrypted by RequestEncryptor, and keeps the reply in highLowData so
     * the buy popup can show the same up and down figures. A null reply or an error hides both
     * percentage labels.
     */
    private void loadHighLowData(String productId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("typeName", productId);
        HttpClientManager.getInstance().createApiService().getHighLow(RequestEncryptor.encrypt(jsonObject.toString()))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiObserver<HighLowBean>() {
                    @Override
                    public void onSuccess(HighLowBean bean) {
                        if (bean != null) {
                            highLowData = bean;
                            HighLowUtils.setHighLowText(bean, txtBuyUpNumPercentage, txtBuyLowNumPercentage);
                        } else {
                            txtBuyUpNumPercentage.setVisibility(View.GONE);
                            txtBuyLowNumPercentage.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onApiError(int code, String message) {
                        txtBuyUpNumPercentage.setVisibility(View.GONE);
                        txtBuyLowNumPercentage.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Caches the user profile under the "hluserinfo" preference. fillBuyPopup reads the balance
     * from that cache and loadCoupons reads the coupons. Errors are ignored, so the last cached
     * copy stays in use.
     */
    private void loadUserInfo() {
        HttpClientManager.getInstance().createApiService().getUserInfo()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiObserver<HLUserInfoEntity>() {
                    @Override
                    public void onSuccess(HLUserInfoEntity userinfoEntity) {
                        if (userinfoEntity != null) {
                            SpUtils.put(ProductDetailActivity_K.this, "hluserinfo", userinfoEntity);
                        }
                    }

                    @Override
                    public void onApiError(int code, String message) {

                    }
                });
    }

    /**
     * Fetches the latest quote row and fans it out to the header, the global price fields, the
     * held-order profit and any open buy popup. The argument only controls whether event 21 is
     * sent. A reply counts only if its first row holds at least seven fields.
     */
    private void loadCurrentPrice(final int what) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", "now");
        params.put("", productId);
        HttpClientManager.getInstance().createApiService().getProductPriceDetail(HttpRequestFactory.buildParams(params))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiObserver<ProductPrice>() {
                    @Override
                    public void onSuccess(ProductPrice priceEntity) {
                        if (priceEntity != null && priceEntity.getPrices() != null &&
                                priceEntity.getPrices().size() > 0 && priceEntity.getPrices().get(0) != null && priceEntity.getPrices().get(0).size() >= 7) {
                            latestPrices = priceEntity.getPrices().get(0);
                            Float open_price = Float.parseFloat(priceEntity.getPrices().get(0).get(2));
                            latestPriceList = priceEntity.getPrices().get(0);
                            ActivityCloseUtils.sendEvent(33);

                            // If both field 4 and field 3 are empty, the reference price stays 0.
                            Float close_price = 0f;

                            if (!TextUtils.isEmpty(priceEntity.getPrices().get(0).get(4))) {
                                close_price = Float.parseFloat(priceEntity.getPrices().get(0).get(4));
                            } else if (!TextUtils.isEmpty(priceEntity.getPrices().get(0).get(3))) {
                                close_price = Float.parseFloat(priceEntity.getPrices().get(0).get(3));
                            }
                            // Saves the reference price as text. For non-tradable types it is
                            // divided by 10 first, so 35000 becomes "3500.0".
                            if (GlobalState.isTradableType(productId)) {
                                GlobalState.pendingPayUrl = String.valueOf(close_price);
                            } else {
                                GlobalState.pendingPayUrl = String.valueOf(close_price / 10f);
                            }

                            if (what == 0) {
                                ActivityCloseUtils.sendEvent(21);
                            }
                            // The colour follows the current price against the reference: higher
                            // gives color_f74f54, lower gives color_0cb46a, and equal keeps
                            // color_666666.
                            String sign = "";
                            int color = R.color.color_666666;
                            if (open_price > close_price) {
                                sign = "";
                                color = R.color.color_f74f54;
                            } else if (open_price < close_price) {
                                sign = "";
                                color = R.color.color_0cb46a;
                            } else {
                                color = R.color.color_666666;
                            }

                            mTxtChangePrice.setTextColor(getResources().getColor(color));

                            // Tradable types are shown as whole numbers. The change is
                            // int(current) minus int(reference), and intValue truncates, so 3512.7
                            // against 3500.2 gives 3512 - 3500 = 12.
                            if (GlobalState.isTradableType(productId)) {
                                int i = open_price.intValue() - close_price.intValue();
                                String change = sign + i;
                                mTxtChangePrice.setText(change);
                                int redIntegerColor = color;
                                TextFormatUtils.setColoredText(ProductDetailActivity_K.this, mTxtCurrentPrice,
                                        redIntegerColor, "" + open_price.intValue());
                                TextFormatUtils.setChangePercentText(ProductDetailActivity_K.this, mTxtQuoteChange,
                                        redIntegerColor, open_price, close_price);

                                // Night mode shows the four detail values in white and day mode in
                                // color_001600. Here the open, lowest and highest values are shown
                                // as the raw strings from fields 3, 5 and 6.
                                if (nightMode) {
                                    TextFormatUtils.setColoredText(ProductDetailActivity_K.this, mTxtOpenPrice,
                                            R.color.white, priceEntity.getPrices().get(0).get(3));
                                    TextFormatUtils.setColoredText(ProductDetailActivity_K.this, mTxtYesterdayClosePrice,
                                            R.color.white, "" + close_price.intValue());
                                    TextFormatUtils.setColoredText(ProductDetailActivity_K.this, mTxtLowestPrice,
                                            R.color.white, priceEntity.getPrices().get(0).get(5));
                                    TextFormatUtils.setColoredText(ProductDetailActivity_K.this, mTxtHighestPrice,
                                            R.color.white, priceEntity.getPrices().get(0).get(6));
                                } else {
                                    TextFormatUtils.setColoredText(ProductDetailActivity_K.this, mTxtOpenPrice,
                                            R.color.color_001600, priceEntity.getPrices().get(0).get(3));
                                    TextFormatUtils.setColoredText(ProductDetailActivity_K.this, mTxtYesterdayClosePrice,
                                            R.color.color_001600, "" + close_price.intValue());
                                    TextFormatUtils.setColoredText(ProductDetailActivity_K.this, mTxtLowestPrice,
                                            R.color.color_001600, priceEntity.getPrices().get(0).get(5));
                                    TextFormatUtils.setColoredText(ProductDetailActivity_K.this, mTxtHighestPrice,
                                            R.color.color_001600, priceEntity.getPrices().get(0).get(6));
                                }
                            } else {

                                // Other types show the change divided by 10 with one decimal: a
                                // current price of 35120 against 35000 gives 120 / 10 = "12.0".
                                DecimalFormat decimalFormat = new DecimalFormat("##0.0");
                                String change = sign + decimalFormat.format((open_price - close_price) / 10f);
                                mTxtChangePrice.setText(change);
                                TextFormatUtils.setPriceText(ProductDetailActivity_K.this, mTxtCurrentPrice,
                                        color, open_price);
                                TextFormatUtils.setChangePercentText(ProductDetailActivity_K.this, mTxtQuoteChange,
                                        color, open_price, close_price);

                                if (nightMode) {
                                    // Float.parseFloat throws NumberFormatException on empty or
                                    // non-numeric text, so on this path fields 3, 5 and 6 must
                                    // hold numbers.
                                    TextFormatUtils.setPriceText(ProductDetailActivity_K.this, mTxtOpenPrice,
                                            R.color.white, Float.valueOf(Float.parseFloat(priceEntity.getPrices().get(0).get(3))));
                                    TextFormatUtils.setPriceText(ProductDetailActivity_K.this, mTxtYesterdayClosePrice,
                                            R.color.white, close_price);
                                    TextFormatUtils.setPriceText(ProductDetailActivity_K.this, mTxtLowestPrice,
                                            R.color.white, Float.valueOf(Float.parseFloat(priceEntity.getPrices().get(0).get(5))));
                                    TextFormatUtils.setPriceText(ProductDetailActivity_K.this, mTxtHighestPrice,
                                            R.color.white, Float.valueOf(Float.parseFloat(priceEntity.getPrices().get(0).get(6))));
                                } else {
                                    TextFormatUtils.setPriceText(ProductDetailActivity_K.this, mTxtOpenPrice,
                                            R.color.color_001600, Float.valueOf(Float.parseFloat(priceEntity.getPrices().get(0).get(3))));
                                    TextFormatUtils.setPriceText(ProductDetailActivity_K.this, mTxtYesterdayClosePrice,
                                            R.color.color_001600, close_price);
                                    TextFormatUtils.setPriceText(ProductDetailActivity_K.this, mTxtLowestPrice,
                                            R.color.color_001600, Float.valueOf(Float.parseFloat(priceEntity.getPrices().get(0).get(5))));
                                    TextFormatUtils.setPriceText(ProductDetailActivity_K.this, mTxtHighestPrice,
                                            R.color.color_001600, Float.valueOf(Float.parseFloat(priceEntity.getPrices().get(0).get(6))));
                                }
                            }

                            // Recomputes the floating profit on every tick from field 2, the same
                            // current price shown in the header.
                            if (warehouseOrders != null && warehouseOrders.size() > 0) {
                                calculateFloating(Float.valueOf(Float.parseFloat(latestPrices.get(2))));
                            }
                            // Keeps the price label of an open buy popup in step with the tick,
                            // using the same integer-or-price format rule as the header.
                            if (buyPopup != null && buyPopup.isShowing()) {
                                if (orderPriceTv != null) {
                                    Logger.error("mCurrentPrice==" + open_price);
                                    if (product != null && !TextUtils.isEmpty(productId) &&
                                            GlobalState.isTradableType(productId)) {
                                        TextFormatUtils.setColoredText(ProductDetailActivity_K.this, orderPriceTv,
                                                R.color.black, "" + open_price.intValue());
                                    } else {
                                        TextFormatUtils.setPriceText(ProductDetailActivity_K.this, orderPriceTv,
                                                R.color.black, open_price);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onApiError(int code, String message) {
                    }
                });
    }

    // Computes each held order's floating profit off the main thread, then refreshes the views.
    // The thread works on a copy of the held orders and fills a new list, so the main thread's
    // lists and the adapter's are never changed under it.
    private void calculateFloating(final Float price) {
        final List<TransactionHavedWarehouseEntity.OrdersBean> orders = new ArrayList<>(warehouseOrders);

        Observable.create(new ObservableOnSubscribe<List<TransactionHavedWarehouseEntity.OrdersBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<TransactionHavedWarehouseEntity.OrdersBean>> e) throws Exception {

                List<TransactionHavedWarehouseEntity.OrdersBean> calculatedOrders = new ArrayList<>();

                if (orders.size() > 0) {
                    for (TransactionHavedWarehouseEntity.OrdersBean bean : orders) {
                        if (bean != null) {

                            // The raw profit is (price − open price) × flu_price × quantity. For
                            // example, price 3510, open 3500, flu_price 2 and quantity 3 give 10 ×
                            // 2 × 3 = 60, before parsePriceCents converts the amount.
                            Float _fQuoteChange = (price - Float.parseFloat(bean.getOpen_price()))
                                    * bean.getFlu_price() * bean.getQuantity();
                            Float total = TextFormatUtils.parsePriceCents(ProductDetailActivity_K.this,
                                    _fQuoteChange);
                            // Only the magnitude of the converted amount is kept, and the order's
                            // flag decides the sign. Flag 0 gains when the price is at or above
                            // the open price. Any other flag gains when the price is at or below
                            // it. So a flag-1 order opened at 3500 shows a loss at 3510.
                            bean.setStrQuoteChange(bean.getFlag() == 0 ?
                                    (price >= Float.parseFloat(bean.getOpen_price()) ?
                                            Float.valueOf(Math.abs(total)) :
                                            Float.valueOf(-Math.abs(total))) :
                                    (price <= Float.parseFloat(bean.getOpen_price()) ?
                                            Float.valueOf(Math.abs(total)) :
                                            Float.valueOf(-Math.abs(total))));
                            // The list is new, but the beans in it are the same objects that
                            // warehouseOrders holds, so these setters also update those entries.
                            bean.setmCurrentPrice(price);
                            calculatedOrders.add(bean);
                        }
                    }
                }

                // Emits a single list and completes. Null beans are left out, so the emitted list
                // can be shorter than the input.
                e.onNext(calculatedOrders);
                e.onComplete();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object value) {
                        handleOrders((List<TransactionHavedWarehouseEntity.OrdersBean>) value);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    // Runs on the main thread. It adds up each order's signed floating amount,
                    // skipping orders without one, and passes the sum to updateWarehouseView
                    // together with the new list.
                    public void handleOrders(List<TransactionHavedWarehouseEntity.OrdersBean> ordersBeans) {
                        Float total = 0f;
                        if (ordersBeans != null) {
                            for (TransactionHavedWarehouseEntity.OrdersBean bean : ordersBeans) {
                                // While the dismissal dialog is open, its list is rebuilt from the
                                // adapter's checked flags, here once per order in the loop.
                                if (dismissalDialog != null && dismissalDialog.isShowing()) {
                                    if (warehouseAdapter != null) {
                                        if (warehouseAdapter.getData() != null && warehouseAdapter.getData().size() > 0) {
                                            refreshDismissalList();
                                        }
                                    }
                                }
                                if (bean != null && bean.getStrQuoteChange() != null) {
                                    total += bean.getStrQuoteChange();
                                }
                            }
                        }
                        updateWarehouseView(ordersBeans, total);
                        // The popup's own price and total labels are updated only while it is
                        // showing. The list is handed to the adapter, and the total is coloured by
                        // sign: above 0 color_ff5050, below 0 color_22B642, and exactly 0
                        // color_494A4B.
                        if (warehousePopup != null && warehousePopup.isShowing()) {
                            if (productPriceTv != null) {
                                if (GlobalState.isTradableType(productId)) {
                                    TextFormatUtils.setColoredText(ProductDetailActivity_K.this, productPriceTv, R.color.color_333333, "" +
                                            price.intValue());
                                } else {
                                    TextFormatUtils.setPriceText(ProductDetailActivity_K.this, productPriceTv, R.color.color_333333, price);
                                }
                            }
                            warehouseAdapter.setData(ordersBeans);
                            if (allFloatingMoneyTv != null) {
                                if (total > 0) {
                                    TextFormatUtils.setSignedPriceText(ProductDetailActivity_K.this, allFloatingMoneyTv,
                                            R.color.color_ff5050, total);
                                } else if (total < 0) {
                                    TextFormatUtils.setSignedPriceText(ProductDetailActivity_K.this, allFloatingMoneyTv,
                                            R.color.color_22B642, total);
                                } else {
                                    TextFormatUtils.setSignedPriceText(ProductDetailActivity_K.this, allFloatingMoneyTv,
                                            R.color.color_494A4B, total);
                                }
                            }
                        }
                    }
                });
    }

    @OnClick({R.id.iv_back, R.id.cb_theme})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                if (!showRegisterGuide) {
                    finish();
                }
                break;
            case R.id.cb_theme:
                nightMode = !nightMode;
                Bundle bundle = new Bundle();
                bundle.putBoolean("IS_NIGHT", nightMode);
                ActivityCloseUtils.sendEvent(34, bundle);
                SpUtils.put(this, "is_night", nightMode);
                applyTheme(nightMode);
                break;
        }
    }

    /**
     * Restyles the title bar, the quote labels, the tab strip and the pager background for the
     * chosen mode. In day mode it also asks for dark status-bar content, and in night mode for
     * light. The product-change icon is made visible in both modes and gets a white or black
     * drawable.
     */
    private void applyTheme(Boolean nightMode) {
        mCheckBox.setChecked(nightMode);
        imageProductChange.setVisibility(View.VISIBLE);
        if (nightMode) {
            StatusBarUtils.setStatusBarDarkMode(false, this);
            mImgBack.setImageResource(R.drawable.iv_white_back_nomal);
            productNameTv.setTextColor(getResources().getColor(R.color.white));
            mLayoutTitle.setBackgroundColor(getResources().getColor(R.color.color_1C1C1E));
            mNow.setTextColor(getResources().getColor(R.color.color_50FFFFFF));
            mYesterday.setTextColor(getResources().getColor(R.color.color_50FFFFFF));
            mMax.setTextColor(getResources().getColor(R.color.color_50FFFFFF));
            mMin.setTextColor(getResources().getColor(R.color.color_50FFFFFF));
            mTxtOpenPrice.setTextColor(getResources().getColor(R.color.white));
            mTxtHighestPrice.setTextColor(getResources().getColor(R.color.white));
            mTxtYesterdayClosePrice.setTextColor(getResources().getColor(R.color.white));
            mTxtLowestPrice.setTextColor(getResources().getColor(R.color.white));
            mTabsIndicatorLy.setBackgroundResource(R.color.color_222839);


            imageProductChange.setBackgroundResource(R.drawable.ic_product_change_white);

            mViewPager.setBackgroundColor(getResources().getColor(R.color.color_1C1C1E));


        } else {
            StatusBarUtils.setStatusBarDarkMode(true, this);
            mImgBack.setImageResource(R.drawable.iv_back_pressed);
            productNameTv.setTextColor(getResources().getColor(R.color.color_212122));
            mLayoutTitle.setBackgroundResource(R.color.white);
            mNow.setTextColor(getResources().getColor(R.color.color_939AA5));
            mYesterday.setTextColor(getResources().getColor(R.color.color_939AA5));
            mMax.setTextColor(getResources().getColor(R.color.color_939AA5));
            mMin.setTextColor(getResources().getColor(R.color.color_939AA5));
            mTxtOpenPrice.setTextColor(getResources().getColor(R.color.color_001600));
            mTxtHighestPrice.setTextColor(getResources().getColor(R.color.color_001600));
            mTxtYesterdayClosePrice.setTextColor(getResources().getColor(R.color.color_001600));
            mTxtLowestPrice.setTextColor(getResources().getColor(R.color.color_001600));
            mTabsIndicatorLy.setBackgroundResource(R.color.color_F5F5F5);
            mLinGotoMarket.setBackgroundColor(getResources().getColor(R.color.white));

            mButtonLayout.setBackgroundColor(getResources().getColor(R.color.white));

            imageProductChange.setBackgroundResource(R.drawable.ic_product_change_black);

            mViewPager.setBackgroundColor(getResources().getColor(R.color.white));


        }
    }

    /**
     * Sets numberFormat to exactly two decimals, so 2 prints as "2.00" and 2.345 is rounded to two
     * places.
     */
    private void initFormats() {
        numberFormat.setMaximumFractionDigits(2);
        numberFormat.setMinimumFractionDigits(2);
    }

    private void initExtraState() {

    }

    private void releaseExtraState() {

    }

    /**
     * Creates the two bar formats, turns off swiping so the tab strip is the only way to change
     * page, and installs a FragmentStatePagerAdapter. That adapter creates page fragments when
     * they are needed and can drop pages that are off screen.
     */
    private void initViewPager() {
        percentFormat = new DecimalFormat("#0.00%");
        priceFormat = new DecimalFormat("#0.00");
        mViewPager.setScrollEnabled(false);
        mViewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                PagerFragment fragment = null;
                switch (position) {
                    case 0:
                        // The first page is the minute-hour chart and gets no arguments.
                        fragment = new MinuteHourFragment();
                        break;
                    default:
                        // Each later page gets its period type, the night flag as it is at that
                        // moment, and the product id.
                        Bundle args = new Bundle();
                        args.putString("type", periodTypeOf(position));
                        args.putBoolean("is_night", nightMode);
                        args.putString("product_id", productId);
                        fragment = new KLineFragment();
                        fragment.setArguments(args);
                        break;
                }
                return fragment;
            }

            @Override
            public int getCount() {
                return periodTitles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return periodTitles[position];
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // This callback fires many times while a page scrolls, so the period event is sent
                // once per scroll callback, not once per selection.
                UmengTracker.onEvent(ProductDetailActivity_K.this, UmengEnum.HOME_PRODUCT_DETAIL_PERIOD, periodTitles[position]);
            }
        });
        // Bound after the adapter is set, because the strip reads its titles and page count from
        // the adapter.
        mTabsIndicatorLy.setViewPager(mViewPager);
    }

    /**
     * Turns a pager position into the "type" argument of a KLineFragment. Positions 1 to 8 each
     * have a case, and any other position takes the default.
     */
    private String periodTypeOf(int i) {
        String period = "";
        switch (i) {
            case 1:
                period = "";
                break;
            case 2:
                period = "";
                break;
            case 3:
                period = "";
                break;
            case 4:
                period = "";
                break;
            case 5:
                period = "";
                break;
            case 6:
                period = "";
                break;
            case 7:
                period = "";
                break;
            case 8:
                period = "";
                break;
            default:
                period = "";
                break;
        }
        return period;
    }

    @OnClick({R.id.lin_buy_up, R.id.lin_buy_low, R.id.lin_goto_market_analysis,
            R.id.lin_warehouse, R.id.lin_change_product})
    public void onViewClicked(View view) {
        if (!ClickUtils.isFastClick()) {
            switch (view.getId()) {
                case R.id.lin_buy_up:
                    if (!AppHelper.isLoggedIn()) {
                        openActivity(LoginActivity.class);
                    } else {
                        if (!AppHelper.isLoggedIn()) {
                            openActivity(LoginActivity.class);
                        } else {
                            // Without size options there is nothing to buy, so a toast is shown
                            // instead of the popup.
                            if (tradeQuotas == null || tradeQuotas.size() <= 0) {
                                ToastUtils.show("");
                            } else {
                                if (buyPopup != null && buyPopup.isShowing()) {
                                    buyPopup.dismiss();
                                    buyPopup = null;
                                }
                                // "0" opens the popup on the up side and "1" on the down side. The
                                // same value is later sent as the order's flag.
                                buyDirection = "0";
                                showBuyPopup(0);
                            }
                            UmengTracker.onEvent(this, UmengEnum.HOME_PRODUCT_DETAIL_BUY_UP);
                        }
                    }
                    break;
                case R.id.lin_buy_low:
                    if (!AppHelper.isLoggedIn()) {
                        openActivity(LoginActivity.class);
                    } else {
                        if (!AppHelper.isLoggedIn()) {
                            openActivity(LoginActivity.class);
                        } else {
                            if (tradeQuotas == null || tradeQuotas.size() <= 0) {
                                ToastUtils.show("");
                            } else {
                                if (buyPopup != null && buyPopup.isShowing()) {
                                    buyPopup.dismiss();
                                    buyPopup = null;
                                }
                                buyDirection = "1";
                                showBuyPopup(1);
                            }
                            UmengTracker.onEvent(this, UmengEnum.HOME_PRODUCT_DETAIL_BUY_DOWN);
                        }
                    }
                    break;
                case R.id.lin_change_product:
                    if (!AppHelper.isLoggedIn()) {
                        openActivity(LoginActivity.class);
                    } else {
                        showChangeProductPopup(productId);
                    }
                    break;
                case R.id.lin_goto_market_analysis:
                    // Opens the advertisement link only after loadAdvertisement has stored one.
                    if (!TextUtils.isEmpty(advertisementUrl)) {
                        AppHelper.openUrl(this, advertisementUrl);
                    }
                    break;
                case R.id.lin_warehouse:
                    if (!AppHelper.isLoggedIn()) {
                        openActivity(LoginActivity.class);
                    } else {
                        // Orders are fetched again on each tap, so the popup lists the server's
                        // current holdings rather than the cached list. An empty result gives a
                        // toast instead of the popup.
                        HttpClientManager.getInstance().createApiService().getHeldOrders()
                                .compose(RxSchedulers.applySchedulers())
                                .subscribe(new ApiObserver<TransactionHavedWarehouseEntity>() {
                                    @Override
                                    public void onSuccess(TransactionHavedWarehouseEntity entity) {
                                        warehouseOrders.clear();
                                        for (TransactionHavedWarehouseEntity.OrdersBean bean : entity.getOrders()) {
                                            if (productId.equals(String.valueOf(bean.getType()))) {

                                                warehouseOrders.add(bean);
                                            }
                                        }
                                        if (warehouseOrders.size() > 0) {
                                            showWarehousePopup();
                                        } else {
                                            ToastUtils.show("\u5f53\u524d\u79cd\u7c7b\u65e0\u6301\u4ed3");
                                        }
                                    }

                                    @Override
                                    public void onApiError(int code, String message) {
                                        warehouseOrders.clear();
                                        ToastUtils.show(message);
                                    }
                                });
                        UmengTracker.onEvent(this, UmengEnum.HOME_PRODUCT_DETAIL_HOLD_POSITION);
                    }
                    break;
            }
        }
    }

    /**
     * The currently built buy dialog. It is replaced each time showBuyPopup runs and dismissed
     * when an order request finishes.
     */
    private PopupDialog buyPopup;

    /**
     * Inflates and fills a new buy layout and shows it at full width and 3.8/5 of the screen
     * height, so a 2000 px screen gives a 1520 px dialog. In guide mode the dialog cannot be
     * cancelled and ignores outside touches.
     */
    private void showBuyPopup(int buyDirection) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_buy_uporlow_new, null);
        fillBuyPopup(contentView, buyDirection);
        if (showRegisterGuide) {
            UmengTracker.onEvent(this, UmengEnum.REGISTER_SUCCESS_GUIDE_04);
            buyPopup = new PopupDialog.PopupDialogBuilder(this)
                    .setContentView(contentView)
                    .setSize(ViewGroup.LayoutParams.MATCH_PARENT, (int) (AppHelper.getScreenHeight(this) / 5 * 3.8))
                    .setCancelable(false)
                    .setBackgroundDim(true)
                    .setOutsideTouchable(false)
                    .create();
            buyPopup.show(this);
        } else {
            buyPopup = new PopupDialog.PopupDialogBuilder(this)
                    .setContentView(contentView)
                    .setSize(ViewGroup.LayoutParams.MATCH_PARENT, (int) (AppHelper.getScreenHeight(this) / 5 * 3.8))
                    .setCancelable(true)
                    .setBackgroundDim(true)
                    .setOutsideTouchable(true)
                    .create();
            buyPopup.show(this);
        }
        // Asks for the product's risk warning after the popup is up, so a warning dialog can
        // appear over it.
        checkDanger(null);
    }

    /**
     * Binds every view of the buy popup and stores the ones that updateProfitHint and
     * updateBuyStyle use in fields. It ends with onSizeChanged, because that call needs the
     * checkboxes, adapter and labels to be bound already.
     */
    private void fillBuyPopup(View contentView, int buyDirection) {
        final RelativeLayout activityLl = (RelativeLayout) contentView.findViewById(R.id.rel_once_recharge);
        // The banner appears only when the cached one-full info carries charge-activity text.
        if (onceFullInfo != null && !TextUtils.isEmpty(onceFullInfo.getChargeActivity())) {
            activityLl.setVisibility(View.VISIBLE);
            TextView activityTv = (TextView) contentView.findViewById(R.id.txt_once_show_content);
            activityTv.setText(onceFullInfo.getChargeActivity());
        } else {
            activityLl.setVisibility(View.GONE);
        }
        orderPriceTv = (TextView) contentView.findViewById(R.id.txt_OrderWindows_Price);
        TextView tv_place_oder = (TextView) contentView.findViewById(R.id.tv_place_oder);
        // The price label is filled right away from the cached row, so it shows a value before the
        // next tick arrives.
        if (latestPrices != null && latestPrices.size() >= 7 && latestPrices.get(0) != null && latestPrices.get(2) != null) {
            Float price = Float.parseFloat(latestPrices.get(2));
            if (!TextUtils.isEmpty(productId) && GlobalState.isTradableType(productId)) {
                TextFormatUtils.setColoredText(this, orderPriceTv, R.color.black, "" + price.intValue());
            } else {
                TextFormatUtils.setPriceText(this, orderPriceTv, R.color.black, price);
            }
        }
        contentView.findViewById(R.id.image_close).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                buyPopup.dismiss();
            }
        });
        unitIncomeTv = (TextView) contentView.findViewById(R.id.txt_unit_income);
        holdFeeTv = (TextView) contentView.findViewById(R.id.txt_hold_fee);
        TextView mAvailableMoney = (TextView) contentView.findViewById(R.id.txt_Available_money);
        // The balance comes from the profile that loadUserInfo cached, and is shown through
        // setPriceTextCents.
        HLUserInfoEntity userInfo = SpUtils.getUserInfo(this, "hluserinfo");
        if (userInfo != null) {
            TextFormatUtils.setPriceTextCents(this, mAvailableMoney, R.color.black,
                    Float.valueOf(Float.parseFloat("" + userInfo.getBallance())));
        }
        NoScrollGridView mGridView = (NoScrollGridView) contentView.findViewById(R.id.noGridView);
        buySizeAdapter = new BuySizePopWindowAdapter();
        mGridView.setAdapter(buySizeAdapter);
        // The quantity grid lists 1 to 10, and the adapter is told the direction so it can style
        // the cells.
        buySizeAdapter.setData(buildQuantityList());
        buySizeAdapter.setSelectedFlag(String.valueOf(buyDirection));
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // While a coupon is in use, the quantity stays at the first cell, which is 1.
                // Tapping any other cell shows a toast and moves the selection back.
                if (couponCheckBox.isChecked()) {
                    if (position != 0) {
                        ToastUtils.show("\u5f53\u524d\u4f7f\u7528\u4f18\u60e0\u5238\uff0c\u4e0d\u80fd\u66f4\u6539\u5efa\u4ed3\u5927\u5c0f");
                    }
                    buySizeAdapter.setSelectedSize(0);
                } else {
                    buySizeAdapter.setSelectedSize(position);
                }
                updateProfitHint();
            }
        });
        RadioGroup mRadioGroupSize = (RadioGroup) contentView.findViewById(R.id.radiogroup_size);
        mRadioGroupSize.setOnCheckedChangeListener(sizeCheckedListener);
        startBuyTv = (TextView) contentView.findViewById(R.id.txt_start_buy);
        startBuyTv.setEnabled(true);
        buyUpLayout = (LinearLayout) contentView.findViewById(R.id.lin_buy_up);
        buyUpTv = (TextView) contentView.findViewById(R.id.txt_buy_up);
        buyUpPercentTv = (TextView) contentView.findViewById(R.id.txt_buy_up_num_percentage);
        if (highLowData != null && !TextUtils.isEmpty(highLowData.getHigh())) {
            buyUpPercentTv.setText(String.valueOf(highLowData.getHigh()) + "");
        }
        buyLowLayout = (LinearLayout) contentView.findViewById(R.id.lin_buy_low);
        buyLowTv = (TextView) contentView.findViewById(R.id.txt_buy_low);
        buyLowPercentTv = (TextView) contentView.findViewById(R.id.txt_buy_low_num_percentage);
        if (highLowData != null && !TextUtils.isEmpty(highLowData.getLow())) {
            buyLowPercentTv.setText(String.valueOf(highLowData.getLow()) + "");
        }

        buyUpLayout.setOnClickListener(buyDirectionClickListener);
        buyLowLayout.setOnClickListener(buyDirectionClickListener);
        sizeOneRadio = (RadioButton) contentView.findViewById(R.id.radioButton_size_one);
        sizeTwoRadio = (RadioButton) contentView.findViewById(R.id.radioButton_size_two);
        sizeThreeRadio = (RadioButton) contentView.findViewById(R.id.radioButton_size_three);

        updateBuyStyle(buyDirection);

        // Up to three size radio buttons are shown, one for each quota entry. A quota beyond the
        // third is left out.
        if (tradeQuotas != null && tradeQuotas.size() > 0) {
            for (int i = 0; i < tradeQuotas.size(); i++) {
                switch (i) {
                    case 0:
                        sizeOneRadio.setVisibility(View.VISIBLE);
                        // The label is the quota price divided by 100 in integer math, so "10000"
                        // shows 100 and "10050" shows 100. Integer.parseInt requires the price to
                        // be a plain integer string.
                        int amount_1 = Integer.parseInt(tradeQuotas.get(0).price) / 100;
                        sizeOneRadio.setText(amount_1 + "");
                        break;
                    case 1:
                        sizeTwoRadio.setVisibility(View.VISIBLE);
                        int amount_2 = Integer.parseInt(tradeQuotas.get(1).price) / 100;
                        sizeTwoRadio.setText(amount_2 + "");
                        break;
                    case 2:
                        sizeThreeRadio.setVisibility(View.VISIBLE);
                        int amount_3 = Integer.parseInt(tradeQuotas.get(2).price) / 100;
                        sizeThreeRadio.setText(amount_3 + "");
                        break;
                }
            }
        }
        TextView mProductName = (TextView) contentView.findViewById(R.id.txt_product_name);
        hintTv = (TextView) contentView.findViewById(R.id.txt_hint_loss_profit);
        // The hint text depends on GlobalState.isTradableType, the same test that sets profitLimit
        // to 200 or 100 in the order requests.
        if (GlobalState.isTradableType(productId)) {
            hintTv.setText("\u9ed8\u8ba4\u6b62\u76c8200% \u6b62\u635f75%\uff1b\u5f00\u542f\u6301\u4ed3\u8fc7\u591c(\u5efa\u4ed3\u540e\u53ef\u624b\u52a8\u8bbe\u7f6e)");
        } else {
            hintTv.setText("\u9ed8\u8ba4\u6b62\u76c8100% \u6b62\u635f75%\uff1b\u5f00\u542f\u6301\u4ed3\u8fc7\u591c(\u5efa\u4ed3\u540e\u53ef\u624b\u52a8\u8bbe\u7f6e)");
        }
        if (product != null && !TextUtils.isEmpty(product.name)) {
            mProductName.setText("" + product.name);
        }
        constructionFeeTv = (TextView) contentView.findViewById(R.id.txt_construction_fee);
        allNeedMoneyTv = (TextView) contentView.findViewById(R.id.txt_allneed_money);

        AppHelper.applyDinFont(allNeedMoneyTv, this);
        AppHelper.applyDinFont(mAvailableMoney, this);
        couponSizeTv = (TextView) contentView.findViewById(R.id.txt_coupon_size);
        couponCheckBox = (CheckBox) contentView.findViewById(R.id.checkbox_coupon);
        balanceCheckBox = (CheckBox) contentView.findViewById(R.id.checkbox_available_balance);
        // The balance box is disabled, so it changes only through couponToggleListener on the row
        // click or through loadCoupons.
        balanceCheckBox.setEnabled(false);
        contentView.findViewById(R.id.lin_use_balance).setOnClickListener(couponToggleListener);
        contentView.findViewById(R.id.lin_coupon).setOnClickListener(couponToggleListener);

        ((CheckBox) contentView.findViewById(R.id.checkbox_coupon))
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    @Instrumented
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                        // Switching the coupon on or off moves the quantity back to the first cell
                        // and recomputes the cost lines.
                        buySizeAdapter.setSelectedSize(0);
                        updateProfitHint();
                    }
                });
        contentView.findViewById(R.id.txt_go_Recharge).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                openActivity(RechargeActivity.class);
            }
        });

        // Picks up the size radio already checked in the layout. A checked radio with a complete
        // quota is needed here, because loadCoupons and updateProfitHint parse selectedPrice.
        onSizeChanged(mRadioGroupSize.getCheckedRadioButtonId());

        startBuyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Nothing happens until a size has set selectedProductId. The button is disabled
                // on the first tap so one popup cannot send a second order, and each popup
                // inflates a new, enabled button.
                if (!TextUtils.isEmpty(selectedProductId)) {
                    startBuyTv.setEnabled(false);
                    // The flag picks between the encrypted-JSON order request and the form-body
                    // order request.
                    if (GlobalState.isTradeOpen) {
                        buyWithToken();
                    } else {
                        buyWithParams();
                    }
                }
            }
        });

        // In guide mode the size radios, quantity grid, recharge link, close icon and direction
        // tabs are locked and the place-order tip is shown, which leaves the buy button as the
        // only control.
        if (showRegisterGuide) {
            sizeOneRadio.setEnabled(false);
            sizeTwoRadio.setEnabled(false);
            sizeThreeRadio.setEnabled(false);
            mGridView.setEnabled(false);
            contentView.findViewById(R.id.txt_go_Recharge).setClickable(false);
            contentView.findViewById(R.id.image_close).setClickable(false);
            buyUpLayout.setEnabled(false);
            buyLowLayout.setEnabled(false);
            tv_place_oder.setVisibility(View.VISIBLE);
        } else {
            sizeOneRadio.setEnabled(true);
            sizeTwoRadio.setEnabled(true);
            sizeThreeRadio.setEnabled(true);
            mGridView.setEnabled(true);
            contentView.findViewById(R.id.txt_go_Recharge).setClickable(true);
            contentView.findViewById(R.id.image_close).setClickable(true);
            buyUpLayout.setEnabled(true);
            buyLowLayout.setEnabled(true);
            tv_place_oder.setVisibility(View.GONE);
        }

    }

    /**
     * Copies the chosen quota into the selected fields. It then reloads matching coupons and
     * recomputes the hint lines. The price and fee are reset first, but the id, flu price and hold
     * fee keep their old values when an entry has an empty field.
     */
    private void onSizeChanged(int checkedId) {
        selectedPrice = "";
        selectedFee = "0";
        switch (checkedId) {
            case R.id.radioButton_size_one:
                // All five fields must be non-empty before any of them is copied. A partly filled
                // quota therefore leaves the price at its reset value and the fee at "0".
                if (!TextUtils.isEmpty(tradeQuotas.get(0).price)
                        && !TextUtils.isEmpty(tradeQuotas.get(0).fee)
                        && !TextUtils.isEmpty(tradeQuotas.get(0).id)
                        && !TextUtils.isEmpty(tradeQuotas.get(0).hold_fee)
                        && !TextUtils.isEmpty(tradeQuotas.get(0).flu_price)) {
                    selectedProductId = tradeQuotas.get(0).id;
                    selectedPrice = tradeQuotas.get(0).price;
                    selectedFee = tradeQuotas.get(0).fee;
                    selectedFluPrice = tradeQuotas.get(0).flu_price;
                    selectedHoldFee = tradeQuotas.get(0).hold_fee;
                }
                break;
            case R.id.radioButton_size_two:
                if (!TextUtils.isEmpty(tradeQuotas.get(1).price)
                        && !TextUtils.isEmpty(tradeQuotas.get(1).fee)
                        && !TextUtils.isEmpty(tradeQuotas.get(1).id)
                        && !TextUtils.isEmpty(tradeQuotas.get(1).hold_fee)
                        && !TextUtils.isEmpty(tradeQuotas.get(1).flu_price)) {
                    selectedProductId = tradeQuotas.get(1).id;
                    selectedPrice = tradeQuotas.get(1).price;
                    selectedFee = tradeQuotas.get(1).fee;
                    selectedFluPrice = tradeQuotas.get(1).flu_price;
                    selectedHoldFee = tradeQuotas.get(1).hold_fee;
                }
                break;
            case R.id.radioButton_size_three:
                if (!TextUtils.isEmpty(tradeQuotas.get(2).price)
                        && !TextUtils.isEmpty(tradeQuotas.get(2).fee)
                        && !TextUtils.isEmpty(tradeQuotas.get(2).id)
                        && !TextUtils.isEmpty(tradeQuotas.get(2).hold_fee)
                        && !TextUtils.isEmpty(tradeQuotas.get(2).flu_price)) {
                    selectedProductId = tradeQuotas.get(2).id;
                    selectedPrice = tradeQuotas.get(2).price;
                    selectedFee = tradeQuotas.get(2).fee;
                    selectedFluPrice = tradeQuotas.get(2).flu_price;
                    selectedHoldFee = tradeQuotas.get(2).hold_fee;
                }
                break;
        }
        loadCoupons();
        updateProfitHint();
    }

    /**
     * Recomputes the cost, fee, overnight-fee and per-point income lines from the chosen quota and
     * quantity. With a coupon the cost is shown as 0 and the quantity is held at the first cell.
     * The income line is always rebuilt from selectedFluPrice.
     */
    private void updateProfitHint() {
        if (couponCheckBox.isChecked()) {
            buySizeAdapter.setSelectedSize(0);
            constructionFeeTv.setText("");
            allNeedMoneyTv.setText("0");
            holdFeeTv.setText("\u4f18\u60e0\u5238\u4e0b\u5355\u4e0d\u652f\u6301\u6301\u4ed3\u8fc7\u591c");
            if (GlobalState.isTradableType(productId)) {
                hintTv.setText("\u9ed8\u8ba4\u6b62\u76c8200% \u6b62\u635f75%\uff1b\u5f00\u542f\u6301\u4ed3\u8fc7\u591c(\u5efa\u4ed3\u540e\u53ef\u624b\u52a8\u8bbe\u7f6e)");
            } else {
                hintTv.setText("\u9ed8\u8ba4\u6b62\u76c8100% \u6b62\u635f75%\uff1b\u5f00\u542f\u6301\u4ed3\u8fc7\u591c(\u5efa\u4ed3\u540e\u53ef\u624b\u52a8\u8bbe\u7f6e)");
            }

        } else {
            if (GlobalState.isTradableType(productId)) {
                hintTv.setText("\u9ed8\u8ba4\u6b62\u76c8200% \u6b62\u635f75%\uff1b\u5f00\u542f\u6301\u4ed3\u8fc7\u591c(\u5efa\u4ed3\u540e\u53ef\u624b\u52a8\u8bbe\u7f6e)");
            } else {
                hintTv.setText("\u9ed8\u8ba4\u6b62\u76c8100% \u6b62\u635f75%\uff1b\u5f00\u542f\u6301\u4ed3\u8fc7\u591c(\u5efa\u4ed3\u540e\u53ef\u624b\u52a8\u8bbe\u7f6e)");
            }
            // getNextSize is the quantity chosen in the grid. A price of "10000" with quantity 3
            // needs 30000 here.
            Float needMoney = Float.parseFloat(selectedPrice) * (float) buySizeAdapter.getNextSize();
            Float fee = Float.parseFloat(selectedFee) * (float) buySizeAdapter.getNextSize();
            // The fee total is a Float divided by 100, so "800" × 3 = 2400 prints as "24.0".
            constructionFeeTv.setText("(\u5e73\u4ed3\u624b\u7eed\u8d39\uff1a" + fee / 100 + "");
            // intValue followed by integer division drops the remainder, so 30050 shows as 300.
            allNeedMoneyTv.setText("" + (needMoney.intValue() / 100));
            holdFeeTv.setText("\u6301\u4ed3\u8fc7\u591c\u624b\u7eed\u8d39 \u6bcf\u624b" +
                    TextFormatUtils.formatPrice(this, Float.valueOf(Float.parseFloat(selectedHoldFee)
                            * (float) buySizeAdapter.getNextSize())) + "");
        }

        // The direction and tradable type choose among four string resources. Each one gets
        // flu_price × quantity formatted by formatPrice.
        if (buyDirection.equals("0")) {
            if (GlobalState.isTradableType(productId)) {
                unitIncomeTv.setText(getResources().getString(R.string.txt_string_unit_income,
                        TextFormatUtils.formatPrice(ProductDetailActivity_K.this,
                                Float.valueOf(Float.parseFloat(selectedFluPrice) * (float) buySizeAdapter.getNextSize()))));
            } else {
                unitIncomeTv.setText(getResources().getString(R.string.txt_string_unit_income_01,
                        TextFormatUtils.formatPrice(ProductDetailActivity_K.this,
                                Float.valueOf(Float.parseFloat(selectedFluPrice) * (float) buySizeAdapter.getNextSize()))));
            }
        } else if (buyDirection.equals("1")) {
            if (GlobalState.isTradableType(productId)) {
                unitIncomeTv.setText(getResources().getString(R.string.txt_string_fall_income,
                        TextFormatUtils.formatPrice(ProductDetailActivity_K.this,
                                Float.valueOf(Float.parseFloat(selectedFluPrice) * (float) buySizeAdapter.getNextSize()))));
            } else {
                unitIncomeTv.setText(getResources().getString(R.string.txt_string_fall_income_01,
                        TextFormatUtils.formatPrice(ProductDetailActivity_K.this,
                                Float.valueOf(Float.parseFloat(selectedFluPrice) * (float) buySizeAdapter.getNextSize()))));
            }
        }
    }

    /**
     * Moves the direction highlight. The three size radios get the up or down selector drawables.
     * The chosen tab gets a filled background (left f74f54 for up, right 0cb46a for down) with
     * white text, and the other tab goes grey. startBuyTv must already be bound.
     */
    private void updateBuyStyle(int buyDirection) {
        buySizeAdapter.setSelectedFlag(String.valueOf(buyDirection));
        if (buyDirection == 0) {

            if (sizeOneRadio != null) {
                sizeOneRadio.setBackgroundResource(R.drawable.selector_buy_up_size_bg);
                sizeOneRadio.setTextColor(getResources().getColorStateList(R.color.selector_buy_up_size_txt_color));
            }
            if (sizeTwoRadio != null) {
                sizeTwoRadio.setBackgroundResource(R.drawable.selector_buy_up_size_bg);
                sizeTwoRadio.setTextColor(getResources().getColorStateList(R.color.selector_buy_up_size_txt_color));
            }
            if (sizeThreeRadio != null) {
                sizeThreeRadio.setBackgroundResource(R.drawable.selector_buy_up_size_bg);
                sizeThreeRadio.setTextColor(getResources().getColorStateList(R.color.selector_buy_up_size_txt_color));
            }

            if (buyUpLayout != null && buyUpTv != null && buyUpPercentTv != null) {
                buyUpLayout.setBackgroundResource(R.drawable.shape_solid_f74f54_leftradius_4dp);

                buyUpTv.setTextColor(getResources().getColor(R.color.white));
                buyUpPercentTv.setTextColor(getResources().getColor(R.color.white));
            }
            if (buyLowLayout != null && buyLowTv != null && buyLowPercentTv != null) {
                buyLowLayout.setBackgroundResource(R.drawable.shape_solid_f1f1f1_rightradius_4dp);
                buyLowTv.setTextColor(getResources().getColor(R.color.color_333333));
                buyLowPercentTv.setTextColor(getResources().getColor(R.color.color_666666));
            }
            startBuyTv.setText("");

        } else {

            if (sizeOneRadio != null) {
                sizeOneRadio.setBackgroundResource(R.drawable.selector_buy_low_size_bg);
                sizeOneRadio.setTextColor(getResources().getColorStateList(R.color.selector_buy_low_size_txt_color));
            }
            if (sizeTwoRadio != null) {
                sizeTwoRadio.setBackgroundResource(R.drawable.selector_buy_low_size_bg);
                sizeTwoRadio.setTextColor(getResources().getColorStateList(R.color.selector_buy_low_size_txt_color));
            }
            if (sizeThreeRadio != null) {
                sizeThreeRadio.setBackgroundResource(R.drawable.selector_buy_low_size_bg);
                sizeThreeRadio.setTextColor(getResources().getColorStateList(R.color.selector_buy_low_size_txt_color));
            }

            if (buyUpLayout != null && buyUpTv != null && buyUpPercentTv != null) {
                buyUpLayout.setBackgroundResource(R.drawable.shape_solid_f1f1f1_leftradius_4dp);

                buyUpTv.setTextColor(getResources().getColor(R.color.color_333333));
                buyUpPercentTv.setTextColor(getResources().getColor(R.color.color_666666));
            }
            if (buyLowLayout != null && buyLowTv != null && buyLowPercentTv != null) {
                buyLowLayout.setBackgroundResource(R.drawable.shape_solid_0cb46a_rightradius_4dp);

                buyLowTv.setTextColor(getResources().getColor(R.color.white));
                buyLowPercentTv.setTextColor(getResources().getColor(R.color.white));
            }
            startBuyTv.setText("");
        }
    }

    // Collects the user's coupons that match the selected trade size.
    private void loadCoupons() {
        // Matching uses whole-number equality with selectedPrice, so a quota price of "10000" only
        // picks coupons whose amount is 10000. parseInt runs once for each cached coupon.
        coupons.clear();
        HLUserInfoEntity userInfo = SpUtils.getUserInfo(this, "hluserinfo");
        if (userInfo != null && userInfo.getCoupons() != null &&
                userInfo.getCoupons().size() > 0) {
            for (HLUserInfoEntity.CouponsBean coupon : userInfo.getCoupons()) {
                if (coupon.getAmount() == Integer.parseInt(selectedPrice)) {
                    coupons.add(coupon);
                }
            }
        }
        // No match selects the balance and unchecks the coupon. A match selects the coupon and
        // returns the quantity to the first cell. A real change of checked state on couponCheckBox
        // also fires its listener, which runs updateProfitHint again.
        if (coupons == null || coupons.size() <= 0) {
            couponCheckBox.setChecked(false);
            balanceCheckBox.setChecked(true);
            couponSizeTv.setText("\u65e0\u53ef\u7528\u4f18\u60e0\u5238");
        } else {
            couponSizeTv.setText(String.format("", coupons.size()));

            couponCheckBox.setChecked(true);
            balanceCheckBox.setChecked(false);
            if (buySizeAdapter != null) {
                buySizeAdapter.setSelectedSize(0);
            }
        }
    }

    /**
     * Recomputes the selection only for the size group, since the switch matches only that group's
     * id.
     */
    private RadioGroup.OnCheckedChangeListener sizeCheckedListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        @Instrumented
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            VdsAgent.onCheckedChanged(this, group, checkedId);
            switch (group.getId()) {
                case R.id.radiogroup_size:
                    onSizeChanged(checkedId);
                    break;
            }
        }
    };
    /**
     * Switches between the up and down tabs inside the buy popup. A tap on the side already
     * chosen, or a fast repeat tap, is ignored, so styling and hints are rebuilt only on a real
     * change.
     */
    View.OnClickListener buyDirectionClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            switch (v.getId()) {
                case R.id.lin_buy_up:
                    if (!ClickUtils.isFastClick() && !TextUtils.equals("0", buyDirection)) {
                        buyDirection = "0";
                        updateBuyStyle(0);
                        updateProfitHint();
                    }
                    break;
                case R.id.lin_buy_low:
                    if (!ClickUtils.isFastClick() && !TextUtils.equals("1", buyDirection)) {
                        buyDirection = "1";
                        updateBuyStyle(1);
                        updateProfitHint();
                    }
                    break;
            }
        }
    };
    /**
     * Shared buy state. buyDirection holds "0" or "1" and is sent as the order flag. onSizeChanged
     * copies the five selected strings from a quota entry, and the order requests read them.
     */
    String buyDirection = "0";
    String selectedPrice = "";
    String selectedFee = "";
    String selectedProductId = "";
    String selectedFluPrice = "";
    String selectedHoldFee = "";
    RadioButton sizeOneRadio;
    RadioButton sizeTwoRadio;
    RadioButton sizeThreeRadio;
    TextView unitIncomeTv;
    /**
     * Bound by fillBuyPopup and updated by loadCurrentPrice while the buy popup is showing.
     */
    TextView orderPriceTv;

    /**
     * Places the order through the encrypted-JSON endpoint. The body holds the quota id, quantity,
     * direction, profit limit (200 for tradable types, 100 otherwise), loss limit 75 and the
     * product type id. A coupon id is added only when the coupon box is checked and a matching
     * coupon exists.
     */
    private void buyWithToken() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("productId", selectedProductId);
        jsonObject.put("quantity", buySizeAdapter.getNextSize());
        jsonObject.put("flag", buyDirection);
        if (GlobalState.isTradableType(productId)) {
            jsonObject.put("profitLimit", 200);
        } else {
            jsonObject.put("profitLimit", 100);
        }
        jsonObject.put("lossLimit", 75);
        jsonObject.put("typeId", productId);
        if (couponCheckBox.isChecked() && coupons != null && coupons.size() > 0) {
            // The first matching coupon is used. loadCoupons keeps coupons in the order the cached
            // profile lists them.
            jsonObject.put("coupon_id", coupons.get(0).getId());
        }
        HttpClientManager.getInstance().createApiService().placeOrder(RequestEncryptor.encrypt(jsonObject.toString()))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiObserver<PurchaseBean>() {
                    @Override
                    public void onSuccess(PurchaseBean purchaseEntity) {
                        if (!TextUtils.isEmpty(buyDirection)) {
                            if ("0".equals(buyDirection)) {
                                UmengTracker.onEvent(ProductDetailActivity_K.this, UmengEnum.HOME_PRODUCT_DETAIL_BUY_UP_SUCCESS);
                            }
                            if ("1".equals(buyDirection)) {
                                UmengTracker.onEvent(ProductDetailActivity_K.this, UmengEnum.HOME_PRODUCT_DETAIL_BUY_DOWN_SUCCESS);
                            }
                        }
                        // The result dialog needs the open price, flu price, flag and quantity,
                        // because showBuyResult parses the last three. If any is empty, a toast is
                        // shown instead.
                        if (purchaseEntity != null && !TextUtils.isEmpty(purchaseEntity.getOpenPrice()) &&
                                !TextUtils.isEmpty(purchaseEntity.getFluPrice()) &&
                                !TextUtils.isEmpty(purchaseEntity.getFlag()) &&
                                !TextUtils.isEmpty(purchaseEntity.getQuantity())) {
                            showBuyResult(purchaseEntity);

                        } else {
                            ToastUtils.show("");
                        }
                        // After a purchase, held orders and the profile (balance and coupons) are
                        // fetched again, and the popup is closed.
                        loadWarehouseOrders();
                        loadUserInfo();

                        buyPopup.dismiss();
                    }

                    @Override
                    public void onApiError(int code, String message) {
                        // On failure the guide flag is cleared unless the product's is_close is
                        // "1". The guide state is also left unchanged when is_close is empty or
                        // the product is missing.
                        if (product != null && !TextUtils.isEmpty(product.is_close)) {
                            if (!"1".equals(product.is_close)) {
                                showRegisterGuide = false;
                            }
                        }
                        if (!TextUtils.isEmpty(buyDirection)) {
                            if ("0".equals(buyDirection)) {
                                UmengTracker.onEvent(ProductDetailActivity_K.this, UmengEnum.HOME_PRODUCT_DETAIL_BUY_UP_ERROR);
                            }
                            if ("1".equals(buyDirection)) {
                                UmengTracker.onEvent(ProductDetailActivity_K.this, UmengEnum.HOME_PRODUCT_DETAIL_BUY_DOWN_ERROR);
                            }
                        }
                        buyPopup.dismiss();
                        ToastUtils.show(message);
                    }
                });
    }

    /**
     * Form-body version of buyWithToken with the same fields except typeId. After a successful
     * purchase it also reports the reply through reportOrder.
     */
    private void buyWithParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("productId", selectedProductId);
        params.put("quantity", buySizeAdapter.getNextSize());
        params.put("flag", buyDirection);
        if (GlobalState.isTradableType(productId)) {
            params.put("profitLimit", 200);
        } else {
            params.put("profitLimit", 100);
        }
        params.put("lossLimit", 75);
        if (couponCheckBox.isChecked() && coupons != null && coupons.size() > 0) {
            params.put("coupon_id", coupons.get(0).getId());
        }

        HttpClientManager.getInstance().createApiService().purchaseOrder(HttpRequestFactory.createBody(params))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiObserver<PurchaseBean>() {
                    @Override
                    public void onSuccess(PurchaseBean purchaseEntity) {
                        if (!TextUtils.isEmpty(buyDirection)) {
                            if ("0".equals(buyDirection)) {
                                UmengTracker.onEvent(ProductDetailActivity_K.this, UmengEnum.HOME_PRODUCT_DETAIL_BUY_UP_SUCCESS);
                            }
                            if ("1".equals(buyDirection)) {
                                UmengTracker.onEvent(ProductDetailActivity_K.this, UmengEnum.HOME_PRODUCT_DETAIL_BUY_DOWN_SUCCESS);
                            }
                        }
                        if (purchaseEntity != null && !TextUtils.isEmpty(purchaseEntity.getOpenPrice()) &&
                                !TextUtils.isEmpty(purchaseEntity.getFluPrice()) &&
                                !TextUtils.isEmpty(purchaseEntity.getFlag()) &&
                                !TextUtils.isEmpty(purchaseEntity.getQuantity())) {
                            showBuyResult(purchaseEntity);

                        } else {
                            ToastUtils.show("");
                        }
                        loadWarehouseOrders();
                        loadUserInfo();
                        // Gson writes the purchase reply to JSON, and reportOrder parses it again
                        // with fastjson before encrypting it.
                        String jsonData = new Gson().toJson(purchaseEntity);
                        reportOrder(jsonData);
                        buyPopup.dismiss();
                    }

                    @Override
                    public void onApiError(int code, String message) {
                        if (product != null && !TextUtils.isEmpty(product.is_close)) {
                            if (!"1".equals(product.is_close)) {
                                showRegisterGuide = false;
                            }
                        }
                        if (!TextUtils.isEmpty(buyDirection)) {
                            if ("0".equals(buyDirection)) {
                                UmengTracker.onEvent(ProductDetailActivity_K.this, UmengEnum.HOME_PRODUCT_DETAIL_BUY_UP_ERROR);
                            }
                            if ("1".equals(buyDirection)) {
                                UmengTracker.onEvent(ProductDetailActivity_K.this, UmengEnum.HOME_PRODUCT_DETAIL_BUY_DOWN_ERROR);
                            }
                        }
                        buyPopup.dismiss();
                        ToastUtils.show(message);
                    }
                });
    }

    /**
     * Builds the texts of the success dialog and sends an analytics event. Tradable types show the
     * open price as it is. Other types divide it by 10 to one decimal, so "35012" becomes
     * "3501.2".
     */
    private void showBuyResult(PurchaseBean purchaseEntity) {
        String strOrderDirection;
        if (purchaseEntity.getFlag().equals("0")) {
            strOrderDirection = "";
        } else {
            strOrderDirection = "";
        }
        String strOrderPrice = "";
        if (!TextUtils.isEmpty(purchaseEntity.getOpenPrice())) {
            if (!TextUtils.isEmpty(productId)) {
                if (GlobalState.isTradableType(productId)) {
                    strOrderPrice = purchaseEntity.getOpenPrice();
                } else {
                    strOrderPrice = NumberFormatUtils.divide(
                            String.valueOf(purchaseEntity.getOpenPrice()),
                            "10", 1).toString();
                }
            }
        }
        // The amount per point is flu_price × quantity, divided by 100 for tradable types and by
        // 10 otherwise, with two decimals. flu_price 2 and quantity 3 give 6, which is 0.06 or
        // 0.60. Both fields must be integer strings for parseInt.
        String strOrderRatio = GlobalState.isTradableType(productId) ?
                NumberFormatUtils.divide(String.valueOf(Integer.parseInt(purchaseEntity.getFluPrice()) * Integer.parseInt(purchaseEntity.getQuantity())),
                        "100", 2).toString() :
                NumberFormatUtils.divide(String.valueOf(Integer.parseInt(purchaseEntity.getFluPrice()) * Integer.parseInt(purchaseEntity.getQuantity())),
                        "10", 2).toString();

        String mProductName = "";
        if (product != null && !TextUtils.isEmpty(product.name)) {
            mProductName = GlobalState.mapTypeLabel(product.name);
        }
        // Any JSONException from building the analytics properties is swallowed, so a tracking
        // failure never stops the success dialog.
        try {
            org.json.JSONObject properties = new org.json.JSONObject();
            properties.put(GrowingIOEnum.PINZHONG_NAME_VAR.key, mProductName);
            properties.put(GrowingIOEnum.BUYIN_TYPE_VAR.key, strOrderDirection);
            properties.put(GrowingIOEnum.BUYIN_PRICE_TYPE_VAR.key,
                    String.format("", Integer.valueOf(selectedPrice) / 100));

            if (!TextUtils.isEmpty(purchaseEntity.getQuantity())) {
                properties.put(GrowingIOEnum.BUYIN_NUM_TYPE_VAR.key, purchaseEntity.getQuantity());
            } else {
                properties.put(GrowingIOEnum.BUYIN_NUM_TYPE_VAR.key, " ");
            }
            if (!TextUtils.isEmpty(purchaseEntity.getAmount())) {
                properties.put(GrowingIOEnum.BUYIN_PRICE_VAR.key, Integer.valueOf(purchaseEntity.getAmount()) / 100);
            } else {
                properties.put(GrowingIOEnum.BUYIN_PRICE_VAR.key, " ");
            }
            GrowingIOTracker.track(GrowingIOEnum.BUYIN, properties);
        } catch (JSONException e) {
        }

        // The dialog is skipped while the activity is finishing, since a dialog cannot be attached
        // to a closing window. The one-full info is reloaded after it is shown.
        if (!isFinishing()) {
            DialogHelper.showOrderSuccessDialog(this, false, onceFullInfo, 1,
                    mProductName,
                    String.format("", strOrderDirection, purchaseEntity.getQuantity()),
                    strOrderPrice, strOrderRatio,
                    String.valueOf(purchaseEntity.getFlag()),
                    purchaseEntity.getIntegral());
            loadOnceFull();
        }
        showRegisterGuide = false;
    }

    /**
     * Sends the purchase reply back as encrypted JSON. Both the result and any error are ignored.
     */
    private void reportOrder(String jsonData) {
        JSONObject jsonObject = JSONObject.parseObject(jsonData);
        HttpClientManager.getInstance().createApiService().reportBackOrderCallback(RequestEncryptor.encrypt(jsonObject.toString()))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onSuccess(String s) {
                    }

                    @Override
                    public void onApiError(int code, String message) {

                    }
                });
    }

    /**
     * The held-orders dialog. loadWarehouseOrders and calculateFloating check isShowing before
     * touching it.
     */
    private PopupDialog warehousePopup;

    /**
     * The content is initialised before the dialog is built, so the list, its handlers and the
     * first profit calculation are ready when it appears.
     */
    private void showWarehousePopup() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_havedwarehouse, null);
        initWarehousePopup(contentView);
        warehousePopup = new PopupDialog.PopupDialogBuilder(this)
                .setContentView(contentView)
                .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setCancelable(true)
                .setBackgroundDim(true)
                .setOutsideTouchable(true)
                .create();
        warehousePopup.show(this);
    }

    TextView productPriceTv;
    TextView allFloatingMoneyTv;
    TextView closeWarehouseTv;
    CheckBox selectAllCheckBox;
    /**
     * One adapter is kept for the activity's whole life and reused by every popup, so its data and
     * checked flags carry over from one opening to the next.
     */
    private HavedwarehouseWindowAdapterNew warehouseAdapter = new HavedwarehouseWindowAdapterNew();

    /**
     * Binds the popup. Select-all keeps its state in the checkbox's selected flag, not its checked
     * flag, and flips all rows. A row tap flips one order by its order number. The close button
     * opens the confirmation dialog.
     */
    private void initWarehousePopup(View contentView) {
        TextView mProductName = (TextView) contentView.findViewById(R.id.txt_product_name);
        if (product != null && !TextUtils.isEmpty(product.name)) {
            mProductName.setText("" + product.name);
        }
        closeWarehouseTv = (TextView) contentView.findViewById(R.id.txt_close);
        selectAllCheckBox = (CheckBox) contentView.findViewById(R.id.checkbox_haved_all);
        selectAllCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (warehouseAdapter != null) {
                    if (warehouseAdapter.getData() != null && warehouseAdapter.getData().size() > 0) {
                        if (selectAllCheckBox.isSelected()) {
                            selectAllOrders(false);
                        } else {
                            selectAllOrders(true);
                        }
                    }
                }

            }
        });
        productPriceTv = (TextView) contentView.findViewById(R.id.txt_product_price);
        ListView mListView = (ListView) contentView.findViewById(R.id.popwindow_listview);
        mListView.setAdapter(warehouseAdapter);
        warehouseAdapter.setData(warehouseOrders);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // The tapped position is looked up in warehouseOrders. This matches the adapter
                // while both lists keep the same order, which holds because calculatedOrders is
                // built in the same order.
                String orderNo = warehouseOrders.get(position).getOrder_no();
                toggleOrderChecked(orderNo);
            }
        });
        // Computes the floating profit at once from the cached price, so totals show before the
        // next tick.
        if (latestPrices != null && latestPrices.size() >= 7 && latestPrices.get(0) != null && latestPrices.get(2) != null) {
            calculateFloating(Float.valueOf(Float.parseFloat(latestPrices.get(2))));
        }

        closeWarehouseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (!ClickUtils.isFastClick()) {
                    showDismissalDialog();
                }
            }
        });
        contentView.findViewById(R.id.image_close).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Uses a 300 ms fast-click window before closing the popup.
                if (!ClickUtils.isFastClick(300)) {
                    if (warehousePopup != null) {
                        warehousePopup.dismiss();
                    }
                }
            }
        });
        allFloatingMoneyTv = (TextView) contentView.findViewById(R.id.txt_all_floating_money);
        AppHelper.applyDinFont(allFloatingMoneyTv, this);

    }

    OnCeDismissalWindowsAdapter dismissalAdapter;
    private Dialog dismissalDialog;

    /**
     * Opens the confirmation dialog only when the held list has data. It inflates the layout,
     * fills it through initDismissalDialog, and shows it at the display's full width with a dim of
     * 0.75 behind.
     */
    private void showDismissalDialog() {
        if (warehouseAdapter != null) {
            if (warehouseAdapter.getData() != null && warehouseAdapter.getData().size() > 0) {
                dismissalDialog = new Dialog(this, R.style.redpackage);
                dismissalView = LayoutInflater.from(this).inflate(R.layout.pop_once_dismissal_determine, null);
                ViewGroup.LayoutParams mLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                dismissalView.setLayoutParams(mLayoutParams);
                initDismissalDialog();
                dismissalDialog.setContentView(dismissalView);
                Window dialogWindow = dismissalDialog.getWindow();
                Display d = getWindowManager().getDefaultDisplay();
                assert dialogWindow != null;
                WindowManager.LayoutParams p = dialogWindow.getAttributes();
                p.width = d.getWidth() * 1;
                p.dimAmount = 0.75f;
                dismissalDialog.getWindow().setAttributes(p);
                dismissalDialog.getWindow().addFlags(2);
                dismissalDialog.setCancelable(true);
                dismissalDialog.setCanceledOnTouchOutside(true);
                dismissalDialog.show();
                // Tells the analytics agent that the dialog was shown, but only when the agent's
                // class check passes.
                if (VdsAgent.isRightClass("android/app/Dialog", "show", "", "android/app/Dialog")) {
                    VdsAgent.showDialog(dismissalDialog);
                }
                // Clearing the references on dismiss stops updateWarehouseView and handleOrders
                // from refreshing a dialog that is gone.
                dismissalDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        clearDismissalRefs();
                    }
                });

            }
        }
    }

    private View dismissalView;

    /**
     * Creates a new dismissal adapter for each dialog and fills it with the orders checked right
     * now. The left button cancels and the right button sends the close request.
     */
    private void initDismissalDialog() {
        if (dismissalView != null) {
            ListView listCeDismissal = (ListView) dismissalView.findViewById(R.id.listview_checked);
            dismissalAdapter = new OnCeDismissalWindowsAdapter();
            listCeDismissal.setAdapter(dismissalAdapter);
            refreshDismissalList();
            dismissalView.findViewById(R.id.dialog_btn_left).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    if (dismissalDialog != null && dismissalDialog.isShowing()) {
                        dismissalDialog.dismiss();
                        clearDismissalRefs();
                    }
                }
            });
            dismissalView.findViewById(R.id.dialog_btn_right).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    submitCloseOrders();
                }
            });
        }
    }

    /**
     * Closes every order listed in the confirmation dialog. ids.toString() sends the list's
     * bracket form, for example "[12, 15]", and force is always true. The flag picks the encrypted
     * or form-body endpoint, and a failure shows the server message.
     */
    private void submitCloseOrders() {
        if (dismissalAdapter != null) {
            if (dismissalAdapter.getData() != null && dismissalAdapter.getData().size() > 0) {
                List<Integer> ids = new ArrayList<>();
                for (TransactionHavedWarehouseEntity.OrdersBean holdOrder : dismissalAdapter.getData()) {
                    ids.add(holdOrder.getId());
                }
                if (GlobalState.isTradeOpen) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("orderids", ids.toString());
                    jsonObject.put("force", Boolean.valueOf(true));
                    HttpClientManager.getInstance().createApiService().removeOrdersBatch(RequestEncryptor.encrypt(jsonObject.toString()))
                            .compose(RxSchedulers.applySchedulers())
                            .subscribe(new ApiObserver<List<DealCloseWareHouseEntity>>() {
                                @Override
                                public void onSuccess(List<DealCloseWareHouseEntity> centityList) {
                                    onCloseResult(centityList);
                                }

                                @Override
                                public void onApiError(int code, String message) {
                                    ToastUtils.show(message);
                                }
                            });
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("orderids", ids.toString());
                    params.put("force", Boolean.valueOf(true));
                    HttpClientManager.getInstance().createApiService().closeOrders(HttpRequestFactory.createBody(params))
                            .compose(RxSchedulers.applySchedulers())
                            .subscribe(new ApiObserver<List<DealCloseWareHouseEntity>>() {
                                @Override
                                public void onSuccess(List<DealCloseWareHouseEntity> centityList) {
                                    onCloseResult(centityList);
                                }

                                @Override
                                public void onApiError(int code, String message) {
                                    ToastUtils.show(message);
                                }
                            });
                }
            }
        }
    }

    /**
     * If the confirmation dialog is still open, it is closed and a result dialog appears;
     * confirming that dialog opens the main screen, finishes this one and sends event 64. Either
     * way, the selection state is reset and the held orders are reloaded, which closes the popup
     * when none remain.
     */
    private void onCloseResult(List<DealCloseWareHouseEntity> centityList) {
        if (dismissalDialog != null && dismissalDialog.isShowing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissalDialog.dismiss();
                    clearDismissalRefs();
                    DialogHelper.showCloseHouseDialog(ProductDetailActivity_K.this, new DialogHelper.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            openActivity(MainActivity.class);
                            finish();
                            ActivityCloseUtils.sendEvent(64);
                        }
                    });
                }
            });
        }
        dismissalAdapter = null;
        checkedOrders.clear();
        checkedOrderIds.clear();
        loadWarehouseOrders();
        closeWarehouseTv.setEnabled(false);
        closeWarehouseTv.setText("");
    }

    /**
     * checkedOrders is rebuilt from the adapter's checked flags for the confirmation list.
     * checkedOrderIds holds the checked order numbers and drives the close button's count.
     */
    private List<TransactionHavedWarehouseEntity.OrdersBean> checkedOrders = new ArrayList<>();
    private List<String> checkedOrderIds = new ArrayList<>();

    /**
     * Lists the orders whose checked flag is set. dismissalAdapter must exist, so callers run this
     * only while the confirmation dialog is set up or showing.
     */
    private void refreshDismissalList() {
        checkedOrders.clear();
        if (warehouseAdapter != null) {
            if (warehouseAdapter.getData() != null && warehouseAdapter.getData().size() > 0) {
                for (TransactionHavedWarehouseEntity.OrdersBean bean : warehouseAdapter.getData()) {
                    if (bean.ismHavedChecked()) {
                        checkedOrders.add(bean);
                    }
                }
            }
        }
        dismissalAdapter.setData(checkedOrders);
    }

    /**
     * Sets every adapter row to the given state and rebuilds the id list from scratch, so after
     * select-all the count equals the number of rows. The close button is enabled only when at
     * least one id is held.
     */
    private void selectAllOrders(boolean isSelected) {
        checkedOrderIds.clear();
        selectAllCheckBox.setSelected(isSelected);
        for (TransactionHavedWarehouseEntity.OrdersBean mOrder : warehouseAdapter.getData()) {
            mOrder.setmHavedChecked(isSelected);
            if (isSelected) {
                checkedOrderIds.add(mOrder.getOrder_no());
            }
        }
        warehouseAdapter.notifyDataSetChanged();
        if (checkedOrderIds != null && checkedOrderIds.size() > 0) {
            closeWarehouseTv.setEnabled(true);
            closeWarehouseTv.setText(String.format("", checkedOrderIds.size() + ""));
        } else {
            closeWarehouseTv.setEnabled(false);
            closeWarehouseTv.setText("");
        }
    }

    /**
     * Flips one order number in the id list, then copies membership back onto every adapter row.
     * Select-all follows whether every row is checked: with three orders, checking two leaves it
     * off and checking the third turns it on. With no rows the loop does not run and select-all
     * ends up selected.
     */
    private void toggleOrderChecked(String orderNo) {
        if (checkedOrderIds.contains(orderNo)) {
            checkedOrderIds.remove(orderNo);
        } else {
            checkedOrderIds.add(orderNo);
        }
        boolean isAllChecked = true;
        if (warehouseAdapter != null) {
            if (warehouseAdapter.getData() != null && warehouseAdapter.getData().size() > 0) {
                for (TransactionHavedWarehouseEntity.OrdersBean b : warehouseAdapter.getData()) {
                    if (checkedOrderIds.contains(b.getOrder_no())) {
                        b.setmHavedChecked(true);
                    } else {
                        isAllChecked = false;
                        b.setmHavedChecked(false);
                    }
                }
            }
        }
        if (isAllChecked) {
            selectAllCheckBox.setSelected(true);
        } else {
            selectAllCheckBox.setSelected(false);
        }
        warehouseAdapter.notifyDataSetChanged();
        if (checkedOrderIds != null && checkedOrderIds.size() > 0) {
            closeWarehouseTv.setEnabled(true);
            closeWarehouseTv.setText(String.format("", checkedOrderIds.size() + ""));
        } else {
            closeWarehouseTv.setEnabled(false);
            closeWarehouseTv.setText("");
        }
    }

    /**
     * Drops both references, so the isShowing checks elsewhere see no dialog.
     */
    private void clearDismissalRefs() {
        dismissalDialog = null;
        dismissalView = null;
    }

    /**
     * Builds the quantity choices 1 through 10 for the buy grid.
     */
    private List<Integer> buildQuantityList() {
        List<Integer> quantities = new ArrayList<>();
        for (int i = 1; i < 11; i++) {
            quantities.add(i);
        }
        return quantities;
    }

    BuySizePopWindowAdapter buySizeAdapter;

    TextView startBuyTv;

    LinearLayout buyUpLayout;
    TextView buyUpTv;
    TextView buyUpPercentTv;
    LinearLayout buyLowLayout;
    TextView buyLowTv;
    TextView buyLowPercentTv;
    TextView hintTv;
    /**
     * Makes the coupon and balance boxes exclusive when coupons exist. Without coupons the row
     * taps do nothing, and the balance box stays as loadCoupons left it.
     */
    View.OnClickListener couponToggleListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            switch (v.getId()) {
                case R.id.lin_use_balance:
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
    CheckBox couponCheckBox;
    CheckBox balanceCheckBox;
    TextView constructionFeeTv;
    TextView allNeedMoneyTv;
    TextView holdFeeTv;
    TextView couponSizeTv;

    int defaultProfitPercent = 100;
    int defaultLossPercent = 75;

    /**
     * The last buy-up and buy-down percentages. fillBuyPopup copies them into the popup's
     * direction tabs.
     */
    private HighLowBean highLowData;

    private List<HLUserInfoEntity.CouponsBean> coupons = new ArrayList<>();

    /**
     * The first row of the last valid price reply. The buy and held-orders popups need at least
     * seven fields in it before they use field 2 as the current price.
     */
    private List<String> latestPrices;

    /**
     * While true, the back key and the back button are ignored and the buy popup is locked. A
     * successful order clears it, and so do some failures in the order callbacks.
     */
    private boolean showRegisterGuide;
    private boolean showBuyDialog;
    /**
     * Refreshed on every resume and after each purchase. It feeds the buy popup banner and the
     * success dialog.
     */
    private OnceFullBean onceFullInfo;

    private DealCloseWareHouseEntity closedWarehouse;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        productNameTv.setText(product.name);
        loadUserInfo();
        loadWarehouseOrders();
        loadOnceFull();
        releaseExtraState();
        handler.post(refreshTask);
    }

    @Override
    protected void onPause() {
        // Removes the pending refreshTask, which ends the price polling until the next resume.
        super.onPause();
        MobclickAgent.onPause(this);
        try {
            handler.removeCallbacks(refreshTask);
        } catch (Exception e) {

        }
    }

    /**
     * Keeps the latest one-full info. A null reply or an error leaves the earlier value in place.
     */
    private void loadOnceFull() {
        HttpClientManager.getInstance().createApiService().getOneFullInfo()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiObserver<OnceFullBean>() {
                    @Override
                    public void onSuccess(OnceFullBean centityList) {
                        if (centityList != null) {
                            onceFullInfo = centityList;
                        }
                    }

                    @Override
                    public void onApiError(int code, String message) {

                    }
                });
    }

    Dialog pendingDialog;

    /**
     * Explains why the window permission is needed. On confirmation it opens either a
     * vendor-specific permission screen or the general one, chosen by Build.MANUFACTURER.
     */
    public void showPermissionDialog() {
        HomePermissionWinDialog dialog = HomePermissionWinDialog.newInstance();
        dialog.setListener(new HomePermissionWinDialog.OnKnowListener() {
            @Override
            public void onKnow() {
                if (Build.MANUFACTURER.equalsIgnoreCase("")) {
                    PermissionUtils.openVendorPermissionSettings(ProductDetailActivity_K.this);
                } else {
                    PermissionUtils.openPermissionSettings(ProductDetailActivity_K.this);
                }
            }
        });
        dialog.showSafely(getSupportFragmentManager());
    }

    /**
     * The listener removes itself on the first global layout, so it runs once after the window's
     * views are measured. From API 16 on it uses removeOnGlobalLayoutListener; older releases use
     * the deprecated removeGlobalOnLayoutListener.
     */
    public void runOnLayoutReady(final View v, final int when) {
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                switch (when) {
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && showRegisterGuide) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onEvent(int code, Bundle data) {
        super.onEvent(code, data);
        switch (code) {
            case 70:
                finish();
                break;
        }
    }

    /**
     * Open, high, low and close labels of the chart's top row, which klineListener fills and
     * colours.
     */
    @BindView(R.id.tv_open)
    TextView openTv;

    @BindView(R.id.tv_high)
    TextView highTv;

    @BindView(R.id.tv_low)
    TextView lowTv;

    @BindView(R.id.tv_close)
    TextView closeTv;

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode != 123) {
            checkPermissionThenShow();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial opens the app settings dialog, since the system will no longer
        // ask. The checks that follow tell the analytics agent about the display, at most once.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog dialog = new AppSettingsDialog.Builder(this)
                    .a("")
                    .b("")
                    .build();
            dialog.show();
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

    @AfterPermissionGranted(123)
    public void storageTask() {
        Logger.error("methodRequiresTwoPermission");
        if (hasStoragePermission()) {
            checkPermissionThenShow();
        } else {
            EasyPermissions.requestPermissions(this,
                    getString(R.string.rationale_storage),
                    123, new String[]{"android.permission.READ_EXTERNAL_STORAGE"});
        }
    }

    private boolean hasStoragePermission() {
        return EasyPermissions.hasPermissions(this, "android.permission.READ_EXTERNAL_STORAGE");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Without the window permission, the explanation dialog is shown. With it, any pending dialog
     * is dismissed, and a stored closed-position result is shown once in the profit dialog and
     * then cleared.
     */
    private void checkPermissionThenShow() {
        if (!PermissionUtils.hasWindowPermission(this)) {
            showPermissionDialog();
        } else {
            if (pendingDialog != null && pendingDialog.isShowing()) {
                pendingDialog.dismiss();
            }
            if (closedWarehouse != null) {
                String _direction = closedWarehouse.flag == 0 ?
                        "" : "";
                String _content = _direction +
                        closedWarehouse.quantity + "";
                AppHelper.showCloseProfitDialog(this, TextFormatUtils.formatPrice(this,
                        Float.valueOf(Float.parseFloat("" + closedWarehouse.close_profit))),
                        _content, GlobalState.mapTypeLabel(closedWarehouse.product_name));
                closedWarehouse = null;
            }
        }
    }

    private PopupDialog changeProductPopup;

    /**
     * Builds the product picker and shows it anchored to the product-change row.
     */
    private void showChangeProductPopup(String productId) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_change_product, null);
        bindChangeProductList(contentView);
        changeProductPopup = new PopupDialog.PopupDialogBuilder(this)
                .setContentView(contentView)
                .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setCancelable(true)
                .setBackgroundDim(true)
                .setOutsideTouchable(true)
                .create();
        changeProductPopup.showAtView(this, mLinChangeProduct);
    }

    /**
     * Fills the picker with one row per shared product. The current product gets color_FF5B00 and
     * a check mark, and the last row has no divider. Tapping a row switches productId, reloads
     * through reloadProduct and closes the picker.
     */
    private void bindChangeProductList(View view) {
        // A tap on the outer layout closes the picker.
        view.findViewById(R.id.layout).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (changeProductPopup != null && changeProductPopup.isShowing()) {
                    changeProductPopup.dismiss();
                }
            }
        });
        LinearLayout mLihsitList = (LinearLayout) view.findViewById(R.id.lin_product_list);
        mLihsitList.removeAllViews();
        for (int i = 0; i < GlobalState.etListResult.products.size(); i++) {
            // An exception while building a row skips that row, and the loop goes on with the next
            // product.
            try {
                final ETProductEntity product = GlobalState.etListResult.products.get(i);
                View holder = LayoutInflater.from(this).inflate(R.layout.chilview_product_change, null);
                TextView mProductChangeName = (TextView) holder.findViewById(R.id.txt_product_name);
                ImageView mImageSelect = (ImageView) holder.findViewById(R.id.image_select);
                if (product != null && !TextUtils.isEmpty(product.id) && TextUtils.equals(productId, product.id)) {

                    mProductChangeName.setTextColor(getResources().getColor(R.color.color_FF5B00));
                    mImageSelect.setVisibility(View.VISIBLE);
                } else {
                    mProductChangeName.setTextColor(getResources().getColor(R.color.color_333333));
                    mImageSelect.setVisibility(View.GONE);
                }
                if (product != null && !TextUtils.isEmpty(product.name)) {
                    mProductChangeName.setText(product.name);
                }
                if (i == GlobalState.etListResult.products.size() - 1) {
                    holder.findViewById(R.id.view_line).setVisibility(View.GONE);
                } else {
                    holder.findViewById(R.id.view_line).setVisibility(View.VISIBLE);
                }
                holder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        productId = product.id;
                        reloadProduct();
                        if (changeProductPopup != null && changeProductPopup.isShowing()) {
                            changeProductPopup.dismiss();
                        }
                    }
                });
                mLihsitList.addView(holder);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Requests the banner for seat "2", encrypted by RequestEncryptor. The row is shown and the
     * link kept only when the reply has an image, a link and status "0"; anything else, or an
     * error, hides the row.
     */
    private void loadAdvertisement() {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("seatId", "2");
            String params = jsonObject.toString();
            params = RequestEncryptor.encrypt(params);

            HttpClientManager.getInstance().createApiService().getQuotesAdvertisement(params)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiObserver<AdvertisementBean>() {
                        @Override
                        public void onSuccess(AdvertisementBean advertisementEntity) {
                            if (advertisementEntity != null &&
                                    !TextUtils.isEmpty(advertisementEntity.images) &&
                                    !TextUtils.isEmpty(advertisementEntity.url) &&
                                    !TextUtils.isEmpty(advertisementEntity.status) &&
                                    "0".equals(advertisementEntity.status)) {
                                mLinGotoMarket.setVisibility(View.VISIBLE);
                                advertisementUrl = advertisementEntity.url;
                                ImageLoader.loadImage((Context) ProductDetailActivity_K.this, advertisementEntity.images,
                                        mImgActivity, R.drawable.default_img);
                            } else {
                                mLinGotoMarket.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onApiError(int code, String message) {
                            mLinGotoMarket.setVisibility(View.GONE);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the product's type id, encrypted by RequestEncryptor, and shows the returned warning
     * in a dialog only when isCheck is "1" and the content is not empty. Errors are ignored.
     */
    public void checkDanger(final String token) {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("typeId", productId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClientManager.getInstance().createApiService().getRiskWarning(RequestEncryptor.encrypt(jsonObject.toString()))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiObserver<DangerEntity>() {
                    @Override
                    public void onSuccess(DangerEntity entity) {
                        if (entity != null) {
                            if (!TextUtils.isEmpty(entity.isCheck) && entity.isCheck.equals("1") && !TextUtils.isEmpty(entity.checkContent)) {
                                showCommonDialog("", entity.checkContent);
                            }
                        }
                    }

                    @Override
                    public void onApiError(int code, String message) {
                    }
                });
    }

    /**
     * Shows a dialog with one button that only dismisses it. The shown flag makes sure the
     * analytics agent is told about the display at most once, whichever class check passes first.
     */
    public void showCommonDialog(String title, String message) {
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setTitleText(title);
        dialog.setMessageText(message);
        dialog.setYesButton("", new CommonDialog.YesClickListener() {
            @Override
            public void onYesClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
        boolean shown = false;
        if (VdsAgent.isRightClass("com/ralbetor/market/views/dialog/CommonDialog", "show", "", "android/app/Dialog")) {
            VdsAgent.showDialog((Dialog) dialog);
            shown = true;
        }
        if (!shown && VdsAgent.isRightClass("com/ralbetor/market/views/dialog/CommonDialog", "show", "",
                "android/widget/Toast")) {
            VdsAgent.showToast((Toast) (Object) dialog);
            shown = true;
        }
        if (!shown && VdsAgent.isRightClass("com/ralbetor/market/views/dialog/CommonDialog", "show", "",
                "android/app/TimePickerDialog")) {
            VdsAgent.showDialog((TimePickerDialog) (Object) dialog);
            shown = true;
        }
        if (!shown && VdsAgent.isRightClass("com/ralbetor/market/views/dialog/CommonDialog", "show", "",
                "android/widget/PopupMenu")) {
            VdsAgent.showPopupMenu((PopupMenu) (Object) dialog);
        }
    }
}
