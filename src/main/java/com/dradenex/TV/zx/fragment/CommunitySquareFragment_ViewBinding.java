/*
 * Binds CommunitySquareFragment's two RecyclerViews, rv_sort and rv_content, to its rvSort and mRv
 * fields, and clears them in unbind. Both lookups are required, so a missing id or a view that is
 * not a RecyclerView throws, and calling unbind a second time throws IllegalStateException.
 */
package com.dradenex.TV.zx.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradenex.TV.R;

public class CommunitySquareFragment_ViewBinding implements Unbinder {
  private CommunitySquareFragment target;

  @UiThread
  public CommunitySquareFragment_ViewBinding(CommunitySquareFragment target, View source) {
    this.target = target;

    target.rvSort = Utils.findRequiredViewAsType(source, R.id.rv_sort, "field 'rvSort'", RecyclerView.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunitySquareFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvSort = null;
    target.mRv = null;
  }
}
