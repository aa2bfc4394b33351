// Part of the server stand-in (see StubServer): it stands in for the app's back-end server, which can't be had.
package stub.server;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stub.server.StubServer.m;
import static stub.server.StubServer.no;
import static stub.server.StubServer.ok;

/**
 * Coupons (the redemption centre offers the seed's coupons, each user takes one of each) and red envelopes.
 * My coupon row: {Id, CouponCode, Title, Amount, MinAmount (order total needed), Add_Time (received), EndTime,
 * Status "0" usable | "1" used | "2" expired}. Envelope row: {Id, Title, Amount, MinAmount, EndTime, Status
 * "unused" | "used" | "expired"}. Paged replies carry data {Total, PageIndex, PageSize}.
 * - Coupon/CouponRedemptionCentre {userId, pageIndex, pageSize}: list [{CouponCode, Title, Amount, MinAmount,
 *   Days (valid after receiving), Remain (left to give), IsReceived "Y"|"N"}].
 * - Coupon/GetCoupon {userId, couponCode}: data = the new my-coupon row. Refused: 优惠券不存在 /
 *   您已领取过该优惠券 / 优惠券已领完.
 * - Coupon/CouponList {userId, enable "0"|"1"|"2" (Status)}: list [my coupon row] newest first.
 * - Coupon/UsableCoupon {userId, goodsList (see CartApi)}: list [my coupon row] usable for those goods (Status 0,
 *   MinAmount <= their total), data + {GoodsTotal}.
 * - Users/RedEnvelopes {userId, target "unused" (settlement: only unused ones with MinAmount <= money) | "" (all),
 *   money, pageIndex, pageSize}: list [envelope row].
 */
final class CouponApi {
    private CouponApi() {
    }

    static Map<String, Object> give(State st, String userId, Map<String, Object> offer) {
        return st.add("coupons", userId, "CouponCode", offer.get("CouponCode"), "Title", offer.get("Title"),
                "Amount", offer.get("Amount"), "MinAmount", offer.get("MinAmount"),
                "EndTime", State.time(LocalDateTime.now().plusDays((long) State.num(offer.get("Days")))), "Status", "0");
    }

    private static long taken(StubServer.Req r, String code) {
        return r.st.list("coupons").stream().filter(o -> code.equals(o.get("CouponCode"))).count();
    }

    private static boolean expired(Map<String, Object> o) {
        return State.parse(o.get("EndTime")).isBefore(LocalDateTime.now());
    }

    static List<Map<String, Object>> myCoupons(StubServer.Req r, String status) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> c : r.st.mine("coupons", r.uid())) {
            if ("0".equals(c.get("Status")) && expired(c)) {
                c.put("Status", "2");
            }
            if (status.equals(c.get("Status"))) {
                list.add(0, c);
            }
        }
        return list;
    }

    static List<Map<String, Object>> usable(StubServer.Req r, double total) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> c : myCoupons(r, "0")) {
            if (State.num(c.get("MinAmount")) <= total) {
                list.add(c);
            }
        }
        return list;
    }

    /** The user's envelopes: all, or (unusedOnly) the unused ones needing at most money (money < 0: any). */
    static List<Map<String, Object>> envelopes(StubServer.Req r, boolean unusedOnly, double money) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> e : r.st.mine("envelopes", r.uid())) {
            if ("unused".equals(e.get("Status")) && expired(e)) {
                e.put("Status", "expired");
            }
            if (!unusedOnly || "unused".equals(e.get("Status")) && (money < 0 || State.num(e.get("MinAmount")) <= money)) {
                list.add(e);
            }
        }
        return list;
    }

    static void register(StubServer s) {
        s.on("Coupon/CouponRedemptionCentre", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> c : r.st.list("couponOffers")) {
                String code = (String) c.get("CouponCode");
                boolean mine = r.st.mine("coupons", r.uid()).stream().anyMatch(o -> code.equals(o.get("CouponCode")));
                list.add(m("CouponCode", code, "Title", c.get("Title"), "Amount", c.get("Amount"), "MinAmount", c.get("MinAmount"),
                        "Days", c.get("Days"), "Remain", (long) State.num(c.get("Total")) - taken(r, code), "IsReceived", mine ? "Y" : "N"));
            }
            return r.paged("获取成功", list);
        });
        s.on("Coupon/GetCoupon", r -> {
            r.user();
            String code = r.s("couponCode");
            Map<String, Object> offer = r.st.find("couponOffers", "CouponCode", code);
            if (offer == null) {
                throw no("优惠券不存在");
            }
            if (r.st.mine("coupons", r.uid()).stream().anyMatch(o -> code.equals(o.get("CouponCode")))) {
                throw no("您已领取过该优惠券");
            }
            if (taken(r, code) >= State.num(offer.get("Total"))) {
                throw no("优惠券已领完");
            }
            return ok("领取成功", null, give(r.st, r.uid(), offer));
        });
        s.on("Coupon/CouponList", r -> {
            r.user();
            return r.paged("获取成功", myCoupons(r, r.s("enable").isEmpty() ? "0" : r.s("enable")));
        });
        s.on("Coupon/UsableCoupon", r -> {
            r.user();
            double total = 0;
            for (Map<String, Object> row : CartApi.chosen(r)) {
                total += State.num(row.get("Amount"));
            }
            Map<String, Object> reply = r.paged("获取成功", usable(r, total));
            StubServer.data(reply).put("GoodsTotal", State.money(total));
            return reply;
        });
        s.on("Users/RedEnvelopes", r -> {
            r.user();
            boolean unused = "unused".equalsIgnoreCase(r.s("target"));
            return r.paged("获取成功", envelopes(r, unused, r.s("money").isEmpty() ? -1 : r.d("money", -1)));
        });
    }
}
