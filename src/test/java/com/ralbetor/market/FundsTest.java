/*
 * Robolectric tests for recharge, bank cards, withdrawal, withdrawal accounts, fund records and
 * vouchers, each checked both on screen and in the state of the server from StandIn.use():
 * balances, deposits, records, cards and accounts. setUp resets static GlobalState flags; logIn
 * looks up the member's password on the server, so tests pass only a phone number. main and
 * fromMain open the main screen on a tab and follow a click to the screen it starts, settling
 * replies at each step. Tests that change what the server offers turn it back in finally blocks.
 */
package com.ralbetor.market;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ListView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.ralbetor.market.globals.GlobalState;
import com.ralbetor.market.standin.BackendStandIn;
import com.ralbetor.market.ui.MainActivity;
import com.ralbetor.market.ui.activity.AddWithdrawAccountActivity;
import com.ralbetor.market.ui.activity.BankWebActivity;
import com.ralbetor.market.ui.activity.WebActivity;
import com.ralbetor.market.zmbb.BrowserActivity;
import com.ralbetor.market.ui.activity.CertifiedActivity;
import com.ralbetor.market.ui.activity.RechargeActivity;
import com.ralbetor.market.ui.activity.WithdrawActivity;
import com.ralbetor.market.ui.kline.ProductDetailActivity_K;
import com.ralbetor.market.ui.usercenter.ProfitLossActivity;
import com.ralbetor.market.ui.usercenter.ExpiredVouchersFragment;
import com.ralbetor.market.ui.usercenter.UnusedVouchersFragment;
import com.ralbetor.market.ui.usercenter.UsedVouchersFragment;
import com.ralbetor.market.ui.usercenter.VouchersActivity;
import com.app.commonlibrary.views.pulltorefresh.PullToRefreshListView;
import com.app.commonlibrary.views.titlebar.TitleBar;
import com.ralbetor.market.ui.activity.VouchersRuleActivity;
import com.ralbetor.market.ui.activity.WXRechargeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static com.ralbetor.market.StandIn.awaitNext;
import static com.ralbetor.market.StandIn.click;
import static com.ralbetor.market.StandIn.fetch;
import static com.ralbetor.market.StandIn.launch;
import static com.ralbetor.market.StandIn.popup;
import static com.ralbetor.market.StandIn.settle;
import static com.ralbetor.market.StandIn.started;
import static com.ralbetor.market.StandIn.tab;
import static com.ralbetor.market.StandIn.text;
import static com.ralbetor.market.StandIn.toast;
import static com.ralbetor.market.StandIn.type;
import static com.ralbetor.market.StandIn.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Funds and vouchers against the backend stand-in: recharge, bank cards, withdraw, accounts, records, vouchers. */
@RunWith(RobolectricTestRunner.class)
public class FundsTest {
    /**
     * Set again before each test and read for members, deposits, records, cards, accounts and the
     * last SMS code.
     */
    private BackendStandIn server;

    @Before
    public void setUp() {
        server = StandIn.use();
        // Static fields outlive a test within the same JVM, so they are reset here to keep one
        // test's values from reaching the next.
        GlobalState.isPaused = false;
        GlobalState.selectedProductCode = "";
    }

    private void logIn(String phone) {
        // The password comes from the server's member record, so a test can never log in with a
        // password the server does not hold.
        StandIn.logIn(phone, server.user(phone).password);
    }

    /** The main screen on the given tab. */
    private static MainActivity main(int tab) {
        // Settling after the tab click lets that tab's first replies arrive before the caller
        // reads it.
        MainActivity main = launch(MainActivity.class);
        tab(main, tab).performClick();
        settle();
        return main;
    }

    /** The screen that a click on the main screen's view opens from the given tab, once its replies are in. */
    private static <T extends Activity> T fromMain(int tab, int id, Class<T> screen) {
        MainActivity main = main(tab);
        click(main, id);
        // The opened screen is awaited, then settled, so its own first requests are answered
        // before the caller asserts on it.
        T opened = awaitNext(main, screen);
        settle();
        return opened;
    }

