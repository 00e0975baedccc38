/*
 * ButterKnife binding for TextViewTopView. The constructor finds both text views by id under the
 * source view and assigns them to the target's fields, and it fails if either is missing or has
 * the wrong type. unbind nulls those fields, and a second call throws.
 */
package com.dradenex.TV.zx.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradenex.TV.R;

public class TextViewTopView_ViewBinding implements Unbinder {
  private TextViewTopView target;

  @UiThread
  public TextViewTopView_ViewBinding(TextViewTopView target) {
    // The target itself serves as the root for the id lookups.
    this(target, target);
  }

  @UiThread
  public TextViewTopView_ViewBinding(TextViewTopView target, View source) {
    this.target = target;

    target.tv_number_group = Utils.findRequiredViewAsType(source, R.id.tv_number_group, "field 'tv_number_group'", TextView.class);
    target.tv_name_group = Utils.findRequiredViewAsType(source, R.id.tv_name_group, "field 'tv_name_group'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TextViewTopView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_number_group = null;
    target.tv_name_group = null;
  }
}
