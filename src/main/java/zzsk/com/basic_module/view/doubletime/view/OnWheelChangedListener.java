/*
 * Callback with the wheel and its previous and new item index.
 */
package zzsk.com.basic_module.view.doubletime.view;

/**
 * 滚轮当前项改变
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView2 wheel, int oldValue, int newValue);
}
