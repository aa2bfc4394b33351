/*
 * Shows one image full screen on black and animates it out of the caller's thumbnail rectangle,
 * which arrives as intent extras. onCreate builds the layout in code and starts a Glide load from
 * the url extra, or else from the drawable resource id. A one-shot pre-draw listener then snaps
 * the view onto that rectangle through toOrigin and animates scale and translation back to
 * identity over 250 ms. A tap on the image or the background finishes the screen with no exit
 * transition.
 */
package zzsk.com.basic_module.utils.image;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import scan.zzsk.com.basic_module.R;

/**
 * 图片浏览：从原图位置(locationX/Y, width, height)放大到全屏，点击关闭。
 * 图片来自 "url" 或 "drawable"。
 */
public class SpaceImageDetailActivity extends Activity {
    private ImageView imageView;
    private int locationX, locationY, width, height;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Missing extras default to 0, which makes toOrigin skip, so the image then appears full
        // size at once.
        locationX = intent.getIntExtra("locationX", 0);
        locationY = intent.getIntExtra("locationY", 0);
        width = intent.getIntExtra("width", 0);
        height = intent.getIntExtra("height", 0);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(root);

        RequestOptions options = new RequestOptions().error(R.drawable.ic_picture_logo);
        String url = intent.getStringExtra("url");
        if (url != null) {
            Glide.with(this).load(url).apply(options).into(imageView);
        } else {
            Glide.with(this).load(intent.getIntExtra("drawable", R.drawable.ic_picture_logo)).apply(options).into(imageView);
        }

        imageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing the listener first limits the entry animation to the first frame;
                // otherwise every later pre-draw would restart it.
                imageView.getViewTreeObserver().removeOnPreDrawListener(this);
                toOrigin();
                imageView.animate().scaleX(1f).scaleY(1f).translationX(0).translationY(0).setDuration(250).start();
                return true;
            }
        });
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /** 把图片摆回原图所在的位置和大小 */
    private void toOrigin() {
        // Skips when the source size is unknown or the view has no size yet, which also avoids
        // dividing by zero.
        if (width <= 0 || height <= 0 || imageView.getWidth() == 0 || imageView.getHeight() == 0) {
            return;
        }
        int[] own = new int[2];
        imageView.getLocationOnScreen(own);
        // The pivot is the top-left corner, so the scaled view keeps its top-left at the
        // translated point; e.g. a 200px thumbnail over a 1080px-wide view scales by 200/1080 ≈
        // 0.185.
        imageView.setPivotX(0);
        imageView.setPivotY(0);
        imageView.setScaleX((float) width / imageView.getWidth());
        imageView.setScaleY((float) height / imageView.getHeight());
        // Translation is the difference between two screen positions, so locationX/Y must be
        // screen coordinates.
        imageView.setTranslationX(locationX - own[0]);
        imageView.setTranslationY(locationY - own[1]);
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0, 0 turns off the closing window animation.
        overridePendingTransition(0, 0);
    }
}
