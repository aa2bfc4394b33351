/*
 * Stand-in for the banner library's image loader base (not served by the registry): a banner
 * hands each page's path and ImageView to displayImage.
 */
package com.zzsk.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
