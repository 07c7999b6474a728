/*
 * Drives the trading screens under Robolectric against the backend from StandIn.use, then checks
 * what they show and what the backend's trading, funds and user records hold afterwards. Every
 * activity is started through start, which keeps its controller so tearDown can pause, stop and
 * destroy it and then call settle. The navigation helpers build on one another: openMain waits for
 * a selected price and a quotes row, openDetail taps that row and builds the detail screen from
 * the intent main fired, and holdings with page reach a sub-page of the trading tab. Waiting is
 * done by polling with until.
 */
package com.ralbetor.market;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralbetor.market.adapter.BuySizePopWindowAdapter;
import com.ralbetor.market.entity.TransactionHavedWarehouseEntity;
import com.ralbetor.market.globals.GlobalState;
import com.ralbetor.market.standin.BackendStandIn;
import com.ralbetor.market.ui.MainActivity;
import com.ralbetor.market.ui.activity.LoginActivity;
import com.ralbetor.market.ui.activity.OnceDismissalActivity;
import com.ralbetor.market.ui.activity.PendingOrderActivity;
import com.ralbetor.market.ui.kline.ProductDetailActivity_K;
import com.ralbetor.market.util.tools.SpUtils;
import com.ralbetor.market.views.tablayout.SlidingTabLayout;
import com.ralbetor.market.views.ckchart.KChartView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static com.ralbetor.market.StandIn.passClickGuard;
import static com.ralbetor.market.StandIn.row;
import static com.ralbetor.market.StandIn.settle;
import static com.ralbetor.market.StandIn.shown;
import static com.ralbetor.market.StandIn.started;
import static com.ralbetor.market.StandIn.tab;
import static com.ralbetor.market.StandIn.text;
import static com.ralbetor.market.StandIn.toast;
import static com.ralbetor.market.StandIn.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The trading jobs against the backend stand-in: product detail, charts, orders, positions, pending orders, deals. */
@RunWith(RobolectricTestRunner.class)
public class TradingTest {
    /**
     * The backend of the current test, which the assertions read to see what the screens sent:
     * positions, deals, funds records and balances.
     */
    private BackendStandIn server;
    private MainActivity main;
    /**
     * Controllers in the order start created them; tearDown ends them, and the resume test takes
     * the last one to pause and resume its screen.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() {
        // A backend is taken for each test. The two GlobalState flags are reset because they are
        // static and would otherwise carry one test's trading state into the next.
        server = StandIn.use();
        // isTradeOpen is waited on before buying and hasPendingOrder is asserted after closing
        // several positions, so both must start false.
        GlobalState.isTradeOpen = false;
        GlobalState.hasPendingOrder = false;
    }

    /**
     * Ends the screens the test started, so that replies still under way find no window to lay
     * out in the next test (which may clear the prices they are drawn with).
     */
    @After
    public void tearDown() {
        // Screens are ended in start order. Pause, stop and destroy may throw for a screen the
        // test finished itself; catching that keeps the loop going, so later screens are still
        // ended.
        for (ActivityController<?> screen : started) {
            try {
                screen.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // finished by the test itself
            }
        }
        // settle comes after the loop, so whatever it processes runs with every started screen
        // already destroyed.
        settle();
    }

