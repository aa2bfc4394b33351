/*
 * Custom view that draws a pill-shaped bar in three passes: the full rounded rectangle in the
 * background colour, the same shape clipped to the progress fraction in the progress colour, then
 * centred text. setText and setProgress both write the displayed text, so whichever runs last
 * wins; setProgress replaces it with a percentage label.
 */
package zzsk.com.basic_module.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 带进度的按钮：底色上按进度填充，中间显示文字(下载中时显示百分比)
 */
public class ButtonProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int bgColor = 0xFFDDDDDD;
    private int progressColor = 0xFF2E9E4F;
    private int textColor = Color.BLACK;
    private int progress;
    private String text = "";

    public ButtonProgressBar(Context context) {
        this(context, null);
    }

    public ButtonProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        // The text size is 16sp converted through scaledDensity, so it follows the user's font
        // scale.
        paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
    }

    public String getText() {
        return text;
    }

    /**
     * 设置进度(0-100)，文字显示为百分比
     */
    public void setProgress(int progress) {
        // Clamped to 0..100, e.g. 130 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        this.text = "下载中 " + this.progress + "%";
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A corner radius of half the height makes both ends fully round.
        float r = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(bgColor);
        canvas.drawRoundRect(rect, r, r, paint);
        if (progress > 0) {
            canvas.save();
            // Clipping, rather than shrinking the rectangle, keeps the rounded left end intact; at
            // 40% of a 300px bar the fill stops at x=120.
            canvas.clipRect(0, 0, getWidth() * progress / 100f, getHeight());
            paint.setColor(progressColor);
            canvas.drawRoundRect(rect, r, r, paint);
            canvas.restore();
        }
        paint.setColor(textColor);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Shifting by half of ascent plus descent puts the middle of the text on the view's centre
        // line.
        canvas.drawText(text, getWidth() / 2f, getHeight() / 2f - (fm.ascent + fm.descent) / 2, paint);
    }
}
