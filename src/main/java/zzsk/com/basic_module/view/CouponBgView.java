/*
 * Draws coupon-style edge shapes over a LinearLayout's children: rows of circles or sawtooth
 * triangles along the top and bottom edges, and columns of them along the left and right edges,
 * all in one paint colour. init copies the shape, side, spacing and counting-mode settings from
 * XML once, and onSizeChanged stores the size. Each dispatchDraw recomputes the shape count and
 * start offset for an edge into shared fields, then the per-edge loops read them. The horizontal
 * and vertical passes each run their own calculate call right before the loops that use its
 * results.
 */
package zzsk.com.basic_module.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import scan.zzsk.com.basic_module.R;

public class CouponBgView extends LinearLayout {


    private Paint mPaint;//画笔

    /**
     * Read as a float from XML with default 0; triangles ignore it because their count is
     * calculated with a gap of 0 and their loops never read it.
     */
    private float mGapSize;//圆环之间的间隙
    private float mRadius ;//圆形半径

    /**
     * Left/right side selector: 0 draws both sides, 1 only the left, any other value only the
     * right.
     */
    private int vertical_direction;//垂直方向
    /**
     * Top/bottom side selector: 0 draws both edges, 1 only the top, any other value only the
     * bottom.
     */
    private int horizontal_direction;//水平方向
    /**
     * 1 draws semicircles, 2 triangles, anything else (including the default 0) nothing for that
     * pair of edges.
     */
    private int vertical_style;//垂直进行绘制形状
    private int horizontal_style;//水平进行绘制形状
    /**
     * 0 places a single shape at five sevenths of the edge; any other value (XML default 1) fills
     * the edge by calculation. Without XML attributes both stay 0.
     */
    private int isVerticalCount;//设置垂直计算方式
    private int isHorizontalCount;//设置水平计算方式
    private int mPaintColor;//画笔颜色
    /**
     * Set only in onSizeChanged; before the first size change they are 0, the calculated counts
     * come out negative and the drawing loops do nothing.
     */
    private int mWidth;//控价实际宽度
    private int mHeight;//控价实际高度

    /**
     * Overwritten by the calculate methods on every draw and read by the loops that run right
     * after.
     */
    private int mVerticalCount;//垂直方向应该绘制图形总数
    private int mHorizontalCount;//水平方向应该绘制图形总数

    /**
     * Truncated to int by the calculate methods, so fractional offsets are dropped.
     */
    private int mVerticalInitSize;//垂直方向开始绘制的起始偏移
    private int mHorizontalInitSize;//水平方向开始绘制的起始偏移

    public CouponBgView(Context context) {
        super(context);
        init(context,null);
    }

