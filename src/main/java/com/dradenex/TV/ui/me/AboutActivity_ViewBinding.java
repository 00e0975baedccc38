/*
 * Finds each view AboutActivity needs by id, stores it in the activity's fields, and routes the
 * four clickable rows to AboutActivity.onClick through debouncing listeners. The single-argument
 * constructor searches from the activity window's decor view. unbind undoes every field assignment
 * and listener and may run only once.
 */
package com.dradenex.TV.ui.me;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradenex.TV.R;

public class AboutActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; a null value marks the bindings as already released.
   */
  private AboutActivity target;

  /**
   * Each stored view is kept only so unbind can detach its click listener.
   */
  private View view7f090477;

  private View view7f090286;

  private View view7f0902d4;

  private View view7f090f85;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is not in the layout, and the description names the field
    // and method that needed it.
    view = Utils.findRequiredView(source, R.id.function_description_rl, "field 'function_description_rl' and method 'onClick'");
    target.function_description_rl = Utils.castView(view, R.id.function_description_rl, "field 'function_description_rl'", RelativeLayout.class);
    view7f090477 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.check_new_version_rl, "field 'check_new_version_rl' and method 'onClick'");
    target.check_new_version_rl = Utils.castView(view, R.id.check_new_version_rl, "field 'check_new_version_rl'", RelativeLayout.class);
    view7f090286 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.complain_rl, "field 'complain_rl' and method 'onClick'");
    target.complain_rl = Utils.castView(view, R.id.complain_rl, "field 'complain_rl'", RelativeLayout.class);
    view7f0902d4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.protocol_tv = Utils.findRequiredViewAsType(source, R.id.protocol_tv, "field 'protocol_tv'", TextView.class);
    target.new_tv = Utils.findRequiredViewAsType(source, R.id.new_tv, "field 'new_tv'", TextView.class);
    // update_record has only a click handler, so no field is assigned, but the view is still
    // stored for unbind.
    view = Utils.findRequiredView(source, R.id.update_record, "method 'onClick'");
    view7f090f85 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    // Guards against a second unbind, which would otherwise clear already released state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets AboutActivity detect that its screen has been torn down.
    target.function_description_rl = null;
    target.check_new_version_rl = null;
    target.complain_rl = null;
    target.protocol_tv = null;
    target.new_tv = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // listener classes.
    view7f090477.setOnClickListener(null);
    view7f090477 = null;
    view7f090286.setOnClickListener(null);
    view7f090286 = null;
    view7f0902d4.setOnClickListener(null);
    view7f0902d4 = null;
    view7f090f85.setOnClickListener(null);
    view7f090f85 = null;
  }
}
