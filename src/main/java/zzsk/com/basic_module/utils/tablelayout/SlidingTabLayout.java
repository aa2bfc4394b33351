/*
 * Horizontal tab strip bound to a ViewPager. setViewPager registers a page-change listener and
 * builds one equal-width TextView per adapter page, titled from getPageTitle. A tab click sets the
 * pager's current item. The pager's onPageSelected then calls updateTabSelection, which recolours
 * the tabs, scrolls the chosen tab to the centre and invalidates, so onDraw paints the indicator
 * under child currentTab. Tabs are built only inside setViewPager, so later adapter changes are
 * not reflected until it is called again.
 */
package zzsk.com.basic_module.utils.tablelayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import zzsk.com.basic_module.utils.DensityUtil;
import zzsk.com.basic_module.utils.tablelayout.listener.OnTabSelectListener;

/**
 * 顶部滑动标签：标题取自 ViewPager 的 getPageTitle，选中项变色并在下方画指示线
 */
public class SlidingTabLayout extends HorizontalScrollView {
    private static final int SELECT_COLOR = 0xFF1E88E5;
    private static final int UNSELECT_COLOR = 0xFF666666;
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint();
    private ViewPager viewPager;
    private OnTabSelectListener listener;
    private int currentTab;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Filling the viewport lets the weighted tabs stretch across the full width when they fit.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // Needed because the indicator is painted in onDraw, which this ViewGroup would otherwise
        // skip.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(SELECT_COLOR);
    }

    public void setViewPager(ViewPager vp) {
        this.viewPager = vp;
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabSelection(position);
            }
        });
        notifyDataSetChanged();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    private void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // A pager without an adapter yields an empty strip.
        int count = adapter == null ? 0 : adapter.getCount();
        int padding = DensityUtil.dip2px(getContext(), 4);
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(padding, 0, padding, 0);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the current tab reports a reselect and leaves the pager alone; a
                    // different tab moves the pager, and the highlight follows from the
                    // page-change callback.
                    if (viewPager.getCurrentItem() != position) {
                        viewPager.setCurrentItem(position);
                        if (listener != null) {
                            listener.onTabSelect(position);
                        }
                    } else if (listener != null) {
                        listener.onTabReselect(position);
                    }
                }
            });
            // Zero width with weight 1 gives each tab an equal share, e.g. 4 tabs in 1080px are
            // 270px each.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // Highlights the pager's current page straight away, because no page-change event arrives
        // for it.
        updateTabSelection(viewPager.getCurrentItem());
    }

    private void updateTabSelection(int position) {
        currentTab = position;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextColor(i == position ? SELECT_COLOR : UNSELECT_COLOR);
        }
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // Centres the tab in the strip: a 270px tab at left 810 in a 720px strip targets 810 -
            // (720 - 270)/2 = 585. The scroll view clamps targets that fall out of range.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A position with no matching child gives null, and then no indicator is drawn.
        View tab = tabsContainer.getChildAt(currentTab);
        if (tab != null) {
            int h = DensityUtil.dip2px(getContext(), 2);
            // The bar is 2dp tall along the bottom edge and spans the tab's left to right. It is
            // drawn in content coordinates, so it scrolls with the tabs.
            canvas.drawRect(tab.getLeft(), getHeight() - h, tab.getRight(), getHeight(), indicatorPaint);
        }
    }
}
