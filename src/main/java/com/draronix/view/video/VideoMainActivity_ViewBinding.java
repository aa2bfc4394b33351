/*
 * Binds the tab layout and pager fields of VideoMainActivity to views from its layout, and clears
 * them on unbind. The one-argument constructor looks the views up in the activity window's decor
 * view.
 */
package com.draronix.view.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draronix.R;

import zzsk.com.basic_module.utils.tablelayout.SlidingTabLayout;

public class VideoMainActivity_ViewBinding implements Unbinder {
  private VideoMainActivity target;

  @UiThread
  public VideoMainActivity_ViewBinding(VideoMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoMainActivity_ViewBinding(VideoMainActivity target, View source) {
    this.target = target;

    // Throws if the id is missing from the layout or the view is not the expected type.
    target.stlVideo = Utils.findRequiredViewAsType(source, R.id.stl_video, "field 'stlVideo'", SlidingTabLayout.class);
    target.vpVideo = Utils.findRequiredViewAsType(source, R.id.vp_video, "field 'vpVideo'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoMainActivity target = this.target;
    // unbind can run only once; a second call throws because target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stlVideo = null;
    target.vpVideo = null;
  }
}
