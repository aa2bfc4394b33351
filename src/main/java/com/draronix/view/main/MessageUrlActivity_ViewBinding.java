/*
 * Connects MessageUrlActivity's webview field to the view with id R.id.webview. By default it
 * searches the window's decor view. unbind nulls both the field and the stored target, so a second
 * unbind throws IllegalStateException.
 */
package com.draronix.view.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draronix.R;

public class MessageUrlActivity_ViewBinding implements Unbinder {
  private MessageUrlActivity target;

  @UiThread
  public MessageUrlActivity_ViewBinding(MessageUrlActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageUrlActivity_ViewBinding(MessageUrlActivity target, View source) {
    this.target = target;

    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageUrlActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webview = null;
  }
}
