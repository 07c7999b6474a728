// Stand-in for the app's backend, which can't be had here: market and pending orders, positions and closed deals.
package com.ralbetor.market.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralbetor.market.standin.BackendStandIn.Call;
import com.ralbetor.market.standin.BackendStandIn.Member;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.ralbetor.market.standin.Store.str;
import static com.ralbetor.market.standin.Store.iso;

/**
 * Orders of the members, seeded from trading.json: an order takes margin and fee from the balance
 * (a coupon pays both), a close gives back margin and profit; stop-loss, take-profit, overnight and
 * pending prices are applied whenever a trading call sees the price past them. Money in cents,
 * prices in whole points; the profit of an order is (close - open) x flu_price x quantity, turned for a sell.
 */
public final class Trading {
    private static final long MIN = 60000L;
    private final BackendStandIn s;
    private final List<JsonObject> orders = new ArrayList<>();
    private final List<JsonObject> deals = new ArrayList<>();
    private final List<JsonObject> pending = new ArrayList<>();
    private final Set<String> doingsCoupons = new HashSet<>();
    private final String chargeActivity;
    private int nextId = 1;

    Trading(BackendStandIn s) {
        this.s = s;
        JsonObject seed = JsonParser.parseReader(new InputStreamReader(
                BackendStandIn.class.getResourceAsStream("trading.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        chargeActivity = seed.get("chargeActivity").getAsString();
        for (JsonElement e : seed.getAsJsonArray("doingsCoupons")) doingsCoupons.add(e.getAsString());
        long now = System.currentTimeMillis();
        for (JsonElement e : seed.getAsJsonArray("positions")) {
            JsonObject p = e.getAsJsonObject();
            open(p.get("memberId").getAsString(), p.get("quota").getAsString(), p.get("quantity").getAsInt(),
                    p.get("flag").getAsInt(), 200, 75, null, now - p.get("ago").getAsLong() * MIN);
        }
        for (JsonElement e : seed.getAsJsonArray("deals")) {
            JsonObject d = e.getAsJsonObject();
            JsonObject o = open(d.get("memberId").getAsString(), d.get("quota").getAsString(), d.get("quantity").getAsInt(),
                    d.get("flag").getAsInt(), 200, 75, null, now - d.get("openAgo").getAsLong() * MIN);
            close(o, now - d.get("closeAgo").getAsLong() * MIN, 0);
        }
        for (JsonElement e : seed.getAsJsonArray("pending")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject q = quota(p.get("quota").getAsString());
            JsonObject product = s.quotes.product(q.get("type").getAsString());
            long price = s.quotes.price(product, now) + p.get("offset").getAsLong();
            suspend(p.get("memberId").getAsString(), q, String.valueOf(price), p.get("floatPoint").getAsString(),
                    p.get("flag").getAsInt(), p.get("quantity").getAsInt(), "200", "75", null, now - p.get("ago").getAsLong() * MIN);
        }
        routes();
    }

    private void routes() {
        s.routes.put("api/area/highLow", c -> highLow(c.get("typeName")));
        s.routes.put("api/fund/aitaoapi/riskWarn", c -> risk(s.me(c), c.get("typeId")));
        s.routes.put("api/transcation/aitaoapi/order", this::order);
        s.routes.put("api/v1/user/order/purchase", this::order);
        s.routes.put("api/v1/user/order/list", c -> held(s.me(c)));
        s.routes.put("api/transcation/aitaoapi/orderRemove", c -> closeIds(s.me(c), c.get("orderid")));
        s.routes.put("api/v1/user/order/close", c -> closeIds(s.me(c), c.get("orderid")));
        s.routes.put("api/transcation/aitaoapi/batchRemove", c -> closeIds(s.me(c), c.get("orderids")));
        s.routes.put("api/v1/user/order/batchClose", c -> closeIds(s.me(c), c.get("orderids")));
        s.routes.put("api/transcation/aitaoapi/lossProfit", c -> limits(s.me(c), c.get("order_id"), c.get("profitLimit"), c.get("lossLimit")));
        s.routes.put("api/transcation/aitaoapi/holdNight", c -> holdNight(s.me(c), c.get("order_id"), c.get("holdNight")));
        s.routes.put("api/fund/aitaoapi/oneFull", c -> oneFull(s.me(c)));
        s.routes.put("api/fund/aitaoapi/checkCoupon", c -> checkCoupon(s.me(c), c.get("couponList")));
        s.routes.put("api/fund/aitaoapi/orderBill", c -> bills(s.me(c), c.get("open_time"), c.get("close_time"),
                c.num("page", 0), c.num("page_size", 20)));
        s.routes.put("api/transcation/aitaoapi/suspend", this::suspend);
        s.routes.put("api/transcation/aitaoapi/suspendList", c -> suspended(s.me(c), false, 1, Integer.MAX_VALUE));
        s.routes.put("api/transcation/aitaoapi/suspendHistory", c -> suspended(s.me(c), true, c.num("page", 1), c.num("pageSize", 10)));
        s.routes.put("api/transcation/aitaoapi/revoke", c -> revoke(s.me(c), c.get("suspendOrder")));
        s.routes.put("api/glodTidings/add", c -> goodNews(s.me(c), c.get("amount")));
    }

    // ---- helpers

    private static long num(JsonObject o, String k) {
        return o.get(k).getAsLong();
    }

    /** A quota of some product, with its product id as "type". */
    private JsonObject quota(String id) {
        for (JsonObject p : s.store.products) {
            for (JsonElement e : p.getAsJsonArray("items")) {
                JsonObject q = e.getAsJsonObject();
                if (q.get("id").getAsString().equals(id)) {
                    JsonObject copy = q.deepCopy();
                    copy.addProperty("type", str(p, "id"));
                    copy.addProperty("product_name", str(p, "name"));
                    copy.addProperty("is_close", str(p, "is_close"));
                    return copy;
                }
            }
        }
        throw new Store.Refusal("1", "产品不存在");
    }

    /** The quota that an order names, refused while its market is closed. */
    private JsonObject openQuota(Call c) {
        JsonObject q = quota(c.get("productId"));
        if ("1".equals(str(q, "is_close"))) throw new Store.Refusal("1", "当前为非开盘时间");
        return q;
    }

    /** What opening the quantity of the quota takes from the balance: its margin and fee, in cents. */
    private static long cost(JsonObject q, int quantity) {
        return (Long.parseLong(str(q, "price")) + Long.parseLong(str(q, "fee"))) * quantity;
    }

    private static long profit(JsonObject o, long closePrice) {
        long points = closePrice - num(o, "open");
        return (num(o, "flag") == 0 ? points : -points) * num(o, "flu") * num(o, "quantity");
    }

    /** Trigger prices: the profit and loss limits are per cent of the margin. */
    private static void limitPrices(JsonObject o) {
        long perPoint = num(o, "flu") * num(o, "quantity");
        long up = num(o, "amount") * num(o, "profit_limit") / 100 / perPoint;
        long down = num(o, "amount") * num(o, "loss_limit") / 100 / perPoint;
        boolean buy = num(o, "flag") == 0;
        o.addProperty("profit_limit_price", num(o, "open") + (buy ? up : -up));
        o.addProperty("loss_limit_price", num(o, "open") + (buy ? -down : down));
    }

    private JsonObject coupon(Member m, String id) {
        for (JsonObject c : m.coupons) {
            if (id.equals(str(c, "id"))) return c;
        }
        return null;
    }

    // ---- orders

    private synchronized JsonObject open(String memberId, String quotaId, int quantity, int flag, int profitLimit,
                                         int lossLimit, String couponId, long at) {
        JsonObject q = quota(quotaId);
        JsonObject o = new JsonObject();
        o.addProperty("id", nextId++);
        o.addProperty("memberId", memberId);
        o.addProperty("order_no", String.format("HL%d%04d", at / 1000, nextId));
        o.addProperty("type", str(q, "type"));
        o.addProperty("name", str(q, "product_name"));
        o.addProperty("quota", quotaId);
        o.addProperty("open", price(str(q, "type"), at));
        o.addProperty("flu", Long.parseLong(str(q, "flu_price")));
        o.addProperty("quantity", quantity);
        o.addProperty("flag", flag);
        o.addProperty("amount", Long.parseLong(str(q, "price")) * quantity);
        o.addProperty("fee", Long.parseLong(str(q, "fee")) * quantity);
        o.addProperty("hold_fee", Long.parseLong(str(q, "hold_fee")) * quantity);
        if (couponId != null) o.addProperty("coupon_id", couponId);
        o.addProperty("hold_night", 1);
        o.addProperty("profit_limit", profitLimit);
        o.addProperty("loss_limit", lossLimit);
        o.addProperty("at", at);
        limitPrices(o);
        orders.add(o);
        return o;
    }

    /** Market order (both paths): quota id, quantity 1-10, flag 0 up / 1 down, limits, a coupon of the quota's price. */
    private Object order(Call c) {
        Member m = s.me(c);
        JsonObject q = openQuota(c);
        int quantity = c.num("quantity", 0);
        int flag = c.num("flag", -1);
        if (quantity < 1 || quantity > 10 || (flag != 0 && flag != 1)) throw new Store.Refusal("1", "参数错误");
        int lossLimit = c.num("lossLimit", 75);
        if (lossLimit > 75) throw new Store.Refusal("1", "止损不能超过75%");
        String couponId = c.get("coupon_id");
        synchronized (this) {
            settle();
            if (couponId != null && !couponId.isEmpty()) {
                JsonObject coupon = coupon(m, couponId);
                if (coupon == null || coupon.has("used") || num(coupon, "end") < System.currentTimeMillis()) {
                    throw new Store.Refusal("1", "代金券不可用");
                }
                if (quantity != 1 || coupon.get("amount").getAsLong() != Long.parseLong(str(q, "price"))) {
                    throw new Store.Refusal("1", "代金券与建仓规格不符");
                }
                coupon.addProperty("used", System.currentTimeMillis());
            } else {
                couponId = null;
                long need = cost(q, quantity);
                if (m.balance < need) throw new Store.Refusal("1", "余额不足，请充值");
                m.balance -= need;
            }
            JsonObject o = open(m.id, str(q, "id"), quantity, flag, c.num("profitLimit", 200), lossLimit, couponId,
                    System.currentTimeMillis());
            return Store.obj("openPrice", String.valueOf(num(o, "open")), "fluPrice", String.valueOf(num(o, "flu")),
                    "flag", String.valueOf(flag), "quantity", String.valueOf(quantity), "amount", String.valueOf(num(o, "amount")),
                    "integral", couponId == null ? num(o, "fee") / 100 : 0);
        }
    }

    /** Closes the order at the price of the time: margin (unless a coupon paid it) and profit back to the balance. */
    private JsonObject close(JsonObject o, long at, int type) {
        long closePrice = price(str(o, "type"), at);
        long profit = profit(o, closePrice);
        boolean coupon = o.has("coupon_id");
        if (coupon) profit = Math.max(profit, 0);
        else profit = Math.max(profit, -num(o, "amount"));
        Member m = s.store.members.get(str(o, "memberId"));
        if (m != null) m.balance += (coupon ? 0 : num(o, "amount")) + profit;
        if (type == 0) type = coupon ? 8 : profit > 0 ? 5 : profit < 0 ? 6 : 9;
        orders.remove(o);
        JsonObject d = Store.obj("memberId", str(o, "memberId"), "order_no", str(o, "order_no"), "product_name", str(o, "name"),
                "quantity", num(o, "quantity"), "flag", num(o, "flag"), "open_price", String.valueOf(num(o, "open")),
                "close_price", String.valueOf(closePrice), "amount", num(o, "amount"), "fee", num(o, "fee"),
                "hold_fee", num(o, "hold_fee"), "coupon_id", str(o, "coupon_id"), "close_profit", String.valueOf(profit),
                "profit", profit, "type", type, "delivery", 0, "open_time", iso(num(o, "at")), "close_time", iso(at),
                "closeTime", at);
        deals.add(d);
        String memberId = str(o, "memberId");
        s.funds.record(memberId, profit >= 0 ? 11 : 12, profit, str(o, "name") + (profit >= 0 ? "平仓盈利" : "平仓亏损"), at);
        if (!coupon) s.funds.record(memberId, 13, -num(o, "fee"), str(o, "name") + "手续费", at);
        return d;
    }

    /**
     * Applies what the prices did since the last call: pending orders whose price came within their
     * float fill at that price, positions past a limit close at it, positions without overnight
     * holding close at the end of their day.
     */
    private void settle() {
        long now = System.currentTimeMillis();
        for (JsonObject p : new ArrayList<>(pending)) {
            if (!"0".equals(str(p, "suspendStatus"))) continue;
            long cur = price(str(p, "typeId"), now);
            if (Math.abs(cur - Long.parseLong(str(p, "suspendPrice"))) > Long.parseLong(str(p, "floatPoint"))) continue;
            Member m = s.store.members.get(str(p, "memberId"));
            JsonObject q = quota(str(p, "productId"));
            int quantity = Integer.parseInt(str(p, "quantity"));
            long need = cost(q, quantity);
            String couponId = str(p, "couponId");
            JsonObject coupon = couponId == null ? null : coupon(m, couponId);
            if (coupon != null && !coupon.has("used")) {
                coupon.addProperty("used", now);
            } else if (couponId == null && m.balance >= need) {
                m.balance -= need;
            } else {
                p.addProperty("suspendStatus", "3");
                p.addProperty("reason", "余额不足或代金券不可用");
                continue;
            }
            JsonObject o = open(m.id, str(q, "id"), quantity, Integer.parseInt(str(p, "flag")),
                    Integer.parseInt(str(p, "profitLimit")), Integer.parseInt(str(p, "lossLimit")), couponId, now);
            p.addProperty("suspendStatus", "1");
            p.addProperty("openPrice", String.valueOf(num(o, "open")));
            p.addProperty("openTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now)));
        }
        for (JsonObject o : new ArrayList<>(orders)) {
            long cur = price(str(o, "type"), now);
            boolean buy = num(o, "flag") == 0;
            long up = num(o, "profit_limit_price");
            long down = num(o, "loss_limit_price");
            if (buy ? cur >= up : cur <= up) close(o, now, 3);
            else if (buy ? cur <= down : cur >= down) close(o, now, 4);
            else if (num(o, "hold_night") == 0 && Quotes.dayStart(num(o, "at")) < Quotes.dayStart(now)) {
                close(o, Quotes.dayStart(now) - 1000L, 0);
            }
        }
    }

    private JsonObject mine(Member m, String id) {
        for (JsonObject o : orders) {
            if (str(o, "id").equals(id == null ? "" : id.trim()) && m.id.equals(str(o, "memberId"))) return o;
        }
        throw new Store.Refusal("1", "订单不存在或已平仓");
    }

    /** TransactionHavedWarehouseEntity of the member, newest first. */
    synchronized JsonObject held(Member m) {
        settle();
        JsonArray list = new JsonArray();
        for (int i = orders.size() - 1; i >= 0; i--) {
            JsonObject o = orders.get(i);
            if (!m.id.equals(str(o, "memberId"))) continue;
            list.add(Store.obj("id", num(o, "id"), "order_no", str(o, "order_no"), "type", num(o, "type"), "name", str(o, "name"),
                    "open_price", String.valueOf(num(o, "open")), "flu_price", num(o, "flu"), "quantity", num(o, "quantity"),
                    "flag", num(o, "flag"), "amount", String.valueOf(num(o, "amount")), "fee", String.valueOf(num(o, "fee")),
                    "coupon_id", str(o, "coupon_id"), "hold_night", num(o, "hold_night"),
                    "profit_limit", String.valueOf(num(o, "profit_limit")), "loss_limit", String.valueOf(num(o, "loss_limit")),
                    "profit_limit_price", num(o, "profit_limit_price"), "loss_limit_price", num(o, "loss_limit_price"),
                    "create_time", iso(num(o, "at"))));
        }
        return Store.obj("orders", list);
    }

    /** One id or a list "[1, 2]": each is closed at the current price. */
    private synchronized JsonArray closeIds(Member m, String ids) {
        settle();
        List<JsonObject> picked = new ArrayList<>();
        for (String id : (ids == null ? "" : ids).replaceAll("[\\[\\]\\s\"]", "").split(",")) {
            if (!id.isEmpty()) picked.add(mine(m, id));
        }
        if (picked.isEmpty()) throw new Store.Refusal("1", "请选择要平仓的订单");
        JsonArray closed = new JsonArray();
        long now = System.currentTimeMillis();
        for (JsonObject o : picked) closed.add(close(o, now, 0));
        return closed;
    }

    private synchronized String limits(Member m, String id, String profitLimit, String lossLimit) {
        settle();
        JsonObject o = mine(m, id);
        int profit = Integer.parseInt(profitLimit.trim());
        int loss = Integer.parseInt(lossLimit.trim());
        int type = Integer.parseInt(str(o, "type"));
        int maxProfit = type >= 9 && type <= 14 ? 200 : 100;
        if (loss < 0 || loss > 75) throw new Store.Refusal("1", "止损不能超过75%");
        if (profit < 0 || profit > maxProfit) throw new Store.Refusal("1", "止盈不能超过" + maxProfit + "%");
        o.addProperty("profit_limit", profit);
        o.addProperty("loss_limit", loss);
        limitPrices(o);
        return "修改成功";
    }

    private synchronized String holdNight(Member m, String id, String on) {
        settle();
        JsonObject o = mine(m, id);
        if (o.has("coupon_id")) throw new Store.Refusal("1", "代金券订单不能过夜");
        o.addProperty("hold_night", "1".equals(on) || "true".equals(on) ? 1 : 0);
        return "1".equals(on) || "true".equals(on) ? "开启过夜" : "关闭过夜";
    }

    // ---- quotes side: buyer ratio, risk, activity

    /** HighLowBean: share of open lots bought up and down on the product, as "60%" (even when none). */
    private synchronized JsonObject highLow(String productId) {
        s.quotes.product(productId);
        long up = 0;
        long down = 0;
        for (JsonObject o : orders) {
            if (!str(o, "type").equals(productId)) continue;
            if (num(o, "flag") == 0) up += num(o, "quantity");
            else down += num(o, "quantity");
        }
        long high = up + down == 0 ? 50 : Math.round(100.0 * up / (up + down));
        return Store.obj("high", high + "%", "low", (100 - high) + "%");
    }

    /** DangerEntity: a position of the product that has lost more than half its margin is a risk. */
    private synchronized JsonObject risk(Member m, String productId) {
        settle();
        JsonObject product = s.quotes.product(productId);
        if ("1".equals(str(product, "is_close"))) return Store.obj("type", "4", "isCheck", "0");
        long now = System.currentTimeMillis();
        boolean any = false;
        for (JsonObject o : orders) {
            if (!m.id.equals(str(o, "memberId")) || !productId.equals(str(o, "type"))) continue;
            any = true;
            long cur = s.quotes.price(product, now);
            if (-profit(o, cur) * 2 > num(o, "amount")) {
                return Store.obj("type", num(o, "flag") == 0 ? "1" : "2", "isCheck", "1",
                        "checkContent", "您的" + str(o, "name") + "持仓已亏损超过保证金的50%，接近止损价，请注意风险");
            }
        }
        return Store.obj("type", any ? "0" : "3", "isCheck", "0");
    }

    /** OnceFullBean: the first-deposit activity shows until the member has traded. */
    private synchronized JsonObject oneFull(Member m) {
        boolean traded = false;
        for (JsonObject o : orders) traded |= m.id.equals(str(o, "memberId"));
        for (JsonObject d : deals) traded |= m.id.equals(str(d, "memberId"));
        return Store.obj("flagCharge", traded ? "1" : "0", "chargeActivity", traded ? "" : chargeActivity);
    }

    /** DoingsCouponBean: the first of the member's coupons in the list that an activity handed out. */
    private synchronized JsonObject checkCoupon(Member m, String list) {
        for (String id : (list == null ? "" : list).replaceAll("[\\[\\]\\s\"]", "").split(",")) {
            if (doingsCoupons.contains(id) && coupon(m, id) != null) return Store.obj("couponId", id);
        }
        return new JsonObject();
    }

    private JsonObject goodNews(Member m, String amount) {
        if (amount == null || !amount.trim().matches("\\d+(\\.\\d+)?")) throw new Store.Refusal("1", "参数错误");
        JsonObject news = Store.obj("id", "t" + System.nanoTime(), "memberId", m.id, "amount", amount.trim(),
                "createTime", System.currentTimeMillis());
        synchronized (s.store) {
            s.store.goodNews.add(news);
        }
        return news;
    }

    // ---- deals

    /** Closed deals of the member between two times in seconds, newest first, a page (from 0) at a time. */
    private synchronized JsonArray bills(Member m, String from, String to, int page, int size) {
        settle();
        long start = Long.parseLong(from.trim()) * 1000;
        long end = Long.parseLong(to.trim()) * 1000;
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject d : closedDeals(m.id)) {
            long at = num(d, "closeTime");
            if (at >= start && at <= end) hits.add(d);
        }
        hits.sort((a, b) -> Long.compare(num(b, "closeTime"), num(a, "closeTime")));
        JsonArray list = new JsonArray();
        for (int i = page * size; i < Math.min(hits.size(), (page + 1) * size); i++) list.add(hits.get(i));
        return list;
    }

    /** The member's closed deals: memberId, profit (cents), closeTime (ms) and the deal's fields. */
    synchronized List<JsonObject> closedDeals(String memberId) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject d : deals) {
            if (memberId.equals(str(d, "memberId"))) mine.add(d);
        }
        return mine;
    }

    // ---- pending orders

    private JsonObject suspend(String memberId, JsonObject q, String price, String floatPoint, int flag, int quantity,
                               String profitLimit, String lossLimit, String couponId, long at) {
        JsonObject p = Store.obj("memberId", memberId, "suspendOrder", String.format("GD%d%04d", at / 1000, nextId++),
                "suspendStatus", "0", "suspendPrice", price, "floatPoint", floatPoint, "typeId", str(q, "type"),
                "productId", str(q, "id"), "productName", str(q, "product_name"), "productPrice", str(q, "price"),
                "quantity", String.valueOf(quantity), "flag", flag, "fee", String.valueOf(Long.parseLong(str(q, "fee")) * quantity),
                "profitLimit", profitLimit, "lossLimit", lossLimit, "couponId", couponId,
                "createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(at)));
        pending.add(p);
        return p;
    }

    private Object suspend(Call c) {
        Member m = s.me(c);
        JsonObject q = openQuota(c);
        String price = c.get("suspendPrice");
        if (price == null || !price.trim().matches("\\d{4,6}")) throw new Store.Refusal("1", "请输入准确的挂单价格");
        int floatPoint = c.num("floatPoint", 0);
        if (floatPoint < 5) throw new Store.Refusal("1", "最小5个点误差值");
        int quantity = c.num("quantity", 0);
        int flag = c.num("flag", -1);
        if (quantity < 1 || quantity > 10 || (flag != 0 && flag != 1)) throw new Store.Refusal("1", "参数错误");
        String couponId = c.get("couponId");
        synchronized (this) {
            settle();
            if (couponId != null && !couponId.isEmpty()) {
                JsonObject coupon = coupon(m, couponId);
                if (coupon == null || coupon.has("used") || quantity != 1) throw new Store.Refusal("1", "代金券不可用");
            } else {
                couponId = null;
                if (m.balance < cost(q, quantity)) {
                    throw new Store.Refusal("1", "余额不足，请充值");
                }
            }
            suspend(m.id, q, price.trim(), String.valueOf(floatPoint), flag, quantity, String.valueOf(c.num("profitLimit", 200)),
                    String.valueOf(c.num("lossLimit", 75)), couponId, System.currentTimeMillis());
            return new JsonObject();
        }
    }

    /** PendingOrderInBean rows: the open ones with the current price, or the history a page (from 1) at a time. */
    private synchronized JsonArray suspended(Member m, boolean history, int page, int size) {
        settle();
        long now = System.currentTimeMillis();
        List<JsonObject> hits = new ArrayList<>();
        for (int i = pending.size() - 1; i >= 0; i--) {
            JsonObject p = pending.get(i);
            if (m.id.equals(str(p, "memberId")) && history != "0".equals(str(p, "suspendStatus"))) hits.add(p);
        }
        JsonArray list = new JsonArray();
        int from = Math.max(page - 1, 0) * size;
        for (int i = from; i < Math.min(hits.size(), from + Math.max(size, 0)); i++) {
            JsonObject row = hits.get(i).deepCopy();
            row.remove("memberId");
            row.addProperty("currentPrice", price(str(row, "typeId"), now));
            list.add(row);
        }
        return list;
    }

    private synchronized String revoke(Member m, String id) {
        settle();
        for (JsonObject p : pending) {
            if (p.get("suspendOrder").getAsString().equals(id) && m.id.equals(str(p, "memberId"))
                    && "0".equals(str(p, "suspendStatus"))) {
                p.addProperty("suspendStatus", "2");
                p.addProperty("reason", "用户撤单");
                return "撤单成功";
            }
        }
        throw new Store.Refusal("1", "挂单不存在或已成交");
    }

    /** For tests: the member's open orders as the stand-in holds them. */
    public synchronized List<JsonObject> positions(String memberId) {
        settle();
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject o : orders) {
            if (memberId.equals(str(o, "memberId"))) mine.add(o.deepCopy());
        }
        return mine;
    }

    /** For tests: opens a position for the member at the price of the time (ms), as a market order without payment. */
    public JsonObject open(String memberId, String quotaId, int quantity, int flag, long at) {
        return open(memberId, quotaId, quantity, flag, 200, 75, null, at).deepCopy();
    }

    /** For tests: the member's closed deals. */
    public synchronized List<JsonObject> deals(String memberId) {
        return closedDeals(memberId);
    }

    /** For tests: the price of a product at a time (ms). */
    public long price(String productId, long ms) {
        return s.quotes.price(s.quotes.product(productId), ms);
    }
}
