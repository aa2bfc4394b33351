/*
 * Wires PayActivity's three annotated view fields from a root view and routes clicks on the pay
 * button to onViewClicked(). unbind() reverses both steps.
 */
package com.draronix.view.goods;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draronix.R;

public class PayActivity_ViewBinding implements Unbinder {
  private PayActivity target;

  private View tvPayView;

  @UiThread
  public PayActivity_ViewBinding(PayActivity target) {
    // Without an explicit root, the activity window's decor view is searched, so setContentView
    // must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayActivity_ViewBinding(final PayActivity target, View source) {
    this.target = target;

    View view;
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.rvPay = Utils.findRequiredViewAsType(source, R.id.rv_pay, "field 'rvPay'", RecyclerView.class);
    // A required lookup, so a layout without tv_pay fails here with the quoted name rather than
    // later.
    view = Utils.findRequiredView(source, R.id.tv_pay, "method 'onViewClicked'");
    // Kept only so that unbind() can detach the listener.
    tvPayView = view;
    // The debouncing listener drops a repeated click that arrives before the first one is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PayActivity target = this.target;
    // A second unbind() call throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAmount = null;
    target.tvTime = null;
    target.rvPay = null;

    tvPayView.setOnClickListener(null);
    tvPayView = null;
  }
}
