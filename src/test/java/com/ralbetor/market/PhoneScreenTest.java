/*
 * Walks the app by real touches on a 360 by 740 dp xhdpi phone drawn natively, from the splash
 * through the guide, register, login, recharge, sign-in dialog, leaderboard, product detail with a
 * buy, and the forum. The test reaches each screen through the intent the screen before it
 * started, then builds it with Robolectric. Each touch goes through the touch helper, which passes
 * the click guard, draws the window, checks the view with usable and then sends a down and an up
 * at the view's middle. The same backend server serves the whole walk, so the buy can be checked
 * against its positions.
 */
package com.ralbetor.market;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ralbetor.market.standin.BackendStandIn;
import com.ralbetor.market.ui.MainActivity;
import com.ralbetor.market.ui.activity.BBSDetailActivity;
import com.ralbetor.market.ui.activity.LeaderboardActivity;
import com.ralbetor.market.ui.activity.LoginActivity;
import com.ralbetor.market.ui.activity.RechargeActivity;
import com.ralbetor.market.ui.activity.RegisterActivityNew;
import com.ralbetor.market.ui.kline.ProductDetailActivity_K;
import com.ralbetor.market.ui.trade.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static com.ralbetor.market.StandIn.next;
import static com.ralbetor.market.StandIn.passClickGuard;
import static com.ralbetor.market.StandIn.popup;
import static com.ralbetor.market.StandIn.row;
import static com.ralbetor.market.StandIn.settle;
import static com.ralbetor.market.StandIn.started;
import static com.ralbetor.market.StandIn.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screens on a phone of 360 by 740 dp, walked by touch from the start: each control touched shows whole
 * on its window with a size, and a touch at its middle reaches it (nothing covers it).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class PhoneScreenTest {

    @Test
    public void theScreensWithinThreeTouchesOfTheStartWorkByTouch() {
        // Resets the app's statics and points base_url at a fresh backend; the server is kept to
        // read the positions after the buy.
        BackendStandIn server = StandIn.use();
        SplashActivityNew splash = Robolectric.buildActivity(SplashActivityNew.class).setup().get();
        // 3100 ms of fake clock passes the splash's delay; StartTest shows the start falls between
        // 2900 and 3100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        GuideActivity guide = next(splash, GuideActivity.class);
        ViewPager pages = guide.findViewById(R.id.viewpager);
        // Three pages: after a second settles the pager, the child whose left edge equals
        // currentItem times the pager width is the page in view, e.g. item 2 on a 720 px wide
        // pager sits at 1440.
        for (int page = 0; page < 3; page++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            for (int i = 0; i < pages.getChildCount(); i++) {
                if (pages.getChildAt(i).getLeft() == pages.getCurrentItem() * pages.getWidth()) {
                    touch(pages.getChildAt(i));
                    break;
                }
            }
        }
        // The started helper reads intents in the order they were started, so register must come
        // before main here.
        Intent toRegister = started(guide, RegisterActivityNew.class);
        // The controller is kept so main can be paused and resumed around the login screen.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                started(guide, MainActivity.class)).setup();
        MainActivity main = controller.get();
        RegisterActivityNew register = Robolectric.buildActivity(RegisterActivityNew.class, toRegister).setup().get();
        // Each field must take the focus from a touch before the text is set.
        for (int id : new int[]{R.id.edit_mobile, R.id.edit_code, R.id.edit_password}) {
            typeByTouch(register, id, "1");
        }
        // These two buttons are only checked to show whole, not touched.
        usable(register.findViewById(R.id.test_sendVoice));
        usable(register.findViewById(R.id.test_regist));
        // Direct login finishes the register screen; settle then lets main's replies arrive.
        touch(register.findViewById(R.id.txt_direct_login));
        assertTrue(register.isFinishing());
        settle();

        ViewGroup tabs = main.findViewById(R.id.main_tabgroup);
        // Tab 3 is the user tab, which StartTest maps to UserMeFragment.
        touch(tabs.getChildAt(3));
        // Main is paused while login is in front and resumed only after login finishes, as the
        // platform would.
        controller.pause();
        touch(main.findViewById(R.id.unlogin_layout));
        LoginActivity login = opened(main, LoginActivity.class);
        typeByTouch(login, R.id.edit_mobile, "13800000001");
        typeByTouch(login, R.id.edit_password, "123456");
        touch(login.findViewById(R.id.txt_login));
        // Waits for the login reply, on which the screen finishes.
        until(login::isFinishing);
        controller.resume();
        settle();
        touch(main.findViewById(R.id.img_recharge));
        RechargeActivity recharge = opened(main, RechargeActivity.class);
        settle();
        // The first amount cell of the recharge grid must show whole.
        usable(((ViewGroup) recharge.findViewById(R.id.noGridView)).getChildAt(0));
        touch(recharge.findViewById(R.id.cb_money));
        assertTrue(((CheckBox) recharge.findViewById(R.id.cb_money)).isChecked());
        usable(recharge.findViewById(R.id.to_recharge_btn));
        // The sign-in button opens a dialog, whose close button must hide it.
        touch(main.findViewById(R.id.img_sign));
        Dialog sign = ShadowDialog.getLatestDialog();
        touch(sign.findViewById(R.id.img_close));
        assertFalse(sign.isShowing());

        touch(tabs.getChildAt(0));
        settle();
        touch(main.findViewById(R.id.tv_profit_list));
        LeaderboardActivity leaders = opened(main, LeaderboardActivity.class);
        ViewPager boards = leaders.findViewById(R.id.viewPager);
        // The tab layout's first child holds the tab views themselves.
        ViewGroup boardTabs = (ViewGroup) ((ViewGroup) leaders.findViewById(R.id.tabLayout)).getChildAt(0);
        touch(boardTabs.getChildAt(1));
        assertEquals(1, boards.getCurrentItem());
        usable(boards);

        // Rows are searched from main's decor view, because the tabs' lists live in its fragments.
        View screen = main.getWindow().getDecorView();
        touch(tabs.getChildAt(1));
        // The quote list fills only on a reply, so the wait lasts until a first row is shown.
        until(() -> row(screen, R.id.txt_current_price, 0) != null);
        touch(row(screen, R.id.txt_current_price, 0));
        ProductDetailActivity_K detail = opened(main, ProductDetailActivity_K.class);
        settle();
        usable(detail.findViewById(R.id.minute_hour_view));
        usable(detail.findViewById(R.id.txt_current_price));
        usable(detail.findViewById(R.id.lin_buy_low));
        touch(detail.findViewById(R.id.lin_buy_up));
        View buy = popup();
        assertNotNull(buy);
        usable(buy.findViewById(R.id.txt_OrderWindows_Price));
        // The count is taken before the buy, so the wait can see one more position for "1001".
        int held = server.trading.positions("1001").size();
        touch(buy.findViewById(R.id.txt_start_buy));
        until(() -> server.trading.positions("1001").size() > held);

        touch(tabs.getChildAt(2));
        // The forum list also fills on a reply; the row's content view is the part touched.
        until(() -> row(screen, R.id.content, 0) != null);
        touch(row(screen, R.id.content, 0).findViewById(R.id.content));
        opened(main, BBSDetailActivity.class);
    }

    /** The screen that the activity opened last of that class, built from its intent. */
    private static <T extends Activity> T opened(Activity from, Class<T> screen) {
        // Drains the started intents in order, dropping any of another class, and fails if none is
        // for the wanted screen.
        for (Intent intent = shadowOf(from).getNextStartedActivity(); intent != null;
             intent = shadowOf(from).getNextStartedActivity()) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) {
                return Robolectric.buildActivity(screen, intent).setup().get();
            }
        }
        throw new AssertionError(screen.getSimpleName() + " opened");
    }

    /** Touches the field, which takes the focus, and types into it. */
    private static void typeByTouch(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        touch(field);
        // The field's resource entry name labels the failure.
        assertTrue(activity.getResources().getResourceEntryName(id) + " takes a touch", field.hasFocus());
        field.setText(text);
    }

    /**
     * Touches the middle of the view as a finger does, through its window, once it is usable. The window draws a
     * frame first, as a phone's screen does between touches: scrolls under way (a page turn, a tab strip) end there.
     */
    private static void touch(View view) {
        // 600 ms of fake clock lets the app's double-click guards accept this touch.
        passClickGuard();
        View window = view.getRootView();
        // The bitmap matches the window's size, so the window must already be laid out with a
        // nonzero size.
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        usable(view);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // E.g. a 200 by 80 view at (40, 100) in its window is touched at (140, 140).
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down at the same point, so it reads as a tap, not a drag.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // a list runs its tap after the press shows
    }

    /** The view shows whole within its window and has a size. */
    private static void usable(View view) {
        // A view without an id is named by its toString for the messages.
        String name = view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId());
        assertTrue(name + " shows", view.isShown());
        assertTrue(name + " has a size", view.getWidth() > 0 && view.getHeight() > 0);
        Rect seen = new Rect();
        assertTrue(name + " is on the screen", view.getGlobalVisibleRect(seen));
        // Comparing areas catches clipping: a 100 by 50 view with 20 px cut off shows 4000 of its
        // 5000 pixels and fails.
        assertEquals(name + " shows whole", view.getWidth() * view.getHeight(), seen.width() * seen.height());
        View window = view.getRootView();
        // The visible rectangle must also end inside the window's width and height.
        assertTrue(name + " lies within the window", seen.right <= window.getWidth() && seen.bottom <= window.getHeight());
    }
}
