/*
 * Butter Knife binding for EditCardTagActivity. It fills five view fields on the activity and
 * sends clicks on the back icon and the confirm button to its onClick through debouncing
 * listeners. Every lookup is required, so the activity layout must already be set. unbind clears
 * the fields and detaches both listeners, and fails if called a second time.
 */
package com.dradenex.TV.ui.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradenex.TV.R;
import com.dradenex.TV.view.MergerStatus;

public class EditCardTagActivity_ViewBinding implements Unbinder {
  private EditCardTagActivity target;

  private View ivTitleLeftView;

  /**
   * The confirm button has no activity field, so this reference exists only to remove its listener
   * in unbind.
   */
  private View confirmView;

  @UiThread
  public EditCardTagActivity_ViewBinding(EditCardTagActivity target) {
    // Searches from the window's decor view, so the whole activity hierarchy is covered.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditCardTagActivity_ViewBinding(final EditCardTagActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mTitleCenter = Utils.findRequiredViewAsType(source, R.id.tv_title_center, "field 'mTitleCenter'", TextView.class);
    View view;
    // Both the back icon and confirm share onClick, which switches on the view id.
    view = Utils.findRequiredView(source, R.id.iv_title_left, "field 'ivTitleLeft' and method 'onClick'");
    target.ivTitleLeft = Utils.castView(view, R.id.iv_title_left, "field 'ivTitleLeft'", ImageView.class);
    ivTitleLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.msTitle = Utils.findRequiredViewAsType(source, R.id.ms_title, "field 'msTitle'", MergerStatus.class);
    target.mMostAddCard = Utils.findRequiredViewAsType(source, R.id.tv_most_add_card, "field 'mMostAddCard'", TextView.class);
    view = Utils.findRequiredView(source, R.id.confirm, "method 'onClick'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditCardTagActivity target = this.target;
    // Clearing the target first makes any later unbind call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTitleCenter = null;
    target.ivTitleLeft = null;
    target.msTitle = null;
    target.mMostAddCard = null;

    // Detaching the listeners drops their reference to the activity held by the views.
    ivTitleLeftView.setOnClickListener(null);
    ivTitleLeftView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
