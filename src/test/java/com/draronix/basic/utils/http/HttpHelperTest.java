/*
 * Robolectric tests of the login request path. LoginPresenter and the older HttpHelper send
 * requests to the server that TestServer starts, and each test idles the main looper until a
 * callback records a result. The View class captures whichever of error or login the presenter
 * calls, and login() returns once either one is set. The cases cover success, a refusal that
 * carries the server's message, a closed port, and whether HttpHelper toasts a refusal.
 */
package com.draronix.basic.utils.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.draronix.TestServer;
import com.draronix.internet.iview.LoginView;
import com.draronix.internet.presenter.LoginPresenter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import zzsk.com.basic_module.manager.AppManager;

@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {

    /** What LoginPresenter hands its view. */
    private static class View implements LoginView {
        /**
         * Both fields stay null until a callback runs; the tests tell success from failure by
         * which one is set.
         */
        String error;
        JSONObject data;

        public void start() {
        }

        public void stop() {
        }

        public void error(String message) {
            error = message;
        }

        public void login(JSONObject json) {
            data = json;
        }
    }

    private static final String LOGIN = "http://api.example:9001/Users/AppLogin";
    /**
     * A request body with a password that the tests expect the server to refuse.
     */
    private static final String WRONG = "{\"UserName\":\"demo\",\"PassWord\":\"wrong\"}";

    private final View view = new View();

    @Before
    public void setUp() {
        // The server is started before each test, so the host property already points at it when a
        // request is built.
        TestServer.start();
        AppManager.context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // start rewrites the host property every time it runs. This undoes the closed port set by
        // networkFailureMessageHoldsNetwork, so later tests reach the server again.
        TestServer.start();
    }

    private void login(String password) {
        new LoginPresenter(view).login("demo", password, "account");
        // Returns on whichever callback comes first. If neither one arrives, waitFor fails the
        // test after about 10 s.
        TestServer.waitFor(() -> view.error != null || view.data != null);
    }

    @Test
    public void hostSettingSendsFixedHostUrlToLoopbackServer() throws Exception {
        login("123456");
        assertNull(view.error);
        assertEquals("demo", view.data.getJSONArray("list").getJSONObject(0).getString("UserName"));
    }

    @Test
    public void refusedRequestReachesViewWithServerMessage() {
        login("wrong");
        assertNull(view.data);
        assertEquals("密码错误", view.error);
    }

    @Test
    public void networkFailureMessageHoldsNetwork() throws Exception {
        int port;
        // Binding port 0 gives a free port number. The socket is closed at once, so a later
        // connection to that port is most likely refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty("draronix.host", "http://127.0.0.1:" + port);
        login("123456");
        // Checks only that the failure text contains the word for network.
        assertTrue(view.error.contains("网络"));
    }

    @Test
    public void oldHelperToastsRefusalUnlessTurnedOff() {
        final String[] errors = new String[2];
        // The first request turns toasts off. waitFor idles the looper, so any toast would already
        // be posted before the null check.
        HttpHelper.setValue(LOGIN, WRONG).setShowToast(false).loadDate(result(errors, 0));
        TestServer.waitFor(() -> errors[0] != null);
        assertNull(ShadowToast.getTextOfLatestToast());
        // The same request with the default setting must report the same message and also toast
        // it.
        HttpHelper.setValue(LOGIN, WRONG).loadDate(result(errors, 1));
        TestServer.waitFor(() -> errors[1] != null);
        assertEquals(errors[0], errors[1]);
        assertEquals(errors[1], ShadowToast.getTextOfLatestToast());
    }

    /**
     * Records the outcome in slot i. "loaded" marks an unexpected success, so the wait still ends
     * and the comparison then fails.
     */
    private static OnLoadResult result(final String[] errors, final int i) {
        return new OnLoadResult() {
            public void loadValue(JSONObject json) {
                errors[i] = "loaded";
            }

            public void loadError(String message) {
                errors[i] = message;
            }
        };
    }
}
