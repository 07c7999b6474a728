package com.ralbetor.market;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.ralbetor.market.standin.BackendStandIn;
import com.ralbetor.market.ui.MainActivity;
import com.ralbetor.market.ui.activity.RechargeActivity;
import com.ralbetor.market.ui.activity.RegisterActivityNew;
import com.ralbetor.market.ui.activity.LeaderboardActivity;
import com.ralbetor.market.ui.activity.LocalWebActivity;
import com.ralbetor.market.ui.activity.WebActivity;
import com.ralbetor.market.ui.trade.GuideActivity;
import com.ralbetor.market.util.UserInfoStore;
import com.ralbetor.market.util.tools.DialogHelper;
import com.ralbetor.market.util.tools.SpUtils;
import com.ralbetor.market.views.mzbanner.MZBannerView;
import com.ralbetor.market.zmbb.BrowserActivity;
import com.ralbetor.market.zmbb.BrowserActivityNew;
import com.ralbetor.market.zmbb.DeepLinkRouter;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

import static com.ralbetor.market.StandIn.settle;
import static com.ralbetor.market.StandIn.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Web pages, deep links and share; the first-run guide; the QR scanner; foreground broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class WebTest {
    private BackendStandIn backend;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        backend = StandIn.use();
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    private void drain() {
        while (next() != null) ;
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    private static ShadowWebView web(Activity browser) {
        return shadowOf((WebView) ((ViewGroup) browser.findViewById(R.id.root_container)).getChildAt(0));
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void bannerOpensTheBrowserWithTheMemberId() {
        StandIn.logIn("13800000001", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MZBannerView<?> banner = main.findViewById(R.id.banner_normal);
        until(() -> ((ViewGroup) banner.getChildAt(0)).getChildCount() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        drain();
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        ((View) pages.getAdapter().instantiateItem(pages, 0)).performClick();
        Intent page = next();
        assertEquals(BrowserActivity.class.getName(), screen(page));
        assertEquals(backend.baseUrl() + "pages/activity.html?memberId=1001", page.getStringExtra("url"));

        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, page).setup().get();
        assertEquals(backend.baseUrl() + "pages/activity.html?memberId=1001", web(browser).getLastLoadedUrl());
        web(browser).getWebChromeClient().onReceivedTitle(null, "活动中心");
        assertEquals("活动中心", ((TextView) browser.findViewById(R.id.title)).getText().toString());
        browser.findViewById(R.id.right_title_js_btn).performClick();
        assertEquals("javascript:(function() { openNativeShareWin()})()", web(browser).getLastLoadedUrl());
        browser.findViewById(R.id.tv_close).performClick();
        assertTrue(browser.isFinishing());

        // a page left with an empty member id is reloaded with the member's; nav 0 hides the bar
        Intent guestPage = new Intent(app, BrowserActivityNew.class).putExtra("nav", "0")
                .putExtra("url", backend.baseUrl() + "pages/activity.html?memberId=");
        BrowserActivityNew bare = Robolectric.buildActivity(BrowserActivityNew.class, guestPage).setup().get();
        assertEquals(backend.baseUrl() + "pages/activity.html?memberId=", web(bare).getLastLoadedUrl());
        assertEquals(View.GONE, bare.findViewById(R.id.web_title_bar_layout).getVisibility());
        BrowserActivity member = Robolectric.buildActivity(BrowserActivity.class,
                new Intent(guestPage).setClass(app, BrowserActivity.class)).setup().get();
        assertEquals(backend.baseUrl() + "pages/activity.html?memberId=1001", web(member).getLastLoadedUrl());
    }
}
