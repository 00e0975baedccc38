/*
 * Connects SearchNeedsActivity's annotated fields to views in its layout and routes clicks on the
 * search button to onViewClick. The constructor looks up each view by id and throws if one is
 * missing or of the wrong type. unbind undoes every assignment and may be called only once.
 */
package com.dradenex.TV.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradenex.TV.R;
import com.dradenex.TV.view.ClearEditText;

public class SearchNeedsActivity_ViewBinding implements Unbinder {
  private SearchNeedsActivity target;

  private View mTvRightBtnView;

  @UiThread
  public SearchNeedsActivity_ViewBinding(SearchNeedsActivity target) {
    // An activity binds against its window's decor view, so views anywhere in the content
    // hierarchy can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchNeedsActivity_ViewBinding(final SearchNeedsActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_right_btn, "field 'mTvRightBtn' and method 'onViewClick'");
    target.mTvRightBtn = Utils.castView(view, R.id.tv_right_btn, "field 'mTvRightBtn'", TextView.class);
    mTvRightBtnView = view;
    // DebouncingOnClickListener swallows a second click arriving in quick succession, so a double
    // tap issues one search.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'mEditText'", ClearEditText.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.fl_empty, "field 'mEmptyLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchNeedsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind call throw instead of running again.
    this.target = null;

    target.mTvRightBtn = null;
    target.mRecyclerView = null;
    target.mEditText = null;
    target.mEmptyLayout = null;

    // Detaching the listener stops the button from keeping a reference to the activity after
    // unbinding.
    mTvRightBtnView.setOnClickListener(null);
    mTvRightBtnView = null;
  }
}
