/*
 * Binds four views of BBSFragment's layout to its fields. The constructor takes the source view
 * explicitly, so the caller must pass an already inflated root that contains all four ids or the
 * lookup throws. No listeners are set, so unbind only nulls the fields and throws if called a
 * second time.
 */
package com.dradenex.TV.fragment;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradenex.TV.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class BBSFragment_ViewBinding implements Unbinder {
  private BBSFragment target;

  @UiThread
  public BBSFragment_ViewBinding(BBSFragment target, View source) {
    this.target = target;

    target.mSSRlayout = Utils.findRequiredViewAsType(source, R.id.fragment_list_swip, "field 'mSSRlayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_list_recyview, "field 'mRecyclerView'", SwipeRecyclerView.class);
    target.mEmptyTips = Utils.findRequiredViewAsType(source, R.id.fl_empty, "field 'mEmptyTips'", FrameLayout.class);
    // Stored as a ViewStub; once inflated, a stub leaves the view hierarchy, but this field still
    // refers to the stub object.
    target.commentViewStub = Utils.findRequiredViewAsType(source, R.id.comment_view_stub, "field 'commentViewStub'", ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BBSFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSSRlayout = null;
    target.mRecyclerView = null;
    target.mEmptyTips = null;
    target.commentViewStub = null;
  }
}
