/*
 * Array-backed item source for WheelView2: the count and the items come straight from the array
 * given to setData. Each getItemView call builds a new TextView through GenWheelText.
 */
package zzsk.com.basic_module.view.doubletime.genview;

import android.content.Context;
import android.widget.TextView;

/**
 * 滚轮数据：每项由 GenWheelText 生成文字控件
 */
public class WheelGeneralAdapter {
    private final Context context;
    private final GenWheelText genView;
    /**
     * Starts as an empty array, so the count is 0 before setData.
     */
    private Object[] data = new Object[0];

    public WheelGeneralAdapter(Context context, GenWheelText genView) {
        this.context = context;
        this.genView = genView;
    }

    public void setData(Object[] data) {
        // The array is kept by reference, not copied.
        this.data = data;
    }

    public int getItemsCount() {
        return data.length;
    }

    public Object getItem(int index) {
        return data[index];
    }

    public TextView getItemView(int index) {
        return genView.genView(context, data[index]);
    }
}
