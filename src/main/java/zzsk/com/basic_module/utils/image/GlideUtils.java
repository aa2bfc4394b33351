/*
 * Loads images into ImageViews through Glide and opens enlarged views of them. Each public loader
 * ignores a null target (setSDcardImage checks the file instead), clears the view's tag, returns
 * without loading when AppManager.context is null, and otherwise loads through that context. Most
 * loaders share options with DiskCacheStrategy.ALL and ic_picture_logo as the error image. For a
 * null or empty String URL they fall back to ic_picture_logo, or to userimage for user images. The
 * rounded variants build a CornerTransform per call from a radius passed through
 * DensityUtil.dip2px with AppManager.activity. The zoom variants attach a click listener that
 * opens ShowImagesDialog on AppManager.activity.
 */
package zzsk.com.basic_module.utils.image;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

import scan.zzsk.com.basic_module.R;

import zzsk.com.basic_module.manager.AppManager;
import zzsk.com.basic_module.utils.DensityUtil;
import zzsk.com.basic_module.view.image_dialog.ShowImagesDialog;

public class GlideUtils {

    /**放大图片
     * @param drawable 图片
     * @param view 当前视图
     */
    private static void enlargeImage(int drawable, View view){
        // The detail activity is started from AppManager.activity, which must be set, and the
        // target view's on-screen position and size go along as extras.
        Activity activity= AppManager.activity;
        Intent intent = new Intent(activity, SpaceImageDetailActivity.class);//启动图片浏览器
        intent.putExtra("drawable", drawable);
        int[] location = new int[2];
        // getLocationOnScreen fills location with the view's left and top in screen pixels, so
        // index 0 is x and index 1 is y.
        view.getLocationOnScreen(location);
        intent.putExtra("locationX", location[0]);//必须
        intent.putExtra("locationY", location[1]);//必须
        intent.putExtra("width", view.getWidth());//必须
        intent.putExtra("height", view.getHeight());//必须
        activity.startActivity(intent);
        // Passing 0 for both animations suppresses the default activity transition.
        activity.overridePendingTransition(0, 0);
    }

    /**放大图片
     * @param url 图片链接
     * @param view 当前视图
     */
    public static void enlargeImage(String url, View view){
        Activity activity= AppManager.activity;
        Intent intent = new Intent(activity, SpaceImageDetailActivity.class);//启动图片浏览器
        intent.putExtra("url", url);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        intent.putExtra("locationX", location[0]);//必须
        intent.putExtra("locationY", location[1]);//必须
        intent.putExtra("width", view.getWidth());//必须
        intent.putExtra("height", view.getHeight());//必须
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    /**获取不加载图片的图片设置
     */
    private static RequestOptions getNoPicOptions(){
        // Unlike getOptions this sets no error drawable, so a failed load does not swap in
        // ic_picture_logo.
        return new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    /**获取图片设置
     */
    private static RequestOptions getOptions(){
        // DiskCacheStrategy.ALL keeps both the fetched source data and the decoded result on disk,
        // and dontAnimate drops the fade when the image arrives.
        return new RequestOptions().error(R.drawable.ic_picture_logo).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    /**设置组件背景图片
     * @param drawable 组件背景图片
     * @param view 组件
     */
    public static void setImage(int drawable, ImageView view) {
        if(view!=null){
            // Glide keeps its request in the view's tag and rejects a view whose tag holds another
            // object, so the tag is cleared before each load.
            view.setTag(null);
            if(AppManager.context == null){
                return ;
            }
            Glide.with(AppManager.context).load(drawable).apply(getOptions()).into(view);
        }
    }

    /**设置组件背景图片
     * @param image 图片来源
     * @param view 组件
     */
    public static void setImage(Object image, ImageView view) {
        if(view!=null){
            view.setTag(null);
            if(AppManager.context == null){
                return ;
            }
            // A null source shows the logo without getOptions, so that fallback load uses Glide's
            // default caching and animation.
            if (image != null){
                Glide.with(AppManager.context).load(image).apply(getOptions()).into(view);
            } else {
                Glide.with(AppManager.context).load(R.drawable.ic_picture_logo).into(view);
            }
        }
    }

    /**设置组件背景图片
     * @param imageUrlAddress 图片链接
     * @param view 组件
     */
    public static void setImage(String imageUrlAddress, ImageView view) {
        if(view!=null){
            view.setTag(null);
            if(AppManager.context == null){
                return ;
            }
            // Empty and null URLs both take the fallback branch, so no request is made for an
            // empty string.
            if (imageUrlAddress != null && !imageUrlAddress.isEmpty()){
                Glide.with(AppManager.context).load(imageUrlAddress).apply(getOptions()).into(view);
            } else {
                Glide.with(AppManager.context).load(R.drawable.ic_picture_logo).into(view);
            }
        }
    }

    /**设置组件背景图片
     * @param imageUrlAddress 图片链接
     * @param view 组件
     */
    public static void setImage(String imageUrlAddress, ImageView view,boolean isZoom) {
        if(view!=null){
            view.setTag(null);
            if(AppManager.context == null){
                return ;
            }
            if (imageUrlAddress != null && !imageUrlAddress.isEmpty()){
                Glide.with(AppManager.context).load(imageUrlAddress).apply(getOptions()).into(view);
                // The listener is attached only for a non-empty URL with isZoom true; in every
                // other case the view keeps whatever click listener it already had.
                if(isZoom){
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The anonymous listener captures imageUrlAddress, so a click shows
                            // the URL that was given when the listener was set.
                            new ShowImagesDialog(AppManager.activity,imageUrlAddress).show();
                        }
                    });
                }
            } else {
                Glide.with(AppManager.context).load(R.drawable.ic_picture_logo).into(view);
            }
        }
    }


