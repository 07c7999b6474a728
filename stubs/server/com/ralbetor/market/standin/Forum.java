// Stand-in for the app's backend, which can't be had here: the forum and content area (follows, likes, comments and replies, profiles, articles, the text live room), seeded from forum.json.
package com.ralbetor.market.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralbetor.market.standin.BackendStandIn.Member;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BiConsumer;

import static com.ralbetor.market.standin.Store.str;
import static com.ralbetor.market.standin.Store.NEWEST_FIRST;
import static com.ralbetor.market.standin.Store.page;

/**
 * Follows per member pair (on {@link Member}), post likes (on {@link Store.Post}), post comments in the
 * Store's list (so the feeds count them) with their replies and likes, article bodies, likes, comments and
 * replies, and the live room's teacher and messages. Every write answers from and changes this state.
 */
public final class Forum {
    private static final long MIN = 60000L;

    private final BackendStandIn s;
    private final Store store;
    private final List<JsonObject> articleComments = new ArrayList<>();
    private final List<JsonObject> live = new ArrayList<>();
    private final JsonObject bodies;
    private final JsonObject teacher;
    private final String theme;
    private boolean teacherOnDuty = true;
    private final AtomicLong nextId = new AtomicLong(100);

    Forum(BackendStandIn s) {
        this.s = s;
        this.store = s.store;
        long now = System.currentTimeMillis();
        JsonObject seed = JsonParser.parseReader(new InputStreamReader(
                BackendStandIn.class.getResourceAsStream("forum.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        bodies = seed.getAsJsonObject("articleBodies");
        teacher = seed.getAsJsonObject("teacher");
        theme = seed.get("theme").getAsString();
        for (JsonElement e : seed.getAsJsonArray("articles")) store.articles.add(dated(e.getAsJsonObject(), now));
        for (JsonElement e : seed.getAsJsonArray("articleComments")) articleComments.add(dated(e.getAsJsonObject(), now));
        for (JsonElement e : seed.getAsJsonArray("live")) live.add(dated(e.getAsJsonObject(), now));
        for (JsonObject c : store.comments) {
            if (!c.has("praisedBy")) c.add("praisedBy", new JsonArray());
            if (!c.has("replies")) c.add("replies", new JsonArray());
        }
        for (JsonObject c : articleComments) c.add("replies", new JsonArray());

        Map<String, BackendStandIn.Route> r = s.routes;
        r.put("api/member/addFollow", c -> follow(s.me(c), c.get("passiveMbId"), true));
        r.put("api/member/cancelFollow", c -> follow(s.me(c), c.get("passiveMbId"), false));
        r.put("api/member/myFollowMemberList", c -> people(c.get("memberId"), true, c.num("page", 1), c.num("pageSize", 10)));
        r.put("api/member/myFollowPassiveList", c -> people(c.get("memberId"), false, c.num("page", 1), c.num("pageSize", 10)));
        r.put("api/member/checkBbsMemberDetail", c -> profile(s.guest(c), c.get("memberId")));
        r.put("api/bbs/detail", c -> detail(s.guest(c), c.get("id")));
        r.put("api/bbs/praise", c -> praisePost(s.me(c), c.get("bbsId"), true));
        r.put("api/bbs/cancelPraise", c -> praisePost(s.me(c), c.get("bbsId"), false));
        r.put("api/bbs/comment/list", c -> comments(s.guest(c), c.get("bbsId"), false, c.num("row", 1), c.num("pageSize", 10)));
        r.put("api/bbs/hotComment", c -> comments(s.guest(c), c.get("bbsId"), true, 1, 3));
        r.put("api/bbs/comment/addComment", c -> comment(s.me(c), "bbsId", c.get("bbsId"), c.get("detail")));
        r.put("api/bbs/commentReply/addCommentReply", c -> reply(s.me(c), "bbsId", c.get("bbsId"), c.get("commentId"),
                c.get("replyMemberId"), c.get("content")));
        r.put("api/bbs/commentPraise/praise", c -> praiseComment(s.me(c), c.get("commentId"), true));
        r.put("api/bbs/commentPraise/cancelPraise", c -> praiseComment(s.me(c), c.get("commentId"), false));
        r.put("api/article/detail", c -> article(s.guest(c), c.get("id")));
        r.put("api/article/praise", c -> praiseArticle(s.me(c), c.get("articleId")));
        r.put("api/articleComment/list", c -> articleComments(c.get("articleId"), c.num("row", 1), c.num("pageSize", 10)));
        r.put("api/articleComment/addComment", c -> comment(s.me(c), "articleId", c.get("articleId"), c.get("detail")));
        r.put("api/articleCommentReply/addCommentReply", c -> reply(s.me(c), "articleId", c.get("articleId"),
                c.get("commentId"), c.get("replyMemberId"), c.get("content")));
        r.put("api/telecast/list", c -> liveRoom());
        r.put("api/telecast/addMsg", c -> say(s.me(c), c.get("userId"), c.get("content")));
    }

    private static JsonObject dated(JsonObject o, long now) {
        o.addProperty("createTime", now - o.get("ago").getAsLong() * MIN);
        return o;
    }

    private static boolean empty(String v) {
        return v == null || v.trim().isEmpty();
    }

    private static boolean has(JsonArray a, String v) {
        for (JsonElement e : a) {
            if (e.getAsString().equals(v)) return true;
        }
        return false;
    }

    private static void mark(JsonArray a, String v, boolean on) {
        for (int i = a.size() - 1; i >= 0; i--) {
            if (a.get(i).getAsString().equals(v)) a.remove(i);
        }
        if (on) a.add(v);
    }

    private Member member(String id) {
        Member m = empty(id) ? null : store.members.get(id);
        if (m == null) throw new Store.Refusal("1", "用户不存在");
        return m;
    }

    private Store.Post post(String id) {
        for (Store.Post p : store.posts) {
            if (p.id.equals(id)) return p;
        }
        throw new Store.Refusal("1", "帖子不存在");
    }

    private JsonObject articleRecord(String id) {
        for (JsonObject a : store.articles) {
            if (str(a, "id").equals(id)) return a;
        }
        throw new Store.Refusal("1", "资讯不存在");
    }

    /** A post comment or an article comment, by id. */
    /** The text of a stored comment on a post (key "bbsId") or an article (key "articleId"). */
    String commentText(String key, String commentId) {
        synchronized (store) {
            return str(commentRecord(key, commentId), "detail");
        }
    }

    private JsonObject commentRecord(String key, String id) {
        for (JsonObject c : key.equals("bbsId") ? store.comments : articleComments) {
            if (str(c, "id").equals(id)) return c;
        }
        throw new Store.Refusal("1", "评论不存在");
    }

    // ---- follows and profiles

    private Object follow(Member me, String who, boolean on) {
        synchronized (store) {
            Member other = member(who);
            if (other == me) throw new Store.Refusal("1", "不能关注自己");
            if (me.follows.contains(other.id) == on) throw new Store.Refusal("1", on ? "已关注" : "尚未关注");
            if (on) me.follows.add(other.id); else me.follows.remove(other.id);
            return new JsonObject();
        }
    }

    /** FansAttentionBean: whom the member follows (following) or who follows it; eachFollow when the two follow each other. */
    private JsonObject people(String memberId, boolean following, int row, int size) {
        synchronized (store) {
            Member m = member(memberId);
            List<Member> hits = new ArrayList<>();
            for (Member o : store.members.values()) {
                if (following ? m.follows.contains(o.id) : o.follows.contains(m.id)) hits.add(o);
            }
            JsonArray list = new JsonArray();
            for (Member o : page(hits, row, size)) {
                int market = 0, talk = 0;
                for (Store.Post p : store.posts) {
                    if (p.memberId.equals(o.id) && "1".equals(p.bbsType)) market++;
                    if (p.memberId.equals(o.id) && "2".equals(p.bbsType)) talk++;
                }
                boolean each = m.follows.contains(o.id) && o.follows.contains(m.id);
                list.add(Store.obj("memberId", o.id, "nickName", o.nickname, "headImg", store.image(o.headImg),
                        "eachFollow", each ? "1" : "0", "marketCount", market, "disCount", talk));
            }
            return Store.obj("list", list);
        }
    }

    /** BBSUserInfoBean: counts from the follows and the member's posts. */
    private JsonObject profile(Member viewer, String memberId) {
        synchronized (store) {
            Member m = member(memberId);
            int fans = 0;
            for (Member o : store.members.values()) {
                if (o.follows.contains(m.id)) fans++;
            }
            int total = 0;
            JsonArray groups = new JsonArray();
            for (String type : new String[]{"1", "2", "3"}) {
                int n = 0;
                for (Store.Post p : store.posts) {
                    if (p.memberId.equals(m.id) && type.equals(p.bbsType)) n++;
                }
                total += n;
                groups.add(Store.obj("bbsType", type, "memberId", m.id, "num", String.valueOf(n)));
            }
            return Store.obj("memberId", m.id, "nickname", m.nickname, "headImg", store.image(m.headImg), "level", m.level,
                    "followNum", String.valueOf(m.follows.size()), "followPassiveNum", String.valueOf(fans),
                    "isFollow", viewer != null && viewer.follows.contains(m.id) ? "1" : "0",
                    "publishTotal", String.valueOf(total), "bbsMbPublishGroupByPtNumVo", groups);
        }
    }

    // ---- posts, their comments and likes

    private JsonObject detail(Member viewer, String id) {
        synchronized (store) {
            return store.post(post(id), viewer);
        }
    }

    private Object praisePost(Member me, String bbsId, boolean on) {
        synchronized (store) {
            Store.Post p = post(bbsId);
            if (p.praisedBy.contains(me.id) == on) throw new Store.Refusal("1", on ? "已点过赞" : "尚未点赞");
            if (on) p.praisedBy.add(me.id); else p.praisedBy.remove(me.id);
            return new JsonObject();
        }
    }

    /** BBSDetailCommentBean rows, newest first; the hot ones are those liked at least once, most liked first. */
    private JsonArray comments(Member viewer, String bbsId, boolean hot, int row, int size) {
        synchronized (store) {
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject c : store.comments) {
                if (str(c, "bbsId").equals(bbsId) && (!hot || c.getAsJsonArray("praisedBy").size() > 0)) hits.add(c);
            }
            hits.sort(NEWEST_FIRST);
            if (hot) hits.sort((a, b) -> b.getAsJsonArray("praisedBy").size() - a.getAsJsonArray("praisedBy").size());
            JsonArray list = new JsonArray();
            for (JsonObject c : page(hits, row, size)) {
                Member author = store.members.get(str(c, "memberId"));
                JsonArray replies = new JsonArray();
                for (JsonElement e : c.getAsJsonArray("replies")) {
                    JsonObject r = e.getAsJsonObject();
                    replies.add(Store.obj("replyContent", str(r, "content"), "replymemberId", str(r, "memberId"),
                            "replyToMemberId", str(r, "toMemberId"), "replyCreateTime", str(r, "createTime"),
                            "replynickname", store.members.get(str(r, "memberId")).nickname,
                            "replyToNickname", store.members.get(str(r, "toMemberId")).nickname));
                }
                JsonArray praised = c.getAsJsonArray("praisedBy");
                list.add(Store.obj("id", str(c, "id"), "bbsId", bbsId, "memberId", author.id, "nickname", author.nickname,
                        "memberHeadImg", store.image(author.headImg), "detail", str(c, "detail"), "status", "2",
                        "createTime", str(c, "createTime"), "praiseNum", String.valueOf(praised.size()),
                        "isPraise", viewer != null && has(praised, viewer.id) ? "1" : "0", "replyRsultVos", replies));
            }
            return list;
        }
    }

    private Object praiseComment(Member me, String commentId, boolean on) {
        synchronized (store) {
            JsonArray praised = commentRecord("bbsId", commentId).getAsJsonArray("praisedBy");
            if (has(praised, me.id) == on) throw new Store.Refusal("1", on ? "已点过赞" : "尚未点赞");
            mark(praised, me.id, on);
            return new JsonObject();
        }
    }

    /** A comment on a post (key "bbsId") or an article (key "articleId"); answers BBSDetailCommentBean / ArticleDetailBean. */
    private JsonObject comment(Member me, String key, String target, String detail) {
        JsonObject c;
        String owner;
        synchronized (store) {
            if (empty(detail)) throw new Store.Refusal("1", "请填写评论内容");
            owner = key.equals("bbsId") ? post(target).memberId : null;
            if (owner == null) articleRecord(target);
            c = Store.obj("id", String.valueOf(nextId.getAndIncrement()), key, target, "memberId", me.id, "detail", detail.trim(),
                    "createTime", System.currentTimeMillis(), "praisedBy", new JsonArray(), "replies", new JsonArray());
            (key.equals("bbsId") ? store.comments : articleComments).add(c);
        }
        tell(me, c, key, target, owner, null);
        return Store.obj("id", str(c, "id"), key, target, "memberId", me.id, "detail", str(c, "detail"),
                "createTime", str(c, "createTime"), "praiseNum", "0", "isPraise", "0");
    }

    private JsonObject reply(Member me, String key, String target, String commentId, String toMemberId, String content) {
        JsonObject r;
        Member to;
        synchronized (store) {
            if (empty(content)) throw new Store.Refusal("1", "请填写评论内容");
            JsonObject c = commentRecord(key, commentId);
            if (!target.equals(str(c, key))) throw new Store.Refusal("1", "评论不存在");
            to = member(empty(toMemberId) ? str(c, "memberId") : toMemberId);
            r = Store.obj("id", String.valueOf(nextId.getAndIncrement()), "commentId", commentId, "memberId", me.id, "toMemberId", to.id,
                    "content", content.trim(), "createTime", System.currentTimeMillis());
            c.getAsJsonArray("replies").add(r);
        }
        tell(me, r, key, target, to.id, commentId);
        return Store.obj("id", str(r, "id"), key, target, "commentId", commentId, "memberId", me.id, "content", str(r, "content"),
                "replyMemberId", to.id, "replyMemberNikeName", to.nickname, "createTime", str(r, "createTime"));
    }

    /** The comment listeners' form of a stored comment or reply. */
    private static JsonObject told(JsonObject stored, String key, String target, String toMemberId, String replyId) {
        return Store.obj("id", str(stored, "id"), "content", stored.has("detail") ? str(stored, "detail") : str(stored, "content"),
                key.equals("bbsId") ? "postId" : "articleId", target, "toMemberId", toMemberId, "replyId", replyId,
                "createTime", stored.get("createTime").getAsLong());
    }

    private void tell(Member me, JsonObject stored, String key, String target, String toMemberId, String replyId) {
        JsonObject comment = told(stored, key, target, toMemberId, replyId);
        for (BiConsumer<String, JsonObject> l : s.commentListeners) l.accept(me.id, comment);
    }

    /** The member's own comments and replies on posts and articles, newest first, in the listeners' form. */
    List<JsonObject> commentsBy(String memberId) {
        List<JsonObject> mine = new ArrayList<>();
        synchronized (store) {
            for (String key : new String[]{"bbsId", "articleId"}) {
                for (JsonObject c : key.equals("bbsId") ? store.comments : articleComments) {
                    String target = str(c, key);
                    if (memberId.equals(str(c, "memberId"))) {
                        mine.add(told(c, key, target, key.equals("bbsId") ? post(target).memberId : null, null));
                    }
                    for (JsonElement e : c.getAsJsonArray("replies")) {
                        JsonObject r = e.getAsJsonObject();
                        if (memberId.equals(str(r, "memberId"))) mine.add(told(r, key, target, str(r, "toMemberId"), str(c, "id")));
                    }
                }
            }
        }
        mine.sort(NEWEST_FIRST);
        return mine;
    }

    // ---- articles

    /** BBSArticleListBean with its HTML body (forum.json's, else the seed's) and the viewer's like. */
    private JsonObject article(Member viewer, String id) {
        synchronized (store) {
            JsonObject a = articleRecord(id);
            JsonArray praised = a.has("praisedBy") ? a.getAsJsonArray("praisedBy") : new JsonArray();
            String body = bodies.has(id) ? bodies.get(id).getAsString() : str(a, "content");
            return Store.obj("id", id, "cateId", str(a, "type"), "title", str(a, "title"), "writer", str(a, "writer"),
                    "titleImg", store.image(str(a, "titleImg")), "visitNum", str(a, "visitNum"),
                    "content", body.replace("src=\"img/", "src=\"" + s.baseUrl() + "img/"),
                    "createTime", str(a, "createTime"), "closed", "1", "status", "1",
                    "praiseNum", String.valueOf(praised.size()), "isPraise", viewer != null && has(praised, viewer.id) ? "1" : "0");
        }
    }

    private Object praiseArticle(Member me, String articleId) {
        synchronized (store) {
            JsonObject a = articleRecord(articleId);
            if (!a.has("praisedBy")) a.add("praisedBy", new JsonArray());
            if (has(a.getAsJsonArray("praisedBy"), me.id)) throw new Store.Refusal("1", "您已点过赞啦");
            a.getAsJsonArray("praisedBy").add(me.id);
            return new JsonObject();
        }
    }

    /** ArticleDetailBean rows, newest first, each with its replies. */
    private JsonArray articleComments(String articleId, int row, int size) {
        synchronized (store) {
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject c : articleComments) {
                if (str(c, "articleId").equals(articleId)) hits.add(c);
            }
            hits.sort(NEWEST_FIRST);
            JsonArray list = new JsonArray();
            for (JsonObject c : page(hits, row, size)) {
                Member author = store.members.get(str(c, "memberId"));
                JsonArray replies = new JsonArray();
                for (JsonElement e : c.getAsJsonArray("replies")) {
                    JsonObject r = e.getAsJsonObject();
                    Member from = store.members.get(str(r, "memberId"));
                    Member to = store.members.get(str(r, "toMemberId"));
                    replies.add(Store.obj("replyId", str(r, "id"), "replyContent", str(r, "content"), "replyMemberId", from.id,
                            "replyMemberNickName", from.nickname, "replyMemberHeadImg", store.image(from.headImg),
                            "replyToMemberId", to.id, "replyToMemberNickName", to.nickname, "replyCreateTime", str(r, "createTime")));
                }
                list.add(Store.obj("id", str(c, "id"), "articleId", articleId, "memberId", author.id,
                        "memberNickName", author.nickname, "memberHeadImg", store.image(author.headImg),
                        "detail", str(c, "detail"), "status", "2", "createTime", str(c, "createTime"), "replyResultVos", replies));
            }
            return list;
        }
    }

    // ---- the text live room

    /** Tests may take the teacher off duty: the room then has no teacher. */
    public synchronized void teacherOnDuty(boolean on) {
        teacherOnDuty = on;
    }

    /** TextLiveListBean: the teacher on duty, the day's theme and the messages, newest first. */
    private synchronized JsonObject liveRoom() {
        JsonArray list = new JsonArray();
        for (int i = live.size() - 1; i >= 0 && list.size() < 100; i--) {
            JsonObject m = live.get(i).deepCopy();
            m.addProperty("userHeadImg", store.image(str(m, "userHeadImg")));
            m.addProperty("memberHeadImg", store.image(str(m, "memberHeadImg")));
            list.add(m);
        }
        JsonObject user = teacherOnDuty ? teacher.deepCopy() : null;
        if (user != null) user.addProperty("avatar", store.image(str(teacher, "avatar")));
        return Store.obj("theme", theme, "user", user, "dataList", list);
    }

    /** A member's message to the teacher on duty; it is listed from then on. */
    private synchronized JsonObject say(Member me, String teacherId, String content) {
        if (!teacherOnDuty || !str(teacher, "userId").equals(teacherId)) throw new Store.Refusal("1", "暂时没有分析师在线哦");
        if (empty(content)) throw new Store.Refusal("1", "请输入内容哦");
        JsonObject m = Store.obj("id", String.valueOf(nextId.getAndIncrement()), "memberId", me.id, "userId", teacherId, "content", content.trim(),
                "msgType", "2", "memberNickName", me.nickname, "memberHeadImg", me.headImg,
                "userNickName", str(teacher, "nickNmae"), "userHeadImg", str(teacher, "avatar"),
                "createTime", String.valueOf(System.currentTimeMillis()));
        live.add(m);
        JsonObject answer = m.deepCopy();
        answer.addProperty("memberHeadImg", store.image(me.headImg));
        answer.addProperty("userHeadImg", store.image(str(teacher, "avatar")));
        return answer;
    }
}
