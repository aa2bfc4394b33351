/*
 * Shows one image from a URL full screen on a black background, loaded with Glide, and closes when
 * the image is tapped. The constructor only stores the URL and applies a full-screen theme. The
 * view is built in onCreate, so loading begins when the dialog is first shown. A loading drawable
 * shows while the image loads, and another drawable replaces it if the load fails.
 */
package zzsk.com.basic_module.view.image_dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import scan.zzsk.com.basic_module.R;

/**
 * 全屏查看大图，点击关闭
 */
public class ShowImagesDialog extends Dialog {
    private final String url;
    private ImageView imageView;

    public ShowImagesDialog(Activity activity, String url) {
        super(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageView = new ImageView(getContext());
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Window window = getWindow();
        if (window != null) {
            // The window is also sized to match its parent. getWindow can return null, hence the
            // check.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // FIT_CENTER, set above, keeps the whole image visible at its aspect ratio, with black
        // bars on the sides that don't fill.
        Glide.with(getContext()).load(url)
                .apply(new RequestOptions().placeholder(R.drawable.ic_image_loading).error(R.drawable.ic_picture_logo))
                .into(imageView);
        // A tap anywhere on the image dismisses the dialog; no other close action is added here.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
