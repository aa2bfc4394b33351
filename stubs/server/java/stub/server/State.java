// Part of the server stand-in (see StubServer): it stands in for the app's back-end server, which can't be had.
package stub.server;

import java.io.IOException;
import java.io.InputStream;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.stream.Collectors;

/**
 * The server's memory. Every list of the seed file is copied here on first use and changes from then on
 * (users, goods stock, addresses...); records made later (carts, orders, coupons received...) live in lists
 * of their own. Records of one user carry "UserId".
 */
final class State {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    final Map<String, Object> seed;
    final Map<String, Object> rules;
    final Map<String, String> sms = new HashMap<>();
    final LocalDateTime started = LocalDateTime.now();
    final Random random = new Random(7);
    int versionCode = 1;
    String versionName = "1.0.0";
    boolean crenewal = true;
    private final Map<String, List<Map<String, Object>>> lists = new HashMap<>();
    private int ids = 1000;

    @SuppressWarnings("unchecked")
    State() {
        try (InputStream in = State.class.getResourceAsStream("seed.json")) {
            seed = StubServer.JSON.readValue(in, Map.class);
        } catch (IOException e) {
            throw new IllegalStateException("seed.json", e);
        }
        rules = (Map<String, Object>) seed.get("rules");
        for (Map<String, Object> u : list("users")) {
            add("ledger", (String) u.get("UserId"), "Points", u.get("Points"), "Balance", u.get("Points"), "Remark", "开户赠送积分");
        }
        for (Map<String, Object> a : list("addresses")) {
            a.put("Id", nextId());
        }
        for (Map<String, Object> e : list("envelopes")) {
            e.put("Id", nextId());
            e.put("EndTime", time(started.plusDays((long) num(e.get("Days")))));
            e.put("Status", "unused");
        }
    }

    /** The list of this kind: a working copy of the seed's list, or a new one. */
    @SuppressWarnings("unchecked")
    List<Map<String, Object>> list(String kind) {
        return lists.computeIfAbsent(kind, k -> {
            List<Map<String, Object>> copy = new ArrayList<>();
            Object seeded = seed.get(k);
            if (seeded instanceof List) {
                for (Object o : (List<Object>) seeded) {
                    copy.add(StubServer.JSON.convertValue(o, Map.class));
                }
            }
            return copy;
        });
    }

    /** The records of this kind that belong to the user. */
    List<Map<String, Object>> mine(String kind, String userId) {
        return list(kind).stream().filter(o -> userId.equals(o.get("UserId"))).collect(Collectors.toList());
    }

    Map<String, Object> find(String kind, String key, String value) {
        for (Map<String, Object> o : list(kind)) {
            if (String.valueOf(o.get(key)).equals(value)) {
                return o;
            }
        }
        return null;
    }

    /** A new record of this kind for the user, with a fresh Id and Add_Time, added to its list. */
    Map<String, Object> add(String kind, String userId, Object... kv) {
        Map<String, Object> o = StubServer.m("Id", nextId(), "UserId", userId, "Add_Time", now());
        o.putAll(StubServer.m(kv));
        list(kind).add(o);
        return o;
    }

    String nextId() {
        return String.valueOf(++ids);
    }

    /** Adds points to the user and writes a ledger line; answers the new balance. */
    double points(Map<String, Object> user, double change, String remark) {
        double balance = num(user.get("Points")) + change;
        user.put("Points", whole(balance));
        add("ledger", (String) user.get("UserId"), "Points", whole(change), "Balance", whole(balance), "Remark", remark);
        return balance;
    }

    static String now() {
        return time(LocalDateTime.now());
    }

    static String time(LocalDateTime t) {
        return t.format(TIME);
    }

    static LocalDateTime parse(Object time) {
        return LocalDateTime.parse(String.valueOf(time), TIME);
    }

    static double num(Object o) {
        if (o instanceof Number) {
            return ((Number) o).doubleValue();
        }
        try {
            return Double.parseDouble(String.valueOf(o));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A count as a whole number when it is one (points, pieces). */
    static Object whole(double v) {
        return v == Math.rint(v) ? (Object) (long) v : (Object) v;
    }

    static double money(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }
}
