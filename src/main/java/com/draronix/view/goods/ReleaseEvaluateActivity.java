/*
 * Lets the user rate an ordered item with 1–5 whole stars, write a comment and attach cropped
 * photos, then submits them through PublishRatingPresenter. The photo image opens an action sheet
 * that leads to takePhoto() or selectPhoto(). Both return in onActivityResult(), which passes the
 * image to PhotoUtils.cropPhoto and, on the crop result, saves the bitmap into mUpFile. The
 * toolbar's right text submits the ids, order number, text, star mark and files. The presenter's
 * getData() callback shows the server message, returns the extra "msg" = true and closes the
 * screen.
 */
package com.draronix.view.goods;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draronix.R;
import com.draronix.basic.adapter.actionSheet.AndroidActionSheetFragment;
import com.draronix.basic.base.BaseActivity;
import com.draronix.basic.view.Loading;
import com.draronix.basic.view.StarBar;
import com.draronix.helper.PhotoUtils;
import com.draronix.internet.iview.PublishRatingView;
import com.draronix.internet.presenter.PublishRatingPresenter;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import zzsk.com.basic_module.manager.AppManager;
import zzsk.com.basic_module.utils.PermissionUtil;
import zzsk.com.basic_module.utils.ShowUtils;
import zzsk.com.basic_module.utils.file.FileUtils;
import zzsk.com.basic_module.utils.image.GlideUtils;

public class ReleaseEvaluateActivity extends BaseActivity implements PublishRatingView {

    /**
     * onActivityResult() switches on these codes. The camera and gallery results both lead into a
     * crop request.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_PICK = 2;
    private static final int REQUEST_CROP = 3;

    @BindView(R.id.iv_gooods_image)
    ImageView ivGooodsImage;
    @BindView(R.id.iv_up_image)
    ImageView ivUpImage;
    @BindView(R.id.sb_zpd)
    StarBar sbZpd;
    @BindView(R.id.tv_pj)
    TextView tvPj;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tvTlRight)
    TextView tvTlRight;
    @BindView(R.id.tv_spname)
    TextView tvSpname;
    private PublishRatingPresenter presenter;
    /**
     * content URI handed to the camera on Android N and later. onActivityResult() reuses it
     * because the photo is written there, not returned in the result.
     */
    private Uri cameraUri;
    /**
     * Target file of the latest capture. It is null until takePhoto() runs, which
     * onActivityResult() checks.
     */
    private File mFile;
    /**
     * Cropped images to upload. It grows by one file per crop and may be empty when the review is
     * sent.
     */
    private ArrayList<File> mUpFile = new ArrayList<>();
    private String mArticleId;
    private String mOrderNo;
    private String mId;

    /**
     * 选择照片
     */
    private void selectPhoto() {
        // Picks from the external images table; the chosen image's URI comes back in
        // data.getData() under REQUEST_PICK.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(intent, "请选择图片"), REQUEST_PICK);
    }

