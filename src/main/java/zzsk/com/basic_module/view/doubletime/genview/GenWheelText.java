/*
 * Builds a centred 16sp TextView in the fixed colour for any item; the text comes from
 * String.valueOf, so null shows as "null".
 */
package zzsk.com.basic_module.view.doubletime.genview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 生成滚轮每一项的文字控件
 */
public class GenWheelText {
    /**
     * Set once; WheelView2 overrides this colour when drawing selected and unselected rows.
     */
    private final int textColor;

    public GenWheelText(int textColor) {
        this.textColor = textColor;
    }

    public TextView genView(Context context, Object data) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextColor(textColor);
        textView.setText(String.valueOf(data));
        return textView;
    }
}
