package com.draronix.fragment;

import static com.draronix.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.draronix.R;
import com.draronix.TestServer;
import com.draronix.view.goods.ShopFixture;
import com.draronix.view.main.AboutAppActivity;
import com.draronix.view.main.HomeActivity;
import com.draronix.view.main.LogInActivity;
import com.draronix.view.main.LuckDrawActivity;
import com.draronix.view.main.XiaoXiActivity;
import com.draronix.view.mine.MyCollectionActivity;
import com.draronix.view.mine.NewPurchaseActivity;
import com.draronix.view.video.VideoMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stub.server.StubState;
import zzsk.com.basic_module.manager.AppManager;
import zzsk.com.basic_module.utils.SharedPreferencesUtils;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    private RecyclerView mineTab() {
        controller = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("mine", "4")).setup();
        home = controller.get();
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
        SharedPreferencesUtils.init().setStringVlue("username", "demo");
        SharedPreferencesUtils.init().setStringVlue("nickname", "示范大药房");
        ShopFixture.post("Goods/AddGoodsCollection", "{\"userId\":\"1\",\"article_Id\":\"103\"}");
        RecyclerView modules = mineTab();
        assertEquals("demo", text(R.id.tv_mine_name));
        assertEquals("示范大药房", text(R.id.tv_mine_company));
        assertEquals(View.GONE, home.findViewById(R.id.tv_mine_login).getVisibility());
        long collections = StubState.records(TestServer.start(), "collections").stream()
                .filter(c -> "1".equals(c.get("UserId"))).count();
        RecyclerView data = home.findViewById(R.id.rv_mine_data);
        assertEquals("收藏", ((TextView) data.getChildAt(4).findViewById(R.id.tv_data_name)).getText().toString());
        assertEquals(String.valueOf(collections),
                ((TextView) data.getChildAt(4).findViewById(R.id.tv_data_value)).getText().toString());

        String[] names = {"商学院", "新品求购", "幸运抽奖", "我的消息", "我的收藏", "关于我们"};
        Class<?>[] screens = {VideoMainActivity.class, NewPurchaseActivity.class, LuckDrawActivity.class,
                XiaoXiActivity.class, MyCollectionActivity.class, AboutAppActivity.class};
        for (int i = 0; i < names.length; i++) {
            modules.findContainingItemView(ShopFixture.text(modules, names[i])).performClick();
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(names[i], screens[i].getName(), started.getComponent().getClassName());
            if (screens[i] == LuckDrawActivity.class) {
                assertEquals(System.getProperty("draronix.host") + "/lottery/", started.getStringExtra("weburl"));
            }
        }
    }

    @Test
    public void loggedOutOffersLogin() {
        TestServer.start();
        AppManager.activity = Robolectric.buildActivity(Activity.class).create().get();
        SharedPreferencesUtils.init().setStringVlue("id", "0");
        mineTab();
        assertEquals("未登录", text(R.id.tv_mine_name));
        home.findViewById(R.id.tv_mine_login).performClick();
        assertEquals(LogInActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // back from a successful login, the tab shows the user
        SharedPreferencesUtils.init().setStringVlue("id", "1");
        SharedPreferencesUtils.init().setStringVlue("username", "demo");
        controller.pause().stop().restart().start().resume();
        waitFor(() -> "demo".equals(text(R.id.tv_mine_name)));
        assertEquals(View.GONE, home.findViewById(R.id.tv_mine_login).getVisibility());
    }
}
