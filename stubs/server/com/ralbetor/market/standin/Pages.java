// Stand-in for the app's backend, which can't be had here: the update check, the installs and the web pages the app opens.
package com.ralbetor.market.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The newest release of the app (asked for with the installed version code; its APK is made here),
 * the installs the first-run guide records, and small pages at the paths the app opens.
 */
public final class Pages {
    private final BackendStandIn s;
    private final Map<String, String> titles = new HashMap<>();
    private final List<JsonObject> installs = new ArrayList<>();
    private final List<JsonObject> comments = new ArrayList<>();
    private JsonObject release;
    private byte[] apk;

    Pages(BackendStandIn s) {
        this.s = s;
        JsonObject seed = JsonParser.parseReader(new InputStreamReader(
                BackendStandIn.class.getResourceAsStream("pages.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        release = seed.getAsJsonObject("release");
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("pages").entrySet()) {
            titles.put(e.getKey(), e.getValue().getAsString());
        }
        s.routes.put("api/appversion/market", c -> {
            if (c.num("versionNo", 0) >= release.get("v_code").getAsInt()) throw new Store.Refusal("500", "暂无数据");
            JsonObject entry = release.deepCopy();
            entry.addProperty("url", s.baseUrl() + apkPath());
            return entry;
        });
        s.routes.put("api/install/add", c -> {
            synchronized (installs) {
                installs.add(Store.obj("imei", c.get("imei"), "channel", c.get("channel"), "time", System.currentTimeMillis()));
                return String.valueOf(installs.size());
            }
        });
        // the comment bar's form, posted to the api that a page's comment link names
        s.routes.put("pages/comment", c -> {
            synchronized (comments) {
                comments.add(Store.GSON.toJsonTree(c.params).getAsJsonObject());
                return String.valueOf(comments.size());
            }
        });
    }

    /** The comment forms posted from the pages so far: their fields and content. */
    public List<JsonObject> comments() {
        synchronized (comments) {
            return new ArrayList<>(comments);
        }
    }

    /** Publishes a release: its version code, and "1" when the update is forced. */
    public synchronized void release(int vCode, String isForce) {
        release = release.deepCopy();
        release.addProperty("v_code", vCode);
        release.addProperty("is_force", isForce);
        apk = null;
    }

    /** The installs recorded so far: imei, channel, time. */
    public List<JsonObject> installs() {
        synchronized (installs) {
            return new ArrayList<>(installs);
        }
    }

    /** The APK of the newest release, as it is downloaded. */
    public synchronized byte[] apk() {
        if (apk != null) return apk;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry("release.txt"));
                zip.write(("v_code=" + release.get("v_code").getAsInt() + "\n").getBytes(StandardCharsets.UTF_8));
                zip.putNextEntry(new ZipEntry("classes.dex"));
                byte[] body = new byte[release.get("size").getAsInt()];
                new Random(release.get("v_code").getAsInt()).nextBytes(body);
                zip.write(body);
            }
            return apk = out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized String apkPath() {
        return "apk/market-" + release.get("version_name").getAsString() + ".apk";
    }

    /** Serves the path when it is a page or the APK; false when it is neither. */
    boolean serve(HttpExchange ex, String path) throws IOException {
        byte[] body;
        String type;
        if (path.equals(apkPath())) {
            body = apk();
            type = "application/vnd.android.package-archive";
        } else if (titles.containsKey(path)) {
            String title = titles.get(path);
            String query = ex.getRequestURI().getQuery();
            body = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                    + title + "</h1><p>" + (query == null ? "" : query.replace("<", "&lt;")) + "</p><a href=\"market://www.market.com/comment?show=1&page="
                    + URLEncoder.encode(path, "UTF-8") + "&api=" + URLEncoder.encode(s.baseUrl() + "pages/comment", "UTF-8") + "\">评论</a></body></html>")
                    .getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        } else {
            return false;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            // sent in pieces at a modest pace, as over a network, so a download shows its progress
            for (int from = 0; from < body.length; from += 16384) {
                out.write(body, from, Math.min(16384, body.length - from));
                out.flush();
                Thread.sleep(20);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return true;
    }
}
