/*
 * Connects GroupMoveFragment's annotated view fields to the views of its inflated layout by id,
 * and clears them again when the binding is released.
 */
package com.dradenex.TV.zx.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradenex.TV.R;

public class GroupMoveFragment_ViewBinding implements Unbinder {
  private GroupMoveFragment target;

  @UiThread
  public GroupMoveFragment_ViewBinding(GroupMoveFragment target, View source) {
    this.target = target;

    target.rl_one_nbq = Utils.findRequiredViewAsType(source, R.id.rl_one_nbq, "field 'rl_one_nbq'", RecyclerView.class);
    target.rl_two_nbq = Utils.findRequiredViewAsType(source, R.id.rl_two_nbq, "field 'rl_two_nbq'", RecyclerView.class);
    target.search_et = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'search_et'", EditText.class);
    target.et_move_group = Utils.findRequiredViewAsType(source, R.id.et_move_group, "field 'et_move_group'", EditText.class);
    target.btn_ok = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btn_ok'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupMoveFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_one_nbq = null;
    target.rl_two_nbq = null;
    target.search_et = null;
    target.et_move_group = null;
    target.btn_ok = null;
  }
}
