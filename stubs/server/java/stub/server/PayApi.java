// Part of the server stand-in (see StubServer): it stands in for the app's back-end server, which can't be had.
package stub.server;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static stub.server.StubServer.ashx;
import static stub.server.StubServer.m;
import static stub.server.StubServer.no;
import static stub.server.StubServer.ok;

/**
 * Payment. The pay providers are not here: the app's Alipay stand-in always answers unpaid, so an order is only
 * marked paid when the app reports a payment (app_payment_status.ashx).
 * - Order/PaymentType {rank}: list [{PayId, PayType, LogoUrl}]: rank "1" (pay screen) 100001 支付宝支付, 100002
 *   微信支付; rank "0" (settlement) "1" 在线支付, "2" 货到付款, "3" 授信支付.
 * - Apliay/AppPayAlipay {orderNo}: data = the order string for Alipay's PayTask (out_trade_no, total_amount).
 *   Refused unless the order waits for payment (PayStatus 1).
 * - jiekou/app_payment_status.ashx {pay (pay way name), amount, djbh (OrderNo), czy, paycount, payorder}: marks
 *   the order paid (PayStatus 2, IsPay Y, Pay_Time, PayName, PayOrder = payorder or a receipt number made here):
 *   Result [[{msg, djbh, PayOrder}]]. Refused when the order is not waiting for payment or the amount differs.
 * - wx/wxutil.ashx: {code, message, Msg_info {appid, partnerid, prepayid, noncestr, timestamp, package, sign}}
 *   (a new prepay id each time).
 */
final class PayApi {
    private PayApi() {
    }

    private static Map<String, Object> waiting(State st, String orderNo) {
        Map<String, Object> o = st.find("orders", "OrderNo", orderNo);
        if (o == null) {
            throw no("订单不存在");
        }
        OrderApi.orders(st, (String) o.get("UserId"));
        if (!"1".equals(o.get("PayStatus"))) {
            throw no("订单" + o.get("PayStatusName") + "，无需支付");
        }
        return o;
    }

    static String alipayOrder(State st, String tradeNo, double amount, String subject) {
        return "app_id=stub&method=alipay.trade.app.pay&charset=utf-8&timestamp=" + State.now()
                + "&biz_content={\"out_trade_no\":\"" + tradeNo + "\",\"total_amount\":\"" + String.format("%.2f", amount)
                + "\",\"subject\":\"" + subject + "\"}&sign=" + sign(tradeNo + amount);
    }

    static String sign(String text) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, md5));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static void register(StubServer s) {
        s.on("Order/PaymentType", r -> {
            List<Map<String, Object>> list = r.st.list("paymentTypes").stream()
                    .filter(p -> p.get("Rank").equals(r.s("rank").isEmpty() ? "1" : r.s("rank")))
                    .map(p -> m("PayId", p.get("PayId"), "PayType", p.get("PayType"), "LogoUrl", r.img("pay", p.get("PayId"))))
                    .collect(Collectors.toList());
            return ok("获取成功", list, null);
        });
        s.on("Apliay/AppPayAlipay", r -> {
            Map<String, Object> o = waiting(r.st, r.need("orderNo", "缺少订单号"));
            return ok("获取成功", null, alipayOrder(r.st, (String) o.get("OrderNo"), State.num(o.get("Amount")), "订单" + o.get("OrderNo")));
        });
        s.on("jiekou/app_payment_status.ashx", r -> {
            Map<String, Object> o = waiting(r.st, r.s("djbh"));
            if (Math.abs(r.d("amount", -1) - State.num(o.get("Amount"))) > 0.005) {
                throw no("支付金额与订单金额不符");
            }
            OrderApi.state(o, "2");
            o.put("IsPay", "Y");
            o.put("Pay_Time", State.now());
            o.put("PayName", r.s("pay").isEmpty() ? o.get("PayName") : r.s("pay"));
            o.put("PayOrder", r.s("payorder").isEmpty() ? "PAY" + r.st.nextId() : r.s("payorder"));
            return ashx("支付成功", List.of(List.of(m("msg", "支付成功", "djbh", o.get("OrderNo"), "PayOrder", o.get("PayOrder")))));
        });
        s.on("wx/wxutil.ashx", r -> {
            String prepay = "wx" + r.st.nextId();
            String nonce = sign(prepay).substring(0, 16);
            String time = String.valueOf(java.time.Instant.now().getEpochSecond());
            Map<String, Object> reply = ok("获取成功");
            reply.put("Msg_info", m("appid", "stub", "partnerid", "1900000109", "prepayid", prepay, "noncestr", nonce,
                    "timestamp", time, "package", "Sign=WXPay", "sign", sign(prepay + nonce + time)));
            return reply;
        });
    }
}
