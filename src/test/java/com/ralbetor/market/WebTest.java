/*
 * Covers the app's web screens, deep-link routing, sharing, the update check and download, pushed
 * notifications, the first-run guide, the QR scanner and foreground broadcasts under Robolectric.
 * Screens are built with Robolectric.buildActivity, and what they start is read back from the
 * application shadow's queue with next; drain empties that queue beforehand, so the intent read is
 * the one the action produced. Pages are not rendered: web views are checked through their
 * shadows' last loaded URL and clients, and links go to the WebViewClient through direct calls to
 * shouldOverrideUrlLoading. Services are started by hand from the intents the app queued.
 */
package com.ralbetor.market;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.minevio.pay.activity.PaySDKCaptureActivity;
import com.minevio.pay.activity.zxing.camera.CameraManager;
import com.ralbetor.market.receiver.lifecycle.BackgroundChangedReceiver;
import com.ralbetor.market.receiver.lifecycle.ForegroundChangedReceiver;
import com.ralbetor.market.standin.BackendStandIn;
import com.ralbetor.market.ui.MainActivity;
import com.ralbetor.market.ui.activity.ArticleDetailActivity;
import com.ralbetor.market.ui.activity.LeaderboardActivity;
import com.ralbetor.market.ui.activity.LocalWebActivity;
import com.ralbetor.market.ui.activity.RechargeActivity;
import com.ralbetor.market.ui.activity.RegisterActivityNew;
import com.ralbetor.market.ui.activity.WebActivity;
import com.ralbetor.market.ui.trade.GuideActivity;
import com.ralbetor.market.ui.usercenter.VouchersActivity;
import com.ralbetor.market.util.update.activity.Activity_Auto_Update;
import com.ralbetor.market.util.update.service.Service_CheckUpdate;
import com.ralbetor.market.util.update.service.Service_Update;
import com.ralbetor.market.views.mzbanner.MZBannerView;
import com.ralbetor.market.zmbb.BrowserActivity;
import com.ralbetor.market.zmbb.BrowserActivityNew;
import com.ralbetor.market.zmbb.DeepLinkRouter;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.ralbetor.market.StandIn.fetch;
import static com.ralbetor.market.StandIn.passClickGuard;
import static com.ralbetor.market.StandIn.settle;
import static com.ralbetor.market.StandIn.tab;
import static com.ralbetor.market.StandIn.text;
import static com.ralbetor.market.StandIn.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Web pages, deep links and share; the update check; pushes; the first-run guide; the QR scanner; foreground broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class WebTest {
    /**
     * The backend of the current test. Its base URL prefixes page addresses, and its pages records
     * hold comments, installs, releases and the apk.
     */
    private BackendStandIn backend;
    /**
     * The Robolectric application, whose shadow records the started activities, services and
     * broadcasts that the helpers below read.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        backend = StandIn.use();
    }

    /**
     * Removes and returns the next intent queued by startActivity, or null once the queue is
     * empty.
     */
    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Empties the activity queue, so a later next returns only what was started after this call.
     */
    private void drain() {
        while (next() != null) ;
    }

    private static String screen(Intent intent) {
        // Throws when the intent is null, so a screen that was never started fails the test here.
        return intent.getComponent().getClassName();
    }

    private static WebView view(Activity browser) {
        // The browser screens put their WebView as the first child of root_container.
        return (WebView) ((ViewGroup) browser.findViewById(R.id.root_container)).getChildAt(0);
    }

    private static ShadowWebView web(Activity browser) {
        return shadowOf(view(browser));
    }

    /** The browser on the page, with the screens started before it drained. */
    private BrowserActivity browser(String page) {
        // Building the browser may start other screens. They are drained so next sees only what
        // the test's actions start.
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class,
                new Intent(app, BrowserActivity.class).putExtra("url", page)).setup().get();
        drain();
        return browser;
    }

    /** The latest toast's text once the main looper has run what is due. */
    private static String toast() {
        // Idling runs a toast posted by work that just finished before the latest toast is read.
        ShadowLooper.idleMainLooper();
        return StandIn.toast();
    }

    @Test
    public void bannerOpensTheBrowserWithTheMemberId() {
        StandIn.logIn("13800000001", "123456");
        // A logged-in member's banner should open the browser with the member id in the page
        // address.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MZBannerView<?> banner = main.findViewById(R.id.banner_normal);
        until(() -> ((ViewGroup) banner.getChildAt(0)).getChildCount() > 0);
        // The click guard is passed and the queue emptied before the tap, so next returns the
        // banner's intent.
        passClickGuard();
        drain();
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        ((View) pages.getAdapter().instantiateItem(pages, 0)).performClick();
        // The adapter's view for item 0 is clicked. The intent must name BrowserActivity and carry
        // the page with memberId=1001.
        Intent page = next();
        assertEquals(BrowserActivity.class.getName(), screen(page));
        assertEquals(backend.baseUrl() + "pages/activity.html?memberId=1001", page.getStringExtra("url"));

        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, page).setup().get();
        assertEquals(backend.baseUrl() + "pages/activity.html?memberId=1001", web(browser).getLastLoadedUrl());
        // The page gets a JavaScript interface named hltj, and a title from the chrome client goes
        // to the title view.
        assertNotNull(web(browser).getJavascriptInterface("hltj"));
        web(browser).getWebChromeClient().onReceivedTitle(null, "活动中心");
        assertEquals("活动中心", text(browser, R.id.title));
        browser.findViewById(R.id.right_title_js_btn).performClick();
        // The right title button loads a javascript: URL calling the page's openNativeShareWin,
        // and tv_close finishes the browser.
        assertEquals("javascript:(function() { openNativeShareWin()})()", web(browser).getLastLoadedUrl());
        browser.findViewById(R.id.tv_close).performClick();
        assertTrue(browser.isFinishing());

        // a page left with an empty member id is reloaded with the member's; nav 0 hides the bar
        Intent guestPage = new Intent(app, BrowserActivityNew.class).putExtra("nav", "0")
                .putExtra("url", backend.baseUrl() + "pages/activity.html?memberId=");
        // BrowserActivityNew keeps the empty member id unchanged, while BrowserActivity fills it
        // in from the same intent, also when week=51 follows it.
        BrowserActivityNew bare = Robolectric.buildActivity(BrowserActivityNew.class, guestPage).setup().get();
        assertEquals(backend.baseUrl() + "pages/activity.html?memberId=", web(bare).getLastLoadedUrl());
        assertEquals(View.GONE, bare.findViewById(R.id.web_title_bar_layout).getVisibility());
        BrowserActivity member = Robolectric.buildActivity(BrowserActivity.class,
                new Intent(guestPage).setClass(app, BrowserActivity.class)).setup().get();
        assertEquals(backend.baseUrl() + "pages/activity.html?memberId=1001", web(member).getLastLoadedUrl());
        BrowserActivity further = Robolectric.buildActivity(BrowserActivity.class, new Intent(app, BrowserActivity.class)
                .putExtra("url", backend.baseUrl() + "pages/activity.html?memberId=&week=51")).setup().get();
        assertEquals(backend.baseUrl() + "pages/activity.html?memberId=1001&week=51", web(further).getLastLoadedUrl());
    }

    @Test
    public void pageLinksShowTheCommentBarShareThroughUmengAndClose() throws Exception {
        String page = backend.baseUrl() + "pages/activity.html";
        BrowserActivity browser = browser(page);
        WebView view = view(browser);
        WebViewClient client = shadowOf(view).getWebViewClient();
        // the page's comment link shows the bar; a guest's publish asks for a registration
        Matcher link = Pattern.compile("href=\"(market://www.market.com/comment[^\"]*)\"").matcher(fetch(page));
        // The link is searched in the page's own HTML from fetch, so the test follows whatever
        // comment address the page holds. find must succeed before group(1) is read.
        assertTrue(link.find());
        // Calling the client directly acts as the page following the link.
        client.shouldOverrideUrlLoading(view, link.group(1));
        assertEquals(View.VISIBLE, browser.findViewById(R.id.comment_layout).getVisibility());
        passClickGuard();
        // As a guest, publish starts the registration screen instead of posting.
        browser.findViewById(R.id.btn_publish).performClick();
        assertEquals(RegisterActivityNew.class.getName(), screen(next()));

        // a member's empty comment is refused, and a comment reaches the page's api with its fields
        StandIn.logIn("13800000001", "123456");
        drain();
        passClickGuard();
        // Toasts are reset so a blank reply can be shown to raise none: the latest toast text
        // stays empty and nothing is started.
        ShadowToast.reset();
        EditText reply = browser.findViewById(R.id.reply_edit);
        reply.setText("  ");
        browser.findViewById(R.id.btn_publish).performClick();
        assertEquals("", toast());
        assertNull(next());
        passClickGuard();
        // A real reply reaches the backend once, carrying its content and the page path.
        reply.setText("活动不错");
        browser.findViewById(R.id.btn_publish).performClick();
        until(() -> backend.pages.comments().size() == 1);
        assertEquals("活动不错", backend.pages.comments().get(0).get("content").getAsString());
        assertEquals("pages/activity.html", backend.pages.comments().get(0).get("page").getAsString());
        // a comment whose api can't be reached says so, and stays in the field
        int closed;
        // ServerSocket(0) binds a free port and try-with-resources closes it again. Nothing
        // listens there afterwards, so a post to it fails to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        // The comment link's api parameter points the next publish at that port.
        client.shouldOverrideUrlLoading(view, "market://www.market.com/comment?show=1&api=" + Uri.encode("http://localhost:" + closed + "/comment"));
        passClickGuard();
        browser.findViewById(R.id.btn_publish).performClick();
        until(() -> "网络异常，请检查网络连接".equals(toast()));
        // After the network error toast, the reply stays in the field.
        assertEquals("活动不错", reply.getText().toString());

        // The share link is handled, so the call returns true, and it opens a share sheet dialog.
        assertTrue(client.shouldOverrideUrlLoading(view, "market://www.market.com/share?title=" + Uri.encode("活动中心")
                + "&content=" + Uri.encode("首充送券") + "&share_url=" + Uri.encode(page + "?week=51")));
        ViewGroup sheet = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // clickText taps the entry with the given label. The last recorded share must go to
        // WEIXIN_CIRCLE, with memberId added after the page's own query.
        clickText(sheet, "朋友圈");
        ShareAction shared = ShareAction.SHARED.get(ShareAction.SHARED.size() - 1);
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, shared.getPlatform());
        assertEquals(page + "?week=51&memberId=1001", shared.getMedia().toUrl());
        assertEquals("活动中心", shared.getMedia().getTitle());
        assertEquals("首充送券", shared.getMedia().getDescription());
        // A success toast follows and the sheet is dismissed.
        assertEquals("分享成功", toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // a call needs the phone permission; close opens its target and leaves the page
        client.shouldOverrideUrlLoading(view, "market://www.market.com/kefu?type=1&phone=10086");
        // No permission has been granted here, so the call link must not start an ACTION_CALL
        // intent; a null from next also passes.
        Intent handedOn = next();
        assertNotEquals(Intent.ACTION_CALL, handedOn == null ? null : handedOn.getAction());
        // The close link's target is itself a deep link, and it is opened before the browser
        // finishes.
        client.shouldOverrideUrlLoading(view, "market://www.market.com/close?target="
                + Uri.encode("market://www.market.com/native_new?a_name=LeaderboardActivity"));
        assertEquals(LeaderboardActivity.class.getName(), screen(next()));
        assertTrue(browser.isFinishing());
    }

    private static void clickText(ViewGroup root, String text) {
        // Searches depth first and clicks every matching TextView, not only the first.
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) child.performClick();
            else if (child instanceof ViewGroup) clickText((ViewGroup) child, text);
        }
    }

    @Test
    public void deepLinksOpenTheirScreensFromBothHosts() throws Exception {
        String page = backend.baseUrl() + "pages/activity.html";
        BrowserActivity browser = browser(page);
        WebView view = view(browser);
        WebViewClient client = shadowOf(view).getWebViewClient();
        // Each link is fed to the client, and the screen it starts is read from the queue right
        // away.
        client.shouldOverrideUrlLoading(view, "market://www.market.com/native?name=recharge");
        assertEquals(RechargeActivity.class.getName(), screen(next()));
        // A jump link passes its url and nav parameters on as extras of a new BrowserActivity.
        client.shouldOverrideUrlLoading(view, "market://www.market.com/jump?nav=0&url=" + Uri.encode(page));
        Intent jump = next();
        assertEquals(BrowserActivity.class.getName(), screen(jump));
        assertEquals(page, jump.getStringExtra("url"));
        assertEquals("0", jump.getStringExtra("nav"));
        // On the second host, a link marked as needing login sends this guest to registration.
        client.shouldOverrideUrlLoading(view, "market://app.example/native?name=vouchers&need_ralbetor_login=1");
        assertEquals(RegisterActivityNew.class.getName(), screen(next()));
        // Home links pass index as a text extra. In the second link, the stray percent sign in
        // title does not stop index from being read.
        client.shouldOverrideUrlLoading(view, "market://www.market.com/native?name=home&index=2");
        assertEquals("2", next().getStringExtra("index"));
        client.shouldOverrideUrlLoading(view, "market://www.market.com/native?name=home&index=1&title=100%");
        assertEquals("1", next().getStringExtra("index"));
        // a home link without a tab reaches the open main screen, which stays on its tab
        client.shouldOverrideUrlLoading(view, "market://www.market.com/native?name=home");
        // newIntent hands the link's intent to a running main screen, which keeps tab 0 selected.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().newIntent(next()).get();
        assertTrue(tab(main, 0).isSelected());

        // isInstall answers the page's callback only when it is a plain name
        client.shouldOverrideUrlLoading(view, "market://www.market.com/isInstall?callback=app.onInstalled");
        // The router keeps the web view it answers on in a static field, which is read by
        // reflection.
        Field router = DeepLinkRouter.class.getDeclaredField("webView");
        router.setAccessible(true);
        ShadowWebView answered = shadowOf((WebView) router.get(null));
        assertEquals("javascript:(function() {app.onInstalled(1)})()", answered.getLastLoadedUrl());
        // A callback with other characters is refused: dispatch returns false, and the last loaded
        // URL stays the earlier answer.
        assertFalse(DeepLinkRouter.getInstance().dispatch(browser, new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://www.market.com/isInstall?callback=" + Uri.encode("alert(1);f")))));
        assertEquals("javascript:(function() {app.onInstalled(1)})()", answered.getLastLoadedUrl());
        // a link that is no deep link is left to the browser
        assertFalse(DeepLinkRouter.getInstance().dispatch(browser, new Intent(Intent.ACTION_VIEW, Uri.parse(page))));
        assertNull(next());
    }

    @Test
    public void featurePagesOpenWithTheMemberId() {
        StandIn.logIn("13800000001", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The calendar entry is waited for until shown, which means the home page is laid out.
        until(() -> main.findViewById(R.id.layout_calender).isShown());
        passClickGuard();
        drain();
        // The new-school page lives on a fixed host and carries the member id. The calendar page
        // comes from the backend's base URL with no member id.
        main.findViewById(R.id.tv_new_school).performClick();
        assertEquals("http://app.example/mobile/ionic1.0/html/novschool/index.html?memberId=1001", next().getStringExtra("url"));
        passClickGuard();
        main.findViewById(R.id.layout_calender).performClick();
        assertEquals(backend.baseUrl() + "pages/calendar.html", next().getStringExtra("url"));
    }

    @Test
    public void firstLaunchShowsTheGuideAndTheSecondDoesNot() {
        // The install count is read first, so the guide's report to the backend shows as a rise.
        int installs = backend.pages.installs().size();
        SplashActivityNew splash = Robolectric.buildActivity(SplashActivityNew.class).setup().get();
        // 3100 ms of looper time passes, letting the splash screen's delayed start of the next
        // screen run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        Intent first = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), screen(first));
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, first).setup().get();
        until(() -> backend.pages.installs().size() > installs);
        ViewGroup pages = guide.findViewById(R.id.viewpager);
        drain();
        // The guide's first pager child is tapped three times. The first two taps start nothing;
        // the third starts registration, then main, and finishes the guide.
        pages.getChildAt(0).performClick();
        pages.getChildAt(0).performClick();
        assertNull(next());
        pages.getChildAt(0).performClick();
        assertEquals(RegisterActivityNew.class.getName(), screen(next()));
        assertEquals(MainActivity.class.getName(), screen(next()));
        assertTrue(guide.isFinishing());

        // A second launch goes straight to main.
        SplashActivityNew again = Robolectric.buildActivity(SplashActivityNew.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(MainActivity.class.getName(), screen(shadowOf(again).getNextStartedActivity()));
    }

    @Test
    public void scannerReturnsTheTextOfAQrCodeFrame() throws Exception {
        PaySDKCaptureActivity scanner = Robolectric.buildActivity(PaySDKCaptureActivity.class).setup().get();
        SurfaceView surface = (SurfaceView) ((ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content))
                .getChildAt(0)).getChildAt(0);
        // surfaceCreated is called by hand to open the camera. CameraManager's camera field is
        // read by reflection to set a 320×240 preview, the size of the frame built below.
        scanner.surfaceCreated(surface.getHolder());
        Field opened = CameraManager.class.getDeclaredField("camera");
        opened.setAccessible(true);
        Camera camera = (Camera) opened.get(CameraManager.getInstance());
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(320, 240);
        camera.setParameters(parameters);
        // the camera's frame (NV21): the code dark on white in the middle, grey colour planes
        BitMatrix code = new QRCodeWriter().encode("PAY-20261216-0001", BarcodeFormat.QR_CODE, 200, 200);
        // An NV21 frame is width × height luma bytes plus half that again in chroma: 320 × 240 × 3
        // / 2 = 115200 bytes.
        byte[] frame = new byte[320 * 240 * 3 / 2];
        // Filling everything with 128 leaves the chroma neutral, and the loop then overwrites only
        // the luma plane.
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 320; x++) {
                // The 200×200 code is centred: (320 − 200) / 2 = 60 and (240 − 200) / 2 = 20. Dark
                // modules become 0 and every other luma byte 255, leaving a white margin around
                // the code.
                boolean dark = x >= 60 && x < 260 && y >= 20 && y < 220 && code.get(x - 60, y - 20);
                frame[y * 320 + x] = (byte) (dark ? 0 : 255);
            }
        }
        // The frame goes to the preview callback, and the scanner must finish with RESULT_OK and
        // the encoded text in its code extra.
        shadowOf(camera).invokePreviewCallback(frame);
        until(scanner::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertEquals("PAY-20261216-0001", shadowOf(scanner).getResultIntent().getStringExtra("code"));
    }

    @Test
    public void localAndPlainWebPagesLoadAndForegroundBroadcastsReachTheirReceivers() {
        String page = backend.baseUrl() + "static/helpdesk";
        ActivityController<LocalWebActivity> local = Robolectric.buildActivity(LocalWebActivity.class,
                new Intent(app, LocalWebActivity.class).putExtra("web_url", page)).setup();
        // LocalWebActivity loads web_url unchanged and puts the received title into its title bar.
        assertEquals(page, web(local.get()).getLastLoadedUrl());
        web(local.get()).getWebChromeClient().onReceivedTitle(null, "帮助中心");
        assertTrue(texts(local.get().findViewById(R.id.titlebar)).contains("帮助中心"));
        // Starting the screen sends the foreground action to ForegroundChangedReceiver; pausing
        // and stopping it sends the background action to BackgroundChangedReceiver.
        Intent foreground = last("com.ralbetor.market.action.APP_FOREGROUND");
        assertEquals(ForegroundChangedReceiver.class.getName(), foreground.getComponent().getClassName());
        local.pause().stop();
        Intent background = last("com.ralbetor.market.action.APP_BACKGROUND");
        assertEquals(BackgroundChangedReceiver.class.getName(), background.getComponent().getClassName());

        // WebActivity.start only queues the intent, from which the plain web screen is built. Its
        // title bar must keep the title given to start even after the page reports its own.
        WebActivity.start(local.get(), page, "充值");
        WebActivity plain = Robolectric.buildActivity(WebActivity.class, next()).setup().get();
        WebView view = plain.findViewById(R.id.web);
        assertEquals(page, shadowOf(view).getLastLoadedUrl());
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "帮助中心");
        assertTrue(texts(plain.findViewById(R.id.title_bar)).contains("充值"));
    }

    private Intent last(String action) {
        // Scans every broadcast so the latest one with the action wins; returns null when none was
        // sent.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent found = null;
        for (Intent intent : sent) if (action.equals(intent.getAction())) found = intent;
        return found;
    }

    private static String texts(View view) {
        // Each TextView's text ends with "|", so contains checks can match any single label in the
        // tree.
        if (view instanceof TextView) return ((TextView) view).getText() + "|";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    private Intent service(Class<?> cls) {
        // Services ahead of the one wanted are taken off the queue and lost; returns null when
        // none matches.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (cls.getName().equals(started.getComponent().getClassName())) return started;
        }
        return null;
    }

    /** Runs the update check that was asked for, as Android runs the service, until its answer shows. */
    private Intent checkUpdate(Runnable ask) {
        while (shadowOf(app).getNextStartedService() != null) ;
        // Earlier service starts and toasts are cleared, so only this check's service and answer
        // are seen.
        ShadowToast.reset();
        ask.run();
        // Robolectric queues startService without running it, so the check service is built from
        // its queued intent and started by hand.
        Robolectric.buildService(Service_CheckUpdate.class, service(Service_CheckUpdate.class)).create().startCommand(0, 1);
        // The answer is either a started activity, when there is an update, or a toast, when there
        // is none; next then returns the activity's intent or null.
        until(() -> shadowOf(app).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
        return next();
    }

    @Test
    public void updateIsFoundDownloadedFromTheStandInAndHandedToTheInstaller() throws Exception {
        // Main is set up and drained, and the check is then asked for just by letting one second
        // of main-looper time pass.
        Robolectric.buildActivity(MainActivity.class).setup();
        drain();
        Intent found = checkUpdate(() -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000)));
        assertEquals(Activity_Auto_Update.class.getName(), screen(found));
        // The storage and package-install permissions are granted so the download and the install
        // hand-off can go ahead.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        Robolectric.buildActivity(Activity_Auto_Update.class, found).setup();
        // The offer dialog has the new-version title and a visible leave button, since this
        // release is not forced.
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本", ((TextView) offer.findViewById(R.id.tv_prompt_title)).getText().toString());
        assertEquals(View.VISIBLE, offer.findViewById(R.id.btn_leave).getVisibility());
        offer.findViewById(R.id.btn_update).performClick();
        TextView background = ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton);
        assertEquals("后台下载", background.getText().toString());
        // Choosing background download starts Service_Update, which is built by hand from its
        // queued intent.
        background.performClick();
        Robolectric.buildService(Service_Update.class, service(Service_Update.class)).create();
        NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // One notification shows while the download runs, and it is gone once the installer intent
        // has started.
        until(() -> shadowOf(notices).size() == 1);

        until(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The installer intent carries the apk MIME type and a content address for the cached apk,
        // whose bytes must equal the apk the backend serves.
        Intent install = next();
        File apk = new File(app.getCacheDir(), app.getString(R.string.app_name_address) + ".apk");
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.ralbetor.market.fileprovider/cache/" + apk.getName(), install.getData().toString());
        assertArrayEquals(backend.pages.apk(), Files.readAllBytes(apk.toPath()));
        until(() -> shadowOf(notices).size() == 0);
    }

    @Test
    public void userIsToldTheVersionIsTheLatestAndAForcedUpdateOffersNoLater() {
        // release sets the version the backend announces and a flag, "0" here and "1" for the
        // forced case below. The finally block leaves the backend at version 16 with "0".
        backend.pages.release(15, "0");
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            tab(main, 3).performClick();
            settle();
            // On tab 3 the red version mark stays hidden for this release.
            assertEquals(View.GONE, main.findViewById(R.id.image_check_version_red).getVisibility());
            passClickGuard();
            drain();
            // The check ends in a toast with no screen started, so checkUpdate returns null.
            assertNull(checkUpdate(() -> main.findViewById(R.id.ly_check_version).performClick()));
            assertEquals("已经是最新版本", toast());

            // A release of 16 with "1" opens the update screen, and its dialog hides the leave
            // button.
            backend.pages.release(16, "1");
            passClickGuard();
            Intent forced = checkUpdate(() -> main.findViewById(R.id.ly_check_version).performClick());
            Robolectric.buildActivity(Activity_Auto_Update.class, forced).setup();
            assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.btn_leave).getVisibility());
        } finally {
            backend.pages.release(16, "0");
        }
    }

    /**
     * Sends the message as extMessage inside the JSON of the extra, then idles so the receivers
     * run.
     */
    private void push(String action, String message) throws Exception {
        app.sendBroadcast(new Intent("cn.jpush.android.intent." + action)
                .putExtra("cn.jpush.android.EXTRA", new JSONObject().put("extMessage", message).toString()));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void pushesOpenTheirScreensAndTheAliasIsSetAtLogin() throws Exception {
        StandIn.logIn("13800000001", "123456");
        // d.alias must read "0_" followed by the member id once login is done.
        assertEquals("0_1001", cn.jpush.android.api.d.alias);
        Robolectric.buildActivity(MainActivity.class).setup();
        drain();
        // Each opened push starts its screen: type 2 opens an article with its id, followed by
        // main.
        push("NOTIFICATION_OPENED", "{\"type\":\"2\",\"articleId\":\"7\"}");
        Intent article = next();
        assertEquals(ArticleDetailActivity.class.getName(), screen(article));
        assertEquals("7", article.getStringExtra("articleId"));
        assertEquals(MainActivity.class.getName(), screen(next()));
        // Type 3 opens vouchers, type 1 opens the URL with the member id appended, and type 7
        // opens main with index 0.
        push("NOTIFICATION_OPENED", "{\"type\":\"3\"}");
        assertEquals(VouchersActivity.class.getName(), screen(next()));
        String page = backend.baseUrl() + "pages/activity.html";
        push("NOTIFICATION_OPENED", "{\"type\":\"1\",\"url\":\"" + page + "\"}");
        assertEquals(page + "?memberId=1001", next().getStringExtra("url"));
        push("NOTIFICATION_OPENED", "{\"type\":\"7\"}");
        assertEquals("0", next().getStringExtra("index"));
        // A received type 4 shows a dialog holding the content and a heading.
        push("NOTIFICATION_RECEIVED", "{\"type\":\"4\",\"content\":\"今晚22:00系统维护\"}");
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertTrue(texts(notice.getWindow().getDecorView()).contains("今晚22:00系统维护"));
        assertTrue(texts(notice.getWindow().getDecorView()).contains("紧急通知"));
    }
}
