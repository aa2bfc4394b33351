/*
 * Returns the screen width in pixels from the current resources' display metrics.
 */
package zzsk.com.basic_module.view.doubletime;

import android.content.Context;

public class DateUtils {

    /** 屏幕宽度(px) */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
