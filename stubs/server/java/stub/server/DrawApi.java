// Part of the server stand-in (see StubServer): it stands in for the app's back-end server, which can't be had.
package stub.server;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stub.server.StubServer.m;
import static stub.server.StubServer.no;
import static stub.server.StubServer.ok;

/**
 * The lucky draw: 3 draws a day, prizes by weight from the seed; a prize other than 谢谢参与 comes with a code
 * that claims it once (points and coupons are credited on claiming; goods are sent).
 * - Lottery/Lottery {userId}: data {PrizeId, PrizeName, Code ("" for 谢谢参与), Remain (draws left today)}.
 *   Refused: 今日抽奖次数已用完.
 * - Lottery/LotteryCount {userId}: data {Count (left today), Used, Total (a day)}.
 * - Lottery/LotteryHisPre: list [{UserName (masked), PrizeName, Add_Time}] of the latest 20 wins of everyone.
 * - GET /lottery/?id=USER (&draw=1 draws): the web page of the draw (LinkUrl of the Lottery module).
 * - LuckyDraw/GetLuckyDraw: list [{PrizeId, PrizeName, ImgUrl}], data {Title, Rule, PerDay}.
 * - Prize/PrizeOnly {code}: data {PrizeName, Code, Status "已领取"}. Refused: 兑奖码无效 / 奖品已领取.
 */
final class DrawApi {
    private DrawApi() {
    }

    private static long usedToday(State st, String userId) {
        String today = LocalDate.now().format(State.DAY);
        return st.mine("draws", userId).stream().filter(d -> State.str(d.get("Add_Time")).startsWith(today)).count();
    }

    private static int perDay(State st) {
        return (int) State.num(st.rules.get("drawsPerDay"));
    }

    /** One draw of the user: a prize by weight, recorded with its code. Refused: 今日抽奖次数已用完. */
    private static Map<String, Object> draw(State st, Map<String, Object> user) {
        String uid = (String) user.get("UserId");
        if (usedToday(st, uid) >= perDay(st)) {
            throw no("今日抽奖次数已用完");
        }
        List<Map<String, Object>> prizes = st.list("prizes");
        int pick = st.random.nextInt(prizes.stream().mapToInt(p -> (int) State.num(p.get("Weight"))).sum());
        Map<String, Object> prize = prizes.get(0);
        for (Map<String, Object> p : prizes) {
            pick -= (int) State.num(p.get("Weight"));
            if (pick < 0) {
                prize = p;
                break;
            }
        }
        boolean win = !"none".equals(prize.get("Kind"));
        return st.add("draws", uid, "PrizeId", prize.get("PrizeId"), "PrizeName", prize.get("PrizeName"),
                "Code", win ? "JP" + st.nextId() : "", "Status", win ? "未领取" : "",
                "UserName", String.valueOf(user.get("UserName")).charAt(0) + "***");
    }

    /** The draw web page (GET /lottery/?id=USER[&draw=1]) that LuckDrawActivity shows. */
    static String page(State st, String userId, boolean drawNow) {
        Map<String, Object> user = st.find("users", "UserId", userId);
        StringBuilder html = new StringBuilder("<html><head><meta charset='utf-8'></head><body><h3>幸运抽奖</h3><p>")
                .append(st.rules.get("drawRule")).append("</p><ul>");
        for (Map<String, Object> p : st.list("prizes")) {
            html.append("<li>").append(p.get("PrizeName")).append("</li>");
        }
        html.append("</ul>");
        if (user == null) {
            return html.append("<p>请先登录</p></body></html>").toString();
        }
        if (drawNow) {
            try {
                Map<String, Object> d = draw(st, user);
                html.append("<p>抽中：").append(d.get("PrizeName")).append(State.str(d.get("Code")).isEmpty() ? "" : "，兑奖码 " + d.get("Code")).append("</p>");
            } catch (StubServer.Refused refused) {
                html.append("<p>").append(refused.getMessage()).append("</p>");
            }
        }
        return html.append("<p>今日剩余次数：").append(perDay(st) - usedToday(st, userId))
                .append("</p><a href='?id=").append(userId).append("&draw=1'>抽奖</a></body></html>").toString();
    }

    static void register(StubServer s) {
        s.on("Lottery/Lottery", r -> {
            Map<String, Object> d = draw(r.st, r.user());
            boolean win = !State.str(d.get("Code")).isEmpty();
            return ok(win ? "恭喜中奖" : "谢谢参与", null, m("PrizeId", d.get("PrizeId"), "PrizeName", d.get("PrizeName"),
                    "Code", d.get("Code"), "Remain", perDay(r.st) - usedToday(r.st, r.uid())));
        });
        s.on("Lottery/LotteryCount", r -> {
            r.user();
            long used = usedToday(r.st, r.uid());
            return ok("获取成功", null, m("Count", perDay(r.st) - used, "Used", used, "Total", perDay(r.st)));
        });
        s.on("Lottery/LotteryHisPre", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> d : r.st.list("draws")) {
                if (!State.str(d.get("Code")).isEmpty()) {
                    list.add(0, m("UserName", d.get("UserName"), "PrizeName", d.get("PrizeName"), "Add_Time", d.get("Add_Time")));
                }
            }
            return ok("获取成功", list.subList(0, Math.min(20, list.size())), null);
        });
        s.on("LuckyDraw/GetLuckyDraw", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> p : r.st.list("prizes")) {
                list.add(m("PrizeId", p.get("PrizeId"), "PrizeName", p.get("PrizeName"), "ImgUrl", r.img("prize", p.get("PrizeId"))));
            }
            return ok("获取成功", list, m("Title", "幸运抽奖", "Rule", r.st.rules.get("drawRule"), "PerDay", perDay(r.st)));
        });
        s.on("Prize/PrizeOnly", r -> {
            Map<String, Object> d = r.st.find("draws", "Code", r.s("code"));
            if (r.s("code").isEmpty() || d == null) {
                throw no("兑奖码无效");
            }
            if (!"未领取".equals(d.get("Status"))) {
                throw no("奖品已领取");
            }
            Map<String, Object> prize = r.st.find("prizes", "PrizeId", (String) d.get("PrizeId"));
            Map<String, Object> u = r.st.find("users", "UserId", (String) d.get("UserId"));
            if ("points".equals(prize.get("Kind"))) {
                r.st.points(u, State.num(prize.get("Value")), "抽奖奖品：" + prize.get("PrizeName"));
            } else if ("coupon".equals(prize.get("Kind"))) {
                CouponApi.give(r.st, (String) d.get("UserId"), r.st.find("couponOffers", "CouponCode", (String) prize.get("Value")));
            }
            d.put("Status", "已领取");
            return ok("领取成功", null, m("PrizeName", d.get("PrizeName"), "Code", d.get("Code"), "Status", "已领取"));
        });
    }
}
