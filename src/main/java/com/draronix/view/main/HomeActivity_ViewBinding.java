/*
 * Connects HomeActivity's four @BindView fields to views in its layout and clears them again. The
 * one-argument constructor uses the window's decor view as the lookup root. Each lookup goes
 * through Utils.findRequiredViewAsType, which requires the id to exist with the given type.
 */
package com.draronix.view.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draronix.R;

import zzsk.com.basic_module.view.APSTSViewPager;
import zzsk.com.basic_module.view.tab.AdvancedPagerSlidingTabStrip;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    target.mAPSTS = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mAPSTS'", AdvancedPagerSlidingTabStrip.class);
    target.mVP = Utils.findRequiredViewAsType(source, R.id.vp_main, "field 'mVP'", APSTSViewPager.class);
    target.rvCehua = Utils.findRequiredViewAsType(source, R.id.cehua_RecyclerView, "field 'rvCehua'", RecyclerView.class);
    target.drawerlayout = Utils.findRequiredViewAsType(source, R.id.drawerlayout, "field 'drawerlayout'", DrawerLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    // target is cleared before the fields, so a second unbind reaches this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAPSTS = null;
    target.mVP = null;
    target.rvCehua = null;
    target.drawerlayout = null;
  }
}
