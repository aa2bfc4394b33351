/*
 * Formats today's date in the default time zone, building a new SimpleDateFormat on each call.
 */
package zzsk.com.basic_module.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /**
     * 当前日期 yyyy-MM-dd
     */
    public static String getStringDateShort() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }
}
