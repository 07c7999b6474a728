/*
 * Robolectric tests that drive the app's forum, article, live-room and beginner screens against
 * the server returned by StandIn.use(). Each test logs in or stays a guest, opens a screen, waits
 * with until for replies that arrive later, clicks views found through row, and then checks texts,
 * toasts, started activities and, where needed, the server. row searches the whole window for a
 * shown list row, so the same text on a hidden ViewPager page is not matched. openNext takes the
 * activity that a click started and settles its first replies. replyTo and commentIds work on the
 * PullToRefreshListView of a post or article screen.
 */
package com.ralbetor.market;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.app.commonlibrary.views.pulltorefresh.PullToRefreshListView;
import com.ralbetor.market.entity.ArticleDetailBean;
import com.ralbetor.market.standin.BackendStandIn;
import com.ralbetor.market.ui.MainActivity;
import com.ralbetor.market.ui.activity.ArticleDetailActivity;
import com.ralbetor.market.ui.activity.ArticleDetailNewActivity;
import com.ralbetor.market.ui.activity.BBSDetailActivity;
import com.ralbetor.market.ui.activity.BBSMineActivity;
import com.ralbetor.market.ui.activity.BeginnersActivity;
import com.ralbetor.market.ui.activity.BeginnersDetailActivity;
import com.ralbetor.market.ui.activity.FullScreenDisplayActivity;
import com.ralbetor.market.ui.activity.HeadlineAndNoticeActivity;
import com.ralbetor.market.ui.activity.LoginActivity;
import com.ralbetor.market.ui.activity.TextLiveActivity;
import com.ralbetor.market.zmbb.DeepLinkRouter;
import com.ralbetor.market.util.JsBridge;
import com.ralbetor.market.ui.activity.BbsMyselfActivity;
import com.ralbetor.market.ui.activity.FansAndAttentionActivity;
import com.ralbetor.market.globals.GlobalState;
import com.ralbetor.market.views.tablayout.SlidingTabLayout;
import com.ralbetor.market.util.tools.SpUtils;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.ralbetor.market.StandIn.launch;
import static com.ralbetor.market.StandIn.next;
import static com.ralbetor.market.StandIn.settle;
import static com.ralbetor.market.StandIn.started;
import static com.ralbetor.market.StandIn.tab;
import static com.ralbetor.market.StandIn.text;
import static com.ralbetor.market.StandIn.toast;
import static com.ralbetor.market.StandIn.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Forum and content jobs against the backend stand-in: follows, likes, posts, comments, profiles, articles, live room. */
@RunWith(RobolectricTestRunner.class)
public class ForumTest {
    /**
     * Set again before each test, since JUnit makes a new instance per test method; read by the
     * article test for baseUrl and by the live-room test to turn the teacher's duty flag off and
     * on.
     */
    private BackendStandIn server;

    @Before
    public void setUp() {
        server = StandIn.use();
        // the daily sign-in dialog of the forum tab has been seen today
        SpUtils.put(RuntimeEnvironment.getApplication(), "APP_START_TIME", System.currentTimeMillis());
    }

    /** Clicks as StandIn.click does, 1100 ms of the fake clock after the last click. */
    private static void click(View view) {
        StandIn.click(view, 1100);
    }

    /** The screen the activity started next, once the replies under way have arrived. */
    private static <T extends Activity> T openNext(Activity from, Class<T> screen) {
        // The started activity is taken before settle, so the peeked intent is the one the click
        // produced; settling afterwards lets the new screen's own first requests finish before the
        // caller reads it.
        T started = next(from, screen);
        settle();
        return started;
    }

