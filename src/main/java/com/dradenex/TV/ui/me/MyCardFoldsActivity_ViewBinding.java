/*
 * Binds the views of MyCardFoldsActivity's layout to its fields and routes clicks on four of them
 * to onClickView. The constructor looks up each required view and fails with the quoted field or
 * method description if a view is missing or of the wrong type. unbind may be called only once; it
 * reverses every assignment and detaches the listeners.
 */
package com.dradenex.TV.ui.me;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradenex.TV.R;
import com.dradenex.TV.view.ClearEditText;

public class MyCardFoldsActivity_ViewBinding implements Unbinder {
  private MyCardFoldsActivity target;
  /**
   * Views that received click listeners, kept so that unbind can detach them.
   */
  private View[] clickViews;

  @UiThread
  public MyCardFoldsActivity_ViewBinding(MyCardFoldsActivity target, View source) {
    this.target = target;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", FrameLayout.class);
    target.mBtnLeft = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'mBtnLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_center, "field 'mTvTitle'", TextView.class);
    target.mRecyclerViewMine = Utils.findRequiredViewAsType(source, R.id.recycler_view_mine, "field 'mRecyclerViewMine'", RecyclerView.class);
    target.mTvChangeCard = Utils.findRequiredViewAsType(source, R.id.tv_change_card, "field 'mTvChangeCard'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    target.mEmptyTips = Utils.findRequiredViewAsType(source, R.id.fl_empty, "field 'mEmptyTips'", FrameLayout.class);
    target.mSearchEdit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'mSearchEdit'", ClearEditText.class);
    // btn_left and tv_title_center are both bound fields and click targets. btn_right is only a
    // click target and has no field.
    int[] ids = {R.id.btn_left, R.id.btn_right, R.id.tv_title_center, R.id.tv_change_card};
    clickViews = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      View view = Utils.findRequiredView(source, ids[i], "method 'onClickView'");
      clickViews[i] = view;
      // DebouncingOnClickListener ignores repeated clicks in quick succession, so a double tap
      // calls onClickView once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickView(p0);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing this.target first makes a second unbind throw IllegalStateException instead of
    // clearing the fields twice.
    MyCardFoldsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mToolbar = null;
    target.mBtnLeft = null;
    target.mTvTitle = null;
    target.mRecyclerViewMine = null;
    target.mTvChangeCard = null;
    target.mRecyclerView = null;
    target.mSwipeRefresh = null;
    target.mEmptyTips = null;
    target.mSearchEdit = null;
    // Detaching the listeners drops their references to the activity.
    for (View view : clickViews) view.setOnClickListener(null);
    clickViews = null;
  }
}
