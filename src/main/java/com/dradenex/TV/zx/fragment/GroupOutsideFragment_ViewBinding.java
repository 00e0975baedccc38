/*
 * Connects the annotated fields of GroupOutsideFragment to views in its inflated layout. The
 * constructor looks each one up by id and assigns it to the matching field, and unbind sets them
 * back to null so the fragment no longer holds the views.
 */
package com.dradenex.TV.zx.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradenex.TV.R;

public class GroupOutsideFragment_ViewBinding implements Unbinder {
  private GroupOutsideFragment target;

  @UiThread
  public GroupOutsideFragment_ViewBinding(GroupOutsideFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the field when the id is missing or the
    // view has a different class, so the layout and the field types must match.
    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
    target.node_value = Utils.findRequiredViewAsType(source, R.id.node_value, "field 'node_value'", TextView.class);
    target.node_value_custom = Utils.findRequiredViewAsType(source, R.id.node_value_custom, "field 'node_value_custom'", TextView.class);
    target.rl_custom = Utils.findRequiredViewAsType(source, R.id.rl_custom, "field 'rl_custom'", RelativeLayout.class);
    target.iv_back_main = Utils.findRequiredViewAsType(source, R.id.iv_back_main, "field 'iv_back_main'", ImageView.class);
    target.containerView = Utils.findRequiredViewAsType(source, R.id.container, "field 'containerView'", RelativeLayout.class);
    target.rl_custom_sale = Utils.findRequiredViewAsType(source, R.id.rl_custom_sale, "field 'rl_custom_sale'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupOutsideFragment target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_list = null;
    target.node_value = null;
    target.node_value_custom = null;
    target.rl_custom = null;
    target.iv_back_main = null;
    target.containerView = null;
    target.rl_custom_sale = null;
  }
}
