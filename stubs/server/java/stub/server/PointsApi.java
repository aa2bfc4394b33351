// Part of the server stand-in (see StubServer): it stands in for the app's back-end server, which can't be had.
package stub.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stub.server.StubServer.m;
import static stub.server.StubServer.no;
import static stub.server.StubServer.ok;

/**
 * The points mall (IntegralStore): floors, goods, a points cart, exchange orders paid with points, the ledger.
 * Points goods row: {GoodsId, Title, ImgUrl, Points (price), Stock, FloorType, Content}.
 * - IntegralStore/IntegralFloor {flootType, num} -> list [{FloorType, FloorName, Goods: [first num goods rows]}]
 *   (all floors when flootType is ""); with pageIndex/pageSize -> list [goods row] of that floor, data {Total,
 *   PageIndex, PageSize}.
 * - IntegralStore/IntegralGoods {goodsId}: data = goods row. Refused: 商品不存在.
 * - IntegralStore/IntegralCart {userId, type, goodsId, num}: "addgwc" (adds num) / "changeNum" (sets num) /
 *   "delGoods" / "getGwc": list [goods row + {Num}], data {TotalPoints (cart), UserPoints}. Refused: 库存不足,
 *   数量必须大于0, 商品不存在.
 * - IntegralStore/SettleAccounts {userId, goodsid (ids ","), num (quantities ","; missing = the cart's, else 1),
 *   total (points the app counted), contact, phone, address, remarks}: data {Djbh, Total, Points (left)}; the
 *   points leave the account (ledger line), the goods leave stock and the points cart. Refused: 积分不足 /
 *   积分总额不符 / 库存不足 / 请选择商品.
 * - IntegralStore/IntegralCenter {userId, type}: "getDD" {page, size} -> list [order {Djbh, Add_Time, Total,
 *   Status "待发货", Contact, Phone, Address, Remarks, GoodsCount, ImgUrl}] newest first, data {Total, PageIndex,
 *   PageSize}; "ddmx" {djbh} -> list [{GoodsId, Title, ImgUrl, Points, Num}], data = the order;
 *   "getJFLS" {page, size} -> list [{Id, Add_Time, Points (+/-), Balance, Remark}] newest first, data {Total,
 *   PageIndex, PageSize, Points}.
 */
final class PointsApi {
    private PointsApi() {
    }

    private static Map<String, Object> goods(StubServer.Req r, String id) {
        Map<String, Object> g = r.st.find("integralGoods", "GoodsId", id);
        if (g == null) {
            throw no("商品不存在");
        }
        Map<String, Object> row = m();
        row.putAll(g);
        row.put("ImgUrl", r.img("integral", id));
        return row;
    }

    private static Map<String, Object> line(StubServer.Req r, String id) {
        return r.st.mine("jfCart", r.uid()).stream().filter(l -> id.equals(l.get("GoodsId"))).findFirst().orElse(null);
    }

    private static Map<String, Object> cart(StubServer.Req r, Map<String, Object> u, String message) {
        List<Map<String, Object>> rows = new ArrayList<>();
        double total = 0;
        for (Map<String, Object> l : r.st.mine("jfCart", r.uid())) {
            Map<String, Object> row = goods(r, (String) l.get("GoodsId"));
            row.put("Num", l.get("Num"));
            total += State.num(row.get("Points")) * State.num(l.get("Num"));
            rows.add(row);
        }
        return ok(message, rows, m("TotalPoints", State.whole(total), "UserPoints", u.get("Points")));
    }

