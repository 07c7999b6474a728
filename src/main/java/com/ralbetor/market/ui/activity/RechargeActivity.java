/*
 * Runs the account top-up screen: it loads deposit limits and payment channels, preset amount
 * options and the user's saved bank cards once in onCreate, and on every onResume it refreshes
 * cached user info, verification status, recent fund records and deposit status. The user picks a
 * preset or types an amount, and submitRecharge checks it against the server limits (held in
 * hundredths), may require verification, posts an encrypted order and sends the user to a payment
 * page. GlobalState.selectedProductCode and GlobalState.isPaused carry the order across that trip,
 * so that queryRechargeRecords can show a success or reminder popup on return. A bank-card section
 * supports list, expand, add and delete, plus a one-time highlight guide that blocks back
 * navigation while it is up.
 */
package com.ralbetor.market.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.app.commonlibrary.views.NoScrollGridView.NoScrollGridView;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.app.commonlibrary.views.clearedittext.ClearAbleEditText;
import com.app.commonlibrary.views.titlebar.TitleBar;
import com.ralbetor.market.R;
import com.ralbetor.market.adapter.RechargeChannelAdapter;
import com.ralbetor.market.adapter.RechargeSizeSelectAdapter;
import com.ralbetor.market.base.BaseActivity;
import com.ralbetor.market.crypto.RequestEncryptor;
import com.ralbetor.market.entity.AddBankCard;
import com.ralbetor.market.entity.DepositConfigBean;
import com.ralbetor.market.entity.FundDetailBean;
import com.ralbetor.market.entity.GrowingIOEnum;
import com.ralbetor.market.entity.HLUserInfoEntity;
import com.ralbetor.market.entity.RechargeBean;
import com.ralbetor.market.entity.RechargeMoneyOptionBean;
import com.ralbetor.market.entity.UmengEnum;
import com.ralbetor.market.globals.GlobalState;
import com.ralbetor.market.http.callback.ApiObserver;
import com.ralbetor.market.net.HttpClientManager;
import com.ralbetor.market.util.RxSchedulers;
import com.ralbetor.market.util.UserInfoStore;
import com.ralbetor.market.util.tools.AppHelper;
import com.ralbetor.market.util.tools.DialogHelper;
import com.ralbetor.market.util.tools.GrowingIOTracker;
import com.ralbetor.market.util.tools.SpUtils;
import com.ralbetor.market.util.tools.UmengTracker;
import com.ralbetor.market.util.widget.guideview.Guide;
import com.ralbetor.market.util.widget.guideview.GuideBuilder;
import com.ralbetor.market.util.widget.guideview.GuideHighlightShape;
import com.ralbetor.market.views.NoListView.NoListView;
import com.ralbetor.market.views.SmartScrollView;
import com.ralbetor.market.views.PopupDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Implements OnCheckedChangeListener only for the "other amount" checkbox, which initListeners
 * registers with this activity.
 */
