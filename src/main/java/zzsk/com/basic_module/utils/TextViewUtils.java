/*
 * Builds a SpannableString whose first character and the part from the first decimal point to the
 * end are drawn at 80% size. For example, in "¥12.50" the "¥" and ".50" shrink.
 */
package zzsk.com.basic_module.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;

//文本样式工具
public class TextViewUtils {
    //方法:把字符串的第一个字符和小数点及其后面的部分缩小显示
    public static SpannableString changLastsize(String  value) {
        SpannableString s = new SpannableString(value);
        if (value.contains(".")) {
            s.setSpan(new RelativeSizeSpan(0.8f), value.indexOf("."), value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        //第一个字符
        s.setSpan(new RelativeSizeSpan(0.8f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }

}
