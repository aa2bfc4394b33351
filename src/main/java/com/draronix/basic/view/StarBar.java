/*
 * Five-star rating view that draws its own stars and can take touches. The mark is a float from 0
 * to 5 kept in starMark. Callers and touch input both set it through setStarMark, which optionally
 * rounds it up to whole stars, clamps it, notifies the listener and redraws. onDraw paints each
 * star grey, then overlays its filled fraction in orange through a clip.
 */
package com.draronix.basic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 星级评分条：5颗星，可触摸选择，可限定为整数
 */
public class StarBar extends View {
    private static final int STAR_COUNT = 5;
    private float starMark = 0.0f;
    /**
     * Off by default, so the bar is display-only until setTouch(true).
     */
    private boolean isTouch = false;
    /**
     * Applied inside setStarMark, so turning it on later does not round a mark that is already
     * set.
     */
    private boolean integerMark = false;
    private OnStarChangeListener onStarChangeListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public StarBar(Context context) {
        this(context, null);
    }

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouch(boolean touch) {
        isTouch = touch;
    }

    public void setIntegerMark(boolean integerMark) {
        this.integerMark = integerMark;
    }

    public void setStarMark(float mark) {
        if (integerMark) {
            // Rounds up: 2.1 becomes 3, while 3.0 stays 3.
            mark = (float) Math.ceil(mark);
        }
        // Clamped to 0–5: 7 becomes 5 and -1 becomes 0.
        starMark = Math.max(0, Math.min(STAR_COUNT, mark));
        // Fires on every call, including repeated equal values while a finger drags.
        if (onStarChangeListener != null) {
            onStarChangeListener.onStarChange(starMark);
        }
        invalidate();
    }

    public float getStarMark() {
        return starMark;
    }

    public void setOnStarChangeListener(OnStarChangeListener listener) {
        onStarChangeListener = listener;
    }

    public interface OnStarChangeListener {
        void onStarChange(float mark);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each star wants a 24 dp square. At density 2 that is 48 px, so the bar asks for 240 × 48
        // px, and resolveSize lets the parent's limits override this.
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size * STAR_COUNT, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isTouch) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // 至少一颗星
                setStarMark(Math.max(1, event.getX() * STAR_COUNT / getWidth()));
                break;
        }
        // Returning true keeps the MOVE and UP events of the gesture coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = (float) getWidth() / STAR_COUNT;
        // The radius is half the smaller of cell width and height, so each star fits its cell.
        float r = Math.min(cell, getHeight()) / 2f;
        for (int i = 0; i < STAR_COUNT; i++) {
            float cx = cell * i + cell / 2f;
            float cy = getHeight() / 2f;
            path.reset();
            for (int k = 0; k < 10; k++) {
                // Ten points 36° apart: even k are outer points at r and odd k are inner points at
                // 0.4 r. Starting at -90° puts the first point straight up.
                double angle = Math.PI / 5 * k - Math.PI / 2;
                float pointRadius = k % 2 == 0 ? r : r * 0.4f;
                float x = (float) (cx + pointRadius * Math.cos(angle));
                float y = (float) (cy + pointRadius * Math.sin(angle));
                if (k == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            path.close();
            paint.setColor(0xFFDDDDDD);
            canvas.drawPath(path, paint);
            // Share of star i to fill. Example: with mark 2.5, stars 0 and 1 get 1, star 2 gets
            // 0.5, and stars 3 and 4 get 0.
            float fill = Math.max(0, Math.min(1, starMark - i));
            if (fill > 0) {
                canvas.save();
                // The clip starts at the star's left edge and is 2r × fill wide, so stars fill
                // from left to right. save and restore keep the clip from reaching the next star.
                canvas.clipRect(cx - r, 0, cx - r + 2 * r * fill, getHeight());
                paint.setColor(0xFFFFA000);
                canvas.drawPath(path, paint);
                canvas.restore();
            }
        }
    }
}
