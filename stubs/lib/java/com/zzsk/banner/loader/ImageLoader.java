/*
 * Stand-in for the banner library's image loader base (not served by the registry): a banner
 * hands each page's path and ImageView to displayImage, and may ask for the ImageView to use.
 */
package com.zzsk.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
