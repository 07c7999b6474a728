package com.ralbetor.market;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.commonlibrary.views.pulltorefresh.PullToRefreshListView;
import com.qiyukf.unicorn.api.Unicorn;
import com.ralbetor.market.globals.AppConfig;
import com.ralbetor.market.ui.MainActivity;
import com.ralbetor.market.ui.activity.ArticleDetailActivity;
import com.ralbetor.market.ui.activity.BBSDetailActivity;
import com.ralbetor.market.ui.activity.BBSMessageActivity;
import com.ralbetor.market.ui.activity.BusinessCalendarActivity;
import com.ralbetor.market.ui.activity.CommentMessageActivity;
import com.ralbetor.market.ui.activity.HelpDeskActivity;
import com.ralbetor.market.ui.activity.KeFuActivity;
import com.ralbetor.market.ui.activity.LeaderboardActivity;
import com.ralbetor.market.ui.activity.LoginActivity;
import com.ralbetor.market.ui.activity.MyCommentActivity;
import com.ralbetor.market.ui.activity.NewMessageActivity;
import com.ralbetor.market.ui.usercenter.VouchersActivity;
import com.ralbetor.market.util.UserInfoStore;
import com.ralbetor.market.zmbb.BrowserActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static com.ralbetor.market.StandIn.click;
import static com.ralbetor.market.StandIn.launch;
import static com.ralbetor.market.StandIn.next;
import static com.ralbetor.market.StandIn.settle;
import static com.ralbetor.market.StandIn.shown;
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

