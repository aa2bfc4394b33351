/*
 * Connects LogInActivity's annotated view fields and its click handler to the inflated layout. The
 * one-argument constructor searches the activity window's decor view, so it needs setContentView
 * to have run first. The two-argument constructor looks up each ID in source, casts it to the
 * field's type and assigns it. Six views send their clicks through DebouncingOnClickListener to
 * onViewClicked, and their references are kept so unbind can detach them. unbind nulls the
 * target's fields and removes those listeners; it works once, and a second call throws.
 */
package com.draronix.view.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draronix.R;

public class LogInActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then serves as the already-cleared marker.
   */
  private LogInActivity target;

  /**
   * Kept only so unbind can remove listeners. teWJMM, btnLog and tv_register have no field in the
   * activity, so these are the only references to them.
   */
  private View viewImageClear;
  private View viewTvYhmLogin;
  private View viewTvSjhLogin;
  private View viewTeWJMM;
  private View viewBtnLog;
  private View viewTvRegister;

  @UiThread
  public LogInActivity_ViewBinding(LogInActivity target) {
    // Searching the decor view covers every view inflated into the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LogInActivity_ViewBinding(final LogInActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the ID is not in the layout, and the description names the field
    // and method for that error.
    view = Utils.findRequiredView(source, R.id.imageClear, "field 'imageClear' and method 'onViewClicked'");
    target.imageClear = Utils.castView(view, R.id.imageClear, "field 'imageClear'", ImageView.class);
    viewImageClear = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double tap
    // on a button calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Fields with no click handler are found and cast in one step, with the same exception when
    // the ID is missing or has the wrong type.
    target.teTs = Utils.findRequiredViewAsType(source, R.id.teTs, "field 'teTs'", TextView.class);
    target.edUser = Utils.findRequiredViewAsType(source, R.id.edUser, "field 'edUser'", AutoCompleteTextView.class);
    target.edPassword = Utils.findRequiredViewAsType(source, R.id.edPassword, "field 'edPassword'", EditText.class);
    target.tvTlRight = Utils.findRequiredViewAsType(source, R.id.tvTlRight, "field 'tvTlRight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_yhm_login, "field 'tvYhmLogin' and method 'onViewClicked'");
    target.tvYhmLogin = Utils.castView(view, R.id.tv_yhm_login, "field 'tvYhmLogin'", TextView.class);
    viewTvYhmLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sjh_login, "field 'tvSjhLogin' and method 'onViewClicked'");
    target.tvSjhLogin = Utils.castView(view, R.id.tv_sjh_login, "field 'tvSjhLogin'", TextView.class);
    viewTvSjhLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlUser = Utils.findRequiredViewAsType(source, R.id.rl_user, "field 'rlUser'", RelativeLayout.class);
    target.rlPsd = Utils.findRequiredViewAsType(source, R.id.rl_psd, "field 'rlPsd'", RelativeLayout.class);
    // Bound for its click only, so no field on the activity is assigned.
    view = Utils.findRequiredView(source, R.id.teWJMM, "method 'onViewClicked'");
    viewTeWJMM = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnLog, "method 'onViewClicked'");
    viewBtnLog = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "method 'onViewClicked'");
    viewTvRegister = view;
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
    LogInActivity target = this.target;
    // Clearing twice is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageClear = null;
    target.teTs = null;
    target.edUser = null;
    target.edPassword = null;
    target.tvTlRight = null;
    target.tvYhmLogin = null;
    target.tvSjhLogin = null;
    target.rlUser = null;
    target.rlPsd = null;

    // Removing the listeners stops these views from calling into the activity after the bindings
    // are cleared.
    viewImageClear.setOnClickListener(null);
    viewImageClear = null;
    viewTvYhmLogin.setOnClickListener(null);
    viewTvYhmLogin = null;
    viewTvSjhLogin.setOnClickListener(null);
    viewTvSjhLogin = null;
    viewTeWJMM.setOnClickListener(null);
    viewTeWJMM = null;
    viewBtnLog.setOnClickListener(null);
    viewBtnLog = null;
    viewTvRegister.setOnClickListener(null);
    viewTvRegister = null;
  }
}
