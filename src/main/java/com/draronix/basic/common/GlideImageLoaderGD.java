/*
 * Banner loader that shows each image centred inside its view without cropping, passing the path
 * as text through String.valueOf to GlideUtils.setImage.
 */
package com.draronix.basic.common;

import android.content.Context;
import android.widget.ImageView;

import com.zzsk.banner.loader.ImageLoader;

import zzsk.com.basic_module.utils.image.GlideUtils;

public class GlideImageLoaderGD extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        GlideUtils.setImage(String.valueOf(path), imageView);

    }
}
