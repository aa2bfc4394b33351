/*
 * Dialog that hosts one or two DatePicker wheels with a title and a message line showing the
 * latest selection; it sits at the bottom of the screen unless a gravity is set. Configuration
 * setters fill fields that onCreate reads on the first show. There, initView builds the pickers
 * and buttons, and initParas sizes and places the window. Both pickers report changes to this
 * dialog, which forwards them and reformats the message. Confirm dismisses and passes the selected
 * start date, and in two-picker mode the end date, to OnSureLisener.
 */
package zzsk.com.basic_module.view.doubletime;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import scan.zzsk.com.basic_module.R;

import zzsk.com.basic_module.view.doubletime.bean.DateType;

public class DatePickDialog extends Dialog implements OnChangeLisener {
    private TextView sure;
    private TextView cancel;
    private FrameLayout wheelLayout;
    private TextView messgeTv;
    private TextView titleTv;
    private String format;
    private String title;
    private DateType type = DateType.TYPE_ALL;
    private OnChangeLisener onChangeLisener;
    private OnSureLisener onSureLisener;
    private Date startDate1 = new Date();
    private Date startDate2 = new Date();
    private DatePicker mDatePicker1, mDatePicker2;
    private FrameLayout wheelLayout2;
    private int yearLimt = 5;
    private boolean isDouble = false;
    /**
     * Zero, the default, means no gravity was set, and initParas then falls back to
     * Gravity.BOTTOM.
     */
    private int mGravity;

    /**
     * Differs from getDatePicker2 only in its start date; both pickers share the type, the year
     * limit and this listener.
     */
    private DatePicker getDatePicker1() {
        DatePicker datePicker = new DatePicker(getContext(), type);

        // 设置初始时间
        datePicker.setStartDate(startDate1);
        // 设置年份限制
        datePicker.setYearLimt(yearLimt);
        // 设置改变监听
        datePicker.setOnChangeLisener(this);
        // 初始化控件
        datePicker.init();
        return datePicker;
    }

    private DatePicker getDatePicker2() {
        DatePicker datePicker = new DatePicker(getContext(), type);

        // 设置初始时间
        datePicker.setStartDate(startDate2);
        // 设置年份限制
        datePicker.setYearLimt(yearLimt);
        // 设置改变监听
        datePicker.setOnChangeLisener(this);
        // 初始化控件
        datePicker.init();
        return datePicker;
    }


    // 初始化Dialog属性
    private void initParas() {
        Window win = getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        // Gravity.NO_GRAVITY is 0, so it cannot be requested explicitly; any other value, such as
        // Gravity.CENTER, replaces the bottom default.
        params.gravity = mGravity == 0 ? Gravity.BOTTOM : mGravity;

        params.width = DateUtils.getScreenWidth(getContext());
        win.setAttributes(params);
    }

    // 初始化控件
    private void initView() {
        sure = findViewById(R.id.sure);
        cancel = findViewById(R.id.cancel);
        wheelLayout = findViewById(R.id.wheelLayout1);
        wheelLayout2 = findViewById(R.id.wheelLayout2);
        titleTv = findViewById(R.id.title);
        messgeTv = findViewById(R.id.message);

        // The second picker is built only in two-picker mode. Otherwise its container is GONE and
        // mDatePicker2 stays null, which the confirm handler checks.
        mDatePicker1 = getDatePicker1();
        wheelLayout.addView(mDatePicker1);
        if (isDouble) {
            mDatePicker2 = getDatePicker2();
            wheelLayout2.addView(mDatePicker2);
        } else {
            wheelLayout2.setVisibility(View.GONE);
        }

        // The title is applied once here, so setTitle must come before show.
        titleTv.setText(title);

        cancel.setOnClickListener(new View.OnClickListener() {// 取消按钮被点击后关闭对话框
            @Override
            public void onClick(View view) {
                DatePickDialog.this.dismiss();
            }
        });

        sure.setOnClickListener(new View.OnClickListener() {// 确认按钮被点击后向外界提供监听
            @Override
            public void onClick(View view) {
                // Dismisses before reporting; onEndSure is called only when the second picker was
                // built.
                DatePickDialog.this.dismiss();
                if (onSureLisener != null) {
                    onSureLisener.onStartSure(mDatePicker1.getSelectDate());
                    if (mDatePicker2 != null) {
                        onSureLisener.onEndSure(mDatePicker2.getSelectDate());
                    }
                }
            }
        });
    }

    /**
     * 是否是两个组件
     *
     * @param isDouble
     */
    public void isDouble(boolean isDouble) {
        this.isDouble = isDouble;
    }

    @Override
    public void onChanged(Date selectDate) {
        if (onChangeLisener != null)
            onChangeLisener.onChanged(selectDate);
        // The message line is written only after a wheel moves, so until then it keeps the
        // layout's text. If formatting throws, the line is set to an empty string; a pattern of
        // yyyy-MM-dd otherwise gives a ten-character day string.
        if (!TextUtils.isEmpty(format)) {
            String dateStr = "";
            try {
                dateStr = new SimpleDateFormat(format).format(selectDate);
            } catch (Exception e) {
                e.printStackTrace();
            }
            messgeTv.setText(dateStr);
        }
    }

    public DatePickDialog(Context context) {
        super(context, R.style.dialog_style);
    }

    public DatePickDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses a different layout from the centred dialog, one that also contains the title and
        // message views.
        setContentView(R.layout.cbk_bj_dialog_pick_time);
        // 初始化控件
        initView();
        // 初始化Dialog的位置参数
        initParas();
    }

    /**
     * 设置时间格式
     *
     * @param style
     */
    public void setMessageFormat(String style) {
        // With a null or empty format the message line is never written.
        this.format = style;
    }

    /**
     * 设置时间改变的监听
     *
     * @param onChangeLisener
     */
    public void setOnChangeLisener(OnChangeLisener onChangeLisener) {
        this.onChangeLisener = onChangeLisener;
    }

    /**
     * 设置确认取消给按钮的监听
     *
     * @param onSureLisener
     */
    public void setOnSureLisener(OnSureLisener onSureLisener) {
        this.onSureLisener = onSureLisener;
    }

    /**
     * 设置初始日期
     *
     * @param startDate 初始日期
     */
    public void setStartDate1(Date startDate) {
        this.startDate1 = startDate;
    }

    public void setStartDate2(Date startDate) {
        this.startDate2 = startDate;
    }

    /**
     * Takes a String, so it overloads Dialog's setTitle(CharSequence) instead of overriding it; it
     * only stores the text for titleTv and does not set the window title.
     */
    public void setTitle(String title){
        this.title = title;
    }

    /**
     * 设置可选日期的类型
     *
     * @param type 选择的类型
     */
    public void setType(DateType type) {
        this.type = type;
    }

    /**
     * Takes an android.view.Gravity value; read in initParas on the first show.
     */
    public void setGravity(int gravity) {
        this.mGravity = gravity;
    }

    /**
     * 设置年份限制
     *
     * @param limt
     */
    public void setYearLimt(int limt) {
        this.yearLimt = limt;
    }
}