    /** The shown list row (ListView or RecyclerView) holding a view with the id whose text contains the text, or null. */
    private static View row(View view, int id, String contains) {
        // A list counts only while it is shown and has a visible area on screen, so feeds on
        // ViewPager pages that are not current are skipped even if they still hold the same post;
        // only the list's laid-out children are compared, and a list with no match returns null
        // without searching deeper.
        if ((view instanceof ListView || view instanceof RecyclerView) && view.isShown() && view.getGlobalVisibleRect(new Rect())) {
            ViewGroup list = (ViewGroup) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (text(list.getChildAt(i), id).contains(contains)) return list.getChildAt(i);
            }
        } else if (view instanceof ViewGroup) {
            // Non-list groups are searched depth-first in child order, so the first matching row
            // in layout order wins.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = row(((ViewGroup) view).getChildAt(i), id, contains);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Starts at the decor view so that rows in every fragment of the window are reached, not only
     * those under the content view.
     */
    private static View row(Activity a, int id, String contains) {
        return row(a.getWindow().getDecorView(), id, contains);
    }

    @Test
    public void followThenUnfollowAnAuthorAndTheFeedsAndProfileAgree() {
        StandIn.logIn("13800000003", "111111");
        MainActivity main = forum();
        String post = "黄金回踩3850";
        // The feed fills in later, so the follow button is looked up only once the post's row is
        // shown.
        until(() -> row(main, R.id.content, post) != null);
        click(row(main, R.id.content, post).findViewById(R.id.iv_follow));
        until(() -> "关注成功".equals(toast()));
        // Page 2 of the forum pager must list the post once its author is followed, and must stop
        // listing it after the unfollow at the end of the test.
        ViewPager pager = main.findViewById(R.id.viewPager);
        pager.setCurrentItem(2, false);
        until(() -> row(main, R.id.content, post) != null);

        click(row(main, R.id.content, post));
        BBSDetailActivity detail = openNext(main, BBSDetailActivity.class);
        click(detail.findViewById(R.id.header_img));
        BbsMyselfActivity profile = openNext(detail, BbsMyselfActivity.class);
        until(() -> text(profile, R.id.nickname).equals("老张看盘"));
        // The profile reflects the follow just made: the button reads as followed and the fans
        // count is 2; after the unfollow below it drops to 1, one for each toggle.
        assertEquals("已关注", text(profile, R.id.textView_concern));
        assertEquals("2", text(profile, R.id.fans_num));
        click(profile.findViewById(R.id.iv_icon));
        FullScreenDisplayActivity avatar = openNext(profile, FullScreenDisplayActivity.class);
        // The avatar viewer receives its pictures as the image_urls string list, and the first
        // entry must be the author's avatar.
        assertTrue(avatar.getIntent().getStringArrayListExtra("image_urls").get(0).endsWith("img/avatar-1002.png"));
        click(profile.findViewById(R.id.textView_concern));
        until(() -> "取消关注".equals(toast()));
        assertEquals("+关注", text(profile, R.id.textView_concern));
        assertEquals("1", text(profile, R.id.fans_num));
        // Leaving page 2 and coming back makes the final wait run against the page as shown again
        // after the unfollow.
        pager.setCurrentItem(0, false);
        pager.setCurrentItem(2, false);
        until(() -> row(main, R.id.content, post) == null);
    }

    private MainActivity forum() {
        // Opens the main screen through launch and taps its tab at index 2, where the forum tests
        // start.
        MainActivity main = launch(MainActivity.class);
        tab(main, 2).performClick();
        return main;
    }

    @Test
    public void unlikeAPostInTheFeedLikeItAgainOnThePostScreenAndOpenItsImage() {
        StandIn.logIn("13800000001", "123456");
        MainActivity main = forum();
        String post = "黄金回踩3850";
        until(() -> row(main, R.id.content, post) != null);
        // Settling before reading the count keeps a reply still under way from changing it after
        // it has been read.
        settle();
        String before = text(row(main, R.id.content, post), R.id.support_num);
        click(row(main, R.id.content, post).findViewById(R.id.iv_heart));
        // This user has already liked the post, so the first tap removes the like and the count
        // drops by one, for example 5 becomes 4; the variable liked holds that lowered count.
        String liked = String.valueOf(Integer.parseInt(before) - 1);
        until(() -> liked.equals(text(row(main, R.id.content, post), R.id.support_num)));

        click(row(main, R.id.content, post));
        BBSDetailActivity detail = openNext(main, BBSDetailActivity.class);
        until(() -> liked.equals(text(detail, R.id.support_num)));
        click(detail.findViewById(R.id.iv_heart));
        until(() -> before.equals(text(detail, R.id.support_num)));
        // The like given on the post screen must also reach the feed row, so both screens end on
        // the original count.
        until(() -> before.equals(text(row(main, R.id.content, post), R.id.support_num)));
        // The first child of ly_multi_img is the first picture of the post.
        click(((ViewGroup) row(main, R.id.content, post).findViewById(R.id.ly_multi_img)).getChildAt(0));
        FullScreenDisplayActivity image = openNext(main, FullScreenDisplayActivity.class);
        assertTrue(image.getIntent().getStringArrayListExtra("image_urls").get(0).endsWith("img/post-1.png"));
    }

    @Test
    public void commentOnAPostReplyToTheCommentAndLikeIt() {
        StandIn.logIn("13800000002", "654321");
        // The post screen is opened directly with the bbsId extra rather than from a feed.
        BBSDetailActivity detail = Robolectric.buildActivity(BBSDetailActivity.class,
                new Intent().putExtra("bbsId", "3")).setup().get();
        until(() -> text(detail, R.id.content).contains("新人报到"));
        until(() -> row(detail, R.id.content, "欢迎欢迎") != null);
        EditText input = detail.findViewById(R.id.reply_edit);
        // Publishing with an empty input is refused at once, so the toast is read without waiting.
        click(detail.findViewById(R.id.btn_publish));
        assertEquals("请填写评论内容", toast());

        // The comment count is read before publishing; after the reply succeeds it must be exactly
        // one higher, for example "4" becomes "5".
        String comments = text(detail, R.id.reply_num);
        input.setText("一起加油！");
        click(detail.findViewById(R.id.btn_publish));
        until(() -> "回复成功!".equals(toast()) && row(detail, R.id.content, "一起加油") != null);
        assertEquals(String.valueOf(Integer.parseInt(comments) + 1), text(detail, R.id.reply_num));

        // Tapping the new comment must set the input hint to the reply prefix followed by that
        // comment author's nickname.
        replyTo(detail, "一起加油", "回复:老张看盘:", "谢谢支持");
        // replyTo clears earlier toasts, so this wait cannot pass on the toast left by the first
        // comment.
        until(() -> "回复成功!".equals(toast()));
        until(() -> text(row(detail, R.id.content, "一起加油"), R.id.commentTv).contains("谢谢支持"));

        // The like button on the comment's own row raises that comment's like count from none to
        // 1.
        click(row(detail, R.id.content, "一起加油").findViewById(R.id.img_attention));
        until(() -> "1".equals(text(row(detail, R.id.content, "一起加油"), R.id.tv_attention_num)));
        ((PullToRefreshListView) detail.findViewById(R.id.pullTo_refresh_view)).setRefreshing();
        until(() -> detail.findViewById(R.id.tv_hot).isShown());
    }

    @Test
    public void ownProfileCountsPostsAndFollowsBackAFanFromTheFansList() {
        StandIn.logIn("13800000003", "111111");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tab(main, 3).performClick();
        // The click on the personal-center link is held until GlobalState.isTradeOpen turns true,
        // which happens after the tab opens.
        until(() -> GlobalState.isTradeOpen);
        click(main.findViewById(R.id.txt_my_center));
        BbsMyselfActivity profile = openNext(main, BbsMyselfActivity.class);
        until(() -> text(profile, R.id.nickname).equals("小白学投"));
        SlidingTabLayout tabs = profile.findViewById(R.id.tab_layout);
        // Each tab label is the category name, four spaces, then that category's post count as
        // sent for this user.
        assertEquals("全部帖子    2", tabs.getTab(0).getText().toString());
        assertEquals("行情分析    0", tabs.getTab(1).getText().toString());
        assertEquals("自由讨论    1", tabs.getTab(2).getText().toString());
        assertEquals("1", text(profile, R.id.fans_num));
        until(() -> row(profile, R.id.content, "第一单白银") != null);

        click(profile.findViewById(R.id.layout_fans));
        FansAndAttentionActivity fans = openNext(profile, FansAndAttentionActivity.class);
        View decor = fans.getWindow().getDecorView();
        // The fans list loads after the screen opens, so the fan's row is awaited before its
        // follow button is tapped.
        until(() -> row(decor, R.id.tv_nickname, "金多多") != null);
        click(row(decor, R.id.tv_nickname, "金多多").findViewById(R.id.img_attention_status));
        until(() -> "关注成功".equals(toast()));
        ((ViewPager) fans.findViewById(R.id.viewPager)).setCurrentItem(0, false);
        until(() -> row(decor, R.id.tv_nickname, "金多多") != null);
    }

    @Test
    public void newsListToAnArticleLikedOnceWhoseImageOpensTheViewer() {
        StandIn.logIn("13800000003", "111111");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // tv_load_more only exists once the home page content has arrived.
        until(() -> main.findViewById(R.id.tv_load_more) != null);
        click(main.findViewById(R.id.tv_load_more));
        HeadlineAndNoticeActivity news = openNext(main, HeadlineAndNoticeActivity.class);
        until(() -> row(news, R.id.tv_title, "黄金早评") != null);
        assertNotNull(row(news, R.id.tv_title, "原油午评"));
        click(row(news, R.id.tv_title, "黄金早评"));
        ArticleDetailNewActivity article = openNext(news, ArticleDetailNewActivity.class);
        WebView web = article.findViewById(R.id.web);
        // The article body is given to the WebView through loadDataWithBaseURL, so its arrival is
        // detected through the shadow's last call.
        until(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertEquals("1", text(article, R.id.tv_attention_num));
        // An article may be liked once: the first tap raises the count from 1 to 2, the second is
        // refused with a toast and leaves it at 2.
        click(article.findViewById(R.id.layout_attention_bg));
        until(() -> "2".equals(text(article, R.id.tv_attention_num)));
        click(article.findViewById(R.id.layout_attention_bg));
        assertEquals("您已点过赞啦", toast());
        assertEquals("2", text(article, R.id.tv_attention_num));

        String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
        // Takes the src of the first img tag in the loaded HTML; find must succeed or the later
        // group calls would throw.
        Matcher img = Pattern.compile("<img src=\"([^\"]+)\"").matcher(page);
        assertTrue(img.find());
        // The page's script reaches the app through the object registered under the name
        // imagelistner; calling readImageUrl and then openImage with the same url must open the
        // viewer with that url as the first image.
        JsBridge bridge = (JsBridge) shadowOf(web).getJavascriptInterface("imagelistner");
        bridge.readImageUrl(img.group(1));
        bridge.openImage(img.group(1));
        FullScreenDisplayActivity viewer = openNext(article, FullScreenDisplayActivity.class);
        assertEquals(img.group(1), viewer.getIntent().getStringArrayListExtra("image_urls").get(0));
        // The image url is absolute and points at the server's base url.
        assertTrue(img.group(1).startsWith(server.baseUrl()));
    }

    @Test
    public void showOffFeedsDailyTopicOpensTheArticleToCommentAndReplyOn() {
        StandIn.logIn("13800000001", "123456");
        MainActivity main = forum();
        until(() -> row(main, R.id.content, "黄金回踩") != null);
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(3, false);
        // Page 3 must show both a post and the daily topic row before the topic is used.
        until(() -> row(main, R.id.content, "黄金多单止盈") != null && row(main, R.id.tv_desc, "今日话题") != null);
        View topic = row(main, R.id.tv_desc, "今日话题");
        assertEquals("320人参与", text(topic, R.id.tv_read_num));
        click(topic.findViewById(R.id.layout_daily_topic));
        ArticleDetailActivity article = openNext(main, ArticleDetailActivity.class);
        until(() -> row(article, R.id.content, "第一单小赚") != null);
        // Adapter item ids before publishing; a new comment must appear only at the top, so for
        // example [7, 5] before becomes [9, 7, 5] after, and 9 must be new.
        List<String> before = commentIds(article);
        EditText input = article.findViewById(R.id.reply_edit);
        click(article.findViewById(R.id.btn_publish));
        assertEquals("请填写评论内容", toast());
        input.setText("晒一单白银");
        click(article.findViewById(R.id.btn_publish));
        until(() -> "回复成功!".equals(toast()) && row(article, R.id.content, "晒一单白银") != null);
        List<String> shown = commentIds(article);
        assertEquals(before, shown.subList(1, shown.size()));
        assertFalse(before.contains(shown.get(0)));

        replyTo(article, "第一单小赚", "回复:小白学投:", "恭喜");
        until(() -> text(row(article, R.id.content, "第一单小赚"), R.id.commentTv).contains("恭喜"));
        settle();
        // A reply to a comment must neither add a top-level entry nor reorder the list, so the ids
        // match those taken right after publishing.
        assertEquals(shown, commentIds(article));
    }

    @Test
    public void showOffPageLeftBeforeItsDailyTopicArrives() {
        List<Throwable> crashes = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(crashes::add); // what a reply throws, which crashes the app on a phone
        try {
            // Runs as a guest; the controller is kept so the screen can be destroyed before its
            // replies arrive.
            ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
            tab(screen.get(), 2).performClick();
            // Idling the main looper runs the tab click's posted work before the pager is moved to
            // page 3.
            shadowOf(Looper.getMainLooper()).idle();
            ((ViewPager) screen.get().findViewById(R.id.viewPager)).setCurrentItem(3, false);
            // Destroying the screen before settle makes the daily topic's reply arrive only after
            // the page is gone.
            screen.pause().stop().destroy();
            settle(); // the daily topic's reply comes to a page that has left
            // Comparing with an empty list makes a failure print every error that was caught.
            assertEquals(new ArrayList<Throwable>(), crashes);
        } finally {
            // The error handler is reset in finally so it cannot hide errors in later tests, even
            // when an assertion here fails.
            RxJavaPlugins.reset();
        }
    }

    /** The ids of the comments that the article's list holds, in their order. */
    private static List<String> commentIds(ArticleDetailActivity article) {
        // Reads the adapter rather than the laid-out rows, so comments scrolled off screen are
        // counted too; positions whose item is not an ArticleDetailBean are skipped.
        ListView list = ((PullToRefreshListView) article.findViewById(R.id.pullTo_refresh_view)).getRefreshableView();
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof ArticleDetailBean) ids.add(((ArticleDetailBean) list.getItemAtPosition(i)).id);
        }
        return ids;
    }

