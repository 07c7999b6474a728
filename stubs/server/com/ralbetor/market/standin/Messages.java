// Stand-in for the app's backend, which can't be had here: the message centre, daily sign-in and the profit leaderboard.
package com.ralbetor.market.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralbetor.market.standin.BackendStandIn.Member;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.ralbetor.market.standin.Store.str;
import static com.ralbetor.market.standin.Store.NEWEST_FIRST;
import static com.ralbetor.market.standin.Store.page;

/**
 * Comment and reply messages made from the comments the forum stores (its comment listeners),
 * system messages from messages.json, unread counts that fall as the lists are read, the member's
 * own comments, sign-in per member per day with its running days and points, and the leaderboard
 * ranked from closed-deal profit of the last day and week.
 */
public final class Messages {
    private static final long MIN = 60000L;
    private static final long DAY = 1440 * MIN;

    private final BackendStandIn s;
    private final long started = System.currentTimeMillis();
    private final List<JsonObject> messages = new ArrayList<>();
    private final List<JsonObject> system = new ArrayList<>();
    private final Map<String, Set<String>> systemRead = new HashMap<>();
    private final List<Integer> signPoints = new ArrayList<>();
    private final Map<String, JsonObject> signs = new HashMap<>();
    private final Map<String, String> traders = new HashMap<>();
    private final List<Integer> prizes = new ArrayList<>();
    private final List<JsonObject> deals = new ArrayList<>();
    private int nextId = 9000;
    Messages(BackendStandIn s) {
        this.s = s;
        JsonObject seed = read("messages.json");
        for (JsonElement e : seed.getAsJsonArray("system")) system.add(timed(e.getAsJsonObject()));
        JsonObject sign = seed.getAsJsonObject("signIn");
        for (JsonElement e : sign.getAsJsonArray("points")) signPoints.add(e.getAsInt());
        for (Map.Entry<String, JsonElement> e : sign.getAsJsonObject("members").entrySet()) {
            JsonObject st = e.getValue().getAsJsonObject();
            st.addProperty("last", LocalDate.now().minusDays(st.get("lastDaysAgo").getAsLong()).toString());
            signs.put(e.getKey(), st);
        }
        for (JsonElement e : seed.getAsJsonArray("traders")) {
            traders.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject().get("nickname").getAsString());
        }
        for (JsonElement e : seed.getAsJsonArray("prizes")) prizes.add(e.getAsInt());
        for (JsonElement e : seed.getAsJsonArray("deals")) {
            JsonObject d = e.getAsJsonObject();
            d.addProperty("closeTime", started - d.get("ago").getAsLong() * MIN);
            deals.add(d);
        }
        // the forum's seeded comments, told as its listeners are told of new ones
        JsonObject forum = read("seed.json");
        Map<String, String> authors = new HashMap<>();
        for (JsonElement e : forum.getAsJsonArray("posts")) {
            authors.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject().get("memberId").getAsString());
        }
        for (JsonElement e : forum.getAsJsonArray("comments")) {
            JsonObject c = e.getAsJsonObject();
            String postId = str(c, "bbsId");
            comment(str(c, "memberId"), Store.obj("id", str(c, "id"), "content", str(c, "detail"), "postId", postId,
                    "toMemberId", authors.get(postId), "createTime", started - c.get("ago").getAsLong() * MIN));
        }
        s.commentListeners.add(this::comment);

        s.routes.put("api/msg/myNewsMsgNum", c -> unread(s.guest(c)));
        s.routes.put("api/msg/myCommentReplyList", c -> commentMessages(s.me(c), c.num("row", 1), c.num("pageSize", 10)));
        s.routes.put("api/msg/mySysMsgList", c -> systemMessages(s.me(c), c.num("row", 1), c.num("pageSize", 10)));
        s.routes.put("api/msg/myNewsMsglist", c -> newMessages(s.me(c), c.num("row", 1), c.num("pageSize", 10)));
        s.routes.put("api/msg/myCommentList", c -> myComments(s.me(c), c.num("row", 1), c.num("pageSize", 10)));
        s.routes.put("api/sign/findMemberSignInfo", c -> signInfo(s.me(c)));
        s.routes.put("api/sign/memberSign", c -> signIn(s.me(c)));
        s.routes.put("api/area/aitaoapi/rank", c -> leaderboard(c.num("type", 0), s.guest(c)));
    }

    private static JsonObject read(String name) {
        InputStream in = BackendStandIn.class.getResourceAsStream(name);
        return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private JsonObject timed(JsonObject o) {
        o.addProperty("createTime", started - o.get("ago").getAsLong() * MIN);
        return o;
    }

    private Member member(String memberId) {
        for (Member m : s.store.members()) {
            if (m.id.equals(memberId)) return m;
        }
        return null;
    }

    private String nickname(String memberId) {
        Member m = member(memberId);
        return m != null ? m.nickname : traders.get(memberId);
    }

    private String headImg(String memberId) {
        Member m = member(memberId);
        if (m == null || m.headImg == null || m.headImg.isEmpty()) return null;
        return m.headImg.startsWith("http") ? m.headImg : s.baseUrl() + m.headImg;
    }

    // ---- comment and reply messages

    /** A comment or reply was stored: the member it goes to gets a message, unless it is their own. */
    synchronized void comment(String memberId, JsonObject c) {
        String to = str(c, "toMemberId");
        if (to == null || to.equals(memberId)) return;
        boolean reply = str(c, "replyId") != null;
        boolean article = str(c, "articleId") != null;
        messages.add(Store.obj("id", String.valueOf(nextId++), "memberId", to, "msgType", reply ? "2" : "1",
                "contentType", article ? "2" : "1", "bbsId", str(c, "postId"), "articleId", str(c, "articleId"),
                "commentId", reply ? str(c, "replyId") : str(c, "id"), "sendMemberId", memberId, "receiveMsg", str(c, "content"),
                "content", reply ? s.forum.commentText(article ? "articleId" : "bbsId", str(c, "replyId")) : title(c),
                "createTime", c.get("createTime").getAsLong(), "read", "0"));
    }

    /** The post's title or text, or the article's title. */
    private String title(JsonObject c) {
        String articleId = str(c, "articleId");
        if (articleId != null) {
            for (JsonElement e : s.store.articles(null, 1, Integer.MAX_VALUE)) {
                if (articleId.equals(str(e.getAsJsonObject(), "id"))) return str(e.getAsJsonObject(), "title");
            }
            return null;
        }
        String postId = str(c, "postId");
        for (JsonElement e : s.store.bbsList(null, null, null, str(c, "toMemberId"), 1, Integer.MAX_VALUE)) {
            JsonObject p = e.getAsJsonObject();
            if (!postId.equals(str(p, "id"))) continue;
            String title = str(p, "title");
            return title == null || title.isEmpty() ? str(p, "content") : title;
        }
        return null;
    }

    /** NewMessageBean rows of the member's comment and reply messages, newest first; those listed are read. */
    synchronized JsonArray commentMessages(Member m, int row, int size) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject msg : messages) {
            if (m.id.equals(str(msg, "memberId"))) mine.add(msg);
        }
        mine.sort(NEWEST_FIRST);
        JsonArray list = new JsonArray();
        for (JsonObject msg : page(mine, row, size)) list.add(commentRow(msg, m));
        return list;
    }

    private JsonObject commentRow(JsonObject msg, Member m) {
        msg.addProperty("read", "1");
        JsonObject row = msg.deepCopy();
        row.remove("read");
        row.addProperty("createTime", String.valueOf(msg.get("createTime").getAsLong()));
        row.addProperty("sendMemberNickName", nickname(str(msg, "sendMemberId")));
        row.addProperty("sendMemberHeadImg", headImg(str(msg, "sendMemberId")));
        row.addProperty("receiveMemberId", m.id);
        row.addProperty("receiveMemberNickName", m.nickname);
        row.addProperty("receiveMemberHeadImg", headImg(m.id));
        return row;
    }

    private boolean forMember(JsonObject sys, Member m) {
        String to = str(sys, "memberId");
        return to == null || to.equals(m.id);
    }

    /** NewMessageBean rows of the system messages the member gets, newest first; those listed are read. */
    synchronized JsonArray systemMessages(Member m, int row, int size) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject sys : system) {
            if (forMember(sys, m)) mine.add(sys);
        }
        mine.sort(NEWEST_FIRST);
        JsonArray list = new JsonArray();
        for (JsonObject sys : page(mine, row, size)) list.add(systemRow(sys, m));
        return list;
    }

    private JsonObject systemRow(JsonObject sys, Member m) {
        systemRead.computeIfAbsent(m.id, k -> new HashSet<>()).add(str(sys, "id"));
        int readers = 0;
        for (Set<String> read : systemRead.values()) {
            if (read.contains(str(sys, "id"))) readers++;
        }
        String url = str(sys, "url");
        String img = str(sys, "img");
        String time = String.valueOf(sys.get("createTime").getAsLong());
        return Store.obj("id", str(sys, "id"), "contentType", "3", "sysMsgType", str(sys, "type"),
                "sysMsgTitle", str(sys, "title"), "receiveMsg", str(sys, "content"),
                "sysMsgUrl", url == null || url.startsWith("http") ? url : s.baseUrl() + url,
                "sysMsgArticleId", str(sys, "articleId"), "sysMsgImg", img == null ? null : s.baseUrl() + img,
                "sysMsgBegin", time, "createTime", time, "sysMsgStatus", "1", "sysMsgMemberNum", String.valueOf(readers),
                "receiveMemberId", m.id);
    }

    /** The comment, reply and system messages together, newest first; those listed are read. */
    synchronized JsonArray newMessages(Member m, int row, int size) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject msg : messages) {
            if (m.id.equals(str(msg, "memberId"))) mine.add(msg);
        }
        for (JsonObject sys : system) {
            if (forMember(sys, m)) mine.add(sys);
        }
        mine.sort(NEWEST_FIRST);
        JsonArray list = new JsonArray();
        for (JsonObject o : page(mine, row, size)) list.add(o.has("sendMemberId") ? commentRow(o, m) : systemRow(o, m));
        return list;
    }

    /** Unread comment, reply and system messages of the member (none for a guest). */
    synchronized int unread(Member m) {
        if (m == null) return 0;
        int n = 0;
        for (JsonObject msg : messages) {
            if (m.id.equals(str(msg, "memberId")) && "0".equals(str(msg, "read"))) n++;
        }
        Set<String> read = systemRead.getOrDefault(m.id, new HashSet<>());
        for (JsonObject sys : system) {
            if (forMember(sys, m) && !read.contains(str(sys, "id"))) n++;
        }
        return n;
    }

    /** NewMessageBean rows of the member's own comments and replies, newest first. */
    synchronized JsonArray myComments(Member m, int row, int size) {
        List<JsonObject> mine = s.forum.commentsBy(m.id);
        JsonArray list = new JsonArray();
        for (JsonObject c : page(mine, row, size)) {
            boolean reply = str(c, "replyId") != null;
            list.add(Store.obj("id", str(c, "id"), "msgType", reply ? "2" : "1", "contentType", str(c, "articleId") != null ? "2" : "1",
                    "bbsId", str(c, "postId"), "articleId", str(c, "articleId"), "commentId", str(c, "id"),
                    "receiveMsg", str(c, "content"), "content", title(c), "sendMemberId", m.id, "sendMemberNickName", m.nickname,
                    "receiveMemberId", str(c, "toMemberId"), "receiveMemberNickName", nickname(str(c, "toMemberId")),
                    "createTime", String.valueOf(c.get("createTime").getAsLong())));
        }
        return list;
    }

    // ---- daily sign-in

    private JsonObject signState(Member m) {
        return signs.computeIfAbsent(m.id, k -> Store.obj("days", 0, "points", 0));
    }

    /** SignBean: the days signed in a row (0 once a day has been missed), today's state and the points. */
    synchronized JsonObject signInfo(Member m) {
        JsonObject st = signState(m);
        String last = str(st, "last");
        LocalDate today = LocalDate.now();
        boolean running = last != null && !LocalDate.parse(last).isBefore(today.minusDays(1));
        return Store.obj("memberId", m.id, "signNum", String.valueOf(running ? st.get("days").getAsInt() : 0),
                "currIntegral", String.valueOf(st.get("points").getAsInt()), "lastSignTime", last,
                "currentDate", today.toString());
    }

    /** Signs the member in for today: one more day in a row (a week starts again after seven), its points added. */
    synchronized JsonObject signIn(Member m) {
        JsonObject st = signState(m);
        String last = str(st, "last");
        LocalDate today = LocalDate.now();
        if (today.toString().equals(last)) throw new Store.Refusal("1", "今天已经签到过了");
        int days = last != null && LocalDate.parse(last).equals(today.minusDays(1)) ? st.get("days").getAsInt() % signPoints.size() + 1 : 1;
        st.addProperty("days", days);
        st.addProperty("last", today.toString());
        st.addProperty("points", st.get("points").getAsInt() + signPoints.get(days - 1));
        return signInfo(m);
    }

    // ---- leaderboard

    /**
     * A member's closed deals, each with "profit" and "amount" (the margin) in cents and "closeTime" in
     * ms: the board's seeded ones and those the trading stand-in has closed since it started.
     */
    private List<JsonObject> closedDeals(String memberId) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject d : deals) {
            if (memberId.equals(str(d, "memberId"))) mine.add(d);
        }
        for (JsonObject d : s.trading.closedDeals(memberId)) {
            if (d.get("closeTime").getAsLong() >= started) mine.add(d);
        }
        return mine;
    }

    /**
     * LeaderBoarBean of the last day (type 0) or week (type 1): the traders with a profit, by closed
     * profit, ten to a group (rank1 the first ten), the prize points of the leading places, and the
     * viewer's own place when they have one.
     */
    synchronized JsonObject leaderboard(int type, Member viewer) {
        long now = System.currentTimeMillis();
        long from = now - (type == 1 ? 7 * DAY : DAY);
        Set<String> ids = new HashSet<>(traders.keySet());
        for (Member m : s.store.members()) ids.add(m.id);
        Map<String, long[]> sums = new LinkedHashMap<>();
        for (String id : ids) {
            long[] sum = new long[2];
            for (JsonObject d : closedDeals(id)) {
                if (d.get("closeTime").getAsLong() < from) continue;
                sum[0] += d.get("profit").getAsLong();
                sum[1] += d.get("amount").getAsLong();
            }
            if (sum[0] > 0) sums.put(id, sum);
        }
        List<String> ranked = new ArrayList<>(sums.keySet());
        ranked.sort((a, b) -> Long.compare(sums.get(b)[0], sums.get(a)[0]));
        JsonObject board = new JsonObject();
        for (int g = 0; g < 5; g++) board.add("rank" + (g + 1), new JsonArray());
        JsonObject own = null;
        for (int i = 0; i < ranked.size() && i < 50; i++) {
            String id = ranked.get(i);
            long[] sum = sums.get(id);
            JsonObject r = Store.obj("memberId", id, "nickName", nickname(id), "headImg", headImg(id),
                    "rowNum", String.valueOf(i + 1), "closeProfit", String.valueOf(sum[0]),
                    "rate", String.valueOf(sum[1] == 0 ? 0 : (double) sum[0] / sum[1]),
                    "pointNum", i < prizes.size() ? String.valueOf(prizes.get(i)) : null);
            board.getAsJsonArray("rank" + (i / 10 + 1)).add(r);
            if (viewer != null && viewer.id.equals(id)) own = r;
        }
        board.add("ownRank", own);
        SimpleDateFormat day = new SimpleDateFormat(type == 1 ? "MM.dd" : "yyyy-MM-dd");
        board.addProperty("currentDate", type == 1 ? day.format(new Date(from)) + "-" + day.format(new Date(now)) : day.format(new Date(now)));
        return board;
    }
}
