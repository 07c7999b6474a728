package com.ralbetor.market;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ViewAnimator;

import com.ralbetor.market.globals.GlobalState;
import com.ralbetor.market.http.callback.ApiObserver;
import com.ralbetor.market.entity.HLUserInfoEntity;
import com.ralbetor.market.net.HttpClientManager;
import com.ralbetor.market.ui.MainActivity;
import com.ralbetor.market.ui.activity.LeaderboardActivity;
import com.ralbetor.market.ui.activity.LoginActivity;
import com.ralbetor.market.util.RxSchedulers;
import com.ralbetor.market.util.tools.SpUtils;
import com.ralbetor.market.views.mzbanner.MZBannerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.ralbetor.market.StandIn.shown;
import static com.ralbetor.market.StandIn.started;
import static com.ralbetor.market.StandIn.tab;
import static com.ralbetor.market.StandIn.text;
import static com.ralbetor.market.StandIn.toast;
import static com.ralbetor.market.StandIn.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen filled from the backend stand-in: shell, prices, pop-up ad, quotes, home, forum. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Set by open(). Each test that reads it calls open() first. The subscription test calls
     * open() twice, so that the second launch happens after logging in.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        StandIn.use();
        // GlobalState fields are static and outlive a single test. Resetting them stops the waits
        // on isTradeOpen and selectedProductPrice from passing at once on a value left by an
        // earlier test.
        GlobalState.isTradeOpen = false;
        GlobalState.selectedProductPrice = null;
    }

    private void open() {
        main = StandIn.launch(MainActivity.class);
    }

    @Test
    public void shellTakesTradeStatusOpensFloatingAdAndExitsOnSecondBack() {
        open();
        until(() -> GlobalState.isTradeOpen);
        // The click sits inside the condition, so it is repeated on every check until a started
        // activity is recorded. The test therefore does not depend on a single tap landing after
        // the ad is ready.
        until(() -> {
            main.findViewById(R.id.image_111).performClick();
            return shadowOf(main).peekNextStartedActivity() != null;
        });
        // The floating ad reopens MainActivity with the extra index set to "0".
        Intent ad = started(main, MainActivity.class);
        assertEquals("0", ad.getStringExtra("index"));

        // The first back press only shows the confirm toast; the activity stays open.
        back();
        assertEquals(main.getString(R.string.back_confirm), toast());
        assertFalse(main.isFinishing());
        // Advancing the clock 2100 ms lets that first press expire, so the next press again counts
        // as a first one and warns instead of exiting. The toast record is reset so the assertion
        // sees the new toast, not the old one.
        shadowOf(main.getMainLooper()).idleFor(Duration.ofMillis(2100));
        ShadowToast.reset();
        back();
        assertEquals(main.getString(R.string.back_confirm), toast());
        assertFalse(main.isFinishing());
        // This press comes straight after the previous one, inside the window, so the activity
        // finishes.
        back();
        assertTrue(main.isFinishing());
    }

    /**
     * Sends a full press, down then up, and then drains the main looper. The key handling and any
     * posted toast have then run before the caller asserts.
     */
    private void back() {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void pricesArePolledEverySecondAndMoveOnTheQuotesTab() {
        open();
        // Tab 1 holds the quotes list, whose rows carry txt_current_price.
        tab(main, 1).performClick();
        until(() -> GlobalState.selectedProductPrice != null);
        until(() -> quotesRow(0) != null && text(quotesRow(0), R.id.txt_current_price).length() > 0);
        assertEquals("黄金", text(quotesRow(0), R.id.txt_product_name));
        // The first two rows' prices are joined into one string as a snapshot. The wait below ends
        // when three things hold: lastProductPrice is set, it is a different object from
        // selectedProductPrice (compared by reference), and the joined text has changed. Together
        // these show that a later poll reached the rows.
        String first = text(quotesRow(0), R.id.txt_current_price) + text(quotesRow(1), R.id.txt_current_price);
        until(() -> GlobalState.lastProductPrice != null && GlobalState.lastProductPrice != GlobalState.selectedProductPrice
                && !first.equals(text(quotesRow(0), R.id.txt_current_price) + text(quotesRow(1), R.id.txt_current_price)));
    }

    private View quotesRow(int index) {
        return row(R.id.txt_current_price, index);
    }

    /** The index-th shown list row of the main screen that holds a view with the given id, or null. */
    private View row(int rowChildId, int index) {
        // Searches the whole decor view, so a row in any shown list that holds the given child id
        // counts.
        return StandIn.row(main.getWindow().getDecorView(), rowChildId, index);
    }

    @Test
    public void popupAdShowsOnlyAfterMoreThan300Seconds() {
        // Times are kept in seconds. A stored time 290 s back is under the 300 s limit, so the
        // launch must show no dialog and must leave the stored value untouched.
        long now = System.currentTimeMillis() / 1000L;
        SpUtils.put(RuntimeEnvironment.getApplication(), "popwindows_time", now - 290);
        open();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(now - 290, SpUtils.getLong(main, "popwindows_time", 0L));

        // A stored time 301 s back passes the limit. The tab click triggers the check again, and
        // the popup that is shown rewrites the stored time to at least now.
        SpUtils.put(main, "popwindows_time", now - 301);
        tab(main, 2).performClick();
        until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertTrue(SpUtils.getLong(main, "popwindows_time", 0L) >= now);
    }

    @Test
    public void homeShowsBannersNewsCalendarAndOpinionsAndItsShortcutsOpenScreens() {
        open();
        // All four parts are waited for together: banner pages, the calendar's content text, a
        // news row with a title, and the opinion switcher's current view whose description holds
        // the expected text.
        until(() -> ((MZBannerView<?>) main.findViewById(R.id.banner_normal)).getChildCount() > 0
                && text(main.getWindow().getDecorView(), R.id.tv_content).length() > 0
                && row(R.id.tv_title, 0) != null
                && text(((ViewAnimator) main.findViewById(R.id.view_switcher)).getCurrentView(), R.id.tv_desc)
                        .contains("平仓盈利"));
        View home = main.getWindow().getDecorView();
        assertTrue(home.findViewById(R.id.layout_calender).isShown());
        main.findViewById(R.id.tv_profit_list).performClick();
        started(main, LeaderboardActivity.class);
    }

    @Test
    public void calendarSubscriptionAsksGuestsToLogInAndFlipsForMembers() {
        open();
        until(() -> main.findViewById(R.id.layout_calender).isShown());
        // A guest's tap on subscribe goes to login rather than subscribing.
        main.findViewById(R.id.img_subscribe).performClick();
        started(main, LoginActivity.class);

        StandIn.logIn("13800000001", "123456");
        open();
        final ImageView subscribe = main.findViewById(R.id.img_subscribe);
        until(() -> subscribe.getDrawable() != null);
        // The resource the drawable was created from tells the two states apart. The tap must swap
        // it to the other of icon_add_subscribe and icon_subscribe, whichever state the member
        // started in.
        int before = shadowOf(subscribe.getDrawable()).getCreatedFromResId();
        subscribe.performClick();
        until(() -> shadowOf(subscribe.getDrawable()).getCreatedFromResId() != before);
        assertEquals(before == R.drawable.icon_add_subscribe ? R.drawable.icon_subscribe : R.drawable.icon_add_subscribe,
                shadowOf(subscribe.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void serverRefusalReachesOnApiError() {
        // Slot 0 takes the code and slot 1 the message. A final array lets the anonymous observer
        // write both from its callback.
        final Object[] error = new Object[2];
        HttpClientManager.getInstance().createApiService().getUserInfo().compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiObserver<HLUserInfoEntity>() {
                    @Override
                    public void onSuccess(HLUserInfoEntity response) {
                    }

                    @Override
                    public void onApiError(int code, String msg) {
                        error[0] = code;
                        error[1] = msg;
                    }
                });
        until(() -> error[0] != null);
        assertEquals(401, error[0]);
        assertEquals("请先登录", error[1]);
    }

    @Test
    public void forumFeedsShowAnalysisFreeTalkAndAnEmptyFollowingList() {
        open();
        tab(main, 2).performClick();
        until(() -> row(R.id.user_name, 0) != null);
        // The first row of pager page 0 is kept so that page 1's rows can be told apart from it.
        String analysis = text(row(R.id.user_name, 0), R.id.content);
        ViewPager pager = main.findViewById(R.id.viewPager);
        pager.setCurrentItem(1, false);
        until(() -> row(R.id.user_name, 0) != null && !analysis.equals(text(row(R.id.user_name, 0), R.id.content)));
        // Page 2, the following list, comes back empty and shows the empty view with its text.
        pager.setCurrentItem(2, false);
        until(() -> shown(main, R.id.empty_root) != null);
        assertEquals("你暂时还没有任何关注哦", text(shown(main, R.id.empty_root), R.id.empty_tv));
        assertNotEquals("", analysis);
    }
}
