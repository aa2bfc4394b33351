/*
 * Wheel-based date picker. Call setStartDate, setYearLimt and setOnChangeLisener first; init then
 * binds the five wheels from the layout, fills them with year, month, day, hour and minute values
 * around the start date, and hides hour and minute for TYPE_YMD. Wheel changes reach onChanged;
 * the ready flag ignores them until init finishes and while the day wheel is being replaced.
 * getSelectDate rebuilds a Date from the current wheel indices, offsetting the year by minYear and
 * using the zero-based month index.
 */
package zzsk.com.basic_module.view.doubletime;

import android.content.Context;
import android.view.View;

import java.util.Calendar;
import java.util.Date;

import scan.zzsk.com.basic_module.R;

import zzsk.com.basic_module.view.doubletime.bean.DateType;
import zzsk.com.basic_module.view.doubletime.genview.GenWheelText;
import zzsk.com.basic_module.view.doubletime.genview.WheelGeneralAdapter;
import zzsk.com.basic_module.view.doubletime.view.WheelView2;

/**
 * 日期滚轮：年(初始年前后各 yearLimt 年)、月、日，TYPE_ALL 另有时、分
 */
public class DatePicker extends BaseWheelPick {
    private WheelView2 yearView, monthView, dayView, hourView, minuteView;
    private DateType type;
    private Date startDate = new Date();
    /**
     * Years shown on each side of the start year; the default of 5 gives 11 years.
     */
    private int yearLimt = 5;
    private int minYear;
    /**
     * Guards onChanged: false until init completes and while the day wheel's adapter is swapped.
     */
    private boolean ready;
    private OnChangeLisener onChangeLisener;

    public DatePicker(Context context, DateType type) {
        super(context);
        this.type = type;
        setWillNotDraw(false);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cbk_date_picker;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setYearLimt(int yearLimt) {
        this.yearLimt = yearLimt;
    }

    public void setOnChangeLisener(OnChangeLisener onChangeLisener) {
        this.onChangeLisener = onChangeLisener;
    }

    /**
     * 按初始日期、年份限制和类型建立滚轮，须在以上设置之后调用
     */
    public void init() {
        yearView = findViewById(R.id.wheel_year);
        monthView = findViewById(R.id.wheel_month);
        dayView = findViewById(R.id.wheel_day);
        hourView = findViewById(R.id.wheel_hour);
        minuteView = findViewById(R.id.wheel_minute);

        Calendar c = Calendar.getInstance();
        c.setTime(startDate);
        // With limit 5 and start year Y, minYear is Y-5 and the year wheel holds 11 years, with
        // index 5 holding Y.
        minYear = c.get(Calendar.YEAR) - yearLimt;
        initWheel(yearView, range(minYear, 2 * yearLimt + 1), false);
        // The month wheel holds 1 to 12, so its index is already Calendar's zero-based month.
        initWheel(monthView, range(1, 12), true);
        // The day count comes from the start date's month, e.g. 29 for a leap-year February.
        initWheel(dayView, range(1, c.getActualMaximum(Calendar.DAY_OF_MONTH)), true);
        // Hours 0 to 23 and minutes 0 to 59, so each index equals its value.
        initWheel(hourView, range(0, 24), true);
        initWheel(minuteView, range(0, 60), true);
        // Index yearLimt is the start year itself.
        yearView.setCurrentItem(yearLimt);
        monthView.setCurrentItem(c.get(Calendar.MONTH));
        dayView.setCurrentItem(c.get(Calendar.DAY_OF_MONTH) - 1);
        hourView.setCurrentItem(c.get(Calendar.HOUR_OF_DAY));
        minuteView.setCurrentItem(c.get(Calendar.MINUTE));
        // The hidden wheels keep their values, but getSelectDate ignores them for TYPE_YMD.
        if (type == DateType.TYPE_YMD) {
            hourView.setVisibility(View.GONE);
            minuteView.setVisibility(View.GONE);
        }
        ready = true;
    }

    /**
     * Returns count values starting at from, e.g. range(1, 12) is 1 to 12.
     */
    private static Integer[] range(int from, int count) {
        Integer[] data = new Integer[count];
        for (int i = 0; i < count; i++) {
            data[i] = from + i;
        }
        return data;
    }

    @Override
    protected String[] convertToStrings(WheelView2 wheelView2, Integer[] showDatas) {
        // The unit is chosen by identity; any wheel not matched earlier, the minute wheel
        // included, gets 分.
        String unit = wheelView2 == yearView ? "年" : wheelView2 == monthView ? "月"
                : wheelView2 == dayView ? "日" : wheelView2 == hourView ? "时" : "分";
        String[] texts = new String[showDatas.length];
        for (int i = 0; i < showDatas.length; i++) {
            // Years print as they are; other fields pad to two digits, e.g. 7 becomes 07月.
            texts[i] = (wheelView2 == yearView ? String.valueOf(showDatas[i]) : String.format("%02d", showDatas[i])) + unit;
        }
        return texts;
    }

    @Override
    protected int getItemHeight() {
        // Returns 0 before init has bound the year wheel.
        return yearView == null ? 0 : yearView.getItemHeight();
    }

    /**
     * 当前选中的日期(TYPE_YMD 时为当天 0 点)
     */
    public Date getSelectDate() {
        Calendar c = Calendar.getInstance();
        // Clearing zeroes seconds and milliseconds, and with TYPE_YMD also the hour and minute,
        // giving midnight.
        c.clear();
        // Adding 1 to the day index turns it back into a day of month; the month index needs no
        // change.
        c.set(minYear + yearView.getCurrentItem(), monthView.getCurrentItem(), dayView.getCurrentItem() + 1);
        if (type != DateType.TYPE_YMD) {
            c.set(Calendar.HOUR_OF_DAY, hourView.getCurrentItem());
            c.set(Calendar.MINUTE, minuteView.getCurrentItem());
        }
        return c.getTime();
    }

    @Override
    public void onChanged(WheelView2 wheel, int oldValue, int newValue) {
        if (!ready) {
            return;
        }
        if (wheel == yearView || wheel == monthView) {
            // 年、月改变后更新当月天数
            Calendar c = Calendar.getInstance();
            c.clear();
            // Using day 1 of the chosen month lets getActualMaximum give its length, e.g. 30 for
            // month index 3.
            c.set(minYear + yearView.getCurrentItem(), monthView.getCurrentItem(), 1);
            WheelGeneralAdapter adapter = new WheelGeneralAdapter(context, new GenWheelText(textColor));
            adapter.setData(convertToStrings(dayView, range(1, c.getActualMaximum(Calendar.DAY_OF_MONTH))));
            // Dropping ready keeps the day wheel's own change, e.g. clamping day 31 to 30 inside
            // setViewAdapter, from re-entering this method.
            ready = false;
            dayView.setViewAdapter(adapter);
            ready = true;
        }
        if (onChangeLisener != null) {
            // The listener receives the recomputed date after each wheel change that gets past the
            // ready check.
            onChangeLisener.onChanged(getSelectDate());
        }
    }

    @Override
    public void onScrollingStarted(WheelView2 wheel) {
    }

    @Override
    public void onScrollingFinished(WheelView2 wheel) {
    }
}
