/*
 * Covers GlideUtils' enlarge and zoom paths, the four banner ImageLoader implementations, picture
 * colours served by TestServer, and CornerTransform's corner clipping, all under Robolectric.
 * setUp puts a new activity and its context into AppManager's static fields before each test.
 * Asynchronous loads are awaited in one of two ways: idling the main looper in a bounded loop, or
 * TestServer.waitFor. The two pixel tests run in native graphics mode so getPixel returns real
 * colours.
 */
package zzsk.com.basic_module.utils.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.draronix.basic.common.GlideImageLoader;
import com.draronix.basic.common.GlideImageLoaderGD;
import com.draronix.basic.common.GlideImageLoaderInt;
import com.draronix.TestServer;
import com.draronix.basic.common.GlideImageLoaderStartImage;
import com.zzsk.banner.loader.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import zzsk.com.basic_module.manager.AppManager;
import zzsk.com.basic_module.utils.DensityUtil;
import zzsk.com.basic_module.view.image_dialog.ShowImagesDialog;

/** Images, with the app's four banner loaders. */
@RunWith(RobolectricTestRunner.class)
public class ImagesTest {
    /**
     * A local file URL that the tests expect to be passed through unchanged to the intent and
     * loaders.
     */
    private static final String URL = "file:///sdcard/ZZSK/none.png";
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppManager.activity = activity;
        AppManager.context = activity.getApplicationContext();
    }

    @Test
    public void enlargeOpensTheDetailScreenWhichClosesOnTap() {
        ImageView view = new ImageView(activity);
        // Layout gives the view a 120 px width, which the intent's width extra must carry.
        view.layout(0, 0, 120, 80);
        GlideUtils.enlargeImage(URL, view);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SpaceImageDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(URL, intent.getStringExtra("url"));
        assertEquals(120, intent.getIntExtra("width", 0));

        // Starts the detail screen with the intent GlideUtils produced, so its extras drive the
        // screen.
        SpaceImageDetailActivity detail = Robolectric.buildActivity(SpaceImageDetailActivity.class, intent).setup().get();
        ((ViewGroup) detail.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // Clicking the first child of the content root must finish the detail screen.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void zoomableImageShowsTheBigPictureDialog() {
        ImageView view = new ImageView(activity);
        // The test relies on the true argument to make a later click open ShowImagesDialog.
        GlideUtils.setImage(URL, view, true);
        view.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShowImagesDialog);
        assertTrue(dialog.isShowing());
        ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // Tapping the dialog's content closes it.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void bannerLoadersPutTheirPicturesIntoTheBanner() throws InterruptedException {
        ImageView[] views = new ImageView[4];
        ImageLoader[] loaders = {new GlideImageLoader(), new GlideImageLoaderGD(), new GlideImageLoaderInt(),
                new GlideImageLoaderStartImage()};
        for (int i = 0; i < 4; i++) {
            views[i] = new ImageView(activity);
            views[i].setLayoutParams(new ViewGroup.LayoutParams(200, 100));
            // Index 2 is GlideImageLoaderInt, which gets a drawable resource id instead of the URL
            // string.
            loaders[i].displayImage(activity, i == 2 ? com.draronix.R.drawable.ic_sm : URL, views[i]);
        }
        // Loader 0 is checked through its 10 dp padding converted to px, and loader 1 through its
        // scale type; both are checked before any loading is awaited.
        assertEquals(DensityUtil.dip2px(activity, 10), views[0].getPaddingLeft());
        assertEquals(ImageView.ScaleType.CENTER_INSIDE, views[1].getScaleType());
        // Glide loads asynchronously, so the loop idles the main looper and sleeps 50 ms up to 200
        // times, about 10 s, until views 1 to 3 have drawables. The loop after it then checks all
        // four views.
        for (int i = 0; i < 200 && (views[1].getDrawable() == null || views[2].getDrawable() == null
                || views[3].getDrawable() == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        for (ImageView view : views) {
            assertTrue(view.getDrawable() != null);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void serverPicturesOfAnotherKindOrIdHaveAnotherColour() {
        // Two goods ids and a module picture; the test expects a distinct top-left colour for each
        // path.
        String[] paths = {"/static/goods/101.png", "/static/goods/102.png", "/static/module/Sign.png"};
        ImageView[] views = new ImageView[paths.length];
        for (int i = 0; i < paths.length; i++) {
            views[i] = new ImageView(activity);
            views[i].setLayoutParams(new ViewGroup.LayoutParams(40, 40));
            // Builds a loopback URL from the port of the server TestServer.start() returns.
            GlideUtils.setImage("http://127.0.0.1:" + TestServer.start().port() + paths[i], views[i]);
        }
        // Blocks until all three views have a drawable, so the casts and pixel reads below have
        // bitmaps.
        TestServer.waitFor(() -> views[0].getDrawable() != null && views[1].getDrawable() != null && views[2].getDrawable() != null);
        int[] colours = new int[paths.length];
        for (int i = 0; i < paths.length; i++) {
            // Native graphics makes getPixel read the decoded bitmap; the top-left pixel stands
            // for the whole picture.
            colours[i] = ((BitmapDrawable) views[i].getDrawable()).getBitmap().getPixel(0, 0);
        }
        assertNotEquals(colours[0], colours[1]);
        assertNotEquals(colours[0], colours[2]);
        assertNotEquals(colours[1], colours[2]);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cornerTransformRoundsAllButExceptedCorners() {
        Bitmap red = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        // Radius 12 on a 20×20 output; with no corner excepted, pixel (0,0) lies outside the curve
        // and is transparent, while the centre (10,10) stays red.
        CornerTransform round = new CornerTransform(activity, 12);
        round.setExceptCorner(false, false, false, false);
        // BitmapPoolAdapter keeps no bitmaps, so the transform works without reused ones; the
        // 40×40 input comes out 20 wide, as requested.
        Bitmap out = round.transform(new BitmapPoolAdapter(), red, 20, 20);
        assertEquals(20, out.getWidth());
        assertEquals(0, Color.alpha(out.getPixel(0, 0)));
        assertEquals(Color.RED, out.getPixel(10, 10));

        CornerTransform square = new CornerTransform(activity, 12);
        // Excepting the first corner keeps (0,0) square and red, while the opposite corner (19,19)
        // is still cut to transparent.
        square.setExceptCorner(true, false, false, false);
        out = square.transform(new BitmapPoolAdapter(), red, 20, 20);
        assertEquals(Color.RED, out.getPixel(0, 0));
        assertEquals(0, Color.alpha(out.getPixel(19, 19)));
    }
}
