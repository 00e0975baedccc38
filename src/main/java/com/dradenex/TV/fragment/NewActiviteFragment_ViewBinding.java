/*
 * Fills NewActiviteFragment's five BindView fields from the given root view and clears them again
 * in unbind; none of these views gets a click listener, so unbind only nulls fields.
 */
package com.dradenex.TV.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradenex.TV.R;
import com.dradenex.TV.view.MergerStatus;

public class NewActiviteFragment_ViewBinding implements Unbinder {
  private NewActiviteFragment target;

  /**
   * Each lookup throws if its id is missing or the view is not of the given class, so source must
   * be the inflated fragment layout.
   */
  @UiThread
  public NewActiviteFragment_ViewBinding(NewActiviteFragment target, View source) {
    this.target = target;

    target.ms_title = Utils.findRequiredViewAsType(source, R.id.ms_title, "field 'ms_title'", MergerStatus.class);
    target.iv_title_left = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'iv_title_left'", ImageView.class);
    target.iv_title_right_add = Utils.findRequiredViewAsType(source, R.id.iv_title_right_add, "field 'iv_title_right_add'", ImageView.class);
    target.iv_title_right = Utils.findRequiredViewAsType(source, R.id.iv_title_right, "field 'iv_title_right'", ImageView.class);
    target.et_group_key = Utils.findRequiredViewAsType(source, R.id.et_group_key, "field 'et_group_key'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewActiviteFragment target = this.target;
    // A second unbind finds target null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ms_title = null;
    target.iv_title_left = null;
    target.iv_title_right_add = null;
    target.iv_title_right = null;
    target.et_group_key = null;
  }
}
