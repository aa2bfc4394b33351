/*
 * Drives account presenters directly, each test logging in a fresh user through Views.login and
 * handing each presenter a recording view from Views.of. After each request, Views.json or
 * Views.next blocks until the named view method has been called, and fails if a different one came
 * first. Several tests chain presenters so that state written by one request, such as points, an
 * order or an uploaded picture, is read back through another presenter.
 */
package com.draronix.internet.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.draronix.internet.iview.GetDataView;
import com.draronix.internet.iview.JFGoodsDetailsView;
import com.draronix.internet.iview.JFOrderView;
import com.draronix.internet.iview.JFSettlementView;
import com.draronix.internet.iview.JFShoopingcarView;
import com.draronix.internet.iview.JFhomeView;
import com.draronix.internet.iview.RechargeView;
import com.draronix.internet.iview.Register3View;
import com.draronix.internet.iview.SignView;
import com.draronix.internet.iview.UserInfoView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Presenters without a screen, against the server stand-in: sign-in, recharge, points mall, profile, envelopes. */
@RunWith(RobolectricTestRunner.class)
public class AccountPresentersTest {

    /**
     * Unwraps the "data" object that these replies carry beside their "list" array; it throws if
     * the reply has none.
     */
    private static JSONObject data(JSONObject reply) throws Exception {
        return reply.getJSONObject("data");
    }

    @Test
    public void secondSignInOnOneDayIsRefused() throws Exception {
        // Starting from zero points means the first sign-in's 5 points are the whole total.
        Views.login(0);
        SignView v = Views.of(SignView.class);
        SignPresenter p = new SignPresenter(v);
        p.sign();
        assertEquals(5, data(Views.json(v, "sign")).getInt("TotalPoints"));
        // A second sign-in on the same day goes to the view's error method instead of sign, and
        // Views.next checks that by name.
        p.sign();
        assertEquals("今天已签到", Views.next(v, "error"));
        p.getHistory();
        assertEquals("Y", data(Views.json(v, "getHistory")).getString("IsSignToday"));
        // The rules presenter answers on its own recording view, and seven rules are expected in
        // its list.
        GetDataView r = Views.of(GetDataView.class);
        new SignRulePresenter(r).getData();
        assertEquals(7, Views.json(r, "getData").getJSONArray("list").length());
    }

    @Test
    public void rechargeThroughAlipayStaysUnpaid() throws Exception {
        Views.login(0);
        RechargeView v = Views.of(RechargeView.class);
        RechargePresenter p = new RechargePresenter(v);
        p.recharge();
        assertEquals(3, Views.json(v, "recharge").getJSONArray("list").length());
        // After recharge the view also receives a call on its type method; consuming it here lets
        // the next read land on pay.
        Views.next(v, "type");
        // The amount 500 goes in, and the payment reply's data string must carry it as
        // total_amount with two decimals, "500.00".
        p.pay(500, "2", "R500", "1");
        assertTrue(Views.json(v, "pay").getString("data").contains("\"total_amount\":\"500.00\""));
        p.getHistory(1, 10);
        JSONObject history = Views.json(v, "history");
        assertEquals("未支付", history.getJSONArray("list").getJSONObject(0).getString("Status"));
        // The payment is never completed, so the history row stays unpaid and the balance stays 0.
        assertEquals(0.0, data(history).getDouble("Balance"), 0);
    }

