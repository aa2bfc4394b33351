/*
 * Shows an order's payment result from the state, djbh and amount extras, and its one button
 * returns to HomeActivity on tab 1.
 */
package com.draronix.view.goods;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.draronix.R;
import com.draronix.basic.base.BaseActivity;
import com.draronix.view.main.HomeActivity;

import zzsk.com.basic_module.ActivityManager;
import zzsk.com.basic_module.utils.SymbolHelp;

/**
 * 订单支付结果：显示支付状态、订单编号、金额，可返回订单列表
 */
public class SaveOrderSateActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_order_state);
        setToolBar("订单状态");
        Bundle bundle = getIntent().getExtras();
        // Without extras the three texts keep their layout text; a missing amount key reads as 0
        // through getFloat.
        if (bundle != null) {
            ((TextView) findViewById(R.id.tv_order_state)).setText(bundle.getString("state"));
            ((TextView) findViewById(R.id.tv_order_djbh)).setText("订单编号：" + bundle.getString("djbh"));
            ((TextView) findViewById(R.id.tv_order_amount)).setText("订单金额：" + SymbolHelp.rmb + bundle.getFloat("amount"));
        }
        findViewById(R.id.tv_order_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 回到首页的“订单”页（下标 1）
                HomeActivity home = (HomeActivity) ActivityManager.findActivity(HomeActivity.class);
                // CLEAR_TOP with SINGLE_TOP reuses an existing HomeActivity in the task and
                // finishes the activities above it instead of creating another.
                startActivity(new Intent(SaveOrderSateActivity.this, HomeActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                // The tab is switched only on an instance found before the intent was sent; if
                // none existed, the tab is not set here.
                if (home != null) {
                    home.mVP.setCurrentItem(1);
                }
                finish();
            }
        });
    }
}
