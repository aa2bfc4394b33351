/*
 * Runs the last registration step: it lists the qualification documents required for the chosen
 * client type, lets the user upload or delete a picture for each, and submits the registration.
 * getZZh builds one row per document and four parallel lists indexed by row. The field current
 * records which row started a pick or delete, so the later upload or delete reply updates that
 * row. submit checks the required rows, joins the uploaded URLs and sends them with the details
 * carried in the intent from step two.
 */
package com.draronix.view.main.register;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draronix.R;
import com.draronix.basic.base.BaseActivity;
import com.draronix.basic.view.Loading;
import com.draronix.internet.iview.Register3View;
import com.draronix.internet.presenter.Register3Presenter;
import com.draronix.view.main.LogInActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zzsk.com.basic_module.utils.ShowUtils;
import zzsk.com.basic_module.utils.image.GlideUtils;

/**
 * 注册第三步：按客户类型上传资质图片(选图上传、删除)，必传的齐了再提交注册
 */
public class Register3Activity extends BaseActivity implements Register3View {
    /**
     * Request code that onActivityResult checks, so only the image pick is handled here.
     */
    private static final int REQUEST_PICTURE = 300;
    private LinearLayout llZz;
    /**
     * zzNames, zzMust, zzUrls and zzViews are parallel: index i is row i in llZz, and an empty URL
     * means nothing has been uploaded for that row.
     */
    private List<String> zzNames = new ArrayList<>();
    private List<Boolean> zzMust = new ArrayList<>();
    private List<String> zzUrls = new ArrayList<>();
    private List<View> zzViews = new ArrayList<>();
    /**
     * Row awaiting a server reply; -1 until a picture or delete button is tapped.
     */
    private int current = -1;
    private Register3Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register3);
        setToolBar("上传资质");
        llZz = findViewById(R.id.ll_register_zz);
        findViewById(R.id.btn_register_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        presenter = new Register3Presenter(this);
        presenter.getZZh(getIntent().getStringExtra("clientType"));
    }

    private void submit() {
        StringBuilder material = new StringBuilder();
        for (int i = 0; i < zzUrls.size(); i++) {
            // A required row with no URL stops submission and names the missing document.
            if (zzMust.get(i) && zzUrls.get(i).isEmpty()) {
                ShowUtils.showToast("请上传" + zzNames.get(i));
                return;
            }
            // Empty URLs of optional rows are kept so positions survive: URLs a, empty and c give
            // "a,,c".
            material.append(i == 0 ? "" : ",").append(zzUrls.get(i));
        }
        Intent in = getIntent();
        presenter.submitRegister(in.getStringExtra("entId"), in.getStringExtra("firmName"), in.getStringExtra("phone"),
                in.getStringExtra("password"), in.getStringExtra("name"), in.getStringExtra("province"), in.getStringExtra("city"),
                in.getStringExtra("prefecture"), in.getStringExtra("address"), material.toString(), in.getStringExtra("clientType"));
    }

    @Override
    public void getZZh(JSONObject data) throws JSONException {
        JSONArray list = data.getJSONArray("list");
        // Rows and all four lists are cleared together so their indexes stay in step.
        llZz.removeAllViews();
        zzNames.clear();
        zzMust.clear();
        zzUrls.clear();
        zzViews.clear();
        for (int i = 0; i < list.length(); i++) {
            // A final copy of i lets each click listener remember its own row.
            final int index = i;
            View row = LayoutInflater.from(this).inflate(R.layout.item_register_zz, llZz, false);
            String name = list.getJSONObject(i).getString("MaterialName");
            // Only the exact value Y marks a document as required; any other value, or a missing
            // field, makes it optional.
            boolean must = "Y".equals(list.getJSONObject(i).optString("IsMust"));
            ((TextView) row.findViewById(R.id.tv_zz_name)).setText(must ? name + "(必传)" : name);
            row.findViewById(R.id.iv_zz_picture).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    current = index;
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    startActivityForResult(intent, REQUEST_PICTURE);
                }
            });
            row.findViewById(R.id.tv_zz_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    current = index;
                    presenter.deletePicture(zzUrls.get(index));
                }
            });
            zzNames.add(name);
            zzMust.add(must);
            zzUrls.add("");
            zzViews.add(row);
            llZz.addView(row);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICTURE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        presenter.updatePicture(copyPicture(data.getData()));
    }

    /**
     * 选中的图片复制到缓存目录后上传；读取失败时为 null
     */
    private File copyPicture(Uri uri) {
        // One cache file per row, e.g. zz_2.jpg for row 2, so picking again for the same row
        // overwrites it.
        File file = new File(getCacheDir(), "zz_" + current + ".jpg");
        // The try-with-resources block closes both streams whether the copy succeeds or throws.
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (Exception e) {
            ShowUtils.showErrorLog(e);
            return null;
        }
    }

    @Override
    public void updatePicture(JSONObject data) throws JSONException {
        String url = data.getJSONObject("data").getString("ImgUrl");
        // The server URL replaces the row's entry; submit later includes it and delete sends it
        // back.
        zzUrls.set(current, url);
        GlideUtils.setImage(url, (ImageView) zzViews.get(current).findViewById(R.id.iv_zz_picture));
        zzViews.get(current).findViewById(R.id.tv_zz_delete).setVisibility(View.VISIBLE);
    }

    @Override
    public void deletePicture(JSONObject data) {
        // Clearing the URL makes the row count as not uploaded again, so a required row blocks
        // submit.
        zzUrls.set(current, "");
        ((ImageView) zzViews.get(current).findViewById(R.id.iv_zz_picture)).setImageResource(R.drawable.picture_empty);
        zzViews.get(current).findViewById(R.id.tv_zz_delete).setVisibility(View.GONE);
    }

    @Override
    public void submitRegister(JSONObject data) {
        ShowUtils.showToast("注册成功，请登录");
        // 回到登录界面，注册的各步一并关闭
        startActivity(new Intent(this, LogInActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();
    }

    @Override
    public void start() {
        Loading.show();
    }

    @Override
    public void stop() {
        Loading.close();
    }

    @Override
    public void error(String message) {
        ShowUtils.showToast(message);
    }
}
