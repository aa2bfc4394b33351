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
 * Promotions: flash sales (timed from the server's start), specials, packages (套餐), brands, pharmacies.
 * Replies ("goods" = GoodsApi's row):
 * - Prom/FlashSale {promType, isStart "Y" (running) | "N" (coming), pageIndex, pageSize}: list [goods + {Fabh,
 *   Title, Prom_Price (sale price), StartTime, EndTime, IsStart "Y"|"N"}], data {Total, PageIndex, PageSize, Now}.
 * - Prom/GetTopPromSingle {promType, imgType, pageSize}: list [goods + {Fabh, Title, Prom_Price}] of the specials
 *   of that type, data {Total, PageIndex, PageSize, ImgUrl (banner)}.
 * - Prom/GetGroup {promType}: list [{Fabh, Title, PromType, Group_Price, Original_Price, Save, Stock (sets in
 *   stock), ImgUrl, Goods: [goods + {Quantity (per set)}]}].
 * - Cart/AddCartGroup {userId, fabh, num}: data {CartCount}; each goods of the package goes to the cart num times
 *   its quantity, priced at its share of Group_Price (line Fabh = the package). Refused: 套餐不存在 / 库存不足.
 * - Brand/GetBrandList {faType, billno}: billno "" -> list [{BrandId, BrandName, FaType, ImgUrl, GoodsCount}]
 *   (only faType when given); billno = a BrandId -> list [goods] of that brand, data {BrandId, BrandName}.
 * - Brand/GetPharmacy {ArrondiType (area, ""/"全部" = all), num (max rows, 0 = all)}: list [{Id, Name, Area,
 *   Address, Phone, ImgUrl}].
 */
final class PromApi {
    private PromApi() {
    }

    /** Flash sales and specials as {Fabh, Title, PromType, Goods {id: price}, StartTime, EndTime, IsStart, Ended}. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> proms(State st) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> f : st.list("flashSales")) {
            LocalDateTime start = st.started.plusHours((long) State.num(f.get("StartHours")));
            list.add(prom(f, start, start.plusHours((long) State.num(f.get("Hours")))));
        }
        for (Map<String, Object> p : st.list("promotions")) {
            list.add(prom(p, st.started, st.started.plusDays(30)));
        }
        return list;
    }

    private static Map<String, Object> prom(Map<String, Object> p, LocalDateTime start, LocalDateTime end) {
        LocalDateTime now = LocalDateTime.now();
        return m("Fabh", p.get("Fabh"), "Title", p.get("Title"), "PromType", p.get("PromType"), "Goods", p.get("Goods"),
                "StartTime", State.time(start), "EndTime", State.time(end),
                "IsStart", now.isBefore(start) ? "N" : "Y", "Ended", !now.isBefore(end));
    }

    @SuppressWarnings("unchecked")
    private static Object priceIn(Map<String, Object> p, String articleId) {
        return ((Map<String, Object>) p.get("Goods")).get(articleId);
    }

    /** The running promotion of a goods: {Fabh, Prom_Price}, or null. */
    static Map<String, Object> running(State st, String articleId) {
        for (Map<String, Object> p : proms(st)) {
            if (priceIn(p, articleId) != null && "Y".equals(p.get("IsStart")) && !(Boolean) p.get("Ended")) {
                return m("Fabh", p.get("Fabh"), "Prom_Price", priceIn(p, articleId));
            }
        }
        return null;
    }

    static List<Map<String, Object>> activities(State st, String articleId, String fabh) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> p : proms(st)) {
            if (priceIn(p, articleId) != null && !(Boolean) p.get("Ended") && (fabh.isEmpty() || fabh.equals(p.get("Fabh")))) {
                list.add(m("Fabh", p.get("Fabh"), "Title", p.get("Title"), "PromType", p.get("PromType"),
                        "Prom_Price", priceIn(p, articleId), "StartTime", p.get("StartTime"), "EndTime", p.get("EndTime"),
                        "IsStart", p.get("IsStart")));
            }
        }
        return list;
    }

    /** The unit price of a goods in the cart: its share of a package named by fabh, else a running promotion's, else Real_Price. */
    static double price(State st, String articleId, String fabh) {
        Map<String, Object> g = st.find("goods", "Article_Id", articleId);
        Map<String, Object> group = st.find("groups", "Fabh", fabh);
        if (group != null && goodsOf(group).containsKey(articleId)) {
            return State.money(State.num(g.get("Real_Price")) * State.num(group.get("Group_Price")) / original(st, group));
        }
        Map<String, Object> prom = running(st, articleId);
        return State.num(prom != null ? prom.get("Prom_Price") : g.get("Real_Price"));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> goodsOf(Map<String, Object> group) {
        return (Map<String, Object>) group.get("Goods");
    }

    private static double original(State st, Map<String, Object> group) {
        double sum = 0;
        for (Map.Entry<String, Object> e : goodsOf(group).entrySet()) {
            sum += State.num(st.find("goods", "Article_Id", e.getKey()).get("Real_Price")) * State.num(e.getValue());
        }
        return sum;
    }

    private static Map<String, Object> promRow(StubServer.Req r, Map<String, Object> p, String id) {
        Map<String, Object> row = GoodsApi.row(r, GoodsApi.goods(r, id));
        row.put("Fabh", p.get("Fabh"));
        row.put("Title", p.get("Title"));
        row.put("Prom_Price", priceIn(p, id));
        return row;
    }

    static void register(StubServer s) {
        s.on("Prom/FlashSale", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> p : proms(r.st)) {
                if (r.st.find("flashSales", "Fabh", (String) p.get("Fabh")) != null && !(Boolean) p.get("Ended")
                        && p.get("IsStart").equals(r.s("isStart").isEmpty() ? "Y" : r.s("isStart"))
                        && (r.s("promType").isEmpty() || r.s("promType").equals(p.get("PromType")))) {
                    for (String id : goodsOf(p).keySet()) {
                        Map<String, Object> row = promRow(r, p, id);
                        row.put("StartTime", p.get("StartTime"));
                        row.put("EndTime", p.get("EndTime"));
                        row.put("IsStart", p.get("IsStart"));
                        list.add(row);
                    }
                }
            }
            Map<String, Object> reply = r.paged("获取成功", list);
            StubServer.data(reply).put("Now", State.now());
            return reply;
        });
        s.on("Prom/GetTopPromSingle", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> p : r.st.list("promotions")) {
                if (r.s("promType").isEmpty() || r.s("promType").equals(p.get("PromType"))) {
                    for (String id : goodsOf(p).keySet()) {
                        list.add(promRow(r, p, id));
                    }
                }
            }
            Map<String, Object> reply = r.paged("获取成功", list);
            StubServer.data(reply).put("ImgUrl", r.img("prom", r.s("promType") + "_" + r.s("imgType")));
            return reply;
        });
        s.on("Prom/GetGroup", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> g : r.st.list("groups")) {
                if (r.s("promType").isEmpty() || r.s("promType").equals(g.get("PromType"))) {
                    List<Map<String, Object>> goods = new ArrayList<>();
                    double sets = Double.MAX_VALUE;
                    for (Map.Entry<String, Object> e : goodsOf(g).entrySet()) {
                        Map<String, Object> row = GoodsApi.row(r, GoodsApi.goods(r, e.getKey()));
                        row.put("Quantity", e.getValue());
                        goods.add(row);
                        sets = Math.min(sets, Math.floor(State.num(row.get("Stock")) / State.num(e.getValue())));
                    }
                    double original = State.money(original(r.st, g));
                    list.add(m("Fabh", g.get("Fabh"), "Title", g.get("Title"), "PromType", g.get("PromType"),
                            "Group_Price", g.get("Group_Price"), "Original_Price", original,
                            "Save", State.money(original - State.num(g.get("Group_Price"))), "Stock", (int) sets,
                            "ImgUrl", r.img("group", g.get("Fabh")), "Goods", goods));
                }
            }
            return ok("获取成功", list, null);
        });
        s.on("Cart/AddCartGroup", r -> {
            r.user();
            Map<String, Object> g = r.st.find("groups", "Fabh", r.s("fabh"));
            if (g == null) {
                throw no("套餐不存在");
            }
            double sets = r.d("num", 1);
            if (sets <= 0) {
                throw no("数量必须大于0");
            }
            for (Map.Entry<String, Object> e : goodsOf(g).entrySet()) {
                CartApi.checkStock(r, e.getKey(), CartApi.inCart(r, e.getKey()) + sets * State.num(e.getValue()));
            }
            for (Map.Entry<String, Object> e : goodsOf(g).entrySet()) {
                CartApi.put(r, e.getKey(), (String) g.get("Fabh"), sets * State.num(e.getValue()), true);
            }
            return ok("已加入购物车", null, m("CartCount", r.st.mine("cart", r.uid()).size()));
        });
        s.on("Brand/GetBrandList", r -> {
            if (!r.s("billno").isEmpty()) {
                Map<String, Object> b = r.st.find("brands", "BrandId", r.s("billno"));
                if (b == null) {
                    throw no("品牌不存在");
                }
                List<Map<String, Object>> goods = new ArrayList<>();
                for (Map<String, Object> g : r.st.list("goods")) {
                    if (b.get("BrandId").equals(g.get("BrandId"))) {
                        goods.add(GoodsApi.row(r, g));
                    }
                }
                return ok("获取成功", goods, m("BrandId", b.get("BrandId"), "BrandName", b.get("BrandName")));
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> b : r.st.list("brands")) {
                if (r.s("faType").isEmpty() || r.s("faType").equals(b.get("FaType"))) {
                    long n = r.st.list("goods").stream().filter(g -> b.get("BrandId").equals(g.get("BrandId"))).count();
                    list.add(m("BrandId", b.get("BrandId"), "BrandName", b.get("BrandName"), "FaType", b.get("FaType"),
                            "ImgUrl", r.img("brand", b.get("BrandId")), "GoodsCount", n));
                }
            }
            return ok("获取成功", list, null);
        });
        s.on("Brand/GetPharmacy", r -> {
            String area = r.s("ArrondiType");
            int num = r.i("num", 0);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> p : r.st.list("pharmacies")) {
                if ((area.isEmpty() || area.equals("全部") || area.equals(p.get("Area"))) && (num <= 0 || list.size() < num)) {
                    Map<String, Object> row = m();
                    row.putAll(p);
                    row.put("ImgUrl", r.img("pharmacy", p.get("Id")));
                    list.add(row);
                }
            }
            return ok(list.isEmpty() ? "该区域暂无药店" : "获取成功", list, null);
        });
    }
}
