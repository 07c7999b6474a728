// Stand-in for the app's backend, which can't be had here: its in-memory state, seeded from seed.json.
package com.ralbetor.market.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralbetor.market.standin.BackendStandIn.Member;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

/** Members, sessions, SMS codes and the content; every answer is built from these. */
final class Store {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final long MIN = 60000L;
    private static final long CODE_LIFE = 10 * MIN;

    /** A refusal: a non-zero code and its message, sent in the envelope. */
    static final class Refusal extends RuntimeException {
        final String code;

        Refusal(String code, String desc) {
            super(desc);
            this.code = code;
        }
    }

    static final class Post {
        String id, memberId, bbsType, proTypeId, marketView, title, content, images, sortNum;
        long ago;
        Set<String> praisedBy = new HashSet<>();
        long createTime;
    }

    private static final class Session {
        final String token = UUID.randomUUID().toString().replace("-", "");
        final String secret = UUID.randomUUID().toString().replace("-", "");
        final String memberId;
        /** "0" live, "48" replaced by a later login, "40" ended by a password change. */
        String state = "0";

        Session(String memberId) {
            this.memberId = memberId;
        }
    }

    private static final class Code {
        final String code;
        final long issued;
        boolean used;

        Code(String code, long issued) {
            this.code = code;
            this.issued = issued;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final long started = System.currentTimeMillis();
    private final String base;
    final List<JsonObject> products = new ArrayList<>();
    private final List<JsonObject> banners = new ArrayList<>();
    private final List<JsonObject> ads = new ArrayList<>();
    final List<JsonObject> goodNews = new ArrayList<>();
    private final List<JsonObject> calendar = new ArrayList<>();
    private final List<JsonObject> activities = new ArrayList<>();
    final List<JsonObject> articles = new ArrayList<>();
    final List<JsonObject> comments = new ArrayList<>();
    final List<Post> posts = new ArrayList<>();
    final Map<String, Member> members = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Code> codes = new HashMap<>();

    Store(InputStream seed, String base) {
        this.base = base;
        JsonObject s = JsonParser.parseReader(new InputStreamReader(seed, StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : s.getAsJsonArray("members")) {
            Member m = GSON.fromJson(e, Member.class);
            for (JsonObject c : m.coupons) c.addProperty("end", started + c.get("days").getAsLong() * 1440 * MIN);
            members.put(m.id, m);
        }
        for (JsonElement e : s.getAsJsonArray("posts")) {
            Post p = GSON.fromJson(e, Post.class);
            p.createTime = started - p.ago * MIN;
            posts.add(p);
        }
        load(s, "products", products);
        load(s, "banners", banners);
        load(s, "ads", ads);
        load(s, "goodNews", goodNews);
        load(s, "calendar", calendar);
        load(s, "activities", activities);
        load(s, "articles", articles);
        load(s, "comments", comments);
    }

    private void load(JsonObject seed, String name, List<JsonObject> into) {
        for (JsonElement e : seed.getAsJsonArray(name)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("ago")) o.addProperty("createTime", started - o.get("ago").getAsLong() * MIN);
            into.add(o);
        }
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else if (v != null) o.addProperty((String) kv[i], v.toString());
        }
        return o;
    }

    static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    /** A seed picture path becomes an address on this stand-in. */
    String image(String paths) {
        if (empty(paths)) return paths;
        StringBuilder out = new StringBuilder();
        for (String path : paths.split(",")) {
            out.append(out.length() > 0 ? "," : "").append(path.contains("://") ? path : base + path);
        }
        return out.toString();
    }

    /** Newest first, by the "createTime" in milliseconds. */
    static final Comparator<JsonObject> NEWEST_FIRST = (a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong());

    /** Time in the ISO form with milliseconds, in UTC. */
    static String iso(long millis) {
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        return utc.format(new Date(millis));
    }

