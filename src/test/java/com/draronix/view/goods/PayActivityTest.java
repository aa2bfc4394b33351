/*
 * Tests PayActivity for an order saved in setUp, along with the result screen
 * SaveOrderSateActivity. setUp fills the cart, saves an order with pay id "1" and passes its
 * number and amount as the djbh and amount extras. Tests pick the Alipay or WeChat row in the
 * payment list, let a one-second countdown run out on the main looper, or follow the result screen
 * back to HomeActivity.
 */
package com.draronix.view.goods;

import static com.draronix.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.draronix.R;
import com.draronix.view.main.HomeActivity;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import zzsk.com.basic_module.ActivityManager;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

    /**
     * Shared within each test; the timeout test adds a second extra to it.
     */
    private Intent intent;

    @Before
    public void setUp() throws Exception {
        ShopFixture.loginNew();
        ShopFixture.cart("105:1");
        JSONObject order = ShopFixture.call("Order/OrderSave", "payId", "1", "contact", "张三", "phone", "13800138000",
                "address", "北京市示范路1号", "goodsList", "").getJSONObject("data");
        // The amount is passed as a float extra, which narrows the server's double.
        intent = new Intent().putExtra("djbh", order.getString("OrderNo")).putExtra("amount", (float) order.getDouble("Amount"));
    }

    private PayActivity open() {
        PayActivity activity = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        RecyclerView pays = activity.findViewById(R.id.rv_pay);
        // Waits until both payment rows are in the adapter and laid out as children, because one
        // test taps child 1.
        waitFor(() -> pays.getAdapter().getItemCount() == 2 && pays.getChildCount() == 2);
        return activity;
    }

    @Test
    public void alipayAnswersUnpaidSoThePaymentFails() {
        PayActivity activity = open();
        // Paying without picking a row uses the default choice, Alipay, whose unpaid answer gives
        // the failure toast; the screen stays open.
        activity.findViewById(R.id.tv_pay).performClick();
        waitFor(() -> "支付失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void weChatPayTellsWeChatIsNotInstalled() {
        PayActivity activity = open();
        ((RecyclerView) activity.findViewById(R.id.rv_pay)).getChildAt(1).performClick();
        activity.findViewById(R.id.tv_pay).performClick();
        // Choosing the second row hands off to WxPayActivity with the same order number.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(intent.getStringExtra("djbh"), next.getStringExtra("djbh"));

        WxPayActivity wx = Robolectric.buildActivity(WxPayActivity.class, next).setup().get();
        wx.findViewById(R.id.tv_wx_pay).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("未安装微信，不能使用微信支付！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void runningOutOfTimeClosesTheScreen() {
        // With a one-second limit, after 1 s the clock reads 00:00 but the screen is still open;
        // after one more second the timeout toast shows and the screen finishes.
        intent.putExtra("second", 1);
        PayActivity activity = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("支付剩余时间　00:00", ((TextView) activity.findViewById(R.id.tv_time)).getText().toString());
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("支付超时！订单已取消，请前往【我的>我的订单】中查看", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void orderStateShowsTheResultAndLeadsToTheOrdersTab() {
        // Clears earlier activities so that the HomeActivity built next is the one the result
        // screen switches.
        ActivityManager.finishAllActivity();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        SaveOrderSateActivity state = Robolectric.buildActivity(SaveOrderSateActivity.class, new Intent()
                .putExtra("djbh", "DD1").putExtra("state", "支付成功！").putExtra("amount", 12.5f)).setup().get();
        assertEquals("支付成功！", ((TextView) state.findViewById(R.id.tv_order_state)).getText().toString());
        assertEquals("订单编号：DD1", ((TextView) state.findViewById(R.id.tv_order_djbh)).getText().toString());
        assertEquals("订单金额：¥12.5", ((TextView) state.findViewById(R.id.tv_order_amount)).getText().toString());
        state.findViewById(R.id.tv_order_list).performClick();
        // Page 1 of the home pager is the orders tab, and the result screen closes.
        assertEquals(1, home.mVP.getCurrentItem());
        assertTrue(state.isFinishing());
    }
}
