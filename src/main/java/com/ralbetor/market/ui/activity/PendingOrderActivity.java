/*
 * Lets the user place a pending order at a chosen price for one product handed over in the
 * launching intent, and keeps the cost, fee and profit and loss figures in step with each choice.
 * loadIntentData reads the product, starts a once-a-second price poll and calls setupSizeViews,
 * which wires the quantity grid, coupon box and seek bars and ends by calling selectSize for the
 * checked price tier. selectSize copies that tier's strings into shared fields, and
 * updateFeeDisplay, updateProfitDisplay and updateLossDisplay read those fields together with the
 * adapter's selected quantity. The order button checks two text inputs, posts the order encrypted
 * and shows a popup on success.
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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.app.commonlibrary.utils.ActivityCloseUtils;
import com.app.commonlibrary.utils.ClickUtils;
import com.app.commonlibrary.views.NoScrollGridView.NoScrollGridView;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.app.commonlibrary.views.titlebar.TitleBar;
import com.ralbetor.market.R;
import com.ralbetor.market.adapter.PendingOrderBuySizeAdapter;
import com.ralbetor.market.base.BaseActivity;
import com.ralbetor.market.crypto.RequestEncryptor;
import com.ralbetor.market.entity.ETProductEntity;
import com.ralbetor.market.entity.HLUserInfoEntity;
import com.ralbetor.market.entity.HighLowBean;
import com.ralbetor.market.entity.PendingOrderSuccess;
import com.ralbetor.market.entity.ProductPrice;
import com.ralbetor.market.entity.ProductProfitLossPoint;
import com.ralbetor.market.entity.TradeQuota;
import com.ralbetor.market.globals.GlobalState;
import com.ralbetor.market.http.HttpRequestFactory;
import com.ralbetor.market.http.callback.ApiObserver;
import com.ralbetor.market.net.HttpClientManager;
import com.ralbetor.market.util.RxSchedulers;
import com.ralbetor.market.util.TextFormatUtils;
import com.ralbetor.market.util.tools.AppHelper;
import com.ralbetor.market.util.tools.SpUtils;
import com.ralbetor.market.views.PopupDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PendingOrderActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    // 价格显示
    @BindView(R.id.txt_order_windows_price)
    TextView txtOrderWindowsPrice;
    // 建仓产品名称
    @BindView(R.id.txt_product_name)
    TextView txtProductName;
    // 涨多 按钮
    @BindView(R.id.lin_buy_up)
    LinearLayout linBuyUp;
    // 涨多 文字
    @BindView(R.id.txt_buy_up)
    TextView txtBuyUp;
    // 涨多 人数 /百分比
    @BindView(R.id.txt_buy_up_num_percentage)
    TextView txtBuyUpNumPercentage;
    // 跌少 按钮
    @BindView(R.id.lin_buy_low)
    LinearLayout linBuyLow;
    // 跌少 文字
    @BindView(R.id.txt_buy_low)
    TextView txtBuyLow;
    // 跌少 人数 /百分比
    @BindView(R.id.txt_buy_low_num_percentage)
    TextView txtBuyLowNumPercentage;
    // 建仓大小
    @BindView(R.id.radiogroup_size)
    RadioGroup radiogroupSize;
    /**
     * Grid of quantity choices, filled by PendingOrderBuySizeAdapter in setupSizeViews; the
     * adapter's selected value is the quantity used by every money figure and sent with the order.
     */
    @BindView(R.id.noGridView)
    NoScrollGridView noGridView;
    /**
     * The three tier buttons stand for tradeQuotas entries 0, 1 and 2 in that order, and
     * selectSize reads the entry that matches the checked button.
     */
    @BindView(R.id.radioButton_size_one)
    RadioButton radioButtonSizeOne;
    @BindView(R.id.radioButton_size_two)
    RadioButton radioButtonSizeTwo;
    @BindView(R.id.radioButton_size_three)
    RadioButton radioButtonSizeThree;
    // 建仓费(手续费)
    @BindView(R.id.txt_construction_fee)
    TextView txtConstructionFee;
    // 预计每份收益
    @BindView(R.id.txt_unit_income)
    TextView txtUnitIncome;
    // seekbar手动浮动盈利 最小平仓
    @BindView(R.id.seekBar_less)
    SeekBar seekBarLess;
    // seekbar手动浮动盈利 最大平仓
    @BindView(R.id.seekBar_add)
    SeekBar seekBarAdd;
    // 盈利点数
    @BindView(R.id.txt_seek_bar_add_position)
    TextView txtSeekBarAddPosition;
    // 亏损点数
    @BindView(R.id.txt_seek_bar_less_position)
    TextView txtSeekBarLessPosition;

    // 盈利金额
    @BindView(R.id.txt_profit_money)
    TextView txtProfitMoney;
    // 最大盈利点数
    @BindView(R.id.txt_profit_max_position)
    TextView txtProfitMaxPosition;
    // 最小盈利点数
    @BindView(R.id.txt_profit_min_position)
    TextView txtProfitMinPosition;
    // 亏损金额
    @BindView(R.id.txt_loss_money)
    TextView txtLossMoney;
    // 最大亏损点数
    @BindView(R.id.txt_less_max_position)
    TextView txtLessMaxPosition;
    // 最小亏损点数
    @BindView(R.id.txt_less_min_position)
    TextView txtLessMinPosition;
    // 优惠卷数量
    @BindView(R.id.txt_coupon_size)
    TextView txtCouponSize;
    // 可用余额
    @BindView(R.id.txt_available_money)
    TextView txtAvailableMoney;
    // 需支付
    @BindView(R.id.txt_allneed_money)
    TextView txtAllneedMoney;
    // 立即建仓
    @BindView(R.id.txt_start_buy)
    TextView txtStartBuy;
    // 去充值
    @BindView(R.id.txt_go_Recharge)
    TextView txtGoRecharge;
    // 使用余额
    @BindView(R.id.checkbox_available_balance)
    CheckBox checkboxAvailableBalance;
    // 使用优惠券
    @BindView(R.id.checkbox_coupon)
    CheckBox checkboxCoupon;
    /**
     * Tapping this row or the coupon row switches between paying from balance and using a coupon,
     * but only while matching coupons exist.
     */
    @BindView(R.id.lin_use_balance)
    LinearLayout linUseBalance;
    @BindView(R.id.lin_coupon)
    LinearLayout linCoupon;
    @BindView(R.id.line_all_price)
    LinearLayout lineAllPrice;
    @BindView(R.id.lin_bottom)
    RelativeLayout linBottom;


    // 挂单的购买大小
    private PendingOrderBuySizeAdapter buySizeAdapter;
    // 不同的价格
    private List<TradeQuota> tradeQuotas = new ArrayList<>();
    // 当前商品
    private ETProductEntity product;

    // 企买
    private final String buyUpFlag = "0";
    // 企卖
    private final String buyLowFlag = "1";

    // 购买方向默认为企买
    private String buyDirection = "0";
    // 当前产品的价格 1手
    String productPrice = "";
    // 当前的手续费
    String productFee = "";
    // 当前的产品ID
    String productId = "";
    // 浮动价格
    String fluPrice = "";

    /**
     * Hold fee of the chosen tier, copied from the tier in selectSize.
     */
    String holdFee = "";
    /**
     * Sent as fee with the order: the tier fee times the quantity, in the tier's units, or "0"
     * while a coupon is used; written only by updateFeeDisplay.
     */
    String totalFee = "";
    //获取用户基本信息
    HLUserInfoEntity userInfo;

    // 盈利点数
    private int profitLevel;
    // 亏损点数
    private int lossLevel = 8;

    /**
     * Sent as profitLimit; updateProfitDisplay overwrites it, so this starting value holds only
     * until selectSize first runs.
     */
    private String profitLimit = "200";
    /**
     * Sent as lossLimit; updateLossDisplay sets it to "75" at level 8 and to level × 10 below
     * that, so level 3 gives "30".
     */
    private String lossLimit = "75";

    // 获取某个产品具体的盈亏点数
    ProductProfitLossPoint profitLossPoint;

    /**
     * Held as a field so the popup's own buttons can check and dismiss it.
     */
    PopupDialog successPopup;

    /**
     * Views are bound before initListeners and loadIntentData because both touch bound views;
     * loadIntentData can finish the activity when the extras hold no product.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pendingorder);
        ButterKnife.bind(this);
        initListeners();
        loadIntentData();
    }

    /**
     * Removing before posting keeps a single polling chain: onCreate already posted the task and
     * onResume follows it, so without the removal two chains would each ask for the price every
     * second.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (product != null && product.items != null && !TextUtils.isEmpty(product.id)) {
            handler.removeCallbacks(priceRefreshTask);
            handler.post(priceRefreshTask);
        }
    }

    /**
     * Stops the once-a-second price requests while the screen is not in front; onResume starts
     * them again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            handler.removeCallbacks(priceRefreshTask);
        } catch (Exception ignored) {
        }
    }

    /**
     * Asks for the number of users on each side for the given product id, sent as typeName inside
     * an encrypted JSON body, and writes the two counts under the up and down buttons with the 用户
     * suffix. A null or empty count leaves the old text, and errors are ignored.
     */
    private void loadHighLowStats(String str) {
        JSONObject object = new JSONObject();
        object.put("typeName", str);
        HttpClientManager.getInstance().createApiService().getHighLow(RequestEncryptor.encrypt(object.toString()))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiObserver<HighLowBean>() {
                    @Override
                    public void onSuccess(HighLowBean data) {
                        if (data != null) {
                            if (txtBuyLowNumPercentage != null && !TextUtils.isEmpty(data.getLow())) {
                                txtBuyLowNumPercentage.setText(data.getLow() + "用户");
                            }
                            if (txtBuyUpNumPercentage != null && !TextUtils.isEmpty(data.getHigh())) {
                                txtBuyUpNumPercentage.setText(data.getHigh() + "用户");
                            }
                        }
                    }

                    @Override
                    public void onApiError(int code, String msg) {
                    }
                });
    }

    /**
     * Only hooks up views that need no product data; the grid, coupon box and seek bars are wired
     * later in setupSizeViews, which runs only when the product has tiers.
     */
    private void initListeners() {
        AppHelper.applyDinFont(txtOrderWindowsPrice, this);
        // 方向
        linBuyUp.setOnClickListener(directionClickListener);
        linBuyLow.setOnClickListener(directionClickListener);
        // 优惠卷和余额
        linUseBalance.setOnClickListener(balanceClickListener);
        linCoupon.setOnClickListener(balanceClickListener);

        // 大小切换
        radiogroupSize.setOnCheckedChangeListener(sizeChangeListener);

        // 规则
        mTitleBar.setRightActionText("规则");
        // The right title action passes a fixed rules page address to AppHelper.openUrl.
        mTitleBar.setRightOnClickListener(new TitleBar.OnRightClickListener() {
            @Override
            public void onRightClick() {
                AppHelper.openUrl(PendingOrderActivity.this, "http://h.example/mobile/source/html/ruleRegister.html");
            }
        });

        // The button starts enabled; submitPendingOrder disables it until the order request
        // answers.
        txtStartBuy.setEnabled(true);
    }

    // 盈利点数计算
    private void updateProfitDisplay() {
        // Nothing is drawn until selectSize has built profitLossPoint.
        if (profitLossPoint == null) return;
        //盈利点数计算
        int profitPoints = profitLossPoint.getMinProfitPoint() * profitLevel;
        txtSeekBarAddPosition.setText(String.valueOf(profitPoints) + "点");
        if (!TextUtils.isEmpty(productPrice)) {
            // Money is in yuan: the cents price times the quantity, divided by 100, times a tenth
            // of the level, rounded to two places. An 800-cent tier with quantity 5 at level 20
            // gives 800 × 5 / 100 × 2 = 80.0, shown as +80.0元.
            float profit = Math.round((Float.parseFloat(productPrice) * buySizeAdapter.getSelectedSize() / 100f * (profitLevel / 10f)) * 100f) / 100f;
            txtProfitMoney.setText("+" + profit + "元");
        }
        // The limit sent with the order is the level times ten. Level 20 gives "200", which
        // matches the field's starting value, and level 10 gives "100".
        profitLimit = profitLevel * 10 + "";
    }

    /**
     * Returns both before selectSize has run and when getProfitLossPoint matched no table, since
     * then every point is 0.
     */
    private void updateLossDisplay() {
        if (profitLossPoint == null || profitLossPoint.getMaxLossPoint() == 0) return;
        // 亏损点数计算
        int lossPoints = profitLossPoint.getMinLossPoint() * lossLevel;
        // Clamp to the table's maximum; product 10 at 8 yuan with level 5 gives 40 × 5 = 200,
        // which is under 300 and is kept.
        if (lossPoints > profitLossPoint.getMaxLossPoint()) {
            lossPoints = profitLossPoint.getMaxLossPoint();
        }
        txtSeekBarLessPosition.setText(String.valueOf(lossPoints) + "点");
        if (!TextUtils.isEmpty(productPrice)) {
            // Level 8, the bar's top, stands for 75 percent rather than 80: an 800-cent tier at
            // quantity 1 shows -6.0元 and sends lossLimit "75". Lower levels use level / 10, so
            // level 4 gives 800 / 100 × 0.4 = 3.2 and "40".
            if (lossLevel > 7) {
                float loss = Math.round((Float.parseFloat(productPrice) * buySizeAdapter.getSelectedSize() / 100f * 0.75f) * 100f) / 100f;
                txtLossMoney.setText("-" + loss + "元");
                lossLimit = "75";
            } else {
                float loss = Math.round((Float.parseFloat(productPrice) * buySizeAdapter.getSelectedSize() / 100f * (lossLevel / 10f)) * 100f) / 100f;
                txtLossMoney.setText("-" + loss + "元");
                lossLimit = lossLevel * 10 + "";
            }

        }
    }

    /**
     * Fills the four range labels from profitLossPoint; a zero value leaves that label as it was,
     * so a product with no matching table keeps the earlier text.
     */
    private void showProfitLossPoints() {
        if (profitLossPoint == null) return;
        if (profitLossPoint.getMaxLossPoint() != 0)
            txtLessMaxPosition.setText(profitLossPoint.getMaxLossPoint() + "点");
        if (profitLossPoint.getMinLossPoint() != 0)
            txtLessMinPosition.setText(profitLossPoint.getMinLossPoint() + "点");
        if (profitLossPoint.getMinProfitPoint() != 0)
            txtProfitMinPosition.setText(profitLossPoint.getMinProfitPoint() + "点");
        if (profitLossPoint.getMaxProfitPoint() != 0)
            txtProfitMaxPosition.setText(profitLossPoint.getMaxProfitPoint() + "点");
    }

    /**
     * Reads the stored user record for the balance label, then the product from the product_item
     * extra; a missing extra, or any exception while setting up, ends the activity with a toast.
     */
    private void loadIntentData() {
        userInfo = SpUtils.getUserInfo(this, "hluserinfo");
        if (getIntent() == null || getIntent().getExtras() == null || !getIntent().getExtras().containsKey("product_item")) {
            ToastUtils.show("数据获取失败，请联系客服");
            finish();
            return;
        }
        try {
            product = (ETProductEntity) getIntent().getExtras().getSerializable("product_item");
            if (product != null && product.items != null) {
                if (!TextUtils.isEmpty(product.id)) {
                    // The product id is sent as the typeName of the high/low request.
                    loadHighLowStats(product.id);
                    // 实时刷新价格
                    handler.post(priceRefreshTask);
                }
                if (!TextUtils.isEmpty(product.name))
                    txtProductName.setText("建仓-" + product.name);
                // The product's tiers become tradeQuotas. setupSizeViews runs only when at least
                // one exists, so without tiers the size controls are never wired and productId
                // stays empty, which makes the order and recharge taps do nothing.
                tradeQuotas.addAll(product.items);
            }
            if (tradeQuotas != null && tradeQuotas.size() > 0) {
                setupSizeViews();
            }
        } catch (Exception e) {
            ToastUtils.show("发现未知异常，请联系客服");
            finish();
        }
    }

    // 构建建仓大小的 显示
    private void setupSizeViews() {
        // The adapter is created here, so every method that reads buySizeAdapter depends on this
        // having run first.
        buySizeAdapter = new PendingOrderBuySizeAdapter();
        noGridView.setAdapter(buySizeAdapter);

        // Starts with the five short options; the handler below treats the last one, 99, as the
        // switch to the full 1 to 10 list rather than a quantity.
        buySizeAdapter.setData(getBuySizeOptions());
        // Direction "0" matches the default buyDirection.
        buySizeAdapter.setDirection("0");

        // Any toggle of the coupon option resets the size to 1 and redraws the fee and the profit
        // and loss amounts.
        checkboxCoupon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                buySizeAdapter.setSelectedSize(1);
                updateLossDisplay();
                updateProfitDisplay();
                updateFeeDisplay();
            }
        });

        // While the five short options are shown, position 4 swaps in the ten-option list and
        // leaves the selected quantity alone, and any other position selects that value. Once the
        // ten-option list is in place nothing shown here restores the short list.
        noGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (buySizeAdapter.getData().size() == 5) {
                    if (position == 4) {
                        buySizeAdapter.setData(getAllSizeOptions());
                    } else {
                        // With a coupon in use the quantity is pinned to 1, and a toast explains
                        // any pick other than the first entry.
                        if (checkboxCoupon.isChecked()) {
                            if (position != 0) {
                                ToastUtils.show("当前使用优惠券，不能更改建仓大小");
                            }
                            buySizeAdapter.setSelectedSize(1);
                        } else {
                            buySizeAdapter.setSelectedSize(buySizeAdapter.getData().get(position));
                        }
                    }
                } else {
                    if (checkboxCoupon.isChecked()) {
                        if (position != 0) {
                            ToastUtils.show("当前使用优惠券，不能更改建仓大小");
                        }
                        buySizeAdapter.setSelectedSize(1);
                    } else {
                        buySizeAdapter.setSelectedSize(buySizeAdapter.getData().get(position));
                    }
                }

                // Each pick redraws all three figures, since each one depends on the selected
                // quantity.
                updateLossDisplay();
                updateProfitDisplay();
                updateFeeDisplay();
            }
        });

        // Gives the tier buttons the current direction's colours now that the adapter exists.
        updateDirectionUi(buyDirection);

        // Shows one radio button per tier, up to three; further tiers get no button. Prices are
        // cents and integer division drops the remainder, so "850" reads 8元/手.
        if (tradeQuotas != null && tradeQuotas.size() > 0) {
            for (int i = 0; i < tradeQuotas.size(); i++) {
                switch (i) {
                    case 0:
                        radioButtonSizeOne.setVisibility(View.VISIBLE);
                        // 价格后两位为小数位
                        radioButtonSizeOne.setText(Integer.parseInt(tradeQuotas.get(0).price) / 100 + "元/手");
                        break;

                    case 1:
                        radioButtonSizeTwo.setVisibility(View.VISIBLE);
                        radioButtonSizeTwo.setText(Integer.parseInt(tradeQuotas.get(1).price) / 100 + "元/手");
                        break;

                    case 2:
                        radioButtonSizeThree.setVisibility(View.VISIBLE);
                        radioButtonSizeThree.setText(Integer.parseInt(tradeQuotas.get(2).price) / 100 + "元/手");
                        break;

                    default:
                        break;
                }
            }
        }

        // The balance comes from the user record read in loadIntentData; without it the balance
        // label keeps its layout text.
        if (userInfo != null)
            TextFormatUtils.setPriceTextCents(this, txtAvailableMoney, R.color.black, Float.parseFloat(userInfo.getBallance() + ""));

        // Progress 0 to 19, or 0 to 9, as set in selectSize, maps to profitLevel 1 to 20, or 1 to
        // 10.
        seekBarAdd.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                profitLevel = progress + 1;
                updateProfitDisplay();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Progress 0 to 7 maps to lossLevel 1 to 8.
        seekBarLess.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                lossLevel = progress + 1;
                updateLossDisplay();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // The first selectSize call happens here, for whichever tier button the layout has
        // checked; with none checked the id matches no case and price and fee stay "0".
        selectSize(radiogroupSize.getCheckedRadioButtonId());
    }

    // 根据选择的大小更新总手续费
    private void updateFeeDisplay() {
        // With a coupon the fee, the amount due and totalFee are all zero and the quantity is
        // forced back to 1.
        if (checkboxCoupon.isChecked()) {
            buySizeAdapter.setSelectedSize(1);
            txtConstructionFee.setText("(手续费：0元)");
            txtAllneedMoney.setText("0");
            totalFee = "0";
        } else {
            // Both products are in cents: price 800 with quantity 5 gives allPrice 4000, shown as
            // 40, and fee 20 gives 100.0, shown as 1.0元 and kept as totalFee "100.0". The amount
            // due drops leftover cents through integer division.
            Float allPrice = Float.parseFloat(productPrice) * buySizeAdapter.getSelectedSize();
            Float serviceFee = Float.parseFloat(productFee) * buySizeAdapter.getSelectedSize();
            totalFee = String.valueOf(serviceFee);
            txtConstructionFee.setText("(平仓手续费：" + serviceFee / 100f + "元)");
            txtAllneedMoney.setText(allPrice.intValue() / 100 + "");
        }
        // The per-unit line picks one of four string resources by direction and by
        // GlobalState.isTradableType, each filled with fluPrice times the quantity.
        if (TextUtils.equals(buyDirection, "0")) {
            if (GlobalState.isTradableType(product.id)) {
                txtUnitIncome.setText(getResources().getString(R.string.txt_string_unit_income, TextFormatUtils.formatPrice(this, Float.parseFloat(fluPrice) * buySizeAdapter.getSelectedSize())) + "开启持仓过夜(建仓后可手动设置)");
            } else {
                txtUnitIncome.setText(getResources().getString(R.string.txt_string_unit_income_01, TextFormatUtils.formatPrice(this, Float.parseFloat(fluPrice) * buySizeAdapter.getSelectedSize())) + "开启持仓过夜(建仓后可手动设置)");
            }
        } else if (TextUtils.equals(buyDirection, "1")) {
            if (GlobalState.isTradableType(product.id)) {
                txtUnitIncome.setText(getResources().getString(R.string.txt_string_fall_income, TextFormatUtils.formatPrice(this, Float.parseFloat(fluPrice) * buySizeAdapter.getSelectedSize())) + "开启持仓过夜(建仓后可手动设置)");
            } else {
                txtUnitIncome.setText(getResources().getString(R.string.txt_string_fall_income_01, TextFormatUtils.formatPrice(this, Float.parseFloat(fluPrice) * buySizeAdapter.getSelectedSize())) + "开启持仓过夜(建仓后可手动设置)");
            }
        }
    }

    // 更改企买 企卖 方向
    View.OnClickListener directionClickListener = new View.OnClickListener() {
        // Fast repeat taps and taps on the side already chosen are ignored; the fee line is
        // redrawn only after setupSizeViews has built the adapter.
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.lin_buy_up: // 涨多
                    if (ClickUtils.isFastClick() || TextUtils.equals(buyUpFlag, buyDirection)) return;
                    buyDirection = buyUpFlag;
                    updateDirectionUi(buyDirection);
                    if (buySizeAdapter != null) updateFeeDisplay();
                    break;

                case R.id.lin_buy_low: // 跌少
                    if (ClickUtils.isFastClick() || TextUtils.equals(buyLowFlag, buyDirection)) return;
                    buyDirection = buyLowFlag;
                    updateDirectionUi(buyDirection);
                    if (buySizeAdapter != null) updateFeeDisplay();
                    break;
            }
        }
    };

    /**
     * Coupons whose amount equals the current tier price in cents, rebuilt by refreshCoupons on
     * every tier change; submitPendingOrder sends the id of its last entry.
     */
    private List<HLUserInfoEntity.CouponsBean> coupons = new ArrayList<>();
    // 余额和优惠卷切换的点击
    View.OnClickListener balanceClickListener = new View.OnClickListener() {
        // Works as a two-way switch between balance and coupon, and does nothing while no coupon
        // matches, so the balance box then stays checked. Tapping the side already chosen changes
        // nothing.
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.lin_use_balance: // 使用余额
                    if (null != coupons && coupons.size() > 0) {
                        if (!checkboxAvailableBalance.isChecked()) {
                            checkboxAvailableBalance.setChecked(true);
                            checkboxCoupon.setChecked(false);
                        }
                    }
                    break;

                case R.id.lin_coupon: // 使用优惠券
                    if (null != coupons && coupons.size() > 0) {
                        if (!checkboxCoupon.isChecked()) {
                            checkboxAvailableBalance.setChecked(false);
                            // Checking the coupon box fires its listener, which pins the quantity
                            // to 1 and redraws all three figures.
                            checkboxCoupon.setChecked(true);
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    };

    // 改变 企买 和 企卖 Ui
    private void updateDirectionUi(String direction) {
        // buySizeAdapter exists only after setupSizeViews, so the direction is passed on only then.
        if (buySizeAdapter != null) buySizeAdapter.setDirection(String.valueOf(direction));

        // Up styling uses the up selectors on the tier buttons and fills the left block; any value
        // other than buyUpFlag takes the down styling and fills the right block.
        if (TextUtils.equals(direction, buyUpFlag)) {
            if (radioButtonSizeOne != null) {
                radioButtonSizeOne.setBackgroundResource(R.drawable.selector_buy_up_size_bg);
                radioButtonSizeOne.setTextColor(getResources().getColorStateList(R.color.selector_buy_up_size_txt_color));
            }

            if (radioButtonSizeTwo != null) {
                radioButtonSizeTwo.setBackgroundResource(R.drawable.selector_buy_up_size_bg);
                radioButtonSizeTwo.setTextColor(getResources().getColorStateList(R.color.selector_buy_up_size_txt_color));
            }

            if (radioButtonSizeThree != null) {
                radioButtonSizeThree.setBackgroundResource(R.drawable.selector_buy_up_size_bg);
                radioButtonSizeThree.setTextColor(getResources().getColorStateList(R.color.selector_buy_up_size_txt_color));
            }

            if (linBuyUp != null && txtBuyUp != null && txtBuyUpNumPercentage != null) {
                linBuyUp.setBackgroundResource(R.drawable.shape_solid_f74f54_leftradius_4dp);
                txtBuyUp.setTextColor(getResources().getColor(R.color.white));
                txtBuyUpNumPercentage.setTextColor(getResources().getColor(R.color.white));
            }
            if (linBuyLow != null && txtBuyLow != null && txtBuyLowNumPercentage != null) {
                linBuyLow.setBackgroundResource(R.drawable.shape_solid_f1f1f1_rightradius_4dp);
                txtBuyLow.setTextColor(getResources().getColor(R.color.color_333333));
                txtBuyLowNumPercentage.setTextColor(getResources().getColor(R.color.color_666666));
            }
            // The order button reads the same in both directions.
            txtStartBuy.setText("下单");
        } else {
            if (radioButtonSizeOne != null) {
                radioButtonSizeOne.setBackgroundResource(R.drawable.selector_buy_low_size_bg);
                radioButtonSizeOne.setTextColor(getResources().getColorStateList(R.color.selector_buy_low_size_txt_color));
            }

            if (radioButtonSizeTwo != null) {
                radioButtonSizeTwo.setBackgroundResource(R.drawable.selector_buy_low_size_bg);
                radioButtonSizeTwo.setTextColor(getResources().getColorStateList(R.color.selector_buy_low_size_txt_color));
            }

            if (radioButtonSizeThree != null) {
                radioButtonSizeThree.setBackgroundResource(R.drawable.selector_buy_low_size_bg);
                radioButtonSizeThree.setTextColor(getResources().getColorStateList(R.color.selector_buy_low_size_txt_color));
            }

            if (linBuyUp != null && txtBuyUp != null && txtBuyUpNumPercentage != null) {
                linBuyUp.setBackgroundResource(R.drawable.shape_solid_f1f1f1_leftradius_4dp);
                txtBuyUp.setTextColor(getResources().getColor(R.color.color_333333));
                txtBuyUpNumPercentage.setTextColor(getResources().getColor(R.color.color_666666));
            }
            if (linBuyLow != null && txtBuyLow != null && txtBuyLowNumPercentage != null) {
                linBuyLow.setBackgroundResource(R.drawable.shape_solid_0cb46a_rightradius_4dp);
                txtBuyLow.setTextColor(getResources().getColor(R.color.white));
                txtBuyLowNumPercentage.setTextColor(getResources().getColor(R.color.white));
            }
            txtStartBuy.setText("下单");
        }
    }


    // 选择建仓大小
    RadioGroup.OnCheckedChangeListener sizeChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            switch (radioGroup.getId()) {
                case R.id.radiogroup_size:
                    selectSize(checkedId);
                    break;
            }
        }
    };

    /**
     * Price and fee are reset to "0" first, so a tier with any empty field leaves them zero while
     * productId, fluPrice and holdFee keep their earlier values.
     */
    private void selectSize(int checkedId) {
        productPrice = "0";
        productFee = "0";

        // Each button reads its own index into tradeQuotas, so button two needs at least two tiers
        // and button three at least three.
        switch (checkedId) {
            case R.id.radioButton_size_one: // 第一个按钮
                if (TextUtils.isEmpty(tradeQuotas.get(0).price)
                        || TextUtils.isEmpty(tradeQuotas.get(0).fee)
                        || TextUtils.isEmpty(tradeQuotas.get(0).id)
                        || TextUtils.isEmpty(tradeQuotas.get(0).hold_fee)
                        || TextUtils.isEmpty(tradeQuotas.get(0).flu_price))
                    break;

                productId = tradeQuotas.get(0).id;
                productPrice = tradeQuotas.get(0).price;
                productFee = tradeQuotas.get(0).fee;
                fluPrice = tradeQuotas.get(0).flu_price;
                holdFee = tradeQuotas.get(0).hold_fee;

                break;

            case R.id.radioButton_size_two://第二个按钮
                if (TextUtils.isEmpty(tradeQuotas.get(1).price)
                        || TextUtils.isEmpty(tradeQuotas.get(1).fee)
                        || TextUtils.isEmpty(tradeQuotas.get(1).id)
                        || TextUtils.isEmpty(tradeQuotas.get(1).hold_fee)
                        || TextUtils.isEmpty(tradeQuotas.get(1).flu_price))
                    break;

                productId = tradeQuotas.get(1).id;
                productPrice = tradeQuotas.get(1).price;
                productFee = tradeQuotas.get(1).fee;
                fluPrice = tradeQuotas.get(1).flu_price;
                holdFee = tradeQuotas.get(1).hold_fee;
                break;

            case R.id.radioButton_size_three://第三个按钮
                if (TextUtils.isEmpty(tradeQuotas.get(2).price)
                        || TextUtils.isEmpty(tradeQuotas.get(2).fee)
                        || TextUtils.isEmpty(tradeQuotas.get(2).id)
                        || TextUtils.isEmpty(tradeQuotas.get(2).hold_fee)
                        || TextUtils.isEmpty(tradeQuotas.get(2).flu_price))
                    break;

                productId = tradeQuotas.get(2).id;
                productPrice = tradeQuotas.get(2).price;
                productFee = tradeQuotas.get(2).fee;
                fluPrice = tradeQuotas.get(2).flu_price;
                holdFee = tradeQuotas.get(2).hold_fee;
                break;

            default:
                break;
        }

        // Coupons are rebuilt before the fee line because updateFeeDisplay branches on the coupon
        // box that refreshCoupons sets.
        refreshCoupons();
        updateFeeDisplay();

        // Every table in getProfitLossPoint sets the minimum profit point to one twentieth of the
        // maximum, so a profitLevel of 20 reaches the listed maximum. For example, 80 ×
        // 20 = 1600 and 10 × 20 = 200. The minimum loss point times the default lossLevel of 8
        // always exceeds the listed maximum loss, so the default loss is always clamped. For
        // example, 80 × 8 = 640 is clamped to 600.
        profitLossPoint = getProfitLossPoint(product.id, productPrice);

        showProfitLossPoints();

        // The loss bar restarts at its top on every tier change: progress 7, which is lossLevel 8,
        // the 75 percent case.
        seekBarLess.setMax(7);
        seekBarLess.setProgress(7);

        // Tradable types get twenty profit steps and others ten; with a minimum profit point of 10
        // the top is 200 points with twenty steps and 100 with ten.
        if (GlobalState.isTradableType(product.id)) {
            seekBarAdd.setMax(19);
            seekBarAdd.setProgress(19);
        } else {
            seekBarAdd.setMax(9);
            seekBarAdd.setProgress(9);
        }
        // The level follows the bar's top position: 20 for a max of 19, 10 for a max of 9.
        profitLevel = seekBarAdd.getProgress() + 1;
        updateProfitDisplay();

        // Set directly because setProgress fires the listener only when the value changes, so a
        // repeat of progress 7 would not reset lossLevel after the user moved the bar.
        lossLevel = 8;
        updateLossDisplay();
    }

    /**
     * Reads the stored user record afresh rather than the userInfo field, then keeps coupons whose
     * amount equals the tier price parsed as an integer: with price "800" only coupons of amount
     * 800 count. A match checks the coupon box and clears balance, no match does the reverse, and
     * both paths put the quantity back to 1.
     */
    private void refreshCoupons() {
        coupons.clear();
        HLUserInfoEntity userInfo = SpUtils.getUserInfo(this, "hluserinfo");
        if (userInfo != null) {
            if (userInfo.getCoupons() != null && userInfo.getCoupons().size() > 0) {
                for (HLUserInfoEntity.CouponsBean entity : userInfo.getCoupons()) {
                    if (entity.getAmount() == Integer.parseInt(productPrice)) {
                        coupons.add(entity);
                    }
                }
            }
        }
        if (null != coupons && coupons.size() > 0) {
            txtCouponSize.setText(String.format("(%s可用优惠券)", coupons.size()));
            checkboxCoupon.setChecked(true);
            checkboxAvailableBalance.setChecked(false);
            if (null != buySizeAdapter)
                buySizeAdapter.setSelectedSize(1);
        } else {
            checkboxCoupon.setChecked(false);
            checkboxAvailableBalance.setChecked(true);
            txtCouponSize.setText("无可用优惠券");
            if (null != buySizeAdapter)
                buySizeAdapter.setSelectedSize(1);
        }
    }

    @OnClick({R.id.txt_go_Recharge, R.id.txt_start_buy})
    public void onViewClick(View view) {
        // Both actions need a tier to have been chosen, which a non-empty productId shows.
        switch (view.getId()) {
            case R.id.txt_go_Recharge: // 立即充值
                if (!TextUtils.isEmpty(productId)) {
                    openActivity(RechargeActivity.class);
                }
                break;

            case R.id.txt_start_buy: // 立即下单
                if (TextUtils.isEmpty(productId)) return;
                String suspendPrice = editSuspendPrice.getText().toString().trim();
                // The pending price must be 4 to 6 characters after trimming: "1234" passes, while
                // "123" and "1234567" are rejected.
                if (TextUtils.isEmpty(suspendPrice) || suspendPrice.length() < 4 || suspendPrice.length() > 6) {
                    ToastUtils.show("请输入准确的挂单价格");
                    return;
                }
                String floatPoint = editFloatPoint.getText().toString().trim();
                // The float point must be at least 5: "5" passes and "4" shows the minimum
                // message.
                if (TextUtils.isEmpty(floatPoint) || Integer.parseInt(floatPoint) < 5) {
                    ToastUtils.show("最小5个点误差值");
                    return;
                }
                submitPendingOrder(suspendPrice, floatPoint);
                break;

            default:
                break;
        }
    }

    @BindView(R.id.edit_suspendPrice)
    EditText editSuspendPrice;
    @BindView(R.id.edit_floatPoint)
    EditText editFloatPoint;

    /**
     * Created on the activity's thread, so the price task runs there; onResume, onPause and the
     * task itself share it.
     */
    private Handler handler = new Handler();

    /**
     * Builds the order from the shared fields: flag is buyDirection, quantity is the adapter's
     * value, and the limits and fee come from the latest redraw of the profit, loss and fee lines.
     */
    private void submitPendingOrder(String suspendPrice, String floatPoint) {
        JSONObject object = new JSONObject();
        object.put("suspendPrice", suspendPrice);
        object.put("floatPoint", floatPoint);
        object.put("flag", buyDirection);
        object.put("quantity", buySizeAdapter.getSelectedSize());
        object.put("productId", productId);
        object.put("productName", product.name);
        object.put("productPrice", productPrice);
        object.put("profitLimit", profitLimit);
        object.put("lossLimit", lossLimit);
        object.put("fee", totalFee);


        if (checkboxCoupon.isChecked()) { // 选择优惠券
            if (null != coupons && coupons.size() > 0) {
                // Only the last matching coupon is sent.
                object.put("couponId", coupons.get(coupons.size() - 1).getId());
            }
        }

        // 成功返回后才可点击
        txtStartBuy.setEnabled(false);
        // 提交
        HttpClientManager.getInstance().createApiService().suspendOrder(
                RequestEncryptor.encrypt(object.toString()))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiObserver<PendingOrderSuccess>() {
                    @Override
                    public void onSuccess(PendingOrderSuccess data) {
                        // The button is enabled again after either outcome so another order can be
                        // placed; an API error shows the server's message.
                        showSuccessPopup();
                        txtStartBuy.setEnabled(true);
                    }

                    @Override
                    public void onApiError(int code, String msg) {
                        txtStartBuy.setEnabled(true);
                        ToastUtils.show(msg);
                    }
                });
    }

    // 产品挂单的大小选项
    private List<Integer> getBuySizeOptions() {
        // Short quantity list; the grid's click handler treats the fifth entry as the switch to
        // the full list.
        List<Integer> buySizeOptions = new ArrayList<>();
        buySizeOptions.add(1);
        buySizeOptions.add(5);
        buySizeOptions.add(8);
        buySizeOptions.add(10);
        buySizeOptions.add(99);
        return buySizeOptions;
    }

    // 产品挂单10个选项
    private List<Integer> getAllSizeOptions() {
        List<Integer> buySizeOptions = new ArrayList<>();
        // Quantities 1 through 10, the loop stopping before 11.
        for (int i = 1; i < 11; i++) {
            buySizeOptions.add(i);
        }
        return buySizeOptions;
    }


    // 根据关联产品的id 返回相应的盈亏点数范围
    private ProductProfitLossPoint getProfitLossPoint(String productId, String productPrice) {
        // Picks a point table by product id and by price in whole yuan, the cents price divided by
        // 100: for products 9, 10 and 11 only 8, 100 and 500 yuan match, and the 100 and 500
        // tables are equal. Products 12, 13 and 14 share one table at any price. Any other
        // combination returns all values 0, so updateLossDisplay returns early and the range
        // labels keep their text.
        ProductProfitLossPoint point = new ProductProfitLossPoint();
        if (TextUtils.equals("9", productId)) {
            // Integer division means "850" counts as 8 here as well.
            if (Integer.parseInt(productPrice) / 100 == 8) {
                point.setMaxProfitPoint(1600);
                point.setMinProfitPoint(80);
                point.setMaxLossPoint(600);
                point.setMinLossPoint(80);
            } else if (Integer.parseInt(productPrice) / 100 == 100) {
                point.setMaxProfitPoint(2500);
                point.setMinProfitPoint(125);
                point.setMaxLossPoint(937);
                point.setMinLossPoint(125);
            } else if (Integer.parseInt(productPrice) / 100 == 500) {
                point.setMaxProfitPoint(2500);
                point.setMinProfitPoint(125);
                point.setMaxLossPoint(937);
                point.setMinLossPoint(125);
            }
        } else if (TextUtils.equals("11", productId)) {
            if (Integer.parseInt(productPrice) / 100 == 8) {
                point.setMaxProfitPoint(160);
                point.setMinProfitPoint(8);
                point.setMaxLossPoint(60);
                point.setMinLossPoint(8);
            } else if (Integer.parseInt(productPrice) / 100 == 100) {
                point.setMaxProfitPoint(200);
                point.setMinProfitPoint(10);
                point.setMaxLossPoint(75);
                point.setMinLossPoint(10);
            } else if (Integer.parseInt(productPrice) / 100 == 500) {
                point.setMaxProfitPoint(200);
                point.setMinProfitPoint(10);
                point.setMaxLossPoint(75);
                point.setMinLossPoint(10);
            }
        } else if (TextUtils.equals("10", productId)) {
            if (Integer.parseInt(productPrice) / 100 == 8) {
                point.setMaxProfitPoint(800);
                point.setMinProfitPoint(40);
                point.setMaxLossPoint(300);
                point.setMinLossPoint(40);
            } else if (Integer.parseInt(productPrice) / 100 == 100) {
                point.setMaxProfitPoint(1000);
                point.setMinProfitPoint(50);
                point.setMaxLossPoint(375);
                point.setMinLossPoint(50);
            } else if (Integer.parseInt(productPrice) / 100 == 500) {
                point.setMaxProfitPoint(1000);
                point.setMinProfitPoint(50);
                point.setMaxLossPoint(375);
                point.setMinLossPoint(50);
            }
        } else if (TextUtils.equals("12", productId) || TextUtils.equals("14", productId) || TextUtils.equals("13", productId)){
            point.setMaxProfitPoint(80);
            point.setMinProfitPoint(4);
            point.setMaxLossPoint(30);
            point.setMinLossPoint(4);
        }
        return point;
    }

    // 每秒获取一次最新价格
    private Runnable priceRefreshTask = new Runnable() {
        // Fetches once, then reschedules itself one second after posting rather than after the
        // reply, so a slow reply does not hold back the next request; only removeCallbacks in
        // onPause or onResume stops the chain.
        @Override
        public void run() {
            refreshPrice();
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Requests the current quote for the product; the first row of the reply needs at least seven
     * fields before anything is drawn.
     */
    private void refreshPrice() {
        Map<String, Object> params = new HashMap<>();
        params.put("type", "now");
        params.put("id", product.id);
        HttpClientManager.getInstance().createApiService().getProductPriceInfo(HttpRequestFactory.buildParams(params))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiObserver<ProductPrice>() {
                    @Override
                    public void onSuccess(ProductPrice data) {
                        int color;
                        if (data != null && data.getPrices() != null && data.getPrices().size() > 0) {
                            if (data.getPrices().get(0) != null && data.getPrices().get(0).size() >= 7) {
                                // 获取最新价格 第三位
                                Float last = Float.parseFloat(data.getPrices().get(0).get(2));
                                // 对比价格 优先取第五位 否则取第四位
                                Float open = 0f;
                                // The comparison price is field 4, else field 3, else 0, so when
                                // both are empty any positive price takes the rising colour. A
                                // latest 1234.5 against 1230 takes the rising colour and shows
                                // 1234.
                                if (!TextUtils.isEmpty(data.getPrices().get(0).get(4))) {
                                    open = Float.parseFloat(data.getPrices().get(0).get(4));
                                } else if (!TextUtils.isEmpty(data.getPrices().get(0).get(3))) {
                                    open = Float.parseFloat(data.getPrices().get(0).get(3));
                                }
                                //最新价格和对比价格比较 显示颜色
                                if (last > open) {//涨
                                    color = R.color.color_f74f54;
                                } else if (last < open) {//跌
                                    color = R.color.color_0cb46a;
                                } else {//平
                                    color = R.color.color_666666;
                                }
                                txtOrderWindowsPrice.setTextColor(getResources().getColor(color));
                                txtOrderWindowsPrice.setText(last.intValue() + "");
                            }
                        }
                    }

                    @Override
                    public void onApiError(int code, String msg) {
                    }
                });
    }

    /**
     * Binds the popup's buttons before the dialog is built; successPopup is set before show, so it
     * exists by the time either button can be tapped.
     */
    private void showSuccessPopup() {
        View popupView = LayoutInflater.from(this).inflate(R.layout.popup_pendingorder_success, null);
        bindPopupButtons(popupView);
        successPopup = new PopupDialog.PopupDialogBuilder(this)
                .setContentView(popupView)
                .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .setTouchable(true)
                .create();
        successPopup.show(this);
    }

    private void bindPopupButtons(View view) {
        // Left closes the popup and this screen.
        view.findViewById(R.id.txt_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (successPopup != null && successPopup.isShowing()) {
                    successPopup.dismiss();
                }
                finish();
            }
        });

        view.findViewById(R.id.txt_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (successPopup != null && successPopup.isShowing()) {
                    successPopup.dismiss();
                }
                // Right sends ActivityCloseUtils event 70 and finishes, both 100 ms after the
                // dismiss, posted through the title bar view.
                mTitleBar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ActivityCloseUtils.sendEvent(70);
                        finish();
                    }
                }, 100);
            }
        });
    }
}
