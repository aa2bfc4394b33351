package com.draronix.view.mine;

import android.content.Intent;

import com.draronix.TestServer;
import com.draronix.bean.goods.MallBean;
import com.draronix.view.goods.ShopFixture;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/** Orders made on the server stand-in for the order tests (logged in through ShopFixture first). */
public final class OrderFixture {

    private OrderFixture() {
    }

    /** Saves an order of one cart line ("id:quantity") paid by payId ("1" online: unpaid, "2" on delivery). */
    public static JSONObject order(String payId, String line) throws Exception {
        ShopFixture.cart(line);
        return ShopFixture.post("Order/OrderSave", "{\"userId\":\"1\",\"payId\":\"" + payId + "\",\"contact\":\"张三\","
                + "\"phone\":\"13800138000\",\"address\":\"北京\",\"goodsList\":\"\"}").getJSONObject("data");
    }

    /** An order on delivery, shipped and received: state "7". */
    public static String received(String line) throws Exception {
        String no = order("2", line).getString("OrderNo");
        TestServer.start().shipOrder(no);
        ShopFixture.post("Order/UpOrderStatus", "{\"userId\":\"1\",\"orderid\":\"" + no + "\"}");
        return no;
    }

    /** The detail screen's intent, as the order tab builds it; the order made minutesAgo before now. */
    public static Intent detail(String no, String state, int minutesAgo) {
        MallBean bean = new MallBean();
        bean.setDingdanbh(no);
        bean.setFukuanstatus(state);
        bean.setFukuanName(state.equals("1") ? "待付款" : "已完成");
        bean.setAdd_time(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - minutesAgo * 60_000L)));
        bean.setDingdanjine("25.0");
        bean.setZffs("货到付款");
        bean.setPrice("25.0");
        return new Intent().putExtra("mallBean", bean);
    }
}
