/*
 * Measures views outside a layout pass. One helper returns a single view's natural height or
 * width. The other adds up the heights of every ListView row and resizes the list so that all rows
 * fit without scrolling.
 */
package zzsk.com.basic_module.anima;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 描    述: 检测View控件的高度、宽度
 *
 */
public class GetViewHeightAndWidth {

    //根据是否是高度，来判断View的高度，当为true时,获取View的高度，否则，获取View的宽度。
    public static int GetViewHeightAndWidth(View view, boolean isHeight) {
        if (view == null)
            return 0;
        if (isHeight) {
            // The raw 0 spec equals UNSPECIFIED with size 0, so both dimensions are unconstrained.
            // The result is the content's natural size, not a size bounded by the parent.
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 0);
            return view.getMeasuredHeight();
        } else {
            view.measure(0, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            return view.getMeasuredWidth();
        }
    }

    /**
     * 获取ListView的高度
     */
    public static int getTotalHeightofListView(ListView listView) {
        ListAdapter mAdapter = listView.getAdapter();
        if (mAdapter == null) {
            return 0;
        }
        int totalHeight = 0;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // Each row gets a fresh view from the adapter with no convertView, so every row is
            // inflated just to be measured.
            View mView = mAdapter.getView(i, null, listView);
            mView.measure(
                    View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED));
            totalHeight += mView.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers appear only between rows. With 4 rows of 50px and a 2px divider, the height
        // becomes 200 + 2*3 = 206. An empty adapter gives 0.
        params.height = totalHeight
                + (listView.getDividerHeight() * Math.max(0, mAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
        // The returned total leaves out the dividers, so it can be smaller than the height just
        // applied.
        return totalHeight;
    }
}
