/*
 * Builds a horizontal row of equal-width tabs, one for each page of a ViewPager's adapter, each
 * holding an optional icon, a title and a hidden red badge. setViewPager stores the pager,
 * registers a page listener and builds the tabs; buildTabs and updateSelection both read that
 * pager. Tapping a tab jumps the pager without animation, and every page change, from a tap or a
 * swipe, recolors the titles and swaps the icons through updateSelection. Icons are shown only
 * when the adapter implements IconTabProvider. showDot and hideDot toggle a badge by index.
 */
package zzsk.com.basic_module.view.tab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import zzsk.com.basic_module.utils.DensityUtil;

/**
 * 底部图标标签栏：每页一个标签(图标+标题)，选中页用选中图标和颜色，可在标签右上角显示数字角标
 */
public class AdvancedPagerSlidingTabStrip extends LinearLayout {
    /**
     * Opaque ARGB colors for selected and unselected title text.
     */
    private static final int SELECT_COLOR = 0xFF1E88E5;
    private static final int UNSELECT_COLOR = 0xFF666666;
    private ViewPager pager;
    /**
     * These start empty, so showDot and hideDot called before setViewPager find no index in range
     * and do nothing.
     */
    private ImageView[] icons = new ImageView[0];
    private TextView[] titles = new TextView[0];
    private TextView[] dots = new TextView[0];

    /**
     * 适配器实现此接口以提供标签图标(资源id)
     */
    public interface IconTabProvider {
        /**
         * Resource ids for the normal and the selected icon; updateSelection ignores null or 0 and
         * keeps whatever icon the tab already showed.
         */
        Integer getPageIcon(int position);

        Integer getPageSelectIcon(int position);

        /** 为 null 时图标为 24dp */
        Rect getPageIconBounds(int position);
    }

    public AdvancedPagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public AdvancedPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * The listener is registered before the tabs exist. buildTabs then applies the current page
     * itself, because no page event fires for the page already shown.
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateSelection(position);
            }
        });
        buildTabs();
    }

    private void buildTabs() {
        // Clears earlier tabs so that a rebuild doesn't add a second set; the arrays below are
        // replaced to match the new count.
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // A pager without an adapter yields zero tabs and empty arrays, and the loop never touches
        // the null adapter.
        int count = adapter == null ? 0 : adapter.getCount();
        icons = new ImageView[count];
        titles = new TextView[count];
        dots = new TextView[count];
        int dp4 = DensityUtil.dip2px(getContext(), 4);
        for (int i = 0; i < count; i++) {
            FrameLayout tab = new FrameLayout(getContext());
            LinearLayout content = new LinearLayout(getContext());
            content.setOrientation(VERTICAL);
            content.setGravity(Gravity.CENTER);
            icons[i] = new ImageView(getContext());
            // Without IconTabProvider the icon view is created but never added, so icons[i] stays
            // valid for updateSelection and shows nothing.
            if (adapter instanceof IconTabProvider) {
                Rect bounds = ((IconTabProvider) adapter).getPageIconBounds(i);
                int iconSize = DensityUtil.dip2px(getContext(), 24);
                icons[i].setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Only the size of bounds is used, not its position: Rect(10,10,70,70) gives a 60
                // by 60 px icon, and null gives 24dp square.
                content.addView(icons[i], bounds == null ? new LayoutParams(iconSize, iconSize)
                        : new LayoutParams(bounds.width(), bounds.height()));
            }
            titles[i] = new TextView(getContext());
            titles[i].setText(adapter.getPageTitle(i));
            titles[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            titles[i].setGravity(Gravity.CENTER);
            content.addView(titles[i]);
            tab.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));

            dots[i] = new TextView(getContext());
            dots[i].setTextColor(Color.WHITE);
            dots[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            dots[i].setGravity(Gravity.CENTER);
            dots[i].setPadding(dp4, 0, dp4, 0);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.RED);
            bg.setCornerRadius(DensityUtil.dip2px(getContext(), 8));
            dots[i].setBackground(bg);
            dots[i].setVisibility(GONE);
            // Top-center gravity places the badge above the icon, and the 18dp left margin below
            // shifts it 18dp right of center. Its height is fixed at 16dp and its width grows with
            // the text.
            FrameLayout.LayoutParams dotParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    DensityUtil.dip2px(getContext(), 16), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            dotParams.leftMargin = DensityUtil.dip2px(getContext(), 18);
            // Integer division halves the 4dp value, so 5 px of dp4 gives a 2 px top margin.
            dotParams.topMargin = dp4 / 2;
            tab.addView(dots[i], dotParams);

            // A final copy is needed because the anonymous listener can't capture the loop
            // variable.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // false skips the scroll animation. The page listener then updates the
                    // selection, but only when the page actually changes.
                    pager.setCurrentItem(position, false);
                }
            });
            // Zero width with weight 1 splits the strip evenly: four tabs on a 1080 px strip get
            // 270 px each.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        updateSelection(pager.getCurrentItem());
    }

    private void updateSelection(int position) {
        PagerAdapter adapter = pager.getAdapter();
        // icons has the same length as titles, so both are indexed by i. A position outside the
        // range leaves every tab unselected.
        for (int i = 0; i < titles.length; i++) {
            titles[i].setTextColor(i == position ? SELECT_COLOR : UNSELECT_COLOR);
            if (adapter instanceof IconTabProvider) {
                IconTabProvider provider = (IconTabProvider) adapter;
                Integer icon = i == position ? provider.getPageSelectIcon(i) : provider.getPageIcon(i);
                // The null check must come first, because comparing the Integer with 0 unboxes it.
                if (icon != null && icon != 0) {
                    icons[i].setImageResource(icon);
                }
            }
        }
    }

    /**
     * 在第 index 个标签上显示角标
     */
    public void showDot(int index, String text) {
        // Indexes outside the tabs that were built are ignored silently rather than throwing.
        if (index >= 0 && index < dots.length) {
            dots[index].setText(text);
            dots[index].setVisibility(VISIBLE);
        }
    }

    public void hideDot(int index) {
        if (index >= 0 && index < dots.length) {
            dots[index].setVisibility(GONE);
        }
    }
}
