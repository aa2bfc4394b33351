// Part of the server stand-in (see StubServer): it stands in for the app's back-end server, which can't be had.
package stub.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stub.server.StubServer.m;
import static stub.server.StubServer.no;
import static stub.server.StubServer.ok;

/**
 * The cart. goodsList (CartList save, OrderCalculate, UsableCoupon, OrderSave) = cart lines chosen, written
 * "Cart_Id:Quantity,Cart_Id:Quantity" (":Quantity" may be left out: the line's quantity); "" = the checked lines.
 * Cart row: goods row (GoodsApi) + {Cart_Id, Quantity, Sell_Price (unit price now: package share, running
 * promotion or Real_Price), Amount (Sell_Price x Quantity), Fabh (package number or ""), IsChecked "Y"|"N"}.
 * - Cart/CartAdd {userId, article_Id, bs "XQ" (add quantity) | "" (set quantity; 0 removes), fabh, quantity}:
 *   data {Cart_Id, Quantity, CartCount (lines)}. Refused: 商品不存在 / 库存不足（库存N）.
 * - Cart/CartList {userId, goodsList ""}: list [cart row], data {Count (lines), Quantity (pieces), Total (checked
 *   amount)}; with a goodsList: sets those quantities, checks those lines and unchecks the rest (same reply).
 * - Cart/DeleteCartGoods {userId, dltType "one"|"all", cartId (one id or ids separated by ",")}: data {CartCount}.
 * - Cart/OnceAgain {userId, billNo}: puts the order's goods in the cart again: data {CartCount}. Refused:
 *   订单不存在 / 库存不足.
 * - Cart/SetCarProducts {userId, IdOrNum "Article_Id or GoodsNo[:quantity],..."}: list [cart row of each goods
 *   added], data {CartCount}.
 */
final class CartApi {
    private CartApi() {
    }

    static double inCart(StubServer.Req r, String articleId) {
        double q = 0;
        for (Map<String, Object> line : r.st.mine("cart", r.uid())) {
            if (articleId.equals(line.get("Article_Id"))) {
                q += State.num(line.get("Quantity"));
            }
        }
        return q;
    }

    static void checkStock(StubServer.Req r, String articleId, double quantity) {
        Map<String, Object> g = GoodsApi.goods(r, articleId);
        double stock = State.num(g.get("Stock"));
        if (quantity > stock) {
            throw no(g.get("Goods_Title") + "库存不足（库存" + (int) stock + "）");
        }
    }

    /** The user's cart line of this goods and package ("" = none), or null. */
    private static Map<String, Object> line(StubServer.Req r, String articleId, String group) {
        for (Map<String, Object> line : r.st.mine("cart", r.uid())) {
            if (articleId.equals(line.get("Article_Id")) && group.equals(line.get("Fabh"))) {
                return line;
            }
        }
        return null;
    }

    private static String group(StubServer.Req r, String fabh) {
        return r.st.find("groups", "Fabh", fabh) == null ? "" : fabh;
    }

    /** Adds (or sets) a cart line of this goods and package; answers the line. */
    static Map<String, Object> put(StubServer.Req r, String articleId, String fabh, double quantity, boolean add) {
        Map<String, Object> line = line(r, articleId, group(r, fabh));
        if (line == null) {
            return r.st.add("cart", r.uid(), "Article_Id", articleId, "Fabh", group(r, fabh), "Quantity", quantity, "IsChecked", "Y");
        }
        line.put("Quantity", add ? State.num(line.get("Quantity")) + quantity : quantity);
        return line;
    }

    static Map<String, Object> row(StubServer.Req r, Map<String, Object> line, double quantity) {
        Map<String, Object> row = GoodsApi.row(r, GoodsApi.goods(r, (String) line.get("Article_Id")));
        double price = PromApi.price(r.st, (String) line.get("Article_Id"), (String) line.get("Fabh"));
        row.put("Cart_Id", line.get("Id"));
        row.put("Quantity", quantity);
        row.put("Sell_Price", price);
        row.put("Amount", State.money(price * quantity));
        row.put("Fabh", line.get("Fabh"));
        row.put("IsChecked", line.get("IsChecked"));
        return row;
    }

    /** The cart rows a goodsList names (see above). Refused when none: 购物车为空. */
    static List<Map<String, Object>> chosen(StubServer.Req r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        String list = r.s("goodsList");
        if (list.isEmpty()) {
            for (Map<String, Object> line : r.st.mine("cart", r.uid())) {
                if ("Y".equals(line.get("IsChecked"))) {
                    rows.add(row(r, line, State.num(line.get("Quantity"))));
                }
            }
        } else {
            for (String entry : list.split(",")) {
                String[] part = entry.trim().split(":");
                Map<String, Object> line = r.st.find("cart", "Id", part[0]);
                if (line == null || !r.uid().equals(line.get("UserId"))) {
                    throw no("购物车商品不存在");
                }
                double q = part.length > 1 ? State.num(part[1]) : State.num(line.get("Quantity"));
                if (q <= 0) {
                    throw no("数量必须大于0");
                }
                rows.add(row(r, line, q));
            }
        }
        if (rows.isEmpty()) {
            throw no("购物车为空");
        }
        return rows;
    }

