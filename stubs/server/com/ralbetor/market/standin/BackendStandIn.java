// Stand-in for the app's backend, which can't be had here: the HTTP server, its routes and the reply envelope.
package com.ralbetor.market.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BiConsumer;

import javax.imageio.ImageIO;

/**
 * The app's backend on 127.0.0.1: reads the encrypted "data" field, the plain and signed maps and the
 * session headers (token, Cookie), and answers {"code","desc","data"} from the state in {@link Store}.
 */
public final class BackendStandIn {

    /** A member's record, as the tests may check it. */
    public static final class Member {
        public String id;
        public String phone;
        public String password;
        public String nickname;
        public String headImg;
        public String level;
        /** In cents. */
        public long balance;
        public String fullname;
        public String idCard;
        public String bankCard;
        public String mobile;
        public String verStatus;
        List<JsonObject> coupons = new ArrayList<>();
        Set<String> follows = new HashSet<>();
        Set<String> seenActivities = new HashSet<>();
        boolean subscribed;
    }

    interface Route {
        Object answer(Call c);
    }

    /** One request: its parameters (query, form, JSON body), the opened data field and the session headers. */
    static final class Call {
        final Map<String, String> params = new HashMap<>();
        JsonObject data = new JsonObject();
        String token;
        String cookie;

        String get(String key) {
            JsonElement e = data.get(key);
            if (e != null && !e.isJsonNull()) return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            return params.get(key);
        }

        int num(String key, int fallback) {
            try {
                return Integer.parseInt(get(key).trim());
            } catch (RuntimeException e) {
                return fallback;
            }
        }
    }

    private final HttpServer server;
    private final ExecutorService pool;
    final Store store;
    final Quotes quotes;
    public Forum forum;
    public Trading trading;
    final Map<String, Route> routes = new HashMap<>();
    public final Pages pages = new Pages(this);
    /** Told of each comment or reply that is stored: {@code (memberId, comment)}; the message centre makes its messages from them. */
    final List<BiConsumer<String, JsonObject>> commentListeners = new ArrayList<>();
    /** Deposits, bank cards, withdrawals, fund records and the voucher history; registers its routes. */
    public final Funds funds = new Funds(this);
    public Messages messages;

