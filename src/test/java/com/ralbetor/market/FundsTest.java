package com.ralbetor.market;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralbetor.market.globals.GlobalState;
import com.ralbetor.market.standin.BackendStandIn;
import com.ralbetor.market.ui.MainActivity;
import com.ralbetor.market.ui.activity.RechargeActivity;
import com.ralbetor.market.ui.activity.WXRechargeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.ralbetor.market.StandIn.settle;
import static com.ralbetor.market.StandIn.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Funds and vouchers against the backend stand-in: recharge, bank cards, withdraw, accounts, records, vouchers. */
@RunWith(RobolectricTestRunner.class)
public class FundsTest {
    private BackendStandIn server;

    @Before
    public void setUp() {
        server = StandIn.use();
        GlobalState.isPaused = false;
        GlobalState.selectedProductCode = "";
    }

    private void logIn(String phone) {
        StandIn.logIn(phone, server.user(phone).password);
    }

    /** The main screen on the given tab. */
    private static MainActivity main(int tab) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        ((ViewGroup) main.findViewById(R.id.main_tabgroup)).getChildAt(tab).performClick();
        settle();
        return main;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Clicks a view guarded by the double-click guard, as a user does some time after the last. */
    private static void click(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    private static String toast() {
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    private static View popup() {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return window != null && window.isShowing() ? window.getContentView() : null;
    }

    /** The screen that the activity started last, built from its intent. */
    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> screen) {
        until(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    @Test
    public void rechargeStaysUnpaidUntilTheDepositIsMarkedPaid() {
        String phone = "13800000003";
        logIn(phone);
        long balance = server.user(phone).balance;
        MainActivity main = main(3);
        click(main, R.id.img_recharge);
        ActivityController<RechargeActivity> controller = next(main, RechargeActivity.class);
        RechargeActivity recharge = controller.get();
        settle();
        type(recharge, R.id.et_money, "500");
        click(recharge, R.id.to_recharge_btn);
        WXRechargeActivity qr = next(recharge, WXRechargeActivity.class).get();
        assertTrue(text(qr, R.id.tv_desc).contains("打开微信"));
        assertNotNull(((ImageView) qr.findViewById(R.id.img)).getDrawable());
        click(qr, R.id.tv_complete_recharge);
        assertTrue(qr.isFinishing());

        controller.pause().resume();
        until(() -> popup() != null);
        assertNotNull(popup().findViewById(R.id.txt_me_got));
        click(popup().findViewById(R.id.txt_me_got));
        assertEquals(balance, server.user(phone).balance);

        int deposit = server.funds.lastDeposit(server.user(phone).id);
        server.funds.markPaid(deposit);
        controller.windowFocusChanged(true).pause().resume();
        until(() -> popup() != null && popup().findViewById(R.id.txt_Recharge_size) != null);
        assertTrue(text(popup(), R.id.txt_Recharge_size).contains("500"));
        assertEquals(balance + 50000, server.user(phone).balance);
        JsonObject record = server.funds.records(server.user(phone).id, 0).get(0);
        assertEquals(String.valueOf(deposit), record.get("transaction_id").getAsString());
        assertEquals("50000", record.get("amount").getAsString());
    }
}