    @Test
    public void pointsSpentInThePointsMallLeaveTheLedgerLower() throws Exception {
        // Starting with 200 points gives a traceable chain: 2 of goods 1 leave 160, so 80 each;
        // cutting the cart to 1 leaves 80; settling 80 leaves 200 - 80 = 120 in the ledger.
        Views.login(200);
        JFhomeView home = Views.of(JFhomeView.class);
        new JFHomePresenter(home).getData("", 2);
        assertEquals("生活好物", Views.json(home, "getData").getJSONArray("list").getJSONObject(0).getString("FloorName"));
        JFGoodsDetailsView detail = Views.of(JFGoodsDetailsView.class);
        new JFGoodsDetailsPresenter(detail).add("1", 2);
        assertEquals(160, data(Views.json(detail, "add")).getInt("TotalPoints"));
        JFShoopingcarView cart = Views.of(JFShoopingcarView.class);
        new JFShoopingCarPresenter(cart).update("1", 1);
        assertEquals(80, data(Views.json(cart, "update")).getInt("TotalPoints"));
        JFSettlementView settle = Views.of(JFSettlementView.class);
        new JFSettlementPresenter(settle).save("1", "1", 80, "示范路1号", "张三", "13800138000", "放门口");
        // The order number returned on save links the ledger line, the order list and the order
        // lines checked below.
        String djbh = data(Views.json(settle, "saveResult")).getString("Djbh");
        GetDataView ledger = Views.of(GetDataView.class);
        new JflshPresenter(ledger).getData(1, 10);
        JSONObject line = Views.json(ledger, "getData").getJSONArray("list").getJSONObject(0);
        // The newest ledger line is this spending, minus 80 points with a balance of 120.
        assertEquals(-80, line.getInt("Points"));
        assertEquals(120, line.getInt("Balance"));
        JFOrderView orders = Views.of(JFOrderView.class);
        new JFOrderPresenter(orders).getOrder(1, 10);
        JSONObject order = Views.json(orders, "getOrder").getJSONArray("list").getJSONObject(0);
        assertEquals(djbh, order.getString("Djbh"));
        // Joining the four fields with spaces checks that address, contact, phone and remarks each
        // came back in its own field as sent.
        assertEquals("示范路1号 张三 13800138000 放门口", order.getString("Address") + " " + order.getString("Contact")
                + " " + order.getString("Phone") + " " + order.getString("Remarks"));
        GetDataView lines = Views.of(GetDataView.class);
        new JFOrderDetailsPresenter(lines).getData(djbh);
        assertEquals("保温杯", Views.json(lines, "getData").getJSONArray("list").getJSONObject(0).getString("Title"));
    }

    @Test
    public void uploadedQualificationShowsUntilItsPictureIsDeleted() throws Exception {
        Views.login(0);
        Register3View v = Views.of(Register3View.class);
        QualificationsPresenter p = new QualificationsPresenter(v);
        // The picture is uploaded first, because the qualification record and the delete call both
        // refer to its returned ImgUrl.
        p.updatePicture(Views.picture("licence.png"));
        String url = data(Views.json(v, "updatePicture")).getString("ImgUrl");
        p.updateQualifications(url, "2", "药品经营许可证", "1");
        // updateQualifications answers on submitRegister, so that call is consumed before the list
        // is read.
        Views.next(v, "submitRegister");
        p.getZZh();
        // The uploaded record is expected at index 1; after the delete, that entry is still listed
        // but with an empty ImgUrl.
        assertEquals(url, Views.json(v, "getZZh").getJSONArray("list").getJSONObject(1).getString("ImgUrl"));
        p.deletePicture(url);
        Views.next(v, "deletePicture");
        p.getZZh();
        assertEquals("", Views.json(v, "getZZh").getJSONArray("list").getJSONObject(1).getString("ImgUrl"));
    }

    @Test
    public void profileUpdateTakesTheUploadedPictureAsAvatar() throws Exception {
        Views.login(0);
        UserInfoView v = Views.of(UserInfoView.class);
        // The presenter takes an ArrayList, so the List.of result is copied into one.
        ArrayList<File> files = new ArrayList<>(List.of(Views.picture("me.png")));
        new UserInfoPresenter(v).update("13700000000", "me@localhost", "", "女", "1990-01-01", "", files);
        JSONObject user = Views.json(v, "update").getJSONArray("list").getJSONObject(0);
        assertEquals("me@localhost", user.getString("email"));
        // Only the suffix is compared, because the stored avatar name ends with an underscore and
        // the uploaded file name.
        assertTrue(user.getString("avatar").endsWith("_me.png"));
    }

    @Test
    public void newUserHasTheNewcomerEnvelope() throws Exception {
        Views.login(0);
        GetDataView v = Views.of(GetDataView.class);
        // A user just created by Views.login is expected to have the newcomer envelope first in
        // the list, still unused.
        new WdhbPresenter(v).getData(1, 10);
        JSONObject envelope = Views.json(v, "getData").getJSONArray("list").getJSONObject(0);
        assertEquals("新人红包", envelope.getString("Title"));
        assertEquals("unused", envelope.getString("Status"));
    }
}
