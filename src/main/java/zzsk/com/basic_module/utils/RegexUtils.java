/*
 * Whole-string regex check for mobile numbers; null, spaces or a country prefix all fail.
 */
package zzsk.com.basic_module.utils;

import java.util.regex.Pattern;

public class RegexUtils {

    /**
     * 验证手机号：11位，1开头，第二位3-9
     */
    public static boolean checkMobile(String mobile) {
        return mobile != null && Pattern.matches("1[3-9]\\d{9}", mobile);
    }
}
