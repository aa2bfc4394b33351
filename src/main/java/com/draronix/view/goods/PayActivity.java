/*
 * Shows the order amount and a payment countdown, loads the available payment methods into a
 * single-choice list, and starts payment with the chosen one. presenter.style() fills mPayList
 * through the style() callback. click() moves the check mark and updates mSlectPay. The pay button
 * routes on that id either to WxPayActivity or to presenter.pay(), whose pay() callback hands the
 * returned string to PayUtils.aliPay. A success from that callback, or from presenter.update()
 * after onResultPay, opens SaveOrderSateActivity with the order extras and closes this screen.
 * TimerUtils drives onResultTime(), which counts mSecond down and closes the screen at zero.
 */
package com.draronix.view.goods;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draronix.R;
import com.draronix.adapter.RechargePayAdapter;
import com.draronix.basic.AdapterClickListener;
import com.draronix.basic.base.BaseActivity;
import com.draronix.basic.view.Loading;
import com.draronix.bean.PayEntity;
import com.draronix.internet.iview.PayView;
import com.draronix.internet.presenter.PayPresenter;
import com.draronix.view.utils.IPayResultListener;
import com.draronix.view.utils.OnTimeResultListener;
import com.draronix.view.utils.PayUtils;
import com.draronix.view.utils.TimerUtils;
import com.hjyy.alilibrary.OnResultPaySateListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zzsk.com.basic_module.utils.ShowUtils;

