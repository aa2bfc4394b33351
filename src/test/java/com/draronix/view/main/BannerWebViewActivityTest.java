/*
 * Checks the banner web page screen: it shows the title and URL from its extras and hides the
 * progress bar once loading reaches 100. Its WebViewClient sends weixin: links out of the WebView.
 * The test calls shouldOverrideUrlLoading directly, first with no com.tencent.mm package
 * installed, which should give a toast, and then with one installed, which should start an
 * activity with the link as its data.
 */
package com.draronix.view.main;

import static com.draronix.view.main.LogInActivityTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.draronix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerWebViewActivityTest {

    @Test
    public void showsThePageAndSendsWeChatPayLinksToWeChatWhenInstalled() {
        BannerWebViewActivity page = Robolectric.buildActivity(BannerWebViewActivity.class, new Intent()
                .putExtra("title", "健康资讯").putExtra("url", "http://shop.example/news")).setup().get();
        WebView web = page.findViewById(R.id.webView);
        assertEquals("健康资讯", ((TextView) page.findViewById(R.id.tv_title1)).getText().toString());
        // Robolectric records the loaded URL instead of fetching it.
        assertEquals("http://shop.example/news", shadowOf(web).getLastLoadedUrl());
        // Robolectric runs no page load, so full progress is reported by hand through the chrome
        // client.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, page.findViewById(R.id.pbWeb).getVisibility());

        WebViewClient client = shadowOf(web).getWebViewClient();
        // An https payment page is not overridden, so the WebView loads it itself.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb"
                + "?prepay_id=1&redirect_url=http%3A%2F%2Fshop.example%2Fpaid"));
        // true means the client handled the link; without the package it only shows the toast.
        assertTrue(client.shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=1"));
        assertEquals("未安装微信", toast());
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Registers the package in Robolectric's package manager so the client finds it installed.
        shadowOf(page.getPackageManager()).installPackage(weChat);
        assertTrue(client.shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=1"));
        assertEquals("weixin://wap/pay?prepayid=1", shadowOf(page).getNextStartedActivity().getDataString());
        // A plain http link stays in the WebView.
        assertFalse(client.shouldOverrideUrlLoading(web, "http://shop.example/paid"));
    }
}