    /**
     * setup moves the activity through create, start and resume and makes it visible. The
     * controller is recorded before the instance is returned. A null intent, as openMain and
     * holdings pass, goes to buildActivity unchanged.
     */
    private <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        started.add(controller);
        return controller.get();
    }

    private void openMain() {
        // Each call builds a new main screen and replaces main, so views found on an earlier main
        // belong to the older screen.
        main = start(MainActivity.class, null);
        // Tab 1 is tapped only once a selected product price exists. The wait then ends when a
        // quotes row with a current-price view is shown, so callers may take
        // firstRow(R.id.txt_current_price) as not null.
        until(() -> GlobalState.selectedProductPrice != null);
        tab(main, 1).performClick();
        until(() -> firstRow(R.id.txt_current_price) != null);
    }

    /** Product detail of the first quotes row, opened by a tap on it. */
    private ProductDetailActivity_K openDetail() {
        openMain();
        View first = firstRow(R.id.txt_current_price);
        // The row's parent is taken as its ListView so the tap goes through performItemClick with
        // the row's real position, as a tap on the list would.
        ListView list = (ListView) first.getParent();
        passClickGuard();
        list.performItemClick(first, list.getPositionForView(first), 0);
        // Robolectric only records the intent main fires. started returns that intent, and the
        // detail screen is built from it here.
        return start(ProductDetailActivity_K.class, started(main, ProductDetailActivity_K.class));
    }

    /** The first shown list row of the main screen that holds a view with the given id, or null. */
    private View firstRow(int id) {
        // The search starts at main's decor view. The result is null until the list has drawn such
        // a row, which is why callers wait on it with until.
        return row(main.getWindow().getDecorView(), id, 0);
    }

    /** Taps the view with the id in that row, some time after the last click. */
    private void tapInRow(int id) {
        passClickGuard();
        // The row is looked up again at tap time. If no row holds the id this throws
        // NullPointerException, so callers first wait for firstRow(id).
        firstRow(id).findViewById(id).performClick();
    }

    private static View latestPopup() {
        // Throws NullPointerException when no popup has been shown yet, so where the popup may
        // appear later the caller first waits for getLatestPopupWindow.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void productDetailOpensFromQuotesAndItsPriceMoves() {
        ProductDetailActivity_K detail = openDetail();
        // Waits for a first non-empty price, keeps its text and then waits for a different text;
        // this shows the screen keeps updating the price after it opens.
        until(() -> text(detail, R.id.txt_current_price).length() > 0);
        String first = text(detail, R.id.txt_current_price);
        until(() -> !first.equals(text(detail, R.id.txt_current_price)));
        // The buy-up percentage must be filled in as well.
        assertNotEquals("", text(detail, R.id.txt_buy_up_num_percentage));
    }

    @Test
    public void timelineAndKLineAreDrawnFromTheStandInAndTheCrossHairFeedsTheHeader() {
        ProductDetailActivity_K detail = openDetail();
        View window = detail.getWindow().getDecorView();
        View minuteHour = window.findViewById(R.id.minute_hour_view);
        // The progress view going GONE is taken as the timeline having its data. Only then is the
        // press sent, and the cross view showing proves the press reached the chart.
        until(() -> window.findViewById(R.id.loading_progress).getVisibility() == View.GONE);
        press(minuteHour);
        until(() -> window.findViewById(R.id.cross_view).getVisibility() == View.VISIBLE);

        ((ViewPager) window.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        // Page 1 of the pager holds the K-line. The switch is made without smooth scrolling so it
        // takes effect at once, and drawnChart is polled because the candles arrive later.
        until(() -> drawnChart(window) != null);
        KChartView chart = drawnChart(window);
        // Pressing the K-line shows the header for the candle under the press, and its open and
        // close values must then be non-empty.
        press(chart);
        until(() -> window.findViewById(R.id.layout_visibility).getVisibility() == View.VISIBLE);
        assertNotEquals("", text(window, R.id.tv_open));
        assertNotEquals("", text(window, R.id.tv_close));
    }

    private static void press(View view) {
        // The down time and event time are both the current uptime, so the event counts as a fresh
        // gesture. Only ACTION_DOWN is sent, at the view's centre, with no up event, so the press
        // stays held.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        // Then 800 ms of main-looper time passes, letting any delayed work posted in reaction to
        // the held press run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
    }

    /** A shown K-line chart that has candles, or null. */
    private static KChartView drawnChart(View view) {
        // A KChartView counts only if it is shown and getItem(0) succeeds. An empty chart throws
        // IndexOutOfBoundsException and yields null, so a parent's loop goes on to the next child.
        if (view instanceof KChartView && view.isShown()) {
            try {
                ((KChartView) view).getItem(0);
                return (KChartView) view;
            } catch (IndexOutOfBoundsException noCandles) {
                return null;
            }
        }
        // Children are searched depth first in child order, and the first drawn chart found is
        // returned.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                KChartView found = drawnChart(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void buyUpWithAQuotaDebitsTheBalanceAndTheHoldingsPageShowsThePositionWithItsProfitAndLoss() {
        StandIn.logIn("13800000001", "123456");
        // The position count and balance are read before the screen opens, because the later waits
        // and the debit are measured against them.
        int before = server.trading.positions("1001").size();
        long balance = server.user("13800000001").balance;
        ProductDetailActivity_K detail = openDetail();
        // The buy popup needs trading open and the member's info stored under "hluserinfo"; both
        // are waited for before the popup opens.
        until(() -> GlobalState.isTradeOpen && SpUtils.getUserInfo(main, "hluserinfo") != null);
        View popup = buyPopup(detail);
        // The first size option is expected to read 10; the second option is picked before buying.
        assertEquals("10", text(popup, R.id.radioButton_size_one));
        popup.findViewById(R.id.radioButton_size_two).performClick();
        popup.findViewById(R.id.txt_start_buy).performClick();
        // The order must reach the backend as exactly one new position, and a dialog must show
        // afterwards.
        until(() -> server.trading.positions("1001").size() == before + 1);
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The expected balance is the earlier one less 10000 and less 800; for example, 50000
        // before gives 39200 after.
        assertEquals(balance - 10000 - 800, server.user("13800000001").balance);

        // holdings replaces main with a new main screen opened on the holdings page.
        holdings();
        // The list must show exactly one more position row than the backend held before the buy.
        until(() -> firstRow(R.id.lin_sell_havedwarehouse) != null
                && positionRows() == before + 1);
        // The floating total must also be filled in.
        until(() -> text(main, R.id.txt_all_floating_money).length() > 0);
    }

    @Test
    public void closingAPositionCreditsMarginAndProfitAndTheDealsPageShowsTheDeal() {
        StandIn.logIn("13800000002", "654321");
        // The position is opened on the backend before any screen loads, so the holdings page has
        // a row to close; the count read below includes it.
        server.trading.open("1002", "91", 1, 0, System.currentTimeMillis());
        int positions = server.trading.positions("1002").size();
        int deals = server.trading.deals("1002").size();
        long balance = server.user("13800000002").balance;
        holdings();
        until(() -> firstRow(R.id.lin_sell_havedwarehouse) != null);
        // Tapping the row's sell view shows a confirm dialog, and btn_negative is the button that
        // goes ahead with the close.
        tapInRow(R.id.lin_sell_havedwarehouse);
        Dialog confirm = ShadowDialog.getLatestDialog();
        passClickGuard();
        confirm.findViewById(R.id.btn_negative).performClick();
        until(() -> server.trading.positions("1002").size() == positions - 1);
        // The new deal sits at index deals because the list held that many entries before. With 3
        // earlier deals, the close is get(3).
        JsonObject deal = server.trading.deals("1002").get(deals);
        // The balance must rise by 1000 plus the deal's profit, which may be negative; a profit of
        // -250 gives balance + 750.
        assertEquals(balance + 1000 + deal.get("profit").getAsLong(), server.user("13800000002").balance);
        String profit = deal.get("profit").getAsString();
        // The funds record type is chosen by the sign of the profit text: 12 when it starts with
        // "-", 11 otherwise. One record of that type must carry the same amount text.
        assertTrue(server.funds.records("1002", profit.startsWith("-") ? 12 : 11).stream()
                .anyMatch(r -> r.get("amount").getAsString().equals(profit)));
        // A popup with the closed profit appears after the close. It is waited for before its
        // content is checked.
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        assertNotNull(latestPopup().findViewById(R.id.txt_Close_Profit));

        // Page 3 lists deals, and its count view must show one more than before the close.
        page(3);
        until(() -> firstRow(R.id.txt_close_time_top) != null);
        assertEquals(String.valueOf(deals + 1), text(main, R.id.txt_nums));
    }

    @Test
    public void aStopLossSetOnTheHoldingsPageClosesThePositionWhenThePriceIsPastIt() {
        StandIn.logIn("13800000002", "654321");
        long now = System.currentTimeMillis();
        // at starts at now and moves back in 600000 ms (ten-minute) steps until product 9's price
        // at that time differs from now's by at least 15. A position opened at at is then already
        // that far from the current price.
        long at = now;
        while (Math.abs(server.trading.price("9", at) - server.trading.price("9", now)) < 15) at -= 600000L;
        // flag is 0 when the price at at is above now's and 1 otherwise, so the side depends on
        // which way the price moved; for example, 3720 then and 3700 now gives flag 0.
        int flag = server.trading.price("9", at) > server.trading.price("9", now) ? 0 : 1;
        JsonObject order = server.trading.open("1002", "91", 1, flag, at);
        holdings();
        until(() -> firstRow(R.id.lin_setlimit) != null);
        tapInRow(R.id.lin_setlimit);
        View popup = latestPopup();
        ((SeekBar) popup.findViewById(R.id.seekBar_less)).setProgress(0);
        // Progress 0 is the seek bar's lowest step, and txt_determine saves it.
        passClickGuard();
        popup.findViewById(R.id.txt_determine).performClick();
        // The position with the saved order's id must leave the backend's positions, and the last
        // deal recorded must have type 4.
        until(() -> server.trading.positions("1002").stream().noneMatch(o -> o.get("id").equals(order.get("id"))));
        List<JsonObject> deals = server.trading.deals("1002");
        assertEquals(4, deals.get(deals.size() - 1).get("type").getAsInt());
    }

    @Test
    public void overnightHoldingTurnsOffAndOnFromTheHoldingsPage() {
        StandIn.logIn("13800000002", "654321");
        JsonObject order = server.trading.open("1002", "91", 1, 0, System.currentTimeMillis());
        holdings();
        until(() -> firstRow(R.id.lin_night) != null);
        // The first tap turns overnight holding off: its toast is waited for, and hold_night must
        // become 0 on the backend.
        tapInRow(R.id.lin_night);
        until(() -> "关闭过夜，当日收盘平仓".equals(toast()));
        assertEquals(0, held("1002", order).get("hold_night").getAsInt());
        // The row is tapped again once it shows the reloaded state, not a reply already under way.
        settle();
        // The night image must show ic_night_false before the second tap, which turns holding back
        // on and sets hold_night to 1.
        until(() -> shadowOf(((ImageView) firstRow(R.id.image_night).findViewById(R.id.image_night)).getDrawable())
                .getCreatedFromResId() == R.drawable.ic_night_false);
        tapInRow(R.id.lin_night);
        until(() -> "开启过夜".equals(toast()));
        assertEquals(1, held("1002", order).get("hold_night").getAsInt());
    }

    @Test
    public void hotProductGridShowsLivePricesAndOpensProductDetailStraightAfterStart() {
        main = start(MainActivity.class, null);
        final ViewPager grid = main.findViewById(R.id.viewpager);
        // The wait needs the grid's first page to hold at least two items and the first item's
        // price to be filled, so the tap below meets a loaded item.
        until(() -> grid.getChildCount() > 0 && ((GridView) grid.getChildAt(0)).getChildCount() > 1
                && text(((GridView) grid.getChildAt(0)).getChildAt(0), R.id.tv_market_current_price).length() > 0);
        GridView page = (GridView) grid.getChildAt(0);
        assertEquals("黄金", text(page.getChildAt(0), R.id.tv_market_name));
        // The item at position 1, with id 1, is tapped. The detail screen built from main's intent
        // must stay open and show that item's product name.
        page.performItemClick(page.getChildAt(1), 1, 1);
        ProductDetailActivity_K detail = start(ProductDetailActivity_K.class, started(main, ProductDetailActivity_K.class));
        assertFalse(detail.isFinishing());
        assertEquals("白银", text(detail, R.id.tv_product_name));
    }

    @Test
    public void closeSeveralClosesTheRowPickedAndSelectAllPicksEveryRow() {
        StandIn.logIn("13800000001", "123456");
        holdings();
        // The close-several entry is waited for until shown, then tapped, and the screen it asks
        // for is built from main's intent.
        until(() -> main.findViewById(R.id.txt_once_dismissal).isShown());
        passClickGuard();
        main.findViewById(R.id.txt_once_dismissal).performClick();
        OnceDismissalActivity once = start(OnceDismissalActivity.class, started(main, OnceDismissalActivity.class));
        // Waiting for a row at index 1 makes sure at least two positions are listed.
        until(() -> row(once.getWindow().getDecorView(), R.id.txt_product_name, 1) != null);
        passClickGuard();
        // lin_check selects every row, after which the next button ends with "(2)", the number
        // picked. A second tap clears them and disables the button.
        once.findViewById(R.id.lin_check).performClick();
        TextView next = once.findViewById(R.id.txt_next);
        assertTrue(next.getText().toString().endsWith("(2)"));
        passClickGuard();
        once.findViewById(R.id.lin_check).performClick();
        assertFalse(next.isEnabled());

        View second = row(once.getWindow().getDecorView(), R.id.txt_product_name, 1);
        ListView list = (ListView) second.getParent();
        // The id of row 0 is kept. Only the row at index 1 is picked, so after closing it the
        // backend must hold exactly this position.
        int kept = ((TransactionHavedWarehouseEntity.OrdersBean) list.getItemAtPosition(0)).getId();
        passClickGuard();
        list.performItemClick(second, list.getPositionForView(second), 0);
        assertTrue(next.getText().toString().endsWith("(1)"));
        passClickGuard();
        next.performClick();
        View popup = latestPopup();
        // dialog_btn_right confirms, and the screen finishes once the close goes through.
        popup.findViewById(R.id.dialog_btn_right).performClick();
        until(once::isFinishing);
        List<JsonObject> left = server.trading.positions("1001");
        assertEquals(1, left.size());
        assertEquals(kept, left.get(0).get("id").getAsInt());
        // The close sets hasPendingOrder; opening holdings again shows a dialog and clears the
        // flag.
        assertTrue(GlobalState.hasPendingOrder);
        holdings();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(GlobalState.hasPendingOrder);
    }

    @Test
    public void aPendingOrderIsPlacedListedAndRevokedAndThenShownInTheHistory() {
        StandIn.logIn("13800000002", "654321");
        PendingOrderActivity pending = pendingOrder();
        // A price of 3700 with 5 float points is submitted, the popup's txt_right confirms, and
        // the screen finishes.
        fill(pending, "3700", "5");
        pending.findViewById(R.id.txt_start_buy).performClick();
        settle();
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        latestPopup().findViewById(R.id.txt_right).performClick();
        until(pending::isFinishing);

        holdings();
        page(2);
        // Page 2 lists pending orders, and the first row must carry the price placed.
        until(() -> firstRow(R.id.txt_suspendPrice) != null);
        View first = firstRow(R.id.txt_suspendPrice);
        assertEquals("3700", text(first, R.id.txt_suspendPrice));
        passClickGuard();
        first.findViewById(R.id.txt_cancel_pendingorder).performClick();
        // txt_left on the popup confirms the revoke, and its toast is waited for.
        latestPopup().findViewById(R.id.txt_left).performClick();
        until(() -> "撤单成功".equals(toast()));

        // content_vp is a nested pager whose tab layout is a sibling under the same parent; its
        // page 1 is the history, whose rows carry a status image.
        View inner = main.findViewById(R.id.content_vp);
        pick(((View) inner.getParent()).findViewById(R.id.tab_layout), (ViewPager) inner, 1);
        until(() -> firstRow(R.id.image_suspendStatus) != null);
    }

    @Test
    public void pendingOrderChecksPriceLengthAndFloatPointAndAnEmptyListSaysSo() {
        StandIn.logIn("13800000002", "654321");
        PendingOrderActivity pending = pendingOrder();
        // A three-digit price is refused first. ShadowLooper.idleMainLooper runs the posted toast
        // before its text is read.
        fill(pending, "370", "5");
        pending.findViewById(R.id.txt_start_buy).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请输入准确的挂单价格", toast());
        // With a four-digit price, 4 float points is refused with a second toast.
        fill(pending, "3700", "4");
        passClickGuard();
        pending.findViewById(R.id.txt_start_buy).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("最小5个点误差值", toast());

        // This member is expected to have no pending orders here, so page 2 shows its empty view
        // with the empty-list text.
        holdings();
        page(2);
        until(() -> shown(main, R.id.txt_empty_content) != null);
        assertEquals("当前没有挂单信息~", text(shown(main, R.id.txt_empty_content), R.id.txt_empty_content));
    }

    @Test
    public void pendingOrderPriceKeepsRefreshingAfterTheScreenResumes() {
        PendingOrderActivity pending = pendingOrder();
        // The last controller in started belongs to the pending-order screen, since pendingOrder
        // started it last. It is paused and the queue settled before the text is blanked.
        ActivityController<?> screen = started.get(started.size() - 1).pause();
        settle();
        TextView price = pending.findViewById(R.id.txt_OrderWindows_Price);
        // Blanking the price before resuming means a filled text afterwards can only come from a
        // write made after the resume.
        price.setText("");
        screen.resume();
        until(() -> price.length() > 0);
    }

    /** The pending-order screen, started as the manifest allows with the first product as its extra. */
    private PendingOrderActivity pendingOrder() {
        openMain();
        // The product extra is taken from etListResult, which must be loaded first.
        until(() -> GlobalState.etListResult != null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PendingOrderActivity.class);
        intent.putExtra("product_item", GlobalState.etListResult.products.get(0));
        PendingOrderActivity pending = start(PendingOrderActivity.class, intent);
        // The screen is settled, then passClickGuard runs, so the caller's first tap comes some
        // time after the last click.
        settle();
        passClickGuard();
        return pending;
    }

    /**
     * Both fields are replaced rather than appended, so one screen can be refilled between
     * submissions.
     */
    private static void fill(PendingOrderActivity pending, String price, String floatPoints) {
        ((EditText) pending.findViewById(R.id.edit_suspendPrice)).setText(price);
        ((EditText) pending.findViewById(R.id.edit_floatPoint)).setText(floatPoints);
    }

    @Test
    public void dealRecordsShowTheLastDaysAndThenTheRangePickedWithTheDatePicker() {
        StandIn.logIn("13800000001", "123456");
        // now is read once, so the expected count and the screen use nearly the same cutoff: deals
        // closed at or after now less 144 hours (144 × 3600000 ms, six days).
        long now = System.currentTimeMillis();
        holdings();
        page(3);
        long week = server.trading.deals("1001").stream().filter(d -> d.get("closeTime").getAsLong() >= now - 144 * 3600000L).count();
        // The count view must equal that number, and the end date must read the label for today.
        until(() -> String.valueOf(week).equals(text(main, R.id.txt_nums)));
        assertEquals("今天", text(main, R.id.txt_end_data));

        passClickGuard();
        // The start date is set to today through the picker dialog, and tv_finish applies it.
        main.findViewById(R.id.txt_start_data).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        Calendar today = Calendar.getInstance();
        datePicker(picker.getWindow().getDecorView()).updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        picker.findViewById(R.id.tv_finish).performClick();
        // since is today's local midnight. The seconds are cleared but not the milliseconds, so
        // dividing and multiplying by 1000 drops them: 86400123 becomes 86400000.
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        long since = today.getTimeInMillis() / 1000 * 1000;
        long count = server.trading.deals("1001").stream().filter(d -> d.get("closeTime").getAsLong() >= since).count();
        until(() -> String.valueOf(count).equals(text(main, R.id.txt_nums)));
        // Fewer deals since today than over six days shows the range really narrowed.
        assertTrue(count < week);
    }

    private static DatePicker datePicker(View view) {
        // Searches depth first in child order and returns the first DatePicker found, or null.
        if (view instanceof DatePicker) return (DatePicker) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                DatePicker found = datePicker(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void theHoldingsPendingAndDealsPagesAskAGuestToLogIn() {
        openMain();
        // Each of tabs 1 to 3 is tapped as a guest. started is given main and LoginActivity, and
        // the tab layout must fall back to tab 0.
        for (int page = 1; page <= 3; page++) {
            SlidingTabLayout tabs = main.findViewById(R.id.tab_layout);
            tabs.getTab(page).performClick();
            settle();
            started(main, LoginActivity.class);
            assertEquals(0, tabs.getCurrentTab());
        }
    }

    @Test
    public void aCouponKeepsTheSizeAtOneAndTheStopLossStopsAt75PerCent() {
        StandIn.logIn("13800000001", "123456");
        ProductDetailActivity_K detail = openDetail();
        until(() -> SpUtils.getUserInfo(main, "hluserinfo") != null);
        View popup = buyPopup(detail);
        // The coupon box starts checked, so picking the item at index 2 is refused with a toast
        // and the adapter's next size stays 1.
        assertTrue(((CheckBox) popup.findViewById(R.id.checkbox_coupon)).isChecked());
        GridView sizes = popup.findViewById(R.id.noGridView);
        sizes.performItemClick(sizes.getChildAt(2), 2, 2);
        ShadowLooper.idleMainLooper();
        assertEquals("当前使用优惠券，不能更改建仓大小", toast());
        assertEquals(1, ((BuySizePopWindowAdapter) sizes.getAdapter()).getNextSize());

        // A position is opened directly so the holdings page has a row whose limits can be set.
        JsonObject order = server.trading.open("1001", "91", 1, 0, System.currentTimeMillis());
        holdings();
        until(() -> firstRow(R.id.lin_setlimit) != null);
        tapInRow(R.id.lin_setlimit);
        View limits = latestPopup();
        ((SeekBar) limits.findViewById(R.id.seekBar_less)).setProgress(7);
        // Step 7 of the stop-loss seek bar is expected to give 75, both in the tag of
        // old_losslimit_size and, once saved, in the position's loss_limit.
        assertEquals(75, limits.findViewById(R.id.old_losslimit_size).getTag());
        passClickGuard();
        limits.findViewById(R.id.txt_determine).performClick();
        until(() -> "修改成功".equals(toast()));
        assertEquals(75, held("1001", order).get("loss_limit").getAsInt());
    }

    private JsonObject held(String memberId, JsonObject order) {
        // findFirst().get() throws NoSuchElementException once the position is gone, so this is
        // only used while the order is still held.
        return server.trading.positions(memberId).stream().filter(o -> o.get("id").equals(order.get("id"))).findFirst().get();
    }


    /** The buy popup of product detail, opened by its buy-up button. */
    private static View buyPopup(ProductDetailActivity_K detail) {
        passClickGuard();
        detail.findViewById(R.id.lin_buy_up).performClick();
        // The popup is fetched right after the click, and settle runs before its content view is
        // returned, so content filled in by queued work is present.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        settle();
        return popup.getContentView();
    }

    /** The rows of the holdings list (its adapter's count without the header). */
    private int positionRows() {
        // The count includes header and footer views, so both are subtracted: with 3 positions and
        // one header the list counts 4 and this returns 3. firstRow must find a row first.
        ListView list = (ListView) firstRow(R.id.lin_sell_havedwarehouse).getParent();
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Picks a page of the trading tab by its tab, as a user does. */
    private void page(int index) {
        SlidingTabLayout tabs = main.findViewById(R.id.tab_layout);
        // The pager is the tab layout's sibling, found through their shared parent.
        pick(tabs, ((View) tabs.getParent()).findViewById(R.id.viewPager), index);
    }

    /** Taps a tab and runs its pager's scroll (nothing draws here). */
    private static void pick(SlidingTabLayout tabs, ViewPager pager, int index) {
        // With nothing drawn, no draw pass calls computeScroll. It is therefore run by hand 50
        // times, each after 20 ms of looper time, one second in all.
        tabs.getTab(index).performClick();
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            pager.computeScroll();
        }
        // settle then handles what the new page started.
        settle();
    }

    /** The holdings page of the main screen's trading tab. */
    private void holdings() {
        // Each call creates a new main screen; tab 1 opens the trading tab and page 1 opens its
        // holdings.
        main = start(MainActivity.class, null);
        until(() -> GlobalState.selectedProductPrice != null);
        tab(main, 1).performClick();
        settle();
        page(1);
    }

    @Test
    public void productDetailSwitchesProductAndThemeAndItsHoldPopupListsThePositions() {
        StandIn.logIn("13800000002", "654321");
        // A position on product 101 is opened so the hold popup has a row.
        server.trading.open("1002", "101", 1, 0, System.currentTimeMillis());
        ProductDetailActivity_K detail = openDetail();
        passClickGuard();
        detail.findViewById(R.id.lin_change_product).performClick();
        LinearLayout products = latestPopup()
                .findViewById(R.id.lin_product_list);
        // Child 1 of the product list switches the detail screen to the second product.
        products.getChildAt(1).performClick();
        assertEquals("白银", text(detail, R.id.tv_product_name));

        // The theme box flips the stored is_night flag.
        boolean night = SpUtils.getBoolean(detail, "is_night", false);
        passClickGuard();
        detail.findViewById(R.id.cb_theme).performClick();
        assertEquals(!night, SpUtils.getBoolean(detail, "is_night", false));

        passClickGuard();
        detail.findViewById(R.id.lin_warehouse).performClick();
        // The hold popup's list appears later, so it is waited for, and it must list at least one
        // position.
        until(() -> latestPopup()
                .findViewById(R.id.popwindow_listview) != null);
        ListView held = latestPopup()
                .findViewById(R.id.popwindow_listview);
        assertTrue(held.getCount() > 0);
    }
}
