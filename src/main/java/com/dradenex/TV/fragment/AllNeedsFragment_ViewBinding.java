/*
 * Butter Knife binding for the fragment: the constructor looks up the list and refresh views by id
 * in the inflated root and assigns them to the fragment's fields, failing if either is missing or
 * of the wrong type, and unbind nulls those fields again.
 */
package com.dradenex.TV.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradenex.TV.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class AllNeedsFragment_ViewBinding implements Unbinder {
  private AllNeedsFragment target;

  @UiThread
  public AllNeedsFragment_ViewBinding(AllNeedsFragment target, View source) {
    this.target = target;

    target.mRvNeeds = Utils.findRequiredViewAsType(source, R.id.fragment_list_recyview, "field 'mRvNeeds'", SwipeRecyclerView.class);
    target.mSSRlayout = Utils.findRequiredViewAsType(source, R.id.fragment_list_swip, "field 'mSSRlayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllNeedsFragment target = this.target;
    // A second unbind throws, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvNeeds = null;
    target.mSSRlayout = null;
  }
}
