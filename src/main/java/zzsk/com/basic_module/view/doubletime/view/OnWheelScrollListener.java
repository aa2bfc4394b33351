/*
 * Callbacks around a wheel gesture: finger down, and the end of the settle animation.
 */
package zzsk.com.basic_module.view.doubletime.view;

/**
 * 滚轮开始/停止滚动
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView2 wheel);

    void onScrollingFinished(WheelView2 wheel);
}
