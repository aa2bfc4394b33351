package com.draronix.fragment;

import static com.draronix.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopcartFragmentTest {

    private HomeActivity home;
    private RecyclerView lines;

    @Before
    public void setUp() throws Exception {
        ShopFixture.loginNew();
        ShopFixture.cart("105:2", "106:3");
        home = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("mine", "3")).setup().get();
        lines = home.findViewById(R.id.rv_car);
        waitFor(() -> ShopFixture.text(lines, "维生素C片") != null && ShopFixture.text(lines, "健胃消食片") != null);
    }

    private String total() {
        return ((TextView) home.findViewById(R.id.tv_car_total)).getText().toString();
    }

    @Test
    public void changesAQuantityDeletesALineAndClearsTheCart() {
        ShopFixture.text(lines, "2").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(scan.zzsk.com.basic_module.R.id.et_input)).setText("5");
        dialog.findViewById(scan.zzsk.com.basic_module.R.id.tv_sure).performClick();
        waitFor(() -> ShopFixture.text(lines, "5") != null);

        ShopFixture.text(lines, "删除").performClick();
        waitFor(() -> ShopFixture.text(lines, "健胃消食片") == null);
        assertEquals(1, lines.getAdapter().getItemCount());

        home.findViewById(R.id.tv_car_clear).performClick();
        waitFor(() -> home.findViewById(R.id.tv_car_empty).isShown());
        assertEquals("合计：¥0.00", total());
        assertNull(ShopFixture.text(home.findViewById(R.id.tabs), "1"));
        home.findViewById(R.id.tv_car_js).performClick();
        assertEquals("请选择要结算的商品", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void totalsAndSettlesOnlyTheChosenLines() throws Exception {
        String second = ShopFixture.call("Cart/CartList").getJSONArray("list").getJSONObject(1).getString("Cart_Id");
        JSONObject sum = ShopFixture.call("Order/OrderCalculate", "goodsList", second).getJSONObject("data");
        String expected = "合计：¥" + sum.get("PayAmount") + "（含运费¥" + sum.get("Freight") + "）";

        lines.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cb_car_check).performClick();
        waitFor(() -> expected.equals(total()));
        home.findViewById(R.id.tv_car_js).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SettlementV2Activity.class.getName(), next.getComponent().getClassName());
        assertEquals(second, next.getStringExtra("goodsList"));
    }
}
