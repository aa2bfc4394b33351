/*
 * Sends JSON POST requests and downloads an APK through the shared OkHttpUtils client. The
 * setValue variants create a helper holding the url and either a JSON body or a download path and
 * progress bar. loadDate or downloadAPK then enqueues the call, and host() can redirect every url
 * to another server. send parses each answer on OkHttp's worker thread, and post() delivers it on
 * the main thread: code 200 goes to loadValue, and anything else, including a JSONException thrown
 * by loadValue, becomes a message for loadError. Cancelled calls deliver nothing.
 */
package com.draronix.basic.utils.http;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import zzsk.com.basic_module.manager.AppManager;
import zzsk.com.basic_module.utils.ShowUtils;
import zzsk.com.basic_module.utils.file.FileUtils;
import zzsk.com.basic_module.view.ButtonProgressBar;

/**
 * 旧接口(.ashx)请求：JSON 以 POST 发送，应答 {"code":200,...} 整体交给 loadValue，其余交给 loadError。
 * 所有请求经 OkHttpUtils 的同一个客户端发出，并以 AppManager.activity 为 tag（页面销毁时取消）。
 */
public class HttpHelper {

    /**
     * Also used by HttpHelperV2 for its plain JSON bodies.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    public static final String NET_ERROR = "网络连接失败，请检查网络";

    private final String url;
    private String json;
    private String relPath;
    private ButtonProgressBar progressBar;
    /**
     * Defaults to true, so errors are toasted unless setShowToast(false) is called; loadError is
     * called either way.
     */
    private boolean showToast = true;

    private HttpHelper(String url) {
        this.url = url;
    }

    public static HttpHelper setValue(String url) {
        return new HttpHelper(url);
    }

    public static HttpHelper setValue(String url, String json) {
        HttpHelper helper = new HttpHelper(url);
        helper.json = json;
        return helper;
    }

    /**
     * Only this overload sets relPath and progressBar, which downloadAPK uses for the target file
     * and for progress.
     */
    public static HttpHelper setValue(String url, String relPath, ButtonProgressBar progressBar) {
        HttpHelper helper = new HttpHelper(url);
        helper.relPath = relPath;
        helper.progressBar = progressBar;
        return helper;
    }

    public HttpHelper setShowToast(boolean showToast) {
        this.showToast = showToast;
        return this;
    }

    public void loadDate(OnLoadResult result) {
        // With no json, an empty body is sent that still carries the JSON media type.
        RequestBody body = RequestBody.create(JSON, json == null ? "" : json);
        send(new Request.Builder().url(host(url)).post(body), showToast, result);
    }

