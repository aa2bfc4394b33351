/*
 * Vertical wheel that draws its adapter's TextViews itself, putting currentItem in the centre and
 * shifting rows by scrollOffset. Touch moves feed scrollBy, which turns the accumulated offset
 * into item changes once it passes half a row. On release, the fling velocity becomes a whole
 * number of rows that settle animates, again through scrollBy, before clearing the offset and
 * reporting the end. Every item change goes through setCurrentItem, which wraps or clamps the
 * index and notifies change listeners. setViewAdapter must run first, because the item count comes
 * from itemViews.
 */
package zzsk.com.basic_module.view.doubletime.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zzsk.com.basic_module.view.doubletime.genview.WheelGeneralAdapter;

/**
 * 滚轮：显示 5 项，中间一项为当前项；拖动/甩动后停在整项上，可循环
 */
public class WheelView2 extends View {
    private static final int VISIBLE_ITEMS = 5;
    /**
     * Row height is 40dp converted to pixels once, in the constructor.
     */
    private final int itemHeight;
    private WheelGeneralAdapter adapter;
    /**
     * Cache of item views, one slot per adapter item, filled as rows are drawn; a new adapter
     * resets it.
     */
    private TextView[] itemViews = new TextView[0];
    /**
     * Index into the adapter, kept in 0..count-1 by setCurrentItem once items exist.
     */
    private int currentItem;
    private boolean cyclic;
    /** 相对当前项的滚动偏移(px)，正数为向下一项方向 */
    private float scrollOffset;
    private int textColor = 0xFFDDDDDD;
    private int selectTextColor = 0xFF444444;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private VelocityTracker velocityTracker;
    /**
     * Kept so that a new touch can cancel a running settle animation.
     */
    private ValueAnimator animator;
    /**
     * Last touch Y, so each move scrolls by the change since the previous event.
     */
    private float lastY;

    public WheelView2(Context context) {
        this(context, null);
    }

