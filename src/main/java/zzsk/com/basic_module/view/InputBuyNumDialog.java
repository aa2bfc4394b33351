/*
 * Modal dialog for entering a quantity with an EditText plus add and reduce buttons. mNum tracks
 * the typed value through a TextWatcher, and the buttons step it by mZbz with a toast whenever a
 * value had to be corrected. The sure button checks the value once more and, only when nothing had
 * to be changed, hands mNum to the OnResultBuyNum callback and dismisses. mZbz, mMax and the
 * listener are set before showDialog, which shows the window and fills in the starting number.
 */
package zzsk.com.basic_module.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import scan.zzsk.com.basic_module.R;

import zzsk.com.basic_module.interfaces.IDialogDissMissListener;
import zzsk.com.basic_module.manager.AppManager;
import zzsk.com.basic_module.utils.MWindowManager;
import zzsk.com.basic_module.utils.ShowUtils;
import zzsk.com.basic_module.utils.SoftkeyboardUtils;

/**
 * Quantity input dialog. The value is kept in [0, mMax], and while isZbzControl is set and mZbz
 * is above 0 it is rounded to multiples of mZbz.
 */
public class InputBuyNumDialog extends Dialog implements View.OnClickListener{

	/**
	 * UI
	 */
	private TextView tvSure;
	private TextView tvCancel;
	private ImageView ivReduce;
	private ImageView ivAdd;
	private EditText editText;
	
	
	/**
	 * On by default, so rounding to mZbz applies unless setZbzControl(false) is called.
	 */
	private boolean isZbzControl = true;
	/**
	 * Checked in the dismiss listener to decide whether lighton is called.
	 */
	private boolean isChangeWhite = true;

	public InputBuyNumDialog(Context context) {
		super(context, R.style.MyDialog);
	} 

	public static InputBuyNumDialog init(Context context) {
		return new InputBuyNumDialog(context);
	}

	/**
	 * 监听
	 */
	public interface OnResultBuyNum {
		void result(Object data);
	}

	private IDialogDissMissListener dissMissListener;

	public void setDissMissListener(IDialogDissMissListener dissMissListener) {
		this.dissMissListener = dissMissListener;
	}
	private OnResultBuyNum onYesOnclickListener;
	public InputBuyNumDialog addResultBuyNum(OnResultBuyNum onYesOnclickListener) {
		this.onYesOnclickListener=onYesOnclickListener;
		return this;
	}
	/**
	 * 最小补仓量
	 */
	private float mZbz = 0;

	/**
	 * Upper bound for add and ok; left at 0, add always clamps to 0 and ok rejects any positive
	 * number.
	 */
	private float mMax = 0;
	/**
	 * Current quantity, written by the buttons, showDialog and each successful parse of the
	 * EditText text.
	 */
	private float mNum=0;

	/**
	 * 是否控制最小补仓量
	 * @param isZbzControl
	 */
	public void setZbzControl(boolean isZbzControl){
		this.isZbzControl=isZbzControl;
	}
	/**
	 * 设置最小补仓量
	 * @param zbz
	 */
	public void setZbz(float zbz) {
		if (zbz < 0) {
			zbz = 0;
		}
		this.mZbz = zbz;
	}

	public void setMax(float max) {
		if (max < 0) {
			max = 0;
		}
		this.mMax = max;
	}
	
	/**
	 * 设置是否自动还原白天模式
	 */
	public InputBuyNumDialog setChangeWhite(boolean isChangeWhite) {
		this.isChangeWhite = isChangeWhite;
		return this;
	}