    @Test
    public void rechargeStaysUnpaidUntilTheDepositIsMarkedPaid() {
        String phone = "13800000003";
        logIn(phone);
        // Balance before the deposit; it must stay the same until the server marks the deposit
        // paid.
        long balance = server.user(phone).balance;
        MainActivity main = main(3);
        click(main, R.id.img_recharge);
        until(() -> shadowOf(main).peekNextStartedActivity() != null);
        // The recharge screen is built from the intent the click started, through a controller, so
        // the test can pause and resume it later to make it check the deposit again.
        ActivityController<RechargeActivity> controller = Robolectric.buildActivity(RechargeActivity.class,
                started(main, RechargeActivity.class)).setup();
        RechargeActivity recharge = controller.get();
        settle();
        click(recharge, R.id.cb_money);
        type(recharge, R.id.et_money, "500");
        click(recharge, R.id.to_recharge_btn);
        WXRechargeActivity qr = awaitNext(recharge, WXRechargeActivity.class);
        assertTrue(text(qr, R.id.tv_desc).contains("打开微信"));
        // The page at recharge_url must show the deposit as waiting for payment.
        assertTrue(fetch(qr.getIntent().getStringExtra("recharge_url")).contains("等待支付"));
        assertNotNull(((ImageView) qr.findViewById(R.id.img)).getDrawable());
        click(qr, R.id.tv_complete_recharge);
        assertTrue(qr.isFinishing());

        // Resuming the screen with the deposit still unpaid shows a popup with txt_me_got, and
        // dismissing it leaves the balance untouched.
        controller.pause().resume();
        until(() -> popup() != null);
        assertNotNull(popup().findViewById(R.id.txt_me_got));
        click(popup().findViewById(R.id.txt_me_got));
        assertEquals(balance, server.user(phone).balance);

        int deposit = server.funds.lastDeposit(server.user(phone).id);
        server.funds.markPaid(deposit);
        // After markPaid, a focus change and another resume must show the paid popup instead.
        controller.windowFocusChanged(true).pause().resume();
        until(() -> popup() != null && popup().findViewById(R.id.txt_Recharge_size) != null);
        assertTrue(text(popup(), R.id.txt_Recharge_size).contains("500"));
        // The server keeps amounts at 100 units per unit typed, so the 500 typed adds 50000, and
        // the newest type 0 record carries the deposit's id as transaction_id and 50000 as its
        // amount.
        assertEquals(balance + 50000, server.user(phone).balance);
        JsonObject record = server.funds.records(server.user(phone).id, 0).get(0);
        assertEquals(String.valueOf(deposit), record.get("transaction_id").getAsString());
        assertEquals("50000", record.get("amount").getAsString());
    }

    @Test
    public void qqAndQuickChannelsOpenTheirPayPages() {
        logIn("13800000003");
        RechargeActivity recharge = launch(RechargeActivity.class);
        click(recharge, R.id.cb_money);
        type(recharge, R.id.et_money, "200");
        // The QQ channel also goes through the QR screen, which must start a WebActivity at the
        // server's pay page for the deposit just made.
        click(channel(recharge, "QQ钱包"));
        click(recharge, R.id.to_recharge_btn);
        WXRechargeActivity qr = awaitNext(recharge, WXRechargeActivity.class);
        assertTrue(text(qr, R.id.tv_desc).contains("打开QQ"));
        Intent web = started(qr, WebActivity.class);
        assertEquals(server.baseUrl() + "funds/pay/" + server.funds.lastDeposit(server.user("13800000003").id),
                web.getStringExtra("uri"));

        // The same recharge screen is used again with the bank quick-pay channel, which opens a
        // BrowserActivity on a page naming that channel.
        click(channel(recharge, "银联快捷支付"));
        click(recharge, R.id.to_recharge_btn);
        until(() -> shadowOf(recharge).peekNextStartedActivity() != null);
        Intent page = started(recharge, BrowserActivity.class);
        assertTrue(fetch(page.getStringExtra("url")).contains("银联快捷支付"));
    }

