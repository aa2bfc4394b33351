/*
 * Banner loader for images given as drawable resource ids rather than paths.
 */
package com.draronix.basic.common;

import android.content.Context;
import android.widget.ImageView;

import com.zzsk.banner.loader.ImageLoader;

import zzsk.com.basic_module.utils.image.GlideUtils;

public class GlideImageLoaderInt extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // path must be an Integer; any other type throws ClassCastException, and null throws
        // NullPointerException on unboxing.
        int drawable = (int) path;
        GlideUtils.setImage(drawable, imageView);

    }
}
