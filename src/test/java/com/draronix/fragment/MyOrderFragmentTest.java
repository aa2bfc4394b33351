/*
 * Robolectric tests of the orders tab in HomeActivity against the test server. ordersTab builds
 * the activity, moves the pager to page 1 and waits until the list has rows. row finds an order's
 * row by its number text and climbs to the list's direct child. One test follows a shipped order
 * through opening its detail, confirming receipt and buying it again into the cart. The other
 * checks that a state tab filters its orders and loads them ten at a time.
 */
package com.draronix.fragment;

import static com.draronix.TestServer.waitFor;
import static com.draronix.view.goods.ShopFixture.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.draronix.R;
import com.draronix.TestServer;
import com.draronix.bean.goods.MallBean;
import com.draronix.view.goods.ShopFixture;
import com.draronix.view.main.HomeActivity;
import com.draronix.view.mine.OrderDetailActivity;
import com.draronix.view.mine.OrderFixture;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyOrderFragmentTest {

    private HomeActivity home;
    private RecyclerView rv;

    private void ordersTab() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The orders list is read right after the pager moves; the wait covers its first load.
        home.mVP.setCurrentItem(1);
        rv = home.findViewById(R.id.rv_order);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
    }

    /** The list row of order no, once the list shows it. */
    private View row(String no) {
        // Waits first, because after a click the list may still be reloading.
        waitFor(() -> text(rv, "订单编号：" + no) != null);
        View v = text(rv, "订单编号：" + no);
        // Climbs from the text view to the list's direct child, which is the whole item view that
        // holds the state text and buttons.
        while (v.getParent() != rv) {
            v = (View) v.getParent();
        }
        return v;
    }

    private String state(String no) {
        return ((TextView) row(no).findViewById(R.id.tv_state)).getText().toString();
    }

    @Test
    public void savedOrderShowsOpensItsDetailIsReceivedAndBoughtAgain() throws Exception {
        ShopFixture.login();
        String no = OrderFixture.order("2", "104:2").getString("OrderNo");
        // Shipping on the server is expected to move the order to awaiting receipt, the state
        // checked next.
        TestServer.start().shipOrder(no);
        ordersTab();
        assertEquals("待收货", state(no));

        row(no).performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        MallBean bean = (MallBean) detail.getSerializableExtra("mallBean");
        assertEquals(no, bean.getDingdanbh());
        // The detail screen gets the order as a serialized MallBean that must carry its number and
        // the payment status the server holds after shipping.
        assertEquals("3", bean.getFukuanstatus());

        row(no).findViewById(R.id.tv_receiving).performClick();
        // The row must refresh in place: its state becomes completed and the receive button hides.
        waitFor(() -> state(no).equals("已完成"));
        assertEquals(View.GONE, row(no).findViewById(R.id.tv_receiving).getVisibility());

        row(no).findViewById(R.id.tv_again).performClick();
        waitFor(() -> "已加入购物车".equals(ShadowToast.getTextOfLatestToast()));
        // Reads the cart straight from the server to check the line that buying again added,
        // "104:2" giving article 104 with quantity 2.
        JSONObject line = ShopFixture.post("Cart/CartList", "{\"userId\":\"1\",\"goodsList\":\"\"}").getJSONArray("list").getJSONObject(0);
        assertEquals("104", line.getString("Article_Id"));
        assertEquals(2, line.getInt("Quantity"));
    }

    @Test
    public void tabShowsOrdersOfItsStateTenAtATime() throws Exception {
        ShopFixture.login();
        // Eleven orders, one more than a page, so a second page must load.
        for (int i = 0; i < 11; i++) {
            OrderFixture.order("2", "101:1");
        }
        ordersTab();
        TabLayout tabs = home.findViewById(R.id.tl_order);
        // The tab at index 2 is expected to list only orders awaiting shipment, and 10 rows is the
        // first page.
        tabs.getTabAt(2).select();
        waitFor(() -> text(rv, "待付款") == null && text(rv, "待发货") != null && rv.getAdapter().getItemCount() == 10);
        SmartRefreshLayout srl = home.findViewById(R.id.srl_order);
        waitFor(() -> {
            // the layout ignores autoLoadMore while a refresh is still finishing, so ask until it loads
            srl.autoLoadMore();
            // Advances the looper clock 100 ms on each try so a pending refresh can finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return rv.getAdapter().getItemCount() > 10;
        });
        // Checks only the child views currently laid out, not every adapter item.
        for (int i = 0; i < rv.getChildCount(); i++) {
            assertEquals("待发货", ((TextView) rv.getChildAt(i).findViewById(R.id.tv_state)).getText().toString());
        }
    }
}
