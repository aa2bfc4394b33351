/*
 * Fills the nine-row purchase request form and submits it on a 320x240 dp screen. The RecyclerView
 * there cannot show every row at once and must reuse row views, so field() scrolls each row into
 * view before typing. One test checks that the nine values plus user id "1" reach the server's
 * purchases under their keys. It also checks that scrolling back shows each row's own value and
 * input type. The other test checks that a refused request shows the server's reason and leaves
 * the screen open.
 */
package com.draronix.view.mine;

import static com.draronix.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.widget.EditText;

import com.draronix.R;
import com.draronix.TestServer;
import com.draronix.view.goods.ShopFixture;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubState;

/** On a screen too short for all nine rows, so the form's rows are reused. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h240dp")
public class NewPurchaseActivityTest {

    /**
     * Rebuilt for each test in setUp, after logging in.
     */
    private NewPurchaseActivity activity;

    @Before
    public void setUp() {
        ShopFixture.login();
        activity = Robolectric.buildActivity(NewPurchaseActivity.class).setup().get();
    }

    /** The field of this row, scrolled into view. */
    private EditText field(int row) {
        RecyclerView rows = activity.findViewById(R.id.recycleview);
        rows.scrollToPosition(row);
        // scrollToPosition only requests a layout. Idling the main looper runs it, so the holder
        // for the row exists and findViewHolderForAdapterPosition does not return null.
        shadowOf(Looper.getMainLooper()).idle();
        return rows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.edValue);
    }

    /** Types the values into the form's rows, in row order. */
    private void fill(String... values) {
        for (int i = 0; i < values.length; i++) {
            field(i).setText(values[i]);
        }
        // Rows past the given values stay empty when submit is clicked.
        activity.findViewById(R.id.btnLog).performClick();
    }

    @Test
    public void theNineFieldsReachTheServerAndItsMessageIsShown() {
        fill("阿莫西林胶囊", "示范制药", "0.25g*24粒", "2027-12", "10", "20", "13800138000", "15", "请尽快");
        waitFor(() -> activity.isFinishing());
        assertEquals("提交成功，我们会尽快为您采购", ShadowToast.getTextOfLatestToast());
        List<Map<String, Object>> asked = StubState.records(TestServer.start(), "purchases");
        // The last record is the one this test just sent, since other tests may have added earlier
        // ones.
        Map<String, Object> last = asked.get(asked.size() - 1);
        String[] keys = {"buy_goods", "product_name", "buy_spec", "buy_time", "buy_zbz", "buy_number", "buy_tel",
                "buy_price", "message", "UserId"};
        String[] values = {"阿莫西林胶囊", "示范制药", "0.25g*24粒", "2027-12", "10", "20", "13800138000", "15", "请尽快", "1"};
        for (int i = 0; i < keys.length; i++) {
            // The key is the assertion message, so a failure names the field.
            assertEquals(keys[i], values[i], last.get(keys[i]));
        }
        for (int i = 8; i >= 0; i--) { // scrolled back, each row shows its own value and input type
            assertEquals(values[i], field(i).getText().toString());
            // Rows 4 to 7 (buy_zbz, buy_number, buy_tel, buy_price) expect numbers and the rest
            // text. Walking from row 8 back to row 0 forces reuse, so each position must rebind
            // its own value and type.
            assertEquals(i >= 4 && i <= 7 ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT, field(i).getInputType());
        }
    }

    @Test
    public void aRefusedRequestShowsTheServersReasonAndStays() {
        // Only the second row is filled, leaving the product name empty, and the server refuses
        // with its reason.
        fill("", "示范制药");
        waitFor(() -> "请填写商品名称".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // Exactly one toast, the refusal, and no success message.
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
