/*
 * Assigns BannerWebViewActivity's web view and progress bar from a root view and clears both on
 * unbind. No click listeners are attached.
 */
package com.draronix.view.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draronix.R;

public class BannerWebViewActivity_ViewBinding implements Unbinder {
  private BannerWebViewActivity target;

  @UiThread
  public BannerWebViewActivity_ViewBinding(BannerWebViewActivity target) {
    // The single-argument form binds against the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BannerWebViewActivity_ViewBinding(BannerWebViewActivity target, View source) {
    this.target = target;

    // Throws if either id is missing or has the wrong view type.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.pbWeb = Utils.findRequiredViewAsType(source, R.id.pbWeb, "field 'pbWeb'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BannerWebViewActivity target = this.target;
    // Null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.pbWeb = null;
  }
}
