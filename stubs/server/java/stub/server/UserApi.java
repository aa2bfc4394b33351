// Part of the server stand-in (see StubServer): it stands in for the app's back-end server, which can't be had.
package stub.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static stub.server.StubServer.ashx;
import static stub.server.StubServer.m;
import static stub.server.StubServer.no;
import static stub.server.StubServer.ok;

/**
 * Users: login, registration, password, SMS codes, profile, qualifications, credit.
 * Replies (V2 envelope {code, message, list, data}; "user" = the user's fields: UserId, EntId, UserName, Sex,
 * Telphone, BusinessId, BusinessName, group_id, birthday, business_scope, address, qq, email, avatar, mobile,
 * shouhr, shouhdz, jibie, TypeID, Points, CreditLimit, Balance):
 * - Users/AppLogin {UserName, PassWord, loginType "account"|"phone"}: list [user]. Refused: 用户不存在 / 密码错误.
 * - Users/PhoneVerify {telphone}: message only; refused when the phone is registered.
 * - Users/SendNote {phone}: data {cookid} (cookid = the phone; send it back to SecurityCodeVerify). The code is
 *   printed to the log ("[stub-server] SMS to PHONE: CODE").
 * - Users/SecurityCodeVerify {loginCode, cookid}: data {Telphone}; marks the phone verified. Refused: 验证码错误.
 * - Users/AcquireMaterial {telphone, entId}: data {Telphone, EntId, EntName}; refused unless the phone is verified.
 * - Business/ClientType: list [{Id, Name}] · Entdoc/GetEntdoc: list [{EntId, EntName}]
 * - Business/MaterialType {customerType}: list [{MaterialId, MaterialName, IsMust "Y"|"N"}] for that client type.
 * - Users/UploadMaterial (file): data {ImgUrl}, list [ImgUrl...] · Users/DeleteMaterial {imgUrl}: message only.
 * - Users/Register {entId, businessName, telphone, password, name, province, city, prefecture, address,
 *   clinettype, material}: material = uploaded URLs separated by "," in the order MaterialType answered (empty
 *   entries allowed); every IsMust type needs one. data {UserId, UserName}; the user logs in with name or phone.
 *   The contact address becomes the default address; a 新人红包 is given.
 * - Users/UpdateUserPwd {userId, oldPwd, newPwd}: message only. Refused: 原密码错误. After a successful
 *   app_yzm_yz.ashx the old password is not asked (the user is then also found by telphone or userName); an empty
 *   oldPwd then names the user verified last (the password-recovery screen sends userId "0").
 * - jiekou/app_sms_yzm.ashx {phonenum}: Result [[{ts}]]; refused when no user has the phone.
 * - jiekou/app_yzm_yz.ashx {phonenum, yzm}: Result [[{ts "验证成功", user_name}]]; refused: 验证码错误.
 * - Users/UpdateUserInfo {userId, telPhone, email, qq, sex, birthday, imgPath} + files: list [user]; an uploaded
 *   picture becomes the avatar (else imgPath).
 * - Users/GetUserQualifications {userId}: list [{MaterialId, MaterialName, IsMust, ImgUrl ("" = none), Id}] for
 *   the user's client type · Users/UpdateMaterialImgUrl {userId, imgurl, materialId, materialname,
 *   customertypeid}: data {Id, MaterialId, MaterialName, ImgUrl}.
 * - Users/DebtInfo {userId}: data {CreditLimit, Used (orders paid by credit, not cancelled), Available}.
 */
final class UserApi {
    private UserApi() {
    }

