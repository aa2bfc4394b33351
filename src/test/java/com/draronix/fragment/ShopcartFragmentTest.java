/*
 * Robolectric tests of the cart tab in HomeActivity, which is opened with the extra mine=3. setUp
 * logs in a new user, fills the cart with two lines and waits until both product names show. The
 * first test changes a quantity through the input dialog, deletes a line and clears the cart. The
 * second unchecks a line and checks that the total matches the server's own calculation across a
 * reload. It then checks that an order placed for the chosen line leaves one line and a tab count
 * of 1.
 */
package com.draronix.fragment;

import static com.draronix.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.draronix.R;
import com.draronix.view.goods.ShopFixture;
import com.draronix.view.goods.settlement.SettlementV2Activity;
import com.draronix.view.main.HomeActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopcartFragmentTest {

    private ActivityController<HomeActivity> controller;
    private HomeActivity home;
    private RecyclerView lines;

    @Before
    public void setUp() throws Exception {
        ShopFixture.loginNew();
        // Each argument is article:quantity; two arguments give a cart with two rows.
        ShopFixture.cart("105:2", "106:3");
        controller = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("mine", "3")).setup();
        home = controller.get();
        lines = home.findViewById(R.id.rv_car);
        waitFor(() -> ShopFixture.text(lines, "维生素C片") != null && ShopFixture.text(lines, "健胃消食片") != null);
    }

    private String total() {
        return ((TextView) home.findViewById(R.id.tv_car_total)).getText().toString();
    }

    @Test
    public void changesAQuantityDeletesALineAndClearsTheCart() {
        // Clicking the text "2", the first line's quantity, is expected to open the number input
        // dialog that is read next.
        ShopFixture.text(lines, "2").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(scan.zzsk.com.basic_module.R.id.et_input)).setText("5");
        dialog.findViewById(scan.zzsk.com.basic_module.R.id.tv_sure).performClick();
        waitFor(() -> ShopFixture.text(lines, "5") != null);

        ShopFixture.text(lines, "删除").performClick();
        waitFor(() -> ShopFixture.text(lines, "健胃消食片") == null);
        // Exactly one row remains after the delete.
        assertEquals(1, lines.getAdapter().getItemCount());

        home.findViewById(R.id.tv_car_clear).performClick();
        waitFor(() -> home.findViewById(R.id.tv_car_empty).isShown());
        assertEquals("合计：¥0.00", total());
        // The bottom tabs must no longer show a count of 1.
        assertNull(ShopFixture.text(home.findViewById(R.id.tabs), "1"));
        home.findViewById(R.id.tv_car_js).performClick();
        // With nothing chosen, the settle button must toast this message.
        assertEquals("请选择要结算的商品", ShadowToast.getTextOfLatestToast());
    }

    private String expectedTotal(String goodsList) throws Exception {
        // Asks the server to price the given lines, so the expected text follows whatever prices
        // and freight the server uses.
        JSONObject sum = ShopFixture.call("Order/OrderCalculate", "goodsList", goodsList).getJSONObject("data");
        return "合计：¥" + sum.get("PayAmount") + "（含运费¥" + sum.get("Freight") + "）";
    }

    @Test
    public void keepsTheChosenLinesAndReloadsAfterTheOrder() throws Exception {
        // The cart id of the second line; every later total is priced from it alone.
        String second = ShopFixture.call("Cart/CartList").getJSONArray("list").getJSONObject(1).getString("Cart_Id");
        String onlySecond = expectedTotal(second);
        lines.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cb_car_check).performClick();
        waitFor(() -> onlySecond.equals(total()));

        // a quantity change reloads the cart: the unchecked line stays unchecked and out of the total
        lines.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_car_num).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(scan.zzsk.com.basic_module.R.id.et_input)).setText("4");
        dialog.findViewById(scan.zzsk.com.basic_module.R.id.tv_sure).performClick();
        // Waits for the new quantity to show before pricing again, because the server's total must
        // include it.
        waitFor(() -> ShopFixture.text(lines, "4") != null);
        String after = expectedTotal(second);
        waitFor(() -> after.equals(total()));
        assertFalse(((CheckBox) lines.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cb_car_check)).isChecked());

        home.findViewById(R.id.tv_car_js).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SettlementV2Activity.class.getName(), next.getComponent().getClassName());
        // goodsList carries only the checked line's cart id.
        assertEquals(second, next.getStringExtra("goodsList"));

        // the order takes the chosen line; back on the cart page, it and the tab's count follow
        controller.pause().stop();
        // The order is placed on the server directly while the home screen is stopped, as the
        // settlement screen would place it.
        ShopFixture.call("Order/OrderSave", "payId", "2", "contact", "张三", "phone", "13800138000",
                "address", "北京", "goodsList", second);
        // Resuming must reload the cart: the ordered line is gone, one line is left, and the tab
        // shows a count of 1.
        controller.restart().start().resume();
        waitFor(() -> lines.getAdapter().getItemCount() == 1);
        assertNotNull(ShopFixture.text(home.findViewById(R.id.tabs), "1"));
    }
}
