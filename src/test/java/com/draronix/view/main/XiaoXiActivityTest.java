/*
 * Logs in through ShopFixture and opens the message list against the test server. It checks that
 * the three messages arrive newest first. It then checks that tapping one starts the page screen
 * with that message's title and a data URL whose Base64 body holds the message's text.
 */
package com.draronix.view.main;

import static com.draronix.TestServer.waitFor;
import static com.draronix.view.goods.ShopFixture.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.draronix.R;
import com.draronix.view.goods.ShopFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XiaoXiActivityTest {

    @Test
    public void listsMessagesNewestFirstAndOpensOneAsItsPage() {
        ShopFixture.login();
        XiaoXiActivity screen = Robolectric.buildActivity(XiaoXiActivity.class).setup().get();
        RecyclerView rv = screen.findViewById(R.id.rv_xiaoxi);
        // The list fills asynchronously from the server, so waitFor polls until exactly three rows
        // are bound before any row is read.
        waitFor(() -> rv.getChildCount() == 3);
        assertEquals("积分商城上新", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("春节期间物流调整通知", ((TextView) rv.getChildAt(2).findViewById(R.id.tv_zhaiyao)).getText().toString());

        ((View) text(rv, "新用户注册送红包").getParent()).performClick();
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(MessageUrlActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("新用户注册送红包", page.getStringExtra("webTitle"));
        String url = page.getStringExtra("webUrl");
        // The URL is a data URI: everything after its first comma is Base64, which is decoded here
        // to get the HTML page.
        String html = new String(Base64.decode(url.substring(url.indexOf(',') + 1), Base64.DEFAULT));
        assertTrue(html.contains("新注册用户可获得5元新人红包"));
    }
}
