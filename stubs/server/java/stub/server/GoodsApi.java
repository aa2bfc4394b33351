// Part of the server stand-in (see StubServer): it stands in for the app's back-end server, which can't be had.
package stub.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stub.server.StubServer.m;
import static stub.server.StubServer.no;
import static stub.server.StubServer.ok;

/**
 * Goods: detail, promotions of a goods, favourites, arrival reminders, comments.
 * "goods" row (every list of goods in this server): {Article_Id, GoodsNo, Goods_Title, Drug_Spec, Manufacturer,
 * Unit, ImgUrl, Price (list price), Real_Price (our price), Prom_Price (price now: a running promotion's, else
 * Real_Price), Fabh (that promotion's number, "" if none), Stock, Category_Id, BrandId, Tags ("OTC,热销"),
 * IsCollect "Y"|"N" (for the requesting user)}.
 * - Goods/GoodsDetails {userId, articleId}: data {goods + Content, Albums [url], CommentCount, GoodRate (percent of
 *   4-5 stars), CartQuantity (in the user's cart), CollectId ("" if not a favourite), Activities [{Fabh, Title,
 *   PromType, Prom_Price}]}. Refused: 商品不存在.
 * - Goods/GetActivity {articleId, fabh}: list [{Fabh, Title, PromType, Prom_Price, StartTime, EndTime}] (only fabh
 *   when given).
 * - Goods/AddGoodsCollection {userId, article_Id}: data {Id (favourite id)}; refused: 已收藏过该商品.
 * - Goods/DltCollectionQuery {userId, id (favourite id or Article_Id)}: message only.
 * - Goods/GoodsCollectionQuery {userId, pageIndex, pageSize}: list [goods + {Id (favourite id), Add_Time}] newest
 *   first, data {Total, PageIndex, PageSize}.
 * - Goods/AddGoodsArrival {userId, article_Id}: message; refused when in stock or already asked.
 * - Goods/GoodsCriticisms {articleId, orderBy "desc"|"asc", pageIndex, pageSize}: list [{Id, UserName (masked),
 *   Content, StarLevel, Add_Time, OrderNo, ImgUrl (the review's pictures, ",")}], data {Total, PageIndex, PageSize}.
 * - Goods/RedactCriticism {userId, articleId, orderNo, content, starLevel, Id (the order line Id)} and its pictures
 *   as files: message
 *   "评价成功"; the line's IsCriticism becomes "Y". Refused unless the order is received (state 7) and the line
 *   not yet evaluated.
 */
final class GoodsApi {
    private GoodsApi() {
    }

    static Map<String, Object> goods(StubServer.Req r, String articleId) {
        Map<String, Object> g = r.st.find("goods", "Article_Id", articleId);
        if (g == null) {
            throw no("商品不存在");
        }
        return g;
    }

    /** The goods row the lists answer. */
    static Map<String, Object> row(StubServer.Req r, Map<String, Object> g) {
        String id = (String) g.get("Article_Id");
        Map<String, Object> prom = PromApi.running(r.st, id);
        Map<String, Object> row = m();
        for (String k : new String[]{"Article_Id", "GoodsNo", "Goods_Title", "Drug_Spec", "Manufacturer", "Unit"}) {
            row.put(k, g.get(k));
        }
        row.put("ImgUrl", r.img("goods", id));
        row.put("Price", g.get("Price"));
        row.put("Real_Price", g.get("Real_Price"));
        row.put("Prom_Price", prom == null ? g.get("Real_Price") : prom.get("Prom_Price"));
        row.put("Fabh", prom == null ? "" : prom.get("Fabh"));
        for (String k : new String[]{"Stock", "Category_Id", "BrandId", "Tags"}) {
            row.put(k, g.get(k));
        }
        row.put("IsCollect", collection(r, id) == null ? "N" : "Y");
        return row;
    }

    private static Map<String, Object> collection(StubServer.Req r, String articleId) {
        for (Map<String, Object> c : r.st.mine("collections", r.uid())) {
            if (articleId.equals(c.get("Article_Id"))) {
                return c;
            }
        }
        return null;
    }