/** Messages, sign-in, customer service and the leaderboard against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Before
    public void setUp() {
        StandIn.use();
    }

    /**
     * settle() runs after the click so the tab switch has been processed before the caller looks
     * at its views.
     */
    private static void showTab(MainActivity main, int index) {
        tab(main, index).performClick();
        settle();
    }

    /** The shown row of the list whose view holds the text. */
    private static View rowWith(Activity activity, int listId, int id, String text) {
        // shown may give null while the list is not yet on screen. The loop guard then returns
        // null, so a caller's until() can keep checking.
        ViewGroup list = (ViewGroup) shown(activity, listId);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(id);
            // The full text must match; a partial match does not count. The whole row is returned,
            // not the matched view, so that callers can read the row's other children.
            if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return list.getChildAt(i);
        }
        return null;
    }

    /** The index-th row of the shown RecyclerView or ListView, or null. */
    private static View row(Activity activity, int listId, int index) {
        ViewGroup list = (ViewGroup) shown(activity, listId);
        // Only rows already laid out count. An index at or past the child count, or a missing
        // list, gives null instead of throwing.
        return list == null || list.getChildCount() <= index ? null : list.getChildAt(index);
    }

    @Test
    public void replyFromAnotherMemberShowsWithBadgeAndIsAnsweredInline() {
        MainActivity main = launch(MainActivity.class);
        // As a guest, the message icon leads to login.
        click(main.findViewById(R.id.iv_message));
        started(main, LoginActivity.class);

        // 老张看盘 answers 金多多's comment on his post from his message centre
        StandIn.logIn("13800000002", "654321");
        main = launch(MainActivity.class);
        click(main.findViewById(R.id.iv_message));
        BBSMessageActivity centre = next(main, BBSMessageActivity.class);
        // The comment row is found by the commenter's nickname because its position among the
        // centre's rows is not fixed here.
        until(() -> rowWith(centre, R.id.recycleView, R.id.tv_nickname, "金多多") != null);
        View comment = rowWith(centre, R.id.recycleView, R.id.tv_nickname, "金多多");
        assertEquals("评论了您的帖子", text(comment, R.id.tv_describe));
        assertEquals("同看多，已进场。", text(comment, R.id.tv_comment));
        // Tapping reply on the row shows the bottom input bar, and publish then sends the typed
        // text as a reply to that comment.
        comment.findViewById(R.id.tv_reply).performClick();
        assertTrue(centre.findViewById(R.id.bottom_layout).isShown());
        ((EditText) centre.findViewById(R.id.reply_edit)).setText("谢谢支持");
        click(centre.findViewById(R.id.btn_publish));
        until(() -> "回复成功!".equals(toast()));

        // 金多多 sees the badge and the reply; reading both lists clears the badge
        StandIn.logIn("13800000001", "123456");
        final MainActivity home = launch(MainActivity.class);
        // The badge shows on this member's home because the reply just sent to them is still
        // unread.
        until(() -> home.findViewById(R.id.tv_message_count).isShown());
        click(home.findViewById(R.id.iv_message));
        BBSMessageActivity mine = next(home, BBSMessageActivity.class);
        until(() -> row(mine, R.id.recycleView, 0) != null);
        View reply = row(mine, R.id.recycleView, 0);
        assertEquals("老张看盘", text(reply, R.id.tv_nickname));
        assertEquals("回复了您的评论", text(reply, R.id.tv_describe));
        assertEquals("谢谢支持", text(reply, R.id.tv_comment));
        // tv_content holds the comment that the reply answers, so this row carries both texts.
        assertEquals("同看多，已进场。", text(reply, R.id.tv_content));
        reply.findViewById(R.id.tv_reply).performClick();
        ((EditText) mine.findViewById(R.id.reply_edit)).setText("一起加油");
        // The toast record still holds this test's earlier success toast. Resetting it makes the
        // wait below pass only on a toast from this publish.
        ShadowToast.reset();
        click(mine.findViewById(R.id.btn_publish));
        until(() -> "回复成功!".equals(toast()));
        ((ViewPager) mine.findViewById(R.id.vp_message_pager)).setCurrentItem(1, false);
        until(() -> row(mine, R.id.recycleView, 0) != null);
        final MainActivity again = launch(MainActivity.class);
        settle();
        assertFalse(again.findViewById(R.id.tv_message_count).isShown());
    }

    @Test
    public void systemMessagesOpenTheirPageArticleAndVouchers() {
        StandIn.logIn("13800000001", "123456");
        BBSMessageActivity centre = Robolectric.buildActivity(BBSMessageActivity.class).setup().get();
        ((ViewPager) centre.findViewById(R.id.vp_message_pager)).setCurrentItem(1, false);
        // Page 1 holds system messages. Three rows are needed because each of the three kinds is
        // clicked below.
        until(() -> row(centre, R.id.recycleView, 2) != null);
        assertEquals("今日黄金早评已发布", text(row(centre, R.id.recycleView, 0), R.id.tv_title));
        click(row(centre, R.id.recycleView, 0));
        assertEquals("1", started(centre, ArticleDetailActivity.class).getStringExtra("articleId"));
        click(row(centre, R.id.recycleView, 1));
        // The page link opens in BrowserActivity with the member id appended as a query parameter,
        // 1001 for this login.
        assertTrue(started(centre, BrowserActivity.class).getStringExtra("url").endsWith("h5/activity-1.html?memberId=1001"));
        click(row(centre, R.id.recycleView, 2));
        started(centre, VouchersActivity.class);
    }

    @Test
    public void myCommentsListTheUsersCommentAndOpenItsPost() {
        StandIn.logIn("13800000001", "123456");
        BBSMessageActivity centre = Robolectric.buildActivity(BBSMessageActivity.class).setup().get();
        click(centre.findViewById(R.id.root_my_comment));
        MyCommentActivity comments = next(centre, MyCommentActivity.class);
        until(() -> rowWith(comments, R.id.recycleView, R.id.tv_comment, "同看多，已进场。") != null);
        View row = rowWith(comments, R.id.recycleView, R.id.tv_comment, "同看多，已进场。");
        assertEquals("您评论了老张看盘的帖子", text(row, R.id.tv_describe));
        assertEquals("黄金回踩3850一线支撑明显，短线看多。", text(row, R.id.tv_content));
        click(row);
        // The row opens its post's detail, passing the post id as bbs_message_id.
        assertEquals("1", started(comments, BBSDetailActivity.class).getStringExtra("bbs_message_id"));
    }

    @Test
    public void forumHeaderLeadsToNewMessagesWhereAnEmptyReplyIsRefused() {
        StandIn.logIn("13800000003", "111111");
        MainActivity main = launch(MainActivity.class);
        showTab(main, 2);
        // Opening the forum tab shows a dialog, which is dismissed before the header beneath it is
        // used.
        ShadowDialog.getLatestDialog().dismiss();
        until(() -> shown(main, R.id.tv_message_num) != null);
        assertEquals("3条新消息", text(shown(main, R.id.root_message), R.id.tv_message_num));
        click(shown(main, R.id.root_message));
        NewMessageActivity list = next(main, NewMessageActivity.class);
        until(() -> row(list, R.id.recycleView, 2) != null);
        assertEquals("今日黄金早评已发布", text(row(list, R.id.recycleView, 0), R.id.tv_title));
        View comment = row(list, R.id.recycleView, 2);
        assertEquals("老张看盘", text(comment, R.id.tv_nickname));
        assertEquals("评论了你的帖子", text(comment, R.id.tv_describe));
        click(comment.findViewById(R.id.tv_reply));
        // Publishing with an empty input is refused. The toast is checked at once, without
        // until().
        click(list.findViewById(R.id.btn_publish));
        assertEquals("请填写回复内容", toast());
        ((EditText) list.findViewById(R.id.reply_edit)).setText("谢谢欢迎");
        click(list.findViewById(R.id.btn_publish));
        until(() -> "回复成功!".equals(toast()));
    }

    @Test
    public void signInOnceADayFromTheForumAndMeTabs() {
        StandIn.logIn("13800000001", "123456");
        MainActivity main = launch(MainActivity.class);
        showTab(main, 3);
        // The credit line reads 120 before signing; signing in below raises it to 130, a gain of
        // 10.
        until(() -> "积分   120".equals(text(main, R.id.tv_credit)));
        showTab(main, 2);
        // Entering the forum tab pops the sign-in dialog. Once loaded, img_two turns disabled
        // while img_three is still enabled, before signing.
        Dialog sign = ShadowDialog.getLatestDialog();
        assertTrue(sign.isShowing());
        until(() -> !sign.findViewById(R.id.img_two).isEnabled());
        assertTrue(sign.findViewById(R.id.img_three).isEnabled());
        sign.findViewById(R.id.tv_sign).performClick();
        until(() -> "签到成功".equals(toast()));
        showTab(main, 3);
        until(() -> "积分   130".equals(text(main, R.id.tv_credit)));

        // img_sign on the me tab opens a new dialog, in which img_three is now disabled. Signing
        // again the same day is refused with a toast. Returning to the forum tab pops nothing new,
        // so the latest dialog is still this one.
        click(main.findViewById(R.id.img_sign));
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != sign && again.isShowing());
        until(() -> !again.findViewById(R.id.img_three).isEnabled());
        again.findViewById(R.id.tv_sign).performClick();
        until(() -> "今天已经签到过了".equals(toast()));
        showTab(main, 2);
        assertTrue(ShadowDialog.getLatestDialog() == again);
    }

    @Test
    public void leaderboardShowsTheDayAndWeekWithOwnRankAndLeadsToQuotes() {
        StandIn.logIn("13800000001", "123456");
        MainActivity main = launch(MainActivity.class);
        click(main.findViewById(R.id.tv_profit_list));
        LeaderboardActivity board = next(main, LeaderboardActivity.class);
        until(() -> "老张看盘".equals(text(board, R.id.txt_leaderlist_name_one)));
        assertEquals("稳赚小王", text(board, R.id.txt_leaderlist_name_two));
        assertEquals("金多多", text(board, R.id.txt_leaderlist_name_three));
        assertEquals("2680.00", text(board, R.id.txt_profit_size_one));
        assertEquals("3", text(board, R.id.txt_me_leader));
        assertEquals("420.00", text(board, R.id.txt_me_profit));
        // Fragment 0 is the day page. Its list is empty, so its empty view shows with the
        // no-record text.
        View day = board.getSupportFragmentManager().getFragments().get(0).getView();
        until(() -> day.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        assertEquals("暂时还没有记录哦~~", text(day, R.id.home_bottom_empty_tv));

        ((ViewPager) board.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        until(() -> "趋势猎手".equals(text(board, R.id.txt_leaderlist_name_one)));
        assertEquals("40.00%", text(board, R.id.txt_profit_size_one));
        ListView week = ((PullToRefreshListView) board.getSupportFragmentManager().getFragments().get(1).getView()
                .findViewById(R.id.pullToRefreshListView)).getRefreshableView();
        // The adapter count includes header views, so headers plus 3 means three ranked rows. The
        // first of them is rank 4, so the top three appear only in the header slots. getView
        // builds that row straight from the adapter instead of reading the list's children.
        until(() -> week.getAdapter() != null && week.getAdapter().getCount() == week.getHeaderViewsCount() + 3);
        View fourth = week.getAdapter().getView(week.getHeaderViewsCount(), null, week);
        assertEquals("短线阿杰", text(fourth, R.id.tv_nickname));
        assertEquals("4", text(fourth, R.id.tv_ranking));
        assertEquals("18.00%", text(fourth, R.id.tv_profit));

        ((ViewPager) board.findViewById(R.id.viewPager)).setCurrentItem(0, false);
        // The day page is selected again before this shortcut. The shortcut finishes the
        // leaderboard, and after settle() the main screen has tab 1 selected.
        click(board.findViewById(R.id.rel_go_sunsingle));
        assertTrue(board.isFinishing());
        settle();
        assertTrue(tab(main, 1).isSelected());
    }

    @Test
    public void customerServiceFromTheHomeOpensAQiyuSessionWithTheUsersAvatar() {
        StandIn.logIn("13800000001", "123456");
        MainActivity main = launch(MainActivity.class);
        click(main.findViewById(R.id.tv_online_service));
        Unicorn.Session session = Unicorn.lastSession();
        assertNotNull(session);
        assertEquals("在线客服", session.title);
        // The session's right-hand avatar is the logged-in member's stored head icon.
        assertEquals(UserInfoStore.UserSession.headIcon, session.uiCustomization.rightAvatar);
        assertTrue(session.uiCustomization.rightAvatar.endsWith("img/avatar-1001.png"));
        // With activity checks on, starting an intent that no activity resolves would throw.
        // onUrlClick returning true without throwing means it handled the link without starting
        // one.
        shadowOf(main.getApplication()).checkActivities(true);
        assertTrue(AppConfig.ysfOptions.onBotEventListener.onUrlClick(main, "weixin://dl/chat")); // no app opens the link
        showTab(main, 3);
        click(main.findViewById(R.id.ly_online_service));
        // The me tab's entry opens a new session bound to the main screen. The login screen's
        // entry binds its session to the login activity.
        assertTrue(Unicorn.lastSession() != session && Unicorn.lastSession().context == main);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.ly_online_service));
        assertEquals(login, Unicorn.lastSession().context);
    }

    @Test
    public void screensNothingStartsOpenWhenStarted() {
        StandIn.logIn("13800000001", "123456");
        BusinessCalendarActivity calendar = Robolectric.buildActivity(BusinessCalendarActivity.class).setup().get();
        RecyclerView rows = calendar.findViewById(R.id.recyclerView);
        // The calendar list is full right after setup, 20 items, so no wait is needed before
        // reading its first row.
        assertEquals(20, rows.getAdapter().getItemCount());
        assertEquals("美国至4月20日当周apo汽油库存(万桶)", text(rows.getChildAt(0), R.id.tv_content));
        assertEquals("前值 --", text(rows.getChildAt(0), R.id.tv_advancing_value));

        CommentMessageActivity comments = launch(CommentMessageActivity.class);
        assertFalse(comments.isFinishing());
        // KeFuActivity finishes as soon as it is set up, while CommentMessageActivity stays open
        // and HelpDeskActivity attaches a fragment to its container.
        assertTrue(Robolectric.buildActivity(KeFuActivity.class).setup().get().isFinishing());
        HelpDeskActivity helpDesk = Robolectric.buildActivity(HelpDeskActivity.class).setup().get();
        assertTrue(helpDesk.getSupportFragmentManager().findFragmentById(R.id.fragment_container).isAdded());
    }
}
