/*
 * Fills the view fields of a GroupHomingOffFragment from a root view and clears them again on
 * unbind. The constructor looks up seven views by id and casts each one to its field's type, and
 * unbind nulls the same seven fields; unbind may be called only once.
 */
package com.dradenex.TV.zx.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradenex.TV.R;

public class GroupHomingOffFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value marks the bindings as cleared.
   */
  private GroupHomingOffFragment target;

  @UiThread
  public GroupHomingOffFragment_ViewBinding(GroupHomingOffFragment target, View source) {
    this.target = target;

    // Throws if the id is absent from source or the view is not an EditText; the quoted text names
    // the field in that error.
    target.search_et = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'search_et'", EditText.class);
    target.et_move_group = Utils.findRequiredViewAsType(source, R.id.et_move_group, "field 'et_move_group'", EditText.class);
    target.tv_move_group = Utils.findRequiredViewAsType(source, R.id.tv_move_group, "field 'tv_move_group'", TextView.class);
    target.tv_in_group = Utils.findRequiredViewAsType(source, R.id.tv_in_group, "field 'tv_in_group'", TextView.class);
    target.btn_ok = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btn_ok'", TextView.class);
    target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
    target.tv_position = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tv_position'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupHomingOffFragment target = this.target;
    // A second unbind call fails here rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the fragment no longer holds the views once unbind returns.
    this.target = null;

    target.search_et = null;
    target.et_move_group = null;
    target.tv_move_group = null;
    target.tv_in_group = null;
    target.btn_ok = null;
    target.ll_content = null;
    target.tv_position = null;
  }
}
