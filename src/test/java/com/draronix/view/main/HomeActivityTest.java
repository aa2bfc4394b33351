/*
 * Exercises the home screen's tabs, drawer, update check, login reload, exit prompt and home page
 * modules against the test server. Each test starts through home(), which logs out, builds the
 * screen with an optional mine extra and waits for the five drawer rows. The controller and drawer
 * fields it sets are then used by the later steps. Tests that change shared server data or
 * AppManager statics restore them in finally blocks, so other tests still see the seeded state.
 */
package com.draronix.view.main;

import static com.draronix.TestServer.waitFor;
import static com.draronix.view.main.LogInActivityTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draronix.R;
import com.draronix.TestServer;
import com.draronix.basic.view.dialog.UpDataAppDialog;
import com.draronix.receiver.InstalledReceiver;
import com.draronix.view.goods.GoodsDetailActivity;
import com.draronix.view.goods.ShopFixture;
import com.draronix.view.mine.MyCollectionActivity;
import com.draronix.view.mine.NewPurchaseActivity;
import com.draronix.view.video.VideoMainActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stub.server.StubServer;
import stub.server.StubState;
import zzsk.com.basic_module.manager.AppManager;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * Set by home() and kept so tests can pause, resume, restart or recreate the same screen.
     */
    private ActivityController<HomeActivity> controller;
    /**
     * Drawer rows used below: 0 opens about, 1 shares, 3 clears the cache, 4 checks for updates.
     */
    private RecyclerView drawer;

    private HomeActivity home(String mine) {
        LogInActivityTest.loggedOut();
        controller = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("mine", mine)).setup();
        drawer = controller.get().findViewById(R.id.cehua_RecyclerView);
        // Counts laid-out children, so the getChildAt calls on the drawer have their rows.
        waitFor(() -> drawer.getChildCount() == 5);
        return controller.get();
    }

    private static String label(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.et_item_main_cehua)).getText().toString();
    }

    /**
     * Idles the main looper so a click's startActivity has run, then takes and removes the
     * recorded intent.
     */
    private static Intent next(HomeActivity home) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void mineExtraOpensItsTabWithTheSelectedIconAndTheCartShowsItsCount() {
        // The mine extra 4 selects page index 3, the fourth tab.
        HomeActivity home = home("4");
        assertEquals(3, home.mVP.getCurrentItem());
        ViewGroup mineTab = (ViewGroup) ((ViewGroup) home.findViewById(R.id.tabs)).getChildAt(3);
        // The icon is the first child of the tab's first child; changing the tab layout breaks
        // this chain of casts.
        ImageView icon = (ImageView) ((ViewGroup) mineTab.getChildAt(0)).getChildAt(0);
        assertEquals(R.drawable.ic_main_mine_select, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // A count of 3 shows as a visible 3 on the tabs; 0 hides it, so no visible TextView reads
        // 3 afterwards.
        home.setShopCarCount("3");
        assertEquals("3", ShopFixture.text(home.findViewById(R.id.tabs), "3").getText().toString());
        home.setShopCarCount("0");
        assertNull(ShopFixture.text(home.findViewById(R.id.tabs), "3"));
    }

    @Test
    public void drawerOpensAboutAndVersionSharesAndClearsTheCache() throws Exception {
        HomeActivity home = home(null);
        drawer.getChildAt(0).performClick();
        // Robolectric launches no activities itself, so the about screen is built from the intent
        // the click recorded.
        AboutAppActivity about = Robolectric.buildActivity(AboutAppActivity.class, next(home)).setup().get();
        assertEquals("1.0.0", ((TextView) about.findViewById(R.id.teGYWM_BB)).getText().toString());
        about.findViewById(R.id.teGYWM_CODE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        VisionCodeActivity version = Robolectric.buildActivity(VisionCodeActivity.class,
                shadowOf(about).getNextStartedActivity()).setup().get();
        assertEquals("版本名称：1.0.0", ((TextView) version.findViewById(R.id.tv_version_name)).getText().toString());
        assertEquals("版本号：1", ((TextView) version.findViewById(R.id.tv_version_code)).getText().toString());

        drawer.getChildAt(1).performClick();
        Intent share = next(home);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser wraps the share intent, whose subject carries the version name.
        assertEquals("1.0.0", share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_SUBJECT));

        // A 4096-byte file in the cache dir gives the cache row a size that must change once the
        // file is deleted.
        File cached = new File(home.getCacheDir(), "page.bin");
        Files.write(cached.toPath(), new byte[4096]);
        // The pause/resume cycle and idle come before the label is read, so before is taken with
        // the file in place.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        String before = label(drawer, 3);
        // The click asks for confirmation; only the positive button clears the cache.
        drawer.getChildAt(3).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(cached.exists());
        assertNotEquals(before, label(drawer, 3));
    }

    @Test
    public void updateCheckSaysUpToDateOrOffersTheNewVersion() {
        // Kept to change the latest version the server reports.
        StubServer server = TestServer.start();
        HomeActivity home = home(null);
        drawer.getChildAt(4).performClick();
        // With the server still at version 1, the check reports up to date by toast.
        waitFor(() -> "当前已是最新版本".equals(toast()));
        // Raises the server to code 2, name 1.1.0, so the next check offers an update; finally
        // puts back 1 and 1.0.0.
        server.setLatestVersion(2, "1.1.0");
        try {
            // Storage permissions are granted before the check that offers the download.
            shadowOf(home.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            drawer.getChildAt(4).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpDataAppDialog);
            Dialog update = ShadowDialog.getLatestDialog();
            assertTrue(((TextView) update.findViewById(R.id.tv_updata_message)).getText().toString().contains("1.1.0"));
            // the download starts (it cannot be written here); the installed package then closes the dialog
            update.findViewById(R.id.bpb_updata_yes).performClick();
            // Cleared so the assertion below passes only if the broadcast sets it again.
            AppManager.isInstall = false;
            // A package-added broadcast for the app's own package, as sent after an install.
            home.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + home.getPackageName())));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(AppManager.isInstall);
            // After a full stop, restart, start and resume cycle, the dialog must be closed and
            // exactly one InstalledReceiver registered, so starting again must not stack
            // receivers.
            controller.pause().stop().restart().start().resume();
            assertFalse(update.isShowing());
            assertEquals("one install receiver after a restart", 1, shadowOf(home.getApplication()).getRegisteredReceivers()
                    .stream().filter(r -> r.getBroadcastReceiver() instanceof InstalledReceiver).count());

            drawer.getChildAt(4).performClick();
            // A new dialog, not the closed one, must appear and be showing for the third check.
            waitFor(() -> ShadowDialog.getLatestDialog() != update && ShadowDialog.getLatestDialog().isShowing());
            View close = ShadowDialog.getLatestDialog().findViewById(R.id.iv_updata_close);
            assertEquals(View.VISIBLE, close.getVisibility());
            close.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            server.setLatestVersion(1, "1.0.0");
            // Reset even on failure so later tests start with no install recorded.
            AppManager.isInstall = false;
        }
    }

    @Test
    public void loggingInReloadsTheHomePageOfARecreatedScreen() {
        home(null);
        // recreate() destroys the screen and builds a new instance; the login below must still
        // reach the rebuilt one.
        HomeActivity home = controller.recreate().get();
        RecyclerView floors = home.findViewById(R.id.rv_home_floor);
        waitFor(() -> floors.getChildCount() == 3);
        StubServer server = TestServer.start();
        Map<String, Object> floor;
        // The first floor's record is renamed under the server's monitor, the same lock the
        // finally block takes to restore it.
        synchronized (server) {
            floor = StubState.records(server, "floors").get(0);
            floor.put("FloorName", "会员专享");
        }
        try {
            LogInActivity login = LogInActivityTest.logIn("demo", "123456", false);
            waitFor(login::isFinishing);
            // The renamed floor shows only if the login makes the recreated home page load its
            // floors again.
            waitFor(() -> "会员专享".equals(((TextView) floors.getChildAt(0).findViewById(R.id.tv_home_floor)).getText().toString()));
        } finally {
            synchronized (server) {
                // Restores the seeded name so other tests still see 热销推荐 first.
                floor.put("FloorName", "热销推荐");
            }
        }
    }

    @Test
    public void backAsksAndConfirmFinishesEveryActivity() {
        HomeActivity home = home(null);
        // Back is sent through onKeyUp; it shows an exit prompt instead of finishing at once.
        home.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        // Only the positive button finishes the screen.
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void homePageListsTheFloorsAndOpensGoodsAndModules() {
        HomeActivity home = home(null);
        RecyclerView floors = home.findViewById(R.id.rv_home_floor);
        RecyclerView modules = home.findViewById(R.id.rv_home_module);
        // Waits for 3 floors and 12 module tiles to be laid out.
        waitFor(() -> floors.getChildCount() == 3 && modules.getChildCount() == 12);
        assertEquals("热销推荐", ((TextView) floors.getChildAt(0).findViewById(R.id.tv_home_floor)).getText().toString());
        RecyclerView goods = floors.getChildAt(0).findViewById(R.id.rv_home_floor_goods);
        waitFor(() -> goods.getChildCount() == 4);
        // The first goods of the first floor must open its detail with articleid 101.
        goods.getChildAt(0).performClick();
        Intent detail = next(home);
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("articleid"));

        // Each module name is paired by index with the screen its tile must open.
        String[] names = {"幸运抽奖", "商学院", "新品求购", "我的消息", "我的收藏", "健康资讯"};
        Class<?>[] screens = {LuckDrawActivity.class, VideoMainActivity.class, NewPurchaseActivity.class,
                XiaoXiActivity.class, MyCollectionActivity.class, BannerWebViewActivity.class};
        for (int i = 0; i < names.length; i++) {
            ((View) ShopFixture.text(modules, names[i]).getParent()).performClick();
            Intent started = next(home);
            // The module name is the assertion message, so a failure tells which tile went wrong.
            assertEquals(names[i], screens[i].getName(), started.getComponent().getClassName());
        }
        ((View) ShopFixture.text(modules, "限时抢购").getParent()).performClick();
        // 限时抢购 starts no screen and only shows this toast.
        assertEquals("暂未开放", toast());
    }
}
