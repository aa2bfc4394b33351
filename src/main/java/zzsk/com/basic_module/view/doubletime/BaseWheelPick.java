/*
 * Base for wheel-style date pickers. It reads colours and the split-line height from styled
 * attributes, inflates the layout a subclass names, and wires each WheelView2 to a text adapter.
 * It also registers itself as each wheel's change and scroll listener. Subclasses supply the
 * layout id and item height and may override convertToStrings. onDraw paints the split lines over
 * the inflated children using the colour and height fields.
 */
package zzsk.com.basic_module.view.doubletime;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import scan.zzsk.com.basic_module.R;

import zzsk.com.basic_module.view.doubletime.genview.GenWheelText;
import zzsk.com.basic_module.view.doubletime.genview.WheelGeneralAdapter;
import zzsk.com.basic_module.view.doubletime.view.OnWheelChangedListener;
import zzsk.com.basic_module.view.doubletime.view.OnWheelScrollListener;
import zzsk.com.basic_module.view.doubletime.view.WheelView2;

abstract class BaseWheelPick extends LinearLayout implements OnWheelChangedListener,
        OnWheelScrollListener{

    /**
     * 上下文对象
     */
    protected Context context;
    /**
     * 默认的字体颜色
     */
    protected int textColor = 0xFFDDDDDD;
    /**
     * Colour of the selected item; passed with textColor to every wheel in initWheel.
     */
    protected int selectTextColor = 0xFF444444;
    protected int splitColor = 0xFFDDDDDD;
    /**
     * 分割线的高度
     */
    protected int splitHeight = 1;
    /**
     * Created once in init from the textColor at that moment and shared by every adapter built in
     * initWheel, so later changes to textColor don't reach it.
     */
    private GenWheelText genView;

    /**
     * 构造基础的时间滚轮
     * @param context
     */
    public BaseWheelPick(Context context) {
        super(context);
        init(context);
    }

    /**
     * 构造基础的时间滚轮
     * @param context
     * @param attrs
     */
    public BaseWheelPick(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read before init so GenWheelText gets the styled text colour; the
        // single-argument constructor keeps the field defaults.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DatePicker);
        textColor = typedArray.getColor(R.styleable.DatePicker_picker_text_color, 0xFFDDDDDD);
        selectTextColor = typedArray.getColor(R.styleable.DatePicker_picker_select_textColor, 0xFF444444);
        splitColor = typedArray.getColor(R.styleable.DatePicker_picker_split, 0xFFDDDDDD);
        // The 0.5f default truncates to 0 when the attribute is absent, and Paint draws a zero
        // stroke width as a one-pixel hairline.
        splitHeight = (int) typedArray.getDimension(R.styleable.DatePicker_picker_split_height, 0.5f);

        typedArray.recycle();
        init(context);
    }

    private void init(Context context) {
        genView = new GenWheelText(textColor);
        this.context = context;
        LayoutInflater.from(context).inflate(getLayoutId(), this);
    }

    /**
     * 获取布局的id
     * @return
     */
    protected abstract int getLayoutId();

    /**
     * 初始化滚轮
     *
     * @param cyclic 是否循环
     */
    protected void initWheel(WheelView2 wheelView2, Object[] showDatas, boolean cyclic) {
        WheelGeneralAdapter wheelAdapter = new WheelGeneralAdapter(context, genView);
        // Only the first element is checked, so an empty array throws
        // ArrayIndexOutOfBoundsException here, and the cast needs an array whose runtime type is
        // Integer[]; such data becomes labels through convertToStrings.
        if (showDatas[0] instanceof Integer) {
            showDatas = convertToStrings(wheelView2, (Integer[])showDatas);
        }

        wheelAdapter.setData(showDatas);

        wheelView2.setSelectTextColor(textColor, selectTextColor);
        wheelView2.setCyclic(cyclic);
        wheelView2.setViewAdapter(wheelAdapter);
        // Every wheel set up here sends its change and scroll events to this one view, so
        // subclasses handle all wheels in the same listener methods.
        wheelView2.addChangingListener(this);
        wheelView2.addScrollingListener(this);
    }

    /**
     * 将一串数字转化为指定的格式字符，如01，02
     * @param wheelView2
     * @param showDatas
     * @return
     */
    protected String[] convertToStrings(WheelView2 wheelView2, Integer[] showDatas) {
        return new String[0];
    }

    /**
     * 获取item的高度
     * @return
     */
    protected abstract int getItemHeight();

    @Override
    public void onChanged(WheelView2 wheel, int oldValue, int newValue) {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();

        paint.setStrokeWidth(splitHeight);

        paint.setColor(splitColor);
        paint.setAntiAlias(true);

        paint.setStyle(Paint.Style.FILL);
        //划线
        int height = getItemHeight();
        // Draws five lines at item-height boundaries across the full width; with a 40px item
        // height they fall at y = 40, 80, 120, 160 and 200.
        for (int i = 0; i < 5; i++) {
            canvas.drawLine(0, (i+1) * height, getWidth(), (i+1) * height, paint);
        }
    }
}
