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
 * Orders: calculation, saving from the cart, lists, detail, receipt, states, tracking, spending records.
 * Order row: {OrderNo, Add_Time, PayId, PayName, PayStatus, PayStatusName, IsPay "Y"|"N", Pay_Time, PayOrder
 * (payment receipt number), Contact, Phone, Address, Remarks, GoodsAmount (list prices), Total (goods at our
 * prices), Discount, CouponAmount, BonusAmount, Freight, Amount (to pay), GoodsCount, ImgUrl (first goods),
 * ExpressCompany, ExpressNumber, orderDt: [{Id, Article_Id, ImgUrl, Goods_Title, Drug_Spec, Quantity, Price,
 * Real_Price (unit price paid), TaxAmount (line amount), IsCriticism "Y"|"N", ReturnStatus ("" | "1" 退货审核中)}]}.
 * PayStatus: "1" 待付款 (online pay; cancelled after 30 minutes unpaid: stock and coupon come back), "2" 待发货
 * (paid, cash on delivery or credit), "3" 待收货 (shipped), "7" 已完成 (received; goods may be evaluated), "0" 已取消.
 * - Order/OrderCalculate {userId, goodsList (see CartApi), couponId, bonusId}: list [cart row], data {Count,
 *   Quantity, GoodsAmount, Total, Discount, CouponAmount, BonusAmount, Freight (0 from 99 up, else 8), PayAmount}.
 * - Order/OrderSave {userId, payId (PaymentType rank 0: "1" online, "2" cash on delivery, "3" credit), contact,
 *   phone, address, remarks, couponId (a received coupon's Id), bonusId (a red envelope's Id), orderSource,
 *   goodsList}: data {OrderNo, Amount, PayId, PayName, PayStatus, Add_Time, Second (seconds left to pay, 1800)}.
 *   Takes the goods from stock and the lines from the cart, uses the coupon/envelope. Refused: 请选择收货地址,
 *   请选择支付方式, 购物车为空, 库存不足, 优惠券不可用, 红包不可用, 授信额度不足.
 * - Order/OrderQuery {userId, days ("0" = all, else the last N days), status ("" = all, else a PayStatus),
 *   strWhere (part of an order number or goods name), pageIndex, pageSize}: list [order row] newest first, data
 *   {Total, PageIndex, PageSize}.
 * - Order/OrderQueryDt {userId, orderNo}: list [order row] (list[0].orderDt = its goods). Refused without orderNo.
 * - Order/UpOrderStatus {userId, orderid (OrderNo)}: confirms receipt of a state 2/3 order -> 7; earns 1 point per
 *   yuan paid. data {OrderNo, PayStatus, Points (earned)}.
 * - Order/OrderStatus: list [{Status, StatusName}].
 * - Order/Logistics {userId, expressNumber, expressCompany}: the user's own order of that express number and
 *   company: list [{Time, Context}] newest first, data {OrderNo, ExpressNumber, ExpressCompany, State "运输中"|"已签收"}.
 *   Refused: 未查询到物流信息 (orders get an express number and company when shipped: StubServer.shipOrder).
 * - Order/ExpenseCalendar {userId, pageIndex, pageSize}: list [{OrderNo, Amount, PayName, Pay_Time, Remark}] of
 *   paid orders newest first, data {Total, PageIndex, PageSize, TotalAmount}.
 */
final class OrderApi {
    private OrderApi() {
    }

    static final Map<String, String> STATES = Map.of("0", "已取消", "1", "待付款", "2", "待发货", "3", "待收货", "7", "已完成");

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> lines(Map<String, Object> order) {
        return (List<Map<String, Object>>) order.get("orderDt");
    }

    static void state(Map<String, Object> order, String status) {
        order.put("PayStatus", status);
        order.put("PayStatusName", STATES.get(status));
    }

