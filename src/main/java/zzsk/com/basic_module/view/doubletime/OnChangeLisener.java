/*
 * Callback receiving the picker's date after a wheel changes.
 */
package zzsk.com.basic_module.view.doubletime;

import java.util.Date;

/**
 * 滚轮改变后的日期
 */
public interface OnChangeLisener {
    void onChanged(Date date);
}
