/*
 * Shows a value either as plain text or as an edit field, one at a time, inside a single inflated
 * layout. XML attributes set the colours, backgrounds, hint and start state. initStartTv wires the
 * editing flow: tapping the text opens the field with all text selected and the keyboard shown,
 * and every edit reports the current text to the listener. Enter copies the value back to the text
 * with the currency prefix, switches back and reports it again.
 */
package zzsk.com.basic_module.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import scan.zzsk.com.basic_module.R;

import zzsk.com.basic_module.utils.SoftkeyboardUtils;
import zzsk.com.basic_module.utils.SymbolHelp;

public class CustomTvEvView extends RelativeLayout {
    private Context mContext;
    private int mTEState; //0代表默认是tv显示，1先是编辑框状态
    private int mTvColor;
    private int mTvBackground;
    private int mEvColor;
    private String mTvText;
    private String mEvHint;
    private int mEvBackground;
    private String mEvText;
    private TextView tv;
    private EditText ed;

    /**
     * Set by initStartTv; must be non-null from then on, since both the text watcher and the Enter
     * handler invoke it.
     */
    private IReturnStringListener returnStringListener;

    /**
     * The only constructor takes attrs, which initView passes straight to obtainStyledAttributes.
     */
    public CustomTvEvView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(attrs);
    }


    private void initView(AttributeSet attrs) {
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.CustomTvEvView);
        mTEState = typedArray.getInteger(R.styleable.CustomTvEvView_tvev_state, 0);
        mTvColor = typedArray.getColor(R.styleable.CustomTvEvView_tv_color, getResources().getColor(R.color.gray));
        mTvBackground = typedArray.getResourceId(R.styleable.CustomTvEvView_tv_background, R.color.white);
        mEvHint = typedArray.getString(R.styleable.CustomTvEvView_ev_hint);
        mEvColor = typedArray.getColor(R.styleable.CustomTvEvView_ev_color, getResources().getColor(R.color.gray));
        mEvBackground = typedArray.getResourceId(R.styleable.CustomTvEvView_ev_background, R.color.white);

        // Inflating with this as root attaches the layout's children to this view, so the
        // findViewById calls below search them.
        LayoutInflater.from(mContext).inflate(R.layout.custom_tv_ed, this);
        tv = findViewById(R.id.tv);
        ed = findViewById(R.id.ed);


        tv.setTextColor(mTvColor);
        tv.setBackgroundResource(mTvBackground);
        // mTvText and mEvText are not read from XML, so both views start with null text until
        // setTeText, setEvText or initStartTv set it.
        tv.setText(mTvText);

        if (mEvHint != null)
            ed.setHint(mEvHint);
        ed.setTextColor(mEvColor);
        ed.setBackgroundResource(mEvBackground);
        ed.setText(mEvText);

        // Applies the XML start state: 0 shows the text, any other value shows the edit field.
        changeState();
        typedArray.recycle();

    }

    private void changeState() {
        if (mTEState == 0) {
            tv.setVisibility(VISIBLE);
            ed.setVisibility(GONE);
        } else {
            tv.setVisibility(GONE);
            ed.setVisibility(VISIBLE);
        }
    }


    public void initStartTv(String num, IReturnStringListener listener) {
        returnStringListener = listener;
        Drawable drawable = getResources().getDrawable(R.drawable.ic_edit_price);
        tv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        // The text view shows the SymbolHelp currency prefix followed by num, while the field gets
        // num alone.
        StringBuffer teText = new StringBuffer(SymbolHelp.rmb + num);
        tv.setText(teText);
        // Runs before the watcher below is attached, so this initial text is not reported to the
        // listener.
        setEvText(num);
        // setOnClickListener replaces any earlier click handler, but each call to initStartTv adds
        // another TextWatcher.
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setTEState(1);
                ed.setFocusable(true);
                ed.requestFocus();
                ed.selectAll();//将所有文字进行选中状态
                SoftkeyboardUtils.showJianPan(ed);//弹出键盘
            }
        });

        //实时监听，并回调输入的金额给调用界面
        ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Passes the whole current text on every change, including text later set through
                // setEvText.
                returnStringListener.Result(s.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        SoftkeyboardUtils.onEnterListener(ed, new SoftkeyboardUtils.onClickEnterListener() {
            @Override
            public void onClick() {
                // The field's text is used as typed, with no formatting, for both the display and
                // the callback.
                String price = ed.getText().toString();
                StringBuffer tvText = new StringBuffer(SymbolHelp.rmb + price);

                tv.setText(tvText);
                // Switching back to state 0 hides the field and shows the updated text.
                setTEState(0);

                // The listener gets this value again even though the watcher already reported it
                // while typing.
                returnStringListener.Result(price);//回调

                SoftkeyboardUtils.closeJianPan(ed);//关闭键盘
            }
        });
    }

    /**
     * Changing the state updates visibility at once through changeState.
     */
    public void setTEState(int state) {
        mTEState = state;
        changeState();
    }

    public void setTvColor(int color) {
        mTvColor = color;
        tv.setTextColor(mTvColor);
    }

    public void setTvBackground(int background) {
        mTvBackground = background;
        tv.setBackgroundResource(mTvBackground);
    }

    public void setEvHint(@Nullable String hint) {
        mEvHint = hint;
        ed.setHint(mEvHint);
    }

    public void setEvColor(int color) {
        mEvColor = color;
        ed.setTextColor(mEvColor);
    }

    public void setEvBackground(int background) {
        mEvBackground = background;
        ed.setBackgroundResource(mEvBackground);
    }

    public void setTeText(@Nullable String text) {
        mTvText = text;
        tv.setText(mTvText);
    }

    /**
     * Once initStartTv has attached its watcher, this also reports the new text to the listener.
     */
    public void setEvText(@Nullable String text) {
        mEvText = text;
        ed.setText(mEvText);
    }

    /**
     * Receives the entered amount as raw text, without the currency prefix.
     */
    public interface IReturnStringListener {
        void Result(String str);
    }
}
