/*
 * Tests the login screen by account and by phone, a refused password, and HomeActivity's automatic
 * login from stored preferences. Its helpers loggedOut, logIn and toast are shared with the home,
 * password and banner tests. A user id of 0 in preferences marks the logged-out state. A
 * successful login shows as the login screen finishing and the id becoming 1.
 */
package com.draronix.view.main;

import static com.draronix.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.draronix.R;
import com.draronix.TestServer;
import com.draronix.receiver.MsgEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import zzsk.com.basic_module.manager.AppManager;
import zzsk.com.basic_module.utils.SharedPreferencesUtils;

@RunWith(RobolectricTestRunner.class)
public class LogInActivityTest {

    /**
     * Keeps the flag of the last MsgEvent posted on the default EventBus while it is registered.
     */
    public static class Events {
        public int flag;

        @Subscribe
        public void on(MsgEvent e) {
            flag = e.flag;
        }
    }

    /**
     * Starts the test server, sets AppManager.activity before the preferences helper is
     * initialised and stores id 0; returns the preferences so tests can read what a login stores.
     */
    public static SharedPreferencesUtils loggedOut() {
        TestServer.start();
        AppManager.activity = Robolectric.buildActivity(Activity.class).create().get();
        SharedPreferencesUtils prefs = SharedPreferencesUtils.init();
        prefs.setStringVlue("id", "0");
        return prefs;
    }

    /** Types name and password on the login screen and clicks 登录. */
    public static LogInActivity logIn(String name, String password, boolean byPhone) {
        LogInActivity login = Robolectric.buildActivity(LogInActivity.class).setup().get();
        if (byPhone) {
            // The phone tab is chosen before typing, and the looper is idled so the switch has
            // taken effect.
            login.findViewById(R.id.tv_sjh_login).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        ((EditText) login.findViewById(R.id.edUser)).setText(name);
        ((EditText) login.findViewById(R.id.edPassword)).setText(password);
        // Does not wait; callers wait for finishing or a toast as their case needs.
        login.findViewById(R.id.btnLog).performClick();
        return login;
    }

    @Test
    public void logsInByAccountStoresTheUserAndRemembersTheName() {
        SharedPreferencesUtils prefs = loggedOut();
        Events events = new Events();
        // Registered only around the login and then unregistered, so later tests leave no listener
        // behind.
        EventBus.getDefault().register(events);
        LogInActivity login = logIn("demo", "123456", false);
        waitFor(login::isFinishing);
        EventBus.getDefault().unregister(events);
        assertEquals("1", prefs.getUserId());
        assertEquals("account", prefs.getLoginType());
        // A successful login posts a MsgEvent with flag 2.
        assertEquals(2, events.flag);

        LogInActivity again = Robolectric.buildActivity(LogInActivity.class).setup().get();
        TextView user = again.findViewById(R.id.edUser);
        // A second login screen offers the remembered name as its first suggestion.
        assertEquals("demo", ((android.widget.AutoCompleteTextView) user).getAdapter().getItem(0));
        again.findViewById(R.id.imageClear).performClick();
        // ButterKnife blocks clicks until a posted runnable runs: let it run before the test ends
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", user.getText().toString());
    }

    @Test
    public void phoneTabLogsInWithEnterOnThePassword() {
        SharedPreferencesUtils prefs = loggedOut();
        LogInActivity login = Robolectric.buildActivity(LogInActivity.class).setup().get();
        login.findViewById(R.id.tv_sjh_login).performClick();
        assertEquals("手机号", ((TextView) login.findViewById(R.id.edUser)).getHint().toString());
        ((EditText) login.findViewById(R.id.edUser)).setText("13800138000");
        EditText password = login.findViewById(R.id.edPassword);
        password.setText("123");
        // With 3 characters the teTs hint shows; with 6 it is hidden.
        assertEquals(View.VISIBLE, login.findViewById(R.id.teTs).getVisibility());
        password.setText("123456");
        assertEquals(View.GONE, login.findViewById(R.id.teTs).getVisibility());
        // The done action on the password field submits, as the button does.
        password.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(login::isFinishing);
        assertEquals("1", prefs.getUserId());
        assertEquals("phone", prefs.getLoginType());
    }

    @Test
    public void refusedLoginShowsTheServersMessage() {
        SharedPreferencesUtils prefs = loggedOut();
        // One character more than the seeded 123456.
        LogInActivity login = logIn("demo", "1234567", false);
        waitFor(() -> "密码错误".equals(toast()));
        assertFalse(login.isFinishing());
        // The refused login leaves the id at the 0 set by loggedOut.
        assertEquals("0", prefs.getUserId());
    }

    @Test
    public void homeLogsInAgainWithTheStoredLoginAndResetsItWhenRefused() {
        SharedPreferencesUtils prefs = loggedOut();
        // Stores demo's login as a previous successful session would.
        prefs.setStringVlue("id", "1");
        prefs.setStringVlue("login_name", "demo");
        prefs.setStringVlue("pasword", "123456");
        prefs.setStringVlue("loginType", "account");
        String host = System.getProperty("draronix.host");
        // Port 1 on the loopback address accepts no connection, so the automatic login cannot
        // reach the server.
        System.setProperty("draronix.host", "http://127.0.0.1:1");
        try {
            Robolectric.buildActivity(HomeActivity.class).setup();
            long end = System.currentTimeMillis() + 1000;
            // Waits a fixed second; the stored id must survive a network failure.
            waitFor(() -> System.currentTimeMillis() > end);
            assertEquals("1", prefs.getUserId());
        } finally {
            // The real host is put back even if the assertion fails.
            System.setProperty("draronix.host", host);
        }
        // A wrong stored password gets the automatic login refused, which must reset the id to 0
        // and show the server's message in a dialog.
        prefs.setStringVlue("pasword", "wrong1");
        Robolectric.buildActivity(HomeActivity.class).setup();
        waitFor(() -> "0".equals(prefs.getUserId()));
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_message);
        assertTrue(message.getText().toString(), message.getText().toString().contains("密码错误"));
    }

    /**
     * Tests compare it as "x".equals(toast()), so no toast at all makes the comparison false
     * instead of throwing.
     */
    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
