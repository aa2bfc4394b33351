/*
 * Adds two favourites for user 1 by posting straight to the server, opens the favourites screen
 * and waits for both goods, found by the titles the goods-details endpoint reports. Tapping a row
 * must open goods detail with its article id. Tapping a row's delete button must remove that row
 * from the list and from the server's collections while the other row stays.
 */
package com.draronix.view.mine;

import static com.draronix.TestServer.waitFor;
import static com.draronix.view.goods.ShopFixture.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.draronix.R;
import com.draronix.TestServer;
import com.draronix.view.goods.GoodsDetailActivity;
import com.draronix.view.goods.ShopFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubState;

@RunWith(RobolectricTestRunner.class)
public class MyCollectionActivityTest {

    /**
     * Climbs the parents from the matched text view up to the RecyclerView's direct child. That
     * child is the item view that handles clicks and holds tv_delete.
     */
    private static View row(RecyclerView rv, String title) {
        View v = text(rv, title);
        while (v.getParent() != rv) {
            v = (View) v.getParent();
        }
        return v;
    }

    @Test
    public void listsFavouritesOpensOneAndDeletesOne() throws Exception {
        ShopFixture.login();
        ShopFixture.post("Goods/AddGoodsCollection", "{\"userId\":\"1\",\"article_Id\":\"106\"}");
        ShopFixture.post("Goods/AddGoodsCollection", "{\"userId\":\"1\",\"article_Id\":\"107\"}");
        MyCollectionActivity screen = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        RecyclerView rv = screen.findViewById(R.id.rv_collection);
        // Titles are read from the server rather than written in, so the test follows whatever
        // names the stub data gives goods 107 and 106.
        String first = ShopFixture.post("Goods/GoodsDetails", "{\"articleId\":\"107\"}").getJSONObject("data").getString("Goods_Title");
        String second = ShopFixture.post("Goods/GoodsDetails", "{\"articleId\":\"106\"}").getJSONObject("data").getString("Goods_Title");
        waitFor(() -> text(rv, first) != null && text(rv, second) != null);

        row(rv, first).performClick();
        Intent goods = shadowOf(screen).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("107", goods.getStringExtra("articleid"));

        row(rv, second).findViewById(R.id.tv_delete).performClick();
        waitFor(() -> text(rv, second) == null);
        assertTrue(text(rv, first) != null);
        // After the delete, the server's collections must hold no record for article 106.
        assertTrue(StubState.records(TestServer.start(), "collections").stream().noneMatch(c -> "106".equals(c.get("Article_Id"))));
    }
}
