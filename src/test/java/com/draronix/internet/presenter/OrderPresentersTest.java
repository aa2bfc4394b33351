/*
 * Tests order presenters against one order that setUp places through QuickOrderPresenter and
 * SettlementPresenter, reading every answer through the recording views of Views. Returns,
 * shipping and tracking, and the spending record all start from the order number and amount kept
 * in the two fields. TestServer.start().shipOrder moves the order on directly, so the tracking
 * presenters get an express number to query.
 */
package com.draronix.internet.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.draronix.TestServer;
import com.draronix.internet.iview.GetDataView;
import com.draronix.internet.iview.MyOrderStateView;
import com.draronix.internet.iview.OrderDetailsView;
import com.draronix.internet.iview.QuickOrderView;
import com.draronix.internet.iview.ReturnGoodsView;
import com.draronix.internet.iview.SettlementView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Presenters without a screen, against the server stand-in: returns, tracking, order states, spending records. */
@RunWith(RobolectricTestRunner.class)
public class OrderPresentersTest {

    /**
     * These hold the number and payable amount of the order saved in setUp; setUp runs before each
     * test, so each test has its own order.
     */
    private String orderNo;
    private double amount;

    /** A logged-in user's order of 2 vitamin C bottles (2.9 each on special, 8 freight), paid by credit. */
    @Before
    public void setUp() throws Exception {
        Views.login(0);
        QuickOrderView q = Views.of(QuickOrderView.class);
        // The code string is a goods id and a quantity joined by a colon, here 2 of goods 106.
        new QuickOrderPresenter(q).addCar("106:2");
        Views.next(q, "addCar");
        SettlementView s = Views.of(SettlementView.class);
        // Pay id "3" is the credit payment; the saveResult data carries OrderNo and Amount.
        new SettlementPresenter(s).save("3", "张三", "13800138000", "北京市朝阳区示范路1号", "", "", "APP", "", "");
        JSONObject saved = Views.json(s, "saveResult").getJSONObject("data");
        orderNo = saved.getString("OrderNo");
        amount = saved.getDouble("Amount");
    }

    @Test
    public void returnWithProofPictureIsRecordedOnce() throws Exception {
        ReturnGoodsView v = Views.of(ReturnGoodsView.class);
        ReturnGoodsPresenter p = new ReturnGoodsPresenter(v);
        p.picture(Views.picture("broken.png"));
        String url = Views.json(v, "getUrl").getJSONObject("data").getString("ImgUrl");
        p.update(orderNo, "包装破损", url, "");
        // The first return request is accepted with status "1"; the second one for the same order
        // goes to error instead.
        assertEquals("1", Views.json(v, "getData").getJSONArray("list").getJSONObject(0).getString("Status"));
        p.update(orderNo, "包装破损", url, "");
        assertEquals("维生素C片已申请退货", Views.next(v, "error"));
        OrderDetailsView d = Views.of(OrderDetailsView.class);
        new RetunGoodsDetailsPresenter(d).getData(orderNo, 0);
        JSONObject row = Views.json(d, "getData").getJSONArray("list").getJSONObject(0);
        assertEquals(url, row.getJSONArray("ImgUrls").getString(0));
        // The return amount covers only the goods, 2 × 2.9 = 5.8, without the 8 freight.
        assertEquals(5.8, row.getDouble("Amount"), 0.001);
    }

    @Test
    public void shippedOrderIsTrackedAndWaitsForReceipt() throws Exception {
        String express = TestServer.start().shipOrder(orderNo);
        MyOrderStateView o = Views.of(MyOrderStateView.class);
        MyOrderStatePresenter p = new MyOrderStatePresenter(o);
        // Queries order state "3" for this order number; after shipOrder its status name is the
        // awaiting-receipt one.
        p.getOrder("0", "3", orderNo, 1, 10);
        JSONObject order = Views.json(o, "getData").getJSONArray("list").getJSONObject(0);
        assertEquals("待收货", order.getString("PayStatusName"));
        p.getOrderState();
        // getOrderState answers on the same getData method, this time with six states.
        assertEquals(6, Views.json(o, "getData").getJSONArray("list").length());
        String company = order.getString("ExpressCompany");
        GetDataView v = Views.of(GetDataView.class);
        LogisticsPresenter logistics = new LogisticsPresenter(v);
        logistics.getData(express, company);
        JSONObject track = Views.json(v, "getData");
        assertEquals("运输中", track.getJSONObject("data").getString("State"));
        assertTrue(track.getJSONArray("list").getJSONObject(0).getString("Context").contains(express));
        // Querying with a company other than the order's finds nothing and goes to error.
        logistics.getData(express, company.equals("顺丰速运") ? "中通快递" : "顺丰速运");
        assertEquals("未查询到物流信息", Views.next(v, "error"));
        // Logging in again creates a new user, so the same express number and company no longer
        // match an order of this user.
        Views.login(0); // another user
        logistics.getData(express, company);
        assertEquals("未查询到物流信息", Views.next(v, "error"));
    }

    @Test
    public void creditPaidOrderIsASpendingRecord() throws Exception {
        // The amount is 2 × 2.9 for the goods plus 8 freight, which makes 13.8.
        assertEquals(13.8, amount, 0.001);
        GetDataView v = Views.of(GetDataView.class);
        new RecordPresenter(v).getData(1, 10);
        JSONObject reply = Views.json(v, "getData");
        assertEquals(orderNo, reply.getJSONArray("list").getJSONObject(0).getString("OrderNo"));
        assertEquals(amount, reply.getJSONObject("data").getDouble("TotalAmount"), 0.001);
    }
}
