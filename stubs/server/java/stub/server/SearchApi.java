// Part of the server stand-in (see StubServer): it stands in for the app's back-end server, which can't be had.
package stub.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static stub.server.StubServer.ashx;
import static stub.server.StubServer.m;
import static stub.server.StubServer.no;
import static stub.server.StubServer.ok;

/**
 * Search over the catalogue, quick order look-up, and the request for goods not sold yet (新品求购).
 * - Goods/SearchIndex {parameter (display level: "1" home page, "2" category page; both show the same words)}:
 *   list [{Keyword, Count}] hot words, most searched first (max 10).
 * - Goods/SearchGoodsList {userId, searchValue, isKc ("1"|"Y" = in stock only), tags ("OTC,新品": any of),
 *   CategoryId (a category or its parent), pageIndex, pageSize}: list [goods row (GoodsApi)], data {Total,
 *   PageIndex, PageSize}. A word that found goods counts for the hot words.
 * - Goods/SearchFastGoods {userId, searchValue (name or GoodsNo)}: list [goods row + {CartQuantity}]. Refused
 *   without a word.
 * - jiekou/app_goodsqg.ashx {type "insertReply", buy_goods, product_name, buy_spec, buy_number, buy_price,
 *   buy_tel, buy_zbz, buy_time (有效期), UserID, message}: Result [[{msg}]]; refused without buy_goods.
 */
final class SearchApi {
    private SearchApi() {
    }

    private static boolean holds(Map<String, Object> g, String word) {
        return State.str(g.get("Goods_Title")).contains(word) || State.str(g.get("GoodsNo")).equalsIgnoreCase(word)
                || State.str(g.get("Manufacturer")).contains(word);
    }

    static void register(StubServer s) {
        s.on("Goods/SearchIndex", r -> {
            Map<String, Long> counts = new LinkedHashMap<>();
            for (Object w : (List<?>) r.st.seed.get("hotWords")) {
                counts.put((String) w, 0L);
            }
            for (Map<String, Object> q : r.st.list("searches")) {
                counts.merge((String) q.get("Keyword"), 1L, Long::sum);
            }
            List<Map<String, Object>> hot = counts.entrySet().stream().sorted((a, b) -> Long.compare(b.getValue(), a.getValue()))
                    .limit(10).map(e -> m("Keyword", e.getKey(), "Count", e.getValue())).collect(Collectors.toList());
            return ok("获取成功", hot, null);
        });
        s.on("Goods/SearchGoodsList", r -> {
            String word = r.s("searchValue");
            boolean inStock = r.s("isKc").equals("1") || r.s("isKc").equalsIgnoreCase("Y");
            List<String> tags = r.s("tags").isEmpty() ? List.of() : Arrays.asList(r.s("tags").split(","));
            String category = r.s("CategoryId");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> g : r.st.list("goods")) {
                Map<String, Object> c = r.st.find("categories", "Id", State.str(g.get("Category_Id")));
                boolean inCategory = category.isEmpty() || category.equals(g.get("Category_Id")) || c != null && category.equals(c.get("ParentId"));
                boolean tagged = tags.isEmpty() || tags.stream().anyMatch(t -> Arrays.asList(State.str(g.get("Tags")).split(",")).contains(t.trim()));
                if ((word.isEmpty() || holds(g, word)) && (!inStock || State.num(g.get("Stock")) > 0) && inCategory && tagged) {
                    list.add(GoodsApi.row(r, g));
                }
            }
            if (!word.isEmpty() && !list.isEmpty()) {
                r.st.add("searches", r.uid(), "Keyword", word);
            }
            return r.paged("获取成功", list);
        });
        s.on("Goods/SearchFastGoods", r -> {
            String word = r.need("searchValue", "请输入商品名称或编码");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> g : r.st.list("goods")) {
                if (holds(g, word)) {
                    Map<String, Object> row = GoodsApi.row(r, g);
                    row.put("CartQuantity", CartApi.inCart(r, (String) g.get("Article_Id")));
                    list.add(row);
                }
            }
            return ok(list.isEmpty() ? "没有找到相关商品" : "获取成功", list, null);
        });
        s.on("jiekou/app_goodsqg.ashx", r -> {
            r.need("buy_goods", "请填写商品名称");
            Map<String, Object> asked = r.st.add("purchases", r.s("UserID"));
            for (String k : new String[]{"buy_name", "buy_tel", "buy_goods", "product_name", "buy_spec", "buy_number", "buy_price", "buy_zbz", "buy_time", "message"}) {
                asked.put(k, r.s(k));
            }
            return ashx("提交成功", List.of(List.of(m("msg", "提交成功，我们会尽快为您采购"))));
        });
    }
}
