/*
 * Connects a SettlementV2Activity to its settlement layout. Each view is found by id under a root
 * view and stored in a typed field on the activity, and eight views get debouncing click listeners
 * that all pass the clicked view to onViewClicked(View). Six of those eight exist only as click
 * sources and have no activity field. The click views are kept in this object, so unbind can later
 * null every activity field, detach every listener and refuse a second call.
 */
package com.draronix.view.goods.settlement;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draronix.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class SettlementV2Activity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and the first unbind; unbind checks it to detect a repeated
   * call.
   */
  private SettlementV2Activity target;

  /**
   * One entry per listener installed below; unbind goes through these to remove the listeners.
   */
  private View llDkxdClick;
  private View ivGoodZSClick;
  private View rlAddressClick;
  private View llHbClick;
  private View llYhqClick;
  private View llPsfsClick;
  private View llFplxClick;
  private View teAddcarClick;

  @UiThread
  public SettlementV2Activity_ViewBinding(SettlementV2Activity target) {
    // Uses the window's decor view as the lookup root, which holds the layout only after the
    // activity's content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettlementV2Activity_ViewBinding(final SettlementV2Activity target, View source) {
    this.target = target;
    // Required lookups throw IllegalStateException, naming the field in the message, if the id is
    // missing under source or the view has a different type, so a layout change that drops one of
    // these ids breaks construction.
    target.tvKhname = Utils.findRequiredViewAsType(source, R.id.tv_khname, "field 'tvKhname'", TextView.class);
    target.tvKhaddress = Utils.findRequiredViewAsType(source, R.id.tv_khaddress, "field 'tvKhaddress'", TextView.class);
    target.tvDkxdName = Utils.findRequiredViewAsType(source, R.id.tv_dkxd_name, "field 'tvDkxdName'", TextView.class);
    target.tvDkxdPhone = Utils.findRequiredViewAsType(source, R.id.tv_dkxd_phone, "field 'tvDkxdPhone'", TextView.class);
    target.tvDkxdAddress = Utils.findRequiredViewAsType(source, R.id.tv_dkxd_address, "field 'tvDkxdAddress'", TextView.class);
    // Looked up once as a plain View so the same instance can be cast into the llDkxd field and
    // also receive the click listener.
    View view = Utils.findRequiredView(source, R.id.ll_dkxd, "field 'llDkxd' and method 'onViewClicked'");
    target.llDkxd = Utils.castView(view, R.id.ll_dkxd, "field 'llDkxd'", LinearLayout.class);
    llDkxdClick = view;
    // The debouncing listener filters out quick repeated taps before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener here passes the tapped view to the same onViewClicked(View), which makes
        // that method the single dispatch point for all eight click sources.
        target.onViewClicked(v);
      }
    });
    target.rvGoods = Utils.findRequiredViewAsType(source, R.id.rvGoods, "field 'rvGoods'", RecyclerView.class);
    target.rvPays = Utils.findRequiredViewAsType(source, R.id.rvPays, "field 'rvPays'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ivGoodZS, "field 'ivGoodZS' and method 'onViewClicked'");
    target.ivGoodZS = Utils.castView(view, R.id.ivGoodZS, "field 'ivGoodZS'", ImageView.class);
    ivGoodZSClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvYhq = Utils.findRequiredViewAsType(source, R.id.tv_yhq, "field 'tvYhq'", TextView.class);
    target.tvHb = Utils.findRequiredViewAsType(source, R.id.tv_hb, "field 'tvHb'", TextView.class);
    target.tvPsfs = Utils.findRequiredViewAsType(source, R.id.tv_psfs, "field 'tvPsfs'", TextView.class);
    target.tvFplx = Utils.findRequiredViewAsType(source, R.id.tv_fplx, "field 'tvFplx'", TextView.class);
    // The remark input gets a field but no listener, so edits to it are not routed through
    // onViewClicked.
    target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'etRemark'", EditText.class);
    target.srlSettlement = Utils.findRequiredViewAsType(source, R.id.srl_settlement, "field 'srlSettlement'", SmartRefreshLayout.class);
    target.teAllprice = Utils.findRequiredViewAsType(source, R.id.teAllprice, "field 'teAllprice'", TextView.class);
    target.teOldAllprice = Utils.findRequiredViewAsType(source, R.id.teOldAllprice, "field 'teOldAllprice'", TextView.class);
    target.tvJs = Utils.findRequiredViewAsType(source, R.id.tv_js, "field 'tvJs'", TextView.class);
    target.tvAmountList = Utils.findRequiredViewAsType(source, R.id.tv_amount_list, "field 'tvAmountList'", TextView.class);
    target.tvAmountZk = Utils.findRequiredViewAsType(source, R.id.tv_amount_zk, "field 'tvAmountZk'", TextView.class);
    target.tvAmountYhq = Utils.findRequiredViewAsType(source, R.id.tv_amount_yhq, "field 'tvAmountYhq'", TextView.class);
    target.tvAmountHb = Utils.findRequiredViewAsType(source, R.id.tv_amount_hb, "field 'tvAmountHb'", TextView.class);
    // From here on, views are bound for clicks only: the description string names just the method,
    // and the activity has no field for them.
    view = Utils.findRequiredView(source, R.id.rl_address, "method 'onViewClicked'");
    rlAddressClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_hb, "method 'onViewClicked'");
    llHbClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_yhq, "method 'onViewClicked'");
    llYhqClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_psfs, "method 'onViewClicked'");
    llPsfsClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_fplx, "method 'onViewClicked'");
    llFplxClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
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
    SettlementV2Activity target = this.target;
    // Fails on a second call, so the fields below are cleared at most once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The local copy keeps the activity available for the nulling below after the field is
    // cleared.
    this.target = null;

    // Nulling the view fields means the activity holds no view references once unbound, and any
    // later read of them in the activity gets null.
    target.tvKhname = null;
    target.tvKhaddress = null;
    target.tvDkxdName = null;
    target.tvDkxdPhone = null;
    target.tvDkxdAddress = null;
    target.llDkxd = null;
    target.rvGoods = null;
    target.rvPays = null;
    target.ivGoodZS = null;
    target.tvYhq = null;
    target.tvHb = null;
    target.tvPsfs = null;
    target.tvFplx = null;
    target.etRemark = null;
    target.srlSettlement = null;
    target.teAllprice = null;
    target.teOldAllprice = null;
    target.tvJs = null;
    target.tvAmountList = null;
    target.tvAmountZk = null;
    target.tvAmountYhq = null;
    target.tvAmountHb = null;

    // Each anonymous listener holds the activity it was created for, so detaching it keeps the
    // views from retaining that activity.
    llDkxdClick.setOnClickListener(null);
    llDkxdClick = null;
    ivGoodZSClick.setOnClickListener(null);
    ivGoodZSClick = null;
    rlAddressClick.setOnClickListener(null);
    rlAddressClick = null;
    llHbClick.setOnClickListener(null);
    llHbClick = null;
    llYhqClick.setOnClickListener(null);
    llYhqClick = null;
    llPsfsClick.setOnClickListener(null);
    llPsfsClick = null;
    llFplxClick.setOnClickListener(null);
    llFplxClick = null;
    // teAddcar is detached last; the detach steps do not depend on one another, so their order
    // does not matter.
    teAddcarClick.setOnClickListener(null);
    teAddcarClick = null;
  }
}
