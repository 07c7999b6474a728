// Stand-in for the app's backend, which can't be had here: the funds area, seeded from funds.json.
package com.ralbetor.market.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.ralbetor.market.standin.BackendStandIn.Member;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.ralbetor.market.standin.Store.str;
import static com.ralbetor.market.standin.Store.iso;

/**
 * Deposits, bank cards for quick payment, withdrawal accounts and withdrawals, the fund records and
 * the voucher history. Payment is a billing service: a deposit stays unpaid until a test calls
 * {@link #markPaid(int)}; its pay URL and QR payload are pages of this stand-in.
 * Fund record types: 0 a paid deposit, 1 a withdrawal, 11 a closed trade's profit, 12 its loss,
 * 13 trading fees; amounts in cents, signed.
 */
public final class Funds {
    private static final long DAY = 86400000L;
    private static final int MAX_CARDS = 5;
    private static final int MIN_WITHDRAWAL = 5000;

    private final BackendStandIn s;
    private final JsonObject seed;
    private final long started = System.currentTimeMillis();
    private final List<JsonObject> deposits = new ArrayList<>();
    private final Map<Integer, Member> payers = new HashMap<>();
    private final Map<String, List<JsonObject>> cards = new HashMap<>();
    private final Map<String, List<JsonObject>> accounts = new HashMap<>();
    /** Per member, newest first. */
    private final Map<String, List<JsonObject>> records = new HashMap<>();
    private int nextId = 1;
    /** Codes of the deposit channels offered; null: every seeded one. */
    private Set<String> offered;

    Funds(BackendStandIn s) {
        this.s = s;
        seed = JsonParser.parseReader(new InputStreamReader(BackendStandIn.class.getResourceAsStream("funds.json"),
                StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("bankCards").entrySet()) {
            for (JsonElement card : e.getValue().getAsJsonArray()) {
                list(cards, e.getKey()).add(Store.obj("id", String.valueOf(nextId++), "cardNum", card.getAsString()));
            }
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("accounts").entrySet()) {
            for (JsonElement a : e.getValue().getAsJsonArray()) {
                JsonObject account = a.getAsJsonObject().deepCopy();
                account.addProperty("accountId", String.valueOf(nextId++));
                list(accounts, e.getKey()).add(0, account);
            }
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("records").entrySet()) {
            for (JsonElement r : e.getValue().getAsJsonArray()) {
                JsonObject o = r.getAsJsonObject();
                add(e.getKey(), o.get("type").getAsInt(), o.get("amount").getAsLong(), str(o, "remark"),
                        String.valueOf(nextId++), started - o.get("days").getAsLong() * DAY);
            }
        }
        routes();
    }

    private void routes() {
        Map<String, BackendStandIn.Route> r = s.routes;
        r.put("api/fund/aitaoapi/fundRecharge", c -> Store.obj("minimumAmount", seed.get("minimumAmount"),
                "maximumAmount", seed.get("maximumAmount"), "channels", channels()));
        r.put("api/fund/aitaoapi/activityRecharge", c -> {
            JsonArray options = new JsonArray();
            for (JsonElement e : seed.getAsJsonArray("options")) options.add(Store.obj("activityAmount", e.getAsString()));
            return Store.obj("activityList", options, "activityTitle", str(seed, "activityTitle"),
                    "activityUrl", s.baseUrl() + "funds/activity");
        });
        r.put("api/transcation/authAmount", c -> String.valueOf(paidTotal(s.me(c))));
        r.put("api/transcation/aitaoapi/fundGold", c -> deposit(s.me(c), c.get("channel_id"), c.num("amount", 0)));
        r.put("api/fund/aitaoapi/orderFund", c -> records(s.me(c), c.get("type"), c.num("page", 0), c.num("page_size", 30)));
        r.put("api/fund/queryBankCard", c -> cards(s.me(c)));
        r.put("api/fund/addBankCard", c -> addCard(s.me(c), c.get("cardNum")));
        r.put("api/fund/delBankCard", c -> deleteCard(s.me(c), c.get("cardId")));
        r.put("api/fund/aitaoapi/cashShow", c -> Store.obj("cashShow", str(seed, "cashShow")));
        r.put("api/fund/aitaoapi/fundWithaccount", c -> accounts(s.me(c)));
        r.put("api/fund/aitaoapi/fundWithdraw", c -> seed.get("withdrawChannels"));
        r.put("api/transcation/aitaoapi/fundWithadd", c -> addAccount(s.me(c), c.get("real_name"), c.get("account"), c.get("channel")));
        r.put("api/transcation/aitaoapi/fundWithaccount", c -> withdraw(s.me(c), c.get("account_id"), c.num("amount", 0),
                c.get("password"), c.get("smscode")));
        r.put("api/v1/coupon/get_history_coupons", c -> voucherHistory(s.me(c)));
    }

    private static List<JsonObject> list(Map<String, List<JsonObject>> map, String memberId) {
        return map.computeIfAbsent(memberId, k -> new ArrayList<>());
    }

    private static String yuan(long cents) {
        return String.format("%d.%02d", cents / 100, Math.abs(cents % 100));
    }

    private static String tail(String number) {
        return number.length() > 4 ? number.substring(number.length() - 4) : number;
    }

    // ---- fund records

    /** Adds a fund record of the member; other areas call it (trading: 11 profit, 12 loss, 13 fees). */
    synchronized void record(String memberId, int type, long cents, String note, long at) {
        add(memberId, type, cents, note, String.valueOf(nextId++), at);
    }

    private void add(String memberId, int type, long cents, String note, String transactionId, long at) {
        List<JsonObject> list = list(records, memberId);
        JsonObject o = Store.obj("type", type, "amount", String.valueOf(cents), "remark", note,
                "transaction_id", transactionId, "biz_time", iso(at), "at", at);
        int i = 0;
        while (i < list.size() && list.get(i).get("at").getAsLong() > at) i++;
        list.add(i, o);
    }

    /** A page (from 0) of the member's records of the given types ("0" or "[1,11,12,13]"), newest first. */
    private synchronized JsonArray records(Member m, String types, int page, int size) {
        Set<Integer> wanted = new HashSet<>();
        if (types != null) {
            for (String t : types.replaceAll("[\\[\\]\\s\"]", "").split(",")) {
                if (!t.isEmpty()) wanted.add(Integer.parseInt(t));
            }
        }
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject o : list(records, m.id)) {
            if (wanted.isEmpty() || wanted.contains(o.get("type").getAsInt())) hits.add(o);
        }
        JsonArray out = new JsonArray();
        int from = Math.max(page, 0) * Math.max(size, 1);
        for (int i = from; i < Math.min(from + size, hits.size()); i++) {
            JsonObject o = hits.get(i).deepCopy();
            o.remove("at");
            out.add(o);
        }
        return out;
    }

