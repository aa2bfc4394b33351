// Part of the server stand-in (see StubServer): it stands in for the app's back-end server, which can't be had.
package stub.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stub.server.StubServer.m;
import static stub.server.StubServer.no;
import static stub.server.StubServer.ok;

/**
 * Account recharge through Alipay. The balance grows only when Alipay's result says paid ("9000"); the app's
 * Alipay stand-in never does, so recharges stay 未支付 here.
 * - Recharge/RechargeOptions {userId}: list [{RuleId, ProductId, Fee, Give (bonus), Title}], data {Balance}.
 * - Recharge/RechargeType: list [{RechargeType, TypeName, LogoUrl}].
 * - Recharge/RechargeAppPayAlipay {userId, fee, ruleId ("" = own amount), productId, rechargeType}: data = the
 *   order string for Alipay's PayTask, list [{RechargeNo, Fee, Give}]. Refused: 充值金额必须大于0 /
 *   充值金额与档位不符 / 请选择支付方式.
 * - Recharge/ReturnResultAppPayAlipay {resultStatus, result (holding out_trade_no), memo}: paid -> data
 *   {RechargeNo, Balance}; otherwise refused 支付未完成 (the recharge stays unpaid).
 * - Recharge/RechargeRecord {userId, pageIndex, pageSize}: list [{RechargeNo, Fee, Give, Status "未支付"|"已支付",
 *   TypeName, Add_Time, Pay_Time}] newest first, data {Total, PageIndex, PageSize, Balance}.
 */
final class RechargeApi {
    private RechargeApi() {
    }

    private static final Pattern TRADE_NO = Pattern.compile("out_trade_no\\W+(CZ\\d+)");

    static void register(StubServer s) {
        s.on("Recharge/RechargeOptions", r -> {
            Map<String, Object> u = r.user();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> o : r.st.list("rechargeOptions")) {
                Map<String, Object> row = m();
                row.putAll(o);
                row.put("Title", "充" + (int) State.num(o.get("Fee")) + "元" + (State.num(o.get("Give")) > 0 ? "送" + (int) State.num(o.get("Give")) + "元" : ""));
                list.add(row);
            }
            return ok("获取成功", list, m("Balance", u.get("Balance")));
        });
        s.on("Recharge/RechargeType", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> t : r.st.list("rechargeTypes")) {
                list.add(m("RechargeType", t.get("RechargeType"), "TypeName", t.get("TypeName"), "LogoUrl", r.img("pay", t.get("RechargeType"))));
            }
            return ok("获取成功", list, null);
        });
        s.on("Recharge/RechargeAppPayAlipay", r -> {
            r.user();
            double fee = r.d("fee", 0);
            if (fee <= 0) {
                throw no("充值金额必须大于0");
            }
            double give = 0;
            if (!r.s("ruleId").isEmpty()) {
                Map<String, Object> rule = r.st.find("rechargeOptions", "RuleId", r.s("ruleId"));
                if (rule == null || State.num(rule.get("Fee")) != fee) {
                    throw no("充值金额与档位不符");
                }
                give = State.num(rule.get("Give"));
            }
            Map<String, Object> type = r.st.find("rechargeTypes", "RechargeType", r.s("rechargeType"));
            if (type == null) {
                throw no("请选择支付方式");
            }
            String no = "CZ" + r.st.nextId();
            r.st.add("recharges", r.uid(), "RechargeNo", no, "Fee", fee, "Give", give, "Status", "未支付",
                    "TypeName", type.get("TypeName"), "Pay_Time", "");
            return ok("获取成功", List.of(m("RechargeNo", no, "Fee", fee, "Give", give)),
                    PayApi.alipayOrder(r.st, no, fee, "账户充值"));
        });
        s.on("Recharge/ReturnResultAppPayAlipay", r -> {
            Matcher found = TRADE_NO.matcher(r.p.toString());
            Map<String, Object> rc = found.find() ? r.st.find("recharges", "RechargeNo", found.group(1)) : null;
            if (!"9000".equals(r.s("resultStatus")) || rc == null || !"未支付".equals(rc.get("Status"))) {
                throw no("支付未完成");
            }
            Map<String, Object> u = r.st.find("users", "UserId", (String) rc.get("UserId"));
            rc.put("Status", "已支付");
            rc.put("Pay_Time", State.now());
            u.put("Balance", State.money(State.num(u.get("Balance")) + State.num(rc.get("Fee")) + State.num(rc.get("Give"))));
            return ok("充值成功", null, m("RechargeNo", rc.get("RechargeNo"), "Balance", u.get("Balance")));
        });
        s.on("Recharge/RechargeRecord", r -> {
            Map<String, Object> u = r.user();
            List<Map<String, Object>> list = r.st.mine("recharges", r.uid());
            java.util.Collections.reverse(list);
            Map<String, Object> reply = r.paged("获取成功", list);
            StubServer.data(reply).put("Balance", u.get("Balance"));
            return reply;
        });
    }
}
