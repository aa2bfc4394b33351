/*
 * Static helpers that build, configure and show the date dialogs on AppManager.activity. Each uses
 * a 50-year limit, the yyyy-MM-dd message format and no change listener. Every call creates a new
 * dialog, and all setters run before show so onCreate sees them.
 */
package zzsk.com.basic_module.view.doubletime;

import java.util.Date;

import scan.zzsk.com.basic_module.R;

import zzsk.com.basic_module.manager.AppManager;
import zzsk.com.basic_module.view.doubletime.bean.DateType;

/**
 * 时间对话框的使用
 *
 */
public class TimeDilaogUtils {

    /**
     * Always uses two pickers with year, month and day wheels, seeded with the given start and end
     * dates.
     */
    public static void showCenterDialog(Date startTime, Date endTime, OnSureLisener sureLisener) {
        DatePickCenterDialog dialog = new DatePickCenterDialog(AppManager.activity);
        dialog.setYearLimt(50);
        dialog.setType(DateType.TYPE_YMD);
        dialog.setMessageFormat("yyyy-MM-dd");
        dialog.setOnChangeLisener(null);
        dialog.isDouble(true);
        dialog.setStartDate1(startTime);
        dialog.setStartDate2(endTime);
        dialog.setOnSureLisener(sureLisener);
        dialog.show();
    }

    /**
     *显示时间对话框
     */
    public static void showDatePickDialog(String title, Date startTime, Date endTime, DateType type, boolean isDouble, OnSureLisener sureLisener) {
        DatePickDialog dialog = new DatePickDialog(AppManager.activity);
        dialog.setYearLimt(50);

        dialog.setTitle(title);
        dialog.setType(type);
        dialog.setMessageFormat("yyyy-MM-dd");
        dialog.setOnChangeLisener(null);
        dialog.isDouble(isDouble);
        dialog.setStartDate1(startTime);
        dialog.setStartDate2(endTime);
        dialog.setOnSureLisener(sureLisener);
        dialog.show();
    }

    /**
     *显示时间对话框
     */
    public static void showDatePickDialog(DateType type, boolean isDouble, OnSureLisener sureLisener) {
        // No start dates are set, so both pickers open at the time the dialog is created; the
        // style passed is the one the single-argument constructor also uses.
        DatePickDialog dialog = new DatePickDialog(AppManager.activity, R.style.dialog_style);
        dialog.setYearLimt(50);

        dialog.setTitle("选择时间");
        dialog.setType(type);
        dialog.setMessageFormat("yyyy-MM-dd");
        dialog.setOnChangeLisener(null);
        dialog.isDouble(isDouble);
        dialog.setOnSureLisener(sureLisener);
        dialog.show();
    }
}
