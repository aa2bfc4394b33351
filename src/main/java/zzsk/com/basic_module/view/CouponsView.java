/*
 * Paints white discs centred on the top and bottom edges of a LinearLayout, giving a
 * perforated-coupon edge. onSizeChanged works out how many whole discs fit and the leftover width.
 * onDraw splits that leftover across both ends to centre the row.
 */
package zzsk.com.basic_module.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CouponsView extends LinearLayout {

    private float gap = 8;//圆环之间的间隙
    private float radius = 10;//圆形半径
    private float remain;//控价剩余量
    private Paint mPaint;//画笔
    private int circleNum;//绘制的圆数量
    public CouponsView(Context context) {
        this(context, null);
    }

    public CouponsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public CouponsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor comes here, so each one creates the white fill paint.
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setDither(true);
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i <circleNum ; i++) {
            float offSet = remain/2;//偏移量
            float cx = offSet + gap + radius + (gap + 2 * radius) * i;
            canvas.drawCircle(cx,0,radius,mPaint);//上边
            canvas.drawCircle(cx,getHeight(),radius,mPaint);//下边
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if(remain == 0){
            // The cast applies to (w - gap) only; the remainder is kept from the first size that
            // gives a nonzero value. Width 300: 292 % 28 = 12 and 292 / 28 = 10 discs, so the
            // first centre is 6 + 8 + 10 = 24 and both outer discs end 14 px from the sides.
            remain = (int)(w-gap) % (2*radius+gap);
        }
        circleNum = (int) ((w - gap) / (radius * 2 + gap));
    }
}