    public CouponBgView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public CouponBgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    /**
     * Rounds are 3 px unless XML sets mRadius; the red paint colour applies only when XML
     * attributes are given.
     */
    private void init(Context context,AttributeSet attrs) {
        mRadius = 3;//设置圆形的默认大小
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);//设置填充样式
        mPaint.setDither(true);//设置抖动
        // ViewGroup subclasses start with willNotDraw set; clearing it lets this layout take part
        // in drawing.
        setWillNotDraw(false);
        if (attrs!=null){
            // Without XML attributes every selector stays 0, so dispatchDraw draws no shape at
            // all.
            TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.CouponStyle);
            vertical_style = typedArray.getInt(R.styleable.CouponStyle_vertical_style,0);
            horizontal_style = typedArray.getInt(R.styleable.CouponStyle_horizontal_style,0);
            mGapSize = typedArray.getFloat(R.styleable.CouponStyle_mGapSize,0);
            mRadius = typedArray.getFloat(R.styleable.CouponStyle_mRadius,mRadius);
            vertical_direction = typedArray.getInt(R.styleable.CouponStyle_vertical_direction,0);
            horizontal_direction = typedArray.getInt(R.styleable.CouponStyle_horizontal_direction,0);
            isVerticalCount = typedArray.getInt(R.styleable.CouponStyle_isVerticalCount,1);
            isHorizontalCount = typedArray.getInt(R.styleable.CouponStyle_isHorizontalCount,1);
            mPaintColor = typedArray.getColor(R.styleable.CouponStyle_mPaintColor,Color.RED);
            typedArray.recycle();
        }
        mPaint.setColor(mPaintColor);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // super draws the children first, so the edge shapes end up painted on top of them.
        super.dispatchDraw(canvas);
        if(vertical_style == 1){
            drawVerticalCircle(canvas);
        }else if(vertical_style == 2){
            drawVerticalTriangle(canvas);
        }
        if(horizontal_style == 1){
            drawHorizontalCircle(canvas);
        }else if(horizontal_style == 2){
            drawHorizontalTriangle(canvas);
        }
    }

    /**
     * 绘制水平四角的三角形
     * @param canvas
     */
    private void drawHorizontalTriangle(Canvas canvas) {
        // Triangles sit base to base, so the count is calculated with a zero gap.
        calculateHorizontalCount(0);
        Path path = new Path();
        // Direction 0 draws the top row and then falls through to the bottom row below; 1 returns
        // after the top row; any other value reaches only the bottom row.
        if(horizontal_direction == 0){
            drawHorizontalTopTriangle(canvas,path,0);
        }else if(horizontal_direction == 1){
            drawHorizontalTopTriangle(canvas,path,0);//只绘制顶部三角形
            return;
        }
        drawHorizontalBottomTriangle(canvas,path,0);
    }

    /**
     * 绘制底部三角形
     * @param canvas
     * @param path
     * @param initX 开始的边距
     */
    private void drawHorizontalBottomTriangle(Canvas canvas, Path path, float initX) {
        // Each base lies on the bottom edge from startX to startX + 2·radius with its tip radius
        // pixels up; stepping by one diameter makes the bases meet, e.g. offset -2 and radius 3
        // give bases -2..4, 4..10 and so on.
        for (int i = 0; i <mHorizontalCount ; i++) {
            path.reset();
            float startX = mHorizontalInitSize + 2*i*mRadius;
            path.moveTo(startX,mHeight);
            path.lineTo(startX+mRadius,mHeight-mRadius);
            path.lineTo(startX+mRadius+mRadius,mHeight);
            path.close();
            canvas.drawPath(path,mPaint);
        }
    }

    /**
     * 绘制顶部三角形
     * @param canvas
     * @param path
     * @param initY
     */
    private void drawHorizontalTopTriangle(Canvas canvas, Path path, float initY) {
        // Same sawtooth as the bottom row, mirrored: bases on y = 0 and tips pointing down by
        // radius.
        for (int i = 0; i <mHorizontalCount ; i++) {
            path.reset();
            float startX = mHorizontalInitSize + 2*i*mRadius;
            path.moveTo(startX,0);
            path.lineTo(startX+mRadius,mRadius);
            path.lineTo(startX+mRadius+mRadius,0);
            path.close();
            canvas.drawPath(path,mPaint);
        }
    }

    /**
     * 水平四角的圆
     * @param canvas
     */
    private void drawHorizontalCircle(Canvas canvas) {
        calculateHorizontalCount(mGapSize);
        // The first centre sits one gap plus one radius past the start offset, leaving a full gap
        // before the first circle's left edge.
        float itemLength = mGapSize + mRadius;//每隔样式的长度
        float leftStartX = mHorizontalInitSize + itemLength;
        if(horizontal_direction == 0){
            drawHorizontalTopCircle(canvas,leftStartX);
            drawHorizontalBottomCircle(canvas,leftStartX);
        }else if(horizontal_direction == 1){
            drawHorizontalTopCircle(canvas,leftStartX);//只绘制水平方向的顶部圆弧
        }else{
            drawHorizontalBottomCircle(canvas,leftStartX);//只绘制水平方向的底部圆弧
        }
    }

    /**
     * 绘制底部圆弧
     * @param canvas
     * @param startX
     */
    private void drawHorizontalBottomCircle(Canvas canvas, float startX) {
        float itemLength = mGapSize; //每隔样式的长度
        float leftStartX = startX;
        for (int i = 0; i <mHorizontalCount ; i++) {
            // Centres lie on the bottom edge, so only the upper half overlaps the view; each next
            // centre moves one diameter plus one gap.
            canvas.drawCircle(leftStartX,mHeight,mRadius,mPaint);
            leftStartX = leftStartX + mRadius + mRadius + itemLength;
        }
    }

    /**
     * 绘制顶部圆弧(startx为计算好的初始化起点x坐标)
     * @param canvas
     */
    private void drawHorizontalTopCircle(Canvas canvas,float startX) {
        float itemLength = mGapSize; //每隔样式的长度
        float leftStartX = startX;
        for (int i = 0; i <mHorizontalCount ; i++) {
            canvas.drawCircle(leftStartX,0,mRadius,mPaint);
            leftStartX = leftStartX + mRadius + mRadius + itemLength;
        }
    }

    /**
     * 计算水平方向上数量
     * @param itemLength
     */
    private void calculateHorizontalCount(float itemLength){
        // Fixed mode uses integer division, e.g. width 100 gives 100 / 7 = 14, times 5 = 70.
        if(isHorizontalCount == 0){
            mHorizontalCount = 1;
            mHorizontalInitSize = mWidth / 7 * 5;//(宽度/7)*5
        }else {
            // Each slot is one diameter plus one gap, and one slot is dropped from the fitted
            // count: width 200, gap 4, radius 3 gives 196 / 10 = 19.6, minus 1 = 18.6, cast to 18.
            int counts = (int) ((mWidth - itemLength) / (mRadius * 2 + itemLength) - 1);//计算应绘制圆数量,保留整数
            // Continuing the example, the offset is (200 - 19·4 - 6·18) / 2 - 6 = 2; for triangles
            // (gap 0) the same width gives 32 shapes and offset (200 - 192) / 2 - 6 = -2.
            mHorizontalCount = counts;
            //计算初始距离边框的距离：（总宽度减去间隙总长度和圆总长度）除2，再减去2个半径长度
            mHorizontalInitSize = (int) ((mWidth - (mHorizontalCount + 1) * itemLength - 2 * mRadius * counts) / 2 - 2 * mRadius);
        }
    }

    /**
     * 垂直方向绘制圆环
     * @param canvas
     */
    private void drawVerticalCircle(Canvas canvas) {
        // Unlike triangles, semicircles count the configured gap into each slot.
        calculateVerticalCount(mGapSize);

        // One RectF is reused for every arc; each loop rewrites all four sides before drawing.
        RectF rectF = new RectF();
        if(vertical_direction == 0){
            drawVerticalLeftCircle(canvas,rectF);
            drawVerticalRightCircle(canvas,rectF);
        }else if(vertical_direction == 1){
            drawVerticalLeftCircle(canvas,rectF);//只绘制垂直方向的左边圆弧
        }else{
            drawVerticalRightCircle(canvas,rectF);//只绘制垂直方向的右边边圆弧
        }
    }


    /**
     * 绘制垂直方向三角形
     * @param canvas
     */
    private void drawVerticalTriangle(Canvas canvas) {
        calculateVerticalCount(0);

        Path path = new Path();
        if(vertical_direction == 0){
            drawVerticalLeftTriangle(canvas,path,0);
            drawVerticalRightTriangle(canvas,path,0);
        }else if(vertical_direction == 1){
            drawVerticalLeftTriangle(canvas,path,0);//只绘制垂直方向的左边三角形
        }else{
            drawVerticalRightTriangle(canvas,path,0);//只绘制垂直方向的右边三角形
        }
    }


    /**
     * Bases lie on x = mWidth from startY to startY + 2·radius and tips point left by radius;
     * consecutive bases meet.
     */
    private void drawVerticalRightTriangle(Canvas canvas, Path path, float initY) {
        for (int i = 0; i <mVerticalCount ; i++) {
            path.reset();
            float startY = mVerticalInitSize + 2*i*mRadius;
            path.moveTo(mWidth,startY);
            path.lineTo(mWidth-mRadius,startY+mRadius);
            path.lineTo(mWidth,startY+mRadius+mRadius);
            path.close();
            canvas.drawPath(path,mPaint);
        }
    }

    /**
     * Bases lie on x = 0 and tips point right by radius, mirroring the right-edge loop.
     */
    private void drawVerticalLeftTriangle(Canvas canvas, Path path, float initY) {
        for (int i = 0; i <mVerticalCount ; i++) {
            path.reset();
            float startY = mVerticalInitSize + 2*i*mRadius;
            path.moveTo(0,startY);
            path.lineTo(mRadius,startY+mRadius);
            path.lineTo(0,startY+mRadius+mRadius);
            path.close();
            canvas.drawPath(path,mPaint);
        }
    }


    /**
     * 绘制垂直方向右边的半圆
     * @param canvas
     * @param oval
     */
    private void drawVerticalRightCircle(Canvas canvas, RectF oval) {
        // Each oval is a circle centred on the right edge; a 180° sweep from 90° (angles run
        // clockwise from three o'clock) covers its left half inside the view, and with useCenter
        // false the fill closes it along the chord.
        for (int i = 0; i < mVerticalCount; i++) {

            oval.left = mWidth - mRadius;
            // Tops step by one diameter plus one gap with one gap before the first: offset 11, gap
            // 4, radius 3 give arcs at y 15..21, then 25..31.
            oval.top = mVerticalInitSize + (i + 1) * mGapSize + 2 * i * mRadius;
            oval.right = oval.left + mRadius + mRadius;
            oval.bottom = oval.top + mRadius + mRadius;
            canvas.drawArc(oval, 90, 180, false, mPaint);
        }
    }

    /**
     * 绘制垂直方向左边的半圆
     * @param canvas
     * @param oval
     */
    private void drawVerticalLeftCircle(Canvas canvas, RectF oval)  {
        for (int i = 0; i < mVerticalCount; i++) {
            // The oval straddles x = 0, and the sweep from -90° through 0° to 90° draws its right
            // half, the part inside the view.
            oval.left = -mRadius;
            oval.top = mVerticalInitSize + (i+1)*(mGapSize) + i * (mRadius + mRadius);
            oval.right = mRadius ;
            oval.bottom = oval.top + (mRadius) + (mRadius);
            canvas.drawArc(oval, -90, 180, false, mPaint);
        }
    }

    /**
     * 计算垂直数量
     * @param itemHeight
     */
    private void calculateVerticalCount(float itemHeight) {
        // Fixed mode uses integer division of the height, as in the horizontal case.
        if(isVerticalCount == 0){
            mVerticalCount = 1;
            mVerticalInitSize = mHeight / 7 * 5;//(总高/7)*5
        }else {
            // Fitted slots minus two: height 100, gap 4, radius 3 gives 96 / 10 = 9.6, minus 2 =
            // 7.6, cast to 7.
            mVerticalCount = (int) ((mHeight - itemHeight) / (mRadius * 2 + itemHeight) - 2);//计算应绘制圆数量
            // Continuing the example: (100 - (8·4 + 6·7)) / 3 + 3 = 26 / 3 + 3 ≈ 11.67, stored as
            // 11.
            mVerticalInitSize = (int) ((mHeight - ((mVerticalCount + 1) * itemHeight + 2 * mRadius * mVerticalCount)) / 3 + mRadius);//起始偏移距离：（总高度-间隙总长度-圆总长度）/3 + 半径
        }
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only stored here; counts and offsets are recomputed from these on the next draw.
        mWidth = w;
        mHeight = h;
    }

}
