/*
 * Wires ForgetPasswordActivity's four view fields and attaches debounced listeners to btnFS and
 * btnLog that forward to onViewClicked. unbind clears the fields, detaches both listeners and
 * throws if called a second time.
 */
package com.draronix.view.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draronix.R;

public class ForgetPasswordActivity_ViewBinding implements Unbinder {
  private ForgetPasswordActivity target;

  private View btnFSView;

  private View btnLogView;

  @UiThread
  public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target) {
    // Binds against the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPasswordActivity_ViewBinding(final ForgetPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.edUser = Utils.findRequiredViewAsType(source, R.id.edUser, "field 'edUser'", AutoCompleteTextView.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", Spinner.class);
    target.edYZM = Utils.findRequiredViewAsType(source, R.id.edYZM, "field 'edYZM'", AutoCompleteTextView.class);
    // btnFS is both a field and a click target, so the cast view is also the one given the
    // listener.
    view = Utils.findRequiredView(source, R.id.btnFS, "field 'btnFS' and method 'onViewClicked'");
    target.btnFS = Utils.castView(view, R.id.btnFS, "field 'btnFS'", TextView.class);
    btnFSView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // btnLog receives only a listener, so btnLogView is the only reference to it.
    view = Utils.findRequiredView(source, R.id.btnLog, "method 'onViewClicked'");
    btnLogView = view;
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
    ForgetPasswordActivity target = this.target;
    // A null target means bindings were already cleared, so the call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edUser = null;
    target.spinner = null;
    target.edYZM = null;
    target.btnFS = null;

    // Detaching removes each listener's reference to the activity from the views.
    btnFSView.setOnClickListener(null);
    btnFSView = null;
    btnLogView.setOnClickListener(null);
    btnLogView = null;
  }
}
