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
 * Daily sign-in (SignIn/SingInCalendar, by type): once a day, 5 points, 20 more on every 7th day in a row.
 * - type "ReturnSign" {userId}: data {SignDate, Points (earned), Days (days in a row), TotalPoints}. Refused:
 *   今天已签到.
 * - type "RecordSign" {userId}: list [{SignDate "yyyy-MM-dd", Points}] of this month, data {Days (in a row up to
 *   today), IsSignToday "Y"|"N", SignCount (this month), TotalPoints}.
 * - type "Rule": list [{Days 1..7, Points}], data {Rule, DayPoints, WeekBonus}.
 */
final class SignApi {
    private SignApi() {
    }

    private static Map<String, Object> last(StubServer.Req r) {
        List<Map<String, Object>> signs = r.st.mine("signs", r.uid());
        return signs.isEmpty() ? null : signs.get(signs.size() - 1);
    }

    private static int streak(Map<String, Object> last, LocalDate day) {
        return last != null && last.get("SignDate").equals(day.format(State.DAY)) ? (int) State.num(last.get("Days")) : 0;
    }

    static void register(StubServer s) {
        s.on("SignIn/SingInCalendar", r -> {
            int dayPoints = (int) State.num(r.st.rules.get("signPoints"));
            int bonus = (int) State.num(r.st.rules.get("signWeekBonus"));
            LocalDate today = LocalDate.now();
            switch (r.s("type")) {
                case "ReturnSign": {
                    Map<String, Object> u = r.user();
                    Map<String, Object> last = last(r);
                    if (streak(last, today) > 0) {
                        throw no("今天已签到");
                    }
                    int days = streak(last, today.minusDays(1)) + 1;
                    int points = dayPoints + (days % 7 == 0 ? bonus : 0);
                    double total = r.st.points(u, points, "每日签到");
                    r.st.add("signs", r.uid(), "SignDate", today.format(State.DAY), "Points", points, "Days", days);
                    return ok("签到成功", null, m("SignDate", today.format(State.DAY), "Points", points, "Days", days, "TotalPoints", State.whole(total)));
                }
                case "RecordSign": {
                    Map<String, Object> u = r.user();
                    String month = today.format(State.DAY).substring(0, 7);
                    List<Map<String, Object>> list = new ArrayList<>();
                    for (Map<String, Object> sign : r.st.mine("signs", r.uid())) {
                        if (State.str(sign.get("SignDate")).startsWith(month)) {
                            list.add(m("SignDate", sign.get("SignDate"), "Points", sign.get("Points")));
                        }
                    }
                    Map<String, Object> last = last(r);
                    int days = Math.max(streak(last, today), streak(last, today.minusDays(1)));
                    return ok("获取成功", list, m("Days", days, "IsSignToday", streak(last, today) > 0 ? "Y" : "N",
                            "SignCount", list.size(), "TotalPoints", u.get("Points")));
                }
                case "Rule": {
                    List<Map<String, Object>> list = new ArrayList<>();
                    for (int d = 1; d <= 7; d++) {
                        list.add(m("Days", d, "Points", dayPoints + (d == 7 ? bonus : 0)));
                    }
                    return ok("获取成功", list, m("Rule", r.st.rules.get("signRule"), "DayPoints", dayPoints, "WeekBonus", bonus));
                }
                default:
                    throw no("未知操作");
            }
        });
    }
}