	public void showDialog(float num) {
		this.mNum = num;
		if(mNum<0){
			this.mNum = 0;
		}
		// show() must come first: onCreate, run by the first show, is what finds editText.
		show();
		if (editText != null) {
			// Float concatenation gives text such as 5.0, which the TextWatcher parses back into
			// mNum.
			editText.setText(mNum+"");
			editText.selectAll();
			editText.requestFocus();
			SoftkeyboardUtils.showKeyboard(AppManager.activity,true);
		}

	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_sure) {
			ok();
			
		}else if(v.getId() == R.id.iv_reduce){
			reduce();
			
		}else if(v.getId() == R.id.iv_add){
			add();
			
		}else if(v.getId() == R.id.tv_cancel){
			SoftkeyboardUtils.showKeyboard(AppManager.activity,false);
			dismiss();
		}
	}
	private void initView() {
		tvSure = findViewById(R.id.tv_sure);
		tvCancel = findViewById(R.id.tv_cancel);
		 ivReduce =findViewById(R.id.iv_reduce);
		 ivAdd =findViewById(R.id.iv_add);
		 editText = findViewById(R.id.et_input);
	}
	private void initEvent() {
		ivReduce.setOnClickListener(this);
		ivAdd.setOnClickListener(this);
		tvSure.setOnClickListener(this);
		tvCancel.setOnClickListener(this);
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try {
					// Text that is empty or not a number leaves mNum at its last parsed value, so
					// a cleared field still confirms the previous number.
					mNum = Float.parseFloat(s.toString());
				} catch (NumberFormatException e) {
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The keyboard's search action steps the value up like the add button; returning
				// false lets the default editor handling continue.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					add();
				}
				return false;
			}
		});
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		 setContentView(R.layout.dialog_buynum_input);
	     setCanceledOnTouchOutside(false);
	     
	    initView();
	    initEvent();
	     
	     Window win = this.getWindow();
	     if(win != null) {
	    	 // Transparent decor and a width equal to the screen width in pixels make the layout
	    	 // span the whole display.
	    	 WindowManager.LayoutParams lp =  win.getAttributes();
	    	 win.getDecorView().setBackgroundColor(Color.TRANSPARENT);
	         //窗口的宽度充斥整个屏幕
	    	 lp.width = getContext().getResources().getDisplayMetrics().widthPixels;
	    	 win.setAttributes(lp);
	     }
	     
	     setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				if(isChangeWhite){
					MWindowManager.init(AppManager.activity).lighton();				// 恢复亮度
				}
					if(dissMissListener!=null){
						dissMissListener.dismissState(true);
					}
			}
		});
	    
	     // lightoff on show is paired with lighton on dismiss only while isChangeWhite is set; the
	     // dismiss listener also reports true to dissMissListener.
	     setOnShowListener(new OnShowListener() {
			
			@Override
			public void onShow(DialogInterface dialog) {
				MWindowManager.init(AppManager.activity).lightoff();
			}
		});
	}
	/**
	 * 加
	 */
	private void add(){
		// With mZbz 5, mMax 23 and mNum 20: 25 is clamped to 23, 23 % 5 is 3, so mNum drops to 20
		// and a toast shows; with mZbz 0 the value is only clamped.
		mNum += mZbz;
		if (mNum > mMax) {
			mNum = mMax;
		}
		
		if (isZbzControl && mZbz > 0){				//验证-最小补仓量
			float ys = mNum % mZbz;
			if (ys != 0) {	//必须补仓整
				mNum -= ys;
				ShowUtils.showToast("必须购买" + mZbz + "的倍数");
			}
		}
		editText.setText(mNum+"");
	}
	
	/**
	 * 减
	 */
	private void reduce(){
		// With mZbz 5 and mNum 7: 2, then 2 % 5 is 2 so 0, then raised back to 5; under control
		// the value never goes below mZbz.
		mNum -= mZbz;
		if (mNum < 0) {
			mNum = 0;
		}
		
		if (isZbzControl && mZbz > 0){				//验证-最小补仓量
			float ys = mNum % mZbz;
			if (ys != 0) {	//必须交易整
				mNum -= ys;
				ShowUtils.showToast("必须购买" + mZbz + "的倍数");
			}
			if(mNum==0){
				mNum=mZbz;
				ShowUtils.showToast("必须购买" + mZbz + "的倍数");
			}
		}
		editText.setText(mNum+"");
	}
	
	/**
	 * 确定
	 */
	private void ok(){
		
		// A value above mMax is clamped and shown but not confirmed; the user must press sure
		// again.
		if (mNum > mMax) {
			mNum = mMax;
			
			if (isZbzControl && mZbz > 0){				//验证最小补仓量
				float ys = mNum % mZbz;
				if (ys != 0) {	//必须补仓整
					ShowUtils.showToast("最多购买" + (mNum - ys));
				}
				
			}
			editText.setText(mNum+"");
			ShowUtils.showToast("最多购买" + mNum);
			return;
		}

		// A value below one step, such as 3 with mZbz 5, becomes 0 and, being a multiple, is
		// passed on as 0.
		if(mNum < mZbz){
			mNum=0;
		}
		
		// Off-step values are rounded up and shown without confirming: with mZbz 5 and mMax 23, 12
		// becomes 15, while 22 would become 25 and so falls back to 20.
		if (isZbzControl && mZbz > 0){				//验证最小补仓量
			float ys = mNum % mZbz;
			if (ys != 0) {	//必须补仓整
				mNum +=  mZbz - ys;
				if(mNum > mMax){
					mNum -=  mZbz ;
				}
				ShowUtils.showToast("必须购买" + mZbz + "的倍数");
				editText.setText(mNum+"");
				return;
			}
		}

	
		// Without a result listener the dialog stays open after sure.
		if(onYesOnclickListener!=null){
			onYesOnclickListener.result(mNum);
			SoftkeyboardUtils.showKeyboard(AppManager.activity,false);
			dismiss();
		}
	}

}