    static void register(StubServer s) {
        s.on("IntegralStore/IntegralFloor", r -> {
            String type = r.s("flootType");
            if (!r.s("pageIndex").isEmpty()) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> g : r.st.list("integralGoods")) {
                    if (type.isEmpty() || type.equals(g.get("FloorType"))) {
                        list.add(goods(r, (String) g.get("GoodsId")));
                    }
                }
                return r.paged("获取成功", list);
            }
            int num = r.i("num", 4);
            List<Map<String, Object>> floors = new ArrayList<>();
            for (Map<String, Object> f : r.st.list("integralFloors")) {
                if (type.isEmpty() || type.equals(f.get("FloorType"))) {
                    List<Map<String, Object>> goods = new ArrayList<>();
                    for (Map<String, Object> g : r.st.list("integralGoods")) {
                        if (f.get("FloorType").equals(g.get("FloorType")) && goods.size() < num) {
                            goods.add(goods(r, (String) g.get("GoodsId")));
                        }
                    }
                    floors.add(m("FloorType", f.get("FloorType"), "FloorName", f.get("FloorName"), "Goods", goods));
                }
            }
            return ok("获取成功", floors, null);
        });
        s.on("IntegralStore/IntegralGoods", r -> ok("获取成功", null, goods(r, r.s("goodsId"))));
        s.on("IntegralStore/IntegralCart", r -> {
            Map<String, Object> u = r.user();
            String id = r.s("goodsId");
            String type = r.s("type");
            if (type.equals("getGwc")) {
                return cart(r, u, "获取成功");
            }
            Map<String, Object> g = goods(r, id);
            Map<String, Object> line = line(r, id);
            if (type.equals("delGoods")) {
                if (line == null) {
                    throw no("购物车中没有该商品");
                }
                r.st.list("jfCart").remove(line);
                return cart(r, u, "删除成功");
            }
            double num = r.d("num", 1);
            if (num <= 0) {
                throw no("数量必须大于0");
            }
            boolean add = type.equals("addgwc");
            if (!add && !type.equals("changeNum")) {
                throw no("未知操作");
            }
            double wanted = add && line != null ? State.num(line.get("Num")) + num : num;
            if (wanted > State.num(g.get("Stock"))) {
                throw no(g.get("Title") + "库存不足");
            }
            if (line == null) {
                r.st.add("jfCart", r.uid(), "GoodsId", id, "Num", State.whole(wanted));
            } else {
                line.put("Num", State.whole(wanted));
            }
            return cart(r, u, add ? "已加入购物车" : "修改成功");
        });
        s.on("IntegralStore/SettleAccounts", r -> {
            Map<String, Object> u = r.user();
            String[] ids = r.need("goodsid", "请选择商品").split(",");
            String[] nums = r.s("num").split(",");
            List<Map<String, Object>> lines = new ArrayList<>();
            double total = 0;
            for (int i = 0; i < ids.length; i++) {
                Map<String, Object> g = goods(r, ids[i].trim());
                Map<String, Object> inCart = line(r, ids[i].trim());
                double n = i < nums.length && State.num(nums[i]) > 0 ? State.num(nums[i]) : inCart != null ? State.num(inCart.get("Num")) : 1;
                if (n > State.num(g.get("Stock"))) {
                    throw no(g.get("Title") + "库存不足");
                }
                total += n * State.num(g.get("Points"));
                lines.add(m("GoodsId", g.get("GoodsId"), "Title", g.get("Title"), "ImgUrl", g.get("ImgUrl"), "Points", g.get("Points"), "Num", State.whole(n)));
            }
            if (!r.s("total").isEmpty() && r.d("total", -1) != total) {
                throw no("积分总额不符（应为" + (int) total + "）");
            }
            if (total > State.num(u.get("Points"))) {
                throw no("积分不足");
            }
            String djbh = "JF" + r.st.nextId();
            for (Map<String, Object> l : lines) {
                Map<String, Object> g = r.st.find("integralGoods", "GoodsId", (String) l.get("GoodsId"));
                g.put("Stock", State.num(g.get("Stock")) - State.num(l.get("Num")));
                r.st.list("jfCart").remove(line(r, (String) l.get("GoodsId")));
            }
            double left = r.st.points(u, -total, "积分兑换" + djbh);
            r.st.add("jfOrders", r.uid(), "Djbh", djbh, "Total", State.whole(total), "Status", "待发货", "Contact", r.s("contact"),
                    "Phone", r.s("phone"), "Address", r.s("address"), "Remarks", r.s("remarks"), "GoodsCount", lines.size(),
                    "ImgUrl", lines.get(0).get("ImgUrl"), "Goods", lines);
            return ok("兑换成功", null, m("Djbh", djbh, "Total", State.whole(total), "Points", State.whole(left)));
        });
        s.on("IntegralStore/IntegralCenter", r -> {
            Map<String, Object> u = r.user();
            switch (r.s("type")) {
                case "getDD": {
                    List<Map<String, Object>> list = new ArrayList<>();
                    for (Map<String, Object> o : r.st.mine("jfOrders", r.uid())) {
                        Map<String, Object> row = m();
                        row.putAll(o);
                        row.remove("Goods");
                        list.add(0, row);
                    }
                    return r.paged("获取成功", list);
                }
                case "ddmx": {
                    Map<String, Object> o = r.st.mine("jfOrders", r.uid()).stream().filter(j -> r.s("djbh").equals(j.get("Djbh")))
                            .findFirst().orElseThrow(() -> no("订单不存在"));
                    return ok("获取成功", (List<?>) o.get("Goods"), o);
                }
                case "getJFLS": {
                    List<Map<String, Object>> list = r.st.mine("ledger", r.uid());
                    java.util.Collections.reverse(list);
                    Map<String, Object> reply = r.paged("获取成功", list);
                    StubServer.data(reply).put("Points", u.get("Points"));
                    return reply;
                }
                default:
                    throw no("未知操作");
            }
        });
    }
}
