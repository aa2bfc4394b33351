/*
 * Callbacks that deliver the confirmed start and end dates separately.
 */
package zzsk.com.basic_module.view.doubletime;

import java.util.Date;

/**
 * 确定后的开始/结束日期
 */
public interface OnSureLisener {
    void onStartSure(Date date);

    void onEndSure(Date date);
}