    /** Taps the shown comment holding the text, checks the reply hint it sets and publishes the reply. */
    private static void replyTo(Activity post, String comment, String hint, String reply) {
        ListView list = ((PullToRefreshListView) post.findViewById(R.id.pullTo_refresh_view)).getRefreshableView();
        View row = row(post, R.id.content, comment);
        // getPositionForView gives the row's adapter position, header positions included, as a
        // real tap on the row would pass it.
        list.performItemClick(row, list.getPositionForView(row), 0);
        EditText input = post.findViewById(R.id.reply_edit);
        assertEquals(hint, input.getHint().toString());
        // Clearing toasts here means a later wait for the success toast sees only the toast from
        // this publish, not the one left by an earlier comment.
        ShadowToast.reset();
        input.setText(reply);
        click(post.findViewById(R.id.btn_publish));
    }

    private static <T extends Activity> T deepLink(String name, Class<T> screen) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The router receives a VIEW intent whose URI carries the screen's name in the name query
        // parameter, and starts that screen from the main activity.
        DeepLinkRouter.getInstance().dispatch(main, new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://www.market.com/native?name=" + name)));
        return openNext(main, screen);
    }

    private static TextLiveActivity liveRoom() {
        return deepLink("text_live", TextLiveActivity.class);
    }