    private static List<Map<String, Object>> comments(StubServer.Req r, String articleId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> c : r.st.list("comments")) {
            if (articleId.equals(c.get("Article_Id"))) {
                list.add(c);
            }
        }
        return list;
    }

    static void register(StubServer s) {
        s.on("Goods/GoodsDetails", r -> {
            String id = r.s("articleId");
            Map<String, Object> detail = row(r, goods(r, id));
            List<Map<String, Object>> comments = comments(r, id);
            long good = comments.stream().filter(c -> State.num(c.get("StarLevel")) >= 4).count();
            double inCart = 0;
            for (Map<String, Object> line : r.st.mine("cart", r.uid())) {
                if (id.equals(line.get("Article_Id"))) {
                    inCart += State.num(line.get("Quantity"));
                }
            }
            Map<String, Object> fav = collection(r, id);
            detail.put("Content", detail.get("Goods_Title") + "，规格" + detail.get("Drug_Spec") + "，" + detail.get("Manufacturer") + "生产。");
            detail.put("Albums", List.of(r.img("goods", id), r.img("goods", id + "_2")));
            detail.put("CommentCount", comments.size());
            detail.put("GoodRate", comments.isEmpty() ? 100 : Math.round(100.0 * good / comments.size()));
            detail.put("CartQuantity", inCart);
            detail.put("CollectId", fav == null ? "" : fav.get("Id"));
            detail.put("Activities", PromApi.activities(r.st, id, ""));
            return ok("获取成功", null, detail);
        });
        s.on("Goods/GetActivity", r -> ok("获取成功", PromApi.activities(r.st, r.s("articleId"), r.s("fabh")), null));
        s.on("Goods/AddGoodsCollection", r -> {
            r.user();
            String id = (String) goods(r, r.s("article_Id")).get("Article_Id");
            if (collection(r, id) != null) {
                throw no("已收藏过该商品");
            }
            return ok("收藏成功", null, m("Id", r.st.add("collections", r.uid(), "Article_Id", id).get("Id")));
        });
        s.on("Goods/DltCollectionQuery", r -> {
            String id = r.s("id");
            if (!r.st.list("collections").removeIf(c -> r.uid().equals(c.get("UserId"))
                    && (id.equals(c.get("Id")) || id.equals(c.get("Article_Id"))))) {
                throw no("收藏不存在");
            }
            return ok("已取消收藏");
        });
        s.on("Goods/GoodsCollectionQuery", r -> {
            r.user();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> c : r.st.mine("collections", r.uid())) {
                Map<String, Object> row = row(r, goods(r, (String) c.get("Article_Id")));
                row.put("Id", c.get("Id"));
                row.put("Add_Time", c.get("Add_Time"));
                list.add(0, row);
            }
            return r.paged("获取成功", list);
        });
        s.on("Goods/AddGoodsArrival", r -> {
            r.user();
            Map<String, Object> g = goods(r, r.s("article_Id"));
            if (State.num(g.get("Stock")) > 0) {
                throw no("商品有货，可直接购买");
            }
            for (Map<String, Object> a : r.st.mine("arrivals", r.uid())) {
                if (g.get("Article_Id").equals(a.get("Article_Id"))) {
                    throw no("已登记到货提醒");
                }
            }
            r.st.add("arrivals", r.uid(), "Article_Id", g.get("Article_Id"));
            return ok("登记成功，到货后将通知您");
        });
        s.on("Goods/GoodsCriticisms", r -> {
            List<Map<String, Object>> list = comments(r, r.s("articleId"));
            if (!"asc".equalsIgnoreCase(r.s("orderBy"))) {
                java.util.Collections.reverse(list);
            }
            return r.paged("获取成功", list);
        });
        s.on("Goods/RedactCriticism", r -> {
            Map<String, Object> u = r.user();
            Map<String, Object> order = OrderApi.order(r, r.s("orderNo"));
            Map<String, Object> line = null;
            for (Map<String, Object> l : OrderApi.lines(order)) {
                if (r.s("Id").equals(l.get("Id")) || (r.s("Id").isEmpty() && r.s("articleId").equals(l.get("Article_Id")))) {
                    line = l;
                }
            }
            if (line == null) {
                throw no("订单中没有该商品");
            }
            if (!"7".equals(order.get("PayStatus"))) {
                throw no("确认收货后才能评价");
            }
            if ("Y".equals(line.get("IsCriticism"))) {
                throw no("该商品已评价");
            }
            String content = r.need("content", "请填写评价内容");
            String name = (String) u.get("UserName");
            r.st.add("comments", r.uid(), "Article_Id", line.get("Article_Id"), "OrderNo", order.get("OrderNo"),
                    "UserName", name.charAt(0) + "***", "Content", content, "StarLevel", r.d("starLevel", 5),
                    "ImgUrl", String.join(",", r.files));
            line.put("IsCriticism", "Y");
            return ok("评价成功");
        });
    }
}
