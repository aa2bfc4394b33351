/*
 * Checks shop presenters for addresses, coupons, search, quick order, flash sales, packages,
 * brands, specials, drugstores and categories, each test with a fresh user from setUp. Every
 * presenter call is followed by Views.json or Views.next naming the view method that should get
 * the answer, and these reads must follow the order in which the presenter calls its view. Some
 * tests then open a second presenter, such as SettlementPresenter or ShoppingCarPresenter, to
 * check that the first presenter's change is visible there.
 */
package com.draronix.internet.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.draronix.internet.iview.AddressView;
import com.draronix.internet.iview.ClassifyView;
import com.draronix.internet.iview.CouponView;
import com.draronix.internet.iview.DiscountView;
import com.draronix.internet.iview.DrugView;
import com.draronix.internet.iview.MealView;
import com.draronix.internet.iview.QuickOrderView;
import com.draronix.internet.iview.SearchHotView;
import com.draronix.internet.iview.SearchView;
import com.draronix.internet.iview.SettlementView;
import com.draronix.internet.iview.ShoppingCarView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Presenters without a screen, against the server stand-in: addresses, coupons, search, quick order, promotions. */
@RunWith(RobolectricTestRunner.class)
public class ShopPresentersTest {

    /**
     * Runs before each test, so every test starts as a new user with no points.
     */
    @Before
    public void setUp() {
        Views.login(0);
    }

    /**
     * Reads the record Id from the reply's data object; it is used for addresses.
     */
    private static String id(JSONObject reply) throws Exception {
        return reply.getJSONObject("data").getString("Id");
    }

    /**
     * Reads a field of the first list row, and throws if the list is empty.
     */
    private static String first(JSONObject reply, String key) throws Exception {
        return reply.getJSONArray("list").getJSONObject(0).getString(key);
    }

    @Test
    public void newDefaultAddressIsTheOneSettlementReadsAndDefaultMovesOnDelete() throws Exception {
        AddressView v = Views.of(AddressView.class);
        AddressPresenter p = new AddressPresenter(v);
        // The first address is added as non-default and the second as default, so the second
        // becomes the default.
        p.add("张三", "朝阳区", "北京市", "北京市", "示范路1号", "13800138000", false);
        String first = id(Views.json(v, "add"));
        p.add("李四", "海淀区", "北京市", "北京市", "中关村2号", "13900000000", true);
        String second = id(Views.json(v, "add"));
        SettlementView s = Views.of(SettlementView.class);
        // With no goods, getCoupon answers errorCoupon first and then getAddress with the default
        // address, so the error is consumed before the address is read.
        new SettlementPresenter(s).getCoupon("");
        Views.next(s, "errorCoupon");
        assertEquals(second, id(Views.json(s, "getAddress")));
        // Making the first address default and then deleting it should pass the default back to
        // the one address left, the second.
        p.setDefault(first);
        Views.next(v, "setDefaultAddress");
        p.delete(first);
        Views.next(v, "delete");
        p.getAddress();
        JSONObject left = Views.json(v, "getAddress");
        assertEquals(second, id(left));
        assertEquals(1, left.getJSONArray("list").length());
    }

    @Test
    public void receivedCouponIsMineOnceAndUsableAtSettlement() throws Exception {
        CouponView v = Views.of(CouponView.class);
        CouponPresenter p = new CouponPresenter(v);
        p.receive("C10");
        Views.next(v, "receive");
        // Receiving the same code a second time goes to receive_error.
        p.receive("C10");
        assertEquals("您已领取过该优惠券", Views.next(v, "receive_error"));
        p.getMyCoupon(1, 10);
        assertEquals("C10", first(Views.json(v, "getData"), "CouponCode"));
        QuickOrderView q = Views.of(QuickOrderView.class);
        // Three of goods 107 go into the cart so that settlement has goods to offer the received
        // coupon for.
        new QuickOrderPresenter(q).addCar("107:3");
        Views.next(q, "addCar");
        SettlementView s = Views.of(SettlementView.class);
        new SettlementPresenter(s).getCoupon("");
        assertEquals("C10", first(Views.json(s, "getCoupon"), "CouponCode"));
    }

