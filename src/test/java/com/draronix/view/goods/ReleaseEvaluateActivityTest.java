/*
 * Tests ReleaseEvaluateActivity for a received order, opened with the extras that the order detail
 * screen gives it. setUp logs in with ShopFixture.login, gets a received order from OrderFixture
 * and reads its first line through Order/OrderQueryDt to fill in the goods title, image, order
 * number and line id. One test sets stars and text and checks what the server keeps; the other
 * walks the picture sheet through gallery, crop and camera before publishing.
 */
package com.draronix.view.goods;

import static com.draronix.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.draronix.R;
import com.draronix.basic.view.StarBar;
import com.draronix.view.mine.OrderFixture;

import java.io.File;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import zzsk.com.basic_module.utils.file.FileUtils;

@RunWith(RobolectricTestRunner.class)
public class ReleaseEvaluateActivityTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * The screen built in setUp and its order number, both new for each test.
     */
    private ReleaseEvaluateActivity screen;
    private String no;

    @Before
    public void setUp() throws Exception {
        ShopFixture.login();
        no = OrderFixture.received("105:1");
        // Reads the order's first line; its Goods_Title, ImgUrl and Id become extras of the
        // screen.
        JSONObject line = ShopFixture.post("Order/OrderQueryDt", "{\"userId\":\"1\",\"orderNo\":\"" + no + "\"}")
                .getJSONArray("list").getJSONObject(0).getJSONArray("orderDt").getJSONObject(0);
        // as OrderDetailActivity starts it
        screen = Robolectric.buildActivity(ReleaseEvaluateActivity.class, new Intent()
                .putExtra("articleid", "105").putExtra("spname", line.getString("Goods_Title"))
                .putExtra("imageurl", line.getString("ImgUrl")).putExtra("orderNo", no)
                .putExtra("id", line.getString("Id"))).setup().get();
    }

    @Test
    public void publishesStarsAndTextWhichTheServerKeeps() throws Exception {
        StarBar bar = screen.findViewById(R.id.sb_zpd);
        // The bar starts at five stars.
        assertEquals(5.0f, bar.getStarMark(), 0);
        long now = SystemClock.uptimeMillis();
        // An ACTION_UP at half the bar's width sets the rating; the label becomes 好, and the
        // server later stores StarLevel 3.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, bar.getWidth() * 0.5f, 5, 0));
        assertEquals("好", ((TextView) screen.findViewById(R.id.tv_pj)).getText().toString());
        ((EditText) screen.findViewById(R.id.et_content)).setText("效果不错，\"发货\"快");
        screen.findViewById(R.id.tvTlRight).performClick();
        waitFor(() -> screen.isFinishing());
        // The screen finishes with a result whose msg extra is true.
        assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("msg", false));

        JSONObject comment = ShopFixture.post("Goods/GoodsCriticisms", "{\"articleId\":\"105\",\"orderBy\":\"desc\"}")
                .getJSONArray("list").getJSONObject(0);
        assertEquals("效果不错，\"发货\"快", comment.getString("Content"));
        assertEquals(3, comment.getInt("StarLevel"));
        assertEquals(no, comment.getString("OrderNo"));
        JSONObject line = ShopFixture.post("Order/OrderQueryDt", "{\"userId\":\"1\",\"orderNo\":\"" + no + "\"}")
                .getJSONArray("list").getJSONObject(0).getJSONArray("orderDt").getJSONObject(0);
        // The order line is marked as reviewed once the comment is stored.
        assertEquals("Y", line.getString("IsCriticism"));
    }

    @Test
    public void pictureFromGalleryOrCameraThroughSheetAndCrop() throws Exception {
        // FileUtils.filePath is static, so it is pointed at the temporary folder and restored in
        // finally, leaving later tests unaffected.
        String path = FileUtils.filePath;
        FileUtils.filePath = dir.getRoot().getPath() + "/";
        try {
            View sheet = sheet();
            assertNotNull(ShopFixture.text(sheet, "拍照"));
            ShopFixture.text(sheet, "从相册选择").performClick();
            ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
            // The gallery choice starts a chooser whose wrapped intent is ACTION_PICK.
            assertEquals(Intent.ACTION_PICK, ((Intent) pick.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
            Uri picked = Uri.parse("content://media/external/images/media/7");
            shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
            ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
            // The picked uri is passed straight to the crop activity.
            assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
            assertEquals(picked, crop.intent.getData());
            Bitmap bitmap = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
            shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", bitmap));
            assertSame(bitmap, ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.iv_up_image)).getDrawable()).getBitmap());
            // The cropped bitmap is shown, and one file is written under the image folder inside
            // the temporary folder.
            assertEquals(1, new File(dir.getRoot(), "image").list().length);

            // The camera choice needs these permissions; once they are granted, it starts an image
            // capture.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            ShopFixture.text(sheet(), "拍照").performClick();
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(screen).getNextStartedActivityForResult().intent.getAction());

            // the cropped picture goes with the review
            screen.findViewById(R.id.tvTlRight).performClick();
            waitFor(() -> screen.isFinishing());
            String pictures = ShopFixture.post("Goods/GoodsCriticisms", "{\"articleId\":\"105\",\"orderBy\":\"desc\"}")
                    .getJSONArray("list").getJSONObject(0).getString("ImgUrl");
            // The stored ImgUrl must be a single uploaded jpg URL, with no comma, named by two
            // numbers joined by an underscore.
            assertTrue(pictures, pictures.matches("http://[^,]+/upload/\\d+_\\d+\\.jpg"));
        } finally {
            FileUtils.filePath = path;
        }
    }

    /** Taps the picture and answers the action sheet it opens. */
    private View sheet() {
        screen.findViewById(R.id.iv_up_image).performClick();
        // Runs pending main-thread work so that the sheet dialog is showing before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }
}
