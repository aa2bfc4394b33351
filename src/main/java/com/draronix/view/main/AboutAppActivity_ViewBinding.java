/*
 * Wires AboutAppActivity's annotated fields and its click handler to views found under a root
 * view. The constructor looks up each required view by id, casts it and assigns it to the
 * activity. For clickable views it also keeps the view in a private field and attaches a debounced
 * listener that forwards to onViewClicked. unbind reverses all of this, and it can be called only
 * once.
 */
package com.draronix.view.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draronix.R;

public class AboutAppActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and null afterwards marks the bindings as cleared.
   */
  private AboutAppActivity target;

  /**
   * The four private view fields exist only so unbind can detach the click listeners it attached.
   */
  private View teGYWMGWView;

  private View teGYWMRXView;

  private View teDeveloperView;

  private View teGYWMCodeView;

  @UiThread
  public AboutAppActivity_ViewBinding(AboutAppActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutAppActivity_ViewBinding(final AboutAppActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has another type; the quoted text names the field in
    // that error.
    target.imageGYWMLOGO = Utils.findRequiredViewAsType(source, R.id.imageGYWM_LOGO, "field 'imageGYWMLOGO'", ImageView.class);
    target.teGYWMWEB = Utils.findRequiredViewAsType(source, R.id.teGYWM_WEB, "field 'teGYWMWEB'", TextView.class);
    // Lookup and cast are split for views that are both fields and click targets, so the listener
    // goes on the same instance that is assigned.
    view = Utils.findRequiredView(source, R.id.teGYWM_GW, "field 'teGYWMGW' and method 'onViewClicked'");
    target.teGYWMGW = Utils.castView(view, R.id.teGYWM_GW, "field 'teGYWMGW'", RelativeLayout.class);
    teGYWMGWView = view;
    // Debouncing suppresses rapid repeated taps, so a quick double tap triggers onViewClicked once
    // rather than starting two activities.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.teGYWMPHONE = Utils.findRequiredViewAsType(source, R.id.teGYWM_PHONE, "field 'teGYWMPHONE'", TextView.class);
    view = Utils.findRequiredView(source, R.id.teGYWM_RX, "field 'teGYWMRX' and method 'onViewClicked'");
    target.teGYWMRX = Utils.castView(view, R.id.teGYWM_RX, "field 'teGYWMRX'", RelativeLayout.class);
    teGYWMRXView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.teGYWMBB = Utils.findRequiredViewAsType(source, R.id.teGYWM_BB, "field 'teGYWMBB'", TextView.class);
    view = Utils.findRequiredView(source, R.id.teDeveloper, "field 'teDeveloper' and method 'onViewClicked'");
    target.teDeveloper = Utils.castView(view, R.id.teDeveloper, "field 'teDeveloper'", TextView.class);
    teDeveloperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // teGYWM_CODE gets only a listener, and teGYWMCodeView is the sole reference kept to it.
    view = Utils.findRequiredView(source, R.id.teGYWM_CODE, "method 'onViewClicked'");
    teGYWMCodeView = view;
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
    AboutAppActivity target = this.target;
    // A second unbind throws instead of silently passing, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageGYWMLOGO = null;
    target.teGYWMWEB = null;
    target.teGYWMGW = null;
    target.teGYWMPHONE = null;
    target.teGYWMRX = null;
    target.teGYWMBB = null;
    target.teDeveloper = null;

    // Removing listeners drops each anonymous listener's reference to the activity held by the
    // views.
    teGYWMGWView.setOnClickListener(null);
    teGYWMGWView = null;
    teGYWMRXView.setOnClickListener(null);
    teGYWMRXView = null;
    teDeveloperView.setOnClickListener(null);
    teDeveloperView = null;
    teGYWMCodeView.setOnClickListener(null);
    teGYWMCodeView = null;
  }
}