    /**
     * System property "draronix.host" (e.g. "http://127.0.0.1:34567"): when set, it replaces scheme, host and
     * port of the url; empty or unset leaves the url as written.
     */
    public static String host(String url) {
        String host = System.getProperty("draronix.host", "");
        int start = url.indexOf("://");
        // A url without :// is returned unchanged even when an override is set.
        if (host.isEmpty() || start < 0) {
            return url;
        }
        if (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        // The search starts at start + 3 to skip the two slashes of ://, so it finds the first
        // slash of the path.
        int pathStart = url.indexOf('/', start + 3);
        return host + (pathStart < 0 ? "" : url.substring(pathStart));
    }

    /** Sends the request tagged with AppManager.activity; the answer reaches result on the main thread. */
    public static void send(Request.Builder request, final boolean showToast, final OnLoadResult result) {
        // Created per call on the main looper so that result callbacks can touch views.
        final Handler handler = new Handler(Looper.getMainLooper());
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request.tag(AppManager.activity).build())
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A cancelled call also arrives here with an IOException; checking
                        // isCanceled keeps cancelled requests silent.
                        if (!call.isCanceled()) {
                            post(handler, null, NET_ERROR, showToast, result);
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        JSONObject json = null;
                        String error;
                        try {
                            json = new JSONObject(response.body().string());
                            // optInt gives 0 when code is missing, so such answers count as
                            // errors. Example: {"code":500,"message":"x"} yields error x,
                            // {"code":500} yields 请求失败, and {"code":200} yields null.
                            error = json.optInt("code") == 200 ? null : json.optString("message", "请求失败");
                        } catch (IOException e) {
                            // A read error on the body counts as a network failure unless the call
                            // was cancelled meanwhile.
                            error = call.isCanceled() ? null : NET_ERROR;
                        } catch (JSONException e) {
                            // A body that is not JSON leaves json null and reports a parse
                            // failure.
                            error = "数据解析失败";
                        } finally {
                            // Closing in finally releases the connection on every path, including
                            // the exception paths.
                            response.close();
                        }
                        // Even a fully parsed answer is dropped if the call was cancelled while it
                        // was being read.
                        if (!call.isCanceled()) {
                            post(handler, json, error, showToast, result);
                        }
                    }
                });
    }

    private static void post(Handler handler, final JSONObject json, final String error, final boolean showToast,
                             final OnLoadResult result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The return after loadValue keeps loadError from also running on success.
                if (error == null) {
                    try {
                        result.loadValue(json);
                        return;
                    } catch (JSONException e) {
                        // A JSONException thrown by loadValue is logged and falls through with
                        // error still null, so the message below becomes 数据解析失败.
                        ShowUtils.showErrorLog(e);
                    }
                }
                String msg = error == null ? "数据解析失败" : error;
                if (showToast) {
                    ShowUtils.showToast(msg);
                }
                // loadError receives the same text that the toast shows.
                result.loadError(msg);
            }
        });
    }

    /** Streams url to FileUtils.filePath + relPath, showing progress on the bar, then opens the installer. */
    public void downloadAPK() {
        final Handler handler = new Handler(Looper.getMainLooper());
        // relPath is appended straight onto FileUtils.filePath with no separator added.
        final File file = new File(FileUtils.filePath + relPath);
        // No method is set, so this is a GET; it carries the same activity tag as send.
        Request request = new Request.Builder().url(host(url)).tag(AppManager.activity).build();
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failed(call, handler);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // A non-2xx status takes the same path as an I/O error, so the partial
                        // file is deleted and the failure toast is shown.
                        throw new IOException("HTTP " + response.code());
                    }
                    file.getParentFile().mkdirs();
                    // contentLength is -1 when the server gives no length, and then the percentage
                    // stays 0 until the final 100.
                    long total = response.body().contentLength();
                    long done = 0;
                    int shown = -1;
                    byte[] buf = new byte[8192];
                    try (InputStream in = response.body().byteStream();
                         OutputStream out = new FileOutputStream(file)) {
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                            done += n;
                            // Example: with total 1,000,000, after the first 8192 bytes the value
                            // is 0, and after all bytes it is 100. Multiplying as long avoids int
                            // overflow on large files.
                            int percent = total > 0 ? (int) (done * 100 / total) : 0;
                            // A post is made only when the whole percentage changes, so there are
                            // at most about 101 posts instead of one per 8 KB buffer.
                            if (percent != shown) {
                                shown = percent;
                                progress(handler, percent);
                            }
                        }
                    }
                    // Sent after the streams close, so the bar reaches 100 even when the length
                    // was unknown.
                    progress(handler, 100);
                    // The installer opens on the main thread only after the file is fully written
                    // and closed.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            installApk(file);
                        }
                    });
                } catch (IOException e) {
                    // The partial file is removed so that a broken APK is never left behind to be
                    // installed.
                    file.delete();
                    failed(call, handler);
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * Posted to the main thread because the bar is a view. It needs the progressBar given to the
     * three-argument setValue.
     */
    private void progress(Handler handler, final int percent) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                progressBar.setProgress(percent);
            }
        });
    }

    private void failed(Call call, Handler handler) {
        // Cancelled downloads end silently, with no toast.
        if (call.isCanceled()) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                ShowUtils.showToast("下载失败，" + NET_ERROR);
            }
        });
    }

    /** Opens the package installer for the file through the app's FileProvider. */
    public static void installApk(File file) {
        // Falls back to the application context when no activity is current;
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the installer.
        Context context = AppManager.activity != null ? AppManager.activity : AppManager.context;
        // The authority must match a FileProvider declared by the app, and the file must lie in a
        // path that provider exposes, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(context, "com.draronix.fileProvider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
