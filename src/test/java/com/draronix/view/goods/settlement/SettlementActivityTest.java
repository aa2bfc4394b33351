/*
 * Drives both settlement screens end to end against the test server. Set-up logs in a fresh user,
 * gives them a default address and a one-line cart, and asks the server to calculate the order. It
 * passes the cart line id and the whole calculation JSON to each screen as extras. Each test waits
 * for the screen's loads, picks a payment or discount and submits. It then checks the started
 * activity and the order the server recorded under the order number in the next intent's djbh
 * extra.
 */
package com.draronix.view.goods.settlement;

import static com.draronix.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.draronix.R;
import com.draronix.view.goods.PayActivity;
import com.draronix.view.goods.SaveOrderSateActivity;
import com.draronix.view.goods.ShopFixture;

import java.math.BigDecimal;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettlementActivityTest {

    /**
     * Built afresh by setUp before every test, so each test starts from its own new user and order
     * calculation.
     */
    private Intent intent;

    @Before
    public void setUp() throws Exception {
        // A new user rather than the seeded one, so the address and cart changes below do not
        // carry into other tests.
        ShopFixture.loginNew();
        // id 0 with isDefault 1 adds a default address; the address views checked below must show
        // this name and phone.
        ShopFixture.call("Address/UpdateUserAddress", "id", "0", "acceptName", "张三", "province", "北京市", "city", "北京市",
                "prefecture", "朝阳区", "address", "示范路1号", "telphone", "13800138000", "isDefault", "1");
        // Leaves exactly one cart line, goods 111 with quantity 1, so the calculation's list has a
        // single entry at index 0.
        ShopFixture.cart("111:1");
        // An empty goodsList is sent; the reply must hold a non-empty list, or getJSONObject(0)
        // below throws.
        JSONObject calc = ShopFixture.call("Order/OrderCalculate", "goodsList", "");
        intent = new Intent().putExtra("goodsList", calc.getJSONArray("list").getJSONObject(0).getString("Cart_Id"))
                .putExtra("calculate", calc.toString());
    }

    /**
     * Throws ClassCastException if the id is not a TextView and NullPointerException if it is not
     * in the layout.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Fetches the order the screen just submitted by the number in the next intent, keeping the
     * first row of the server's list.
     */
    private static JSONObject order(Intent next) throws Exception {
        return ShopFixture.call("Order/OrderQueryDt", "orderNo", next.getStringExtra("djbh")).getJSONArray("list").getJSONObject(0);
    }

    @Test
    public void v2SubmitsTheOrderWithARedEnvelopeAndOpensPay() throws Exception {
        SettlementV2Activity activity = Robolectric.buildActivity(SettlementV2Activity.class, intent).setup().get();
        RecyclerView pays = activity.findViewById(R.id.rvPays);
        // Polled until the address name, all three payment rows and the credit text on the third
        // row are present, since child 2 is read directly.
        waitFor(() -> text(activity, R.id.tv_khname).startsWith("张三") && pays.getAdapter().getItemCount() == 3
                && ((TextView) pays.getChildAt(2).findViewById(R.id.tv_pay_explain)).getText().toString().startsWith("可用授信额度：¥"));

        activity.findViewById(R.id.ll_hb).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // The amount label has two characters before the number; substring(2) keeps only the
        // number.
        String hb = text(activity, R.id.tv_amount_hb).substring(2);
        activity.findViewById(R.id.teAddcar).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), next.getComponent().getClassName());
        JSONObject order = order(next);
        // compareTo rather than equals, so scales such as 5 and 5.00 count as equal.
        assertEquals(0, new BigDecimal(hb).compareTo(new BigDecimal(order.getString("BonusAmount"))));
        // teAllprice has a one-character prefix; the shown total must equal the order's stored
        // Amount.
        assertEquals(0, new BigDecimal(text(activity, R.id.teAllprice).substring(1)).compareTo(new BigDecimal(order.getString("Amount"))));
        // The pay screen receives the amount as a float extra, hence the 0.001 tolerance.
        assertEquals(order.getDouble("Amount"), next.getFloatExtra("amount", 0), 0.001);
    }

    @Test
    public void v1SubmitsCashOnDeliveryStraightToTheOrderState() throws Exception {
        SettlementV1Activity activity = Robolectric.buildActivity(SettlementV1Activity.class, intent).setup().get();
        RecyclerView pays = activity.findViewById(R.id.rvSubmit);
        waitFor(() -> pays.getAdapter().getItemCount() == 3 && ShopFixture.text(activity.findViewById(R.id.rvAddress), "✔ 张三　13800138000") != null);
        // Choosing payment row 1 must skip the pay screen and open the order state screen with
        // PayStatus 2.
        pays.getChildAt(1).performClick();
        activity.findViewById(R.id.teAddcar).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveOrderSateActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", order(next).getString("PayStatus"));
    }
}
