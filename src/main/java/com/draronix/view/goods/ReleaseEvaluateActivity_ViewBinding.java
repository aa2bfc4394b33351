/*
 * Wires ReleaseEvaluateActivity's seven annotated view fields from a root view and routes clicks
 * on the photo image and the toolbar's right text to onViewClicked(). unbind() nulls the fields
 * and removes both listeners.
 */
package com.draronix.view.goods;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draronix.R;
import com.draronix.basic.view.StarBar;

public class ReleaseEvaluateActivity_ViewBinding implements Unbinder {
  private ReleaseEvaluateActivity target;

  private View ivUpImageView;

  private View tvTlRightView;

  @UiThread
  public ReleaseEvaluateActivity_ViewBinding(ReleaseEvaluateActivity target) {
    // Without an explicit root, the window's decor view is searched, so the layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReleaseEvaluateActivity_ViewBinding(final ReleaseEvaluateActivity target, View source) {
    this.target = target;

    View view;
    target.ivGooodsImage = Utils.findRequiredViewAsType(source, R.id.iv_gooods_image, "field 'ivGooodsImage'", ImageView.class);
    // ivUpImage is both a field and a click target, so it is looked up once and then cast
    // separately. A wrong view type is reported under the field's name.
    view = Utils.findRequiredView(source, R.id.iv_up_image, "field 'ivUpImage' and method 'onViewClicked'");
    target.ivUpImage = Utils.castView(view, R.id.iv_up_image, "field 'ivUpImage'", ImageView.class);
    // Kept, as tvTlRightView is below, so that unbind() can detach the listener after the activity
    // fields are nulled.
    ivUpImageView = view;
    // The debouncing listener drops a repeated click that arrives before the first one is handled,
    // so one tap opens one action sheet.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSpname = Utils.findRequiredViewAsType(source, R.id.tv_spname, "field 'tvSpname'", TextView.class);
    target.sbZpd = Utils.findRequiredViewAsType(source, R.id.sb_zpd, "field 'sbZpd'", StarBar.class);
    target.tvPj = Utils.findRequiredViewAsType(source, R.id.tv_pj, "field 'tvPj'", TextView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    // Same lookup-then-cast pattern as ivUpImage; a missing tvTlRight in the layout fails here
    // with the quoted description.
    view = Utils.findRequiredView(source, R.id.tvTlRight, "field 'tvTlRight' and method 'onViewClicked'");
    target.tvTlRight = Utils.castView(view, R.id.tvTlRight, "field 'tvTlRight'", TextView.class);
    tvTlRightView = view;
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
    ReleaseEvaluateActivity target = this.target;
    // Unbinding twice throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivGooodsImage = null;
    target.ivUpImage = null;
    target.tvSpname = null;
    target.sbZpd = null;
    target.tvPj = null;
    target.etContent = null;
    target.tvTlRight = null;

    // The listeners are removed through the stored views, because the activity's own fields were
    // already set to null above.
    ivUpImageView.setOnClickListener(null);
    ivUpImageView = null;
    tvTlRightView.setOnClickListener(null);
    tvTlRightView = null;
  }
}
