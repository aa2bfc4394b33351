/*
 * Tests the date dialogs opened by TimeDilaogUtils and the DatePicker wheel view. It covers the
 * bottom dialog's title, year wheel and confirmed start and end dates, the centre dialog's given
 * range, the year span with February's day count, and a drag that settles on a whole month. One
 * OnSureLisener appends both the start and the end date to sure in call order, so index 0 is the
 * start and index 1 the end. date builds midnight dates from a 1-based month, and wheel reaches a
 * WheelView2 inside a dialog's FrameLayout.
 */
package zzsk.com.basic_module.view.doubletime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import scan.zzsk.com.basic_module.R;
import zzsk.com.basic_module.manager.AppManager;
import zzsk.com.basic_module.view.doubletime.bean.DateType;
import zzsk.com.basic_module.view.doubletime.view.WheelView2;

/** Date and time pickers. */
@RunWith(RobolectricTestRunner.class)
public class DatePickerTest {
    private Activity activity;
    /**
     * A new list per test instance, so each test starts empty.
     */
    private final List<Date> sure = new ArrayList<>();
    private final OnSureLisener lisener = new OnSureLisener() {
        @Override
        public void onStartSure(Date date) {
            sure.add(date);
        }

        @Override
        public void onEndSure(Date date) {
            sure.add(date);
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppManager.activity = activity;
        AppManager.context = activity.getApplicationContext();
    }

    private static Date date(int y, int m, int d) {
        Calendar c = Calendar.getInstance();
        // clear() zeroes every field, including the time, so equal arguments give equal Dates for
        // the assertEquals checks.
        c.clear();
        // Calendar months are 0-based, hence m − 1; date(2020, 6, 15) sets month 5.
        c.set(y, m - 1, d);
        return c.getTime();
    }

    private static WheelView2 wheel(Dialog dialog, int layout, int id) {
        // The wheel is looked up inside the container's first child, not in the container itself.
        return ((FrameLayout) dialog.findViewById(layout)).getChildAt(0).findViewById(id);
    }

    @Test
    public void bottomDialogOnActivityShowsChangeAndReportsBothDates() {
        TimeDilaogUtils.showDatePickDialog(DateType.TYPE_ALL, true, lisener);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("选择时间", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        // Per the next assert, item 0 of the year wheel is 50 years before the current year, and
        // the message follows the selection at once.
        wheel(dialog, R.id.wheelLayout1, R.id.wheel_year).setCurrentItem(0);
        TextView message = dialog.findViewById(R.id.message);
        assertTrue(message.getText().toString().startsWith((thisYear - 50) + "-"));

        dialog.findViewById(R.id.sure).performClick();
        assertFalse(dialog.isShowing());
        // Confirming reports exactly two dates, the start first and then the end.
        assertEquals(2, sure.size());
        assertEquals(message.getText().toString(), new SimpleDateFormat("yyyy-MM-dd").format(sure.get(0)));
        Calendar end = Calendar.getInstance();
        end.setTime(sure.get(1));
        // The end date keeps the current year even though the start wheel moved back 50 years.
        assertEquals(thisYear, end.get(Calendar.YEAR));
    }

    @Test
    public void centerDialogShowsAndReturnsGivenRange() {
        TimeDilaogUtils.showCenterDialog(date(2020, 6, 15), date(2020, 7, 1), lisener);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("2020-06-15", ((TextView) dialog.findViewById(R.id.tv_start)).getText().toString());
        assertEquals("2020-07-01", ((TextView) dialog.findViewById(R.id.tv_end)).getText().toString());
        // The hour wheel is hidden, so this dialog picks dates only.
        assertEquals(View.GONE, wheel(dialog, R.id.wheelLayout2, R.id.wheel_hour).getVisibility());
        dialog.findViewById(R.id.sure).performClick();
        assertEquals(date(2020, 6, 15), sure.get(0));
        assertEquals(date(2020, 7, 1), sure.get(1));

        // shown without a message format, its labels stay empty
        DatePickCenterDialog plain = new DatePickCenterDialog(activity);
        plain.show();
        assertTrue(plain.isShowing());
        assertEquals("", ((TextView) plain.findViewById(R.id.tv_start)).getText().toString());
    }

    @Test
    public void yearWheelSpansTheLimitAndDaysFollowTheMonth() {
        DatePicker picker = new DatePicker(activity, DateType.TYPE_YMD);
        picker.setStartDate(date(2020, 2, 29));
        // A limit of 5 around 2020 spans 2015 to 2025, which is 11 items with 2015 first.
        picker.setYearLimt(5);
        final List<Date> changed = new ArrayList<>();
        picker.setOnChangeLisener(new OnChangeLisener() {
            @Override
            public void onChanged(Date date) {
                changed.add(date);
            }
        });
        picker.init();
        WheelView2 year = picker.findViewById(R.id.wheel_year);
        assertEquals(11, year.getViewAdapter().getItemsCount());
        assertEquals("2015年", year.getViewAdapter().getItem(0));
        assertEquals(date(2020, 2, 29), picker.getSelectDate());

        // 99 is past the last index, 10; per the next assert the wheel ends on its last item,
        // 2025.
        year.setCurrentItem(99);
        assertEquals("2025年", year.getViewAdapter().getItem(year.getCurrentItem()));
        WheelView2 day = picker.findViewById(R.id.wheel_day);
        // 2025 is not a leap year, so February shrinks to 28 days and the selected 29th becomes
        // the 28th, which the change listener also receives.
        assertEquals(28, day.getViewAdapter().getItemsCount());
        assertEquals(date(2025, 2, 28), picker.getSelectDate());
        assertEquals(date(2025, 2, 28), changed.get(changed.size() - 1));
    }

    @Test
    public void draggingTheWheelSettlesOnAWholeItem() {
        DatePicker picker = new DatePicker(activity, DateType.TYPE_YMD);
        picker.setStartDate(date(2020, 6, 15));
        picker.init();
        WheelView2 month = picker.findViewById(R.id.wheel_month);
        // A height spec of 0 is UNSPECIFIED with size 0, so the wheel picks its own height, which
        // the layout then uses.
        month.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), 0);
        month.layout(0, 0, 200, month.getMeasuredHeight());
        float itemHeight = month.getItemHeight();
        long downTime = SystemClock.uptimeMillis();
        // The drag moves from 3 to 1.2 item heights, 1.8 items upward. The wheel settles on 2
        // whole items, so index 5 (June) becomes 7 (August).
        month.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, 50, 3 * itemHeight, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + 1000, MotionEvent.ACTION_MOVE, 50, 1.2f * itemHeight, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + 2000, MotionEvent.ACTION_UP, 50, 1.2f * itemHeight, 0));
        // Advancing the looper a second lets the settling scroll finish before the current item is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(7, month.getCurrentItem());
        assertEquals(date(2020, 8, 15), picker.getSelectDate());
    }
}
