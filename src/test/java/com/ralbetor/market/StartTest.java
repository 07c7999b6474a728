/*
 * Checks the start of the app: the splash opens the main screen after its delay, a back press
 * during the splash opens nothing, and app events switch the main screen's tabs. Every check of a
 * tab goes through assertShown, which counts the host fragment's child fragments that are not
 * hidden. Exactly one of them must be visible, it must be of the expected class and its view must
 * show.
 */
package com.ralbetor.market;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.app.commonlibrary.utils.ActivityCloseUtils;
import com.ralbetor.market.ui.MainActivity;
import com.ralbetor.market.ui.bbs.HomeBBSFragment;
import com.ralbetor.market.ui.trade.HomeTradeFragment;
import com.ralbetor.market.ui.transaction.HomeTransactionFragment;
import com.ralbetor.market.ui.usercenter.UserMeFragment;
import com.ralbetor.market.util.tools.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import static com.ralbetor.market.StandIn.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: the splash opens the main screen, whose four tabs show their screens and switch. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensMainScreenWhoseFourTabsSwitch() {
        // With a stored app_version the splash goes to the main screen, where PhoneScreenTest,
        // lacking one, reaches the guide.
        SpUtils.put(RuntimeEnvironment.getApplication(), "app_version", "1.1"); // not the first launch
        SplashActivityNew splash = Robolectric.buildActivity(SplashActivityNew.class).setup().get();
        // Nothing has started at 2900 ms, yet main has by 3100 ms, which pins the splash's delay
        // between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = started(splash, MainActivity.class);
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        Fragment host = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        ViewGroup tabs = main.findViewById(R.id.main_tabgroup);
        assertEquals(4, tabs.getChildCount());
        assertShown(host, HomeTradeFragment.class);

        Class<?>[] screens = {HomeTradeFragment.class, HomeTransactionFragment.class,
                HomeBBSFragment.class, UserMeFragment.class};
        // Tabs 1, 2 and 3 are visited and then 0 again, so every switch leaves a different tab and
        // the return to the first is checked.
        for (int index : new int[]{1, 2, 3, 0}) {
            tabs.getChildAt(index).performClick();
            ShadowLooper.idleMainLooper();
            assertShown(host, screens[index]);
            assertTrue(tabs.getChildAt(index).isSelected());
        }
    }

    @Test
    public void backDuringTheSplashOpensNothing() {
        ActivityController<SplashActivityNew> splash = Robolectric.buildActivity(SplashActivityNew.class).setup();
        // The splash is backed out and destroyed before its delay, so running the clock past 3100
        // ms must start no screen.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void appEventsSwitchTheMainScreensTabs() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        Fragment host = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Main is built without the splash; by the asserts, event 23 shows the transaction tab and
        // event 69 brings back the trade tab.
        ActivityCloseUtils.sendEvent(23);
        ShadowLooper.idleMainLooper();
        assertShown(host, HomeTransactionFragment.class);
        ActivityCloseUtils.sendEvent(69);
        ShadowLooper.idleMainLooper();
        assertShown(host, HomeTradeFragment.class);
    }

    private static void assertShown(Fragment host, Class<?> screen) {
        int shown = 0;
        // Only child fragments that are not hidden count, and there must be exactly one.
        for (Fragment tab : host.getChildFragmentManager().getFragments()) {
            if (!tab.isHidden()) {
                shown++;
                assertEquals(screen, tab.getClass());
                assertTrue(tab.getView().isShown());
            }
        }
        assertEquals(1, shown);
        // The host's view must still hold the fragment container after the switch.
        assertFalse(host.getView().findViewById(R.id.fragment_container) == null);
    }
}