    private static Map<String, Object> cart(StubServer.Req r, String message) {
        List<Map<String, Object>> rows = new ArrayList<>();
        double pieces = 0;
        double total = 0;
        for (Map<String, Object> line : r.st.mine("cart", r.uid())) {
            Map<String, Object> row = row(r, line, State.num(line.get("Quantity")));
            rows.add(row);
            pieces += State.num(line.get("Quantity"));
            total += "Y".equals(line.get("IsChecked")) ? State.num(row.get("Amount")) : 0;
        }
        return ok(rows.isEmpty() ? "购物车为空" : message, rows, m("Count", rows.size(), "Quantity", pieces, "Total", State.money(total)));
    }

    private static Map<String, Object> count(String message, StubServer.Req r) {
        return ok(message, null, m("CartCount", r.st.mine("cart", r.uid()).size()));
    }

    static void register(StubServer s) {
        s.on("Cart/CartAdd", r -> {
            r.user();
            String id = (String) GoodsApi.goods(r, r.s("article_Id")).get("Article_Id");
            boolean add = "XQ".equalsIgnoreCase(r.s("bs"));
            double q = r.d("quantity", 1);
            if (add && q <= 0) {
                throw no("数量必须大于0");
            }
            Map<String, Object> same = line(r, id, group(r, r.s("fabh")));
            if (!add && q <= 0) {
                r.st.list("cart").remove(same);
                return count("已移出购物车", r);
            }
            double before = same == null ? 0 : State.num(same.get("Quantity"));
            checkStock(r, id, inCart(r, id) - before + (add ? before + q : q));
            Map<String, Object> line = put(r, id, r.s("fabh"), q, add);
            Map<String, Object> reply = count(add ? "已加入购物车" : "修改成功", r);
            StubServer.data(reply).putAll(m("Cart_Id", line.get("Id"), "Quantity", line.get("Quantity")));
            return reply;
        });
        s.on("Cart/CartList", r -> {
            r.user();
            if (!r.s("goodsList").isEmpty()) {
                List<Map<String, Object>> rows = chosen(r);
                for (Map<String, Object> line : r.st.mine("cart", r.uid())) {
                    line.put("IsChecked", "N");
                }
                for (Map<String, Object> row : rows) {
                    checkStock(r, (String) row.get("Article_Id"), State.num(row.get("Quantity")));
                    Map<String, Object> line = r.st.find("cart", "Id", (String) row.get("Cart_Id"));
                    line.put("Quantity", row.get("Quantity"));
                    line.put("IsChecked", "Y");
                }
                return cart(r, "保存成功");
            }
            return cart(r, "获取成功");
        });
        s.on("Cart/DeleteCartGoods", r -> {
            r.user();
            if ("all".equalsIgnoreCase(r.s("dltType"))) {
                if (!r.st.list("cart").removeIf(l -> r.uid().equals(l.get("UserId")))) {
                    throw no("购物车为空");
                }
                return count("购物车已清空", r);
            }
            for (String id : r.need("cartId", "请选择商品").split(",")) {
                if (!r.st.list("cart").removeIf(l -> r.uid().equals(l.get("UserId")) && id.trim().equals(l.get("Id")))) {
                    throw no("购物车商品不存在");
                }
            }
            return count("删除成功", r);
        });
        s.on("Cart/OnceAgain", r -> {
            r.user();
            List<Map<String, Object>> lines = OrderApi.lines(OrderApi.order(r, r.s("billNo")));
            for (Map<String, Object> l : lines) {
                String id = (String) l.get("Article_Id");
                checkStock(r, id, inCart(r, id) + State.num(l.get("Quantity")));
            }
            for (Map<String, Object> l : lines) {
                put(r, (String) l.get("Article_Id"), "", State.num(l.get("Quantity")), true);
            }
            return count("已加入购物车", r);
        });
        s.on("Cart/SetCarProducts", r -> {
            r.user();
            List<Map<String, Object>> added = new ArrayList<>();
            for (String entry : r.need("IdOrNum", "请选择商品").split(",")) {
                String[] part = entry.trim().split(":");
                Map<String, Object> g = r.st.find("goods", "Article_Id", part[0]);
                if (g == null) {
                    g = r.st.find("goods", "GoodsNo", part[0]);
                }
                if (g == null) {
                    throw no("商品不存在：" + part[0]);
                }
                String id = (String) g.get("Article_Id");
                double q = part.length > 1 ? State.num(part[1]) : 1;
                checkStock(r, id, inCart(r, id) + q);
                Map<String, Object> line = put(r, id, "", q, true);
                added.add(row(r, line, State.num(line.get("Quantity"))));
            }
            return ok("已加入购物车", added, m("CartCount", r.st.mine("cart", r.uid()).size()));
        });
    }
}