public class RechargeActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {


    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.noGridView)
    NoScrollGridView noGridView;

    @BindView(R.id.edit_money)
    ClearAbleEditText mEditMoney;

    @BindView(R.id.tv_recharge_money)
    TextView mTvRechargeMoney;

    @BindView(R.id.list_recharge_channel)
    NoListView mListRechargeChannel;

    @BindView(R.id.checkbox_other_money)
    CheckBox mCheckBoxMoney;

    @BindView(R.id.layout_other_money)
    LinearLayout mLayoutOtherMoney;

    @BindView(R.id.layout_recharge_activity)
    LinearLayout mLayoutRechargeActivity;

    @BindView(R.id.image_chz)
    ImageView mImageInstruction;

    @BindView(R.id.txt_instruction)
    TextView mTxtInstruction;

    @BindView(R.id.edit_bankcard)
    EditText mEditTextBankCard;

    @BindView(R.id.txt_save_bankcard)
    TextView mTxtSaveBankcard;

    @BindView(R.id.image_chz_add)
    ImageView imageChzAdd;

    @BindView(R.id.rel_show_add_bankcard)
    RelativeLayout mRelShowAddBankCard;

    @BindView(R.id.rel_add_bankcard)
    LinearLayout mRelAddBankCard;

    @BindView(R.id.rel_show_Detail)
    RelativeLayout mRelShowDetail;

    @BindView(R.id.lin_all_bankcard)
    LinearLayout mLinAllRechargeBankCard;

    @BindView(R.id.activity_describe)
    TextView mActivityDesc;

    @BindView(R.id.scroll_view)
    SmartScrollView scrollView;

    /**
     * Inflated again on each showCertifiedPopup call, so it always holds the most recent
     * certification popup content.
     */
    View popupCertifiedView;

    private ClipboardManager clipboardManager;
    private ClipData clipData;

    private PopupDialog successPopup;
    private PopupDialog promptPopup;
    PopupDialog certifiedPopup;    // 认证提示窗口
    /**
     * Set by queryRechargeRecords to a fund record whose transaction_id matches the submitted
     * order id. bindSuccessPopupView reads it, and it is nulled right after the success popup is
     * built so a later resume cannot show it again.
     */
    private FundDetailBean rechargeRecord = null;// 充值信息
    /**
     * Derived from getAuthAmount in queryDepositStatus; when true, submitRecharge demands a
     * verStatus of exactly "0" before it places an order.
     */
    private boolean hasRechargeRecord = false;

    private RechargeChannelAdapter channelAdapter;
    private RechargeSizeSelectAdapter sizeAdapter;
    /**
     * Whole-unit amount as text. It persists between submitRecharge calls: a typed value of zero,
     * or a preset whose option has no amount, leaves the previous value in place, while "no preset
     * and no text" clears it to "".
     */
    private String rechargeAmount = "500";

    /**
     * Server limit in hundredths (maxAmount 5000000 caps typed input at 50000). It stays 0 until
     * loadDepositConfig succeeds, and while it is 0 any positive typed amount is clamped to "0".
     */
    private int maxAmount = 0;
    /**
     * Minimum in hundredths, checked only for typed amounts in submitRecharge; preset amounts skip
     * this check.
     */
    private int minAmount = 0;
    /**
     * Re-read from preferences on every onResume, so a verification finished in another screen
     * applies when the user comes back.
     */
    private String verStatus;
    /**
     * Taken from the "to_recharge" intent extra; it selects which analytics event
     * reportRechargeSuccess and reportRechargeError send, and an empty value sends none.
     */
    private String fromSource = "";

    /**
     * Parallel to sizeAdapter's data; submitRecharge indexes it with the grid's selected position,
     * so both must be set from the same list, as loadActivityOptions does.
     */
    private List<RechargeMoneyOptionBean.ActivityListBean> activityList = new ArrayList<>();
    private String activityUrl = "";

    /**
     * Replaced only when the server returns a non-empty list; deletions remove entries locally
     * instead of reloading.
     */
    private List<AddBankCard> bankCards = new ArrayList<>();
    private boolean bankCardsExpanded = false;

    /**
     * Set true when the guide is scheduled from loadDepositConfig and back to false once showGuide
     * runs.
     */
    private boolean addCardGuideShown = false;
    /**
     * While true, the hardware back key and the title-bar back icon do nothing, so the guide
     * overlay cannot be left by navigating away.
     */
    private boolean guideActive = false;
    /**
     * Latches to true on the first window focus and is never cleared; queryRechargeRecords shows
     * the success popup only after it is set.
     */
    private boolean windowFocused = false;

    /**
     * Binding must come before initListeners, and initListeners must create sizeAdapter and
     * channelAdapter before initData's network callbacks use them. loadBankCards then fills the
     * card list on its own.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        ButterKnife.bind(this);
        // Held for the per-card copy button in bindBankCardItem.
        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        initListeners();
        initData();
        loadBankCards();
    }

    // 延迟引导添加银行卡入口（仅有快充渠道且从未显示过时）
    private void scheduleShowAddCardGuide() {
        // Waits 500 ms after the bottom scroll started in loadDepositConfig so the add-card row
        // has settled on screen before the guide measures it.
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                showAddCardGuide();
            }
        }, 500);
    }

    private void showAddCardGuide() {
        showGuide(mRelShowAddBankCard);
    }

    /**
     * Dims the screen (alpha 150) around the target with a rounded highlight. Outside touches and
     * auto dismiss are off, so the guide closes only through the click listener on the second
     * shape.
     */
    private void showGuide(View target) {
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(target)
                .setAlpha(150)
                .setHighlightCorner(20)
                .setHighlightPadding(0)
                .setOverlayTarget(false)
                .setOutsideTouchable(false)
                .setAutoDismiss(false);
        builder.setGuideListener(new GuideBuilder.GuideListener() {
            @Override
            public void onShown() {
                // The "is_show_addbankcard" preference flag is what loadDepositConfig checks, so
                // once it is written the guide never appears again.
                SpUtils.put(RechargeActivity.this, "is_show_addbankcard", true);
                guideActive = true;
            }

            @Override
            public void onDismiss() {
                guideActive = false;
            }
        });

        // Two shapes are added with codes 4 and 5; only the second gets a click listener below.
        builder.addShape(new GuideHighlightShape(4));
        GuideHighlightShape highlightShape = new GuideHighlightShape(5);
        builder.addShape(highlightShape);
        Guide guide = builder.createGuide();
        guide.setCheckLocationInWindow(false);
        guide.show(this);
        // The flag and guideActive are set here as well as in onShown, so they hold even before
        // the listener's callback fires.
        SpUtils.put(this, "is_show_addbankcard", true);
        addCardGuideShown = false;
        guideActive = true;
        // The highlight click closes the guide and then toggles the add-card form and its icon,
        // like the toggle branch in onViewClicked but without the five-card check.
        highlightShape.setListener(new GuideHighlightShape.ComponentListener() {
            @Override
            public void onClick() {
                guide.dismiss();
                if (mRelAddBankCard.getVisibility() == View.VISIBLE) {
                    mRelAddBankCard.setVisibility(View.GONE);
                    imageChzAdd.setBackgroundResource(R.drawable.ic_chz_add);
                } else {
                    mRelAddBankCard.setVisibility(View.VISIBLE);
                    imageChzAdd.setBackgroundResource(R.drawable.ic_chz_reduce);
                }
            }
        });
    }

    /**
     * Fetches the saved cards from the server; it is called on create and after a successful add.
     */
    private void loadBankCards() {
        HttpClientManager.getInstance().createApiService().getBankCards()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiObserver<List<AddBankCard>>() {
                    @Override
                    public void onSuccess(List<AddBankCard> result) {
                        // A null or empty result leaves the current list and views untouched.
                        // Errors are ignored silently.
                        if (result != null && result.size() > 0) {
                            bankCards.clear();
                            bankCards.addAll(result);
                            updateInstructionView();
                        }
                    }

                    @Override
                    public void onApiError(int code, String msg) {

                    }
                });
    }

    /**
     * Rebuilds the card rows from scratch each time, so it must only be reached through
     * updateInstructionView after bankCards or bankCardsExpanded change.
     */
    private void refreshBankCardList() {
        mLinAllRechargeBankCard.removeAllViews();
        // The expand/collapse row appears only when there is more than one card; with a single
        // card there is nothing more to show.
        if (bankCards != null && bankCards.size() > 1) {
            mRelShowDetail.setVisibility(View.VISIBLE);
        } else {
            mRelShowDetail.setVisibility(View.GONE);
        }
        // Five cards is the limit also enforced in onViewClicked, so the add form is hidden once
        // the list reaches it.
        if (bankCards.size() >= 5) {
            mRelAddBankCard.setVisibility(View.GONE);
        }

        if (bankCards != null && bankCards.size() > 0) {
            // Expanded shows every card with a divider under all but the last; with 3 cards, rows
            // 0 and 1 get a line and row 2 does not. Collapsed shows only the first card, with no
            // divider.
            if (bankCardsExpanded) {
                for (int i = 0; i < bankCards.size(); i++) {
                    View itemView = LayoutInflater.from(
                            this).inflate(
                            R.layout.item_add_show_bankcard, null);
                    if (i == bankCards.size() - 1) {
                        bindBankCardItem(itemView, bankCards.get(i), false);
                    } else {
                        bindBankCardItem(itemView, bankCards.get(i), true);
                    }
                    mLinAllRechargeBankCard.addView(itemView);
                }
            } else {
                for (int i = 0; i < 1; i++) {
                    View itemView = LayoutInflater.from(
                            this).inflate(
                            R.layout.item_add_show_bankcard, null);
                    bindBankCardItem(itemView, bankCards.get(0), false);
                    mLinAllRechargeBankCard.addView(itemView);
                }
            }
        }
    }

    /**
     * Fills one card row: masked number text, a copy button, a delete button and a checkbox that
     * swaps between the masked and the full number.
     */
    private void bindBankCardItem(View itemView, final AddBankCard card, boolean showLine) {
        final TextView txtBankCard = itemView.findViewById(R.id.txt_bankcard);
        final CheckBox checkBox = itemView.findViewById(R.id.checkbox_textview_hide_show);
        ImageView imageLine = itemView.findViewById(R.id.image_line);
        if (showLine) {
            imageLine.setVisibility(View.VISIBLE);
        } else {
            imageLine.setVisibility(View.GONE);
        }
        // The mask keeps the first and last four digits, so "1234567890123456" becomes "1234 ****
        // **** 3456".
        if (card != null && !TextUtils.isEmpty(card.getCardNum())) {
            txtBankCard.setText(card.getCardNum().substring(0, 4) + " **** **** "
                    + card.getCardNum().substring(card.getCardNum()
                    .length() - 4, card.getCardNum().length()));
        }
        itemView.findViewById(R.id.txt_go_copy)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The clipboard receives the full unmasked number, whatever the checkbox
                        // shows.
                        clipData = ClipData.newPlainText("card", card.getCardNum());
                        clipboardManager.setPrimaryClip(clipData);
                        ToastUtils.show("复制成功，请至银联页长按粘贴");
                    }
                });
        itemView.findViewById(R.id.txt_del_bankcard)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteBankCard(card);
                    }
                });
        // Each row has its own listener that captures its own card and TextView, so toggling one
        // row does not change the others.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    txtBankCard.setText(card.getCardNum());
                } else {
                    txtBankCard.setText(card.getCardNum().substring(0, 4) + " **** **** "
                            + card.getCardNum().substring(card.getCardNum()
                            .length() - 4, card.getCardNum().length()));
                }

            }
        });
    }

    /**
     * Sends {"cardId": id} through RequestEncryptor. On success it removes the same card object
     * from the local list and rebuilds the rows without asking the server again.
     */
    private void deleteBankCard(final AddBankCard card) {
        JSONObject object = new JSONObject();
        object.put("cardId", card.getId());
        String content = object.toString();
        HttpClientManager.getInstance().createApiService().deleteBankCard(
                        RequestEncryptor.encrypt(content))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onSuccess(String result) {
                        ToastUtils.show("删除成功");
                        bankCards.remove(card);
                        updateInstructionView();
                    }

                    @Override
                    public void onApiError(int code, String msg) {
                        // The server's message is shown as is, and the list is left unchanged.
                        ToastUtils.show(msg);
                    }
                });
    }

    /**
     * The endpoint returns a string: exactly "0" means no prior deposit, while any other value,
     * null included, sets hasRechargeRecord and so triggers the verification check in
     * submitRecharge.
     */
    private void queryDepositStatus() {
        HttpClientManager.getInstance().createApiService().getAuthAmount()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onSuccess(String result) {
                        if ("0".equals(result)) {
                            hasRechargeRecord = false;
                        } else {
                            hasRechargeRecord = true;
                        }
                    }

                    @Override
                    public void onApiError(int code, String msg) {

                    }
                });
    }

    /**
     * Caches the user under the "hluserinfo" preference key, which submitRecharge reads to put the
     * phone number into the order. A failed refresh keeps the older cached value.
     */
    private void loadUserInfo() {
        HttpClientManager.getInstance().createApiService()
                .getUserInfo()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiObserver<HLUserInfoEntity>() {
                    @Override
                    public void onSuccess(HLUserInfoEntity result) {
                        if (result != null) {
                            SpUtils.put(RechargeActivity.this, "hluserinfo", result);
                        }
                    }

                    @Override
                    public void onApiError(int code, String msg) {

                    }
                });
    }

    /**
     * Requests the first page of five records with type 0, encrypted. The result decides whether
     * the user gets a success popup or a reminder after coming back from a payment page.
     */
    private void queryRechargeRecords() {
        JSONObject object = new JSONObject();
        object.put("page", 0);
        object.put("page_size", 5);
        object.put("type", 0);

        HttpClientManager.getInstance().createApiService().getOrderFunds(RequestEncryptor.encrypt(object.toString()))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiObserver<List<FundDetailBean>>() {
                    @Override
                    public void onSuccess(List<FundDetailBean> result) {
                        // Any non-empty list clears isPaused and marks the account as recharged in
                        // preferences, even when no record matches the pending order.
                        if (result != null && result.size() > 0) {
                            GlobalState.isPaused = false;
                            // 已经充值成功
                            SpUtils.put(RechargeActivity.this, "is_recharge",
                                    GlobalState.ALREADY_RECHARGE);
                            // Counts records whose transaction_id equals the order id saved in
                            // GlobalState.selectedProductCode by submitRecharge. When several
                            // match, the last one scanned becomes rechargeRecord.
                            int rechargeCount = 0;
                            for (FundDetailBean item : result) {
                                if (item != null && !TextUtils.isEmpty(item.transaction_id)
                                        && !TextUtils.isEmpty(GlobalState.selectedProductCode)
                                        && item.transaction_id.equals
                                        (GlobalState.selectedProductCode)) {
                                    rechargeCount++;
                                    rechargeRecord = item;
                                }
                            }
                            // The popup waits for the first window focus; if focus has not arrived
                            // yet, nothing is shown on this pass.
                            if (windowFocused) {
                                if (rechargeCount > 0 && rechargeRecord != null && !TextUtils
                                        .isEmpty(GlobalState.selectedProductCode)) {
                                    showRechargeSuccessPopup();
                                }
                            }
                        } else {
                            // With no records at all, the reminder appears only if an order was
                            // submitted (isPaused set in submitRecharge) and not yet resolved.
                            if (GlobalState.isPaused) {
                                showPromptRechargePopup();
                            }

                        }
                    }

                    @Override
                    public void onApiError(int code, String msg) {
                        // A failed query clears the pending flag, so no reminder follows for that
                        // order.
                        GlobalState.isPaused = false;
                    }
                });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only the gain of focus is recorded; losing focus later does not reset the flag.
        if (hasFocus) {
            this.windowFocused = hasFocus;
        }
    }

    /**
     * Binding reads rechargeRecord, so it must run before the clears below. Clearing
     * selectedProductCode stops the next resume from matching the same order again.
     */
    private void showRechargeSuccessPopup() {
        View popupSuccessView = LayoutInflater.from(this).inflate
                (R.layout.popup_recharge_success, null);
        bindSuccessPopupView(popupSuccessView);
        successPopup = new PopupDialog.PopupDialogBuilder(this).setContentView(popupSuccessView).setSize
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).setFocusable(true).setOutsideTouchable
                (true).setBackgroundDim(true).create();
        successPopup.show(this);
        GlobalState.selectedProductCode = "";
        rechargeRecord = null;
    }

    // 充值成功弹窗
    private void bindSuccessPopupView(View view) {
        // The record's amount is in hundredths and is divided by 100 with integer division, so
        // "12345" shows as 123.
        TextView txtRechargeSize = view.findViewById(R.id.txt_Recharge_size);
        if (rechargeRecord != null && !TextUtils.isEmpty(rechargeRecord.amount)) {
            txtRechargeSize.setText(String.format(getResources().getString(R.string.txt_amount_size),
                    "" + Integer.valueOf(rechargeRecord.amount) / 100));
            // The same whole-unit amount is sent as a tracking event; a JSONException skips only
            // the event, and the text is already set.
            try {
                org.json.JSONObject growJson = new org.json.JSONObject();
                growJson.put(GrowingIOEnum.RECHARGE_TYPE_VAR.key,
                        Integer.valueOf(rechargeRecord.amount) / 100);
                GrowingIOTracker.track(GrowingIOEnum.RECHARGE, growJson);
            } catch (JSONException e) {
            }
        }

        view.findViewById(R.id.txt_complete).setOnClickListener(new View
                .OnClickListener() {
            @Override
            public void onClick(View view) {
                if (successPopup != null && successPopup.isShowing()) {
                    successPopup.dismiss();
                    rechargeRecord = null;
                }
            }
        });
    }


    /**
     * One handler covers the recharge button, the add-card toggle, the save button, the expand
     * toggle and the promotion banner, dispatched by view id.
     */
    @OnClick({R.id.to_recharge_btn, R.id.rel_show_add_bankcard, R.id.txt_save_bankcard, R.id
            .lin_instruction, R.id.layout_recharge_activity})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_recharge_activity:// 充值优惠
                // The member id is joined with "&" when the URL already has a query, otherwise
                // with "?", so "page?x=1" becomes "page?x=1&memberId=ID" and "page" becomes
                // "page?memberId=ID".
                if (activityUrl.contains("?")) {
                    AppHelper.openUrl(this,
                            activityUrl + "&memberId=" + UserInfoStore.UserSession.accountId);
                } else {
                    AppHelper.openUrl(this,
                            activityUrl + "?memberId=" + UserInfoStore.UserSession.accountId);
                }
                break;
            case R.id.to_recharge_btn: // 立即充值
                submitRecharge();
                break;
            case R.id.rel_show_add_bankcard: // 显示添加银行卡
                // At five or more cards the form is forced closed and a toast explains the limit,
                // instead of toggling.
                if (bankCards != null && bankCards.size() >= 5) {
                    ToastUtils.show("您已经添加了5张银行卡，请删除后添加");
                    mRelAddBankCard.setVisibility(View.GONE);
                } else {
                    if (mRelAddBankCard.getVisibility() == View.VISIBLE) {
                        mRelAddBankCard.setVisibility(View.GONE);
                        imageChzAdd.setBackgroundResource(R.drawable.ic_chz_add);
                    } else {
                        mRelAddBankCard.setVisibility(View.VISIBLE);
                        imageChzAdd.setBackgroundResource(R.drawable.ic_chz_reduce);
                    }
                }
                break;
            case R.id.txt_save_bankcard: // 保存银行卡
                saveBankCard();
                break;
            case R.id.lin_instruction: // 显示更多银行卡
                // Flips the mode and rebuilds the list through updateInstructionView, which also
                // swaps the label and arrow icon.
                bankCardsExpanded = !bankCardsExpanded;
                updateInstructionView();
                break;
        }
    }


    // 添加银行卡
    private void saveBankCard() {
        // Rejects trimmed input shorter than 12 characters without a request; longer input is sent
        // as typed, inside an encrypted {"cardNum": ...} body.
        if (mEditTextBankCard.getText().toString().trim().length() < 12) {
            ToastUtils.show(getResources().getString(R.string.toast_input_true_bankcard));
        } else {
            JSONObject object = new JSONObject();
            object.put("cardNum", mEditTextBankCard.getText().toString().trim());
            HttpClientManager.getInstance().createApiService().addBankCard(RequestEncryptor.encrypt
                    (object.toString()))
                    .compose(RxSchedulers.applySchedulers
                            ())
                    .subscribe(new ApiObserver<AddBankCard>() {
                        @Override
                        public void
                        onSuccess(AddBankCard
                                          result) {
                            // The field is cleared on both success and error. The list reloads
                            // from the server only when the response body is non-null.
                            mEditTextBankCard.setText("");
                            ToastUtils.show("添加成功");
                            if (result != null) {
                                loadBankCards();
                            }
                        }

                        @Override
                        public void onApiError(int code, String msg) {
                            ToastUtils.show(msg);
                            mEditTextBankCard.setText("");
                        }
                    });
        }
    }

    // 更新其他银行卡
    private void updateInstructionView() {
        // Every change to bankCards or bankCardsExpanded goes through here, so the label, the icon
        // and the rows stay consistent.
        if (bankCardsExpanded) {
            mTxtInstruction.setText(getResources().getString(R.string.txt_collapse));
            mImageInstruction.setBackgroundResource(R.drawable.icon_fill_up);

        } else {
            mTxtInstruction.setText(getResources().getString(R.string.txt_other_bankcard));
            mImageInstruction.setBackgroundResource(R.drawable.icon_fill_down);
        }
        // 刷新
        refreshBankCardList();
    }


    // 显示去认证提示窗
    private void showCertifiedPopup() {
        // A new view and dialog are built on each call. Its button dismisses the dialog and opens
        // CertifiedActivity, and onResume later re-reads verStatus when the user returns.
        popupCertifiedView = LayoutInflater.from(this).inflate(R.layout
                .popup_goto_certified, null);
        popupCertifiedView.findViewById(R.id.txt_goto).setOnClickListener(new
                View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (certifiedPopup != null && certifiedPopup.isShowing()) {
                            certifiedPopup.dismiss();
                        }
                        openActivity(CertifiedActivity.class);
                    }
                });
        certifiedPopup = new PopupDialog.PopupDialogBuilder(this).setContentView(popupCertifiedView).setSize
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).setFocusable(true).setOutsideTouchable
                (true).setBackgroundDim(true).create();
        certifiedPopup.show(this);
    }

    @Override
    protected void onResume() {
        // The analytics resume call pairs with the pause call in onPause.
        super.onResume();
        MobclickAgent.onResume(this);
        // The four steps are independent asynchronous requests apart from verStatus, which is read
        // synchronously. The record query is what shows the post-payment popups each time the
        // screen comes back.
        loadUserInfo();
        verStatus = SpUtils.getString(this, "verStatus", "");
        queryRechargeRecords();
        queryDepositStatus();
    }

    private void initData() {
        // Both requests run in parallel, and each fills its own part of the screen when it
        // answers.
        loadDepositConfig(); // 加载渠道
        loadActivityOptions(); //加载充值活动

    }

    private void initListeners() {
        // The right title icon opens online support.
        mTitleBar.getRightImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppHelper.openOnlineService(RechargeActivity.this);
            }
        });
        mTitleBar.getLeftImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored while the guide is showing, matching onKeyDown.
                if (!guideActive) {
                    finish();
                }
            }
        });

        AppHelper.applyDinFont(mTvRechargeMoney, this);
        AppHelper.applyDinFont(mEditMoney, this);

        // Without the extra, fromSource stays "" and no recharge analytics events are sent.
        Intent intent = getIntent();
        if (intent.hasExtra("to_recharge")) {
            fromSource = intent.getStringExtra("to_recharge");
        }
        // initChannelGrid creates sizeAdapter, which the focus and text listeners below use, so it
        // must run before they can fire.
        initChannelGrid();
        channelAdapter = new RechargeChannelAdapter();
        mListRechargeChannel.setAdapter(channelAdapter);
        // 焦点
        mEditMoney.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing the amount field drops the preset selection and resets the display to
                // "0" until digits are typed.
                if (hasFocus) {
                    mTvRechargeMoney.setText("0");
                    sizeAdapter.setSelectedPosition(-1);
                }
            }
        });
        mEditMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int
                    count) {
                if (s.length() > 0) {
                    try {
                        // Parsing fails for text that is not an integer or that overflows int; the
                        // exception is swallowed and the display is not updated for that
                        // keystroke.
                        Integer currentInputMoney = Integer.valueOf(s.toString());
                        // With maxAmount 5000000, typing 60000 gives 6000000 > 5000000, so a toast
                        // shows 50000 and the field is reset to "50000". That setText re-enters
                        // this watcher with a value within the limit, so the clamp does not
                        // repeat.
                        if (currentInputMoney > 0 && currentInputMoney * 100L > maxAmount) {
                            ToastUtils.show(String.format("最大金额限制%s", maxAmount / 100));
                            mEditMoney.setText(String.valueOf(maxAmount / 100));
                        }
                        if (!TextUtils.isEmpty(mEditMoney.getText().toString().trim())) {
                            mTvRechargeMoney.setText(mEditMoney.getText().toString()
                                    .trim());
                        }
                    } catch (Exception e) {

                    }

                    // Any non-empty text drops the preset selection, so submitRecharge uses the
                    // typed amount.
                    sizeAdapter.setSelectedPosition(-1);
                } else {
                    mTvRechargeMoney.setText("0");
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mCheckBoxMoney.setOnCheckedChangeListener(this);

        mEditTextBankCard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The save action is enabled and highlighted only while the card field has text;
                // the length rule lives in saveBankCard.
                if (s.length() > 0) {
                    mTxtSaveBankcard.setTextColor(getResources()
                            .getColor(R.color.color_FF5B00));
                    mTxtSaveBankcard.setEnabled(true);
                } else {
                    mTxtSaveBankcard.setTextColor(getResources()
                            .getColor(R.color.color_cccccc));
                    mTxtSaveBankcard.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Sets the add/remove icon to match the form's starting visibility from the layout.
        if (mRelAddBankCard.getVisibility() == View.VISIBLE) {
            imageChzAdd.setBackgroundResource(R.drawable.ic_chz_reduce);
        } else {
            imageChzAdd.setBackgroundResource(R.drawable.ic_chz_add);
        }
    }

    /**
     * The preset grid; tapping an option selects it, empties the typed amount and shows the
     * option's amount.
     */
    private void initChannelGrid() {
        sizeAdapter = new RechargeSizeSelectAdapter();
        noGridView.setAdapter(sizeAdapter);
        noGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (sizeAdapter != null) {
                    sizeAdapter.setSelectedPosition(position);
                    // Clearing the field triggers the watcher's empty branch, which only sets "0"
                    // and keeps the selection made just above; the next lines then overwrite "0"
                    // with the preset amount.
                    mEditMoney.getText().clear();
                    if (sizeAdapter.getData() != null && sizeAdapter.getData()
                            .size() > 0 && sizeAdapter.getData().get(position) != null
                            && !TextUtils.isEmpty(sizeAdapter.getData().get(position)
                            .activityAmount)) {
                        mTvRechargeMoney.setText(sizeAdapter.getData()
                                .get(position).activityAmount);
                    }
                }
            }
        });
    }

    /**
     * Stores the min and max limits, fills the channel list with a default selection, and decides
     * whether the add-card guide is needed.
     */
    private void loadDepositConfig() {
        HttpClientManager.getInstance().createApiService().getDepositConfig()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiObserver<DepositConfigBean>() {
                    @Override
                    public void onSuccess(DepositConfigBean result) {
                        if (result != null) {
                            maxAmount = result.maximumAmount;
                            minAmount = result.minimumAmount;
                            if (result.channels != null && result.channels.size() > 0) {
                                // 除开快充
                                int nonQuickChannelCount = 0;
                                // Counts channels with a non-empty name other than "quick_h5".
                                // [quick_h5] gives 0, and [quick_h5, wx_h5] gives 1.
                                for (DepositConfigBean.ChannelsBean channelsBean : result.channels) {
                                    if (!TextUtils.isEmpty(channelsBean.channel)
                                            && !TextUtils.equals(
                                            channelsBean.channel, "quick_h5")) {
                                        nonQuickChannelCount += 1;
                                    }
                                }
                                // 默认选中第一个可用渠道
                                for (DepositConfigBean.ChannelsBean selectedChannel : result
                                        .channels) {
                                    // Preselects the first channel that has an id and is_disable
                                    // == 0. If none qualifies, the adapter keeps its own default
                                    // and submitRecharge may find no selected channel.
                                    if (!TextUtils.isEmpty(selectedChannel.id)
                                            && selectedChannel.is_disable == 0) {
                                        channelAdapter.setSelectedId(selectedChannel.id);
                                        break;
                                    }
                                }

                                channelAdapter.setData(result.channels);
                                // The guide runs only when no non-quick channel exists and the
                                // preference shows it was never displayed.
                                if (nonQuickChannelCount == 0) {
                                    // 从未引导过，则需要引导
                                    boolean guideShown = SpUtils.getBoolean(
                                            RechargeActivity.this, "is_show_addbankcard", false);
                                    if (!guideShown) {
                                        // 滑动到底部
                                        addCardGuideShown = true;
                                        // After 100 ms the page scrolls to the bottom so the
                                        // add-card row is visible, then scheduleShowAddCardGuide
                                        // waits another 500 ms before highlighting it.
                                        mTitleBar.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                scrollView.fullScroll(View.FOCUS_DOWN);
                                                scheduleShowAddCardGuide();
                                            }
                                        }, 100);
                                    }

                                }

                            }
                        }
                    }

                    @Override
                    public void onApiError(int code, String msg) {

                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key while the guide is up, so the activity stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (guideActive) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    // 充值
    private void submitRecharge() {
        // Works out the amount, checks limits and verification, places the encrypted order, then
        // routes the user to the payment page for the selected channel. Any exception thrown in
        // the method, such as a parse failure, is caught and ends it silently.
        RechargeChannelAdapter adapter = channelAdapter;
        try {
            if (adapter != null) {
                // Typed text takes priority over the preset grid.
                if (!TextUtils.isEmpty(mEditMoney.getText().toString().trim())) {
                    String content = mEditMoney.getText().toString().trim();
                    Integer currentInputMoney = Integer.valueOf(content);
                    // With minAmount 1000, typing 5 gives 500 < 1000, so a toast shows 10 and the
                    // method returns.
                    if (currentInputMoney * 100L < minAmount) {
                        ToastUtils.show(String.format("最小金额限制%s", minAmount / 100));
                        return;
                    }
                    if (currentInputMoney > 0) {
                        rechargeAmount = content;
                    }
                } else {
                    // A negative position means nothing is selected, which clears the amount and
                    // leads to the "enter or choose an amount" toast below.
                    if (sizeAdapter.getSelectedPosition() < 0) {
                        rechargeAmount = "";
                    } else {
                        if (activityList != null && activityList.size() > 0
                                && activityList.get(sizeAdapter.getSelectedPosition()) != null
                                && !TextUtils.isEmpty(activityList.get(sizeAdapter
                                .getSelectedPosition()).activityAmount)) {
                            rechargeAmount = activityList.get
                                    (sizeAdapter.getSelectedPosition())
                                    .activityAmount;
                        }
                    }


                }
                if (!TextUtils.isEmpty(rechargeAmount)) {
                    Integer rechagreMoney = Integer.valueOf(rechargeAmount);
                    if (rechagreMoney > 0) {
                        // Once a deposit exists, an empty verStatus and any value other than "0"
                        // both open the certification popup instead of placing the order.
                        if (hasRechargeRecord) {
                            if (TextUtils.isEmpty(verStatus)) {
                                showCertifiedPopup();
                                return;
                            }
                            if (!TextUtils.isEmpty(verStatus) && !verStatus.equals("0")) {
                                showCertifiedPopup();
                                return;
                            }
                        }
                        DepositConfigBean.ChannelsBean channelsBean =
                                channelAdapter.getSelectedChannel();
                        // With no usable selected channel, nothing happens and no message is
                        // shown.
                        if (channelsBean != null && !TextUtils.isEmpty(channelsBean.id)) {
                            com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson
                                    .JSONObject();
                            object.put("channel_id", channelsBean.id);
                            // The order amount is sent in hundredths as text, so 500 becomes
                            // "50000".
                            object.put("amount", String.valueOf(rechagreMoney * 100));
                            com.alibaba.fastjson.JSONObject extra = new com.alibaba.fastjson
                                    .JSONObject();
                            extra.put("front_end_url",
                                    "http://h5.example/mobile/source/html/recharge/recharge.html");
                            // The phone comes from the user cached by loadUserInfo under
                            // "hluserinfo".
                            extra.put("user_id", SpUtils.getUserInfo(this, "hluserinfo")
                                    .getPhone());
                            object.put("extra", extra);
                            HttpClientManager.getInstance().createApiService().fundByGold(RequestEncryptor.encrypt(object.toString()))
                                    .compose(RxSchedulers.applySchedulers())
                                    .subscribe(new ApiObserver<RechargeBean
                                            >() {
                                        @Override
                                        public void onSuccess(RechargeBean
                                                                       result) {
                                            // Nothing happens, and no flags are set, unless the
                                            // response carries its extra block.
                                            if (result != null && result.extra != null)
                                            {
                                                if (!TextUtils.isEmpty(channelsBean
                                                        .channel)) {
                                                    // The order id is saved so queryRechargeRecords can
                                                    // match it against fund records on return.
                                                    GlobalState.selectedProductCode =
                                                            "" + result.id;
                                                    // This channel opens WXRechargeActivity with the
                                                    // response's pay_url.
                                                    if ("wx_h5".equals(channelsBean
                                                            .channel)) {
                                                        Intent intent = new Intent
                                                                (RechargeActivity.this,
                                                                        WXRechargeActivity.class);
                                                        intent.putExtra
                                                                ("recharge_url",
                                                                        result.extra.pay_url);
                                                        intent.putExtra
                                                                ("recharge_channel",
                                                                        "微信");
                                                        startActivity(intent);
                                                    } else if ("qq_qr".equals
                                                            (channelsBean.channel)) {
                                                        Intent intent = new Intent
                                                                (RechargeActivity.this,
                                                                        WXRechargeActivity.class);
                                                        intent.putExtra
                                                                ("recharge_url",
                                                                        result.extra.qr_code);
                                                        intent.putExtra
                                                                ("recharge_channel",
                                                                        "QQ");
                                                        startActivity(intent);
                                                    } else if
                                                            ("alipay_qr".equals(channelsBean
                                                            .channel)) {
                                                        // 判断是否安装了支付宝客户端
                                                        if (AppHelper.isAlipayInstalled(
                                                                RechargeActivity.this)) {
                                                            if (!TextUtils.isEmpty
                                                                    (result.extra
                                                                            .pay_url)) {
                                                                AppHelper
                                                                        .openUrl(RechargeActivity.this,
                                                                                result.extra
                                                                                        .pay_url);
                                                            }
                                                            if (!TextUtils.isEmpty
                                                                    (result.extra
                                                                            .qr_code)) {
                                                                AppHelper
                                                                        .openUrl(RechargeActivity.this,
                                                                                result.extra
                                                                                        .qr_code);
                                                            }

                                                        } else {
                                                            // 未安装支付宝时提示安装
                                                            DialogHelper
                                                                    .showMarketDialog(RechargeActivity.this,
                                                                            new DialogHelper
                                                                                    .ConfirmListener
                                                                                    () {
                                                                                @Override
                                                                                public void
                                                                                onConfirm() {
                                                                                    AppHelper.openAppMarket
                                                                                            (RechargeActivity.this,
                                                                                                    "com" +
                                                                                                            "" +
                                                                                                            "" +
                                                                                                            ".eg" +
                                                                                                            "." +
                                                                                                            "android" +
                                                                                                            "" +
                                                                                                            ".Alipa" +
                                                                                                            "yGp" +
                                                                                                            "ho" +
                                                                                                            "ne");
                                                                                }
                                                                            });
                                                            return;
                                                        }

                                                    } else {
                                                        // Any other channel opens pay_url and qr_code
                                                        // externally, each only when non-empty.
                                                        if (!TextUtils.isEmpty(result.extra
                                                                .pay_url)) {
                                                            AppHelper.openUrl(RechargeActivity
                                                                    .this, result.extra
                                                                    .pay_url);
                                                        }
                                                        if (!TextUtils.isEmpty(result.extra
                                                                .qr_code)) {
                                                            AppHelper.openUrl(RechargeActivity
                                                                    .this, result.extra
                                                                    .qr_code);
                                                        }
                                                    }
                                                }
                                                // Reached for every handled response apart from the
                                                // missing-app case, even when the channel name is
                                                // empty and no page was opened. Setting isPaused
                                                // arms the reminder popup for the next record query.
                                                reportRechargeSuccess();
                                                GlobalState.isPaused = true;
                                            }
                                        }

                                        @Override
                                        public void onApiError(int error, String msg) {
                                            // The server message is shown and the failure event is
                                            // sent for the same fromSource.
                                            ToastUtils.show(msg);
                                            reportRechargeError();
                                        }
                                    });
                        }

                    }

                } else {
                    ToastUtils.show("请输入金额或者选择金额");
                }
            }
        } catch (Exception e) {

        }

    }

    // 上友盟
    private void reportRechargeSuccess() {
        // Maps the entry point to its success event; any value other than the three listed sends
        // nothing.
        if (!TextUtils.isEmpty(fromSource)) {
            switch (fromSource) {
                case "from_myself":
                    UmengTracker.onEvent(this, UmengEnum.ME_RECHARGE_SUCCESS);
                    break;
                case "from_market":
                    UmengTracker.onEvent(this, UmengEnum.DEAL_MARKET_RECHARGE_SUCCESS);
                    break;
                case "from_hold_position":
                    UmengTracker.onEvent(this, UmengEnum.DEAL_HOLD_POSITION_RECHARGE_SUCCESS);
                    break;
            }
        }
    }

    private void reportRechargeError() {
        // Same mapping as reportRechargeSuccess, but with the failure events.
        if (!TextUtils.isEmpty(fromSource)) {
            switch (fromSource) {
                case "from_myself":
                    UmengTracker.onEvent(this, UmengEnum.ME_RECHARGE_ERROR);
                    break;
                case "from_market":
                    UmengTracker.onEvent(this, UmengEnum.DEAL_MARKET_RECHARGE_ERROR);
                    break;
                case "from_hold_position":
                    UmengTracker.onEvent(this, UmengEnum.DEAL_HOLD_POSITION_RECHARGE_ERROR);
                    break;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the analytics session started in onResume.
        MobclickAgent.onPause(this);
    }

    // 充值提示窗口
    private void showPromptRechargePopup() {
        // Builds a new reminder dialog on each call; the flag is cleared once shown, so each
        // submitted order produces at most one reminder.
        View popupPromptRechargeView = LayoutInflater.from(this).inflate(R.layout
                .pop_promptrecharge, null);
        bindPromptPopupView(popupPromptRechargeView);
        promptPopup = new PopupDialog.PopupDialogBuilder(this).setContentView
                (popupPromptRechargeView)
                .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                        .LayoutParams.WRAP_CONTENT).setFocusable(true).setOutsideTouchable(true).setBackgroundDim(true).create();
        promptPopup.show(this);
        GlobalState.isPaused = false;
    }

    // 充值提示弹窗
    private void bindPromptPopupView(View view) {

        // "Recharge again" re-runs submitRecharge with the current amount and channel state, then
        // closes the dialog. The other two buttons close it, one of them after opening online
        // support.
        view.findViewById(R.id.txt_go_Recharge).setOnClickListener(new
                View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        submitRecharge();
                        if (promptPopup != null && promptPopup.isShowing()) {
                            promptPopup.dismiss();
                        }
                    }
                });
        view.findViewById(R.id.txt_me_got).setOnClickListener(new View
                .OnClickListener() {
            @Override
            public void onClick(View view) {
                if (promptPopup != null && promptPopup.isShowing()) {
                    promptPopup.dismiss();
                }
            }
        });

        view.findViewById(R.id.ly_online_service).setOnClickListener(new
                View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppHelper.openOnlineService(RechargeActivity.this);
                        if (promptPopup != null && promptPopup.isShowing()) {
                            promptPopup.dismiss();
                        }
                    }
                });
    }

    /**
     * Shows or hides the custom-amount input and switches the checkbox label between collapse and
     * other-amount.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (b) {
            mCheckBoxMoney.setText("收起");
            mLayoutOtherMoney.setVisibility(View.VISIBLE);
        } else {
            mCheckBoxMoney.setText("其它金额");
            mLayoutOtherMoney.setVisibility(View.GONE);
        }

    }

    // 加载充值活动选项
    private void loadActivityOptions() {
        // Fills the preset grid and activityList from the same response and shows the first
        // option's amount as the starting display, without selecting it in the grid.
        HttpClientManager.getInstance().createApiService().getActivityRecharge()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiObserver<RechargeMoneyOptionBean>() {
                    @Override
                    public void onSuccess(RechargeMoneyOptionBean result) {
                        if (result != null) {
                            if (result.activityList != null && result.activityList.size() >
                                    0) {
                                if (result.activityList.get(0) != null && !TextUtils.isEmpty
                                        (result.activityList.get(0).activityAmount)) {
                                    mTvRechargeMoney.setText(result.activityList
                                            .get(0).activityAmount);
                                }
                                activityList = result.activityList;

                                sizeAdapter.setData(result.activityList);
                            }
                            // The promotion banner appears only when both a title and a URL
                            // arrive; otherwise it stays hidden, and activityUrl keeps its
                            // previous value.
                            if (!TextUtils.isEmpty(result.activityTitle) && !TextUtils
                                    .isEmpty(result.activityUrl)) {
                                activityUrl = result.activityUrl;
                                mActivityDesc.setText(result.activityTitle);
                                mLayoutRechargeActivity.setVisibility(View.VISIBLE);
                            } else {
                                mLayoutRechargeActivity.setVisibility(View.GONE);
                            }
                        }

                    }

                    @Override
                    public void onApiError(int code, String msg) {
                        // On error the server message is shown and the banner hidden. The grid and
                        // activityList keep whatever they held.
                        ToastUtils.show(msg);
                        mLayoutRechargeActivity.setVisibility(View.GONE);
                    }
                });
    }
}