    @Test
    public void searchFiltersStockCategoryAndTagsAndCountsHotWords() throws Exception {
        SearchView v = Views.of(SearchView.class);
        SearchGoodsPresenter p = new SearchGoodsPresenter(v);
        // The arguments are keyword, stock flag, tag and category; stock "1" with category "21"
        // leaves only goods 108.
        p.search("", "1", "", "21", 1, 10);
        JSONArray inStock = Views.json(v, "getSearch").getJSONArray("list");
        assertEquals(1, inStock.length());
        assertEquals("108", inStock.getJSONObject(0).getString("Article_Id"));
        p.search("鱼油", "0", "新品", "", 1, 10);
        assertEquals("112", first(Views.json(v, "getSearch"), "Article_Id"));
        // A keyword with no match gives an empty list and is not counted among hot words, while
        // the matched keyword counts once.
        p.search("无此药", "0", "", "", 1, 10);
        assertEquals(0, Views.json(v, "getSearch").getJSONArray("list").length());
        p.preselection("1"); // display level 1: home page
        String hot = Views.json(v, "getPreselection").getJSONArray("list").toString();
        assertTrue(hot.contains("{\"Keyword\":\"鱼油\",\"Count\":1}"));
        assertFalse(hot.contains("无此药"));
        SearchHotView h = Views.of(SearchHotView.class);
        // Hot words read for display level "2" also include the searched keyword.
        new SearchHotPresenter(h).getData("2");
        assertTrue(Views.json(h, "getData").getJSONArray("list").toString().contains("鱼油"));
    }

    @Test
    public void quickOrderFindsGoodsByCodeAndRefusesGoodsOutOfStock() throws Exception {
        QuickOrderView v = Views.of(QuickOrderView.class);
        QuickOrderPresenter p = new QuickOrderPresenter(v);
        // Goods are found by code, and the same code works in addCar in place of the id.
        p.getData("QX0110");
        assertEquals("110", first(Views.json(v, "getData"), "Article_Id"));
        p.addCar("QX0110:3");
        assertEquals(3.0, Views.json(v, "addCar").getJSONArray("list").getJSONObject(0).getDouble("Quantity"), 0);
        // The code has no quantity part; goods 109 has no stock, so the answer goes to addCarError
        // with the stock level in the message.
        p.addCar("109");
        assertEquals("血糖试纸库存不足（库存0）", Views.next(v, "addCarError"));
    }

    @Test
    public void flashSalesSplitIntoStartedAndComing() throws Exception {
        DiscountView v = Views.of(DiscountView.class);
        DiscountPresenter p = new DiscountPresenter(v);
        // The boolean picks started sales (true) or coming ones (false) of type "1".
        p.getData("1", true, 1, 10);
        JSONArray started = Views.json(v, "getData").getJSONArray("list");
        assertEquals(2, started.length());
        assertEquals(9.9, started.getJSONObject(0).getDouble("Prom_Price"), 0);
        p.getData("1", false, 1, 10);
        assertEquals("108", first(Views.json(v, "getData"), "Article_Id"));
    }

    @Test
    public void packageAddedTwiceCostsTwiceItsPriceInTheCart() throws Exception {
        MealView v = Views.of(MealView.class);
        MealPresenter p = new MealPresenter(v);
        p.getData("1");
        assertEquals("TC1", first(Views.json(v, "getData"), "Fabh"));
        // Adding package TC1 with quantity 2 gives a cart total of 56, which is 28 per package.
        p.add("TC1", 2);
        Views.next(v, "add");
        ShoppingCarView c = Views.of(ShoppingCarView.class);
        new ShoppingCarPresenter(c).getData();
        assertEquals(56.0, Views.json(c, "getCarData").getJSONObject("data").getDouble("Total"), 0.001);
    }

    @Test
    public void brandListGivesTheBrandsGoods() throws Exception {
        DiscountView v = Views.of(DiscountView.class);
        // Brand "4" answers with the brand name in data and two goods in list.
        new BrandPresenter(v).getData("", "4");
        JSONObject reply = Views.json(v, "getData");
        assertEquals("汤臣倍健", reply.getJSONObject("data").getString("BrandName"));
        assertEquals(2, reply.getJSONArray("list").length());
    }

    @Test
    public void specialsOfOneTypeCarryTheirPrice() throws Exception {
        DiscountView v = Views.of(DiscountView.class);
        // Special type "3" lists goods 111 first, at a promotional price of 228.
        new PromotionPresenter(v).getData("1", "3", 10);
        JSONObject row = Views.json(v, "getData").getJSONArray("list").getJSONObject(0);
        assertEquals("111", row.getString("Article_Id"));
        assertEquals(228.0, row.getDouble("Prom_Price"), 0);
    }

    @Test
    public void drugstoresOfOneArea() throws Exception {
        DrugView v = Views.of(DrugView.class);
        // Filters drugstores by district name, with 5 passed as the second argument.
        new DrugstorePresenter(v).getData("朝阳区", 5);
        assertEquals(2, Views.json(v, "getDruData").getJSONArray("list").length());
    }

    @Test
    public void categoriesHoldTheirChildren() throws Exception {
        ClassifyView v = Views.of(ClassifyView.class);
        new ClassifyPresenter(v).getData();
        JSONArray tops = Views.json(v, "getData").getJSONArray("list");
        // Three top-level categories come back, and the first holds its children under Children.
        assertEquals(3, tops.length());
        assertEquals("感冒用药", tops.getJSONObject(0).getJSONArray("Children").getJSONObject(0).getString("Title"));
    }
}
