// Stand-in for the app's backend, which can't be had here: product prices that move with time, and their history.
package com.ralbetor.market.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;

/**
 * Each price is a fixed function of the time around the product's seed base (whole points), so the
 * quotes, the timeline and the K-lines all come from one history and two seconds never give the same price.
 */
final class Quotes {
    private static final long MIN = 60000L;
    private static final ZoneId ZONE = ZoneId.systemDefault();
    private static final DateTimeFormatter HM = DateTimeFormatter.ofPattern("HH:mm").withZone(ZONE);
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd").withZone(ZONE);
    private static final DateTimeFormatter DAY_HM = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").withZone(ZONE);

    private final List<JsonObject> products;

    Quotes(List<JsonObject> products) {
        this.products = products;
    }

    long price(JsonObject product, long ms) {
        long t = Math.floorDiv(ms, 1000L);
        double ph = Math.floorMod(product.get("id").getAsString().hashCode(), 360) * Math.PI / 180;
        double x = 0.04 * wave(t, 86400.0 * 37, ph) + 0.008 * wave(t, 86400.0 * 3, 2 * ph)
                + 0.003 * wave(t, 5400, 3 * ph) + 0.0015 * wave(t, 900, ph) + 0.0005 * wave(t, 97, 0);
        long tick = (t % 2 == 0 ? 1 : -1) * (1 + Math.floorMod(t / 2, 2));
        return Math.round(product.get("base").getAsDouble() * (1 + x)) + tick;
    }

    private static double wave(long t, double period, double phase) {
        return Math.sin(2 * Math.PI * t / period + phase);
    }

    JsonObject product(String id) {
        for (JsonObject p : products) {
            if (p.get("id").getAsString().equals(id)) return p;
        }
        throw new Store.Refusal("1", "产品不存在");
    }

    /** ProductPrice: rows [id, name, current, open, previous close, low, high, time], of one product or of all. */
    JsonObject prices(String id, long now) {
        JsonArray rows = new JsonArray();
        if (id == null || id.isEmpty()) {
            for (JsonObject p : products) rows.add(row(p, now));
        } else {
            rows.add(row(product(id), now));
        }
        JsonObject answer = new JsonObject();
        answer.add("prices", rows);
        return answer;
    }

    private JsonArray row(JsonObject p, long now) {
        long start = dayStart(now);
        long current = price(p, now);
        long low = current;
        long high = current;
        for (long t = start; t < now; t += MIN) {
            long v = price(p, t);
            low = Math.min(low, v);
            high = Math.max(high, v);
        }
        JsonArray row = new JsonArray();
        row.add(p.get("id").getAsString());
        row.add(p.get("name").getAsString());
        row.add(String.valueOf(current));
        row.add(String.valueOf(price(p, start)));
        row.add(String.valueOf(price(p, start - 3600000L)));
        row.add(String.valueOf(low));
        row.add(String.valueOf(high));
        row.add(String.valueOf(now));
        return row;
    }

    /** TimelineBean: one [HH:mm, price] a minute, since the day's start or for the last quantity minutes. */
    JsonObject timeline(String id, boolean today, int quantity, long now) {
        JsonObject p = product(id);
        long minute = now - Math.floorMod(now, MIN);
        long from = today ? dayStart(now) : minute - (quantity - 1) * MIN;
        JsonArray rows = new JsonArray();
        for (long t = from; t <= minute; t += MIN) {
            JsonArray r = new JsonArray();
            r.add(HM.format(Instant.ofEpochMilli(t)));
            r.add(String.valueOf(price(p, t == minute ? now : t)));
            rows.add(r);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("id", Long.parseLong(p.get("id").getAsString()));
        answer.add("arraydata", rows);
        return answer;
    }

    /** KlineBean: the last quantity bars [date, open, high, low, close, start ms] of the type's period. */
    JsonObject kline(String id, String type, int quantity, long now) {
        JsonObject p = product(id);
        long period = period(type);
        JsonArray rows = new JsonArray();
        for (int i = quantity - 1; i >= 0; i--) {
            long start;
            long end;
            if (period == 0) {
                LocalDate day = Instant.ofEpochMilli(now).atZone(ZONE).toLocalDate().minusDays(i);
                start = day.atStartOfDay(ZONE).toInstant().toEpochMilli();
                end = day.plusDays(1).atStartOfDay(ZONE).toInstant().toEpochMilli();
            } else {
                start = now - Math.floorMod(now, period) - i * period;
                end = start + period;
            }
            long close = price(p, Math.min(end - 1000L, now));
            long open = price(p, start);
            long high = Math.max(open, close);
            long low = Math.min(open, close);
            for (int k = 1; k < 12; k++) {
                long t = start + (end - start) * k / 12;
                if (t > now) break;
                long v = price(p, t);
                high = Math.max(high, v);
                low = Math.min(low, v);
            }
            JsonArray r = new JsonArray();
            r.add((period == 0 ? DAY : DAY_HM).format(Instant.ofEpochMilli(start)));
            r.add(String.valueOf(open));
            r.add(String.valueOf(high));
            r.add(String.valueOf(low));
            r.add(String.valueOf(close));
            r.add(String.valueOf(start));
            rows.add(r);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("type", type);
        answer.add("arraydata", rows);
        return answer;
    }

    /** Bar length in ms; 0 for a local calendar day. */
    private static long period(String type) {
        switch (type) {
            case "": // the app hides its period codes: a K-line asked without one gets one-minute bars
            case "kline_one": return MIN;
            case "kline_five": return 5 * MIN;
            case "kline_quarter": return 15 * MIN;
            case "kline_halfhour": return 30 * MIN;
            case "kline_hour": return 60 * MIN;
            case "kline_fourHour": return 240 * MIN;
            case "kline_day": return 0;
            default: throw new Store.Refusal("1", "参数错误");
        }
    }

    static long dayStart(long ms) {
        return Instant.ofEpochMilli(ms).atZone(ZONE).toLocalDate().atStartOfDay(ZONE).toInstant().toEpochMilli();
    }
}
