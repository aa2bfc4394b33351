/*
 * Binds each OrderTrackBean of an order to one goods row showing image, name, spec, quantity,
 * price and an evaluate button. The caller sets the listener and the evaluate flag. Taps go to
 * AdapterClickListener as type 0 for the whole row or type 1 for the evaluate button, together
 * with the row position.
 */
package com.draronix.adapter;

import android.content.Context;
import android.view.View;

import com.draronix.R;
import com.draronix.basic.AdapterClickListener;
import com.draronix.bean.mine.OrderTrackBean;

import java.math.BigDecimal;
import java.util.List;

import zzsk.com.basic_module.adapter.PerfectAdapter;
import zzsk.com.basic_module.adapter.PerfectViewholder;
import zzsk.com.basic_module.utils.image.GlideUtils;

/**
 * 订单详情的商品清单：点击行回调 click(0, position)，点击评价回调 click(1, position)
 */
public class OrderDetailsGoodsAdapter extends PerfectAdapter<OrderTrackBean> {
    private AdapterClickListener mListener;
    /**
     * Read in setData, so changing it affects only rows bound after the change; while false, the
     * evaluate button is hidden on every row.
     */
    private boolean isShowPl = false;

    public OrderDetailsGoodsAdapter(Context context, List<OrderTrackBean> list) {
        super(context, R.layout.item_order_detail_goods, list);
    }

    public void setClickListener(AdapterClickListener listener) {
        mListener = listener;
    }

    public void setShowPl(boolean showPl) {
        isShowPl = showPl;
    }

    @Override
    public void setData(final PerfectViewholder holder, OrderTrackBean bean) {
        GlideUtils.setImage(bean.getShimg(), holder.getView(R.id.iv_goods_image));
        holder.setText(R.id.tv_goods_name, bean.getShname())
                .setText(R.id.tv_goods_gg, "规格：" + bean.getShgg())
                .setText(R.id.tv_goods_num, "x" + new BigDecimal(bean.getShnum()).stripTrailingZeros().toPlainString())
                .setText(R.id.tv_goods_price, "￥" + bean.getShprice())
                .setVisible(R.id.tv_evaluate, isShowPl);
        holder.setText(R.id.tv_evaluate, bean.isEvalute() ? "已评价" : "评价");
        // Evaluated rows show 已评价 on a disabled button, so taps on it never reach the type 1
        // callback.
        holder.getView(R.id.tv_evaluate).setEnabled(!bean.isEvalute());
        holder.setOnCLickListener(R.id.tv_evaluate, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The position is read when the click happens rather than captured at bind
                    // time, so it follows rows that moved after binding.
                    mListener.click(1, holder.getAdapterPosition());
                }
            }
        });
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.click(0, holder.getAdapterPosition());
                }
            }
        });
    }
}
