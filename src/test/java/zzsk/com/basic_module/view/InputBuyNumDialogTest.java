/*
 * Drives InputBuyNumDialog through its add, reduce and confirm buttons. Quantities step by the set
 * multiple, are capped at the maximum and are returned as a float through OnResultBuyNum. While
 * the dialog shows, the activity window is dimmed to 0.5 alpha, and it is back at 1 once the
 * dialog is dismissed. setUp builds one dialog with step 5 and maximum 23, and its listeners
 * record the result and the dismiss state in fields. Toast texts are read from the shadow's latest
 * toast.
 */
package zzsk.com.basic_module.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import scan.zzsk.com.basic_module.R;
import zzsk.com.basic_module.interfaces.IDialogDissMissListener;
import zzsk.com.basic_module.manager.AppManager;

/** The quantity dialog and MWindowManager's dimming. */
@RunWith(RobolectricTestRunner.class)
public class InputBuyNumDialogTest {
    private Activity activity;
    private InputBuyNumDialog dialog;
    /**
     * Stays null until the dialog confirms a quantity, so assertNull can show that nothing was
     * sent.
     */
    private Object result;
    /**
     * Boxed so it stays null until the dismiss listener fires.
     */
    private Boolean dismissed;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppManager.activity = activity;
        AppManager.context = activity.getApplicationContext();
        dialog = InputBuyNumDialog.init(activity).addResultBuyNum(new InputBuyNumDialog.OnResultBuyNum() {
            @Override
            public void result(Object data) {
                result = data;
            }
        });
        dialog.setDissMissListener(new IDialogDissMissListener() {
            @Override
            public void dismissState(boolean isDismiss) {
                dismissed = isDismiss;
            }
        });
        // Step 5 with maximum 23: 23 is not a multiple of 5, which the limit test uses to see the
        // cap and the step interact.
        dialog.setZbz(5);
        dialog.setMax(23);
    }

    private String input() {
        return ((EditText) dialog.findViewById(R.id.et_input)).getText().toString();
    }

    private void click(int id) {
        dialog.findViewById(id).performClick();
    }

    @Test
    public void stepsUpAndReturnsTheQuantityWhileDimmed() {
        dialog.showDialog(10);
        // Idling the main looper runs posted work, including the window dimming checked next.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0.5f, activity.getWindow().getAttributes().alpha, 0f);
        // Quantities are shown as floats, so 10 reads "10.0".
        assertEquals("10.0", input());
        click(R.id.iv_add);
        assertEquals("15.0", input());
        click(R.id.tv_sure);
        shadowOf(Looper.getMainLooper()).idle();
        // The result arrives as a Float and is compared by equals with 15f.
        assertEquals(15f, result);
        assertFalse(dialog.isShowing());
        assertTrue(dismissed);
        assertEquals(1f, activity.getWindow().getAttributes().alpha, 0f);
    }

    @Test
    public void keepsTheQuantityWithinMaximumAndSteps() {
        dialog.showDialog(20);
        // 20 + 5 = 25 would exceed 23, so the value stays at 20 and a toast naming the 5.0 step
        // appears.
        click(R.id.iv_add);
        assertEquals("20.0", input());
        assertEquals("必须购买5.0的倍数", ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.findViewById(R.id.et_input)).setText("30");
        // A typed 30 exceeds the maximum, so confirm clamps the field to 23 and toasts the maximum
        // instead of returning a result.
        click(R.id.tv_sure);
        assertEquals("23.0", input());
        assertEquals("最多购买23.0", ShadowToast.getTextOfLatestToast());
        // Confirming 23, which is not a multiple of 5, lowers it to 20, the multiple below; still
        // no result is sent.
        click(R.id.tv_sure);
        assertEquals("20.0", input());
        assertNull(result);

        ((EditText) dialog.findViewById(R.id.et_input)).setText("7");
        // From 7, reduce lands on 5, a multiple of the step, rather than 7 − 5 = 2, and the dialog
        // stays open.
        click(R.id.iv_reduce);
        assertEquals("5.0", input());
        assertTrue(dialog.isShowing());

        // with no step set, confirm returns the typed quantity
        InputBuyNumDialog free = InputBuyNumDialog.init(activity).addResultBuyNum(new InputBuyNumDialog.OnResultBuyNum() {
            @Override
            public void result(Object data) {
                result = data;
            }
        });
        free.setMax(23);
        free.showDialog(7);
        free.findViewById(R.id.tv_sure).performClick();
        assertEquals(7f, result);
    }
}