    public WheelView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // E.g. density 3 gives 120px rows and a default height of 600px.
        itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
    }

    public void setSelectTextColor(int textColor, int selectTextColor) {
        this.textColor = textColor;
        this.selectTextColor = selectTextColor;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setViewAdapter(WheelGeneralAdapter adapter) {
        this.adapter = adapter;
        itemViews = new TextView[adapter.getItemsCount()];
        scrollOffset = 0;
        // Clamps the current index when the new list is shorter, e.g. index 30 on a 30-item list
        // becomes 29, and listeners are notified.
        if (currentItem >= itemViews.length) {
            setCurrentItem(itemViews.length - 1);
        }
        invalidate();
    }

    public WheelGeneralAdapter getViewAdapter() {
        return adapter;
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * 设为当前项(循环时越界回绕，否则截到两端)，改变时通知监听
     */
    public void setCurrentItem(int index) {
        int count = itemViews.length;
        // With no items, nothing changes and no listener is notified.
        if (count == 0) {
            return;
        }
        // Cyclic wheels wrap: with 12 items, -1 becomes 11 and 12 becomes 0. Otherwise the index
        // is clamped to 0..11.
        index = cyclic ? ((index % count) + count) % count : Math.max(0, Math.min(count - 1, index));
        // Listeners fire only on a real change, and they run synchronously before the redraw
        // request.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
        }
        invalidate();
    }

    public int getItemHeight() {
        return itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without an exact height, the view asks for five rows.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : itemHeight * VISIBLE_ITEMS;
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = itemViews.length;
        if (count == 0) {
            return;
        }
        // The current row starts here so that it sits in the vertical middle, shifted up by
        // scrollOffset.
        float top = (getHeight() - itemHeight) / 2f - scrollOffset;
        // half is 3, so seven rows are drawn, which covers the partly visible rows above and below
        // the five while scrolling.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int k = -half; k <= half; k++) {
            int index = currentItem + k;
            if (cyclic) {
                // Cyclic wheels wrap the index; other wheels skip rows past either end, leaving
                // those spots blank.
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            TextView view = itemViews[index];
            if (view == null) {
                // Each view is created on its first draw and reused afterwards.
                view = itemViews[index] = adapter.getItemView(index);
            }
            // Only the centre row uses selectTextColor.
            view.setTextColor(k == 0 ? selectTextColor : textColor);
            // Each view is measured and laid out at full width and one row height, then drawn at
            // its translated position.
            view.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            view.layout(0, 0, getWidth(), itemHeight);
            canvas.save();
            canvas.translate(0, top + k * itemHeight);
            view.draw(canvas);
            canvas.restore();
        }
    }

    /** 滚动 dy，越过半项时切到相邻项 */
    private void scrollBy(float dy) {
        scrollOffset += dy;
        int count = itemViews.length;
        // Each half row crossed moves one item and pulls the offset back by a full row, e.g. with
        // 120px rows an offset of 70 becomes -50 on the next item.
        while (scrollOffset > itemHeight / 2f) {
            // A non-cyclic wheel stops at the last item and drops the offset.
            if (!cyclic && currentItem >= count - 1) {
                scrollOffset = 0;
                break;
            }
            scrollOffset -= itemHeight;
            setCurrentItem(currentItem + 1);
        }
        while (scrollOffset < -itemHeight / 2f) {
            if (!cyclic && currentItem <= 0) {
                scrollOffset = 0;
                break;
            }
            scrollOffset += itemHeight;
            setCurrentItem(currentItem - 1);
        }
        // Stops a non-cyclic wheel from overscrolling past either end, even by less than half a
        // row.
        if (!cyclic && ((currentItem <= 0 && scrollOffset < 0) || (currentItem >= count - 1 && scrollOffset > 0))) {
            scrollOffset = 0;
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Disabled or empty wheels do not consume touches.
        if (!isEnabled() || itemViews.length == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (animator != null) {
                    animator.cancel();
                }
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastY = event.getY();
                for (OnWheelScrollListener listener : scrollingListeners) {
                    listener.onScrollingStarted(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up gives a positive dy, which advances toward later items.
                scrollBy(lastY - event.getY());
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity is in px per second.
                velocityTracker.computeCurrentVelocity(1000);
                // The fling covers 0.15 s of velocity, measured in rows, rounded and sign-flipped:
                // -2000 px/s with 120px rows gives round(300/120) = 3 items forward.
                int steps = Math.round(-velocityTracker.getYVelocity() * 0.15f / itemHeight);
                // The tracker is released here and obtained again on the next touch.
                velocityTracker.recycle();
                velocityTracker = null;
                settle(steps);
                break;
        }
        return true;
    }

    /** 动画滚动 steps 项后停在整项上，然后通知停止滚动 */
    private void settle(int steps) {
        if (!cyclic) {
            // Non-cyclic steps are cut to the items that remain, e.g. at index 9 of 12, at most
            // +2.
            steps = Math.max(-currentItem, Math.min(itemViews.length - 1 - currentItem, steps));
        }
        // The distance also cancels the current offset, so the wheel ends exactly on a row.
        final float distance = steps * itemHeight - scrollOffset;
        // The duration is 150 ms plus 60 ms per row, capped at 600 ms.
        animator = ValueAnimator.ofFloat(0f, distance).setDuration(Math.min(600, 150 + Math.abs(steps) * 60L));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // Running total already applied, so each update scrolls by only the increment.
            float done;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                scrollBy(value - done);
                done = value;
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Also runs when a new touch cancels the animation, so the offset snaps to zero
                // and "finished" is reported just before the next "started".
                scrollOffset = 0;
                invalidate();
                for (OnWheelScrollListener listener : scrollingListeners) {
                    listener.onScrollingFinished(WheelView2.this);
                }
            }
        });
        animator.start();
    }
}
