// Part of the server stand-in (see StubServer): it stands in for the app's back-end server, which can't be had.
package stub.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stub.server.StubServer.ashx;
import static stub.server.StubServer.m;
import static stub.server.StubServer.ok;

/**
 * Home, person centre, categories, messages, server time, update check.
 * Replies ("goods" = the goods row of GoodsApi):
 * - Img/GetFloorInfo {userId}: list [{FloorId, FloorName, ImgUrl, Goods: [goods]}], data {Banner: [{Title, ImgUrl, Url}]}.
 * - Img/GetAppModule: list [{Id, ModuleName, Type, ImgUrl}] (Type: FlashSale, Coupon, Group, Integral, Sign,
 *   Lottery, Purchase, QuickOrder, Video, Message, Collection, Web; a Web module also has LinkUrl, its page).
 * - Img/GerPerModult {userId}: list [{Id, ModuleName, Type, ImgUrl}], data {Unpaid, Unshipped, Unreceived, Done
 *   (order counts by state), Coupons (usable), Envelopes (unused), Collections, Points, Balance} (zeros when
 *   logged out).
 * - Img/GetCategory: list [{Id, Title, ImgUrl, Children: [{Id, Title, ImgUrl, GoodsCount}]}].
 * - Article/GetTopArticle {pageIndex, pageSize, articleId}: list [{Article_Id, Title, Zhaiyao, Content, ImgUrl,
 *   Add_Time, LinkUrl (the message's page: a data: URL of its text)}] newest first, data {Total, PageIndex, PageSize}.
 * - jiekou/app_system_time.ashx: Result {system_time "yyyy-MM-dd HH:mm:ss"}.
 * - jiekou/app_version.ashx: Result {version (int versionCode), versionName, url (the apk this server serves),
 *   detials, isCrenewal (boolean: the update may be skipped, so the app shows the dialog's close button)}.
 */
final class HomeApi {
    private HomeApi() {
    }

    static void register(StubServer s) {
        s.on("Img/GetFloorInfo", r -> {
            List<Map<String, Object>> floors = new ArrayList<>();
            for (Map<String, Object> f : r.st.list("floors")) {
                List<Map<String, Object>> goods = new ArrayList<>();
                for (Object id : (List<?>) f.get("Goods")) {
                    goods.add(GoodsApi.row(r, r.st.find("goods", "Article_Id", (String) id)));
                }
                floors.add(m("FloorId", f.get("FloorId"), "FloorName", f.get("FloorName"), "ImgUrl", r.img("floor", f.get("FloorId")), "Goods", goods));
            }
            List<Map<String, Object>> banners = new ArrayList<>();
            for (Map<String, Object> b : r.st.list("banners")) {
                banners.add(m("Title", b.get("Title"), "ImgUrl", r.base + b.get("ImgUrl"), "Url", b.get("Url")));
            }
            return ok("获取成功", floors, m("Banner", banners));
        });
        s.on("Img/GetAppModule", r -> ok("获取成功", modules(r, "modules"), null));
        s.on("Img/GerPerModult", r -> {
            String uid = r.uid();
            int[] counts = new int[8];
            for (Map<String, Object> o : OrderApi.orders(r.st, uid)) {
                counts[Integer.parseInt((String) o.get("PayStatus"))]++;
            }
            Map<String, Object> u = r.st.find("users", "UserId", uid);
            return ok("获取成功", modules(r, "personModules"), m("Unpaid", counts[1], "Unshipped", counts[2],
                    "Unreceived", counts[3], "Done", counts[7], "Coupons", CouponApi.myCoupons(r, "0").size(),
                    "Envelopes", CouponApi.envelopes(r, true, -1).size(), "Collections", r.st.mine("collections", uid).size(),
                    "Points", u == null ? 0 : u.get("Points"), "Balance", u == null ? 0 : u.get("Balance")));
        });
        s.on("Img/GetCategory", r -> {
            List<Map<String, Object>> tops = new ArrayList<>();
            for (Map<String, Object> c : r.st.list("categories")) {
                if ("0".equals(c.get("ParentId"))) {
                    List<Map<String, Object>> children = new ArrayList<>();
                    for (Map<String, Object> k : r.st.list("categories")) {
                        if (c.get("Id").equals(k.get("ParentId"))) {
                            long n = r.st.list("goods").stream().filter(g -> k.get("Id").equals(g.get("Category_Id"))).count();
                            children.add(m("Id", k.get("Id"), "Title", k.get("Title"), "ImgUrl", r.img("category", k.get("Id")), "GoodsCount", n));
                        }
                    }
                    tops.add(m("Id", c.get("Id"), "Title", c.get("Title"), "ImgUrl", r.img("category", c.get("Id")), "Children", children));
                }
            }
            return ok("获取成功", tops, null);
        });
        s.on("Article/GetTopArticle", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> a : r.st.list("articles")) {
                if (r.s("articleId").isEmpty() || r.s("articleId").equals(a.get("Article_Id"))) {
                    Map<String, Object> row = m();
                    row.putAll(a);
                    row.put("ImgUrl", r.img("article", a.get("Article_Id")));
                    String page = "<html><body><h3>" + a.get("Title") + "</h3><p>" + a.get("Add_Time") + "</p><p>" + a.get("Content") + "</p></body></html>";
                    row.put("LinkUrl", "data:text/html;charset=utf-8;base64," + java.util.Base64.getEncoder().encodeToString(page.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
                    list.add(0, row);
                }
            }
            return r.paged("获取成功", list);
        });
        s.on("jiekou/app_system_time.ashx", r -> ashx("获取成功", m("system_time", State.now())));
        s.on("jiekou/app_version.ashx", r -> ashx("获取成功", m("version", r.st.versionCode, "versionName", r.st.versionName,
                "url", r.base + "/download/app.apk", "detials", "版本 " + r.st.versionName + "：修复已知问题，优化使用体验。",
                "isCrenewal", r.st.crenewal)));
    }

    /** The page of an article (GET /article/ID). */
    static String page(State st, String id) {
        Map<String, Object> a = st.find("articles", "Article_Id", id);
        return a == null ? null : "<html><head><meta charset='utf-8'></head><body><h3>" + a.get("Title") + "</h3><p>"
                + a.get("Add_Time") + "</p><p>" + a.get("Content") + "</p></body></html>";
    }

    private static List<Map<String, Object>> modules(StubServer.Req r, String kind) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> o : r.st.list(kind)) {
            Map<String, Object> row = m();
            row.putAll(o);
            row.put("ImgUrl", r.img("module", o.get("Type")));
            if ("Lottery".equals(o.get("Type"))) {
                row.put("LinkUrl", r.base + "/lottery/");
            }
            list.add(row);
        }
        return list;
    }
}
