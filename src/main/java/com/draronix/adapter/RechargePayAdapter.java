/*
 * Shows each PayEntity as a payment-method row with name, explanation, icon and a checkbox that
 * mirrors isCheck. A tap anywhere on the row reports click(0, position). The adapter never changes
 * the check state itself, so the listener must update the entities and refresh the list to move
 * the selection.
 */
package com.draronix.adapter;

import android.content.Context;
import android.view.View;

import com.draronix.R;
import com.draronix.basic.AdapterClickListener;
import com.draronix.bean.PayEntity;

import java.util.ArrayList;

import zzsk.com.basic_module.adapter.PerfectAdapter;
import zzsk.com.basic_module.adapter.PerfectViewholder;
import zzsk.com.basic_module.utils.image.GlideUtils;

/**
 * 支付方式列表：点击一行时回调 click(0, 位置)
 */
public class RechargePayAdapter extends PerfectAdapter<PayEntity> {

    private AdapterClickListener clickListener;

    public RechargePayAdapter(Context context, ArrayList<PayEntity> list) {
        super(context, R.layout.item_recharge_pay, list);
    }

    public void setClickListener(AdapterClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void setData(final PerfectViewholder holder, PayEntity entity) {
        holder.setText(R.id.tv_pay_name, entity.getPayName())
                .setText(R.id.tv_pay_explain, entity.getExplain())
                .setCheck(R.id.cb_pay, entity.isCheck());
        GlideUtils.setImage(entity.getPayImageUrl(), holder.getView(R.id.iv_pay));
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // The position comes from the holder at tap time, not from the entity bound
                    // earlier, so it stays correct after rows shift.
                    clickListener.click(0, holder.getAdapterPosition());
                }
            }
        });
    }
}