    private BackendStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        store = new Store(BackendStandIn.class.getResourceAsStream("seed.json"), baseUrl());
        quotes = new Quotes(store.products);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        routes();
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the stand-in on the port (0: a free one). */
    public static BackendStandIn start(int port) {
        try {
            return new BackendStandIn(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** The last SMS code issued to the phone, or null. */
    public String lastSmsCode(String phone) {
        return store.lastSmsCode(phone);
    }

    /** The member registered with the phone, or null. */
    public Member user(String phone) {
        return store.byPhone(phone);
    }

    Member me(Call c) {
        return store.signedIn(c.cookie, c.token, true);
    }

    Member guest(Call c) {
        return store.signedIn(c.cookie, c.token, false);
    }

    private void routes() {
        // main screen
        routes.put("api/transcation/aitaoapi/tradeStatus", c -> {
            if (!store.tradeOpen()) throw new Store.Refusal("1", "休市中");
            return 1;
        });
        routes.put("api/v1/product/list", c -> store.productList(categories(c.get("product_cat_id")), quotes));
        routes.put("api/fund/aitaoapi/list", c -> store.productList(new HashSet<String>(), quotes));
        routes.put("api/v1/product/price", c -> {
            String type = c.get("type");
            long now = System.currentTimeMillis();
            if ((type == null || type.isEmpty()) && c.get("quantity") == null || "now".equals(type)) return quotes.prices(c.get("id"), now);
            if (type.startsWith("timeline")) {
                return quotes.timeline(c.get("id"), type.equals("timeline_today"), Math.min(Math.max(c.num("quantity", 100), 1), 1440), now);
            }
            return quotes.kline(c.get("id"), type, Math.min(Math.max(c.num("quantity", 500), 1), 1000), now);
        });
        routes.put("api/quotesAdsense/show", c -> store.ad(c.get("seatId")));
        routes.put("api/banner/list", c -> store.banners(c.get("position")));
        // OkHttp trims the trailing space that MarketApi gives this path.
        routes.put("api/glodTidings/list", c -> store.goodNews());
        routes.put("api/financial/list", c -> store.calendar(guest(c)));
        routes.put("api/financial/subscribe", c -> {
            store.subscribe(me(c), true);
            return 1;
        });
        routes.put("api/financial/cancelSubscribe", c -> {
            store.subscribe(me(c), false);
            return 0;
        });
        routes.put("activity/activityNum", c -> store.activityCount(guest(c)));
        routes.put("activity/checkTime", c -> {
            Member m = guest(c);
            if (m != null) store.seeActivities(m);
            return System.currentTimeMillis();
        });
        routes.put("api/bbs/list", c -> store.bbsList(c.get("memberId"), c.get("bbsType"), c.get("proTypeId"),
                c.get("checkMbId"), c.num("row", 1), c.num("pageSize", 10)));
        routes.put("api/article/list", c -> store.articles(c.get("type"), c.num("row", 1), c.num("pageSize", 10)));
        routes.put("api/v1/user/info", c -> store.userInfo(me(c)));
        // account
        routes.put("api/member/aitaoapi/isregister", c -> store.isRegistered(c.get("userid")));
        routes.put("api/member/aitaoapi/sendSmscode", c -> {
            store.sendSms(c.get("userid"));
            return true;
        });
        routes.put("api/transcation/sendMessage", c -> {
            store.sendSms(me(c).phone);
            return new JsonObject();
        });
        routes.put("api/member/aitaoapi/register", c ->
                store.register(c.get("userid"), c.get("smsCode"), c.get("password"), c.get("username")));
        routes.put("api/transcation/aitaoapi/login", c -> store.login(c.get("userid"), c.get("password")));
        routes.put("api/member/aitaoapi/forgot", c -> store.forgot(c.get("userid"), c.get("smsCode"), c.get("password")));
        routes.put("api/transcation/synMemberInfo", c ->
                store.syncMember(me(c), store.sessionToken(c.cookie, c.token), c.get("nickName")));
        routes.put("api/transcation/findAuthMember", c -> store.certification(me(c)));
        routes.put("api/authentic/addAuthMember", c -> store.certify(me(c), c.get("fullname"), c.get("idCard"),
                c.get("bankCard"), c.get("mobile"), c.get("smsCode")));
        // each further area adds its routes from a class of its own, one line each below
        messages = new Messages(this);
        forum = new Forum(this);
        trading = new Trading(this);
    }

    /** "[0, 3, 6]" (a list sent as text) or "0": the category ids asked for. */
    private static Set<String> categories(String value) {
        Set<String> ids = new HashSet<>();
        if (value != null) {
            for (String id : value.replaceAll("[\\[\\]\\s]", "").split(",")) {
                if (!id.isEmpty()) ids.add(id);
            }
        }
        return ids;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        try {
            if (path.startsWith("img/")) {
                picture(ex, path);
                return;
            }
            if (funds.page(ex, path)) return;
            if (pages.serve(ex, path)) return;
            Route route = routes.get(path);
            if (route == null) {
                reply(ex, 404, Store.obj("code", "404", "desc", "接口不存在"));
                return;
            }
            Object data = route.answer(read(ex));
            JsonObject envelope = Store.obj("code", "0", "desc", "success");
            envelope.add("data", Store.GSON.toJsonTree(data));
            reply(ex, 200, envelope);
        } catch (Store.Refusal r) {
            reply(ex, 200, Store.obj("code", r.code, "desc", r.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(ex, 500, Store.obj("code", "500", "desc", "服务器错误"));
        } finally {
            ex.close();
        }
    }

    private static Call read(HttpExchange ex) throws IOException {
        Call c = new Call();
        c.token = ex.getRequestHeaders().getFirst("token");
        c.cookie = ex.getRequestHeaders().getFirst("Cookie");
        parse(ex.getRequestURI().getRawQuery(), c.params);
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.contains("json") && !body.trim().isEmpty()) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                c.params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        } else {
            parse(body, c.params);
        }
        // the signer's extras (nonce, access key, signature, a timestamp under "") are not checked
        c.params.remove("signature_nonce");
        c.params.remove("access_key");
        c.params.remove("signature");
        c.params.remove("");
        String sealed = c.params.get("data");
        if (sealed != null && !sealed.isEmpty()) {
            JsonElement opened = JsonParser.parseString(DataCipher.decrypt(sealed));
            if (opened.isJsonObject()) c.data = opened.getAsJsonObject();
        }
        return c;
    }

    private static void parse(String encoded, Map<String, String> into) throws UnsupportedEncodingException {
        if (encoded == null || encoded.isEmpty()) return;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void reply(HttpExchange ex, int status, JsonObject envelope) throws IOException {
        byte[] bytes = Store.GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The seed's pictures: a plain PNG in a colour taken from the name. */
    private static void picture(HttpExchange ex, String path) throws IOException {
        BufferedImage image = new BufferedImage(360, 120, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.45f, 0.9f);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) image.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, png.size());
        try (OutputStream out = ex.getResponseBody()) {
            png.writeTo(out);
        }
    }
}
