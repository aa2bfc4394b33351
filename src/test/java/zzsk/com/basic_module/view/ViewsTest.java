/*
 * Exercises the basic module's custom views under Robolectric. The views are
 * AdvancedPagerSlidingTabStrip and SlidingTabLayout over a four-page adapter, CustomTvEvView's
 * edit-in-place price, the pixel cutouts of CouponBgView and CouponsView, and ImageStateView's
 * switch between content and empty picture. The calls list collects adapter and listener events in
 * order, and several tests compare its string form exactly. find searches the view tree for a
 * label by text, and draw renders a view at a fixed size into a bitmap for pixel checks.
 */
package zzsk.com.basic_module.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import scan.zzsk.com.basic_module.R;
import zzsk.com.basic_module.manager.AppManager;
import zzsk.com.basic_module.utils.tablelayout.SlidingTabLayout;
import zzsk.com.basic_module.utils.tablelayout.listener.OnTabSelectListener;
import zzsk.com.basic_module.view.tab.AdvancedPagerSlidingTabStrip;

/** The basic module's views. */
@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    private Activity activity;
    /**
     * JUnit creates a new test instance per method, so each exact list comparison sees only its
     * own test's events.
     */
    private final List<String> calls = new ArrayList<>();

    /** Four pages with titles and icons, as HomeActivity's adapter gives them. */
    private class Pages extends PagerAdapter implements AdvancedPagerSlidingTabStrip.IconTabProvider {
        /**
         * These titles are also the text find uses to locate each tab.
         */
        final String[] titles = {"首页", "订单", "购物车", "我的"};

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = new View(container.getContext());
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Integer getPageIcon(int position) {
            return R.drawable.ic_picture_logo;
        }

        /**
         * Recording each selected-icon request shows which tab the strip treats as current.
         */
        @Override
        public Integer getPageSelectIcon(int position) {
            calls.add("selectIcon" + position);
            return R.drawable.ic_image_loading;
        }

        @Override
        public Rect getPageIconBounds(int position) {
            return null;
        }
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppManager.activity = activity;
    }

    private ViewPager pager() {
        // Each call builds a new pager and adapter, so tests share no page state.
        APSTSViewPager pager = new APSTSViewPager(activity);
        pager.setAdapter(new Pages());
        return pager;
    }

    /**
     * Depth-first search that returns the first TextView whose text matches exactly, or null. The
     * loop condition also covers views that are not groups and so have no children.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void iconTabStripShowsPagesSwitchesAndBadges() {
        ViewPager pager = pager();
        AdvancedPagerSlidingTabStrip strip = new AdvancedPagerSlidingTabStrip(activity);
        strip.setViewPager(pager);
        // Four pages give the strip four tab children.
        assertEquals(4, strip.getChildCount());
        assertEquals(View.VISIBLE, find(strip, "我的").getVisibility());
        // Attaching the pager selects page 0, so only its selected icon has been requested so far.
        assertEquals("[selectIcon0]", calls.toString());

        ((View) find(strip, "购物车").getParent().getParent()).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals("selectIcon2", calls.get(calls.size() - 1));

        // The badge text "3" is found by its text; after hideDot it is still in the tree but GONE.
        strip.showDot(2, "3");
        assertEquals(View.VISIBLE, find(strip, "3").getVisibility());
        strip.hideDot(2);
        assertEquals(View.GONE, find(strip, "3").getVisibility());
    }

    @Test
    public void slidingTabsSelectAndReselect() {
        ViewPager pager = pager();
        SlidingTabLayout tabs = new SlidingTabLayout(activity);
        tabs.setViewPager(pager);
        tabs.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                calls.add("select" + position);
            }

            @Override
            public void onTabReselect(int position) {
                calls.add("reselect" + position);
            }
        });
        // The first click on an unselected tab reports select and the second on the same tab
        // reports reselect, while the pager moves once, to page 1.
        find(tabs, "订单").performClick();
        find(tabs, "订单").performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("[select1, reselect1]", calls.toString());
    }

    @Test
    public void priceViewEditsAndReturnsThePrice() {
        // The ev_hint attribute supplies the edit field's hint.
        CustomTvEvView view = new CustomTvEvView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.ev_hint, "价格").build());
        view.initStartTv("12.5", new CustomTvEvView.IReturnStringListener() {
            @Override
            public void Result(String str) {
                calls.add(str);
            }
        });
        TextView tv = view.findViewById(R.id.tv);
        EditText ed = view.findViewById(R.id.ed);
        // The shown text prefixes a ¥ sign to the raw price.
        assertEquals("¥12.5", tv.getText().toString());
        assertEquals("价格", ed.getHint().toString());
        // Clicking the text reveals the edit field. The done action then writes the new price
        // back, hides the field and passes the typed string to the listener.
        tv.performClick();
        assertEquals(View.VISIBLE, ed.getVisibility());
        ed.setText("9.9");
        ed.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("¥9.9", tv.getText().toString());
        assertEquals(View.GONE, ed.getVisibility());
        assertTrue(calls.contains("9.9"));
    }

    /**
     * Measures exactly at w×h, lays out and draws onto an ARGB_8888 bitmap, so unpainted pixels
     * read as 0, fully transparent.
     */
    private static Bitmap draw(View view, int w, int h) {
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void couponViewsCutRoundsAtTheirCountedPlaces() {
        // r 3, gap 4: top rounds at x = 9 + 10i (i < 28), left rounds at y = 18 + 10i (i < 7)
        Bitmap bg = draw(new CouponBgView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.horizontal_style, "1").addAttribute(R.attr.horizontal_direction, "1")
                .addAttribute(R.attr.vertical_style, "1").addAttribute(R.attr.vertical_direction, "1")
                .addAttribute(R.attr.mGapSize, "4").addAttribute(R.attr.mRadius, "3").build()), 300, 100);
        // Red samples sit on the first and last rounds of each edge: x = 9 (i = 0) and 279 = 9 +
        // 10·27 (i = 27) on top, and y = 17 next to 18 (i = 0) and 78 = 18 + 10·6 (i = 6) on the
        // left.
        int[][] red = {{9, 1}, {279, 1}, {0, 17}, {0, 78}};
        // Clear samples fall between rounds (x = 14, y = 23), past the last ones (x = 289, y =
        // 87), or on the bottom and right edges, which the test expects to stay transparent.
        int[][] clear = {{14, 1}, {289, 1}, {9, 98}, {0, 23}, {0, 87}, {298, 18}};
        for (int[] point : red) {
            assertEquals(Color.RED, bg.getPixel(point[0], point[1]));
        }
        for (int[] point : clear) {
            assertEquals(0, bg.getPixel(point[0], point[1]));
        }
        // white r 10, gap 8: rounds at x = 24 + 28i (i < 10) on both edges
        Bitmap coupon = draw(new CouponsView(activity, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.background, "#ffff0000").build()), 300, 40);
        // 24 = 24 + 28·0 and 276 = 24 + 28·9 are the first and last rounds, on the top row (y = 2)
        // and bottom row (y = 37). x = 38 lies between rounds, x = 4 before the first, and y = 20
        // at mid-height, so all three keep the red background.
        assertEquals(Color.WHITE, coupon.getPixel(24, 2));
        assertEquals(Color.WHITE, coupon.getPixel(276, 37));
        assertEquals(Color.RED, coupon.getPixel(38, 2));
        assertEquals(Color.RED, coupon.getPixel(4, 2));
        assertEquals(Color.RED, coupon.getPixel(24, 20));
        // Built in code with a red background set afterwards, the view must still cut the same
        // white round at (24, 2).
        CouponsView inCode = new CouponsView(activity);
        inCode.setBackgroundColor(Color.RED);
        assertEquals(Color.WHITE, draw(inCode, 300, 40).getPixel(24, 2));

        // no radius given: 3 by default, gap 0: top rounds at x = 6i, left triangles from y = 8 + 6i
        Bitmap plain = draw(new CouponBgView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.horizontal_style, "1").addAttribute(R.attr.horizontal_direction, "1")
                .addAttribute(R.attr.vertical_style, "2").addAttribute(R.attr.vertical_direction, "1").build()), 300, 100);
        // x = 6 is the i = 1 round of 6i, and y = 11 falls in the first left triangle, which
        // starts at y = 8.
        assertEquals(Color.RED, plain.getPixel(6, 1));
        assertEquals(Color.RED, plain.getPixel(0, 11));
    }

    @Test
    public void imageStateViewSwitchesBetweenContentAndEmptyPicture() {
        ImageStateView view = new ImageStateView(activity);
        TextView content = new TextView(activity);
        view.addView(content);
        view.setStateListener(new ImageStateView.StateListener() {
            @Override
            public void onStateChanged(int viewState) {
                calls.add("state" + viewState);
            }
        });
        activity.setContentView(view);
        // The empty view is already a hidden child of the ImageStateView before any state is
        // shown.
        View empty = view.getView(ImageStateView.VIEW_STATE_EMPTY);
        assertSame(view, empty.getParent());
        assertEquals(View.GONE, empty.getVisibility());
        view.showEmpaty();
        assertEquals(View.GONE, content.getVisibility());
        assertEquals(View.VISIBLE, empty.getVisibility());
        view.showContent();
        // The repeated showContent adds no event, so the listener fires only on real changes: 2
        // for empty, then 0 for content.
        view.showContent();
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals("[state2, state0]", calls.toString());
    }
}
