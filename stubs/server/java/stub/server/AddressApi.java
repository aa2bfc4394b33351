// Part of the server stand-in (see StubServer): it stands in for the app's back-end server, which can't be had.
package stub.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stub.server.StubServer.ashx;
import static stub.server.StubServer.m;
import static stub.server.StubServer.no;
import static stub.server.StubServer.ok;

/**
 * Delivery addresses. One address of a user is the default (the first one added is); settlement reads it.
 * Address row: {Id, AcceptName, Province, City, Prefecture, Address, FullAddress, Telphone, IsDefault "1"|"0"}.
 * - Address/GetUserAddress {userId}: list [address row] default first, data = the default row ({} when none).
 * - Address/UpdateUserAddress {userId, id ("0" = new), acceptName, province, city, prefecture, address,
 *   telphone, isDefault "1"|"0"}: data = the saved row, list = all rows as above. Refused: 请填写收货人 /
 *   请填写联系电话 / 请填写详细地址 / 地址不存在.
 * - Address/DeleteAddress {userId, id}: list = the rows left (the first becomes default if the default went).
 * - jiekou/app_address.ashx {type "setDefault", id, userid}: Result [[{msg, Id}]].
 */
final class AddressApi {
    private AddressApi() {
    }

    private static Map<String, Object> mine(StubServer.Req r, String id) {
        for (Map<String, Object> a : r.st.mine("addresses", r.uid())) {
            if (id.equals(a.get("Id"))) {
                return a;
            }
        }
        throw no("地址不存在");
    }

    /** Makes this address the user's default (null: keeps one default if there are addresses). */
    private static void setDefault(StubServer.Req r, Map<String, Object> chosen) {
        List<Map<String, Object>> all = r.st.mine("addresses", r.uid());
        if (chosen == null) {
            chosen = all.stream().filter(a -> "1".equals(a.get("IsDefault"))).findFirst().orElse(all.isEmpty() ? null : all.get(0));
        }
        for (Map<String, Object> a : all) {
            a.put("IsDefault", a == chosen ? "1" : "0");
        }
    }

    private static Map<String, Object> row(Map<String, Object> a) {
        Map<String, Object> row = m();
        row.putAll(a);
        row.put("FullAddress", "" + a.get("Province") + a.get("City") + a.get("Prefecture") + a.get("Address"));
        return row;
    }

    static List<Map<String, Object>> rows(StubServer.Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> a : r.st.mine("addresses", r.uid())) {
            if ("1".equals(a.get("IsDefault"))) {
                list.add(0, row(a));
            } else {
                list.add(row(a));
            }
        }
        return list;
    }

    static void register(StubServer s) {
        s.on("Address/GetUserAddress", r -> {
            r.user();
            List<Map<String, Object>> list = rows(r);
            return ok(list.isEmpty() ? "暂无收货地址" : "获取成功", list, list.isEmpty() ? m() : list.get(0));
        });
        s.on("Address/UpdateUserAddress", r -> {
            r.user();
            String name = r.need("acceptName", "请填写收货人");
            String phone = r.need("telphone", "请填写联系电话");
            String street = r.need("address", "请填写详细地址");
            String id = r.s("id");
            Map<String, Object> a = id.isEmpty() || id.equals("0") ? r.st.add("addresses", r.uid(), "IsDefault", "0") : mine(r, id);
            a.putAll(m("AcceptName", name, "Province", r.s("province"), "City", r.s("city"), "Prefecture", r.s("prefecture"),
                    "Address", street, "Telphone", phone));
            if ("1".equals(r.s("isDefault"))) {
                setDefault(r, a);
            } else if ("1".equals(a.get("IsDefault")) && r.st.mine("addresses", r.uid()).size() > 1) {
                a.put("IsDefault", "0");
                setDefault(r, r.st.mine("addresses", r.uid()).stream().filter(o -> o != a).findFirst().get());
            } else {
                setDefault(r, null);
            }
            return ok("保存成功", rows(r), row(a));
        });
        s.on("Address/DeleteAddress", r -> {
            r.user();
            r.st.list("addresses").remove(mine(r, r.s("id")));
            setDefault(r, null);
            return ok("删除成功", rows(r), null);
        });
        s.on("jiekou/app_address.ashx", r -> {
            if (!"setDefault".equalsIgnoreCase(r.s("type"))) {
                throw no("未知操作");
            }
            r.user();
            setDefault(r, mine(r, r.s("id")));
            return ashx("设置成功", List.of(List.of(m("msg", "设置成功", "Id", r.s("id")))));
        });
    }
}