    /** Cancels an online order left unpaid past the pay time: stock, coupon and envelope come back. */
    private static void expire(State st, Map<String, Object> o) {
        long minutes = (long) State.num(st.rules.get("payMinutes"));
        if ("1".equals(o.get("PayStatus")) && State.parse(o.get("Add_Time")).plusMinutes(minutes).isBefore(LocalDateTime.now())) {
            state(o, "0");
            for (Map<String, Object> l : lines(o)) {
                Map<String, Object> g = st.find("goods", "Article_Id", (String) l.get("Article_Id"));
                g.put("Stock", State.num(g.get("Stock")) + State.num(l.get("Quantity")));
            }
            for (String[] used : new String[][]{{"coupons", "CouponId"}, {"envelopes", "BonusId"}}) {
                Map<String, Object> c = st.find(used[0], "Id", State.str(o.get(used[1])));
                if (c != null) {
                    c.put("Status", used[0].equals("coupons") ? "0" : "unused");
                }
            }
        }
    }

    static List<Map<String, Object>> orders(State st, String userId) {
        List<Map<String, Object>> list = st.mine("orders", userId);
        list.forEach(o -> expire(st, o));
        return list;
    }

    /** The requesting user's order of this number. Refused: 订单不存在. */
    static Map<String, Object> order(StubServer.Req r, String orderNo) {
        for (Map<String, Object> o : orders(r.st, r.uid())) {
            if (orderNo.equals(o.get("OrderNo"))) {
                return o;
            }
        }
        throw no("订单不存在");
    }

    static String ship(State st, String orderNo) {
        Map<String, Object> o = st.find("orders", "OrderNo", orderNo);
        if (o == null || !"2".equals(o.get("PayStatus"))) {
            throw new IllegalStateException("no order to ship: " + orderNo);
        }
        List<?> companies = (List<?>) st.seed.get("expressCompanies");
        o.put("ExpressCompany", companies.get(st.random.nextInt(companies.size())));
        o.put("ExpressNumber", "SF" + st.nextId() + "0" + orderNo.substring(orderNo.length() - 4));
        o.put("Ship_Time", State.now());
        state(o, "3");
        return (String) o.get("ExpressNumber");
    }

    /** The amount of the user's orders paid by credit and not cancelled. */
    static double creditUsed(State st, String userId) {
        double used = 0;
        for (Map<String, Object> o : orders(st, userId)) {
            used += "3".equals(o.get("PayId")) && !"0".equals(o.get("PayStatus")) ? State.num(o.get("Amount")) : 0;
        }
        return State.money(used);
    }

    /** Totals of the chosen cart rows with the coupon and envelope the request names. */
    static Map<String, Object> calc(StubServer.Req r, List<Map<String, Object>> rows) {
        double list = 0;
        double total = 0;
        double pieces = 0;
        for (Map<String, Object> row : rows) {
            list += State.num(row.get("Price")) * State.num(row.get("Quantity"));
            total += State.num(row.get("Amount"));
            pieces += State.num(row.get("Quantity"));
        }
        double coupon = 0;
        if (!r.s("couponId").isEmpty()) {
            Map<String, Object> c = CouponApi.usable(r, total).stream().filter(o -> r.s("couponId").equals(o.get("Id"))).findFirst()
                    .orElseThrow(() -> no("优惠券不可用"));
            coupon = State.num(c.get("Amount"));
        }
        double bonus = 0;
        if (!r.s("bonusId").isEmpty()) {
            Map<String, Object> e = CouponApi.envelopes(r, true, total).stream().filter(o -> r.s("bonusId").equals(o.get("Id"))).findFirst()
                    .orElseThrow(() -> no("红包不可用"));
            bonus = State.num(e.get("Amount"));
        }
        double freight = total >= State.num(r.st.rules.get("freeFreight")) ? 0 : State.num(r.st.rules.get("freight"));
        return m("Count", rows.size(), "Quantity", pieces, "GoodsAmount", State.money(list), "Total", State.money(total),
                "Discount", State.money(list - total), "CouponAmount", coupon, "BonusAmount", bonus, "Freight", freight,
                "PayAmount", State.money(Math.max(0, total - coupon - bonus) + freight));
    }

