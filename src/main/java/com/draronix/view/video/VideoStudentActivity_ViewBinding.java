/*
 * Binds the JzvdStd player field of VideoStudentActivity to the view with id dvView, and clears it
 * on unbind. The one-argument constructor searches the activity window's decor view.
 */
package com.draronix.view.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.jzvd.JzvdStd;

import com.draronix.R;

public class VideoStudentActivity_ViewBinding implements Unbinder {
  private VideoStudentActivity target;

  @UiThread
  public VideoStudentActivity_ViewBinding(VideoStudentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoStudentActivity_ViewBinding(VideoStudentActivity target, View source) {
    this.target = target;

    // Throws if dvView is missing from the layout or is not a JzvdStd.
    target.dvView = Utils.findRequiredViewAsType(source, R.id.dvView, "field 'dvView'", JzvdStd.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoStudentActivity target = this.target;
    // A second unbind call throws, because target is nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dvView = null;
  }
}
