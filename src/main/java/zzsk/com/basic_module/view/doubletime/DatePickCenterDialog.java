/*
 * Centred dialog that shows one or two DatePicker wheels, for a start date and optionally an end
 * date, and reports the chosen dates when confirm is tapped. Setters only store fields; onCreate,
 * which runs on the first show, builds the pickers from them, so configuration must come before
 * show. Each picker gets the same type and year limit, and this dialog as its change listener.
 * When a format is set, the start and end labels are filled once from the initial dates. Confirm
 * dismisses the dialog, then hands the selections to OnSureLisener.
 */
package zzsk.com.basic_module.view.doubletime;

import android.annotation.SuppressLint;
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

public class DatePickCenterDialog extends Dialog implements OnChangeLisener {
    private TextView sure;
    private TextView cancel;
    private FrameLayout wheelLayout;
    private String format;
    private DateType type = DateType.TYPE_ALL;
    private OnChangeLisener onChangeLisener;
    private OnSureLisener onSureLisener;
    /**
     * Both start dates default to the moment the dialog object is created and are read only when
     * the pickers are built.
     */
    private Date startDate1 = new Date();
    private Date startDate2 = new Date();
    private DatePicker mDatePicker1, mDatePicker2;
    private FrameLayout wheelLayout2;
    /**
     * Passed unchanged to each DatePicker through setYearLimt.
     */
    private int yearLimt = 5;
    private boolean isDouble = false;
    private TextView tvStart;
    private TextView tvEnd;

    @SuppressLint("SimpleDateFormat")
    private DatePicker getDatePicker1() {
        // Runs from initView after tvStart is looked up; the label shows the initial date only,
        // since nothing here rewrites it as the wheel turns.
        DatePicker datePicker = new DatePicker(getContext(), type);

        // Without a format (setMessageFormat) the label stays empty.
        if (!TextUtils.isEmpty(format))
            tvStart.setText(new SimpleDateFormat(format).format(startDate1));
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

    @SuppressLint("SimpleDateFormat")
    private DatePicker getDatePicker2() {
        // Mirrors getDatePicker1 for the end date and tvEnd; initView calls it only when isDouble
        // is true.
        DatePicker datePicker = new DatePicker(getContext(), type);

        if (!TextUtils.isEmpty(format))
            tvEnd.setText(new SimpleDateFormat(format).format(startDate2));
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
        params.gravity = Gravity.CENTER;
        // Width becomes the full screen width from DateUtils, while the height stays as the window
        // reports it.
        params.width = DateUtils.getScreenWidth(getContext());
        win.setAttributes(params);
    }

    // 初始化控件
    private void initView() {
        sure = findViewById(R.id.sure);
        cancel = findViewById(R.id.cancel);
        wheelLayout = findViewById(R.id.wheelLayout1);
        wheelLayout2 = findViewById(R.id.wheelLayout2);
        tvStart = findViewById(R.id.tv_start);
        tvEnd = findViewById(R.id.tv_end);

        // The first picker is always built. When isDouble is false the second container is hidden
        // with GONE, and mDatePicker2 stays null, which the confirm handler checks.
        mDatePicker1 = getDatePicker1();
        wheelLayout.addView(mDatePicker1);
        if (isDouble) {
            mDatePicker2 = getDatePicker2();
            wheelLayout2.addView(mDatePicker2);
        } else {
            wheelLayout2.setVisibility(View.GONE);
        }

        cancel.setOnClickListener(new View.OnClickListener() {// 取消按钮被点击后关闭对话框
            @Override
            public void onClick(View view) {
                DatePickCenterDialog.this.dismiss();
            }
        });

        sure.setOnClickListener(new View.OnClickListener() {// 确认按钮被点击后向外界提供监听
            @Override
            public void onClick(View view) {
                // Dismisses first, then reports; onEndSure fires only when a second picker exists,
                // so single mode yields just onStartSure.
                DatePickCenterDialog.this.dismiss();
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
        // Read only in initView, so changing it after the first show has no effect.
        this.isDouble = isDouble;
    }

    @Override
    public void onChanged(Date selectDate) {
        // Both pickers share this callback, so it cannot tell a start change from an end change;
        // the external listener may be null and is then skipped.
        if (onChangeLisener != null)
            onChangeLisener.onChanged(selectDate);
        if (!TextUtils.isEmpty(format))
            try {
                new SimpleDateFormat(format).format(selectDate);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    public DatePickCenterDialog(Context context) {
        super(context, R.style.dialog_style);
    }

    public DatePickCenterDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content must be set before initView, whose findViewById calls search this layout.
        setContentView(R.layout.cbk_bj_dialog_pick_time_center);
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
        // A null or empty format leaves the start and end labels unset.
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
     * @param date 初始日期
     */
    public void setStartDate1(Date date) {
        // Only affects the picker if called before the first show.
        this.startDate1 = date;
    }

    public void setStartDate2(Date date) {
        this.startDate2 = date;
    }

    /**
     * 设置可选日期的类型
     *
     * @param type 选择的类型
     */
    public void setType(DateType type) {
        // Applies to both pickers, since each is built from this field.
        this.type = type;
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
