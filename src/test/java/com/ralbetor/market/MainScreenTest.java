package com.ralbetor.market;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.ralbetor.market.globals.GlobalState;
import com.ralbetor.market.http.callback.ApiObserver;
import com.ralbetor.market.entity.HLUserInfoEntity;
import com.ralbetor.market.net.HttpClientManager;
import com.ralbetor.market.ui.MainActivity;
import com.ralbetor.market.ui.activity.LeaderboardActivity;
import com.ralbetor.market.ui.activity.LoginActivity;
import com.ralbetor.market.ui.kline.ProductDetailActivity_K;
import com.ralbetor.market.util.RxSchedulers;
import com.ralbetor.market.util.tools.SpUtils;
import com.ralbetor.market.views.mzbanner.MZBannerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.ralbetor.market.StandIn.settle;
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
    private MainActivity main;

    @Before
    public void setUp() {
        StandIn.use();
        GlobalState.isTradeOpen = false;
        GlobalState.selectedProductPrice = null;
    }

    private void open() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
    }

    private View tab(int index) {
        return ((ViewGroup) main.findViewById(R.id.main_tabgroup)).getChildAt(index);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void shellTakesTradeStatusOpensFloatingAdAndExitsOnSecondBack() {
        open();
        until(() -> GlobalState.isTradeOpen);
        until(() -> {
            main.findViewById(R.id.image_111).performClick();
            return shadowOf(main).peekNextStartedActivity() != null;
        });
        Intent ad = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals("0", ad.getStringExtra("index"));

        back();
        assertEquals(main.getString(R.string.back_confirm), toastText());
        assertFalse(main.isFinishing());
        shadowOf(main.getMainLooper()).idleFor(Duration.ofMillis(2100));
        ShadowToast.reset();
        back();
        assertEquals(main.getString(R.string.back_confirm), toastText());
        assertFalse(main.isFinishing());
        back();
        assertTrue(main.isFinishing());
    }

    private void back() {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
    }

    private static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void pricesArePolledEverySecondAndMoveOnTheQuotesTab() {
        open();
        tab(1).performClick();
        until(() -> GlobalState.selectedProductPrice != null);
        until(() -> quotesRow(0) != null && text(quotesRow(0), R.id.txt_current_price).length() > 0);
        assertEquals("黄金", text(quotesRow(0), R.id.txt_product_name));
        String first = text(quotesRow(0), R.id.txt_current_price) + text(quotesRow(1), R.id.txt_current_price);
        until(() -> GlobalState.lastProductPrice != null && GlobalState.lastProductPrice != GlobalState.selectedProductPrice
                && !first.equals(text(quotesRow(0), R.id.txt_current_price) + text(quotesRow(1), R.id.txt_current_price)));
    }

    private View quotesRow(int index) {
        return row(R.id.txt_current_price, index);
    }

    /** The index-th shown list row that holds a view with the given id, or null. */
    private View row(int rowChildId, int index) {
        return findRow(main.getWindow().getDecorView(), rowChildId, new int[]{index});
    }

    private static View findRow(View view, int rowChildId, int[] index) {
        if (view instanceof ListView && view.isShown() && view.getGlobalVisibleRect(new Rect())) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (list.getChildAt(i).findViewById(rowChildId) != null && index[0]-- == 0) return list.getChildAt(i);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findRow(((ViewGroup) view).getChildAt(i), rowChildId, index);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void popupAdShowsOnlyAfterMoreThan300Seconds() {
        long now = System.currentTimeMillis() / 1000L;
        SpUtils.put(RuntimeEnvironment.getApplication(), "popwindows_time", now - 290);
        open();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(now - 290, SpUtils.getLong(main, "popwindows_time", 0L));

        SpUtils.put(main, "popwindows_time", now - 301);
        tab(2).performClick();
        until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertTrue(SpUtils.getLong(main, "popwindows_time", 0L) >= now);
    }

    @Test
    public void homeShowsBannersNewsCalendarAndOpinionsAndItsShortcutsOpenScreens() {
        open();
        until(() -> ((MZBannerView<?>) main.findViewById(R.id.banner_normal)).getChildCount() > 0
                && text(main.getWindow().getDecorView(), R.id.tv_content).length() > 0
                && row(R.id.tv_title, 0) != null
                && ((TextView) ((ViewAnimator) main.findViewById(R.id.view_switcher)).getCurrentView()
                        .findViewById(R.id.tv_desc)).getText().toString().contains("平仓盈利"));
        View home = main.getWindow().getDecorView();
        assertTrue(home.findViewById(R.id.layout_calender).isShown());
        main.findViewById(R.id.tv_profit_list).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LeaderboardActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void hotProductGridShowsLivePricesAndOpensProductDetail() {
        open();
        final ViewPager grid = main.findViewById(R.id.viewpager);
        until(() -> grid.getChildCount() > 0 && ((GridView) grid.getChildAt(0)).getChildCount() > 1
                && text(((GridView) grid.getChildAt(0)).getChildAt(0), R.id.tv_market_current_price).length() > 0);
        GridView page = (GridView) grid.getChildAt(0);
        assertEquals("黄金", text(page.getChildAt(0), R.id.tv_market_name));
        page.performItemClick(page.getChildAt(1), 1, 1);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductDetailActivity_K.class.getName(), detail.getComponent().getClassName());
        assertEquals("10", detail.getSerializableExtra("product_id"));
    }

    @Test
    public void calendarSubscriptionAsksGuestsToLogInAndFlipsForMembers() {
        open();
        until(() -> main.findViewById(R.id.layout_calender).isShown());
        main.findViewById(R.id.img_subscribe).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        StandIn.logIn("13800000001", "123456");
        open();
        final ImageView subscribe = main.findViewById(R.id.img_subscribe);
        until(() -> subscribe.getDrawable() != null);
        int before = shadowOf(subscribe.getDrawable()).getCreatedFromResId();
        subscribe.performClick();
        until(() -> shadowOf(subscribe.getDrawable()).getCreatedFromResId() != before);
        assertEquals(before == R.drawable.icon_add_subscribe ? R.drawable.icon_subscribe : R.drawable.icon_add_subscribe,
                shadowOf(subscribe.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void serverRefusalReachesOnApiError() {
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
        tab(2).performClick();
        until(() -> row(R.id.user_name, 0) != null);
        String analysis = text(row(R.id.user_name, 0), R.id.content);
        ViewPager pager = main.findViewById(R.id.viewPager);
        pager.setCurrentItem(1, false);
        until(() -> row(R.id.user_name, 0) != null && !analysis.equals(text(row(R.id.user_name, 0), R.id.content)));
        pager.setCurrentItem(2, false);
        until(() -> findShown(main.getWindow().getDecorView(), R.id.empty_root) != null);
        assertEquals("你暂时还没有任何关注哦",
                text(findShown(main.getWindow().getDecorView(), R.id.empty_root), R.id.empty_tv));
        assertNotEquals("", analysis);
    }

    private static View findShown(View view, int id) {
        if (view.getId() == id && view.isShown() && view.getGlobalVisibleRect(new Rect())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findShown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }
}