    /**设置组件背景图片
     * @param drawable 组件背景图片
     * @param view 组件
     */
    public static void setImageNoCar(int drawable, ImageView view) {
        // These options equal those of getOptions but are built anew on each call.
        RequestOptions options = new RequestOptions().error(R.drawable.ic_picture_logo).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL);
        if(view!=null){
            view.setTag(null);
            if(AppManager.context == null){
                return ;
            }
            Glide.with(AppManager.context).load(drawable).apply(options).into(view);
        }
    }

    /**设置组件背景图片
     * @param imageUrlAddress 图片链接
     * @param view 组件
     */
    public static void setImageNoCar(String imageUrlAddress, ImageView view) {
        RequestOptions options = new RequestOptions().error(R.drawable.ic_picture_logo).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL);
        if(view!=null){
            view.setTag(null);
            if(AppManager.context == null){
                return ;
            }
            if (imageUrlAddress != null && !imageUrlAddress.isEmpty()){
                Glide.with(AppManager.context).load(imageUrlAddress).apply(options).into(view);
            } else {
                // Unlike setImage, the fallback logo here also gets the options, so it is cached
                // on disk and shown without animation.
                Glide.with(AppManager.context).load(R.drawable.ic_picture_logo).apply(options).into(view);
            }
        }
    }

    /**设置组件基本图
     * @param moudleUrl 图片链接
     * @param view 组件
     */
    public static void setMoudleImage(String moudleUrl, ImageView view){
        if(view!=null){
            view.setTag(null);
            if(AppManager.context == null){
                return ;
            }
            if (moudleUrl != null && !moudleUrl.isEmpty()){
                // getNoPicOptions sets no error drawable, so a failed URL load does not show
                // ic_picture_logo; only a null or empty URL does.
                Glide.with(AppManager.context).load(moudleUrl).apply(getNoPicOptions()).into(view);
            } else {
                Glide.with(AppManager.context).load(R.drawable.ic_picture_logo).into(view);
            }
        }
    }

    /**设置组件背景图片
     * @param drawable 组件背景图片
     * @param view 组件
     */
    public static void setOrAImage(int drawable, ImageView view) {
        if(view!=null){
            view.setTag(null);
            if(AppManager.context == null){
                return ;
            }
            // The corner radius is fixed at 10 and passes through DensityUtil.dip2px with
            // AppManager.activity, which the context check above does not cover.
            CornerTransform transformation = new CornerTransform(AppManager.context, DensityUtil.dip2px(AppManager.activity, 10));
            transformation.setExceptCorner(false, false, false, false);
            // ic_image_loading shows while the request runs and ic_picture_logo replaces it on
            // failure; the CornerTransform is applied to the loaded image.
            RequestOptions options = new RequestOptions().placeholder(R.drawable.ic_image_loading).error(R.drawable.ic_picture_logo).diskCacheStrategy(DiskCacheStrategy.ALL).transform(transformation);
            Glide.with(AppManager.context).load(drawable).apply(options).into(view);
        }
    }

    /**设置组件背景图片
     * @param drawable 组件背景图片
     * @param view 组件
     */
    public static void setOrAImage(int drawable, ImageView view,int radius) {
        if(view!=null){
            view.setTag(null);
            if(AppManager.context == null){
                return ;
            }
            // Same as the fixed-radius form, except that the caller's radius goes through dip2px
            // in place of 10; for example, radius 4 yields smaller corners than the default.
            CornerTransform transformation = new CornerTransform(AppManager.context, DensityUtil.dip2px(AppManager.activity, radius));
            transformation.setExceptCorner(false, false, false, false);
            RequestOptions options = new RequestOptions().placeholder(R.drawable.ic_image_loading).error(R.drawable.ic_picture_logo).diskCacheStrategy(DiskCacheStrategy.ALL).transform(transformation);
            Glide.with(AppManager.context).load(drawable).apply(options).into(view);
        }
    }

    /**设置圆角组件背景图片
     * @param imageUrlAddress 图片链接
     * @param view 组件
     */
    public static void setOrAImage(String imageUrlAddress, ImageView view) {
        if(view!=null){
            view.setTag(null);
            if(AppManager.context == null){
                return ;
            }
            CornerTransform transformation = new CornerTransform(AppManager.context, DensityUtil.dip2px(AppManager.activity, 10));
            transformation.setExceptCorner(false, false, false, false);
            RequestOptions options = new RequestOptions().placeholder(R.drawable.ic_image_loading).error(R.drawable.ic_picture_logo).diskCacheStrategy(DiskCacheStrategy.ALL).transform(transformation);
            if (imageUrlAddress != null && !imageUrlAddress.isEmpty()){
                Glide.with(AppManager.context).load(imageUrlAddress).apply(options).into(view);
            } else {
                // The fallback logo also gets the rounded transform, so an empty URL shows a
                // rounded logo.
                Glide.with(AppManager.context).load(R.drawable.ic_picture_logo).apply(options).into(view);
            }

        }
    }

    /**设置圆角组件背景图片
     * @param imageUrlAddress 图片链接
     * @param view 组件
     */
    public static void setOrAImage(String imageUrlAddress, ImageView view,int radius) {
        if(view!=null){
            view.setTag(null);
            if(AppManager.context == null){
                return ;
            }
            CornerTransform transformation = new CornerTransform(AppManager.context, DensityUtil.dip2px(AppManager.activity, radius));
            transformation.setExceptCorner(false, false, false, false);
            RequestOptions options = new RequestOptions().placeholder(R.drawable.ic_image_loading).error(R.drawable.ic_picture_logo).diskCacheStrategy(DiskCacheStrategy.ALL).transform(transformation);
            // Unlike the two-argument String form, null or empty URLs are handed straight to Glide
            // with no switch to the logo.
            Glide.with(AppManager.context).load(imageUrlAddress).apply(options).into(view);
        }
    }

    /**设置组件背景图片
     * @param file 文件
     * @param view 组件
     */
    public static void setSDcardImage(File file, ImageView view) {
        // Only the file is checked for null here; the view is used without a null check.
        if(file!=null){
            view.setTag(null);
            if(AppManager.context == null){
                return ;
            }
            Glide.with(AppManager.context).load(file).apply(getOptions()).into(view);
        }
    }

    /**
     * Behaves the same as setImage(int, ImageView): no rounding and no click listener.
     */
    public static void setUserImage(int drawable, ImageView view) {
        if(view!=null){
            view.setTag(null);
            if(AppManager.context == null){
                return ;
            }
            Glide.with(AppManager.context).load(drawable).apply(getOptions()).into(view);
        }
    }

    public static void setUserImage(String imageUrlAddress, ImageView view) {
        if(view!=null){
            view.setTag(null);
            if(AppManager.context == null){
                return ;
            }
            // User images always use the fixed radius of 10, and the rounding applies to both the
            // URL image and the userimage fallback.
            CornerTransform transformation = new CornerTransform(AppManager.context, DensityUtil.dip2px(AppManager.activity, 10));
            transformation.setExceptCorner(false, false, false, false);
            RequestOptions options = new RequestOptions().placeholder(R.drawable.ic_image_loading).error(R.drawable.ic_picture_logo).diskCacheStrategy(DiskCacheStrategy.ALL).transform(transformation);
            if (imageUrlAddress != null && !imageUrlAddress.isEmpty()){
                Glide.with(AppManager.context).load(imageUrlAddress).apply(options).into(view);
                // The zoom listener is added for every non-empty URL with no isZoom switch, so
                // every user image with a URL opens ShowImagesDialog on click.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new ShowImagesDialog(AppManager.activity,imageUrlAddress).show();
                    }
                });
            } else {
                // The fallback for a user image is userimage rather than ic_picture_logo, though a
                // failed URL load still shows ic_picture_logo through the error option.
                Glide.with(AppManager.context).load(R.drawable.userimage).apply(options).into(view);
            }

        }
    }

}
