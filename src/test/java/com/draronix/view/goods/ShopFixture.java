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

/** Shared set-up of the goods/cart/pay tests: the seeded user logged in, server data made directly. */
public final class ShopFixture {

    private ShopFixture() {
    }

    /** Starts the server stand-in and stores the seeded user's login as LogInActivity does. */
    public static void login() {
        TestServer.start();
        AppManager.activity = Robolectric.buildActivity(Activity.class).create().get();
        SharedPreferencesUtils prefs = SharedPreferencesUtils.init();
        prefs.setStringVlue("id", "1");
        prefs.setStringVlue("entid", "1");
        prefs.setStringVlue("login_name", "demo");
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

    /** Empties the user's cart, then sets one line of each goods id given ("id:quantity"). */
    public static void cart(String... lines) throws Exception {
        post("Cart/DeleteCartGoods", "{\"userId\":\"1\",\"dltType\":\"all\"}");
        for (String line : lines) {
            String[] p = line.split(":");
            post("Cart/CartAdd", "{\"userId\":\"1\",\"article_Id\":\"" + p[0] + "\",\"bs\":\"\",\"fabh\":\"\",\"quantity\":\"" + p[1] + "\"}");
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
