/*
 * Each request runs on its own new thread. A non-null body makes it a JSON POST; a null body,
 * which httpGet passes, makes it a GET. Both use 10 s timeouts. A 2xx reply's body goes to
 * getData, and any other status goes to error as "HTTP <code>". Any exception sends one fixed
 * network message to error. If the JSON cannot be built, httpPost sends "{}".
 */
package com.hjyy.wxlibrary;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the maker's WeChat-pay helper library (com.hjyy.wxlibrary, not served), written from PayUtils' calls:
 * httpPost posts the order fields as JSON, httpGet fetches the prepay answer; both on plain HttpURLConnection off the
 * main thread, answering on the main thread. Like the app's helpers it applies the host setting (System property
 * "draronix.host": when set, it replaces scheme, host and port of the URL).
 */
public class Util {

    public static void httpPost(String url, String tradeNo, String subject, float totalAmount, String attach,
                                OnLoadData onLoadData) {
        String body;
        try {
            body = new JSONObject().put("tradeNo", tradeNo).put("subject", subject)
                    .put("totalAmount", String.valueOf(totalAmount)).put("attach", attach).toString();
        } catch (Exception e) {
            body = "{}";
        }
        request(url, body, onLoadData);
    }

    public static void httpGet(String url, OnLoadData onLoadData) {
        request(url, null, onLoadData);
    }

    private static void request(final String url, final String body, final OnLoadData onLoadData) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String data = null;
                String error = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(host(url)).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    if (body != null) {
                        conn.setRequestMethod("POST");
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                        try (OutputStream out = conn.getOutputStream()) {
                            out.write(body.getBytes(StandardCharsets.UTF_8));
                        }
                    }
                    int code = conn.getResponseCode();
                    if (code / 100 != 2) {
                        error = "HTTP " + code;
                    } else {
                        ByteArrayOutputStream buf = new ByteArrayOutputStream();
                        try (InputStream in = conn.getInputStream()) {
                            byte[] b = new byte[4096];
                            int n;
                            while ((n = in.read(b)) != -1) {
                                buf.write(b, 0, n);
                            }
                        }
                        data = buf.toString("UTF-8");
                    }
                    conn.disconnect();
                } catch (Exception e) {
                    error = "网络连接失败，请检查网络";
                }
                final String d = data;
                final String err = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (err != null) {
                            onLoadData.error(err);
                        } else {
                            onLoadData.getData(d);
                        }
                    }
                });
            }
        }).start();
    }

    private static String host(String url) {
        String host = System.getProperty("draronix.host", "");
        int start = url.indexOf("://");
        if (host.isEmpty() || start < 0) {
            return url;
        }
        if (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        int path = url.indexOf('/', start + 3);
        return host + (path < 0 ? "" : url.substring(path));
    }
}
