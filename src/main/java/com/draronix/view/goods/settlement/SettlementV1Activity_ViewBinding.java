/*
 * Binds the views of a SettlementV1Activity layout to the activity's fields and sends clicks on
 * four views to the activity's onViewClicked handlers. The constructor finds each view by id under
 * a root view and assigns a typed field on the activity. It also installs debouncing click
 * listeners and keeps each clicked view in a field of its own. unbind reverses this: it nulls the
 * activity's view fields, removes each listener, and may run only once per binding.
 */
package com.draronix.view.goods.settlement;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draronix.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class SettlementV1Activity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null and treats null as the sign that the bindings
   * were already cleared.
   */
  private SettlementV1Activity target;

  /**
   * Views that carry click listeners, held so unbind can detach those listeners later.
   */
  private View ivGoodZSClick;
  private View ivSubmitClick;
  private View tvYHQClick;
  private View teAddcarClick;

  @UiThread
  public SettlementV1Activity_ViewBinding(SettlementV1Activity target) {
    // Searches from the window's decor view, so the activity's content view must already be set or
    // the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettlementV1Activity_ViewBinding(final SettlementV1Activity target, View source) {
    this.target = target;
    // Each required lookup throws IllegalStateException, quoting the field description, when the
    // id is absent under source or the view is of another type.
    target.rvAddress = Utils.findRequiredViewAsType(source, R.id.rvAddress, "field 'rvAddress'", RecyclerView.class);
    target.rvGoods = Utils.findRequiredViewAsType(source, R.id.rvGoods, "field 'rvGoods'", RecyclerView.class);
    View view = Utils.findRequiredView(source, R.id.ivGoodZS, "field 'ivGoodZS' and method 'onViewClicked'");
    target.ivGoodZS = Utils.castView(view, R.id.ivGoodZS, "field 'ivGoodZS'", ImageView.class);
    ivGoodZSClick = view;
    // The debouncing listener drops rapid repeat clicks before doClick forwards the click to the
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rvSubmit = Utils.findRequiredViewAsType(source, R.id.rvSubmit, "field 'rvSubmit'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ivSubmit, "field 'ivSubmit' and method 'onViewClicked'");
    target.ivSubmit = Utils.castView(view, R.id.ivSubmit, "field 'ivSubmit'", ImageView.class);
    ivSubmitClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rvSubmitFP = Utils.findRequiredViewAsType(source, R.id.rvSubmitFP, "field 'rvSubmitFP'", RecyclerView.class);
    target.teAllprice = Utils.findRequiredViewAsType(source, R.id.teAllprice, "field 'teAllprice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvYHQ, "field 'tvYHQ' and method 'onViewClicked'");
    target.tvYHQ = Utils.castView(view, R.id.tvYHQ, "field 'tvYHQ'", TextView.class);
    tvYHQClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls the no-argument onViewClicked overload, while the other three listeners pass the
        // clicked view.
        target.onViewClicked();
      }
    });
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tvAmount, "field 'tvAmount'", TextView.class);
    target.tvYS = Utils.findRequiredViewAsType(source, R.id.tvYS, "field 'tvYS'", TextView.class);
    target.tvYH = Utils.findRequiredViewAsType(source, R.id.tvYH, "field 'tvYH'", TextView.class);
    target.teOldAllprice = Utils.findRequiredViewAsType(source, R.id.teOldAllprice, "field 'teOldAllprice'", TextView.class);
    // Bound for its click only: the activity gets no field for teAddcar, so unbind has nothing of
    // it to null.
    view = Utils.findRequiredView(source, R.id.teAddcar, "method 'onViewClicked'");
    teAddcarClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettlementV1Activity target = this.target;
    // A second unbind call fails here instead of touching fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvAddress = null;
    target.rvGoods = null;
    target.ivGoodZS = null;
    target.rvSubmit = null;
    target.ivSubmit = null;
    target.rvSubmitFP = null;
    target.teAllprice = null;
    target.tvYHQ = null;
    target.refreshLayout = null;
    target.tvAmount = null;
    target.tvYS = null;
    target.tvYH = null;
    target.teOldAllprice = null;

    // The anonymous listeners capture the activity, so clearing them stops these views from
    // keeping it reachable after unbinding.
    ivGoodZSClick.setOnClickListener(null);
    ivGoodZSClick = null;
    ivSubmitClick.setOnClickListener(null);
    ivSubmitClick = null;
    tvYHQClick.setOnClickListener(null);
    tvYHQClick = null;
    teAddcarClick.setOnClickListener(null);
    teAddcarClick = null;
  }
}
