/*
 * Checks under Robolectric that the page screen loads the URL from its "webUrl" extra into its web
 * view and shows the "webTitle" extra as its title. The shadow's last loaded URL is compared, so
 * no page is actually fetched.
 */
package com.draronix.view.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.draronix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageUrlActivityTest {

    @Test
    public void showsThePageAndTitleOfItsExtras() {
        // setup() takes the activity through create, start and resume, so both extras must already
        // be applied to the views when get() returns.
        MessageUrlActivity activity = Robolectric.buildActivity(MessageUrlActivity.class, new Intent()
                .putExtra("webUrl", "http://127.0.0.1/article/1").putExtra("webTitle", "春节期间发货安排")).setup().get();
        assertEquals("http://127.0.0.1/article/1", shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals("春节期间发货安排", ((TextView) activity.findViewById(R.id.tv_title1)).getText().toString());
    }
}
