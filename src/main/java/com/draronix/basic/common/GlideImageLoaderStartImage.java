/*
 * Banner loader that hands any path Glide accepts to Glide through the static AppManager.context,
 * showing home_loaddingimage on failure, with no animation and with every variant cached on disk.
 * Nothing is loaded when the view is null or AppManager.context has not been set yet.
 */
package com.draronix.basic.common;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.draronix.R;
import com.zzsk.banner.loader.ImageLoader;

import zzsk.com.basic_module.manager.AppManager;

/**
 * 1.继承ImageLoader 类，实现displayImage方法
 */

public class GlideImageLoaderStartImage extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {

        // 加载网络图片
        RequestOptions requestOptions = new RequestOptions()
                .error(R.drawable.home_loaddingimage)//加载失败时显示的图片
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        if (imageView != null) {
            // BaseActivity stores the application context in this field, so the request is not
            // tied to the lifecycle of the screen that shows the banner.
            if (AppManager.context == null) {
                return;
            } else {
                Glide.with(AppManager.context)
                        .load(path)
                        .apply(requestOptions)
                        .into(imageView);
            }


        }

    }
}
