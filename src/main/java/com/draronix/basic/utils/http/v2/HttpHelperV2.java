/*
 * Builds request bodies for the newer endpoints and sends them through HttpHelper.send with toasts
 * off, so errors reach only loadError. The setValue overloads fix the url, the optional JSON and
 * the optional file list at creation. loadDateV2 sends a plain JSON body when there is no file
 * list and a multipart form otherwise, and HttpHelper.host applies the same server override as for
 * old requests.
 */
package com.draronix.basic.utils.http.v2;

import com.draronix.basic.utils.http.HttpHelper;
import com.draronix.basic.utils.http.OnLoadResult;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 新接口请求：JSON 以 POST 发送；带文件时发 multipart/form-data，每个文件一个 "file" 部分，JSON 放在 "json" 部分。
 * 应答 {"code":200,...} 整体交给 loadValue，其余把 message 交给 loadError（不弹吐司，由页面处理）。
 */
public class HttpHelperV2 {

    /**
     * Every file part is sent with this generic binary type, whatever its extension.
     */
    private static final MediaType FILE = MediaType.parse("application/octet-stream");

    private final String url;
    private final String json;
    private final ArrayList<File> files;

    private HttpHelperV2(String url, String json, ArrayList<File> files) {
        this.url = url;
        this.json = json;
        this.files = files;
    }

    public static HttpHelperV2 setValue(String url) {
        return new HttpHelperV2(url, null, null);
    }

    public static HttpHelperV2 setValue(String url, String json) {
        return new HttpHelperV2(url, json, null);
    }

    public static HttpHelperV2 setValue(String url, File file) {
        ArrayList<File> files = new ArrayList<>();
        files.add(file);
        return new HttpHelperV2(url, null, files);
    }

    public static HttpHelperV2 setValue(String url, ArrayList<File> files) {
        return new HttpHelperV2(url, null, files);
    }

    public static HttpHelperV2 setValue(String url, String json, ArrayList<File> files) {
        return new HttpHelperV2(url, json, files);
    }

    public void loadDateV2(OnLoadResult result) {
        RequestBody body;
        // Only a null list selects plain JSON; an empty list still takes the multipart branch.
        if (files == null) {
            body = RequestBody.create(HttpHelper.JSON, json == null ? "" : json);
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (json != null) {
                // The json part, when present, comes before all file parts.
                multipart.addFormDataPart("json", json);
            }
            for (File file : files) {
                // All files share the field name file and use File.getName as the filename. Their
                // contents are read when OkHttp writes the body, not here.
                multipart.addFormDataPart("file", file.getName(), RequestBody.create(FILE, file));
            }
            body = multipart.build();
        }
        // false turns the toast off; the page shows the loadError message itself.
        HttpHelper.send(new Request.Builder().url(HttpHelper.host(url)).post(body), false, result);
    }
}