    @Test
    public void alipayWithoutTheAppLeavesTheDepositUnpaidAndItsDialogOpensTheMarket() {
        String phone = "13800000003";
        logIn(phone);
        long balance = server.user(phone).balance;
        RechargeActivity recharge = fromMain(3, R.id.img_recharge, RechargeActivity.class);
        click(recharge, R.id.cb_money);
        type(recharge, R.id.et_money, "640");
        click(channel(recharge, "支付宝"));
        click(recharge, R.id.to_recharge_btn);
        // Without the Alipay app a dialog is shown; the deposit is still created, and the balance
        // stays the same.
        until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(server.funds.lastDeposit(server.user(phone).id) > 0);
        assertEquals(balance, server.user(phone).balance);
        // The dialog's button must start a VIEW intent with the market scheme and dismiss the
        // dialog.
        click(dialog.findViewById(R.id.btn_update));
        Intent market = shadowOf(recharge).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market", market.getData().getScheme());
        assertFalse(dialog.isShowing());
    }

    /** The row of the recharge channel with the name. */
    private static View channel(RechargeActivity recharge, String name) {
        // Names are compared whole, so a partial match never counts; an absent channel fails with
        // its name as the message.
        ViewGroup rows = recharge.findViewById(R.id.list_recharge_channel);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (name.equals(text(rows.getChildAt(i), R.id.tv_recharge_channel))) return rows.getChildAt(i);
        }
        throw new AssertionError(name);
    }

    @Test
    public void rechargeShowsOptionsAndChecksAmountsAndCertification() {
        logIn("13800000001");
        RechargeActivity recharge = launch(RechargeActivity.class);
        // Six preset amounts, the first being 100, plus the promotion text from the server.
        assertEquals(6, ((GridView) recharge.findViewById(R.id.noGridView)).getAdapter().getCount());
        assertEquals("100", text(recharge, R.id.tv_recharge_money));
        assertEquals("充值满1000元送20元代金券", text(recharge, R.id.tv_recharge_activity_desc));
        click(recharge, R.id.cb_money);
        // Typing over the maximum clamps the field to 50000 with a toast, at the moment of typing.
        type(recharge, R.id.et_money, "60000");
        assertEquals("最大金额限制50000", toast());
        assertEquals("50000", text(recharge, R.id.et_money));
        // Checks run in order on the button: below 10 is refused, then an empty field.
        type(recharge, R.id.et_money, "5");
        click(recharge, R.id.to_recharge_btn);
        assertEquals("最小金额限制10", toast());
        type(recharge, R.id.et_money, "");
        click(recharge, R.id.to_recharge_btn);
        assertEquals("请输入金额或者选择金额", toast());
        // an earlier deposit and no certification: the popup leads to certifying
        type(recharge, R.id.et_money, "500");
        click(recharge, R.id.to_recharge_btn);
        click(popup().findViewById(R.id.txt_goto));
        awaitNext(recharge, CertifiedActivity.class);
    }

    @Test
    public void addRevealCopyAndDeleteABankCardFromTheQuotesTab() {
        String phone = "13800000001";
        logIn(phone);
        String id = server.user(phone).id;
        // Reached from tab 1; this member starts with one card, shown masked as its first four and
        // last four digits.
        RechargeActivity recharge = fromMain(1, R.id.txt_Recharge, RechargeActivity.class);
        ViewGroup cards = recharge.findViewById(R.id.lin_all_recharge_bankcard);
        assertEquals(1, cards.getChildCount());
        assertEquals("6222 **** **** 3445", text(cards.getChildAt(0), R.id.txt_bankcard));

        click(recharge, R.id.rel_show_add_bankcard);
        type(recharge, R.id.editText_bankcard, "6217000010009998888");
        // Saving sends the card to the server, which then holds two numbers for this member; the
        // form closes when rel_show_detail turns visible.
        click(recharge, R.id.txt_save_bankcard);
        until(() -> recharge.findViewById(R.id.rel_show_detail).getVisibility() == View.VISIBLE);
        assertEquals("添加成功", toast());
        assertEquals(2, server.funds.cardNumbers(id).size());
        // The new card is listed as a second row once lin_instruction is clicked, masked the same
        // way, for example 6217000010009998888 shown as 6217 **** **** 8888.
        click(recharge, R.id.lin_instruction);
        assertEquals(2, cards.getChildCount());
        View added = cards.getChildAt(1);
        assertEquals("6217 **** **** 8888", text(added, R.id.txt_bankcard));
        // Revealing shows the full number, and copy puts that full number on the clipboard with a
        // toast.
        click(added.findViewById(R.id.checkbox_textview_hide_show));
        assertEquals("6217000010009998888", text(added, R.id.txt_bankcard));
        click(added.findViewById(R.id.txt_go_copy));
        ClipboardManager clipboard = (ClipboardManager) recharge.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("6217000010009998888", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功，请至银联页长按粘贴", toast());

        // Deleting removes the row and the card on the server, back to one.
        click(added.findViewById(R.id.txt_del_bankcard));
        until(() -> cards.getChildCount() == 1);
        assertEquals("删除成功", toast());
        assertEquals(1, server.funds.cardNumbers(id).size());
    }

    @Test
    public void guideToAddABankCardShowsOnceWhenOnlyQuickPaymentIsOffered() {
        logIn("13800000001");
        // Only the quick-pay channel is offered; offer() with no arguments in finally turns that
        // setting off again for other tests.
        server.funds.offer("quick_h5");
        try {
            RechargeActivity recharge = launch(RechargeActivity.class);
            // The guide is added after a delay, so the clock is moved 700 ms forward before the
            // decor view is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
            ViewGroup decor = (ViewGroup) recharge.getWindow().getDecorView();
            // The guide is the last child of the decor view, its class name contains Guide, and
            // its second child removes it and opens the add-card form.
            ViewGroup guide = (ViewGroup) decor.getChildAt(decor.getChildCount() - 1);
            assertTrue(guide.getClass().getName().contains("Guide"));
            click(guide.getChildAt(1));
            assertNull(guide.getParent());
            assertEquals(View.VISIBLE, recharge.findViewById(R.id.rel_add_bankcard).getVisibility());

            // A second launch must not show the guide again.
            RechargeActivity again = launch(RechargeActivity.class);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
            ViewGroup decorAgain = (ViewGroup) again.getWindow().getDecorView();
            assertFalse(decorAgain.getChildAt(decorAgain.getChildCount() - 1).getClass().getName().contains("Guide"));
        } finally {
            server.funds.offer();
        }
    }

    @Test
    public void bankCardChecksLengthAndTheLimitOfFive() {
        logIn("13800000001");
        RechargeActivity recharge = launch(RechargeActivity.class);
        click(recharge, R.id.rel_show_add_bankcard);
        // A number of eleven digits is refused with the toast_input_true_bankcard string.
        type(recharge, R.id.editText_bankcard, "62220202001");
        click(recharge, R.id.txt_save_bankcard);
        assertEquals(recharge.getString(R.string.toast_input_true_bankcard), toast());

        // This member already has five cards, so opening the add form is refused and the form
        // stays gone.
        logIn("13800000002");
        RechargeActivity full = launch(RechargeActivity.class);
        click(full, R.id.rel_show_add_bankcard);
        assertEquals("您已经添加了5张银行卡，请删除后添加", toast());
        assertEquals(View.GONE, full.findViewById(R.id.rel_add_bankcard).getVisibility());
    }

    @Test
    public void bankWebPageLoadsTheStandInsPageAndClosesAtTheResult() {
        String page = server.baseUrl() + "funds/pay/1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BankWebActivity.class)
                .putExtra("url", page).putExtra("DepositID", "1");
        BankWebActivity web = Robolectric.buildActivity(BankWebActivity.class, intent).setup().get();
        WebView view = web.findViewById(R.id.webView);
        // The page from the url extra is loaded unchanged.
        assertEquals(page, shadowOf(view).getLastLoadedUrl());
        // A link to the base url keeps the screen open; only a recharge_result link finishes it.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, server.baseUrl());
        assertFalse(web.isFinishing());
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, server.baseUrl() + "recharge_result?id=1");
        assertTrue(web.isFinishing());
    }

    @Test
    public void withdrawWithTheIssuedCodeFromTheMeTab() {
        String phone = "13800000001";
        logIn(phone);
        BackendStandIn.Member me = server.user(phone);
        long balance = me.balance;
        WithdrawActivity withdraw = fromMain(3, R.id.img_withdraw, WithdrawActivity.class);
        // The fee text and the last four digits of the member's card come from the server before
        // any input.
        assertEquals("提现免手续费，预计1-3个工作日到账", text(withdraw, R.id.txt_Fee_description));
        assertTrue(text(withdraw, R.id.txt_bankcard_num).endsWith("8901"));
        type(withdraw, R.id.et_money, "100");
        type(withdraw, R.id.et_pwd, me.password);
        click(withdraw, R.id.test_sendVoice);
        until(() -> "发送成功".equals(toast()));
        // The code typed is the last SMS code the server issued to this phone after the send
        // button.
        type(withdraw, R.id.et_verify, server.lastSmsCode(phone));
        click(withdraw, R.id.to_recharge_btn);
        until(withdraw::isFinishing);
        assertEquals("提现预约成功", toast());
        // 100 typed takes 10000 off the balance, and the newest type 1 record's remark ends with
        // the amount written with two decimals.
        assertEquals(balance - 10000, me.balance);
        assertTrue(server.funds.records(me.id, 1).get(0).get("remark").getAsString().endsWith("100.00元"));
    }

    @Test
    public void withdrawChecksAmountPasswordCodeAndAccount() {
        String phone = "13800000002";
        logIn(phone);
        WithdrawActivity withdraw = launch(WithdrawActivity.class);
        // This member has no withdrawal account, so lin_nobink_bankcard is shown.
        assertEquals(View.VISIBLE, withdraw.findViewById(R.id.lin_nobink_bankcard).getVisibility());
        type(withdraw, R.id.et_money, "49");
        click(withdraw, R.id.to_recharge_btn);
        assertEquals("最低提现金额是50喔", toast());
        // One whole unit more than the balance allows, for example a balance of 12345 gives 123 +
        // 1 = 124, must be refused as too much.
        type(withdraw, R.id.et_money, String.valueOf(server.user(phone).balance / 100 + 1));
        click(withdraw, R.id.to_recharge_btn);
        assertEquals("可用余额不足", toast());
        // A number far above any balance gets the same refusal.
        type(withdraw, R.id.et_money, "99999999999999999");
        click(withdraw, R.id.to_recharge_btn);
        assertEquals("可用余额不足", toast());
        // Checks run in order: amount, password, code, then account, so each field is filled to
        // reach the next message.
        type(withdraw, R.id.et_money, "100");
        click(withdraw, R.id.to_recharge_btn);
        assertEquals("请输入密码", toast());
        type(withdraw, R.id.et_pwd, "654321");
        click(withdraw, R.id.to_recharge_btn);
        assertEquals("请输入验证码", toast());
        type(withdraw, R.id.et_verify, "123456");
        click(withdraw, R.id.to_recharge_btn);
        assertEquals("请添加提现账户", toast());
    }

    @Test
    public void addAWithdrawalAccountFromTheWithdrawScreen() {
        String phone = "13800000003";
        logIn(phone);
        WithdrawActivity withdraw = fromMain(3, R.id.img_withdraw, WithdrawActivity.class);
        click(withdraw, R.id.tv_add_account);
        AddWithdrawAccountActivity add = awaitNext(withdraw, AddWithdrawAccountActivity.class);
        settle();
        ViewGroup channels = add.findViewById(R.id.lin_channel);
        // The server lists two channels; the second is selected, and the saved account's channel
        // is alipay.
        assertEquals(2, channels.getChildCount());
        click(channels.getChildAt(1));
        assertTrue(((ViewGroup) add.findViewById(R.id.lin_channel)).getChildAt(1).findViewById(R.id.iv_check).isSelected());
        type(add, R.id.et_name, "李小白");
        type(add, R.id.et_bank_account, "13800000003");
        click(add, R.id.txt_complete);
        until(add::isFinishing);
        assertEquals("添加成功", toast());
        JsonObject account = server.funds.accounts(server.user(phone).id).get(0);
        assertEquals("alipay", account.get("channel").getAsString());
        assertEquals("李小白", account.get("real_name").getAsString());
    }

    @Test
    public void withdrawalAccountChecksTheName() {
        logIn("13800000003");
        AddWithdrawAccountActivity add = launch(AddWithdrawAccountActivity.class);
        // A name of one space still enables the button, but tapping it is refused with the name
        // toast.
        type(add, R.id.et_name, " ");
        type(add, R.id.et_bank_account, "6217000010001234567");
        assertTrue(add.findViewById(R.id.txt_complete).isEnabled());
        click(add, R.id.txt_complete);
        assertEquals("请输入姓名", toast());
    }

    @Test
    public void fundRecordsShowRechargesThenProfitAndLoss() {
        String phone = "13800000001";
        logIn(phone);
        String id = server.user(phone).id;
        ProfitLossActivity records = fromMain(3, R.id.ll_assets, ProfitLossActivity.class);
        // The recharge page's rows match the server's type 0 records one for one.
        ListView recharges = rows(records, 0);
        assertEquals(server.funds.records(id, 0).size(), recharges.getAdapter().getCount());
        ((ViewPager) records.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        settle();
        ListView profitLoss = rows(records, 1);
        // The profit and loss page merges the type 1, 11, 12 and 13 records, so its row count is
        // the sum of those four lists.
        assertEquals(server.funds.records(id, 1).size() + server.funds.records(id, 11).size()
                + server.funds.records(id, 12).size() + server.funds.records(id, 13).size(), profitLoss.getAdapter().getCount());
    }

    private static ListView rows(ProfitLossActivity activity, int page) {
        // The fragment is picked by its index in the fragment manager's list, which must match the
        // pager page order.
        View root = activity.getSupportFragmentManager().getFragments().get(page).getView();
        return ((PullToRefreshListView) root.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
    }

    @Test
    public void vouchersListUnusedUsedAndExpiredAndOpenTheProductAVoucherFits() {
        logIn("13800000001");
        MainActivity main = main(3);
        click(main, R.id.ll_Vouchers);
        VouchersActivity vouchers = awaitNext(main, VouchersActivity.class);
        settle();
        ViewPager pager = vouchers.findViewById(R.id.content_vp);
        RecyclerView unused = list(vouchers, UnusedVouchersFragment.class);
        // The unused page has at least one voucher, and the used page's first voucher is worth 10.
        assertTrue(unused.getAdapter().getItemCount() > 0);
        assertEquals("10", amount(list(vouchers, UsedVouchersFragment.class), 0));
        // The expired page is filled only after it is selected, so it is settled before its single
        // voucher, worth 50, is read.
        pager.setCurrentItem(2, false);
        settle();
        RecyclerView expired = list(vouchers, ExpiredVouchersFragment.class);
        assertEquals(1, expired.getAdapter().getItemCount());
        assertEquals("50", amount(expired, 0));

        click(((TitleBar) vouchers.findViewById(R.id.ly_title_bar)).getRightTextView());
        awaitNext(vouchers, VouchersRuleActivity.class);
        pager.setCurrentItem(0, false);
        settle();
        // Tapping the first unused voucher opens the product it fits, id 9, and closes the voucher
        // screen.
        click(unused.getChildAt(0));
        Intent detail = started(vouchers, ProductDetailActivity_K.class);
        assertEquals("9", detail.getStringExtra("product_id"));
        assertTrue(vouchers.isFinishing());
    }

    private static RecyclerView list(VouchersActivity activity, Class<?> page) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // The page is found by fragment class, so it does not depend on the fragment manager's
            // order.
            if (page.isInstance(f)) return f.getView().findViewById(R.id.recycleView);
        }
        throw new AssertionError(page.getSimpleName());
    }

    private static String amount(RecyclerView list, int row) {
        // A holder is created and bound for the row, so a voucher can be read even when the list
        // has not laid it out on screen.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(row));
        list.getAdapter().bindViewHolder(holder, row);
        return text(holder.itemView, R.id.tv_money);
    }
}
