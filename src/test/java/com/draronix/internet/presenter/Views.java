/*
 * Builds dynamic-proxy views for presenter tests. Each proxy records single-argument calls as a
 * method name and argument, and the static helpers hand them out in arrival order, blocking
 * through TestServer.waitFor until the next call arrives. login and picture prepare the stored
 * user and the files that the presenters need.
 */
package com.draronix.internet.presenter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.draronix.TestServer;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import zzsk.com.basic_module.manager.AppManager;
import zzsk.com.basic_module.utils.SharedPreferencesUtils;

/** The view a test hands a presenter: it keeps, in order, what the presenter hands each of its methods. */
final class Views implements InvocationHandler {
    /**
     * Holds calls in arrival order; seen indexes the next call that next() hands out, so each call
     * is returned only once.
     */
    private final List<Object[]> calls = new ArrayList<>();
    private int seen;

    /**
     * Works for any view interface; every view method returns null.
     */
    static <T> T of(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new Views()));
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        // Object methods are answered here without being recorded: equals by identity, hashCode as
        // 0, and toString as "view".
        if (method.getDeclaringClass() == Object.class) {
            return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : "view";
        }
        // Only single-argument calls are recorded; calls with no arguments or several are dropped.
        if (args != null && args.length == 1) {
            calls.add(new Object[]{method.getName(), args[0]});
        }
        return null;
    }

    /** Waits for the view's next answer and checks it reached this method. */
    static Object next(Object view, String method) {
        Views v = (Views) Proxy.getInvocationHandler(view);
        // Blocks until an unread call exists, because presenters answer their views from a later
        // callback.
        TestServer.waitFor(() -> v.calls.size() > v.seen);
        Object[] call = v.calls.get(v.seen++);
        // Fails if the next call went to a different method, and shows the actual call in the
        // message.
        assertEquals("view got " + call[0] + "(" + call[1] + ")", method, call[0]);
        return call[1];
    }

    static JSONObject json(Object view, String method) {
        return (JSONObject) next(view, method);
    }

    /** Logs in (the stored prefs) as a new user of the server with these points; answers its id. */
    static String login(double points) {
        // Points the app managers at the Robolectric application, and at a bare Activity if none
        // is set yet.
        AppManager.context = RuntimeEnvironment.getApplication();
        if (AppManager.activity == null) {
            AppManager.activity = Robolectric.buildActivity(Activity.class).get();
        }
        // Each call registers a new user with the given points, so calling it again switches the
        // tests to another user.
        String id = TestServer.start().newUser("tester", points);
        // Presenters read the user id and entid from these stored preferences.
        SharedPreferencesUtils.init().setStringVlue("id", id);
        SharedPreferencesUtils.init().setStringVlue("entid", "1");
        return id;
    }

    static File picture(String name) throws IOException {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // Writes just the first four bytes of the PNG signature, enough to give the upload a named
        // picture file.
        Files.write(f.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        return f;
    }
}
