package com.draronix.view.goods;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draronix.TestServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import zzsk.com.basic_module.manager.AppManager;
import zzsk.com.basic_module.utils.SharedPreferencesUtils;

/** Shared set-up of the goods/cart/pay tests: a user logged in, server data made directly. */
public final class ShopFixture {

    private ShopFixture() {
    }

    /** The logged-in user's id. */
    public static String uid = "1";

    /** Starts the server stand-in and stores the seeded user's login as LogInActivity does. */
    public static void login() {
        store("1", "demo");
    }

    /** The same with a new user of the server stand-in (credit 5000, a 新人红包, no address, empty cart). */
    public static void loginNew() {
        String name = "shop" + System.nanoTime();
        store(TestServer.start().newUser(name, 0), name);
    }

    private static void store(String id, String name) {
        TestServer.start();
        uid = id;
        AppManager.activity = Robolectric.buildActivity(Activity.class).create().get();
        SharedPreferencesUtils prefs = SharedPreferencesUtils.init();
        prefs.setStringVlue("id", id);
        prefs.setStringVlue("entid", "1");
        prefs.setStringVlue("login_name", name);
        prefs.setStringVlue("pasword", "123456");
        prefs.setStringVlue("loginType", "account");
    }

    /** Posts a JSON body to the server stand-in (set-up and checks only) and answers its reply. */
    public static JSONObject post(String path, String json) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(System.getProperty("draronix.host") + "/" + path).openConnection();
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        in.transferTo(buf);
        return new JSONObject(buf.toString("UTF-8"));
    }

    /** Posts the logged-in user's id and these key/value pairs. */
    public static JSONObject call(String path, String... kv) throws Exception {
        JSONObject body = new JSONObject().put("userId", uid);
        for (int i = 0; i < kv.length; i += 2) {
            body.put(kv[i], kv[i + 1]);
        }
        return post(path, body.toString());
    }

    /** Empties the user's cart, then sets one line of each goods given as "Article_Id:quantity". */
    public static void cart(String... lines) throws Exception {
        call("Cart/DeleteCartGoods", "dltType", "all");
        for (String line : lines) {
            String[] parts = line.split(":");
            call("Cart/CartAdd", "article_Id", parts[0], "bs", "", "fabh", "", "quantity", parts[1]);
        }
    }

    /** The first visible TextView under root whose text is text, or null. */
    public static TextView text(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
