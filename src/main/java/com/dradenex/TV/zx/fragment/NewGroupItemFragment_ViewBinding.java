/*
 * Binds a NewGroupItemFragment's letter dialog text, group list and side bar to views found by id,
 * with no click handling. Each lookup fails at once, quoting the field name, if the view is
 * missing or of the wrong type. unbind nulls the three fields and throws if it is called again.
 */
package com.dradenex.TV.zx.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.dradenex.TV.util.sortlist.SideBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradenex.TV.R;

public class NewGroupItemFragment_ViewBinding implements Unbinder {
  private NewGroupItemFragment target;

  @UiThread
  public NewGroupItemFragment_ViewBinding(final NewGroupItemFragment target, View source) {
    this.target = target;

    View view;
    target.mTextDialog = Utils.findRequiredViewAsType(source, R.id.text_dialog, "field 'mTextDialog'", TextView.class);
    target.rv_group = Utils.findRequiredViewAsType(source, R.id.rv_group, "field 'rv_group'", RecyclerView.class);
    target.mSideBar = Utils.findRequiredViewAsType(source, R.id.side_bar, "field 'mSideBar'", SideBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewGroupItemFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextDialog = null;
    target.rv_group = null;
    target.mSideBar = null;
  }
}