    /** The row-th page (from 1) of the given size. */
    static <T> List<T> page(List<T> all, int row, int size) {
        int from = Math.max(row - 1, 0) * size;
        return all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()));
    }

    // ---- accounts, sessions, SMS codes

    synchronized Member byPhone(String phone) {
        for (Member m : members.values()) {
            if (m.phone.equals(phone)) return m;
        }
        return null;
    }

    synchronized List<Member> members() {
        return new ArrayList<>(members.values());
    }

    synchronized String lastSmsCode(String phone) {
        Code c = codes.get(phone);
        return c == null ? null : c.code;
    }

    /**
     * The member of the live session named by the Cookie (trading login) or token header; a stale
     * token is refused with 48 (a later login replaced it) or 40 (unknown or ended), no token at all
     * with 401 where a member is needed.
     */
    synchronized Member signedIn(String cookie, String token, boolean required) {
        Session s = live(cookie);
        if (s == null) s = live(token);
        if (s != null) return members.get(s.memberId);
        if (!empty(token)) throw stale(token);
        if (!required) return null;
        if (!empty(cookie)) throw stale(cookie);
        throw new Refusal("401", "请先登录");
    }

    synchronized String sessionToken(String cookie, String token) {
        Session s = live(cookie);
        return s != null ? s.token : live(token).token;
    }

    private Session live(String token) {
        Session s = empty(token) ? null : sessions.get(token);
        return s != null && s.state.equals("0") ? s : null;
    }

    private Refusal stale(String token) {
        Session s = sessions.get(token);
        if (s != null && s.state.equals("48")) return new Refusal("48", "账号已在其他设备上登录");
        return new Refusal("40", "登录已失效，请重新登录");
    }

    private static String phone(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) throw new Refusal("1", "手机号格式不正确");
        return phone;
    }

    synchronized boolean isRegistered(String phone) {
        return byPhone(phone(phone)) != null;
    }

    synchronized void sendSms(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone(phone), new Code(code, System.currentTimeMillis()));
        System.out.println("[BackendStandIn] SMS to " + phone + ": 验证码 " + code);
    }

    void useSms(String phone, String code) {
        Code c = codes.get(phone);
        if (c == null || c.used || System.currentTimeMillis() - c.issued > CODE_LIFE || !c.code.equals(code)) {
            throw new Refusal("1", "验证码错误或已过期");
        }
        c.used = true;
    }

    private static String password(String password) {
        if (empty(password)) throw new Refusal("1", "请设置密码");
        return password;
    }

    synchronized JsonObject register(String phone, String code, String password, String username) {
        if (isRegistered(phone)) throw new Refusal("1", "该手机号已注册");
        password(password);
        useSms(phone, code);
        Member m = new Member();
        long id = 1000;
        for (String key : members.keySet()) id = Math.max(id, Long.parseLong(key));
        m.id = String.valueOf(id + 1);
        m.phone = phone;
        m.password = password;
        m.nickname = empty(username) ? "用户" + phone.substring(7) : username;
        m.level = "1";
        members.put(m.id, m);
        return obj("userId", m.id);
    }

    /** LoginEntity: a new session replaces the member's earlier ones. */
    synchronized JsonObject login(String phone, String password) {
        Member m = byPhone(phone(phone));
        if (m == null) throw new Refusal("1", "该手机号未注册");
        if (!m.password.equals(password)) throw new Refusal("1", "密码错误");
        end(m, "48");
        Session s = new Session(m.id);
        sessions.put(s.token, s);
        return obj("token", s.token, "data", obj("token", s.token, "secret_access_key", s.secret));
    }

    private void end(Member m, String state) {
        for (Session s : sessions.values()) {
            if (s.memberId.equals(m.id) && s.state.equals("0")) s.state = state;
        }
    }

    synchronized JsonObject forgot(String phone, String code, String password) {
        Member m = byPhone(phone(phone));
        if (m == null) throw new Refusal("1", "用户不存在");
        password(password);
        useSms(phone, code);
        m.password = password;
        end(m, "40");
        return new JsonObject();
    }

    /** LocalUserInfo of the member; a nickName renames it. */
    synchronized JsonObject syncMember(Member m, String token, String nickName) {
        if (nickName != null) {
            if (nickName.trim().isEmpty()) throw new Refusal("1", "昵称不能为空");
            if (nickName.length() > 6) throw new Refusal("1", "昵称最多为6位");
            for (Member other : members.values()) {
                if (other != m && nickName.equals(other.nickname)) throw new Refusal("1", "昵称已被占用");
            }
            m.nickname = nickName;
        }
        return obj("id", m.id, "token", token, "mobile", m.phone, "nickname", m.nickname, "headImg", image(m.headImg));
    }

    /** HLUserInfoEntity: balance and coupons in cents, only coupons still valid. */
    synchronized JsonObject userInfo(Member m) {
        JsonArray coupons = new JsonArray();
        for (JsonObject c : m.coupons) {
            long end = c.get("end").getAsLong();
            if (end > System.currentTimeMillis() && !c.has("used")) {
                coupons.add(obj("id", str(c, "id"), "amount", c.get("amount").getAsInt(), "end_time", iso(end)));
            }
        }
        return obj("userId", m.id, "phone", m.phone, "nick", m.nickname, "ballance", m.balance, "coupons", coupons);
    }

    synchronized JsonObject certification(Member m) {
        if (empty(m.idCard)) return new JsonObject();
        return obj("accountId", m.id, "fullname", m.fullname, "idCard", m.idCard, "bankCard", m.bankCard,
                "mobile", m.mobile, "verStatus", m.verStatus);
    }

    /** Real-name certification; once done, name and id card stay, card and phone may change. */
    synchronized JsonObject certify(Member m, String fullname, String idCard, String bankCard, String mobile, String code) {
        if (empty(fullname) || fullname.trim().length() < 2) throw new Refusal("1", "请输入真实姓名");
        if (idCard == null || !idCard.matches("\\d{17}[\\dXx]")) throw new Refusal("1", "身份证号码格式不正确");
        if (bankCard == null || !bankCard.matches("\\d{12,19}")) throw new Refusal("1", "银行卡号格式不正确");
        phone(mobile);
        if (!empty(m.idCard) && (!m.idCard.equalsIgnoreCase(idCard) || !m.fullname.equals(fullname))) {
            throw new Refusal("1", "实名信息已认证，不可修改");
        }
        useSms(mobile, code);
        m.fullname = fullname;
        m.idCard = idCard.toUpperCase();
        m.bankCard = bankCard;
        m.mobile = mobile;
        m.verStatus = "0";
        return certification(m);
    }

    // ---- main screen

    synchronized boolean tradeOpen() {
        for (JsonObject p : products) {
            if ("0".equals(str(p, "is_close"))) return true;
        }
        return false;
    }

    /** ETListResultEntity: products of the given categories (all when none), each with its quotas. */
    synchronized JsonObject productList(Set<String> categories, Quotes quotes) {
        JsonArray list = new JsonArray();
        long now = System.currentTimeMillis();
        for (JsonObject p : products) {
            if (!categories.isEmpty() && !categories.contains(str(p, "cat"))) continue;
            JsonArray items = new JsonArray();
            for (JsonElement e : p.getAsJsonArray("items")) {
                JsonObject q = e.getAsJsonObject().deepCopy();
                q.addProperty("type", str(p, "id"));
                q.addProperty("cat_name", str(p, "name"));
                q.addProperty("is_close", str(p, "is_close"));
                q.addProperty("curPrice", String.valueOf(quotes.price(p, now)));
                items.add(q);
            }
            list.add(obj("id", str(p, "id"), "name", str(p, "name"), "img", image(str(p, "img")),
                    "is_close", str(p, "is_close"), "close_msg", "1".equals(str(p, "is_close")) ? "当前为非开盘时间" : "",
                    "items", items));
        }
        return obj("products", list);
    }

    synchronized JsonObject ad(String seatId) {
        for (JsonObject a : ads) {
            if (a.get("seatId").getAsString().equals(seatId)) {
                return obj("id", str(a, "id"), "title", str(a, "title"), "status", str(a, "status"),
                        "images", image(str(a, "images")), "url", str(a, "url"), "createTime", str(a, "createTime"));
            }
        }
        return null;
    }

    synchronized JsonArray banners(String position) {
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject b : banners) {
            if (empty(position) || position.equals(str(b, "position"))) hits.add(b);
        }
        hits.sort((a, b) -> Integer.compare(a.get("sort").getAsInt(), b.get("sort").getAsInt()));
        JsonArray list = new JsonArray();
        for (JsonObject b : hits) {
            list.add(obj("id", str(b, "id"), "title", str(b, "title"), "url", image(str(b, "url")), "images", image(str(b, "images")),
                    "cateId", str(b, "position"), "sort", str(b, "sort"), "status", "0", "createTime", str(b, "createTime")));
        }
        return list;
    }

    /** GoodNewsStoryBean: descT how long ago, descS who made how much (HTML). */
    synchronized JsonArray goodNews() {
        List<JsonObject> sorted = new ArrayList<>(goodNews);
        sorted.sort(NEWEST_FIRST);
        JsonArray list = new JsonArray();
        long now = System.currentTimeMillis();
        for (JsonObject g : sorted) {
            Member m = members.get(str(g, "memberId"));
            String nick = m == null ? "用户" : m.nickname;
            long mins = (now - g.get("createTime").getAsLong()) / MIN;
            String ago = mins < 1 ? "刚刚" : mins < 60 ? mins + "分钟前" : mins < 1440 ? mins / 60 + "小时前" : mins / 1440 + "天前";
            String desc = "恭喜<font color=\"#F74F54\">" + nick.charAt(0) + "**</font>平仓盈利<font color=\"#F74F54\">"
                    + str(g, "amount") + "</font>元";
            list.add(obj("id", str(g, "id"), "userId", str(g, "memberId"), "nickname", nick, "amount", str(g, "amount"),
                    "createTime", str(g, "createTime"), "descT", ago, "descS", desc));
        }
        return list;
    }

    /**
     * HomeCalenderBean for today: events still to come first (nearest first, with the seconds left),
     * then the published ones (latest first), rated against the consensus.
     */
    synchronized JsonObject calendar(Member m) {
        ZoneId zone = ZoneId.systemDefault();
        long now = System.currentTimeMillis();
        List<JsonObject> coming = new ArrayList<>();
        List<JsonObject> past = new ArrayList<>();
        for (JsonObject c : calendar) {
            long at = Instant.ofEpochMilli(now).atZone(zone).toLocalDate().atTime(LocalTime.parse(str(c, "time")))
                    .atZone(zone).toInstant().toEpochMilli();
            boolean out = at <= now;
            String status = "未公布";
            if (out) {
                int cmp = Double.compare(Double.parseDouble(str(c, "actual")), Double.parseDouble(str(c, "consensus")));
                status = cmp > 0 ? "利多" : cmp < 0 ? "利空" : "影响较小";
            }
            JsonObject e = obj("id", str(c, "id"), "title", str(c, "title"), "country", str(c, "country"),
                    "unit", str(c, "unit"), "star", str(c, "star"), "previous", str(c, "previous"),
                    "consensus", str(c, "consensus"), "actual", out ? str(c, "actual") : null,
                    "publictime", str(c, "time"), "time_show", str(c, "time"), "status_name", status, "url", image(str(c, "url")),
                    "countDown", out ? 0 : (at - now) / 1000, "sort", at);
            if (out) past.add(0, e); else coming.add(e);
        }
        coming.sort((a, b) -> Long.compare(a.get("sort").getAsLong(), b.get("sort").getAsLong()));
        past.sort((a, b) -> Long.compare(b.get("sort").getAsLong(), a.get("sort").getAsLong()));
        JsonArray list = new JsonArray();
        for (JsonObject e : coming) list.add(e);
        for (JsonObject e : past) list.add(e);
        return obj("isSubscribe", m != null && m.subscribed ? "1" : "0", "financialList", list);
    }

    synchronized void subscribe(Member m, boolean on) {
        if (m.subscribed == on) throw new Refusal("1", on ? "已订阅" : "尚未订阅");
        m.subscribed = on;
    }

    /** Activities the member has not yet looked at (all of them for a guest). */
    synchronized int activityCount(Member m) {
        int n = 0;
        for (JsonObject a : activities) {
            if (m == null || !m.seenActivities.contains(str(a, "id"))) n++;
        }
        return n;
    }

    synchronized void seeActivities(Member m) {
        for (JsonObject a : activities) m.seenActivities.add(str(a, "id"));
    }

    // ---- forum and articles

    /**
     * BBSListBean rows: by author (checkMbId), else by type and product, else (no type) the feed of
     * the members the viewer follows; isFollow/isPraise as seen by the viewer.
     */
    synchronized JsonArray bbsList(String viewerId, String bbsType, String proTypeId, String author, int row, int size) {
        Member viewer = empty(viewerId) ? null : members.get(viewerId);
        List<Post> hits = new ArrayList<>();
        for (Post p : posts) {
            if (!empty(author)) {
                if (!author.equals(p.memberId)) continue;
            } else if (empty(bbsType) && (viewer == null || !viewer.follows.contains(p.memberId))) {
                continue;
            }
            if (!empty(bbsType) && !bbsType.equals(p.bbsType)) continue;
            if (!empty(proTypeId) && !proTypeId.equals(p.proTypeId)) continue;
            hits.add(p);
        }
        hits.sort((a, b) -> {
            int bySort = Integer.compare(Integer.parseInt(b.sortNum), Integer.parseInt(a.sortNum));
            return bySort != 0 ? bySort : Long.compare(b.createTime, a.createTime);
        });
        JsonArray list = new JsonArray();
        for (Post p : page(hits, row, size)) list.add(post(p, viewer));
        return list;
    }

    JsonObject post(Post p, Member viewer) {
        Member author = members.get(p.memberId);
        int commentNum = 0;
        JsonObject latest = null;
        for (JsonObject c : comments) {
            if (!p.id.equals(str(c, "bbsId"))) continue;
            commentNum++;
            if (latest == null || c.get("createTime").getAsLong() > latest.get("createTime").getAsLong()) latest = c;
        }
        String proTypeName = null;
        for (JsonObject pr : products) {
            if (str(pr, "id").equals(p.proTypeId)) proTypeName = str(pr, "name");
        }
        boolean follows = viewer != null && viewer.follows.contains(p.memberId);
        boolean praised = viewer != null && p.praisedBy.contains(viewer.id);
        return obj("id", p.id, "memberId", p.memberId, "nickname", author.nickname, "memberHeadImg", image(author.headImg),
                "memberLevel", author.level, "bbsType", p.bbsType, "proTypeId", p.proTypeId, "proTypeName", proTypeName,
                "marketView", p.marketView, "title", p.title, "content", p.content, "images", image(p.images),
                "createTime", String.valueOf(p.createTime), "status", "1", "sortNum", p.sortNum,
                "praiseNum", String.valueOf(p.praisedBy.size()), "commentNum", String.valueOf(commentNum),
                "newComment", latest == null ? null : str(latest, "detail"),
                "isFollow", follows ? "1" : "0", "isPraise", praised ? "1" : "0");
    }

    /** BBSArticleListBean rows of one type, newest first. */
    synchronized JsonArray articles(String type, int row, int size) {
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject a : articles) {
            if (empty(type) || type.equals(str(a, "type"))) hits.add(a);
        }
        hits.sort(NEWEST_FIRST);
        JsonArray list = new JsonArray();
        for (JsonObject a : page(hits, row, size)) {
            list.add(obj("id", str(a, "id"), "cateId", str(a, "type"), "title", str(a, "title"),
                    "subtitle", str(a, "subtitle"), "titleImg", image(str(a, "titleImg")), "img", image(str(a, "titleImg")),
                    "content", str(a, "content"), "writer", str(a, "writer"), "visitNum", str(a, "visitNum"),
                    "praiseNum", String.valueOf(a.has("praisedBy") ? a.getAsJsonArray("praisedBy").size() : 0),
                    "createTime", str(a, "createTime"), "closed", "1", "status", "1"));
        }
        return list;
    }
}