    @Test
    public void liveRoomShowsTheTeacherAndASentMessageStaysListedAfterTheNextRefresh() {
        StandIn.logIn("13800000002", "654321");
        TextLiveActivity live = liveRoom();
        View decor = live.getWindow().getDecorView();
        // Both the teacher's name and an earlier message must arrive before the room is used.
        until(() -> "王老师".equals(text(live, R.id.txt_teacher_name)) && row(decor, R.id.content_tv_left, "等回踩3850") != null);
        assertEquals("在线", text(live, R.id.txt_teacher_online_type));
        assertTrue(live.findViewById(R.id.card_view_tip).isShown());
        // Sending with an empty input is refused at once with a toast.
        click(live.findViewById(R.id.tv_send_comment));
        assertEquals("请输入内容哦", toast());

        ((EditText) live.findViewById(R.id.reply_edit)).setText("非农前要减仓吗？");
        click(live.findViewById(R.id.tv_send_comment));
        until(() -> row(decor, R.id.content_tv_right, "非农前要减仓吗") != null);
        // A sent message clears the input.
        assertEquals("", text(live, R.id.reply_edit));
        // Moving the main looper clock six seconds forward must hide the tip card shown on entry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(live.findViewById(R.id.card_view_tip).isShown());
        // Settling lets the next refresh of the room run; the message sent must still be listed
        // afterwards.
        settle();
        assertNotNull(row(decor, R.id.content_tv_right, "非农前要减仓吗"));
    }

