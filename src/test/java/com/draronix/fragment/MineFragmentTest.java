/*
 * Robolectric tests of the mine tab in HomeActivity, which is opened with the extra mine=4,
 * against the test server. The first test logs in and seeds profile values and a collection. It
 * then checks the header, the collection count, that each module entry starts its screen, and that
 * a module without a screen toasts instead. The second test starts logged out and goes through the
 * login screen. It checks that the tab refreshes with the user's figures and that the loading
 * dialog closes, including when requests overlap.
 */
package com.draronix.fragment;

import static com.draronix.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.draronix.R;
import com.draronix.TestServer;
import com.draronix.view.goods.ShopFixture;
import com.draronix.view.main.AboutAppActivity;
import com.draronix.view.main.HomeActivity;
import com.draronix.view.main.LogInActivity;
import com.draronix.view.main.LuckDrawActivity;
import com.draronix.view.main.ModifyPasswordActivity;
import com.draronix.view.main.XiaoXiActivity;
import com.draronix.view.mine.MyCollectionActivity;
import com.draronix.view.mine.NewPurchaseActivity;
import com.draronix.view.video.VideoMainActivity;

import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubState;
import zzsk.com.basic_module.manager.AppManager;
import zzsk.com.basic_module.utils.SharedPreferencesUtils;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    /**
     * Kept in a field so the tests can drive the HomeActivity lifecycle by hand around the login
     * screen.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    private RecyclerView mineTab() {
        // The tests expect the extra mine=4 to show the mine tab, because the wait below needs its
        // module list.
        controller = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("mine", "4")).setup();
        home = controller.get();
        // Waiting for a module title, and not just the list, ensures the modules have loaded
        // before anything is clicked.
        waitFor(() -> home.findViewById(R.id.rv_mine_module) != null
                && ShopFixture.text(home.findViewById(R.id.rv_mine_module), "关于我们") != null);
        return home.findViewById(R.id.rv_mine_module);
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheUsersDataAndEachModuleOpensItsScreen() throws Exception {
        ShopFixture.login();
        // Stored before mineTab builds the activity; the header checks below expect exactly these
        // values.
        SharedPreferencesUtils.init().setStringVlue("username", "demo");
        SharedPreferencesUtils.init().setStringVlue("nickname", "示范大药房");
        // Adds a collection for user 1 so the count checked below is not just zero.
        ShopFixture.post("Goods/AddGoodsCollection", "{\"userId\":\"1\",\"article_Id\":\"103\"}");
        RecyclerView modules = mineTab();
        assertEquals("demo", text(R.id.tv_mine_name));
        assertEquals("示范大药房", text(R.id.tv_mine_company));
        assertEquals(View.GONE, home.findViewById(R.id.tv_mine_login).getVisibility());
        // Counts user 1's collections from the server's records, so the expected figure holds
        // whatever earlier tests left behind.
        long collections = StubState.records(TestServer.start(), "collections").stream()
                .filter(c -> "1".equals(c.get("UserId"))).count();
        RecyclerView data = home.findViewById(R.id.rv_mine_data);
        // The fifth data cell (index 4) is expected to be the collection figure.
        assertEquals("收藏", ((TextView) data.getChildAt(4).findViewById(R.id.tv_data_name)).getText().toString());
        assertEquals(String.valueOf(collections),
                ((TextView) data.getChildAt(4).findViewById(R.id.tv_data_value)).getText().toString());

        // names and screens are parallel arrays: a click on names[i] must start screens[i].
        String[] names = {"商学院", "新品求购", "幸运抽奖", "我的消息", "我的收藏", "关于我们", "修改密码"};
        Class<?>[] screens = {VideoMainActivity.class, NewPurchaseActivity.class, LuckDrawActivity.class,
                XiaoXiActivity.class, MyCollectionActivity.class, AboutAppActivity.class, ModifyPasswordActivity.class};
        for (int i = 0; i < names.length; i++) {
            modules.findContainingItemView(ShopFixture.text(modules, names[i])).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass of the loop sees
            // only the intent from its own click.
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(names[i], screens[i].getName(), started.getComponent().getClassName());
            if (screens[i] == LuckDrawActivity.class) {
                // The lottery URL is built from the host property, so it points at the test
                // server.
                assertEquals(System.getProperty("draronix.host") + "/lottery/", started.getStringExtra("weburl"));
                // the page draws on a GET, so the WebView (LOAD_CACHE_ELSE_NETWORK) must not keep it
                assertEquals("no-store", new URL(started.getStringExtra("weburl") + "?id=1").openConnection().getHeaderField("Cache-Control"));
            }
            if (screens[i] == ModifyPasswordActivity.class) {
                // Building the screen from the exact intent checks that the account reaches the
                // password screen.
                TextView account = Robolectric.buildActivity(ModifyPasswordActivity.class, started).setup().get()
                        .findViewById(R.id.tv_password_phone);
                assertEquals("账号：demo", account.getText().toString());
            }
        }
        // a module without a screen says so
        modules.findContainingItemView(ShopFixture.text(modules, "我的优惠券")).performClick();
        // Null here also shows that no intent was left over from the loop.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("暂未开放", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loggedOutOffersLogin() throws Exception {
        TestServer.start();
        AppManager.activity = Robolectric.buildActivity(Activity.class).create().get();
        // An id of "0" is expected to count as logged out, which is what the name check below
        // asserts.
        SharedPreferencesUtils.init().setStringVlue("id", "0");
        mineTab();
        assertEquals("未登录", text(R.id.tv_mine_name));
        home.findViewById(R.id.tv_mine_login).performClick();
        Intent toLogin = shadowOf(home).getNextStartedActivity();
        assertEquals(LogInActivity.class.getName(), toLogin.getComponent().getClassName());

        // log in; the login screen is destroyed after HomeActivity has resumed, before the server
        // answers HomeActivity's refresh (holding the stand-in's lock), as on a device
        controller.pause();
        ActivityController<LogInActivity> login = Robolectric.buildActivity(LogInActivity.class, toLogin).setup();
        // HomeActivity is stopped only after the login screen is set up, in the order one activity
        // covers another.
        controller.stop();
        ((EditText) login.get().findViewById(R.id.edUser)).setText("demo");
        ((EditText) login.get().findViewById(R.id.edPassword)).setText("123456");
        login.get().findViewById(R.id.btnLog).performClick();
        // The login screen finishing is taken as the sign that the login answer arrived.
        waitFor(() -> login.get().isFinishing());
        login.pause();
        // The lock covers only these two calls. Once it is released, the server answers, and the
        // waits below idle the looper until the answer is handled.
        synchronized (TestServer.start()) {
            controller.restart().start().resume();
            login.stop().destroy();
        }

        // the tab shows the user and their figures, and its loading dialog closes
        String points = ShopFixture.post("Img/GerPerModult", "{\"userId\":\"1\"}").getJSONObject("data").optString("Points");
        RecyclerView data = home.findViewById(R.id.rv_mine_data);
        // Index 7 is expected to hold points. Requiring more than 7 children first keeps
        // getChildAt from returning null.
        waitFor(() -> data.getChildCount() > 7
                && points.equals(((TextView) data.getChildAt(7).findViewById(R.id.tv_data_value)).getText().toString()));
        assertEquals("demo", text(R.id.tv_mine_name));
        assertEquals(View.GONE, home.findViewById(R.id.tv_mine_login).getVisibility());
        // get() throws if none of the added fragments is a MineFragment.
        MineFragment mine = (MineFragment) home.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MineFragment).findFirst().get();
        assertFalse(mine.cusdialog.isShowing());

        // two overlapping requests share one loading dialog, which the answer closes
        int before = ShadowDialog.getShownDialogs().size();
        // Two starts followed by a single stop must leave no dialog shown since the snapshot, so
        // the starts must not stack two open dialogs.
        mine.start();
        mine.start();
        mine.stop();
        // Only dialogs shown after the snapshot are checked, so the ones from the login flow don't
        // count.
        for (Dialog shown : ShadowDialog.getShownDialogs().subList(before, ShadowDialog.getShownDialogs().size())) {
            assertFalse(shown.isShowing());
        }
    }
}