    /** The member's fund records of one type, newest first, as the tests check them. */
    public synchronized List<JsonObject> records(String memberId, int type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list(records, memberId)) {
            if (o.get("type").getAsInt() == type) out.add(o.deepCopy());
        }
        return out;
    }

    // ---- deposits

    private synchronized long paidTotal(Member m) {
        long sum = 0;
        for (JsonObject o : list(records, m.id)) {
            if (o.get("type").getAsInt() == 0) sum += Long.parseLong(str(o, "amount"));
        }
        return sum;
    }

    private synchronized JsonArray channels() {
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("channels")) {
            if (offered == null || offered.contains(str(e.getAsJsonObject(), "channel"))) out.add(e);
        }
        return out;
    }

    /** For tests: offers only the deposit channels with these codes from now on; none given, every seeded one. */
    public synchronized void offer(String... codes) {
        offered = codes.length == 0 ? null : new HashSet<>(Arrays.asList(codes));
    }

    /** RechargeBean: a new unpaid deposit; its pay URL (or QR payload for the _qr channels) is a page here. */
    private synchronized JsonObject deposit(Member m, String channelId, int amount) {
        JsonObject channel = null;
        for (JsonElement e : channels()) {
            if (e.getAsJsonObject().get("id").getAsString().equals(channelId)) channel = e.getAsJsonObject();
        }
        if (channel == null || channel.get("is_disable").getAsInt() != 0) throw new Store.Refusal("1", "该支付渠道暂不可用");
        if (amount < seed.get("minimumAmount").getAsInt()) {
            throw new Store.Refusal("1", "最小金额限制" + seed.get("minimumAmount").getAsInt() / 100);
        }
        if (amount > seed.get("maximumAmount").getAsInt()) {
            throw new Store.Refusal("1", "最大金额限制" + seed.get("maximumAmount").getAsInt() / 100);
        }
        int id = nextId++;
        String code = str(channel, "channel");
        String page = s.baseUrl() + "funds/pay/" + id;
        JsonObject d = Store.obj("id", id, "memberId", m.id, "channel", code, "name", str(channel, "name"),
                "amount", amount, "paid", new JsonPrimitive(false));
        deposits.add(d);
        payers.put(id, m);
        JsonObject extra = code.endsWith("_qr") ? Store.obj("qr_code", page) : Store.obj("pay_url", page);
        return Store.obj("id", id, "channel", code, "amount", amount, "extra", extra);
    }

    private JsonObject findDeposit(int id) {
        for (JsonObject d : deposits) {
            if (d.get("id").getAsInt() == id) return d;
        }
        return null;
    }

    /** For tests only: the payment of the deposit arrives; credits the balance and writes the fund record. */
    public synchronized void markPaid(int depositId) {
        JsonObject d = findDeposit(depositId);
        if (d == null || d.get("paid").getAsBoolean()) throw new IllegalStateException("no unpaid deposit " + depositId);
        d.addProperty("paid", true);
        long amount = d.get("amount").getAsLong();
        Member m = payers.get(depositId);
        m.balance += amount;
        add(m.id, 0, amount, str(d, "name") + "充值", String.valueOf(depositId), System.currentTimeMillis());
    }

    /** The id of the member's latest deposit, or -1. */
    public synchronized int lastDeposit(String memberId) {
        for (int i = deposits.size() - 1; i >= 0; i--) {
            if (str(deposits.get(i), "memberId").equals(memberId)) return deposits.get(i).get("id").getAsInt();
        }
        return -1;
    }

    // ---- bank cards for quick payment

    private synchronized JsonArray cards(Member m) {
        JsonArray out = new JsonArray();
        for (JsonObject card : list(cards, m.id)) out.add(card);
        return out;
    }

    private synchronized JsonObject addCard(Member m, String number) {
        List<JsonObject> mine = list(cards, m.id);
        if (number == null || !number.matches("\\d{12,19}")) throw new Store.Refusal("1", "请输入正确的银行卡号");
        if (mine.size() >= MAX_CARDS) throw new Store.Refusal("1", "您已经添加了5张银行卡，请删除后添加");
        for (JsonObject card : mine) {
            if (number.equals(str(card, "cardNum"))) throw new Store.Refusal("1", "该银行卡已添加");
        }
        JsonObject card = Store.obj("id", String.valueOf(nextId++), "cardNum", number);
        mine.add(card);
        return card;
    }

    private synchronized String deleteCard(Member m, String cardId) {
        if (!list(cards, m.id).removeIf(card -> str(card, "id").equals(cardId))) throw new Store.Refusal("1", "银行卡不存在");
        return cardId;
    }

    /** The member's card numbers, as the tests check them. */
    public synchronized List<String> cardNumbers(String memberId) {
        List<String> out = new ArrayList<>();
        for (JsonObject card : list(cards, memberId)) out.add(str(card, "cardNum"));
        return out;
    }

    // ---- withdrawal accounts and withdrawals

    private JsonObject channel(String code) {
        for (JsonElement e : seed.getAsJsonArray("withdrawChannels")) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "channel").equals(code) && "0".equals(str(o, "is_disable"))) return o;
        }
        return null;
    }

    /** CertifiedInfoBean rows: the member's withdrawal accounts, the latest first. */
    private synchronized JsonArray accounts(Member m) {
        JsonArray out = new JsonArray();
        for (JsonObject a : list(accounts, m.id)) {
            JsonObject ch = channel(str(a, "channel"));
            out.add(Store.obj("accountId", str(a, "accountId"), "fullname", str(a, "real_name"),
                    "bankCard", (ch == null ? "" : str(ch, "name") + " ") + "尾号" + tail(str(a, "account")),
                    "verStatus", m.verStatus));
        }
        return out;
    }

    private synchronized List<String> addAccount(Member m, String name, String account, String channel) {
        if (channel(channel) == null) throw new Store.Refusal("1", "请选择提现方式");
        if (name == null || name.trim().isEmpty()) throw new Store.Refusal("1", "请输入姓名");
        if (account == null || account.replace(" ", "").isEmpty()) throw new Store.Refusal("1", "请输入账号");
        String id = String.valueOf(nextId++);
        list(accounts, m.id).add(0, Store.obj("accountId", id, "channel", channel, "real_name", name.trim(),
                "account", account.replace(" ", "")));
        List<String> ids = new ArrayList<>();
        for (JsonObject a : list(accounts, m.id)) ids.add(str(a, "accountId"));
        return ids;
    }

    /** The member's withdrawal accounts (channel, real_name, account), the latest first, as the tests check them. */
    public synchronized List<JsonObject> accounts(String memberId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : list(accounts, memberId)) out.add(a.deepCopy());
        return out;
    }

    /** Checks the account, amount, login password and the SMS code, then debits the balance. */
    private synchronized JsonObject withdraw(Member m, String accountId, int amount, String password, String code) {
        JsonObject account = null;
        for (JsonObject a : list(accounts, m.id)) {
            if (str(a, "accountId").equals(accountId)) account = a;
        }
        if (account == null) throw new Store.Refusal("1", "请添加提现账户");
        if (amount < MIN_WITHDRAWAL) throw new Store.Refusal("1", "最低提现金额是50元");
        if (amount > m.balance) throw new Store.Refusal("1", "可用余额不足");
        if (!m.password.equals(password)) throw new Store.Refusal("1", "密码错误");
        s.store.useSms(m.phone, code);
        m.balance -= amount;
        JsonObject ch = channel(str(account, "channel"));
        record(m.id, 1, -amount, "提现至" + (ch == null ? "" : str(ch, "name")) + "（尾号" + tail(str(account, "account")) + "）："
                + yuan(amount) + "元", System.currentTimeMillis());
        return new JsonObject();
    }

    // ---- vouchers

    /** VouchersHistoryListBean rows: the member's used and expired vouchers. */
    private synchronized JsonArray voucherHistory(Member m) {
        JsonArray out = new JsonArray();
        long now = System.currentTimeMillis();
        for (JsonObject c : m.coupons) {
            long end = c.get("end").getAsLong();
            String status = c.has("used") ? "已使用" : end <= now ? "已过期" : null;
            if (status == null) continue;
            int amount = c.get("amount").getAsInt();
            out.add(Store.obj("id", c.get("id").getAsInt(), "amount", amount, "name", amount / 100 + "元代金券",
                    "type", "1", "status", status, "begin_time", c.has("given") ? iso(started - c.get("given").getAsLong() * DAY) : null,
                    "end_time", iso(end)));
        }
        return out;
    }

    // ---- pages

    /** Serves the pay, result and promotion pages; false for any other path. */
    boolean page(HttpExchange ex, String path) throws IOException {
        String html;
        if (path.startsWith("funds/pay/") || path.equals("recharge_result")) {
            String query = ex.getRequestURI().getQuery();
            String id = path.equals("recharge_result") ? (query == null ? "" : query.replaceAll(".*id=(\\d+).*", "$1"))
                    : path.substring("funds/pay/".length());
            JsonObject d;
            synchronized (this) {
                d = id.matches("\\d+") ? findDeposit(Integer.parseInt(id)) : null;
                d = d == null ? null : d.deepCopy();
            }
            if (d == null) {
                html = "<p>订单不存在</p>";
            } else if (path.equals("recharge_result")) {
                html = "<h3>充值结果</h3><p>订单 " + id + "：" + (d.get("paid").getAsBoolean() ? "已到账" : "尚未完成支付") + "</p>";
            } else {
                html = "<h3>" + str(d, "name") + "</h3><p>订单 " + id + "，金额 " + yuan(d.get("amount").getAsLong()) + " 元</p><p>"
                        + (d.get("paid").getAsBoolean() ? "已支付" : "等待支付") + "</p><p><a href=\"/recharge_result?id=" + id
                        + "\">查看充值结果</a></p>";
            }
        } else if (path.equals("funds/activity")) {
            html = "<h3>" + str(seed, "activityTitle") + "</h3><p>活动期间单笔充值满1000元，赠送20元代金券一张。</p>";
        } else {
            return false;
        }
        byte[] bytes = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>充值</title></head><body>" + html
                + "</body></html>").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
        return true;
    }
}
