/*
 * Runs a repeating tick callback on a Handler and formats durations. The constructor starts a
 * self-reposting 1000 ms loop right away. startTiming only attaches the listener, so any ticks
 * before it fire silently. initRunnable(int) replaces the loop with one at a custom interval, and
 * TimerDestory removes every pending post. The two getCountDown overloads compute the seconds
 * between two timestamp strings and render a number of seconds as mm:ss.
 */
package com.draronix.view.utils;

import android.os.Handler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import zzsk.com.basic_module.utils.DecimalUtil;

/**
 * @Description : 倒计时工具类
 */

public class TimerUtils {

    /**
     * Bound to the Looper of the thread that constructs the timer, so every tick callback runs on
     * that thread.
     */
    private Handler handler = new Handler();
    private Runnable runnable;
    private OnTimeResultListener onTimeEndListener;
    /**
     * Interval of the custom loop, read again each time that loop reposts itself.
     */
    private int mMillis = 1000;


    /**
     * 默认时间 间隔 定时器初始化
     */
    public TimerUtils() {
        // The loop is live as soon as the object exists, even before a listener is set.
        initRunnable();
    }

    /**
     * 销毁
     */
    public void TimerDestory() {
        // 移除所有的消息和回调
        if (handler != null) {
            // A null token removes every callback and message on this handler, which already
            // includes the current runnable.
            handler.removeCallbacksAndMessages(null);
            if (runnable != null)
                handler.removeCallbacks(runnable);
        }

    }

    /**
     * 获取 时间差 （秒）
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @return 返回秒数
     */
    public int getCountDown(String startTime, String endTime) {
        long startLong = 0;
        long endLong = 0;

        try {

            // The pattern is chosen per string: one containing "-" is parsed as dash-separated,
            // and anything else as slash-separated, each with HH:mm:ss time.
            SimpleDateFormat sdf = startTime.contains("-") ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss") : new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            Date startDate = null;
            startDate = sdf.parse(startTime);
            startLong = startDate.getTime();

            sdf = endTime.contains("-") ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss") : new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            Date endDate = sdf.parse(endTime);
            endLong = endDate.getTime();
        } catch (ParseException e) {
            // If a parse fails, the unparsed side keeps 0 milliseconds and the difference is still
            // computed from that 0.
            e.printStackTrace();
        }

        // The millisecond difference is divided by 1000 with integer division, so partial seconds
        // are truncated; a 2500 ms gap gives 2.
        int sub = DecimalUtil.sub(endLong, startLong) / 1000;
        return sub;
    }


    /**
     * 获取 计时时间 （返回：00:00）
     *
     * @param time 时间 单位：秒
     * @return 返回00:00
     */
    public String getCountDown(int time) {


        // Example: 125 gives minute 2 and second 5, so "02:05"; 754 gives "12:34"; minutes are
        // padded only below 10, so 6000 gives "100:00".
        int minute = time / 60;
        int second = time % 60;

        StringBuilder builder = new StringBuilder();

        if (minute < 10) {
            if (second >= 10) {
                builder.append("0")
                        .append(minute)
                        .append(":")
                        .append(second);
            } else {
                builder.append("0")
                        .append(minute)
                        .append(":0")
                        .append(second);
            }

        } else {
            if (second >= 10) {
                builder.append(minute)
                        .append(":")
                        .append(second);
            } else {
                builder.append(minute)
                        .append(":0")
                        .append(second);
            }
        }

        return builder.toString();
    }

    /**
     * 定时器初始化 默认 1000 ms 执行一次
     */
    public void initRunnable() {
        runnable = new Runnable() {
            @Override
            public void run() {
                if (onTimeEndListener != null) {
                    onTimeEndListener.onResultTime();
                }
                // Reposting after the callback keeps the tick going until the runnable is removed.
                handler.postDelayed(this, 1000);
            }
        };
        handler.postDelayed(runnable, 1000);
    }

    /**
     * 定时器初始化
     *
     * @param millis 间隔 Millis
     */
    public void initRunnable(int millis) {
        // Stops the loop started before (the constructor's 1000 ms one), so only this one runs.
        handler.removeCallbacks(runnable);
        // The custom loop keeps running at this interval, because every repost reads the field
        // again.
        this.mMillis = millis;
        runnable = new Runnable() {
            @Override
            public void run() {
                if (onTimeEndListener != null) {
                    onTimeEndListener.onResultTime();
                }
                handler.postDelayed(this, mMillis);
            }
        };
        handler.postDelayed(runnable, mMillis);
    }

    /**
     * start
     *
     * @param onTimeEndListener
     */
    public void startTiming(OnTimeResultListener onTimeEndListener) {
        // Only the listener is stored here; the loop already started in the constructor or in
        // initRunnable.
        this.onTimeEndListener = onTimeEndListener;
    }
}
