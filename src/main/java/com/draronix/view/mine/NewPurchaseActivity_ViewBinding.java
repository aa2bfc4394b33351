/*
 * Connects NewPurchaseActivity to its layout. It looks up the required RecyclerView into the
 * activity's field and routes debounced taps on the submit button to onViewClicked. unbind
 * reverses this by clearing the field and the listener, and it throws if called a second time.
 */
package com.draronix.view.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draronix.R;

public class NewPurchaseActivity_ViewBinding implements Unbinder {
  private NewPurchaseActivity target;

  private View view2131296377;

  @UiThread
  public NewPurchaseActivity_ViewBinding(NewPurchaseActivity target) {
    // With no explicit root, lookups search the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewPurchaseActivity_ViewBinding(final NewPurchaseActivity target, View source) {
    this.target = target;

    View view;
    target.recycleview = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'recycleview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btnLog, "method 'onViewClicked'");
    // The button is kept so unbind can detach its listener.
    view2131296377 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewPurchaseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleview = null;

    view2131296377.setOnClickListener(null);
    view2131296377 = null;
  }
}
