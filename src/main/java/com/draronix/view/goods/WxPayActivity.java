/*
 * Shows the order number from the "djbh" extra and, when the pay view is tapped, calls
 * payUtils.wxPay with "订单" plus that number and a second argument of 0; the PayUtils instance is
 * built once in onCreate and reused for every tap.
 */
package com.draronix.view.goods;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.draronix.R;
import com.draronix.basic.base.BaseActivity;
import com.draronix.view.utils.PayUtils;

/**
 * 微信支付：订单编号来自 "djbh"，通过 PayUtils 的微信支付发起
 */
public class WxPayActivity extends BaseActivity {

    private String mDjbh;
    private PayUtils payUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_pay);
        setToolBar("微信支付");
        mDjbh = getIntent().getStringExtra("djbh");
        payUtils = new PayUtils(this);
        ((TextView) findViewById(R.id.tv_wx_djbh)).setText("订单编号：" + mDjbh);
        findViewById(R.id.tv_wx_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payUtils.wxPay("订单" + mDjbh, 0);
            }
        });
    }
}
