/*
 * Banner image loader that adds 10 dp of padding on the left and right, then passes the path
 * through String.valueOf (so null becomes the text "null") to GlideUtils.setOrAImage.
 */
package com.draronix.basic.common;

import android.content.Context;
import android.widget.ImageView;

import com.zzsk.banner.loader.ImageLoader;

import zzsk.com.basic_module.utils.DensityUtil;
import zzsk.com.basic_module.utils.image.GlideUtils;

public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        imageView.setPadding(DensityUtil.dip2px(context, 10), 0, DensityUtil.dip2px(context, 10), 0);

        GlideUtils.setOrAImage(String.valueOf(path), imageView, 6);

    }
}