    @Test
    public void liveRoomWithoutATeacherOnDutyRefusesToSend() {
        // The flag is turned back on in finally, so it is restored even when an assertion fails.
        server.forum.teacherOnDuty(false);
        try {
            StandIn.logIn("13800000002", "654321");
            TextLiveActivity live = liveRoom();
            // With no teacher on duty the name field shows the offline text and the status reads
            // offline.
            until(() -> "当前专家不在线哦~".equals(text(live, R.id.txt_teacher_name)));
            assertEquals("离线", text(live, R.id.txt_teacher_online_type));
            ((EditText) live.findViewById(R.id.reply_edit)).setText("老师在吗");
            click(live.findViewById(R.id.tv_send_comment));
            // The send is refused at once, without a request, so the toast is read without
            // waiting.
            assertEquals("暂时没有分析师在线哦", toast());
        } finally {
            server.forum.teacherOnDuty(true);
        }
    }

    @Test
    public void beginnersListsByItsDeepLinkOpenAnArticle() {
        // Runs as a guest; the beginners screen is reached only through its deep-link name.
        BeginnersActivity beginners = deepLink("beginners", BeginnersActivity.class);
        until(() -> row(beginners, R.id.tv_title, "一分钟看懂买涨买跌") != null);
        ((ViewPager) beginners.findViewById(R.id.viewPager)).setCurrentItem(2, false);
        until(() -> row(beginners, R.id.tv_title, "读懂K线") != null);
        click(row(beginners, R.id.tv_title, "读懂K线"));
        BeginnersDetailActivity detail = openNext(beginners, BeginnersDetailActivity.class);
        // The detail page's HTML, loaded through loadDataWithBaseURL, must contain the article's
        // text.
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.web)).getLastLoadDataWithBaseURL().data.contains("开高低收"));
    }

    @Test
    public void myForumPageOpensWhenStartedAndItsBackButtonCloses() {
        BBSMineActivity mine = Robolectric.buildActivity(BBSMineActivity.class).setup().get();
        // The fragment in ly_bbs_mine is visible as soon as setup returns.
        assertTrue(mine.getSupportFragmentManager().findFragmentById(R.id.ly_bbs_mine).isVisible());
        mine.findViewById(R.id.iv_back).performClick();
        assertTrue(mine.isFinishing());
    }

    @Test
    public void guestsAreSentToLogInToFollowCommentOrLikeOnThePostScreen() {
        BBSDetailActivity detail = Robolectric.buildActivity(BBSDetailActivity.class,
                new Intent().putExtra("bbsId", "1")).setup().get();
        until(() -> text(detail, R.id.content).contains("黄金回踩"));
        // For each of follow, publish and like, a guest tap must start LoginActivity instead of
        // acting.
        for (int id : new int[]{R.id.iv_follow, R.id.btn_publish, R.id.iv_heart}) {
            ((EditText) detail.findViewById(R.id.reply_edit)).setText("先看看");
            click(detail.findViewById(id));
            started(detail, LoginActivity.class);
        }
        // The typed text survives the three trips toward login.
        assertEquals("先看看", text(detail, R.id.reply_edit));
    }
}
