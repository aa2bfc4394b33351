/*
 * Opens the order detail screen with intents built by OrderFixture.detail for orders made on the
 * stub server. It covers received orders (state "7") and unpaid online orders (state "1"). The
 * fixture backdates the order time by minutesAgo, and the countdown tests rest on that: 10 minutes
 * ago leaves about 20 of the 30 minutes, and 31 minutes ago closes payment. tick advances the main
 * looper's clock so the fold animation and countdown runnables run without real waiting.
 */
package com.draronix.view.mine;

import static com.draronix.TestServer.waitFor;
import static com.draronix.view.goods.ShopFixture.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.draronix.R;
import com.draronix.view.goods.GoodsDetailActivity;
import com.draronix.view.goods.PayActivity;
import com.draronix.view.goods.ReleaseEvaluateActivity;
import com.draronix.view.goods.ShopFixture;
import com.draronix.view.main.HomeActivity;
import com.draronix.view.main.XiaoXiActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {

    /**
     * Set by open so that shown reads from the screen last opened.
     */
    private OrderDetailActivity detail;

    @Before
    public void setUp() {
        // Every test logs in first, so the fixture's posts act as user 1.
        ShopFixture.login();
    }

    private OrderDetailActivity open(Intent intent) {
        detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        return detail;
    }

    private String shown(int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    private static void tick(long millis) {
        // idleFor moves the paused main looper's clock forward and runs every task that falls due
        // in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void receivedOrderListsItsGoodsWhichOpenAndAreEvaluated() throws Exception {
        // "102:3" is one cart line of goods 102, quantity 3. received then ships the order and
        // confirms receipt.
        String no = OrderFixture.received("102:3");
        open(OrderFixture.detail(no, "7", 60));
        RecyclerView rv = detail.findViewById(R.id.rv_orderdetail_spqd);
        waitFor(() -> text(rv, "板蓝根颗粒") != null);
        assertEquals("单据编号：" + no, shown(R.id.orderdetail_ddbh));
        // The amount comes from the intent's bean, "25.0", not from the server.
        assertEquals("应付金额：25.0", shown(R.id.orderdetail_yfkje));
        // A completed order hides the pay bar.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_pay).getVisibility());
        View row = rv.getChildAt(0);
        assertEquals("x3", ((TextView) row.findViewById(R.id.tv_goods_num)).getText().toString());

        row.performClick();
        Intent goods = shadowOf(detail).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("102", goods.getStringExtra("articleid"));

        TextView evaluate = row.findViewById(R.id.tv_evaluate);
        assertEquals("评价", evaluate.getText().toString());
        evaluate.performClick();
        ShadowActivity.IntentForResult pl = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(ReleaseEvaluateActivity.class.getName(), pl.intent.getComponent().getClassName());
        assertEquals(no, pl.intent.getStringExtra("orderNo"));
        // A result carrying msg=true marks the goods evaluated. tick(10) lets the posted update
        // run, and the row is fetched again because the adapter may have rebound it.
        shadowOf(detail).receiveResult(pl.intent, 0, new Intent().putExtra("msg", true));
        tick(10);
        evaluate = rv.getChildAt(0).findViewById(R.id.tv_evaluate);
        assertEquals("已评价", evaluate.getText().toString());
        assertFalse(evaluate.isEnabled());
    }

    @Test
    public void goodsListFoldsShutAndOpens() throws Exception {
        open(OrderFixture.detail(OrderFixture.received("101:1"), "7", 60));
        RecyclerView rv = detail.findViewById(R.id.rv_orderdetail_spqd);
        waitFor(() -> rv.getHeight() > 0);
        detail.findViewById(R.id.orderdetail_spqd).performClick();
        // 600 ms lets the fold animation finish, leaving the list at zero height when shut.
        tick(600);
        assertEquals(0, rv.getHeight());
        detail.findViewById(R.id.order_detail_img).performClick();
        tick(600);
        assertTrue(rv.getHeight() > 0);
    }

    @Test
    public void unpaidOrderCountsDownFromServerTimeAndPays() throws Exception {
        // payId "1" is online payment, so the order stays unpaid.
        String no = OrderFixture.order("1", "101:2").getString("OrderNo");
        open(OrderFixture.detail(no, "1", 10));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_pay).getVisibility());
        // 30 minutes less the 10 the server's clock says have passed
        waitFor(() -> {
            // Each poll advances the clock one second, until the display reads 19:5x, meaning just
            // under 20 minutes remain.
            tick(1000);
            return shown(R.id.tv_count_time).startsWith("支付状态　19:5");
        });
        detail.findViewById(R.id.tv_pay).performClick();
        Intent pay = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(no, pay.getStringExtra("djbh"));
        assertEquals(25.0f, pay.getFloatExtra("amount", 0), 0);
        // The seconds left are handed to the pay screen and must be below 1200, which is 20
        // minutes.
        assertTrue(pay.getIntExtra("second", 0) < 1200);
    }

    @Test
    public void unpaidOrderPastThirtyMinutesByServerTimeClosesPayment() throws Exception {
        // 31 minutes ago is past the 30-minute window, so the screen closes payment as soon as it
        // checks.
        open(OrderFixture.detail(OrderFixture.order("1", "101:1").getString("OrderNo"), "1", 31));
        waitFor(() -> shown(R.id.tv_pay).equals("支付关闭"));
        assertFalse(detail.findViewById(R.id.tv_pay).isEnabled());
        assertEquals("支付状态：支付超时，订单已取消", shown(R.id.tv_count_time));
    }

    @Test
    public void menuOpensHomeMessagesFavouritesAndMember() throws Exception {
        open(OrderFixture.detail(OrderFixture.received("101:1"), "7", 60));
        shadowOf(detail).clickMenuItem(R.id.action_shouye);
        assertEquals(HomeActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        shadowOf(detail).clickMenuItem(R.id.action_xiaoxi);
        assertEquals(XiaoXiActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        shadowOf(detail).clickMenuItem(R.id.action_shoucang);
        assertEquals(MyCollectionActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        shadowOf(detail).clickMenuItem(R.id.action_huiyuan);
        // The member item starts a screen with extra "mine"="4" and also finishes the detail
        // screen.
        assertEquals("4", shadowOf(detail).getNextStartedActivity().getStringExtra("mine"));
        assertTrue(detail.isFinishing());
    }
}
