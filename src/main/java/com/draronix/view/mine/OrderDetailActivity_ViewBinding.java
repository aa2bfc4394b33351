/*
 * Connects OrderDetailActivity to its layout. Each bound view is looked up as a required view of
 * the expected type and stored in the activity's field. Three of them also get debounced click
 * listeners that all call the activity's single onClick, which tells them apart by id. unbind
 * clears every field and listener and throws if the bindings were already cleared.
 */
package com.draronix.view.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draronix.R;

public class OrderDetailActivity_ViewBinding implements Unbinder {
  private OrderDetailActivity target;

  private View view2131297435;

  private View view2131296907;

  private View view2131296911;

  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    // With no root given, lookups run against the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
    this.target = target;

    View view;
    target.orderdetailDdbh = Utils.findRequiredViewAsType(source, R.id.orderdetail_ddbh, "field 'orderdetailDdbh'", TextView.class);
    target.orderdetailXdsj = Utils.findRequiredViewAsType(source, R.id.orderdetail_xdsj, "field 'orderdetailXdsj'", TextView.class);
    target.orderdetailFkzt = Utils.findRequiredViewAsType(source, R.id.orderdetail_fkzt, "field 'orderdetailFkzt'", TextView.class);
    // A view that is both a field and a click target is found once and cast with castView, and its
    // reference is kept so unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.orderdetail_spqd, "field 'orderdetailSpqd' and method 'onClick'");
    target.orderdetailSpqd = Utils.castView(view, R.id.orderdetail_spqd, "field 'orderdetailSpqd'", TextView.class);
    view2131296911 = view;
    // The debouncing listener drops taps that arrive too soon after a handled one, so a quick
    // double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.orderdetailZffs = Utils.findRequiredViewAsType(source, R.id.orderdetail_zffs, "field 'orderdetailZffs'", TextView.class);
    target.orderdetailSpzj = Utils.findRequiredViewAsType(source, R.id.orderdetail_spzj, "field 'orderdetailSpzj'", TextView.class);
    target.orderdetailYfkje = Utils.findRequiredViewAsType(source, R.id.orderdetail_yfkje, "field 'orderdetailYfkje'", TextView.class);
    target.rvOrderdetailSpqd = Utils.findRequiredViewAsType(source, R.id.rv_orderdetail_spqd, "field 'rvOrderdetailSpqd'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.order_detail_img, "field 'orderDetailImg' and method 'onClick'");
    target.orderDetailImg = Utils.castView(view, R.id.order_detail_img, "field 'orderDetailImg'", ImageView.class);
    view2131296907 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCountTime = Utils.findRequiredViewAsType(source, R.id.tv_count_time, "field 'tvCountTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_pay, "field 'tvPay' and method 'onClick'");
    target.tvPay = Utils.castView(view, R.id.tv_pay, "field 'tvPay'", TextView.class);
    view2131297435 = view;
    // Pay taps reach the same onClick as the list toggles; the switch there routes them by view
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llPay = Utils.findRequiredViewAsType(source, R.id.ll_pay, "field 'llPay'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDetailActivity target = this.target;
    // A null target means unbind already ran, so calling it again is an error rather than a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderdetailDdbh = null;
    target.orderdetailXdsj = null;
    target.orderdetailFkzt = null;
    target.orderdetailSpqd = null;
    target.orderdetailZffs = null;
    target.orderdetailSpzj = null;
    target.orderdetailYfkje = null;
    target.rvOrderdetailSpqd = null;
    target.orderDetailImg = null;
    target.tvCountTime = null;
    target.tvPay = null;
    target.llPay = null;

    // Listeners are removed from the kept views so that the anonymous classes, which capture the
    // activity, no longer hold it.
    view2131296911.setOnClickListener(null);
    view2131296911 = null;
    view2131296907.setOnClickListener(null);
    view2131296907 = null;
    view2131297435.setOnClickListener(null);
    view2131297435 = null;
  }
}
