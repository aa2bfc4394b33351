/*
 * Drives GoodsDetailActivity under Robolectric with a new user for each test from
 * ShopFixture.loginNew, opening it for a goods id and waiting until the goods name has loaded.
 * Tests then tap its views and wait on toasts, texts or server data read through ShopFixture.
 * Examples are checking the cart total in HomeActivity after adding to cart, and placing and
 * reviewing an order before looking for the comment.
 */
package com.draronix.view.goods;

import static com.draronix.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.draronix.R;
import com.draronix.view.main.HomeActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Dispatcher;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GoodsDetailActivityTest {

    @Before
    public void setUp() {
        ShopFixture.loginNew();
    }

    /**
     * The goods id travels as the articleid extra, and a filled-in name shows that the details
     * request has answered.
     */
    private GoodsDetailActivity open(String articleId) {
        GoodsDetailActivity activity = Robolectric.buildActivity(GoodsDetailActivity.class,
                new Intent().putExtra("articleid", articleId)).setup().get();
        TextView name = activity.findViewById(R.id.tv_goods_name);
        waitFor(() -> name.length() > 0);
        return activity;
    }

    @Test
    public void addsToCartAndTheCartTabShowsItWithItsTotal() throws Exception {
        GoodsDetailActivity activity = open("101");
        activity.findViewById(R.id.tv_add_car).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's add button raises the quantity to 2 before the choice is confirmed.
        dialog.findViewById(scan.zzsk.com.basic_module.R.id.iv_add).performClick();
        dialog.findViewById(scan.zzsk.com.basic_module.R.id.tv_sure).performClick();
        waitFor(() -> "已加入购物车".equals(ShadowToast.getTextOfLatestToast()));

        // The expected total is built from the server's own cart calculation, so the test fixes
        // neither price nor freight.
        JSONObject sum = ShopFixture.call("Order/OrderCalculate", "goodsList", "").getJSONObject("data");
        String total = "合计：¥" + sum.get("PayAmount") + "（含运费¥" + sum.get("Freight") + "）";
        // The mine extra "3" opens HomeActivity on the cart tab, where the total text is awaited.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("mine", "3")).setup().get();
        waitFor(() -> ShopFixture.text(home.getWindow().getDecorView(), total) != null);
        assertNotNull(ShopFixture.text(home.getWindow().getDecorView(), "感冒灵颗粒"));
        assertNotNull(ShopFixture.text(home.getWindow().getDecorView(), "2"));
        assertNotNull(ShopFixture.text(home.findViewById(R.id.tabs), "1"));
    }

    @Test
    public void showsTheRunningPromotionOfItsGoodsAndNoneForOtherGoods() {
        TextView prom = open("101").findViewById(R.id.tv_goods_prom);
        waitFor(prom::isShown);
        assertEquals("感冒药限时抢  ¥9.9", prom.getText().toString());

        TextView none = open("102").findViewById(R.id.tv_goods_prom);
        // For goods without a promotion nothing becomes visible, so the test waits until every
        // OkHttp call is done and then runs pending main-thread callbacks before checking for
        // GONE; checking earlier could pass before the reply arrives.
        Dispatcher calls = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        waitFor(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, none.getVisibility());
    }

    @Test
    public void favouritesAndUnfavourites() {
        GoodsDetailActivity activity = open("102");
        TextView collect = activity.findViewById(R.id.tv_collect);
        collect.performClick();
        // Each tap flips the text once the server answers, and the second tap also shows the
        // cancel toast.
        waitFor(() -> "已收藏".contentEquals(collect.getText()));
        collect.performClick();
        waitFor(() -> "收藏".contentEquals(collect.getText()));
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showsTheGoodsComments() throws Exception {
        ShopFixture.cart("112:1");
        // The order uses pay id "2", and is then moved on with UpOrderStatus and reviewed so that
        // goods 112 has a comment.
        String no = ShopFixture.call("Order/OrderSave", "payId", "2", "contact", "张三", "phone", "13800138000",
                "address", "北京", "goodsList", "").getJSONObject("data").getString("OrderNo");
        ShopFixture.call("Order/UpOrderStatus", "orderid", no);
        ShopFixture.call("Goods/RedactCriticism", "orderNo", no, "articleId", "112", "content", "服用方便", "starLevel", "5");
        GoodsDetailActivity activity = open("112");
        waitFor(() -> ShopFixture.text(activity.findViewById(R.id.rv_comment), "服用方便") != null);
    }

    @Test
    public void outOfStockOffersOnlyTheArrivalNotice() {
        // Goods 109 has no stock, so the add button is hidden and only the arrival notice is
        // offered.
        GoodsDetailActivity activity = open("109");
        assertEquals(View.GONE, activity.findViewById(R.id.tv_add_car).getVisibility());
        assertEquals("暂时缺货", ((TextView) activity.findViewById(R.id.tv_goods_stock)).getText().toString());
        activity.findViewById(R.id.tv_dhtx).performClick();
        waitFor(() -> "登记成功，到货后将通知您".equals(ShadowToast.getTextOfLatestToast()));
    }
}
