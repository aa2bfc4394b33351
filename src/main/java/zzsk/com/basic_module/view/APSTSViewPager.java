/*
 * Plain ViewPager subclass whose two constructors just forward to the superclass, adding no
 * behaviour of its own.
 */
package zzsk.com.basic_module.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * AdvancedPagerSlidingTabStrip 配套的 ViewPager
 */
public class APSTSViewPager extends ViewPager {

    public APSTSViewPager(Context context) {
        super(context);
    }

    public APSTSViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