    static void register(StubServer s) {
        s.on("Users/AppLogin", r -> {
            String name = r.s("UserName");
            Map<String, Object> u = r.st.find("users", r.s("loginType").equals("phone") ? "Telphone" : "UserName", name);
            if (u == null) {
                u = r.st.find("users", "Telphone", name);
            }
            if (u == null) {
                throw no("用户不存在");
            }
            if (!u.get("PassWord").equals(r.s("PassWord"))) {
                throw no("密码错误");
            }
            return ok("登录成功", List.of(pub(u)), null);
        });
        s.on("Users/PhoneVerify", r -> {
            String phone = phone(r, "telphone");
            if (r.st.find("users", "Telphone", phone) != null) {
                throw no("该手机号已注册");
            }
            return ok("手机号可以注册");
        });
        s.on("Users/SendNote", r -> {
            String phone = phone(r, "phone");
            if (r.st.find("users", "Telphone", phone) != null) {
                throw no("该手机号已注册");
            }
            sendCode(r, phone);
            return ok("验证码已发送", null, m("cookid", phone));
        });
        s.on("Users/SecurityCodeVerify", r -> {
            String phone = r.s("cookid");
            checkCode(r, phone, r.s("loginCode"));
            r.st.add("verified", "", "Telphone", phone);
            return ok("验证成功", null, m("Telphone", phone));
        });
        s.on("Users/AcquireMaterial", r -> {
            String phone = verified(r);
            Map<String, Object> ent = r.st.find("entdocs", "EntId", r.s("entId"));
            return ok("获取成功", null, m("Telphone", phone, "EntId", r.s("entId"), "EntName", ent == null ? "" : ent.get("EntName")));
        });
        s.on("Business/ClientType", r -> ok("获取成功", r.st.list("clientTypes"), null));
        s.on("Entdoc/GetEntdoc", r -> ok("获取成功", r.st.list("entdocs"), null));
        s.on("Business/MaterialType", r -> ok("获取成功", materialTypes(r, r.s("customerType")), null));
        s.on("Users/UploadMaterial", r -> {
            if (r.files.isEmpty()) {
                throw no("未选择图片");
            }
            return ok("上传成功", r.files, m("ImgUrl", r.files.get(0)));
        });
        s.on("Users/DeleteMaterial", r -> {
            String url = r.s("imgUrl");
            if (!r.deleteUpload(url)) {
                throw no("图片不存在");
            }
            r.st.list("materials").removeIf(o -> url.equals(o.get("ImgUrl")));
            return ok("删除成功");
        });
        s.on("Users/Register", UserApi::register);
        s.on("Users/UpdateUserPwd", r -> {
            Map<String, Object> u = r.st.find("users", "UserId", r.uid());
            List<Map<String, Object>> resets = r.st.list("resets");
            if (r.s("oldPwd").isEmpty() && !resets.isEmpty()) {
                // 找回密码(ModifyPasswordActivity 只发 userId，未登录时为 "0")：最近一次 app_yzm_yz.ashx 验证过的用户
                u = r.st.find("users", "UserId", (String) resets.get(resets.size() - 1).get("UserId"));
            }
            if (u == null) {
                u = r.st.find("users", "Telphone", r.s("telphone"));
            }
            if (u == null) {
                u = r.st.find("users", "UserName", r.s("userName"));
            }
            if (u == null) {
                throw no("用户不存在，请重新登录");
            }
            String id = (String) u.get("UserId");
            boolean reset = r.st.list("resets").removeIf(o -> id.equals(o.get("UserId")));
            if (!reset && !u.get("PassWord").equals(r.s("oldPwd"))) {
                throw no("原密码错误");
            }
            u.put("PassWord", r.need("newPwd", "新密码不能为空"));
            return ok("密码修改成功");
        });
        s.on("jiekou/app_sms_yzm.ashx", r -> {
            String phone = phone(r, "phonenum");
            if (r.st.find("users", "Telphone", phone) == null) {
                throw no("该手机号未注册");
            }
            sendCode(r, phone);
            return ashx("验证码已发送", List.of(List.of(m("ts", "验证码已发送"))));
        });
        s.on("jiekou/app_yzm_yz.ashx", r -> {
            String phone = r.s("phonenum");
            checkCode(r, phone, r.s("yzm"));
            Map<String, Object> u = r.st.find("users", "Telphone", phone);
            if (u == null) {
                throw no("该手机号未注册");
            }
            r.st.add("resets", (String) u.get("UserId"));
            return ashx("验证成功", List.of(List.of(m("ts", "验证成功", "user_name", u.get("UserName")))));
        });
        s.on("Users/UpdateUserInfo", r -> {
            Map<String, Object> u = r.user();
            String[][] keys = {{"telPhone", "Telphone"}, {"email", "email"}, {"qq", "qq"}, {"sex", "Sex"}, {"birthday", "birthday"}};
            for (String[] k : keys) {
                if (r.p.containsKey(k[0])) {
                    u.put(k[1], r.s(k[0]));
                }
            }
            String avatar = r.files.isEmpty() ? r.s("imgPath") : r.files.get(0);
            if (!avatar.isEmpty()) {
                u.put("avatar", avatar);
            }
            return ok("修改成功", List.of(pub(u)), null);
        });
        s.on("Users/GetUserQualifications", r -> {
            Map<String, Object> u = r.user();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> t : materialTypes(r, (String) u.get("TypeID"))) {
                Map<String, Object> row = m("Id", "", "ImgUrl", "");
                row.putAll(t);
                for (Map<String, Object> mine : r.st.mine("materials", r.uid())) {
                    if (t.get("MaterialId").equals(mine.get("MaterialId"))) {
                        row.put("Id", mine.get("Id"));
                        row.put("ImgUrl", mine.get("ImgUrl"));
                    }
                }
                list.add(row);
            }
            return ok("获取成功", list, null);
        });
        s.on("Users/UpdateMaterialImgUrl", r -> {
            r.user();
            String kind = r.need("materialId", "缺少资质类型");
            String url = r.need("imgurl", "请先上传图片");
            r.st.list("materials").removeIf(o -> r.uid().equals(o.get("UserId")) && kind.equals(o.get("MaterialId")));
            Map<String, Object> mat = r.st.add("materials", r.uid(), "MaterialId", kind, "MaterialName", r.s("materialname"),
                    "CustomerTypeId", r.s("customertypeid"), "ImgUrl", url);
            return ok("资质已更新", null, mat);
        });
        s.on("Users/DebtInfo", r -> {
            Map<String, Object> u = r.user();
            double used = OrderApi.creditUsed(r.st, r.uid());
            double limit = State.num(u.get("CreditLimit"));
            return ok("获取成功", null, m("CreditLimit", limit, "Used", used, "Available", State.money(limit - used)));
        });
    }

    /** The user's fields without the password. */
    static Map<String, Object> pub(Map<String, Object> u) {
        Map<String, Object> copy = m();
        copy.putAll(u);
        copy.remove("PassWord");
        return copy;
    }

    private static String phone(StubServer.Req r, String key) {
        String phone = r.s(key);
        if (!phone.matches("1\\d{10}")) {
            throw no("手机号格式错误");
        }
        return phone;
    }

    private static void sendCode(StubServer.Req r, String phone) {
        String code = String.format("%06d", r.st.random.nextInt(1000000));
        r.st.sms.put(phone, code);
        System.out.println("[stub-server] SMS to " + phone + ": " + code);
    }

    private static void checkCode(StubServer.Req r, String phone, String code) {
        if (code.isEmpty() || !code.equals(r.st.sms.get(phone))) {
            throw no("验证码错误");
        }
        r.st.sms.remove(phone);
    }

    private static String verified(StubServer.Req r) {
        String phone = r.s("telphone");
        if (r.st.find("verified", "Telphone", phone) == null) {
            throw no("请先验证手机号");
        }
        return phone;
    }

    private static List<Map<String, Object>> materialTypes(StubServer.Req r, String clientType) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> t : r.st.list("materialTypes")) {
            if (Arrays.asList(String.valueOf(t.get("ClientTypes")).split(",")).contains(clientType)) {
                list.add(m("MaterialId", t.get("MaterialId"), "MaterialName", t.get("MaterialName"), "IsMust", t.get("IsMust")));
            }
        }
        return list;
    }

    /** A new user (registration): the profile, and a 新人红包. Answers the UserId. */
    static String create(State st, String name, String phone, String password, String entId, String clientType,
                         String businessName, String address) {
        String id = st.nextId();
        st.list("users").add(m("UserId", id, "EntId", entId, "UserName", name, "PassWord", password, "Telphone", phone,
                "Sex", "", "BusinessId", clientType, "BusinessName", businessName, "group_id", "1", "birthday", "",
                "business_scope", "", "address", address, "qq", "", "email", "", "avatar", "", "mobile", phone,
                "shouhr", name, "shouhdz", address, "jibie", "普通会员", "TypeID", clientType, "Points", 0L,
                "CreditLimit", 0.0, "Balance", 0.0));
        st.add("envelopes", id, "Title", "新人红包", "Amount", 5.0, "MinAmount", 50.0,
                "EndTime", State.time(java.time.LocalDateTime.now().plusDays(30)), "Status", "unused");
        return id;
    }

    private static Map<String, Object> register(StubServer.Req r) {
        String phone = verified(r);
        if (r.st.find("users", "Telphone", phone) != null) {
            throw no("该手机号已注册");
        }
        String name = r.need("name", "请填写联系人");
        if (r.st.find("users", "UserName", name) != null) {
            throw no("用户名已存在");
        }
        String password = r.need("password", "请填写密码");
        String clientType = r.need("clinettype", "请选择商户类型");
        List<Map<String, Object>> types = materialTypes(r, clientType);
        String[] urls = r.s("material").split(",", -1);
        for (int i = 0; i < types.size(); i++) {
            if ("Y".equals(types.get(i).get("IsMust")) && (i >= urls.length || urls[i].trim().isEmpty())) {
                throw no("请上传" + types.get(i).get("MaterialName"));
            }
        }
        String address = r.s("province") + r.s("city") + r.s("prefecture") + r.s("address");
        String id = create(r.st, name, phone, password, r.s("entId").isEmpty() ? "1" : r.s("entId"), clientType,
                r.s("businessName"), address);
        for (int i = 0; i < types.size() && i < urls.length; i++) {
            if (!urls[i].trim().isEmpty()) {
                r.st.add("materials", id, "MaterialId", types.get(i).get("MaterialId"), "MaterialName",
                        types.get(i).get("MaterialName"), "CustomerTypeId", clientType, "ImgUrl", urls[i].trim());
            }
        }
        if (!r.s("address").isEmpty()) {
            r.st.add("addresses", id, "AcceptName", name, "Province", r.s("province"), "City", r.s("city"),
                    "Prefecture", r.s("prefecture"), "Address", r.s("address"), "Telphone", phone, "IsDefault", "1");
        }
        r.st.list("verified").removeIf(o -> phone.equals(o.get("Telphone")));
        return ok("注册成功", null, m("UserId", id, "UserName", name));
    }
}