public class PayActivity extends BaseActivity implements AdapterClickListener, PayView, OnTimeResultListener, OnResultPaySateListener {
    @BindView(R.id.tv_amount)
    TextView tvAmount;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.rv_pay)
    RecyclerView rvPay;
    private String mSlectPay = "";//选中的支付方式ID
    /**
     * Index of the checked row in mPayList; it starts at 0, the row that style() marks checked.
     */
    private int mLastPosition = 0;//选中的位置
    private String mDjbh;
    private float mAmount;
    /**
     * Remaining seconds: 1800 (30 × 60) unless the launching intent supplies "second".
     */
    private int mSecond = 30 * 60;//倒计时

    private RechargePayAdapter mPayAdapter;
    private ArrayList<PayEntity> mPayList = new ArrayList<>();
    private String mState;
    private String mCjcs;

    private PayUtils payUtils;
    private TimerUtils tUtils;
    private PayPresenter presenter;

    /**
     * Example: row 0 is checked and row 2 is tapped, so row 0 is unchecked, row 2 is checked, both
     * rows are redrawn, mLastPosition becomes 2 and mSlectPay takes row 2's pay id.
     */
    @Override
    public void click(int type, int position) {
        if (mLastPosition != position) {
            mPayList.get(mLastPosition).setCheck(false);
            mPayList.get(position).setCheck(true);
        }
        // Both rows are redrawn even when the same row is tapped again; in that case the flags
        // stay as they were.
        mPayAdapter.notifyItemChanged(mLastPosition);
        mPayAdapter.notifyItemChanged(position);
        mLastPosition = position;
        mSlectPay = mPayList.get(mLastPosition).getPayId();
    }

    @Override
    public void error(String msg) {
        ShowUtils.showToast(msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        ButterKnife.bind(this);
        setToolBar("选择支付方式");
        presenter = new PayPresenter(this);
        payUtils = new PayUtils(this);
        // PayUtils reports payment outcomes back through onResultPay().
        payUtils.setOnChangeListener(this);

        tUtils = new TimerUtils();
        // Ticks from the timer arrive in onResultTime(), so mSecond must be final before the first
        // tick.
        tUtils.startTiming(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mDjbh = bundle.getString("djbh");
            mState = bundle.getString("state");
            mAmount = bundle.getFloat("amount");
            mCjcs = bundle.getString("cjcs");
            if (bundle.containsKey("second")) {//检测是否有剩余时间
                mSecond = bundle.getInt("second");
            }
        }
        tvAmount.setText(String.valueOf(mAmount));
        // Uses mSecond after any "second" extra has replaced the 1800 default.
        tvTime.setText("支付剩余时间　" + tUtils.getCountDown(mSecond));

        mPayAdapter = new RechargePayAdapter(this, mPayList);
        mPayAdapter.setClickListener(this);
        rvPay.setLayoutManager(new LinearLayoutManager(this));
        rvPay.setAdapter(mPayAdapter);

        // Requested last because the style() callback appends to mPayList and notifies
        // mPayAdapter, which must already exist.
        presenter.style();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the timing started in onCreate, so onResultTime() no longer updates tvTime or
        // finishes the screen.
        tUtils.TimerDestory();
    }

    @Override
    public void onResultPay(int code, boolean flag, String msg) {
        if (flag) {
            presenter.update(code == 0 ? "支付宝支付" : "微信支付", mAmount, mDjbh, "", "");
            setResult(17);
        }
        ShowUtils.showToast(msg);
    }

    @Override
    public void onResultTime() {
        // At zero the toast says the payment timed out and the order was cancelled, then the
        // screen closes. For example, from 1 the next tick shows 0 and the tick after that
        // finishes.
        if (mSecond > 0) {
            mSecond--;
            tvTime.setText("支付剩余时间　" + tUtils.getCountDown(mSecond));
        } else {
            ShowUtils.showToast("支付超时！订单已取消，请前往【我的>我的订单】中查看");
            finish();
        }
    }

    @OnClick({R.id.tv_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_pay:
                // Only the ids "100002" and "100001" act. Any other id, including "" before the
                // list loads, does nothing.
                if (mSlectPay.equals("100002")) {
                    startActivity(new Intent(this, WxPayActivity.class)
                            .putExtra("djbh", mDjbh));
                }
                if (mSlectPay.equals("100001")) {
                    presenter.pay(mDjbh);
                }
                break;
        }
    }


    @Override
    public void pay(JSONObject data) throws JSONException {
        // The "data" string from the server response goes unchanged to PayUtils.aliPay. Its
        // listener chooses between the result screen and a failure toast.
        payUtils.aliPay(data.getString("data"), new IPayResultListener() {
            @Override
            public void result(boolean flag, String msg) {
                if (flag) {
                    // These are the same extras that update() sends, with "state" fixed to the
                    // success text.
                    Bundle bundle = new Bundle();
                    bundle.putString("djbh", mDjbh);
                    bundle.putString("state", "支付成功！");
                    bundle.putString("cjcs", mCjcs);
                    bundle.putFloat("amount", mAmount);
                    startActivity(new Intent(PayActivity.this, SaveOrderSateActivity.class).putExtras(bundle));
                    finish();
                } else {
                    ShowUtils.showToast("支付失败！");
                }
            }
        });
    }

    @Override
    public void start() {
        Loading.show();
    }

    @Override
    public void stop() {
        Loading.close();
    }

    @Override
    public void style(JSONObject data) throws JSONException {
        JSONArray list = data.getJSONArray("list");
        for (int i = 0; i < list.length(); i++) {
            JSONObject jsonObject = list.getJSONObject(i);
            PayEntity payEntity = new PayEntity();
            payEntity.setCheck(i == 0);
            payEntity.setExplain("支付方式说明");
            payEntity.setPayId(jsonObject.getString("PayId"));
            payEntity.setPayName(jsonObject.getString("PayType"));
            payEntity.setPayImageUrl(jsonObject.getString("LogoUrl"));
            mPayList.add(payEntity);
        }
        // With an empty list mSlectPay stays "", so the pay button does nothing.
        if(mPayList.size() > 0){
            mSlectPay =  mPayList.get(mLastPosition).getPayId();
        }
        mPayAdapter.notifyDataSetChanged();
    }

    @Override
    public void update(JSONObject data) {
        Bundle bundle = new Bundle();
        bundle.putString("djbh", mDjbh);
        bundle.putString("state", "支付成功！");
        bundle.putString("cjcs", mCjcs);
        bundle.putFloat("amount", mAmount);
        startActivity(new Intent(PayActivity.this, SaveOrderSateActivity.class).putExtras(bundle));
        finish();
    }
}