    /**
     * Take the photo
     */
    private void takePhoto() {
        // Timestamped name under FileUtils.filePath + "image/", so successive captures do not
        // overwrite each other.
        mFile = new File(FileUtils.checkDirPath(FileUtils.filePath + "image/"), System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri;
        // From API 24 a file URI passed to another app throws FileUriExposedException. So N and
        // later use the FileProvider authority and grant the camera write access, while older
        // versions pass the file URI directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            try {
                cameraUri = FileProvider.getUriForFile(AppManager.activity, "com.draronix.fileProvider", mFile);
            } catch (Exception e) {
                e.printStackTrace();
            }
            uri = cameraUri;
        } else {
            uri = Uri.fromFile(mFile);
        }
        // The camera writes the full image to this URI instead of returning it in the result
        // intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void error(String msg) {
        ShowUtils.showToast(msg);
    }

    @Override
    public void getData(JSONObject data) throws JSONException {
        ShowUtils.showToast(data.getString("message"));
        setResult(0, new Intent().putExtra("msg", true));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri;
        switch (requestCode) {
            case REQUEST_CAMERA:
                // The camera's result intent is not read. The image is at the URI chosen in
                // takePhoto(), rebuilt here by the same version check.
                if (resultCode == RESULT_OK && mFile != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = cameraUri;
                    } else {
                        uri = Uri.fromFile(mFile);
                    }
                    PhotoUtils.cropPhoto(this, REQUEST_CROP, uri);
                }
                break;
            case REQUEST_PICK:
                // data is checked first because a cancelled picker can return no intent.
                if (data != null && resultCode == RESULT_OK) {
                    uri = data.getData();
                    PhotoUtils.cropPhoto(this, REQUEST_CROP, uri);
                }
                break;
            case REQUEST_CROP:
                // Each crop appends another file to mUpFile, sent with the review, while the preview
                // shows only the latest bitmap.
                if (data != null) {
                    Bitmap bitmap = data.getExtras().getParcelable("data");
                    mUpFile.add(PhotoUtils.saveImage(bitmap));
                    ivUpImage.setImageBitmap(bitmap);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_evaluate);
        ButterKnife.bind(this);
        setToolBar("发表评论");
        tvTlRight.setVisibility(View.VISIBLE);
        tvTlRight.setText("评价");
        sbZpd.setTouch(true);//设置完全手势——设置星星数自己选择
        // The bar starts at 5 stars.
        sbZpd.setStarMark(5.0f);
        sbZpd.setIntegerMark(true);//设置启动整数模式，星星数目只能选择整数
        GlideUtils.setImage(getIntent().getStringExtra("imageurl"), ivGooodsImage);
        tvSpname.setText(getIntent().getStringExtra("spname"));
        mArticleId = getIntent().getStringExtra("articleid");
        mOrderNo = getIntent().getStringExtra("orderNo");
        mId = getIntent().getStringExtra("id");
        // The mark is cast to int. With integer mode it is already whole, so for example 4.0 shows
        // 很好 ("very good"). A value outside 1–5 leaves the label unchanged.
        sbZpd.setOnStarChangeListener(new StarBar.OnStarChangeListener() {
            @Override
            public void onStarChange(float mark) {
                switch ((int) mark) {
                    case 1:
                        tvPj.setText("差评");
                        break;
                    case 2:
                        tvPj.setText("一般");
                        break;
                    case 3:
                        tvPj.setText("好");
                        break;
                    case 4:
                        tvPj.setText("很好");
                        break;
                    case 5:
                        tvPj.setText("非常好");
                        break;
                }
            }
        });
        presenter = new PublishRatingPresenter(this);
    }

    @OnClick({R.id.iv_up_image, R.id.tvTlRight})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_up_image:
                AndroidActionSheetFragment.build(getSupportFragmentManager())
                        .setChoice(AndroidActionSheetFragment.Builder.CHOICE.ITEM)
                        .setItems(new String[]{"拍照", "从相册选择"})
                        .setOnItemClickListener(new AndroidActionSheetFragment.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                switch (position) {
                                    case 0:
                                        // The capture starts only when PermissionUtil reports the
                                        // camera permission (request code 12) as available. The
                                        // gallery path has no such check.
                                        if (PermissionUtil.getCameraPermissions(AppManager.activity, 12)) {
                                            takePhoto();
                                        }
                                        break;
                                    case 1:
                                        selectPhoto();
                                        break;
                                }
                            }
                        })
                        .setTitle("选择图片")
                        .show();
                break;
            case R.id.tvTlRight:
                // An empty comment is sent as 暂无描述 ("no description"). The star mark, two fixed
                // zeros and the current mUpFile list follow it.
                String content = etContent.getText().toString();
                if (content.isEmpty()) {
                    content = "暂无描述";
                }
                presenter.getData(mArticleId, mId, mOrderNo, content, sbZpd.getStarMark(), 0, 0, mUpFile);
                break;
        }
    }

    @Override
    public void start() {
        Loading.show();
    }

    @Override
    public void stop() {
        Loading.close();
    }
}
