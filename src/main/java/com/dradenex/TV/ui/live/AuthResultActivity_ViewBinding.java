/*
 * Binds the six views of AuthResultActivity's layout to its annotated fields by id, throwing with
 * the field's name if a view is missing or of the wrong type; unbind nulls the same fields.
 */
package com.dradenex.TV.ui.live;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradenex.TV.R;

public class AuthResultActivity_ViewBinding implements Unbinder {
  private AuthResultActivity target;

  @UiThread
  public AuthResultActivity_ViewBinding(AuthResultActivity target) {
    // Uses the decor view as the lookup root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthResultActivity_ViewBinding(AuthResultActivity target, View source) {
    this.target = target;

    // No click listeners are attached here; the activity sets its own on iv_title_left and
    // apply_again_tv.
    target.hint_text = Utils.findRequiredViewAsType(source, R.id.hint_text, "field 'hint_text'", TextView.class);
    target.tv_title_center = Utils.findRequiredViewAsType(source, R.id.tv_title_center, "field 'tv_title_center'", TextView.class);
    target.iv_title_left = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'iv_title_left'", ImageView.class);
    target.result_tv = Utils.findRequiredViewAsType(source, R.id.result_tv, "field 'result_tv'", TextView.class);
    target.status_iv = Utils.findRequiredViewAsType(source, R.id.status_iv, "field 'status_iv'", ImageView.class);
    target.apply_again_tv = Utils.findRequiredViewAsType(source, R.id.apply_again_tv, "field 'apply_again_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthResultActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hint_text = null;
    target.tv_title_center = null;
    target.iv_title_left = null;
    target.result_tv = null;
    target.status_iv = null;
    target.apply_again_tv = null;
  }
}
