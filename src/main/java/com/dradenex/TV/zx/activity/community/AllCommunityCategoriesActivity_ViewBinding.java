/*
 * Connects AllCommunityCategoriesActivity to its layout. It finds the recycler, the edit text and
 * the two button layouts by id and stores them in the activity's fields. It also routes clicks on
 * the confirm, edit and title-right views to onViewClick. unbind undoes both and may be called
 * only once.
 */
package com.dradenex.TV.zx.activity.community;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradenex.TV.R;

public class AllCommunityCategoriesActivity_ViewBinding implements Unbinder {
  private AllCommunityCategoriesActivity target;

  /**
   * The clicked views are kept so unbind can remove their listeners.
   */
  private View view7f090757;

  private View view7f090764;

  private View view7f0906b2;

  @UiThread
  public AllCommunityCategoriesActivity_ViewBinding(AllCommunityCategoriesActivity target) {
    // Without an explicit root, views are searched from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AllCommunityCategoriesActivity_ViewBinding(final AllCommunityCategoriesActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup fails with the quoted description if the id is missing from the layout
    // or has the wrong type.
    target.mRcvImg = Utils.findRequiredViewAsType(source, R.id.rcv_img, "field 'mRcvImg'", RecyclerView.class);
    target.mTvEdit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'mTvEdit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_confirm, "field 'mLlConfirm' and method 'onViewClick'");
    target.mLlConfirm = Utils.castView(view, R.id.ll_confirm, "field 'mLlConfirm'", LinearLayout.class);
    view7f090757 = view;
    // Debouncing listener, so a second tap in rapid succession is dropped instead of running
    // onViewClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_edit_the_order, "field 'mLlEditTheOrder' and method 'onViewClick'");
    target.mLlEditTheOrder = Utils.castView(view, R.id.ll_edit_the_order, "field 'mLlEditTheOrder'", LinearLayout.class);
    view7f090764 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_title_right, "method 'onViewClick'");
    view7f0906b2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AllCommunityCategoriesActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRcvImg = null;
    target.mTvEdit = null;
    target.mLlConfirm = null;
    target.mLlEditTheOrder = null;

    view7f090757.setOnClickListener(null);
    view7f090757 = null;
    view7f090764.setOnClickListener(null);
    view7f090764 = null;
    view7f0906b2.setOnClickListener(null);
    view7f0906b2 = null;
  }
}