    private static Map<String, Object> save(StubServer.Req r) {
        Map<String, Object> u = r.user();
        if (r.s("contact").isEmpty() || r.s("phone").isEmpty() || r.s("address").isEmpty()) {
            throw no("请选择收货地址");
        }
        Map<String, Object> pay = r.st.find("paymentTypes", "PayId", r.s("payId"));
        if (pay == null) {
            throw no("请选择支付方式");
        }
        List<Map<String, Object>> rows = CartApi.chosen(r);
        for (Map<String, Object> row : rows) {
            CartApi.checkStock(r, (String) row.get("Article_Id"), State.num(row.get("Quantity")));
        }
        Map<String, Object> sum = calc(r, rows);
        double amount = State.num(sum.get("PayAmount"));
        String payId = (String) pay.get("PayId");
        if (payId.equals("3")) {
            if (creditUsed(r.st, r.uid()) + amount > State.num(u.get("CreditLimit"))) {
                throw no("授信额度不足");
            }
        }
        List<Map<String, Object>> lines = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            double q = State.num(row.get("Quantity"));
            Map<String, Object> g = GoodsApi.goods(r, (String) row.get("Article_Id"));
            g.put("Stock", State.num(g.get("Stock")) - q);
            Map<String, Object> line = r.st.find("cart", "Id", (String) row.get("Cart_Id"));
            double left = State.num(line.get("Quantity")) - q;
            if (left > 0) {
                line.put("Quantity", left);
            } else {
                r.st.list("cart").remove(line);
            }
            lines.add(m("Id", r.st.nextId(), "Article_Id", row.get("Article_Id"), "ImgUrl", row.get("ImgUrl"),
                    "Goods_Title", row.get("Goods_Title"), "Drug_Spec", row.get("Drug_Spec"), "Quantity", q,
                    "Price", row.get("Price"), "Real_Price", row.get("Sell_Price"), "TaxAmount", row.get("Amount"),
                    "IsCriticism", "N", "ReturnStatus", ""));
        }
        for (String[] use : new String[][]{{"coupons", "couponId", "1"}, {"envelopes", "bonusId", "used"}}) {
            Map<String, Object> c = r.st.find(use[0], "Id", r.s(use[1]));
            if (c != null) {
                c.put("Status", use[2]);
            }
        }
        boolean online = !payId.equals("2") && !payId.equals("3");
        String orderNo = "DD" + LocalDateTime.now().format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE) + r.st.nextId();
        Map<String, Object> o = r.st.add("orders", r.uid(), "OrderNo", orderNo, "PayId", payId, "PayName", pay.get("PayType"),
                "IsPay", payId.equals("3") ? "Y" : "N", "Pay_Time", payId.equals("3") ? State.now() : "", "PayOrder", "",
                "Contact", r.s("contact"), "Phone", r.s("phone"), "Address", r.s("address"), "Remarks", r.s("remarks"),
                "OrderSource", r.s("orderSource"), "CouponId", r.s("couponId"), "BonusId", r.s("bonusId"),
                "GoodsAmount", sum.get("GoodsAmount"), "Total", sum.get("Total"), "Discount", sum.get("Discount"),
                "CouponAmount", sum.get("CouponAmount"), "BonusAmount", sum.get("BonusAmount"), "Freight", sum.get("Freight"),
                "Amount", amount, "GoodsCount", lines.size(), "ImgUrl", lines.get(0).get("ImgUrl"),
                "ExpressCompany", "", "ExpressNumber", "", "orderDt", lines);
        state(o, online ? "1" : "2");
        return ok("下单成功", null, m("OrderNo", orderNo, "Amount", amount, "PayId", payId, "PayName", pay.get("PayType"),
                "PayStatus", o.get("PayStatus"), "Add_Time", o.get("Add_Time"),
                "Second", online ? (int) State.num(r.st.rules.get("payMinutes")) * 60 : 0));
    }

    static void register(StubServer s) {
        s.on("Order/OrderCalculate", r -> {
            r.user();
            List<Map<String, Object>> rows = CartApi.chosen(r);
            return ok("计算成功", rows, calc(r, rows));
        });
        s.on("Order/OrderSave", OrderApi::save);
        s.on("Order/OrderQuery", r -> {
            r.user();
            int days = r.i("days", 0);
            String status = r.s("status");
            String word = r.s("strWhere");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> o : orders(r.st, r.uid())) {
                boolean named = State.str(o.get("OrderNo")).contains(word)
                        || lines(o).stream().anyMatch(l -> State.str(l.get("Goods_Title")).contains(word));
                if ((status.isEmpty() || status.equals(o.get("PayStatus"))) && named
                        && (days <= 0 || State.parse(o.get("Add_Time")).isAfter(LocalDateTime.now().minusDays(days)))) {
                    list.add(0, o);
                }
            }
            return r.paged("获取成功", list);
        });
        s.on("Order/OrderQueryDt", r -> ok("获取成功", List.of(order(r, r.need("orderNo", "缺少订单号"))), null));
        s.on("Order/UpOrderStatus", r -> {
            Map<String, Object> u = r.user();
            Map<String, Object> o = order(r, r.need("orderid", "缺少订单号"));
            if (!"2".equals(o.get("PayStatus")) && !"3".equals(o.get("PayStatus"))) {
                throw no("订单" + o.get("PayStatusName") + "，不能确认收货");
            }
            state(o, "7");
            o.put("Receive_Time", State.now());
            if ("N".equals(o.get("IsPay"))) {
                o.put("IsPay", "Y");
                o.put("Pay_Time", State.now());
            }
            double points = Math.floor(State.num(o.get("Amount")) * State.num(r.st.rules.get("pointsPerYuan")));
            r.st.points(u, points, "订单" + o.get("OrderNo") + "完成奖励");
            return ok("已确认收货", null, m("OrderNo", o.get("OrderNo"), "PayStatus", "7", "Points", State.whole(points)));
        });
        s.on("Order/OrderStatus", r -> ok("获取成功", r.st.list("orderStatus"), null));
        s.on("Order/Logistics", r -> {
            Map<String, Object> o = orders(r.st, r.uid()).stream().filter(x -> r.s("expressNumber").equals(x.get("ExpressNumber"))
                    && r.s("expressCompany").equals(x.get("ExpressCompany"))).findFirst().orElse(null);
            if (r.s("expressNumber").isEmpty() || o == null) {
                throw no("未查询到物流信息");
            }
            List<Map<String, Object>> track = new ArrayList<>();
            track.add(0, m("Time", o.get("Add_Time"), "Context", "订单已提交"));
            if (!State.str(o.get("Pay_Time")).isEmpty()) {
                track.add(0, m("Time", o.get("Pay_Time"), "Context", "订单已付款，等待出库"));
            }
            track.add(0, m("Time", o.get("Ship_Time"), "Context", "已发货：" + o.get("ExpressCompany") + " " + o.get("ExpressNumber")));
            if (o.get("Receive_Time") != null) {
                track.add(0, m("Time", o.get("Receive_Time"), "Context", "已签收，收件人：" + o.get("Contact")));
            }
            return ok("获取成功", track, m("OrderNo", o.get("OrderNo"), "ExpressNumber", o.get("ExpressNumber"),
                    "ExpressCompany", o.get("ExpressCompany"), "State", o.get("Receive_Time") == null ? "运输中" : "已签收"));
        });
        s.on("Order/ExpenseCalendar", r -> {
            r.user();
            List<Map<String, Object>> list = new ArrayList<>();
            double total = 0;
            for (Map<String, Object> o : orders(r.st, r.uid())) {
                if ("Y".equals(o.get("IsPay"))) {
                    list.add(0, m("OrderNo", o.get("OrderNo"), "Amount", o.get("Amount"), "PayName", o.get("PayName"),
                            "Pay_Time", o.get("Pay_Time"), "Remark", "订单消费"));
                    total += State.num(o.get("Amount"));
                }
            }
            Map<String, Object> reply = r.paged("获取成功", list);
            StubServer.data(reply).put("TotalAmount", State.money(total));
            return reply;
        });
    }
}
