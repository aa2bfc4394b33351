/*
 * Sets the status bar colour on Lollipop and newer; on older releases the call does nothing.
 */
package zzsk.com.basic_module.common;

import android.app.Activity;
import android.os.Build;

/**
 * 状态栏颜色
 */
public class StatusBarCompat {

    public static void compat(Activity activity, int statusColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(statusColor);
        }
    }
}
