/*
 * Opens the guide-video screen on a 320x480 dp screen with native graphics, so text is really
 * measured. It checks that each of the three tab labels fits on one line inside the tab strip,
 * that the pager has three pages and that the first page loads its videos. Switching to the third
 * page and tapping a video must start the player with that video's content. The player built from
 * that intent must show the title, play the intent's url and show the content in its title view.
 */
package com.draronix.view.video;

import static com.draronix.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draronix.R;
import com.draronix.view.goods.ShopFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class VideoMainActivityTest {

    @Test
    @Config(qualifiers = "w320dp-h480dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void eachTabListsItsGuideVideosAndAVideoOpensThePlayer() {
        VideoMainActivity activity = Robolectric.buildActivity(VideoMainActivity.class).setup().get();
        ViewGroup tabs = activity.findViewById(R.id.stl_video);
        for (int i = 0; i < 3; i++) { // on a 320 dp screen each label fits on one line, inside the screen
            // The strip's first child holds the tab labels as its children.
            TextView tab = (TextView) ((ViewGroup) tabs.getChildAt(0)).getChildAt(i);
            assertEquals(1, tab.getLineCount());
            assertTrue(tab.getRight() <= tabs.getWidth());
        }
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.vp_video)).getAdapter().getCount());
        // Waits for the first page's list to arrive from the server.
        waitFor(() -> ShopFixture.text(activity.findViewById(R.id.vp_video), "商家入驻") != null);

        ((ViewPager) activity.findViewById(R.id.vp_video)).setCurrentItem(2);
        waitFor(() -> ShopFixture.text(activity.findViewById(R.id.vp_video), "注册与登录") != null);
        TextView video = ShopFixture.text(activity.findViewById(R.id.vp_video), "注册与登录");
        ((RecyclerView) video.getParent().getParent().getParent()).findContainingItemView(video).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoStudentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("手机号注册、账号和验证码登录", intent.getStringExtra("content"));

        VideoStudentActivity player = Robolectric.buildActivity(VideoStudentActivity.class, intent).setup().get();
        assertEquals("注册与登录", ((TextView) player.findViewById(R.id.tv_title1)).getText().toString());
        // The player view's data source must point at the url passed in the intent.
        assertEquals(intent.getStringExtra("url"), player.dvView.jzDataSource.getCurrentUrl());
        assertEquals("手机号注册、账号和验证码登录", player.dvView.titleTextView.getText().toString());
    }
}
