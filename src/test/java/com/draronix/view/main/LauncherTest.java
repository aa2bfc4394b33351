/*
 * Checks that the launcher intent resolves to HomeActivity and that the screen it opens shows the
 * four tab labels. It then checks that ActivityManager tracks created activities as current,
 * finishes one by class and finishes all of them.
 */
package com.draronix.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draronix.R;
import com.draronix.TestServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zzsk.com.basic_module.ActivityManager;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherIntentStartsHomeWithItsFourTabs() {
        TestServer.start();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        // Only the first match is checked, so HomeActivity must come first.
        assertEquals(HomeActivity.class.getName(), found.get(0).activityInfo.name);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launcher).setup().get();
        List<String> texts = new ArrayList<>();
        collectTexts(home.findViewById(R.id.tabs), texts);
        // containsAll allows other texts on the tabs, such as a cart count; the list itself is the
        // failure message.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("首页", "订单", "购物车", "我的")));
    }

    @Test
    public void activityManagerFinishesTrackedActivitiesByClass() {
        Activity about = Robolectric.buildActivity(AboutAppActivity.class).setup().get();
        Activity login = Robolectric.buildActivity(LogInActivity.class).setup().get();
        // The most recently created activity is the current one.
        assertEquals(login, ActivityManager.currentActivity());

        // Finishing by class hits only the about screen, so login stays current.
        ActivityManager.finishActivity(AboutAppActivity.class);
        assertTrue(about.isFinishing());
        assertEquals(login, ActivityManager.currentActivity());
        ActivityManager.finishAllActivity();
        assertTrue(login.isFinishing());
    }

    /**
     * Walks the tree depth first: each TextView adds its text in child order and ends the branch,
     * other views add nothing.
     */
    private static void collectTexts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
