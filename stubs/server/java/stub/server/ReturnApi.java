// Part of the server stand-in (see StubServer): it stands in for the app's back-end server, which can't be had.
package stub.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static stub.server.StubServer.m;
import static stub.server.StubServer.no;
import static stub.server.StubServer.ok;

/**
 * Returns of goods from paid orders, with proof pictures uploaded first.
 * Return row: {ReturnNo, OrderNo, DetailId (order line Id), Article_Id, Goods_Title, ImgUrl, Quantity, Amount,
 * Remark, ImgUrls [url], Status "1", StatusName "审核中", Add_Time}.
 * - Order/UploadReturnProImg (file): data {ImgUrl} · Order/UploadManyReturnProImg (files): list [url], data
 *   {ImgUrl (urls joined by ",")}. Refused without a file.
 * - Order/UpOrderProStatus {userId, orderid (OrderNo), remak, imgurl (urls ","), detailsid (line Ids ","; "" =
 *   every line)}: list [return row], data {ReturnNo (of the first)}; the lines' ReturnStatus becomes "1".
 *   Refused: 订单未付款，不能退货 / 该商品已申请退货 / 请填写退货原因.
 * - Order/ReturnOrderProduct {userId, status (0 = all, else Status), orderNo ("" = all)}: list [return row] newest
 *   first.
 */
final class ReturnApi {
    private ReturnApi() {
    }

    static void register(StubServer s) {
        StubServer.Api upload = r -> {
            if (r.files.isEmpty()) {
                throw no("未选择图片");
            }
            return ok("上传成功", r.files, m("ImgUrl", String.join(",", r.files)));
        };
        s.on("Order/UploadReturnProImg", upload);
        s.on("Order/UploadManyReturnProImg", upload);
        s.on("Order/UpOrderProStatus", r -> {
            r.user();
            Map<String, Object> o = OrderApi.order(r, r.need("orderid", "缺少订单号"));
            if (!Arrays.asList("2", "3", "7").contains(o.get("PayStatus"))) {
                throw no("订单" + o.get("PayStatusName") + "，不能退货");
            }
            String remark = r.need("remak", "请填写退货原因");
            List<String> ids = r.s("detailsid").isEmpty() ? List.of() : Arrays.asList(r.s("detailsid").split(","));
            List<Map<String, Object>> lines = new ArrayList<>();
            for (Map<String, Object> l : OrderApi.lines(o)) {
                if (ids.isEmpty() || ids.contains(l.get("Id"))) {
                    if (!State.str(l.get("ReturnStatus")).isEmpty()) {
                        throw no(l.get("Goods_Title") + "已申请退货");
                    }
                    lines.add(l);
                }
            }
            if (lines.isEmpty()) {
                throw no("订单中没有该商品");
            }
            List<String> pictures = r.s("imgurl").isEmpty() ? List.of() : Arrays.asList(r.s("imgurl").split(","));
            List<Map<String, Object>> made = new ArrayList<>();
            for (Map<String, Object> l : lines) {
                l.put("ReturnStatus", "1");
                made.add(r.st.add("returns", r.uid(), "ReturnNo", "TH" + r.st.nextId(), "OrderNo", o.get("OrderNo"),
                        "DetailId", l.get("Id"), "Article_Id", l.get("Article_Id"), "Goods_Title", l.get("Goods_Title"),
                        "ImgUrl", l.get("ImgUrl"), "Quantity", l.get("Quantity"), "Amount", l.get("TaxAmount"),
                        "Remark", remark, "ImgUrls", pictures, "Status", "1", "StatusName", "审核中"));
            }
            return ok("退货申请已提交", made, m("ReturnNo", made.get(0).get("ReturnNo")));
        });
        s.on("Order/ReturnOrderProduct", r -> {
            r.user();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> t : r.st.mine("returns", r.uid())) {
                if ((r.i("status", 0) == 0 || r.s("status").equals(t.get("Status")))
                        && (r.s("orderNo").isEmpty() || r.s("orderNo").equals(t.get("OrderNo")))) {
                    list.add(0, t);
                }
            }
            return ok(list.isEmpty() ? "暂无退货记录" : "获取成功", list, null);
        });
    }
}
